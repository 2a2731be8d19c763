/*
 * Opens the product page as a fragment from luna's grid and as ProductActivity from a parcelled
 * Product, then checks its fields, the expandable description, the recorded visit in memory and in
 * history.txt, favourites with their duplicate check, and persistence across a new process. luna_1
 * has an image and price "12,50"; luna_2 has no image and price "0".
 */
package daltetec.makeapp.activity;

import static daltetec.makeapp.Catalogue.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import daltetec.makeapp.Catalogue;
import daltetec.makeapp.controller.MyController;
import daltetec.makeapp.model.Product;
import daltetec.makeapp.model.ProductParcelable;

/** The product page as a fragment and as an activity, favourites, history, Up. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

    private ContainerActivity launcher;

    @Before
    public void setUp() throws Exception {
        Catalogue.newProcess(false);
        Catalogue.writeBrand("luna", Catalogue.line("luna", "luna_1", "Rossetto", "12,50", 3),
                Catalogue.line("luna", "luna_2", "Mascara", "0", 4));
        Catalogue.writeImage("luna", "luna_1");
        launcher = Robolectric.buildActivity(ContainerActivity.class).setup().get();
    }

    /** Opens a product of luna's grid, as a tap on it does. */
    private View openFromGrid(int position) {
        // Each call builds a new grid activity; the page it opens still lands in the launcher's
        // container.
        Intent intent = new Intent(launcher, GridProductActivity.class).putExtra("brand", "luna");
        StaggeredGridView grid = Robolectric.buildActivity(GridProductActivity.class, intent).setup().get()
                .findViewById(R.id.gridProductsInActivity);
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = launcher.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof ProductFragment);
        return page.getView();
    }

    private static boolean isLauncherIcon(View page) {
        return Catalogue.isLauncherIcon((ImageView) page.findViewById(R.id.imageProduct));
    }

    /**
     * Reads a file from the app's files directory as UTF-8.
     */
    private static String file(String name) throws Exception {
        Context context = Catalogue.context();
        return new String(Files.readAllBytes(new File(context.getFilesDir(), name).toPath()), "UTF-8");
    }

    @Test
    public void productFragmentShowsTheProductExpandsItsDescriptionAndRecordsTheVisit() throws Exception {
        View page = openFromGrid(0);
        assertEquals("Rossetto", text(page, R.id.textProductName));
        assertEquals("viso", text(page, R.id.textCategory));
        assertEquals("12,50", text(page, R.id.textPrice));
        assertEquals("lunga descrizione di Rossetto", text(page, R.id.textDescription));
        assertTrue(!isLauncherIcon(page));
        assertEquals("luna_1", MyController.getInstance().getHistory().get(0).getMyId());
        // Lines in history.txt start with the brand and id, each followed by " ;".
        assertTrue(file("history.txt").startsWith("luna ;luna_1 ;"));

        TextView description = page.findViewById(R.id.textDescription);
        page.findViewById(R.id.description_read_all).performClick();
        // One second of main-looper time lets the expansion started by the click finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.description_read_all).getVisibility());
        // After expansion the description allows up to 25 lines.
        assertEquals(25, description.getMaxLines());

        View noPrice = openFromGrid(1);
        // A price of "0" is shown as "Non disponibile".
        assertEquals("Non disponibile", text(noPrice, R.id.textPrice));
        assertTrue(isLauncherIcon(noPrice));
    }

    private ActivityController<ProductActivity> productActivity(Product product) {
        // The product goes through the "product" extra wrapped in ProductParcelable.
        Intent intent = new Intent(launcher, ProductActivity.class).putExtra("product", new ProductParcelable(product));
        return Robolectric.buildActivity(ProductActivity.class, intent).setup();
    }

    @Test
    public void productActivityShowsTheProductRecordsTheVisitAndUpFinishesIt() throws Exception {
        // Index 1 is Mascara, since the logo line is not among the products.
        Product mascara = MyController.getInstance().getBrandByName("luna").getAllProducts().get(1);
        ActivityController<ProductActivity> controller = productActivity(mascara);
        ProductActivity activity = controller.get();
        View page = activity.getWindow().getDecorView();
        assertEquals("Mascara", text(page, R.id.textProductName));
        assertEquals("lunga descrizione di Mascara", text(page, R.id.textDescription));
        assertTrue(isLauncherIcon(page));

        // In this test the visit is checked only after pausing, whereas the fragment test checks
        // it right after opening.
        controller.pause();
        assertEquals("luna_2", MyController.getInstance().getHistory().get(0).getMyId());
        // contains rather than startsWith, so the check holds wherever this visit's line falls in
        // history.txt.
        assertTrue(file("history.txt").contains("luna ;luna_2 ;"));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouriteButtonAddsTheProductOnceAndItComesBackAtTheNextStart() throws Exception {
        View page = openFromGrid(0);
        page.findViewById(R.id.favourite_button).performClick();
        assertEquals("Aggiunto ai preferiti", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.favourite_button).performClick();
        // The second tap is refused as a duplicate, and the file keeps a single line.
        assertEquals("Già presenti nei preferiti", ShadowToast.getTextOfLatestToast());
        assertEquals(1, file("favourites.txt").split("\n").length);

        // A new process drops the controller, so the favourite below must be read back from
        // favourites.txt.
        Catalogue.newProcess(false);
        Product favourite = MyController.getInstance(Catalogue.context()).getFavourites().get(0);
        assertEquals("luna_1", favourite.getMyId());
        assertEquals("Rossetto", favourite.getName());
    }
}
