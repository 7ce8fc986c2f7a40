/*
 * Holds one shared instance reached through getInstance; its init takes the Application and has an
 * empty body.
 */
package com.veltevio.sdk.main;

import android.app.Application;

public class FloatViewSubject {
    private static final FloatViewSubject instance = new FloatViewSubject();

    public static FloatViewSubject getInstance() {
        return instance;
    }

    public void init(Application application) {
    }
}
