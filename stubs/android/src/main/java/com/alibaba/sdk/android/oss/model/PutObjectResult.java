/* Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.model): the result of a successful upload. Not the vendor's code. */
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
