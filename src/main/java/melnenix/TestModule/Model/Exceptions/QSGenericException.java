/*
 * Checked exception that carries a QSGenericError, which callers read back with getQsGenericError.
 */
package melnenix.TestModule.Model.Exceptions;

public class QSGenericException extends Exception {


    private QSGenericError qsGenericError;

    public QSGenericError getQsGenericError() { return qsGenericError; }


    /**
     * Built without a message, so getMessage returns null and only the error object describes the
     * failure.
     */
    public QSGenericException(QSGenericError qsGenericError)
    {
        this.qsGenericError = qsGenericError;
    }

    public QSGenericException(QSGenericError qsGenericError, String message)
    {
        super(message);
        this.qsGenericError = qsGenericError;
    }

    public QSGenericException(int code, String message)
    {
        super(message);
    }
}
