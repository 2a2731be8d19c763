package daltetec.makeapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.etsy.android.grid.StaggeredGridView;

import daltetec.makeapp.adapter.ProductsGridAdapter;
import daltetec.makeapp.controller.MyController;
import daltetec.makeapp.listener.ProductGridListener;
import daltetec.makeapp.model.Brand;

/**
 * Shows the products of one brand in a staggered grid. The brand is chosen by the name passed in
 * the "brand" extra.
 */
public class GridProductActivity extends Activity {


	// L'id della gridview che ho inserito è "gridProductsInActivity"
	
	// Voglio caricare la gridView con i prodotti del brand
	private Brand brand;
	private MyController myController;
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The controller must be set before init(), which uses it to look up the brand.
		myController = MyController.getInstance(this);
		setContentView(R.layout.activity_grid_product);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		init();	
		
	}
	
	private void init(){
		
		// The caller must put the brand name under "brand". The brand found by that name is what
		// the adapter is built from.
		String name_brand = this.getIntent().getStringExtra("brand");
		
		brand = myController.getBrandByName(name_brand);
		
		// HO recuperato dall'activity che mi ha chiamato
		// il nome del brand selezionato
		
		// Mi vado a recuperare dal controller il brand con quel nome
		// e ci faccio il set adapter sulla Grid Product selezionata
		StaggeredGridView gridViewProducts = (StaggeredGridView) findViewById(R.id.gridProductsInActivity);
				
		// Setto l'adapter
		gridViewProducts.setAdapter(new ProductsGridAdapter(this, brand));
		Log.d("staggered", "Adapter setted");
		gridViewProducts.setOnItemClickListener(new ProductGridListener(this));
		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.grid_product, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// Azione sulla action bar
		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed with no action.
			return true;
		}
		// Up closes this activity directly. The call still falls through to the superclass
		// afterwards.
		if (id == android.R.id.home) {
			// Torno alla schermata precedente
			this.finish();
		}

		return super.onOptionsItemSelected(item);
	}

	

}
