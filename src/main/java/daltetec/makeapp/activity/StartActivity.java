/*
 * Splash screen that shows its layout and finishes itself after a fixed delay, revealing whatever
 * activity started it.
 */
package daltetec.makeapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Schermata di inizio: mostra lo splash e si chiude da sola dopo poco,
 * lasciando vedere la griglia dei brand.
 */
public class StartActivity extends Activity {

	/**
	 * Delay in milliseconds: 2000 is two seconds.
	 */
	private static final long SPLASH_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// The Handler belongs to the main thread's looper, so finish runs there once SPLASH_TIME
		// has passed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SPLASH_TIME);
	}
}
