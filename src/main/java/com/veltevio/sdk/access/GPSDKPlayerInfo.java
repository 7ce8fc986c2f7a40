/*
 * Role data that uploadPlayerInfo sends to the GP server's player_info call.
 */
package com.veltevio.sdk.access;

public class GPSDKPlayerInfo {
    public int mType;
    public String mGameLevel, mPlayerId, mPlayerNickName, mServerId, mServerName;
}
