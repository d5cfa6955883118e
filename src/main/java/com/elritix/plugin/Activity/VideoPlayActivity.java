/*
 * Plays a bundled intro video full screen, tells the Unity side through UnitySendMessage when it
 * completes, and then closes. If the activity is paused before the video ends, a Timer checks
 * every half second whether the app is running again. On return, either that check or onResume
 * calls restartVideoPlayer, which hands the replay to Util at most once. The shared flags
 * isFinishVideo, isTimerRunning and isRestartCalled keep completion, polling and restart from
 * overlapping.
 */
package com.elritix.plugin.Activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.elritix.plugin.R;
import com.elritix.plugin.Util;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActivity extends Activity {
    private static final String TAG = "VideoPlayActivity";
    private int stopPosition = 0;
    private boolean isFinishVideo = false;
    private boolean isTimerRunning = false;
    private boolean isRestartCalled = false;
    private float waitTime = 0f;
    private VideoView _videoView;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);

        setViews();
        setListeners();
        playVideo();
    }

    /**
     * Left empty so the back button cannot dismiss the video.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isTimerRunning is only set inside the timer task, so timer is non-null here; resuming
        // while polling restarts at once instead of waiting for the next tick.
        if (isTimerRunning && !isFinishVideo && !isRestartCalled) {
            waitTime = 0f;
            timer.cancel();
            restartVideoPlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isRestartCalled blocks any later startTimer call, so a Timer is never scheduled
        // again after it has been canceled.
        if(!isFinishVideo && !isTimerRunning && !isRestartCalled){
            startTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setViews(){
        _videoView = findViewById(R.id.video_view);
    }

    // Restarts the video once the app is back in front; exits if it stays in the background too long.
    private void startTimer(){
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                isTimerRunning = true;

                boolean isAppRunning = Util.getInstance().isAppRunning(VideoPlayActivity.this);

                if (isAppRunning) {
                    isTimerRunning = false;
                    timer.cancel();
                    restartVideoPlayer();
                } else {
                    // Each tick adds 0.5, so the process exits on the 21st tick without the app
                    // returning, when waitTime reaches 10.5, about 10.5 seconds after the first
                    // check.
                    waitTime += 0.5f;
                    if (waitTime > 10) {
                        isTimerRunning = false;
                        timer.cancel();
                        System.exit(0);
                    }
                }
            }
        };

        // The first run comes 500 ms after scheduling and then every 500 ms, on the Timer's
        // background thread rather than the UI thread.
        timer.schedule(timerTask, 500, 500);
    }

    private void setListeners(){
        _videoView.setOnCompletionListener(mediaPlayer -> {
            isFinishVideo = true;
            if(timer != null){
                timer.cancel();
            }
            // Notifies the Unity object named AndroidManager with an empty message before the
            // activity finishes.
            UnityPlayer.UnitySendMessage("AndroidManager", "OnIntroVideoFinished", "");
            finish();
        });
    }

    private void playVideo(){
        String vidAddress = "android.resource://" + getPackageName() + "/" + R.raw.cocobi_intro;
        Uri vidUri = Uri.parse(vidAddress);
        _videoView.setVideoURI(vidUri);
        _videoView.setZOrderOnTop(true);
        _videoView.start();
    }

    /**
     * Synchronized because both the timer thread and onResume on the UI thread may call it; the
     * isRestartCalled check lets only the first call reach showIntroVideo.
     */
    private synchronized void restartVideoPlayer(){
        if(isRestartCalled){
            return;
        }
        isRestartCalled = true;
        if(isTimerRunning){
            isTimerRunning = false;
        }
        Util.getInstance().showIntroVideo();
    }
}
