package com.dranotix.lib;

import java.io.InvalidObjectException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * An HMAC (RFC 2104) with one secret and hash function.
 */
final class HMAC {

    private final byte[] mSecret;
    private final OTPAlgorithm mAlgorithm;

    HMAC(byte[] secret, OTPAlgorithm algorithm) {
        mSecret = secret;
        mAlgorithm = algorithm;
    }

    /** Returns the full digest of the input; InvalidObjectException when the key or hash is unusable. */
    byte[] authenticate(byte[] input) throws InvalidObjectException {
        try {
            Mac mac = Mac.getInstance(mAlgorithm.mMacName);
            mac.init(new SecretKeySpec(mSecret, mAlgorithm.mMacName));
            return mac.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
