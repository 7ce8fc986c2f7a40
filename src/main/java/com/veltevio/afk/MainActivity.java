/*
 * Starts the game's user system on each creation, by calling init on a new UserSystem with this
 * activity.
 */
package com.veltevio.afk;

import android.app.Activity;
import android.os.Bundle;

import com.veltevio.afk.usersystem.UserSystem;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UserSystem().init(this);
    }
}
