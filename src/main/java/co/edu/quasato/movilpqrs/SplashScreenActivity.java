/*
 * Shows the splash layout in portrait without a title bar for 3000 ms, then opens MenuActivity and
 * finishes, so Back does not return to the splash. The delay runs on a Timer background thread,
 * and onDestroy cancels it so a destroyed splash never launches the menu.
 */
package co.edu.quasato.movilpqrs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {

	private static final long SPLASH_SCREEN_DELAY = 3000;//3 segundos

	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // Must be called before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
    	setContentView(R.layout.activity_splash_screen);
    	
        TimerTask tarea = new TimerTask() {
			
			@Override
			public void run() {
				
				Intent intent = new Intent().setClass(SplashScreenActivity.this, MenuActivity.class);
				
				startActivity(intent);
				
				finish();
			}
		};
		
		timer = new Timer();
		
		// Fires once, SPLASH_SCREEN_DELAY milliseconds (3000 ms) after creation, unless the
		// activity is destroyed first.
		timer.schedule(tarea, SPLASH_SCREEN_DELAY);
				
	}

	@Override
	protected void onDestroy() {
		// Cancelling drops the pending task; if it has already run, cancel has nothing left to
		// stop.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
