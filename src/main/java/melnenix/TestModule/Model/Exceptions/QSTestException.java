/*
 * Checked exception that carries a QSTestError, which callers read back with getQsTestError.
 */
package melnenix.TestModule.Model.Exceptions;

public class QSTestException extends Exception {


    private QSTestError qsTestError;

    public QSTestError getQsTestError() { return qsTestError; }


    /**
     * Built without a message, so getMessage returns null and only the error object describes the
     * failure.
     */
    public QSTestException(QSTestError qsTestError)
    {
        this.qsTestError = qsTestError;
        
    }

    public QSTestException(QSTestError qsTestError, String message)
    {
        super(message);
        this.qsTestError = qsTestError;
    }

    public QSTestException(int code, String message)
    {
        super(message);
    }
}
