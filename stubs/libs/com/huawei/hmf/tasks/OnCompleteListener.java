// Stand-in for Huawei HMS tasks (not served here): told when a Task completes.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult>
{
    void onComplete(Task<TResult> task);
}
