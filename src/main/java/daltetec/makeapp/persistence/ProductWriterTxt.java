/*
 * Turns products into semicolon-separated text lines in the ten-field layout the text reader
 * parses, either appending one record or replacing a file with a list. Each write call opens a new
 * FileWriter held in one field, so close closes only the latest one.
 */
package daltetec.makeapp.persistence;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import daltetec.makeapp.model.Product;

public class ProductWriterTxt implements ProductWriter {
	FileWriter writer;
	public final String SEPARATOR = ";";
	public ProductWriterTxt() {
	}
	@Override
	public void appendProduct(File fileOutput, Product product) throws IOException {
			writer = new FileWriter(fileOutput, true);
			// Each field is followed by a space and the separator, so brand Acme becomes "Acme ;";
			// the reader trims that space away.
			String toWrite = product.getBrand()+" "+SEPARATOR+product.getMyId()+" "+SEPARATOR+product.getCategory()+" "+SEPARATOR+product.getSubCategory()+" "+SEPARATOR+product.getName()+" "+SEPARATOR+product.getPrice()+" "+SEPARATOR+product.getDescription()+" "+SEPARATOR+product.getLongDescription()+" "+SEPARATOR+product.getImageURL()+" "+SEPARATOR+product.getVersion()+" "+SEPARATOR+"\n";
			writer.append(toWrite);
	}
	@Override
	public void writeProducts(File fileOutput, List<Product> products) throws IOException {
		// Without the append flag, FileWriter truncates the file before writing.
		writer = new FileWriter(fileOutput);
		String toWrite;
		for(Product product : products) {
			toWrite = product.getBrand()+" "+SEPARATOR+product.getMyId()+" "+SEPARATOR+product.getCategory()+" "+SEPARATOR+product.getSubCategory()+" "+SEPARATOR+product.getName()+" "+SEPARATOR+product.getPrice()+" "+SEPARATOR+product.getDescription()+" "+SEPARATOR+product.getLongDescription()+" "+SEPARATOR+product.getImageURL()+" "+SEPARATOR+product.getVersion()+" "+SEPARATOR+"\n";
			writer.write(toWrite);
		}
		
	}
	@Override
	public void close() throws IOException {
		// Closing flushes the buffered text to the file.
		writer.close();
	}
}
