package nativegame;

import com.veltevio.flplatform.jnihelper.FlamingoUtilHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native game (not to be had here): keeps the request to end the game. */
@Implements(FlamingoUtilHelper.class)
public class ShadowFlamingoUtilHelper {
    @Implementation
    protected static void JNI_exitGame() {
        ShadowUserSystemCallback.receive("JNI_exitGame");
    }
}
