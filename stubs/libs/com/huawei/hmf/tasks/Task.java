// Stand-in for Huawei HMS tasks (not served here): the outcome of an HMS call, already complete
// when it is made: a result, or the exception that made it fail. Listeners are called on the
// main looper.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<TResult>
{
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception)
    {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener)
    {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public boolean isSuccessful()
    {
        return exception == null;
    }

    public TResult getResult()
    {
        return result;
    }

    public Exception getException()
    {
        return exception;
    }
}
