package com.hprt.cp4lib.listener;

/** Stand-in for the HPRT CP4 printer SDK connection callbacks (device: no SDK is shipped). */
public interface ConnectListener {
    void onConnectFail(Exception e);

    void onConnectSuccess();

    void onLost();
}
