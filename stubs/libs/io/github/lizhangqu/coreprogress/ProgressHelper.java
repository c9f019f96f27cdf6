// Stand-in for coreprogress (io.github.lizhangqu.coreprogress, not served here): wraps an okhttp
// request body so that the listener hears of the bytes as they are written to the connection.
package io.github.lizhangqu.coreprogress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public final class ProgressHelper
{
    private ProgressHelper()
    {
    }

    public static RequestBody withProgress(final RequestBody requestBody, final ProgressUIListener listener)
    {
        return new RequestBody()
        {
            @Override
            public MediaType contentType()
            {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() throws IOException
            {
                return requestBody.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException
            {
                final long totalBytes = contentLength();
                final long startNs = System.nanoTime();
                listener.start(totalBytes);
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink)
                {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException
                    {
                        super.write(source, byteCount);
                        written += byteCount;
                        float seconds = (System.nanoTime() - startNs) / 1e9f;
                        listener.changed(written, totalBytes,
                                totalBytes > 0 ? (float) written / totalBytes : 0f,
                                seconds > 0 ? written / seconds : 0f);
                    }
                });
                requestBody.writeTo(counting);
                counting.flush();
            }
        };
    }
}
