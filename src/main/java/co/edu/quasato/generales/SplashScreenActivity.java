/*
 * Decides how the app starts. If the saved user key and password key are both in "MyPrefs", it
 * opens LoginActivity at once. Otherwise it shows the splash layout in portrait, and a Timer opens
 * LoginActivity after the delay. onDestroy cancels the timer so no launch fires after the screen
 * is gone.
 */
package co.edu.quasato.generales;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import co.edu.quasato.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {

    /**
     * These keys must match the ones LoginActivity writes on a successful login.
     */
    public static final String name = "nameKey";
    public static final String pass = "passwordKey";
    /**
     * Delay in milliseconds, so the splash shows for 3 seconds.
     */
    private static final long SPLASH_SCREEN_DELAY = 3000;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        if (sharedpreferences.contains(name)) {
            if (sharedpreferences.contains(pass)) {
                Intent mainIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                startActivity(mainIntent);
                finish();
            }

        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Hide title bar
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.activity_splash_screen);

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread rather than the UI thread, and starts
                    // LoginActivity from there.
                    Intent mainIntent = new Intent().setClass(
                            SplashScreenActivity.this, LoginActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            };

            // Schedule a task for single execution after a specified delay.
            timer = new Timer();
            timer.schedule(task, SPLASH_SCREEN_DELAY);

        }

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Leaving before the 3 seconds pass drops the pending launch; the timer is null when
            // the saved-session branch ran.
            timer.cancel();
        }
        super.onDestroy();
    }

}
