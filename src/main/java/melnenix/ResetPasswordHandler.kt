/*
 * Reports the outcome of a password reset request. An ApiErrorResponse body is forwarded with its
 * own error and message. Otherwise a non-null body with non-null data counts as success and
 * onSuccess(null) is called, while a missing body or missing data becomes unknownError. Transport
 * failures are reported as serverError.
 */
package melnenix

import android.util.Log

import melnenix.TestModule.Model.Exceptions.QSApiException
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.QSApiError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResetPasswordHandler(private val iCompletionHandler : IApiCompletionHandler<*>) :
    Callback<GenericApiResponse> {

    override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
        if (response.body() is ApiErrorResponse) {
            val errorResponse = response.body() as ApiErrorResponse?

            iCompletionHandler.onError(errorResponse!!.error,errorResponse.message,null)
        }
        else  {
            // A body that is not an ApiErrorResponse is cast to ApiResponse, so a body of another
            // type would throw here.
            val apiResponse = response.body() as ApiResponse<*>?

            if (apiResponse != null &&
                (response.body() as ApiResponse<*>).data != null) {
                Log.d(QOSI.TAG, "successfully reset password")
                iCompletionHandler.onSuccess(null)
            }
            else
                iCompletionHandler.onError(QSApiError.unknownError,"error occured : `data` object is null",null)
        }

    }

    /**
     * Transport failures log, print a stack trace and report a server error to the completion
     * handler through onError.
     */
    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
        Log.e(QOSI.TAG, "error while trying to reset password :" + t.message)
        try {
            throw QSApiException(QSApiError.serverError, t.message)
        } catch (e: QSApiException) {
            e.printStackTrace()
        }
        // A null exception message is sent as an empty string.
        iCompletionHandler.onError(QSApiError.serverError, t.message ?: "", null)

    }
}
