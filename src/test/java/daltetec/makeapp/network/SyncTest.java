/*
 * Runs the sync started from the brands menu against the sync server process or a hand-written
 * socket. serve lays out brand folders for the server, syncFromMenu taps the menu item and drives
 * the looper until the dialog closes, and config() reads the stored catalogue version. Covered: a
 * successful download and grid refresh, sending only brands newer than the stored version, and
 * failures (a truncated stream, files that cannot be created, no server) that show "Error in
 * connection" and leave the version at 0.
 */
package daltetec.makeapp.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import daltetec.makeapp.Catalogue;
import daltetec.makeapp.activity.ContainerActivity;
import daltetec.makeapp.activity.R;
import daltetec.makeapp.controller.MyController;

/** The catalogue sync against the sync server stand-in, from the brands menu. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The server serves this folder; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Process server;
    private File database;

    @Before
    public void setUp() throws Exception {
        Catalogue.newProcess(false);
        database = Catalogue.context().getDir("database", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Null in tests that use a plain socket instead of the server process.
        if (server != null) {
            server.destroy();
        }
    }

    /** Writes a brand into the server's folder: its file with the products at the version, and an image. */
    private File serve(String brand, long version) throws Exception {
        File file = new File(folder.getRoot(), brand + "/" + brand + ".txt");
        Catalogue.write(file, (Catalogue.line(brand, brand + "_logo", "logo", "0", 1) + "\n"
                + Catalogue.line(brand, brand + "_1", "Cipria", "9,90", version) + "\n").getBytes("UTF-8"));
        Catalogue.write(new File(file.getParentFile(), brand + "_1.png"), Catalogue.png());
        return file;
    }

    /**
     * Idling after the dialog closes lets the grid redraw with the refreshed adapter.
     */
    private ContainerActivity syncFromMenu(ContainerActivity launcher) throws Exception {
        shadowOf(launcher).clickMenuItem(R.id.look_for_update);
        Catalogue.awaitSync();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private static String config() throws Exception {
        // Trimmed so a trailing newline does not affect the comparison.
        return new String(Files.readAllBytes(new File(Catalogue.context().getFilesDir(), "config.txt").toPath())).trim();
    }

    @Test
    public void lookForUpdateStoresTheNewBrandsAndRefreshesTheGrid() throws Exception {
        File served = serve("luna", 3);
        server = Catalogue.startSyncServer(folder.getRoot());
        ContainerActivity launcher = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        GridView brands = launcher.findViewById(R.id.brandsGridView);
        // The database starts empty, so the grid has no brands until the sync.
        assertEquals(0, brands.getAdapter().getCount());

        syncFromMenu(launcher);
        // The stored brand file is a byte-for-byte copy of the served one.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(database, "luna/luna.txt").toPath()));
        assertArrayEquals(Catalogue.png(), Files.readAllBytes(new File(database, "luna/luna_1.png").toPath()));
        assertEquals("3", config());
        // The stored version becomes the brand's version, 3, in the file and in memory.
        assertEquals(3, MyController.getInstance().getMyState());
        assertEquals(1, brands.getChildCount());
        assertEquals("luna", brands.getAdapter().getItem(0));
        assertNull(ShadowToast.getTextOfLatestToast());

        new File(database, "luna/luna_1.png").delete();
        syncFromMenu(launcher);
        // The deleted image is not fetched again, because the server has nothing newer than
        // version 3.
        assertFalse(new File(database, "luna/luna_1.png").exists());
        assertEquals("3", config());
    }

    @Test
    public void onlyBrandsNewerThanTheStoredVersionAreSent() throws Exception {
        serve("luna", 3);
        serve("rosa", 6);
        // Stored version 4: luna at 3 is skipped and rosa at 6 is sent.
        Catalogue.write(new File(Catalogue.context().getFilesDir(), "config.txt"), "4".getBytes());
        server = Catalogue.startSyncServer(folder.getRoot());

        syncFromMenu(Robolectric.buildActivity(ContainerActivity.class).setup().get());
        assertTrue(new File(database, "rosa/rosa.txt").exists());
        assertTrue(new File(database, "rosa/rosa_1.png").exists());
        assertFalse(new File(database, "luna").exists());
        assertEquals("6", config());
    }

    @Test
    public void aConnectionThatDropsInsideABrandFileFailsTheSyncAndKeepsNoPartOfIt() throws Exception {
        try (ServerSocket dropping = new ServerSocket(0)) {
            MyController.SERVERADDRESS = "127.0.0.1";
            MyController.SERVERPORT = dropping.getLocalPort();
            // This thread reads the client's long, then sends a long of 100, the name "luna", a
            // length of 100 and only 12 bytes before closing, so the client hits end of stream
            // inside the file.
            new Thread(() -> {
                try (Socket socket = dropping.accept()) {
                    new DataInputStream(socket.getInputStream()).readLong();
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    out.writeLong(100);
                    out.writeUTF("luna");
                    out.writeLong(100);
                    out.write("luna;luna_1;".getBytes("UTF-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
            syncFromMenu(Robolectric.buildActivity(ContainerActivity.class).setup().get());
        }
        assertEquals("Error in connection", ShadowToast.getTextOfLatestToast());
        // No partial luna.txt is kept, and the version stays 0.
        assertFalse(new File(database, "luna/luna.txt").exists());
        assertEquals("0", config());
    }

    @Test
    public void aBrandFileOrImageThatCannotBeCreatedFailsTheSync() throws Exception {
        serve("luna", 3);
        server = Catalogue.startSyncServer(folder.getRoot());
        ContainerActivity launcher = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        for (String name : new String[] {"luna/luna.txt", "luna/luna_1.png"}) {
            File blocked = new File(database, name);
            // A directory where the file belongs makes creating it fail.
            blocked.mkdirs();
            // Cleared so the assertion sees only this round's toast.
            ShadowToast.reset();
            syncFromMenu(launcher);
            assertEquals("Error in connection", ShadowToast.getTextOfLatestToast());
            assertEquals("0", config());
            // Removes the block, so the next round fails only on the image.
            blocked.delete();
        }
    }

    @Test
    public void withNoServerTheErrorShowsAndTheGridShowsWhatIsStored() throws Exception {
        // luna holds only its logo line, so it is listed without products.
        Catalogue.writeBrand("luna");
        try (ServerSocket closed = new ServerSocket(0)) {
            MyController.SERVERADDRESS = "127.0.0.1";
            // The socket closes at the end of the block, so nothing listens on that port and the
            // connection is refused.
            MyController.SERVERPORT = closed.getLocalPort();
        }
        // True makes the first run start the sync on its own, without the menu.
        Catalogue.newProcess(true);
        ContainerActivity launcher = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        Catalogue.awaitSync();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Error in connection", ShadowToast.getTextOfLatestToast());
        GridView brands = launcher.findViewById(R.id.brandsGridView);
        // The stored brand still shows despite the failed sync.
        assertEquals(1, brands.getChildCount());
        assertEquals("0", config());
    }
}
