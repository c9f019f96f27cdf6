/*
 * Uploads one stored screenshot and reports the outcome through the ICompletionHandler rather than
 * the return value. It decodes the file under root's _QOSI_Screenshots folder, re-encodes it as
 * PNG and posts it as a multipart part to the cycle/screenshots service. call returns -1 on both
 * of its paths. The upload finishes later on the Retrofit callback. A 200 response deletes the
 * local file and reports success. Any other response, a transport failure or an undecodable file
 * reports an error, and the bitmap is recycled once the callback has run.
 */
package melnenix.Collector

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import java.io.ByteArrayOutputStream
import java.util.concurrent.Callable

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.Utils.MyUtils
import melnenix.Webservices.APIServices.QSCollectorApiService
import melnenix.Webservices.ApiResponse.ApiResponseDeserialiser
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.ServiceGenerator

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ScreenshotCallable( private val root: String,
                               private val filename: String,
                               private val delegate: ICompletionHandler<Int>
) : Callable<Long> {
    override fun call(): Long {
        val options = BitmapFactory.Options()
        // ARGB_8888 keeps full colour and alpha for the lossless PNG re-encoding below.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        // decodeFile yields null when the file is missing or unreadable; that case is reported
        // through delegate without an upload.
        val sentBitmap = BitmapFactory.decodeFile("$root/_QOSI_Screenshots/$filename", options)
        if (sentBitmap == null) {
            Log.d(QSDataCollector.TAG, "could not decode screenshot $filename")
            delegate.onError(QSTestError.unknownError, "could not decode screenshot $filename", null)
            return -1L
        }
        // A new service is built on each call, bound to the cycle/screenshots path with the shared
        // authenticator and the API response deserialiser.
        val service: QSCollectorApiService = ServiceGenerator.createService(QSCollectorApiService::class.java, "cycle/screenshots",
            ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java

        )
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 is ignored for this format.
        sentBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val data = baos.toByteArray()
        val mediaType: MediaType? = MediaType.parse("image/png")
        val photo = RequestBody.create(mediaType, data)
        // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied by
        // toByteArray.
        baos.close()
        // The image travels as the web_screenshot part under its own filename, with a second part
        // holding the literal text name.
        val call = service.sendScreenshots(
            MultipartBody.Part.createFormData("web_screenshot", filename, photo),
            RequestBody.create(MediaType.parse("multipart/form-data"), "name")
        )

        // enqueue returns at once, so the callback runs after call has already returned -1.
        call.enqueue(object : Callback<GenericApiResponse> {
            override fun onResponse(
                call: Call<GenericApiResponse>?,
                apiResponse: Response<GenericApiResponse>?
            ) {
                // Only code 200 counts as success; any other code, such as 201, goes to the error
                // branch and is reported as unauthorized with the response message.
                if (apiResponse != null && apiResponse.code() == 200) {
                    // The local file is removed only after a confirmed upload; the logged flag
                    // shows whether deletion worked, and success is reported either way.
                    val deleted: Boolean = MyUtils.deleteScreenshot("$root/_QOSI_Screenshots/$filename")
                    Log.d(QSDataCollector.TAG, "$filename deleted ?$deleted")
                    delegate.onSuccess(1)

                } else {
                    Log.d(QSDataCollector.TAG, "error while sending screenshot")
                    delegate.onError(QSTestError.unauthorized, apiResponse?.message(),null)
                }
                // The bitmap stays captured by this callback until a response arrives, so it is
                // recycled here and in onFailure, once per upload.
                sentBitmap.recycle()
            }

            override fun onFailure(call: Call<GenericApiResponse>?, t: Throwable?) {
                // Transport failures such as a missing network land here and are reported as
                // unknownError; the throwable's message may be null.
                Log.d(QSDataCollector.TAG, "FAILURE =>" + t?.message)
                delegate.onError(QSTestError.unknownError, t?.message,null)
                sentBitmap.recycle()
            }
        })
        // This is the same value as on the decode-failure path, so the return cannot tell outcomes
        // apart and only delegate carries the result.
        return -1L
    }

}
