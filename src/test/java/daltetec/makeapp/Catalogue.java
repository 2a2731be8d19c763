/*
 * Test helper for the Robolectric tests. newProcess clears the static controller and the
 * fragment's first-run flag through reflection, so the next getInstance rereads the files. line,
 * writeBrand and writeImage lay out brand files and PNGs under the app's "database" directory.
 * startSyncServer launches the sync server as a separate JVM and points the controller's static
 * address and port at it, and awaitSync drives the main looper until the progress dialog closes.
 */
package daltetec.makeapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import daltetec.makeapp.activity.BrandsFragment;
import daltetec.makeapp.activity.R;
import daltetec.makeapp.controller.MyController;

/** Test helper: writes brand files and images where MyController reads them, and resets the app's statics. */
public final class Catalogue {

    private Catalogue() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new process: no controller yet, and the next BrandsFragment is the first one. */
    public static void newProcess(boolean firstExecution) throws Exception {
        // With the singleton cleared, the next MyController.getInstance(context) builds a fresh
        // controller that rereads config, history, favourites and brands from disk.
        setStatic(MyController.class, "instance", null);
        // True makes the next BrandsFragment behave as on a first run: the start tests expect it
        // to show the progress dialog, start the sync and open StartActivity.
        setStatic(BrandsFragment.class, "firstExecution", firstExecution);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Renaming either static makes getDeclaredField throw, so every test fails in setUp.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** One product line in the brand file format. */
    public static String line(String brand, String id, String name, String price, long version) {
        return brand + ";" + id + ";viso;fondotinta;" + name + ";" + price + ";breve;" + "lunga descrizione di " + name
                + ";http://img;" + version;
    }

    /** Writes getDir("database")/brand/brand.txt: a logo line, then the given product lines. */
    public static File writeBrand(String brand, String... lines) throws IOException {
        // The first line is the brand's logo entry (id brand_logo, version 1); the controller
        // takes the first product as the logo, so it is not counted among the products.
        StringBuilder text = new StringBuilder(line(brand, brand + "_logo", "logo", "0", 1) + "\n");
        for (String l : lines) {
            text.append(l).append("\n");
        }
        File file = new File(brandDir(brand), brand + ".txt");
        write(file, text.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Writes getDir("database")/brand/id.png. */
    public static void writeImage(String brand, String id) throws IOException {
        write(new File(brandDir(brand), id + ".png"), png());
    }

    public static File brandDir(String brand) {
        return new File(context().getDir("database", Context.MODE_PRIVATE), brand);
    }

    public static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 20x10 blank RGB image, so the bytes decode as a real bitmap. SyncTest compares these
        // bytes with the downloaded file, so encoding must give the same bytes on each call.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    public static void write(File file, byte[] bytes) throws IOException {
        // Creates the brand directory first, since FileOutputStream does not create missing
        // parents.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /**
     * Starts stubs/SyncServer.java on a free localhost port serving the folder, and points
     * MyController at it.
     */
    public static Process startSyncServer(File folder) throws IOException {
        // Port "0" lets the server pick a free port. stderr is merged into stdout, so the first
        // output line is what gets read below.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SyncServer.java", "0",
                folder.getPath()).redirectErrorStream(true).start();
        String first = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        MyController.SERVERADDRESS = "127.0.0.1";
        // The port is taken as the last space-separated word of the first line; a line ending in "
        // 54321" gives 54321.
        MyController.SERVERPORT = Integer.parseInt(first.substring(first.lastIndexOf(' ') + 1));
        return server;
    }

    /** Runs the main looper until the sync's progress dialog has gone. */
    public static void awaitSync() throws InterruptedException {
        // Bounded at 400 rounds of 50 ms, about 20 seconds. A dialog must already have been shown,
        // since getLatestDialog is dereferenced.
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            // Idling the main looper runs the sync's posted completion, which is what dismisses
            // the dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static boolean isLauncherIcon(ImageView image) {
        // Compares the resource id the drawable was created from, so any real bitmap counts as not
        // the icon.
        return shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.ic_launcher;
    }
}
