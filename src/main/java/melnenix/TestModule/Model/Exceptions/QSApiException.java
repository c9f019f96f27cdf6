/*
 * Checked exception that carries a QSApiError, which callers read back with getQsApiError.
 */
package melnenix.TestModule.Model.Exceptions;

import melnenix.Webservices.QSApiError;

public class QSApiException extends Exception {

    QSApiError qsApiError;

    public QSApiError getQsApiError() {
        return qsApiError;
    }

    /**
     * With no message, getMessage returns null.
     */
    public QSApiException(QSApiError qsApiError)
    {
        this.qsApiError = qsApiError;
    }

    public QSApiException(QSApiError qsApiError, String message)
    {
        super(message);
        this.qsApiError = qsApiError;
    }
}
