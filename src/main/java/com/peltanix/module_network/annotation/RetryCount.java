package com.peltanix.module_network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How many more times a failed call of an API method returning
 * {@link com.peltanix.module_network.factory.ApiCall} is tried again. The value counts retries, not
 * attempts: {@code @RetryCount(3)} sends the request at most 4 times (the first try and 3 retries).
 * Only failures that may pass on their own are retried: a network failure, or a server error (HTTP
 * status or envelope httpStatus 500 and above). A 4xx answer or a body that does not decode fails at
 * once. Methods without this annotation are tried once.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RetryCount {
    int value();
}
