/*
 * Unwraps Retrofit responses: the delegate parses the body into a QSResponseBody envelope, and
 * convert returns only its content, so callers receive T directly.
 */
package melnenix.Webservices.Converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Converter;

public class QSDataConverter<T> implements Converter<ResponseBody, T> {
    final Converter<ResponseBody, QSResponseBody<T>> delegate;

    /**
     * The constructor is package-private, so only code in this package can create the converter.
     */
    QSDataConverter(Converter<ResponseBody, QSResponseBody<T>> delegate) {
        this.delegate = delegate;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        return delegate.convert(value).getContent();
    }
}
