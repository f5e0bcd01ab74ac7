package com.dranotix.presencesdk.login;

/**
 * The login screen of dual-login mode, on the backend that extra "simple_webView_LOGIN_MODE"
 * names: the host for hostLogin, the team (Archtics) otherwise.
 */
public class DualLoginView extends TmxLoginView {

    /** The login modes, named as the extra carries them. */
    public enum LoginMode {
        dualLogin,
        hostLogin,
        archticsLogin
    }

    @Override
    TMLoginApi.BackendName getBackendName() {
        return LoginMode.hostLogin.name().equals(getIntent().getStringExtra("simple_webView_LOGIN_MODE"))
                ? TMLoginApi.BackendName.HOST : TMLoginApi.BackendName.ARCHTICS;
    }
}
