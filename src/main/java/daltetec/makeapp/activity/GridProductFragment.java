package daltetec.makeapp.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.etsy.android.grid.StaggeredGridView;

import daltetec.makeapp.adapter.ProductsGridAdapter;
import daltetec.makeapp.controller.MyController;
import daltetec.makeapp.listener.ProductGridListener;
import daltetec.makeapp.model.Brand;

/**
 * Fragment form of GridProductActivity. It uses the same layout and grid id, but takes the brand
 * name from its arguments instead of an intent.
 */
public class GridProductFragment extends Fragment {

	


	
	// Voglio caricare la gridView con i prodotti del brand
	private Brand brand;
	private MyController myController;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

		Log.d("fragment", "Doing onCreateView of GridProductFragment");
		
		myController = MyController.getInstance(inflater.getContext());
		setHasOptionsMenu(true);
		Log.d("fragment", "Going to do inflate");
		View rootView = inflater.inflate(R.layout.activity_grid_product,
		container, false);
		// The fragment must be given arguments with a "brand" string before it is shown. With no
		// arguments set, getArguments() returns null.
		String name_brand = getArguments().getString("brand");	
		
		brand = myController.getBrandByName(name_brand);
		
		// HO recuperato dagli argomenti
		// il nome del brand selezionato
		
		// Mi vado a recuperare dal controller il brand con quel nome
		// e ci faccio il set adapter sulla Grid Product selezionata
		StaggeredGridView gridViewProducts = (StaggeredGridView) rootView.findViewById(R.id.gridProductsInActivity);
				
		// Setto l'adapter
		gridViewProducts.setAdapter(new ProductsGridAdapter(rootView.getContext(), brand));
		// The listener is built with the context of the inflated view, because the fragment has no
		// view of its own until this method returns.
		gridViewProducts.setOnItemClickListener(new ProductGridListener(rootView.getContext()));
		
		return rootView;
	
	}
	
	/**
	 * Rebuilds the grid through getView(). It can only run after onCreateView has returned a view,
	 * and it replaces the adapter and click listener with new instances.
	 */
	private void init(){
		
		String name_brand = getArguments().getString("brand");	
		
		brand = myController.getBrandByName(name_brand);
		
		// HO recuperato dagli argomenti
		// il nome del brand selezionato
		Log.d("staggered", "Going to set Grid");
		// Mi vado a recuperare dal controller il brand con quel nome
		// e ci faccio il set adapter sulla Grid Product selezionata
		StaggeredGridView gridViewProducts = (StaggeredGridView) this.getView().findViewById(R.id.gridProductsInActivity);
				
		// Setto l'adapter
		Log.d("staggered", "Goint to set adapater");
		gridViewProducts.setAdapter(new ProductsGridAdapter(this.getView().getContext(), brand));
		Log.d("staggered", "Adapter setted");
		gridViewProducts.setOnItemClickListener(new ProductGridListener(this.getView().getContext()));
		
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.grid_product, menu);
    }
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int id = item.getItemId();
    	
    	if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }
    	
        return super.onOptionsItemSelected(item);
    }
		
}
