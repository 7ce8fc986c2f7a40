/*
 * Hears a GP server reply on the request's own thread: success, failure, or network error.
 */
package com.veltevio.sdk.https.base;

public interface IProtoRequestListener {
    void onSuccess(int cmd, Object obj);

    void onFailure(int cmd, Object obj);

    void onNetException();
}
