/*
 * Lists the ways a test can fail, and fromErrorCode maps numeric status codes onto these values,
 * with codes 100 to 299 counting as no error.
 */
package melnenix.TestModule.Model.Exceptions

enum class QSTestError {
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
    missingFileToUpload,
    wrongView;

    companion object {
        @JvmStatic
        fun fromErrorCode(code: Int):QSTestError?{
            // Codes 100..299 are not errors
            if(100 <= code && code <= 299)
                return null

            // Only 400, 401, 403, 404 and 500 get their own value; any other code outside
            // 100..299, such as 502 or 0, becomes unknownError.
            return when(code){
                400 -> QSTestError.wrongRequest
                401 -> QSTestError.unauthorized
                403 -> QSTestError.forbidden
                404 -> QSTestError.notFound
                500 -> QSTestError.serverError
                else -> QSTestError.unknownError
            }
        }
    }
}
