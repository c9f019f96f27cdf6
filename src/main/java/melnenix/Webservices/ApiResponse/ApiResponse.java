/*
 * Success form of an API response, wrapping a payload of any type with the inherited status code;
 * the deserialisers compare incoming codes with SUCCESS_CODE to pick this form.
 */
package melnenix.Webservices.ApiResponse;

public class ApiResponse<T> extends GenericApiResponse
{
    public static final int SUCCESS_CODE = 200;

    private T data = null;

    public ApiResponse(int code, T data) {
        this.data = data;
        this.code = code;
    }

    public ApiResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiResponse{" +
                "data=" + data +
                '}';
    }
}
