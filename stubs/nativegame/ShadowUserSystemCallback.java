package nativegame;

import com.veltevio.flplatform.usersystem.UserSystemCallback;
import com.veltevio.flplatform.usersystem.UserSystemConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the native game (not to be had here): prints and keeps what the Java side hands it. */
@Implements(UserSystemCallback.class)
public class ShadowUserSystemCallback {
    public static final List<String> received = new CopyOnWriteArrayList<>();

    @Implementation
    protected void nativeCallback(UserSystemConfig.USAction action, String json) {
        receive(action + " " + json);
    }

    static void receive(String call) {
        System.out.println("native game received: " + call);
        received.add(call);
    }
}
