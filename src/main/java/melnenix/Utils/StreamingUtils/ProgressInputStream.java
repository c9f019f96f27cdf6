/*
 * Wraps another input stream and counts calls to read() in totalSize. InputStream's inherited bulk
 * reads loop over read(), so they pass through this count too.
 */
package melnenix.Utils.StreamingUtils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class ProgressInputStream extends InputStream {

	public ProgressInputStream(InputStream is, Context context) {
        Objects.requireNonNull(is);
        wrappedStream = is;
    }

	private InputStream wrappedStream;
	private int totalSize=0;

	@Override
	public int read() throws IOException {
    	totalSize++;
		return wrappedStream.read();
	}

	@Override
	public void close() throws IOException {
		wrappedStream.close();
	}

}
