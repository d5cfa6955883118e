/*
 * Tests the intro video activity under Robolectric. Before each test, a plain activity is set as
 * UnityPlayer.currentActivity and showIntroVideo has already run on it. startedIntro takes the
 * recorded intent, checks its target and flags, and builds the activity from it. The tests then
 * drive playback, back presses, completion, and a pause and resume, with process importance faked
 * through the shadow ActivityManager.
 */
package com.elritix.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.view.View;

import com.elritix.plugin.Activity.VideoPlayActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private Activity game;

    @Before
    public void showIntro() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
        Util.getInstance().showIntroVideo();
    }

    private ActivityController<VideoPlayActivity> startedIntro() {
        // getNextStartedActivity removes the intent it returns, so a later call only sees an
        // activity started after this one.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The flags are compared exactly, so adding any other flag in showIntroVideo fails this
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
    }

    @Test
    public void introPlaysUntilItsEnd() {
        VideoPlayActivity activity = startedIntro().get();
        ShadowVideoView video = shadowOf(activity.<android.widget.VideoView>findViewById(R.id.video_view));
        // The video must be the raw resource, named by its numeric id under the host package.
        assertEquals("android.resource://" + game.getPackageName() + "/" + R.raw.cocobi_intro, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                activity.getWindow().getDecorView().getSystemUiVisibility());
        // A back press during playback must leave the activity running; only completion finishes
        // it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
        // The stub formats this as object.method(message), so the first Unity log must be this
        // exact call.
        assertEquals("AndroidManager.OnIntroVideoFinished()", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void comingBackRestartsTheIntro() throws Exception {
        ActivityController<VideoPlayActivity> intro = startedIntro();
        // The process is marked cached before pausing, so isAppRunning reports false while the
        // activity is away.
        setImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);
        intro.pause();
        Thread.sleep(1250);
        // After sleeping about 1.25 seconds, the private waitTime field must equal exactly 1,
        // since the delta is 0.
        assertEquals(1, org.robolectric.util.ReflectionHelpers.<Float>getField(intro.get(), "waitTime"), 0);
        // No new intro start may happen while the app stays in the background.
        assertNull(shadowOf(game).getNextStartedActivity());
        setImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        intro.resume();
        // Back in the foreground, resuming must start the intro again, and startedIntro checks
        // that new intent.
        startedIntro();
    }

    private void setImportance(int importance) {
        // Only this one process, named after the package, is reported, so the importance set here
        // alone decides isAppRunning.
        RunningAppProcessInfo process = new RunningAppProcessInfo(game.getPackageName(), 0, null);
        process.importance = importance;
        shadowOf(game.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }
}
