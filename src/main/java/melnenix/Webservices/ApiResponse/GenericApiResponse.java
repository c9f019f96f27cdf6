package melnenix.Webservices.ApiResponse;

/**
 * Base of every parsed backend envelope: ApiResponse on success, ApiErrorResponse on error,
 * and the models the backend returns directly. code is the envelope's meta.code (0 when never set).
 */
public class GenericApiResponse
{
    /**
     * Protected, so that subclasses and the deserialisers of this package can set it.
     */
    protected int code;

    public int getCode() {
        return code;
    }
}
