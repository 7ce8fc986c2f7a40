/*
 * Process-wide agent and sub-agent codes, null until something assigns them.
 */
package com.veltevio.flplatform.jnihelper;

public class Config {
    public static String AGENT_CODE;
    public static String SUB_AGENT_CODE;
}
