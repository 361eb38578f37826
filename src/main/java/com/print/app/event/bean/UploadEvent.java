/*
 * Immutable EventBus message with a success flag, a type number and a file path, all fixed at
 * construction and read through getters by subscribers.
 */
package com.print.app.event.bean;

/**
 * Posted on EventBus when an image has arrived for the editor: type 1 is a photo saved at path,
 * from the upload server (CoreService) or from an image code download.
 */
public class UploadEvent {

    private final boolean success;
    private final int type;
    private final String path;

    public UploadEvent(boolean success, int type, String path) {
        this.success = success;
        this.type = type;
        this.path = path;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
