package com.dranotix.lib;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class GenerateOTPTest {

    /** RFC 4226 appendix D: the HOTP values of counters 0 to 9 for its test key. */
    @Test
    public void givesTheRfc4226Codes() {
        String[] expected = {"755224", "287082", "359152", "969429", "338314", "254676", "287922", "162583", "399871", "520489"};
        for (int counter = 0; counter < expected.length; counter++) {
            assertEquals(expected[counter], GenerateOTP.now(ByteBuffer.wrap("12345678901234567890".getBytes()),
                    OTPAlgorithm.SHA1, counter, 6, false));
        }
    }
}
