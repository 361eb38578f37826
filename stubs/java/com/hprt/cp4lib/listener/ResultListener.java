package com.hprt.cp4lib.listener;

import com.hprt.cp4lib.data.ResultData;

/** Stand-in for the HPRT CP4 printer SDK command result callback (device: no SDK is shipped). */
public interface ResultListener {
    void onResult(ResultData resultData);
}
