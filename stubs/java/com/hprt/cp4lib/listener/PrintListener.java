package com.hprt.cp4lib.listener;

/** Stand-in for the HPRT CP4 printer SDK print status callback (device: no SDK is shipped).
 * 0 idle, 1 ready, 2 start, 3 yellow, 4 magenta, 5 cyan, 6 overcoat, 7 finished, 8 failed, 15 cancelled. */
public interface PrintListener {
    void onPrintStatus(int status);
}
