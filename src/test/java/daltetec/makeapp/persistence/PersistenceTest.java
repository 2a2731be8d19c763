/*
 * Round-trip tests for the text persistence formats. Products written with ProductWriterTxt to a
 * temporary file are read back with ProductReaderTxt, checking that appendProduct adds after the
 * existing lines and that writeProducts replaces them. The config test writes a version with
 * ConfigWriterTxt into memory and reads it back with ConfigReaderTxt. It also reads a hand-made
 * text whose first line is padded with spaces.
 */
package daltetec.makeapp.persistence;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import daltetec.makeapp.model.Product;

/** The product line and config file formats, as the txt readers and writers keep them. */
public class PersistenceTest {

    /**
     * Gives each test a fresh folder that is removed afterwards, so products.txt starts out empty
     * every run.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Only id and version vary, and the name is built from the id, so product("b", 2) is named
     * "Cipria b", as the field check expects.
     */
    private static Product product(String id, long version) {
        return new Product("luna", id, "viso", "cipria", "Cipria " + id, "9,90", "breve", "lunga e piena", "luna.png",
                version);
    }

    /**
     * The reader is closed only after getProducts has returned the full list.
     */
    private static List<Product> read(File file) throws Exception {
        ProductReader reader = new ProductReaderTxt();
        List<Product> products = reader.getProducts(new FileInputStream(file));
        reader.close();
        return products;
    }

    @Test
    public void productLinesRoundTripAppendAndOverwrite() throws Exception {
        File file = folder.newFile("products.txt");
        ProductWriter writer = new ProductWriterTxt();
        writer.writeProducts(file, Arrays.asList(product("a", 1), product("b", 2)));
        writer.close();
        // The same writer is used again after close, so the test needs close to leave it usable
        // for later calls.
        writer.appendProduct(file, product("c", 3));
        writer.close();

        List<Product> products = read(file);
        assertEquals(3, products.size());
        // Index 1 holds "b" only if lines come back in the order they were written.
        Product b = products.get(1);
        assertEquals(Arrays.asList("luna", "b", "viso", "cipria", "Cipria b", "9,90", "breve", "lunga e piena", "luna.png"),
                Arrays.asList(b.getBrand(), b.getMyId(), b.getCategory(), b.getSubCategory(), b.getName(), b.getPrice(),
                        b.getDescription(), b.getLongDescription(), b.getImageURL()));
        assertEquals(2L, (long) b.getVersion());
        assertEquals("c", products.get(2).getMyId());

        // Reading back a single product proves the earlier three lines were replaced, not appended
        // to.
        writer.writeProducts(file, Arrays.asList(product("d", 4)));
        writer.close();
        assertEquals(1, read(file).size());
    }

    @Test
    public void configKeepsTheLastVersionOnItsFirstLine() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ConfigWriter writer = new ConfigWriterTxt(out);
        // This value is larger than an int can hold, so a reader or writer that cut it to an int
        // would fail the check.
        writer.writeState(1234567890123L);
        writer.close();

        ConfigReader reader = new ConfigReaderTxt(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(1234567890123L, reader.readLastVersion());
        // Only the first line counts and its spaces are trimmed: " 7 " gives 7, and the 9 on the
        // next line is ignored.
        assertEquals(7, new ConfigReaderTxt(new ByteArrayInputStream(" 7 \n9\n".getBytes())).readLastVersion());
    }
}
