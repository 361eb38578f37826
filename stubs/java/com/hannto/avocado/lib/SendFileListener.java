package com.hannto.avocado.lib;

import com.hannto.laser.HanntoError;

import org.json.JSONObject;

/** Stand-in for the Hannto Avocado printer SDK file transfer callbacks: job created, progress, end (device: no SDK is shipped). */
public interface SendFileListener {
    void onCreated(boolean isSuccess, JSONObject jsonObject, HanntoError error);

    void onProgressChange(boolean isSuccess, int progress, HanntoError error);

    void onFinished(boolean isSuccess, HanntoError error);
}
