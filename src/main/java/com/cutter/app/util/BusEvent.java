/*
 * Carries a string key and an optional typed value through EventBus; the value is null when the
 * one-argument constructor is used, so subscribers must check before using it.
 */
package com.cutter.app.util;

/**
 * A keyed EventBus message: subscribers switch on the key and read the value posted with it, if
 * any.
 */
public class BusEvent<T> {

    private final String key;
    private final T value;

    public BusEvent(String key) {
        this(key, null);
    }

    public BusEvent(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
