package melnenix.TestModule.Interfaces;

import melnenix.TestModule.Model.Exceptions.QSTestError;

/**
 * Result callback of an asynchronous framework operation: exactly one of the two methods is
 * called when the operation ends.
 */
public interface ICompletionHandler<T> {
    /**
     * Called once, when the operation succeeds, with its result.
     */
    void onSuccess(T data);

    /**
     * The error says which failure ended the operation; message and data give the details.
     */
    void onError(QSTestError error, String message, Object data);
}
