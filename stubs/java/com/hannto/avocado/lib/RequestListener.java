package com.hannto.avocado.lib;

import com.hannto.laser.HanntoError;

import org.json.JSONObject;

/** Stand-in for the Hannto Avocado printer SDK request reply (device: no SDK is shipped). */
public interface RequestListener {
    void onResponse(boolean isSuccess, JSONObject jsonObject, HanntoError error);
}
