/*
 * Exercises MyController directly on a fresh instance per test: config.txt versions, history
 * replacement and persistence, case-insensitive brand lookup with the logo split off, and how the
 * sync readers treat entry names that resolve outside the database folder.
 */
package daltetec.makeapp.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import daltetec.makeapp.Catalogue;
import daltetec.makeapp.model.Brand;
import daltetec.makeapp.model.Product;

/** The controller's rules: config, history, brand lookup and where synced files may land. */
@RunWith(RobolectricTestRunner.class)
public class MyControllerTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        Catalogue.newProcess(false);
        context = Catalogue.context();
    }

    private static Product product(String id, String name) {
        // Fixed fields, so only the id and name differ between products.
        return new Product("luna", id, "viso", "cipria", name, "9,90", "breve", "lunga", "luna.png", 1L);
    }

    @Test
    public void firstStartWritesVersionZeroAndAnUpdatedVersionIsReadBack() throws Exception {
        MyController controller = MyController.getInstance(context);
        assertEquals(0, controller.getMyState());
        // The first start writes version "0" to config.txt, with no trailing newline.
        assertEquals("0", new String(Files.readAllBytes(new File(context.getFilesDir(), "config.txt").toPath())));

        controller.updateConfigFile(42);
        // readFromConfig rereads the file, so the state shows what was written.
        controller.readFromConfig();
        assertEquals(42, controller.getMyState());
    }

    @Test
    public void historyReplacesAProductSeenBeforeInMemoryAndOnFile() throws Exception {
        MyController controller = MyController.getInstance(context);
        controller.addHistory(product("luna_1", "Cipria"));
        controller.addHistory(product("luna_2", "Mascara"));
        // "LUNA_1" replaces "luna_1", so ids match case-insensitively, and the new entry moves to
        // the end: the order becomes luna_2, LUNA_1.
        controller.addHistory(product("LUNA_1", "Cipria nuova"));

        assertEquals(Arrays.asList("luna_2", "LUNA_1"),
                Arrays.asList(controller.getHistory().get(0).getMyId(), controller.getHistory().get(1).getMyId()));
        Catalogue.newProcess(false);
        MyController restarted = MyController.getInstance(context);
        assertEquals(2, restarted.getHistory().size());
        // The replacement also reached the file: two entries, the second holding the new name.
        assertEquals("Cipria nuova", restarted.getHistory().get(1).getName());
    }

    @Test
    public void brandLookupIgnoresCaseTakesTheLogoOffAndKeepsTheBrand() throws Exception {
        // Versions 3, 5 and 4 in that order, after the logo line.
        Catalogue.writeBrand("luna", Catalogue.line("luna", "luna_1", "Cipria", "9", 3),
                Catalogue.line("luna", "luna_2", "Mascara", "9", 5), Catalogue.line("luna", "luna_3", "Smalto", "9", 4));
        MyController controller = MyController.getInstance(context);

        Brand brand = controller.getBrandByName("LUNA");
        // Looked up as "LUNA", yet the brand keeps its stored name "luna".
        assertEquals("luna", brand.getName());
        assertEquals("luna_logo", brand.getImmagineLogo().getMyId());
        assertEquals(3, brand.getAllProducts().size());
        // The largest version, 5, not the last line's 4.
        assertEquals(5, brand.getLastVersion());
        // A second lookup returns the same instance rather than reparsing.
        assertSame(brand, controller.getBrandByName("Luna"));
        // No rosa file exists, so the lookup gives null.
        assertNull(controller.getBrandByName("rosa"));
    }

    @Test
    public void syncedNamesOutsideTheDatabaseFolderAreSkippedInStep() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {1, 2, 3});
        out.write(new byte[] {4, 5});
        // The stream holds 3 bytes for a brand file, 2 for an image, then the marker "next".
        out.writeUTF("next");
        DataInputStream input = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        MyController controller = MyController.getInstance(context);

        // Even with the name rejected, the entry's 3 and 2 bytes must be consumed.
        controller.writeDBUpdated(input, 3L, "../evil");
        controller.downloadImage(input, 2, ".._evil");
        // Reading the marker proves both skipped entries consumed exactly their lengths, keeping
        // the stream aligned for the next entry.
        assertEquals("next", input.readUTF());
        File database = context.getDir("database", Context.MODE_PRIVATE);
        assertFalse(new File(database.getParentFile(), "evil").exists());
        // Neither name left a file beside the database folder.
        assertFalse(new File(database.getParentFile(), ".._evil.png").exists());
    }
}
