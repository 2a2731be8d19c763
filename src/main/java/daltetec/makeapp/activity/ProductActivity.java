/*
 * Shows one product: onCreate sets the layout and gets the shared controller, then init reads the
 * product from the launching intent, fills the name, category, description and image, and wires up
 * the favourite button and the read-all link. The product that init stores is the one onPause
 * later hands to the controller's history. The action bar's up button closes the activity.
 */
package daltetec.makeapp.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import daltetec.makeapp.controller.MyController;
import daltetec.makeapp.listener.FavouriteButtonListener;
import daltetec.makeapp.model.Product;
import daltetec.makeapp.model.ProductParcelable;

public class ProductActivity extends Activity {

	private Product product;
	private MyController controller;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inizializzo il controller

		setContentView(R.layout.activity_product);
		// Set before init, which uses it to load the image.
		controller = MyController.getInstance(this);
		
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		
		init();
	}

	/**
	 * On every pause the product goes first to addHistory, then to saveHistory.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		controller.addHistory(product);
		controller.saveHistory(product);
	}
	
	private void init() {
		
		
		// The caller must put a ProductParcelable under the key "product".
		ProductParcelable pp = this.getIntent().getParcelableExtra("product");
		
		product = pp.getProduct();
		TextView textProductName = (TextView) findViewById(R.id.textProductName);
		TextView textCategory = (TextView) findViewById(R.id.textCategory);
		final TextView textDescription = (TextView) findViewById(R.id.textDescription);
		ImageView imageProduct = (ImageView) findViewById(R.id.imageProduct);
		final TextView readAllClickable = (TextView) findViewById(R.id.description_read_all);
				
		textProductName.setText(product.getName());
		textCategory.setText(product.getCategory());
		textDescription.setText(product.getLongDescription());

	
		Drawable dra = controller.getImageByName(this, product.getMyId(), product.getBrand());
		imageProduct.setImageDrawable(dra);
		// The view first takes whatever the controller returned; only a null result is replaced by
		// the launcher icon.
		if(dra == null){
			imageProduct.setImageResource(R.drawable.ic_launcher);
		}
		ImageButton addFavouriteButton = (ImageButton) findViewById(R.id.favourite_button);
		// Faccio l'aggiunta al database dei preferiti
		FavouriteButtonListener lis = new FavouriteButtonListener(this, product);
		addFavouriteButton.setOnClickListener(lis);
		
		readAllClickable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A hidden link takes no more clicks; the description returns to its first line
				// and its maxLines animates up to 25 over 800 ms.
				readAllClickable.setVisibility(View.INVISIBLE);
				textDescription.scrollTo(0, 0);
				ObjectAnimator objectAnimator = ObjectAnimator.ofInt(textDescription, "maxLines", 25);
		        objectAnimator.setDuration(800);
		        objectAnimator.start();
			}
		});
		
		// Lets the description scroll within the lines that maxLines allows.
		textDescription.setMovementMethod(new ScrollingMovementMethod());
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
		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}
		// Up finishes the activity; the return value still comes from the superclass call.
		if (id == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	
	}
}
