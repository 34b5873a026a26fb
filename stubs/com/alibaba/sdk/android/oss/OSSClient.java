package com.alibaba.sdk.android.oss;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the OSS cloud store (it can't be had here): keeps each object as the file
 * endpoint/bucket/key on this machine. A relative endpoint is taken under the app's files folder.
 */
public class OSSClient implements OSS {
    private final File root;

    public OSSClient(Context context, String endpoint) {
        File folder = new File(endpoint);
        root = folder.isAbsolute() ? folder : new File(context.getFilesDir(), endpoint);
    }

    @Override
    public boolean doesObjectExist(String bucketName, String objectKey) {
        return new File(root, bucketName + "/" + objectKey).isFile();
    }

    @Override
    public InputStream getObject(String bucketName, String objectKey) throws ClientException {
        try {
            return new FileInputStream(new File(root, bucketName + "/" + objectKey));
        } catch (IOException e) {
            throw new ClientException("Cannot read " + objectKey, e);
        }
    }

    @Override
    public void putObject(String bucketName, String objectKey, String uploadFilePath) throws ClientException {
        File target = new File(root, bucketName + "/" + objectKey);
        try {
            // Written aside, then moved into place, so the object appears whole, as in a real store.
            File part = new File(target.getParentFile(), target.getName() + ".part");
            Files.createDirectories(target.getParentFile().toPath());
            Files.copy(new File(uploadFilePath).toPath(), part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new ClientException("Cannot write " + objectKey, e);
        }
    }
}
