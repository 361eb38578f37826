/*
 * Pairs an int code with a display name, both fixed at construction since there are no setters.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * A Wi-Fi security type: its code and name.
 */
public class SecurityTypeBean {

    private int value;
    private String name;

    public SecurityTypeBean(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
