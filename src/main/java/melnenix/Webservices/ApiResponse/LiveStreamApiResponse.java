package melnenix.Webservices.ApiResponse;

/**
 * Reply of the live stream lookup (QSLiveStreamingApi): the address of the stream to play.
 */
public class LiveStreamApiResponse
{
    /**
     * Null when the reply has no url field, since Gson leaves the field unset.
     */
    public String url;
}
