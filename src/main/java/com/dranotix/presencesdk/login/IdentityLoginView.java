package com.dranotix.presencesdk.login;

/**
 * The host's login screen: the OAuth login of TmxLoginView on the host backend.
 */
public class IdentityLoginView extends TmxLoginView {
}
