// Stand-in for FastBle (com.clj.fastble), written from the app's callers: told of each packet written.
package com.clj.fastble.callback;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(com.clj.fastble.exception.BleException exception);
}
