/* Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.common.auth): where a client gets its credentials. Not the vendor's code. */
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
