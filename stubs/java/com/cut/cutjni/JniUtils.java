package com.cut.cutjni;

/**
 * Stands in for the cutter library's native JniUtils, whose .so can't be had here. encryptSign()
 * goes with user/code_login as its "sign" parameter; this stand-in returns a fixed hex digest of
 * the app package name, so it is deterministic, and the backend stand-in does not check it.
 */
public class JniUtils {

    public static String encryptSign() {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256")
                    .digest("com.solravo.phonefilm2".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
