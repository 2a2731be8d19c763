/*
 * Feeds the brand grid one cell per name that the controller returns. Count and item are read from
 * the controller on every call, so after a sync a refresh shows the new set of brands. Each cell
 * looks up its Brand by name and asks the controller for the logo drawable, falling back to the
 * launcher icon.
 */
package daltetec.makeapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import daltetec.makeapp.activity.R;
import daltetec.makeapp.controller.MyController;
import daltetec.makeapp.model.Brand;

/**
 * Adapter della griglia dei brand: una cella per ogni nome in
 * controller.getNameBrands(), letto a ogni richiesta, con il logo del brand.
 */
public class BrandsAdapter extends BaseAdapter {

	private Context context;
	private MyController controller;

	public BrandsAdapter(Context context, MyController controller) {
		this.context = context;
		this.controller = controller;
	}

	@Override
	public int getCount() {
		// A null array counts as no brands, so the grid stays empty rather than failing.
		String[] names = controller.getNameBrands();
		return names == null ? 0 : names.length;
	}

	@Override
	public Object getItem(int position) {
		// Positions index the controller's current array, so cell order follows the order of that
		// array.
		return controller.getNameBrands()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// A recycled cell is reused as is; only its image is replaced below.
		if (itemView == null)
			itemView = LayoutInflater.from(context).inflate(R.layout.image_in_brand_grid, parent, false);
		ImageView image = (ImageView) itemView.findViewById(R.id.brandImageGridView);
		// il logo e' il primo prodotto del file del brand; un brand illeggibile non ne ha
		Brand brand = controller.getBrandByName((String) getItem(position));
		Drawable immagine = null;
		if (brand != null)
			immagine = controller.getImageByName(context, brand.getImmagineLogo().getMyId(), brand.getImmagineLogo().getBrand());
		// Setting the drawable, even when it is null, clears a recycled cell's earlier logo before
		// the fallback below.
		image.setImageDrawable(immagine);
		if (immagine == null)
			image.setImageResource(R.drawable.ic_launcher);
		return itemView;
	}
}
