/*
 * Shows the static info page; it keeps no state and only inflates R.layout.activity_info.
 */
package daltetec.makeapp.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Pagina delle informazioni, aperta dalla voce action_settings del menu dei brand.
 */
public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
	}
}
