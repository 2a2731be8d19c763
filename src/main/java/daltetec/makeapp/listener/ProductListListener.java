/*
 * Opens the detail view for a product tapped in a product list, the same way as the grid listener.
 * The Product is wrapped in a ProductParcelable under the "product" key given to a new
 * ProductFragment. The fragment replaces R.id.container via the controller's fragment manager,
 * with a back-stack entry so Back returns to the list.
 */
package daltetec.makeapp.listener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import daltetec.makeapp.activity.ProductFragment;
import daltetec.makeapp.activity.R;
import daltetec.makeapp.controller.MyController;
import daltetec.makeapp.model.Product;
import daltetec.makeapp.model.ProductParcelable;

public class ProductListListener implements AdapterView.OnItemClickListener {

    private Context context;

    public ProductListListener(Context context){
        this.context = context;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position comes straight from the click and is not checked; the adapter must yield
        // Product items or the cast fails.
        Product product = (Product)parent.getAdapter().getItem(position);

        ProductParcelable productParcelable = new ProductParcelable(product);
        Bundle arg = new Bundle();
        arg.putParcelable("product", productParcelable);

        Fragment newFragment = new ProductFragment();
        newFragment.setArguments(arg);

        // Create transaction
        FragmentManager manager = MyController.getInstance(context).getFragmentManager();
        FragmentTransaction trasaction = manager.beginTransaction();
        trasaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // Replace whatever is in the fragment container with this fragment
        trasaction.replace(R.id.container, newFragment).addToBackStack("tag").commit();



    }
}
