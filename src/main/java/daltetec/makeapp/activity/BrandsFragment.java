package daltetec.makeapp.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import daltetec.makeapp.adapter.BrandsAdapter;
import daltetec.makeapp.controller.MyController;
import daltetec.makeapp.listener.GridViewListener;
import daltetec.makeapp.network.ClientTask;

/**
 * Shows the brand grid. Only the first time it is created does it start a data refresh and open
 * the start screen instead of filling the grid.
 */
public class BrandsFragment extends Fragment{

	// Boolean che vale true la prima volta
	// poi viene messo a false:
	// alla prima esecuzione non viene settato l'adapter nella gridview
	// ma viene lanciato il task che aggiorna i dati
	
	private static boolean firstExecution = true;
	private boolean doubleBackToExitPressedOnce = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.fragment_brands, container, false);
		
				
		// firstExecution is static, so it survives when the fragment is recreated. Only the first
		// onCreateView in the process takes this branch, and that view is returned with no adapter
		// on the grid.
		if(firstExecution){
			// Lancio il task verso l'indirizzo e la porta del controller
			
			String indirizzo = MyController.getInstance(container.getContext()).getDstAddress();
			int porta = MyController.getInstance(container.getContext()).getDstPort();
			ClientTask mytask = new ClientTask(this.getActivity(), indirizzo, porta);
			// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queuing
			// behind them.
			mytask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			// The flag is cleared right after the task starts, so a later recreation binds the
			// grid instead of starting another refresh.
			firstExecution = false;
			// Lancio l'activity della schermata di inizio
			Intent intent = new Intent(this.getActivity(), StartActivity.class);
        	startActivity(intent);
			
		}
		else{
			// Setto l'adapter della gridview
			GridView gridViewInformation = (GridView) view.findViewById(R.id.brandsGridView);
			
			BaseAdapter adapter =  (BaseAdapter) gridViewInformation.getAdapter();
			if(adapter == null){
				// allora sto creando l'adapter per la prima volta
				BaseAdapter adapterGrid =  new BrandsAdapter(view.getContext(), MyController.getInstance(view.getContext()));
				gridViewInformation.setAdapter(adapterGrid);
				gridViewInformation.setOnItemClickListener(new GridViewListener(view.getContext()));
		      
			}
		}
		return view;
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.brands, menu);
    }
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// look_for_update starts the same ClientTask as the first launch, with the address and
    	// port read again from the controller.
    	int id = item.getItemId();
    	
    	if (id == R.id.action_settings) {
            Intent intent = new Intent(this.getActivity(), InfoActivity.class);
        	startActivity(intent); 
        	return true;
        }
    	else if (id == R.id.look_for_update) {
            // Prima leggo l'indirizzo e la porta del server dal controller,
    		// poi faccio partire il task
    		String indirizzo = MyController.getInstance(this.getView().getContext()).getDstAddress();
    		// The context comes from getView(), which is non-null only while the fragment's view
    		// exists.
    		int porta = MyController.getInstance(this.getView().getContext()).getDstPort();
    		ClientTask mytask = new ClientTask(this.getActivity(), indirizzo, porta);
    		mytask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        
        	return true;
        }
        // Ids not handled here go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
