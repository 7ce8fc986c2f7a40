/*
 * Holds one shared instance whose native nativeCallback hands an action and its JSON text to
 * native code.
 */
package com.veltevio.flplatform.usersystem;

public class UserSystemCallback {
    private static final UserSystemCallback instance = new UserSystemCallback();

    public static UserSystemCallback getInstance() {
        return instance;
    }

    public native void nativeCallback(UserSystemConfig.USAction action, String json);
}
