/*
 * Fragment form of the single-product screen: onCreateView inflates the same product layout, gets
 * the shared controller from the inflated view's context and then calls init. init reads the
 * product from the fragment arguments, fills the name, category, price, description and image, and
 * wires up the favourite button and the read-all link. onStart later passes that same product to
 * the controller's history, so it relies on init having run in onCreateView.
 */
package daltetec.makeapp.activity;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import daltetec.makeapp.controller.MyController;
import daltetec.makeapp.listener.FavouriteButtonListener;
import daltetec.makeapp.model.Product;
import daltetec.makeapp.model.ProductParcelable;

public class ProductFragment extends Fragment {

	private Product product;
	private MyController controller;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.d("fragment", "Doing onCreateView of GridProductFragment");
		
		// Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called.
		setHasOptionsMenu(true);
		Log.d("fragment", "Going to do inflate");
		View rootView = inflater.inflate(R.layout.activity_product, container, false);
		
		// Assigned before init because init uses the controller to load the image.
		controller = MyController.getInstance(rootView.getContext());
		// Recupero un puntatore al controller
	
		
		init(rootView);
		return rootView;
	
	}
	
	/**
	 * Each time the fragment starts, the product goes to addHistory; unlike the activity, nothing
	 * here calls saveHistory.
	 */
	@Override
	public void onStart() {
		super.onStart();
		controller.addHistory(product);
	}
	
	
	private void init(View v) {
		
		
		// The fragment must be created with arguments holding a ProductParcelable under "product".
		ProductParcelable pp = getArguments().getParcelable("product");
		
		product = pp.getProduct();
		TextView textProductName = (TextView) v.findViewById(R.id.textProductName);
		TextView textCategory = (TextView) v.findViewById(R.id.textCategory);
		TextView textPrice = (TextView) v.findViewById(R.id.textPrice);
		final TextView textDescription = (TextView) v.findViewById(R.id.textDescription);
		ImageView imageProduct = (ImageView) v.findViewById(R.id.imageProduct);
		final TextView readAllClickable = (TextView) v.findViewById(R.id.description_read_all);
				
		textProductName.setText(product.getName());
		textCategory.setText(product.getCategory());
		// Prices shorter than two characters count as missing: "5" or an empty string shows "Non
		// disponibile", while "12" or "9,90" is shown as is.
		if(product.getPrice().length() < 2){
			textPrice.setText("Non disponibile");
		}
		else
		{
			textPrice.setText(product.getPrice());
		}
		textDescription.setText(product.getLongDescription());

		
		Drawable dra = controller.getImageByName(v.getContext(), product.getMyId(), product.getBrand());
		imageProduct.setImageDrawable(dra);
		// A null result from the controller falls back to the launcher icon.
		if(dra == null){
			imageProduct.setImageResource(R.drawable.ic_launcher);
		}
		ImageButton addFavouriteButton = (ImageButton) v.findViewById(R.id.favourite_button);
		// Faccio l'aggiunta al database dei preferiti
		FavouriteButtonListener lis = new FavouriteButtonListener(v.getContext(), product);
		addFavouriteButton.setOnClickListener(lis);

		
		readAllClickable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Hides the link, returns the description to its top and animates maxLines up to
				// 25 over 800 ms.
				readAllClickable.setVisibility(View.INVISIBLE);
				textDescription.scrollTo(0, 0);
				ObjectAnimator objectAnimator = ObjectAnimator.ofInt(textDescription, "maxLines", 25);
		        objectAnimator.setDuration(800);
		        objectAnimator.start();
			}
		});
		
		
		textDescription.setMovementMethod(new ScrollingMovementMethod());
	}
	
		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		        super.onCreateOptionsMenu(menu, inflater);
		        inflater.inflate(R.menu.product, menu);
		}
		
		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	int id = item.getItemId();
	    	
	    	//noinspection SimplifiableIfStatement
	    	if (id == R.id.action_settings) { return true; }
    	
	        return super.onOptionsItemSelected(item);
	    }
	

}
