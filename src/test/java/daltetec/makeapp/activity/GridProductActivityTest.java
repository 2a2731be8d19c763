package daltetec.makeapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import daltetec.makeapp.Catalogue;

@RunWith(RobolectricTestRunner.class)
public class GridProductActivityTest {

    @Before
    public void setUp() throws Exception {
        Catalogue.newProcess(false);
        Catalogue.writeBrand("dior", Catalogue.line("dior", "dior_1", "Rossetto", "12,50", 3),
                Catalogue.line("dior", "dior_2", "Mascara", "20", 4));
        Catalogue.writeImage("dior", "dior_1");
    }

    @Test
    public void showsTheBrandsProductsInTheStaggeredGrid() {
        Intent intent = new Intent(Catalogue.context(), GridProductActivity.class).putExtra("brand", "dior");
        GridProductActivity activity = Robolectric.buildActivity(GridProductActivity.class, intent).setup().get();
        StaggeredGridView grid = activity.findViewById(R.id.gridProductsInActivity);

        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, grid.getChildCount());
        View first = grid.getChildAt(0);
        assertEquals("Rossetto", ((TextView) first.findViewById(R.id.ProductNameText)).getText().toString());
        assertNotEquals(R.drawable.ic_launcher,
                shadowOf(((ImageView) first.findViewById(R.id.ProductImage)).getDrawable()).getCreatedFromResId());
        View second = grid.getChildAt(1);
        assertEquals("Mascara", ((TextView) second.findViewById(R.id.ProductNameText)).getText().toString());
        assertEquals(R.drawable.ic_launcher,
                shadowOf(((ImageView) second.findViewById(R.id.ProductImage)).getDrawable()).getCreatedFromResId());
    }
}
