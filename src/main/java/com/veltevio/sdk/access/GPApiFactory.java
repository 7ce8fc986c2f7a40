/*
 * Gives every caller BaiduApi.getInstance() as its IBridgeApi channel bridge.
 */
package com.veltevio.sdk.access;

import com.veltevio.sdk.baidu.BaiduApi;
import com.veltevio.sdk.bridge.IBridgeApi;

public class GPApiFactory {
    public static IBridgeApi getGPApi() {
        return BaiduApi.getInstance();
    }
}
