package melnenix.Webservices.APIServices;

import melnenix.Webservices.QSApiError;

/**
 * Outcome of a backend call: onSuccess with the result, or onError with the error category, a
 * message and optional extra data.
 */
public interface IApiCompletionHandler<T> {

    void onSuccess(T result);

    /**
     * Java declares no nullness here, so Kotlin implementations take each parameter as nullable,
     * as UpdateTicketHandler does.
     */
    void onError(QSApiError error, String message, Object data);
}
