package com.baidu.gamesdk;

/** Stand-in for Baidu's game SDK (not to be had here): told when the player confirms the exit. */
public interface OnGameExitListener {
    void onGameExit();
}
