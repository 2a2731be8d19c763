package daltetec.makeapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import daltetec.makeapp.adapter.ProductsAdapter;
import daltetec.makeapp.controller.MyController;
import daltetec.makeapp.listener.ProductListListener;
import daltetec.makeapp.model.Brand;

/**
 * Lists the products of one brand. The brand name comes from the "brand" intent extra.
 */
public class ListProductActivity extends Activity {

	// Voglio caricare la lista con i prodotti del brand
	private Brand brand;
	private MyController myController;

	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		myController = MyController.getInstance(this);
		setContentView(R.layout.activity_product_list);
		init();	
		
	}
	
	private void init(){
		
		String name_brand = this.getIntent().getStringExtra("brand");
		brand = myController.getBrandByName(name_brand);
		// Capitalises only the first letter, for example "dior" becomes "Dior". The name must be
		// non-null and non-empty, or substring(0, 1) throws.
		this.setTitle(name_brand.substring(0, 1).toUpperCase() + name_brand.substring(1));
		// The brand must have been found here, since getName() is called on it.
		Log.d("zano", "brand recuperato " + brand.getName());
	
		ListView productListView = (ListView) findViewById(R.id.product_list);
		ProductsAdapter productsAdapter = new ProductsAdapter(this, brand);
		productListView.setAdapter(productsAdapter);
		productListView.setOnItemClickListener(new ProductListListener(this));
		// Up is handled in onOptionsItemSelected by finishing the activity.
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
	
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.product, menu);
		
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
			return true;
		}
		if (id == android.R.id.home) {
			// Torno alla schermata precedente
			this.finish();
		}

		return super.onOptionsItemSelected(item);
	}

}
