// Stand-in for FastBle (com.clj.fastble), written from the app's callers: told of a characteristic read.
package com.clj.fastble.callback;

public abstract class BleReadCallback {
    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(com.clj.fastble.exception.BleException exception);
}
