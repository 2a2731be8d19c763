/*
 * Launcher activity that sets the container layout, hands its FragmentManager to the shared
 * controller, and on a fresh start puts BrandsFragment in R.id.container.
 */
package daltetec.makeapp.activity;

import android.app.Activity;
import android.os.Bundle;

import daltetec.makeapp.controller.MyController;

/**
 * Activity di avvio: ospita i fragment nel contenitore R.id.container,
 * a partire da BrandsFragment, e passa il suo FragmentManager al controller.
 */
public class ContainerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// The controller gets the manager before any fragment is added, so fragments that navigate
		// through the controller already find it set.
		MyController.getInstance(this).setFragmentManager(getFragmentManager());
		// On recreation the framework restores the fragment already in the container; adding
		// another here would stack a second BrandsFragment.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.container, new BrandsFragment()).commit();
		}
	}
}
