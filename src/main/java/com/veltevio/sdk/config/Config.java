package com.veltevio.sdk.config;

public class Config {
    /** The game's id and key at the GP server, set by the splash from the manifest. */
    public static String CP_APP_ID;
    public static String CP_APP_KEY;
}
