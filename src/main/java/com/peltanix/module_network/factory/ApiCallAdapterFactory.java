/*
 * Adapts Retrofit calls to ApiCall. get accepts only ApiCall return types, reads T and any
 * RetryCount, and builds an Adapter whose responseType makes the converter decode the whole
 * Envelope<T>. adapt wraps each Retrofit Call in a RetryingCall, which clones it for every
 * attempt, unwraps the envelope, maps each throwable to an ApiException and tries again while the
 * failure is retryable and retries remain. Nothing mutable is shared between calls; each
 * RetryingCall keeps only final fields.
 */
package com.peltanix.module_network.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.MalformedJsonException;
import com.peltanix.module_network.annotation.RetryCount;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets Retrofit interface methods return {@link ApiCall}. The converter decodes the whole envelope
 * {"httpStatus","msg","data"} with data typed as the method's T; the call then hands over data, or
 * fails with an {@link ApiException}. Failures that {@link ApiException#isRetryable()} (network
 * failures and server errors, code 500 and above) are sent again at once, up to the method's
 * {@link RetryCount} more times; other failures, and methods without that annotation, are not.
 * Callbacks of enqueue run on the Retrofit instance's callback executor, or on OkHttp's thread when
 * it has none.
 */
public final class ApiCallAdapterFactory extends CallAdapter.Factory {
    private ApiCallAdapterFactory() {
    }

    public static ApiCallAdapterFactory create() {
        return new ApiCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit ask the next factory, so methods returning Call<...> keep
        // their usual adapter.
        if (getRawType(returnType) != ApiCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("ApiCall return type must be parameterized as ApiCall<Foo>");
        }
        // Resolves a wildcard to its bound, so ApiCall<? extends List<Foo>> decodes data as
        // List<Foo>.
        Type dataType = getParameterUpperBound(0, (ParameterizedType) returnType);
        int retries = 0;
        for (Annotation annotation : annotations) {
            if (annotation instanceof RetryCount) {
                retries = ((RetryCount) annotation).value();
            }
        }
        // Rejected when Retrofit first parses the method, before any request is sent.
        if (retries < 0) {
            throw new IllegalArgumentException("@RetryCount must not be negative: " + retries);
        }
        return new Adapter<>(dataType, retries, retrofit.callbackExecutor());
    }

    /** The server's answer as Gson reads it; httpStatus is boxed so that a missing one shows. */
    static final class Envelope<T> {
        Integer httpStatus;
        String msg;
        T data;
    }

    private static final class Adapter<T> implements CallAdapter<Envelope<T>, ApiCall<T>> {
        private final Type envelopeType;
        private final int retries;
        private final Executor callbackExecutor;

        Adapter(Type dataType, int retries, Executor callbackExecutor) {
            // For example, a data type of List<Article> gives Envelope<List<Article>>, which the
            // Gson converter decodes.
            this.envelopeType = TypeToken.getParameterized(Envelope.class, dataType).getType();
            this.retries = retries;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public Type responseType() {
            return envelopeType;
        }

        @Override
        public ApiCall<T> adapt(Call<Envelope<T>> call) {
            return new RetryingCall<>(call, retries, callbackExecutor);
        }
    }

    private static final class RetryingCall<T> implements ApiCall<T> {
        /** Never sent itself: every attempt sends a clone, since a Retrofit Call runs only once. */
        private final Call<Envelope<T>> original;
        private final int retries;
        private final Executor callbackExecutor;

        RetryingCall(Call<Envelope<T>> original, int retries, Executor callbackExecutor) {
            this.original = original;
            this.retries = retries;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public T execute() throws ApiException {
            // With retries 2, attempts run with retriesLeft 2, 1 and 0, so the request is sent at
            // most 3 times; the loop ends only by return or throw.
            for (int retriesLeft = retries; ; retriesLeft--) {
                ApiException failure;
                try {
                    return unwrap(original.clone().execute());
                } catch (IOException | RuntimeException e) {
                    failure = toApiException(e);
                }
                // A non-retryable failure, such as a 404 or an answer that does not decode, is
                // thrown on the first attempt whatever retries remain.
                if (!failure.isRetryable() || retriesLeft == 0) {
                    throw failure;
                }
            }
        }

        @Override
        public void enqueue(Callback<T> callback) {
            // Cloning leaves original unsent, so the same ApiCall can be enqueued or executed
            // again later.
            attempt(original.clone(), retries, callback);
        }

        private void attempt(Call<Envelope<T>> call, int retriesLeft, Callback<T> callback) {
            call.enqueue(new retrofit2.Callback<Envelope<T>>() {
                @Override
                public void onResponse(Call<Envelope<T>> c, Response<Envelope<T>> response) {
                    T data;
                    try {
                        data = unwrap(response);
                    } catch (ApiException e) {
                        // A successful HTTP response whose envelope fails goes through onFailure,
                        // so it gets the same retry rule as a network failure.
                        onFailure(c, e);
                        return;
                    }
                    deliver(() -> callback.onSuccess(data));
                }

                @Override
                public void onFailure(Call<Envelope<T>> c, Throwable t) {
                    ApiException failure = toApiException(t);
                    // With retries 1 and two answers of 503, the first failure starts an attempt
                    // with 0 retries left, and the second failure reaches onError.
                    if (failure.isRetryable() && retriesLeft > 0) {
                        // c has already run, so a clone is sent; the retry starts at once, with no
                        // delay.
                        attempt(c.clone(), retriesLeft - 1, callback);
                    } else {
                        deliver(() -> callback.onError(failure));
                    }
                }
            });
        }

        private void deliver(Runnable r) {
            if (callbackExecutor == null) {
                // Without an executor the callback runs on OkHttp's background thread, not the
                // main thread.
                r.run();
            } else {
                callbackExecutor.execute(r);
            }
        }

        private static <T> T unwrap(Response<Envelope<T>> response) throws ApiException {
            if (!response.isSuccessful()) {
                // A non-2xx HTTP status becomes the code: 404 fails at once, while 502 is
                // retryable.
                throw new ApiException(response.code(), "HTTP " + response.code() + " " + response.message());
            }
            Envelope<T> envelope = response.body();
            // Covers an empty body and an envelope whose httpStatus is absent.
            if (envelope == null || envelope.httpStatus == null) {
                throw new ApiException(ApiException.BAD_RESPONSE, "answer without httpStatus");
            }
            // Only 200 counts as success; an envelope httpStatus of 500 or above is retryable,
            // below 500 it is not.
            if (envelope.httpStatus != 200) {
                String msg = envelope.msg != null ? envelope.msg : "httpStatus " + envelope.httpStatus;
                throw new ApiException(envelope.httpStatus, msg);
            }
            // data can still be null on a 200 answer; callers get it as is.
            return envelope.data;
        }

        private static ApiException toApiException(Throwable t) {
            // Checked first because ApiException is itself an IOException and must keep its code.
            if (t instanceof ApiException) {
                return (ApiException) t;
            }
            // MalformedJsonException is also an IOException, so it is excluded here to count as a
            // bad answer rather than a network failure and is not retried.
            if (t instanceof IOException && !(t instanceof MalformedJsonException)) {
                return new ApiException(ApiException.NETWORK, "network failure: " + t, t);
            }
            // Gson failed on the body (JsonSyntaxException, JsonIOException, malformed JSON).
            return new ApiException(ApiException.BAD_RESPONSE, "cannot decode the answer: " + t, t);
        }
    }
}
