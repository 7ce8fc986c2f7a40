/*
 * Declares JNI_exitGame, a static method whose body lives in native code.
 */
package com.veltevio.flplatform.jnihelper;

public class FlamingoUtilHelper {
    public static native void JNI_exitGame();
}
