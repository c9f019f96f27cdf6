/*
 * Tracks a batch of screenshot uploads through QSDataCollector's shared counters. Each upload,
 * successful or not, increments nbSent. Once nbSent reaches nbToSend, the screenshot delegate is
 * told the batch finished, with an error if any upload failed. Every callback sets the caller's
 * isSent flag to true.
 */
package melnenix.Collector

import kotlin.jvm.internal.Ref
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError

class ScreenshotCompletionHandler(private val isSent: Ref.BooleanRef) : ICompletionHandler<Int> {
    override fun onSuccess(data: Int) {
        // Each successful upload is reported to the delegate as one result before the counters are
        // checked.
        QSDataCollector.delegateForScreenshotsSending?.didUploadResults(1)
        QSDataCollector.nbSent++
        if (QSDataCollector.nbSent >= QSDataCollector.nbToSend) {
            isSent.element = true
            if(QSDataCollector.sendingScreenshotFailed) QSDataCollector.delegateForScreenshotsSending?.didFinishedWithError("some error occured while sending screenshots")
            else QSDataCollector.delegateForScreenshotsSending?.didFinished()
        }
        else isSent.element = true
    }

    override fun onError(e: QSTestError?, message: String?, data: Any?) {
        // The failure flag is never cleared here, so a later success that closes the batch still
        // ends it with an error.
        QSDataCollector.sendingScreenshotFailed = true
        QSDataCollector.nbSent++
        if (QSDataCollector.nbSent >= QSDataCollector.nbToSend) {
            QSDataCollector.delegateForScreenshotsSending?.didFinishedWithError("some error occured while sending screenshots")
            isSent.element = true
        } else isSent.element = true
    }
}
