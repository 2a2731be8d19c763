package daltetec.makeapp.persistence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Txt implementation of {@link ConfigReader}. Only reads the most recent version, stored on the first line.
 */
public class ConfigReaderTxt implements ConfigReader {
	public final String SEPARATOR = ";";
	private BufferedReader input;
	public ConfigReaderTxt(InputStream inputStream) {
				input = new BufferedReader(new InputStreamReader(inputStream));
	}
	@Override
	public long readLastVersion() throws IOException {
		// Only the first line is read. An empty stream makes readLine return null, and any
		// non-integer text makes parseLong throw.
		String line = input.readLine().trim();
		return Long.parseLong(line);
	}

	@Override
	public void close() throws IOException {
		input.close();
	}

}
