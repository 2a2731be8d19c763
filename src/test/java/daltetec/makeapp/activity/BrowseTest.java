/*
 * Browses a local catalogue with no server: luna has a logo image, two products and an image for
 * luna_1, while rosa has one product and no images. Fragments opened from any activity land in the
 * launcher's container, because the controller holds the launcher's FragmentManager, so shown()
 * always looks there after idling the looper. It covers the brand grid, the product grid and list,
 * the product page, Back through the back stack, Up finishing the product activities, and the info
 * page from the menu.
 */
package daltetec.makeapp.activity;

import static daltetec.makeapp.Catalogue.isLauncherIcon;
import static daltetec.makeapp.Catalogue.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.etsy.android.grid.StaggeredGridView;
import com.etsy.android.grid.util.DynamicHeightImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import daltetec.makeapp.Catalogue;
import daltetec.makeapp.controller.MyController;

/** Brands, a brand's products as a grid and a list, the info page, Up and Back. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private ContainerActivity launcher;

    @Before
    public void setUp() throws Exception {
        // False skips the first-run sync and splash, so only the files written below are shown.
        Catalogue.newProcess(false);
        Catalogue.writeBrand("luna", Catalogue.line("luna", "luna_1", "Rossetto", "12,50", 3),
                Catalogue.line("luna", "luna_2", "Mascara volume intenso", "20", 4));
        Catalogue.writeImage("luna", "luna_logo");
        Catalogue.writeImage("luna", "luna_1");
        Catalogue.writeBrand("rosa", Catalogue.line("rosa", "rosa_1", "Smalto", "7", 2));
        launcher = Robolectric.buildActivity(ContainerActivity.class).setup().get();
    }

    /**
     * Idling first commits pending fragment transactions, so the container holds the newest
     * fragment.
     */
    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return launcher.getFragmentManager().findFragmentById(R.id.container);
    }

    private static void tap(AdapterView<?> view, int position) {
        // The id passed equals the position, the same value BrandsAdapter.getItemId gives.
        view.performItemClick(view.getChildAt(position), position, position);
    }

    @Test
    public void tappingABrandShowsItsProductGridThenAProductAndBackReturns() {
        GridView brands = launcher.findViewById(R.id.brandsGridView);
        // The order of brands is not fixed, so luna's cell is found and rosa is the other one (1 -
        // luna).
        int luna = "luna".equals(brands.getAdapter().getItem(0)) ? 0 : 1;
        assertEquals(2, brands.getChildCount());
        assertTrue(!isLauncherIcon((ImageView) brands.getChildAt(luna)));
        // rosa has no logo image written, so its cell falls back to the launcher icon.
        assertTrue(isLauncherIcon((ImageView) brands.getChildAt(1 - luna)));

        tap(brands, luna);
        Fragment grid = shown();
        assertTrue(grid instanceof GridProductFragment);
        StaggeredGridView products = grid.getView().findViewById(R.id.gridProductsInActivity);
        // Two cells, not three: the logo line is not one of the products.
        assertEquals(2, products.getChildCount());
        assertEquals("Mascara volume intenso", text(products.getChildAt(1), R.id.ProductNameText));

        tap(products, 1);
        Fragment product = shown();
        assertTrue(product instanceof ProductFragment);
        assertEquals("Mascara volume intenso", text(product.getView(), R.id.textProductName));

        // Back, as Activity.onBackPressed does it (Robolectric's shadow of it only finishes)
        assertTrue(launcher.getFragmentManager().popBackStackImmediate());
        // The first pop undoes the product page, the second the product grid.
        assertTrue(shown() instanceof GridProductFragment);
        assertTrue(launcher.getFragmentManager().popBackStackImmediate());
        assertTrue(shown() instanceof BrandsFragment);
        // The restored grid asks the controller again and still counts two brands.
        assertEquals(2, ((GridView) launcher.findViewById(R.id.brandsGridView)).getAdapter().getCount());
    }

    @Test
    public void aBrandWhoseFileCannotBeReadShowsTheIconAndAnEmptyGrid() throws Exception {
        // An empty folder with no vuoto.txt, so the brand is listed but its file cannot be read.
        Catalogue.brandDir("vuoto").mkdirs();
        // A fresh controller rescans the database folder and picks up the new directory.
        Catalogue.newProcess(false);
        launcher = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        GridView brands = launcher.findViewById(R.id.brandsGridView);
        // The grid shows names in the controller's array order, so the index there is the cell's
        // position.
        int vuoto = Arrays.asList(MyController.getInstance().getNameBrands()).indexOf("vuoto");
        assertEquals(3, brands.getChildCount());
        // getBrandByName gives null for the unreadable brand, so the adapter shows the icon.
        assertTrue(isLauncherIcon((ImageView) brands.getChildAt(vuoto)));

        tap(brands, vuoto);
        StaggeredGridView products = shown().getView().findViewById(R.id.gridProductsInActivity);
        // The product grid still opens, with no products.
        assertEquals(0, products.getAdapter().getCount());
    }

    @Test
    public void gridProductActivityShowsTheBrandsProductsAndUpFinishesIt() {
        // The activity reads the brand name from the "brand" extra.
        Intent intent = new Intent(launcher, GridProductActivity.class).putExtra("brand", "luna");
        GridProductActivity activity = Robolectric.buildActivity(GridProductActivity.class, intent).setup().get();
        StaggeredGridView grid = activity.findViewById(R.id.gridProductsInActivity);

        assertEquals(2, grid.getChildCount());
        View first = grid.getChildAt(0);
        assertEquals("Rossetto", text(first, R.id.ProductNameText));
        assertTrue(!isLauncherIcon((ImageView) first.findViewById(R.id.ProductImage)));
        // Only luna_1.png exists, so the second product shows the icon.
        assertTrue(isLauncherIcon((ImageView) grid.getChildAt(1).findViewById(R.id.ProductImage)));
        assertEquals(activity.getColor(R.color.orange), ((ColorDrawable) first.getBackground()).getColor());
        // Observed cell backgrounds: the first is orange, the second green.
        assertEquals(activity.getColor(R.color.green), ((ColorDrawable) grid.getChildAt(1).getBackground()).getColor());
        // a cell bound again, as when it scrolls back into view, keeps its height
        DynamicHeightImageView image = grid.getChildAt(1).findViewById(R.id.ProductImage);
        double ratio = image.getHeightRatio();
        // Rebinds the same view as convertView, so the height ratio must come out unchanged.
        grid.getAdapter().getView(1, grid.getChildAt(1), grid);
        assertEquals(ratio, image.getHeightRatio(), 0);

        // android.R.id.home is the Up button; handling it finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listProductActivityTitlesListsAndOpensAProductAndUpFinishesIt() {
        Intent intent = new Intent(launcher, ListProductActivity.class).putExtra("brand", "luna");
        ListProductActivity activity = Robolectric.buildActivity(ListProductActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.product_list);

        // The title is the brand name with its first letter in upper case.
        assertEquals("Luna", activity.getTitle().toString());
        assertEquals(2, list.getChildCount());
        assertEquals("Rossetto", text(list.getChildAt(0), R.id.product_name));
        assertTrue(!isLauncherIcon((ImageView) list.getChildAt(0).findViewById(R.id.product_icon)));
        assertTrue(isLauncherIcon((ImageView) list.getChildAt(1).findViewById(R.id.product_icon)));

        tap(list, 0);
        // The tap in the list activity adds the product page to the launcher's container, not to
        // the list's own activity.
        Fragment product = shown();
        assertTrue(product instanceof ProductFragment);
        assertEquals("Rossetto", text(product.getView(), R.id.textProductName));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void brandsMenuOpensTheInfoPage() {
        // The brands menu also holds the manual sync item used by SyncTest.
        assertNotNull(shadowOf(launcher).getOptionsMenu().findItem(R.id.look_for_update));
        shadowOf(launcher).clickMenuItem(R.id.action_settings);
        Intent info = shadowOf(launcher).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        // Both texts come from string resources, so the page shows them unchanged.
        assertEquals(page.getString(R.string.mail_info_it), text(page.getWindow().getDecorView(), R.id.mailTV));
        assertEquals(page.getString(R.string.detailed_info_it), text(page.getWindow().getDecorView(), R.id.detailTV));
    }
}
