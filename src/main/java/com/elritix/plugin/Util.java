/*
 * Starts the intro video screen on top of the game's activity, which is held in
 * UnityPlayer.currentActivity, and tells whether this app's own process is in the foreground. Both
 * are reached through one instance that is created when the class loads.
 */
package com.elritix.plugin;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;

import com.elritix.plugin.Activity.VideoPlayActivity;
import com.unity3d.player.UnityPlayer;

public class Util {
    private static final Util instance = new Util();

    public static Util getInstance() {
        return instance;
    }

    public void showIntroVideo() {
        Intent intent = new Intent(UnityPlayer.currentActivity, VideoPlayActivity.class);
        // When VideoPlayActivity is already in the task, CLEAR_TOP removes the activities above it
        // rather than stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    public boolean isAppRunning(Context context) {
        // A process counts only if its name equals the package name and its importance is exactly
        // foreground, so a cached or merely visible process gives false.
        for (RunningAppProcessInfo process : context.getSystemService(ActivityManager.class).getRunningAppProcesses()) {
            if (process.processName.equals(context.getPackageName())
                    && process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
