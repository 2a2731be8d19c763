package daltetec.makeapp.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import daltetec.makeapp.model.Product;

/**
 * Used to read Products Data.
 *
 */
public interface ProductReader {
	/**Given a data source, such as a file, and interpreting its objects, write ArrayList<Product> products.
	 * @param inputStream data source
	 * @return ArrayList<Product> products
	 * @throws IOException for file(not found) or input(format) problems
	 */
	public List<Product> getProducts(InputStream inputStream) throws IOException;
	/**
	 * Releases the reader opened by getProducts, so call it after getProducts.
	 */
	public void close() throws IOException;
		
}
