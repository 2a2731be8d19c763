/*
 * Writes a version number as one text line to the given stream.
 */
package daltetec.makeapp.persistence;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

public class ConfigWriterTxt implements ConfigWriter {
	public final String SEPARATOR = ";";
	private PrintWriter output;
	
	public ConfigWriterTxt(OutputStream outputStream) {
		output = new PrintWriter(outputStream);
	}

	@Override
	public void writeState(long state) throws IOException {
		// Output stays buffered in the PrintWriter until close flushes it.
		output.println(state);
	}

	@Override
	public void close() {
		output.close();
	}
}
