package daltetec.makeapp.persistence;

import java.io.File;
import java.io.IOException;
import java.util.List;

import daltetec.makeapp.model.Product;

/**
 * Used to write Products Data.
 *
 */
public interface ProductWriter {
	/**Given a data destination, such as a file, and objects overwrites with them its files.
	 * @param fileOutput data destination
	 * @param products objects to write
	 * @throws IOException for file(not found) problems
	 */
	public void writeProducts(File fileOutput, List<Product> products) throws IOException;
	/**Given a data destination, such as a file, and a single object append it.
	 * @param file data destination
	 * @param product object to append
	 * @throws IOException for file(not found) or input problems
	 */
	public void appendProduct(File file, Product product) throws IOException;

	/**
	 * Releases the writer opened by the most recent writeProducts or appendProduct call. Output
	 * may stay buffered until then.
	 */
	public void close() throws IOException;
}
