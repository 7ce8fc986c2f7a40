/*
 * Names each action the user system reports: login, logout, switch user and payment outcomes.
 */
package com.veltevio.flplatform.usersystem;

public class UserSystemConfig {
    public enum USAction {
        kActionLoginSuccess, kActionLoginFail, kActionLogout, kActionSwitchUser,
        kActionPaySuccess, kActionPayFail, kActionPayCancel
    }
}
