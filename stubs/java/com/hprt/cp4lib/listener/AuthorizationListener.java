package com.hprt.cp4lib.listener;

/** Stand-in for the HPRT CP4 printer SDK authorization callback (device: no SDK is shipped). */
public interface AuthorizationListener {
    void onAuthorize(int result);
}
