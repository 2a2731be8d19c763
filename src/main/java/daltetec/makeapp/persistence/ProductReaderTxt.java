/*
 * Parses product records from a text stream, one record per line, each split on semicolons into
 * ten trimmed fields that end in a numeric version, and returns them in file order. getProducts
 * creates the reader that close later closes, so close needs a prior getProducts call.
 */
package daltetec.makeapp.persistence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import daltetec.makeapp.model.Product;

public class ProductReaderTxt implements ProductReader {
	BufferedReader input;
	public final String SEPARATOR = ";";
	public ProductReaderTxt() {
	}
	@Override
	public List<Product> getProducts(InputStream inputStream) throws IOException {
		input = new BufferedReader(new InputStreamReader(inputStream));
		List<Product> result = new ArrayList<Product>();
		String line;
		while((line = input.readLine()) != null) {
			// StringTokenizer skips empty tokens, so a field left empty between two separators
			// shifts later fields left; fewer than ten tokens makes nextToken throw
			// NoSuchElementException.
			StringTokenizer stk = new StringTokenizer(line, SEPARATOR);
			//TODO: handle missing strings in File.txt format!
			String brand = stk.nextToken().trim();
			String id = stk.nextToken().trim();
			String category = stk.nextToken().trim();
			String subCategory = stk.nextToken().trim();
			//TODO: internationalize name, description, longDescription.
			String name = stk.nextToken().trim();
			String price = stk.nextToken().trim();
			String description = stk.nextToken().trim();
			String longDescription = stk.nextToken().trim();
			String imageUrl = stk.nextToken().trim();
			// A non-numeric version throws NumberFormatException, ending the whole read.
			Long versionLong = Long.parseLong(stk.nextToken().trim());
			Product product = new Product(brand, id, category, subCategory, name, price, description, longDescription, imageUrl, versionLong);
			result.add(product);
		}
		return result;
	}

	@Override
	public void close() throws IOException {
		input.close();
	}
	
}
