package app.client.core.util;

import d.p.b.outline.HandshakeCodec;

/**
 * The check value written after "#" with a serial or e-mail ("STR=10,text#value;"); the same
 * value as HandshakeCodec.encode.
 */
public class SerialUtils {

    public static String encode(String text, String pid) {
        return HandshakeCodec.encode(text, pid);
    }
}
