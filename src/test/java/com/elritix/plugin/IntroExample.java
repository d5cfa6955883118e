/*
 * Runs the intro once under Robolectric and prints what happens, asserting nothing. A plain
 * activity stands in as Unity's current activity, and showIntroVideo records a start intent on it.
 * That intent then builds the video activity. Firing the video's completion listener makes the
 * activity report back, and the stub writes that report to the log.
 */
package com.elritix.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;

import com.elritix.plugin.Activity.VideoPlayActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IntroExample {
    @Test
    public void run() {
        // This must be set before showIntroVideo, which reads it to build and start the intent.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.getInstance().showIntroVideo();
        VideoView video = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(UnityPlayer.currentActivity).getNextStartedActivity()).setup().get().findViewById(R.id.video_view);
        System.out.println("Plays: " + shadowOf(video).getVideoURIString());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Messages show up here only because the stub's UnitySendMessage writes them to Log.
        ShadowLog.getLogsForTag("Unity").forEach(log -> System.out.println("Game told: " + log.msg));
    }
}
