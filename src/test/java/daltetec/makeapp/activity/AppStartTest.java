/*
 * Runs the first launch end to end against the sync server process serving stubs/catalogue, which
 * the test expects to contain the brands luna and rosa. It checks the container fragment, the
 * shared FragmentManager, the progress dialog and the splash started by the fragment, then waits
 * for the sync and checks that the grid shows both brands.
 */
package daltetec.makeapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import daltetec.makeapp.Catalogue;
import daltetec.makeapp.controller.MyController;

/** The app's start, against the sync server stand-in serving stubs/catalogue (the README's start). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Process server;

    @Before
    public void setUp() throws Exception {
        // True so the fragment takes the first-run path: dialog, sync and splash.
        Catalogue.newProcess(true);
        server = Catalogue.startSyncServer(new File("stubs/catalogue"));
    }

    @After
    public void tearDown() {
        // Stops the server JVM so the next test can start its own.
        server.destroy();
    }

    @Test
    public void firstRunSyncsOpensTheStartScreenAndShowsTheBrands() throws Exception {
        // setup drives create, start and resume, so the fragment has been added and its first-run
        // work begun.
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof BrandsFragment);
        assertSame(activity.getFragmentManager(), MyController.getInstance().getFragmentManager());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The splash is only recorded as started; it must be built separately below to run.
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());

        StartActivity splash = Robolectric.buildActivity(StartActivity.class, start).setup().get();
        // Three seconds passes the two-second SPLASH_TIME, so the posted finish has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());

        Catalogue.awaitSync();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        GridView brands = activity.findViewById(R.id.brandsGridView);
        // Lets the grid lay out again after the adapter is refreshed by the finished sync.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, brands.getChildCount());
        // Compared as sets because the order of brand names is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("luna", "rosa")),
                new HashSet<>(Arrays.asList(brands.getAdapter().getItem(0), brands.getAdapter().getItem(1))));
    }
}
