/*
 * Feeds a staggered grid with product tiles. Each tile shows the product name, a background colour
 * cycled by position, and the product image scaled to a fixed 150x130 bitmap. Tile height comes
 * from a ratio chosen once per position, from the name length plus a random part, and kept in a
 * static map so scrolling back shows the same height. Views are recycled through a ViewHolder
 * stored as the view's tag. Images come from MyController, with the launcher icon as fallback.
 */
package daltetec.makeapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.etsy.android.grid.util.DynamicHeightTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import daltetec.makeapp.activity.R;
import daltetec.makeapp.controller.MyController;
import daltetec.makeapp.model.Brand;
import daltetec.makeapp.model.Product;

public class ProductsGridAdapter extends BaseAdapter {

	static class ViewHolder {
		DynamicHeightImageView productImage;
		DynamicHeightTextView productName;
	}

	private List<Product> products;
	private Context context;
	/**
	 * Static, so the ratios are shared by every instance of this adapter: a position keeps the
	 * ratio it got first, even if a later list puts a different product there.
	 */
	private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
	private final ArrayList<Integer> mBackgroundColors;

	private final LayoutInflater mLayoutInflater;
	private final Random mRandom;
	private MyController myController;

	/**
	 * Costruttore con un bradn: builda un adapter con tutti i Product di quel
	 * brand.
	 */
	public ProductsGridAdapter(Context context, Brand brand) {
		// A null brand gives an empty grid instead of failing.
		this(context, brand == null ? new ArrayList<Product>() : brand.getAllProducts());
	}

	/**
	 * Costruttore con lista da visualizzare.
	 */
	public ProductsGridAdapter(Context context, List<Product> products) {
		this.context = context;
		this.myController = MyController.getInstance(context);
		this.products = products;

		this.mLayoutInflater = LayoutInflater.from(context);
		mRandom = new Random();

		/*
		 * Background colors, assigned to the grid items in turn by
		 * position.
		 */
		mBackgroundColors = new ArrayList<Integer>();
		mBackgroundColors.add(R.color.orange);
		mBackgroundColors.add(R.color.green);
		mBackgroundColors.add(R.color.blue);
		mBackgroundColors.add(R.color.yellow);
		mBackgroundColors.add(R.color.grey);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.view_product_in_grid,
					parent, false);
			vh = new ViewHolder();
			vh.productImage = (DynamicHeightImageView) convertView
					.findViewById(R.id.ProductImage);
			vh.productName = (DynamicHeightTextView) convertView
					.findViewById(R.id.ProductNameText);
			// Alpha 220 of 255 lets the tile colour show slightly through the image; this is set
			// only at inflation, and recycled views keep it.
			vh.productImage.setAlpha(220);
			vh.productImage.setDrawingCacheEnabled(true);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		Product product = products.get(position);
		if (product != null) {
			double positionHeight = getPositionRatio(position, product
					.getName().length());
			int backgroundIndex = position;
			// Cycles through the five colours; for example, position 7 gives 7 % 5 = 2, the third
			// colour.
			if (backgroundIndex >= mBackgroundColors.size()) {
				backgroundIndex = backgroundIndex % mBackgroundColors.size();
			}

			convertView.setBackgroundResource(mBackgroundColors
					.get(backgroundIndex));

			Log.d("staggered", "getView position:" + position + " h:"
					+ positionHeight);

			vh.productName.setText(product.getName());
			vh.productImage.setHeightRatio(positionHeight);
			Drawable immagine = myController.getImageByName(context,
					product.getMyId(), product.getBrand());
			if (immagine == null)
				vh.productImage.setImageResource(com.etsy.android.grid.R.drawable.ic_launcher);
			else
				vh.productImage.setImageBitmap(drawableToBitmap(immagine));
		}

		return convertView;
	}

	private static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap out;
		// A BitmapDrawable's bitmap is scaled directly; any other drawable is first rendered at
		// its intrinsic size onto an ARGB_8888 canvas. Both paths end at 150x130 pixels with
		// DENSITY_NONE, so the bitmap is not rescaled again for screen density.
		if (drawable instanceof BitmapDrawable) {
			out = ((BitmapDrawable) drawable).getBitmap();
			out = Bitmap.createScaledBitmap(out, 150, 130, false);
			out.setDensity(Bitmap.DENSITY_NONE);
		} else {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			out = Bitmap.createBitmap(

					drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);

			// Now we create a canvas and draw the bitmap to it and then return
			// the bitmap
			final Canvas canvas = new Canvas(out);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			out = Bitmap.createScaledBitmap(out, 150, 130, false);
			out.setDensity(Bitmap.DENSITY_NONE);
		}
		return out;
	}

	private double getPositionRatio(final int position, int nameLenght) {
		// 0.0 is both the default for an unseen position and the marker for "no ratio yet";
		// generated ratios are always at least 1.2, so they never collide with it.
		double ratio = sPositionHeightRatios.get(position, 0.0);
		// the ratio is made from the name length the first time the position is shown
		if (ratio == 0.0) {
			ratio = getRandomHeightRatio(nameLenght);
			sPositionHeightRatios.append(position, ratio);
		}
		return ratio;
	}

	private double getRandomHeightRatio(int nameLenght) {
		// Longer names get taller tiles. For example, a 27-character name fails the 50, 45 and 30
		// checks and matches 25, giving 1.4 plus a random value in [0, 1), so between 1.4 and 2.4.
		// Names under 18 characters always get exactly 1.2.
		if (nameLenght >= 50)
			return mRandom.nextDouble() + 1.8;
		if (nameLenght >= 45)
			return mRandom.nextDouble() + 1.7;
		if (nameLenght >= 30)
			return mRandom.nextDouble() + 1.5;
		if (nameLenght >= 25)
			return mRandom.nextDouble() + 1.4;
		if (nameLenght >= 18)
			return mRandom.nextDouble() + 1.3;
		return 1.2;
	}
}
