package daltetec.makeapp.persistence;

import java.io.IOException;

/**
 * Used to write Configuration data.
 *
 */
public interface ConfigWriter {
	/**
	 * Writes to config file current version
	 * @param state version number
	 * @throws IOException
	 */
	public void writeState(long state) throws IOException;
	/**
	 * Close streams.
	 */
	public void close();
}
