package com.peltanix.module_network.constrant;

/**
 * Server addresses. Both are settings read from system properties, so a test or the start command
 * can point the app at another server; the defaults are the replacement server on this machine.
 */
public class U {
    /**
     * Base of every API call. It ends with "/" because the API paths have no leading slash.
     */
    public static final String BASE_URL = System.getProperty("zhiliao.api.url", "http://127.0.0.1:8080/");

    /**
     * Base of the H5 pages used in share links. It has no trailing slash, since callers append
     * paths such as "/#/pages/dynamic?dynamicId=".
     */
    public static final String BASE_URLH5 = System.getProperty("zhiliao.h5.url", "http://127.0.0.1:8080/h5");
}
