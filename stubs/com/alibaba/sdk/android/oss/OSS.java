package com.alibaba.sdk.android.oss;

import java.io.InputStream;

/**
 * Stand-in for the OSS cloud store's client (the store can't be had here): the calls the app
 * makes, on objects named by bucket and key. OSSClient keeps them as files in a folder.
 */
public interface OSS {
    boolean doesObjectExist(String bucketName, String objectKey) throws ClientException;

    InputStream getObject(String bucketName, String objectKey) throws ClientException;

    void putObject(String bucketName, String objectKey, String uploadFilePath) throws ClientException;
}
