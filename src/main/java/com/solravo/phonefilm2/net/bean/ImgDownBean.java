/*
 * A plain holder with public fields: message, and data with imgA4 and smallPic strings; data stays
 * null until assigned.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Reply of an image look-up by code: a message and the image addresses.
 */
public class ImgDownBean {

    public String message;
    public Data data;

    public static class Data {
        public String imgA4;
        public String smallPic;
    }
}
