/*
 * Opens a product grid for a brand when a cell of the brands grid is tapped. The tapped adapter
 * item is read as the brand name and passed as the "brand" argument to a new GridProductFragment,
 * which replaces R.id.container through the controller's fragment manager.
 */
package daltetec.makeapp.listener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import daltetec.makeapp.activity.GridProductFragment;
import daltetec.makeapp.activity.R;
import daltetec.makeapp.controller.MyController;

public class GridViewListener implements AdapterView.OnItemClickListener{

    private Context context;

    public GridViewListener(Context context) {

        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The cast requires the adapter to hold brand names as String items; any other item type
        // throws ClassCastException here.
        String brand = (String)parent.getAdapter().getItem(position);
        Log.d("zano","nome del brand tornato correttamente: "+brand);

        Bundle arg = new Bundle();
        arg.putString("brand",brand);
        Fragment newFragment = new GridProductFragment();
        newFragment.setArguments(arg);

        // Create transaction
        FragmentManager manager = MyController.getInstance(context).getFragmentManager();
        Log.d("fragment","Going to commit");
        FragmentTransaction trasaction = manager.beginTransaction();
        trasaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // Replace whatever is in the fragment container with this fragment
        trasaction.replace(R.id.container, newFragment).addToBackStack("tag").commit();



    }
}
