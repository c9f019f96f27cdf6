/*
 * Lists the error kinds the web-service layer reports, and maps HTTP status codes onto them.
 */
package melnenix.Webservices

import kotlin.jvm.JvmStatic

enum class QSApiError {
    cannotCreateURL,
    wrongActionType,
    missingActionExtra,
    notConnected,
    wrongRequest,
    unauthorized,
    forbidden,
    notFound,
    failedDuringTest,
    serverError,
    unknownError,
    initialisationFailed,
    missingAttribute,
    conflict;

    companion object {
        @JvmStatic
        fun fromErrorCode(errorCode: Int): QSApiError? {
            // Codes 100 to 299 count as success and give null, so callers must handle null; any
            // unlisted code, such as 502, becomes unknownError.
            return when (errorCode) {
                in 100..299 -> null;
                400 -> wrongRequest
                401 -> unauthorized
                403 -> forbidden
                404 -> notFound
                409 -> conflict
                500 -> serverError
                else -> unknownError
            }
        }
    }
}
