package com.hprt.cp4lib.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Stand-in for the HPRT CP4 printer SDK file helper (device: no SDK is shipped). */
public class MyUtil {
    /** The file's bytes, or an empty array when it can't be read. */
    public static byte[] fileToByteArray(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            return new byte[0];
        }
    }
}
