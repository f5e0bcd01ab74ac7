package com.dranotix.lib;

import java.io.InvalidObjectException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** Utility class to generate an OTP **/

final class GenerateOTP {

    private GenerateOTP() {
    }

    /** Generates a zero-padded OTP of the given length for the given time; null if hashing fails **/
    static String now(ByteBuffer key,
                      OTPAlgorithm algorithm,
                      long time,
                      int digit,
                      boolean isLittleEndian) {

        // array() gives the buffer's whole backing array, so the key must fill that array exactly,
        // with no offset.
        byte[] secret = key.array();
        byte[] timeBytes = new byte[8];

        /* Get time in correct byte order */
        for (int i = 7; i >= 0; i--) { // long is 8 bytes
            timeBytes[i] = (byte) (time & 0xFF);
            time = time >> 8;
        }

        byte[] inputBytes;
        /* Pad seed based on endian */
        if (isLittleEndian) {
            // In this mode the 8 time bytes are followed by zeros up to the key's length.
            inputBytes = new byte[secret.length];
            Arrays.fill(inputBytes, (byte) 0);
            System.arraycopy(timeBytes, 0, inputBytes, 0, timeBytes.length);
        } else {
            inputBytes = Arrays.copyOf(timeBytes, timeBytes.length);
        }

        /* Hash the timestamp */
        byte[] hash = null;
        try {
            hash = new HMAC(secret, algorithm).authenticate(inputBytes);
        } catch (InvalidObjectException error) {
            error.printStackTrace();
        }

        if (hash == null) {
            return null;
        }

        // Get the offset -- last byte determines start of 4 bytes
        int offset = (hash[hash.length - 1] == 0) ? 0 : hash[hash.length - 1] & 0x0F;
        /* Truncate bytes */
        String truncatedHex = bytesToHex(Arrays.copyOfRange(hash, offset, offset + 4));

        /* Calculate OTP from offset */
        String code = String.valueOf(((int) Long.parseLong(truncatedHex, 16) & 0x7FFFFFFF)
                % (int) Math.pow(10, digit));

        if (code.length() == digit) {
            return code;
        } else {
            // Pads with leading zeros to the full length, e.g. 4321 with 6 digits becomes
            // "004321".
            char[] filler = new char[digit - code.length()];
            Arrays.fill(filler, '0');
            return String.copyValueOf(filler) + code;
        }
    }

    /** Converts a byte array to a hex string **/
    private static String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking stops sign extension, so a byte such as -1 gives "FF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
