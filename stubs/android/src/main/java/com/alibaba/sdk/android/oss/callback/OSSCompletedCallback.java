/* Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.callback): the outcome of an asynchronous request. Not the vendor's code. */
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OSSCompletedCallback<Request, Result> {
    void onSuccess(Request request, Result result);

    /** Exactly one of clientException and serviceException is non-null. */
    void onFailure(Request request, ClientException clientException, ServiceException serviceException);
}
