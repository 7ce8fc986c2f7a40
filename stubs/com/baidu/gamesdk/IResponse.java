package com.baidu.gamesdk;

/** Stand-in for Baidu's game SDK (not to be had here): the listener of its answers. */
public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
