/*
 * Forwards each received broadcast to the given editor by reading three extras and passing them,
 * in that order, to onUploadResult.
 */
package com.solravo.phonefilm2.WebServer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solravo.phonefilm2.WebServer.service.CoreService;

import com.solravo.phonefilm2.imageeditlibrary.editimage.EditImageActivity;

/**
 * Receives CoreService's "lyy" broadcast (server state and the address to show as a QR code) and
 * hands it to the editor.
 */
public class MybroadcastReceiver extends BroadcastReceiver {

    /**
     * The editor is referenced for as long as this receiver is registered.
     */
    private final EditImageActivity activity;

    public MybroadcastReceiver(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing string extra arrives as null and a missing running flag as false, so a
        // broadcast without extras still reaches onUploadResult.
        activity.onUploadResult(intent.getStringExtra(CoreService.EXTRA_SUCCESS),
                intent.getStringExtra(CoreService.EXTRA_URL),
                intent.getBooleanExtra(CoreService.EXTRA_RUNNING, false));
    }
}
