/*
 * Handles a tap on a favourite button by asking the shared controller to add the held product. It
 * saves the product to the favourites file and shows a short confirming toast only when that add
 * succeeds.
 */
package daltetec.makeapp.listener;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import daltetec.makeapp.controller.MyController;
import daltetec.makeapp.model.Product;

public class FavouriteButtonListener implements View.OnClickListener{

    private Context context;
    private Product product;

    public FavouriteButtonListener(Context context,Product product) {
        this.context = context;
        this.product = product;
    }

    @Override
    public void onClick(View v) {

        MyController controller = MyController.getInstance(context);
        // A false result takes the else branch, which reports the product as already a favourite
        // and saves nothing.
        boolean result = controller.addFavourite(product);
        if(result){
            //salva sul file preferiti
            controller.saveFavourite(product);
            Toast.makeText(context,"Aggiunto ai preferiti",Toast.LENGTH_SHORT).show();
        }
        else{
            //prodotto già nei preferiti
            Toast.makeText(context,"Già presenti nei preferiti",Toast.LENGTH_SHORT).show();
        }
    }
}
