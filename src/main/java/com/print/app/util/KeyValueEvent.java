/*
 * Carries a key and an untyped value through EventBus; subscribers compare the key and must cast
 * the value to the type its sender used.
 */
package com.print.app.util;

/**
 * An EventBus message made of a key and a value, e.g. the editor settings panel's
 * "image_set_rotate" with the degrees to turn.
 */
public class KeyValueEvent {

    private final String key;
    private final Object value;

    public KeyValueEvent(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
