/*
 * Shows an animated splash screen for about four seconds, then opens MainActivity and closes
 * itself. onCreate first wires up the views, the animations, the handler and the runnable that
 * makes the switch. It then starts a timer thread that sleeps and posts that runnable to the main
 * thread. Meanwhile two images slide in; when the right-hand slide ends, both are hidden and a
 * frame-by-frame handshake animation plays in their place.
 */
package com.calverix.digisales;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calverix.tej.R;

import java.util.HashMap;

public class SplashActivity extends AppCompatActivity {
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
    Animation animLeftToRight, animRightToLeft;
    ImageView imgCust, imgLeftMan, imgRightMan;
    AnimationDrawable frameAnimation;
    Runnable runDelayed;
    Handler handler;
    int flag = 0;
    CheckInternetConnection chkInt;
    SharedPreferences.Editor mEditor;
    SharedPreferences prefs;
    HashMap<String, String> userDetails;
    public static Context contextservice;
    /**
     * Holds the app's versionCode once continueToExecute has run; it stays 0 if the package lookup
     * fails.
     */
    int version = 0;
    Boolean flagStateComp = true;
    Boolean flagUpdateComp = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // continueToExecute must come first because it creates handler and runDelayed, which the
        // timer thread reads when it posts.
        continueToExecute();
        continueToLogin();

    }

    private void continueToLogin() {

        Thread timerThread = new Thread() {
            public void run() {
                try {
                    // The wait runs on its own thread, so the main thread keeps drawing the
                    // animations in the meantime.
                    sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    // This runs in finally, so MainActivity opens even if the sleep is
                    // interrupted; runDelayed opens it and finishes the splash.
                    handler.post(runDelayed);
                }
            }
        };
        timerThread.start();

    }

    private void continueToExecute() {

        imgCust = (ImageView) findViewById(R.id.imgCust);
        Drawable unwrappedDrawableCust = getResources().getDrawable(R.drawable.splash_anim_handshake);
        Drawable wrappedDrawableCust = DrawableCompat.wrap(unwrappedDrawableCust);
        DrawableCompat.setTint(wrappedDrawableCust, getResources().getColor(R.color.primary_color));
        imgCust.setBackgroundResource(R.drawable.splash_anim_handshake);
        imgCust.setColorFilter(getResources().getColor(R.color.primary_color));

        imgLeftMan = (ImageView) findViewById(R.id.imgLeftMan);
        imgLeftMan.setColorFilter(getResources().getColor(R.color.primary_color));
        imgRightMan = (ImageView) findViewById(R.id.imgRightMan);
        imgRightMan.setColorFilter(getResources().getColor(R.color.primary_color));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mEditor = prefs.edit();

        // Created on the main thread, so it posts to the main looper and runDelayed runs on the UI
        // thread.
        handler = new Handler();
        // Posted by the timer thread after the 4-second wait.
        runDelayed = new Runnable() {
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // overridePendingTransition only takes effect when called right after
                // startActivity or finish, which is why it sits here.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                // finish takes the splash off the back stack, so pressing Back in MainActivity
                // does not return to it.
                finish();
            }
        };


        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // The cast needs splash_anim_handshake, set as imgCust's background above, to be a frame
        // animation list; any other drawable throws ClassCastException here.
        frameAnimation = (AnimationDrawable) imgCust.getBackground();

        animLeftToRight = AnimationUtils.loadAnimation(this, R.anim.splash_left_in);
        animRightToLeft = AnimationUtils.loadAnimation(this, R.anim.splash_right_in);

        // Only the right-hand slide has a listener, so its end alone triggers the swap to the
        // handshake.
        animRightToLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The handshake image replaces both sliding images; GONE also frees the layout
                // space they took.
                imgCust.setVisibility(View.VISIBLE);
                imgRightMan.setVisibility(View.GONE);
                imgLeftMan.setVisibility(View.GONE);

                frameAnimation.start();
            }
        });

        // Unlike startAnimation, setAnimation starts each slide when its view is next drawn, so
        // both begin once the layout first appears.
        imgLeftMan.setAnimation(animLeftToRight);
        imgRightMan.setAnimation(animRightToLeft);

    }


}
