// Stand-in for FastBle (com.clj.fastble), written from the app's callers: told when notifications are on and of each notified value.
package com.clj.fastble.callback;

public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(com.clj.fastble.exception.BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
