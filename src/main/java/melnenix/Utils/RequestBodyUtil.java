package melnenix.Utils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Request bodies that stream their content instead of holding it in memory.
 */
public class RequestBodyUtil {

    /**
     * A body of the given type that copies the stream to the connection as it is written. The
     * length is unknown (-1), so the upload is chunked; the stream is closed once written, and the
     * body can be written only once.
     */
    public static RequestBody create(final MediaType mediaType, final InputStream inputStream) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                // When mediaType is null, OkHttp sends no Content-Type for this body.
                return mediaType;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Closing the Okio source also closes inputStream, even when writeAll fails
                // partway.
                try (Source source = Okio.source(inputStream)) {
                    sink.writeAll(source);
                }
            }
        };
    }
}
