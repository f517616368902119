/*
 * Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss): a small working replacement that
 * stores each uploaded object as a local file, <dir>/<bucket>/<objectKey>, where <dir> is the system
 * property "zhiliao.oss.dir" if set (read at each upload), else <context.getFilesDir()>/oss. The
 * endpoint and credentials are kept but not used.
 * The upload runs, and the callback is called, synchronously on the calling thread (the SDK calls
 * back on its own threads, so the app hops to the UI thread itself). Failures: a missing field, an object key
 * leaving the bucket folder, a missing or unreadable local file, or an I/O error give a
 * ClientException; a bucket name that is not 3-63 characters of a-z, 0-9 and '-' (not starting or
 * ending with '-') gives a ServiceException ("InvalidBucketName").
 * Not the vendor's code.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OSSClient implements OSS {
    private static final String DIR_PROPERTY = "zhiliao.oss.dir";

    private final Context context;
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    @Override
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        try {
            put(request);
        } catch (ClientException e) {
            if (callback != null) callback.onFailure(request, e, null);
            return;
        } catch (ServiceException e) {
            if (callback != null) callback.onFailure(request, null, e);
            return;
        }
        if (callback != null) callback.onSuccess(request, new PutObjectResult());
    }

    private void put(PutObjectRequest request) throws ClientException, ServiceException {
        if (request == null || isEmpty(request.getBucketName()) || isEmpty(request.getObjectKey())
                || isEmpty(request.getUploadFilePath())) {
            throw new ClientException("bucket name, object key and local file path are required");
        }
        String bucket = request.getBucketName();
        if (!bucket.matches("[a-z0-9][a-z0-9-]{1,61}[a-z0-9]")) {
            throw new ServiceException("invalid bucket name: " + bucket, "InvalidBucketName",
                    "local", "local", "The specified bucket is not valid: " + bucket);
        }
        File source = new File(request.getUploadFilePath());
        if (!source.isFile() || !source.canRead()) {
            throw new ClientException("local file is missing or unreadable: " + source);
        }
        String dirProperty = System.getProperty(DIR_PROPERTY);
        File bucketDir = new File(isEmpty(dirProperty) ? new File(context.getFilesDir(), "oss") : new File(dirProperty), bucket);
        File target = new File(bucketDir, request.getObjectKey());
        try {
            if (!target.getCanonicalPath().startsWith(bucketDir.getCanonicalPath() + File.separator)) {
                throw new ClientException("object key leaves the bucket: " + request.getObjectKey());
            }
            File parent = target.getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new ClientException("cannot create folder " + parent);
            }
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new ClientException("cannot store " + source + " as " + bucket + "/" + request.getObjectKey(), e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
