// Stand-in for FastBle (com.clj.fastble), written from the app's callers: told of the MTU the device agreed to.
package com.clj.fastble.callback;

public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(com.clj.fastble.exception.BleException exception);

    public abstract void onMtuChanged(int mtu);
}
