package com.veltevio.sdk.access;

public interface IGPUploadPlayerInfoObsv {
    /** 0: the GP server kept the player info. */
    void onUploadFinish(int resultCode);
}
