package daltetec.makeapp.persistence;

import java.io.IOException;

/**
 * Used to read Configuration data.
 *
 */
public interface ConfigReader {

	/**
	 * Reads the config file and returns the last version from which an app was created.
	 * @return version from which last app was built.
	 * @throws IOException
	 */
	public long readLastVersion() throws IOException;

	/**
	 * Close and release streams.
	 */
	public void close() throws IOException;
}
