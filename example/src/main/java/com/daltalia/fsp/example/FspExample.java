/*
 * Builds a client from the arguments and prints a fresh identity from the meta service, which is
 * not passed to the upload. It then uploads to the QS platform and downloads by the identity the
 * upload returned.
 */
package com.daltalia.fsp.example;

import com.daltalia.fsp.common.constants.FileStorPlatformType;
import com.daltalia.fsp.common.digest.FileMd5Util;
import com.daltalia.fsp.csdk.FspFileChannelClient;

import java.io.File;

/**
 * Uploads a file through the FSP file channel, downloads it back and compares the two MD5s.
 */
public class FspExample {

    public static void main(String[] args) {
        if (args.length != 5) {
            System.err.println("usage: FspExample <channel URL> <service URL> <system code> <file> <download path>");
            System.exit(2);
        }
        // The argument order differs from the constructor's, which takes the system code first,
        // then the channel URL, then the service URL.
        FspFileChannelClient client = new FspFileChannelClient(args[2], args[0], args[1]);
        System.out.println("new identity from the meta service: " + client.getFileIdentify(FileStorPlatformType.QS));

        File file = new File(args[3]);
        String identity = client.uploadFile(file, FileStorPlatformType.QS);
        File downloaded = new File(args[4]);
        client.downLoadFile(identity, downloaded);
        System.out.println("uploaded as: " + identity);
        System.out.println("MD5s match: " + FileMd5Util.getMD5(file).equals(FileMd5Util.getMD5(downloaded)));
    }
}
