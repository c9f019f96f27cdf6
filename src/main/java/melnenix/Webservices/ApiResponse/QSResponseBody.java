package melnenix.Webservices.ApiResponse;

/**
 * Backend envelope {"meta": {...}, "content": ...} parsed by Gson, keeping the content as T.
 */
public class QSResponseBody<T>
{
    /**
     * Only content is mapped; the meta part is not kept here. Null when the reply has none.
     */
    private T content;

    public T getContent() {
        return content;
    }
}
