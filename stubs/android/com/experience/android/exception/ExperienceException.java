package com.experience.android.exception;

/**
 * Stand-in for the Experience SDK's error type.
 */
public class ExperienceException extends Exception {

    public ExperienceException(String message) {
        super(message);
    }
}
