/*
 * Binds a list of products to list rows. Each row is inflated from the product-in-list layout, or
 * reused from the recycled view, and filled with the product name and the image MyController loads
 * from the brand's database folder. The launcher icon is the fallback image. The list is held by
 * reference, so later changes to it show up on the next redraw.
 */
package daltetec.makeapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import daltetec.makeapp.activity.R;
import daltetec.makeapp.controller.MyController;
import daltetec.makeapp.model.Brand;
import daltetec.makeapp.model.Product;

public class ProductsAdapter extends BaseAdapter {

	private Context context;
	private MyController controller;
	private List<Product> products;

	/**
	 * Costruttore con un bradn: builda un adapter con tutti i Product di quel
	 * brand.
	 */
	public ProductsAdapter(Context context, Brand brand) {
		// Delegates to the list constructor with the brand's products; the brand is dereferenced
		// directly, so it must not be null here.
		this(context, brand.getAllProducts());
	}

	/**
	 * Costruttore con lista da visualizzare.
	 */
	public ProductsAdapter(Context context, List<Product> products) {
		this.context = context;
		this.products = products;
		// The controller is the shared singleton; if none exists yet, this context is the one it
		// is built with.
		this.controller = MyController.getInstance(context);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with a product when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(
					daltetec.makeapp.activity.R.layout.view_product_in_list,
					parent, false);
		} else
			itemView = convertView;

		// text
		TextView text = (TextView) itemView
				.findViewById(daltetec.makeapp.activity.R.id.product_name);
		// image
		ImageView image = (ImageView) itemView
				.findViewById(daltetec.makeapp.activity.R.id.product_icon);
		// metto il testo
		Product product = products.get(position);
		text.setText(product.getName());
		// metto l'immagine
		Drawable immagine = controller.getImageByName(context,
				product.getMyId(), product.getBrand());
		image.setImageDrawable(immagine);
		// getImageByName returns null when the file is missing, unreadable or outside the database
		// folder; the launcher icon then replaces the cleared drawable.
		if (immagine == null)
			image.setImageResource(com.etsy.android.grid.R.drawable.ic_launcher);

		return itemView;
	}
}
