package com.peltanix.module_network.factory;

/**
 * A typed call of the server API, returned by API interface methods. The server wraps every answer
 * in an envelope {"httpStatus": int, "msg": string, "data": ...}; an ApiCall hands over only data,
 * decoded to T, and turns a non-200 httpStatus or a network failure into an {@link ApiException}.
 * The Retrofit instance needs {@link ApiCallAdapterFactory} to return this type. A method annotated
 * with {@link com.peltanix.module_network.annotation.RetryCount} retries retryable failures first.
 * Each execute or enqueue sends the request anew, so one ApiCall may be run again (e.g. to refresh).
 */
public interface ApiCall<T> {
    /** Sends the request on the calling thread (not the main thread) and returns data. */
    T execute() throws ApiException;

    /**
     * Sends the request in the background; the callback runs on Retrofit's callback executor (the
     * main thread for ApiUtil's instance), once, with either the data or the final failure.
     */
    void enqueue(Callback<T> callback);

    interface Callback<T> {
        void onSuccess(T data);

        void onError(ApiException e);
    }
}
