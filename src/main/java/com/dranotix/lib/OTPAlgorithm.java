package com.dranotix.lib;

/**
 * The hash functions of an OTP's HMAC, by their javax.crypto names.
 */
public enum OTPAlgorithm {
    SHA1("HmacSHA1"),
    SHA256("HmacSHA256"),
    SHA512("HmacSHA512");

    final String mMacName;

    OTPAlgorithm(String macName) {
        mMacName = macName;
    }
}
