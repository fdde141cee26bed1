package com.fennotro.data;

import java.nio.charset.StandardCharsets;

/**
 * Result of the AES helpers in AppUtils: the encrypted or decrypted value, null when the operation failed.
 */
public final class AesCipher {
    public final String value;

    public AesCipher(String value) {
        this.value = value;
    }

    public static boolean isValidKeyLength(String key) {
        int length = key.getBytes(StandardCharsets.UTF_8).length;
        return length == 16 || length == 24 || length == 32;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
