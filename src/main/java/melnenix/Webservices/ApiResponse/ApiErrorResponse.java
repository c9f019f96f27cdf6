/*
 * Error form of an API response: a message and a QSApiError value beside the status code inherited
 * from GenericApiResponse.
 */
package melnenix.Webservices.ApiResponse;

import melnenix.Webservices.QSApiError;

public class ApiErrorResponse extends GenericApiResponse
{
    protected String message = "ko";

    private QSApiError error;

    public ApiErrorResponse(int code, String message, QSApiError error) {
        this.message = message;
        this.code = code;
        this.error = error;
    }

    /**
     * Used when only a message is known: the error becomes unknownError and the code keeps its
     * inherited value.
     */
    public ApiErrorResponse(String message) {
        this.message = message;
        this.error = QSApiError.unknownError;
    }

    public QSApiError getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
