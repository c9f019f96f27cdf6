package melnenix.SystemMetrics.Interfaces;

/**
 * Told each time an upload step has finished, with the value the uploader reports.
 */
public interface IProgressResult<T> {

    /**
     * May be called many times per batch, once per finished step, before the final call.
     */
    void didUploadResults(T value);

    /** Told once the whole batch is uploaded. */
    void didFinished();

    /** Told once the whole batch has ended with at least one failed upload. */
    void didFinishedWithError(String message);
}
