/*
 * Turns the cutter's handshake code into an answer with one of three affine formulas modulo MOD,
 * and builds the text commands that set pressure and speed. encode folds two texts into one code
 * before applying the new formula. The level builders return bytes for the caller to send, while
 * the two send methods write straight to the shared BleConnectionManager connection.
 */
package d.p.b.outline;

import java.nio.charset.Charset;

import app.ble.connection.BleConnectionManager;

/**
 * The numbers of the cutter's handshake and the pressure/speed commands.
 * The cutter sends a code ("RCMD=11,code;") and the app answers "BD:12,answer;" with one of three
 * encoders, the new one for current firmware and two older ones tried after a rejection
 * ("RCMD=12,1;"). Pressure (T) is sent as its raw value 30, 45, 60, 75 for levels 1 to 4; speed
 * (Y) as its level.
 */
public class HandshakeCodec {

    /**
     * Every result is reduced by this modulus, so answers stay below it and multiplying a reduced
     * code by at most 7 cannot overflow a long.
     */
    private static final long MOD = 1000000007L;

    /** Current firmware. */
    public static long encodeNew(long code) {
        return (code % MOD * 7 + 13) % MOD;
    }

    /** Older firmware, tried second. */
    public static long encodeOld1(long code) {
        return (code % MOD * 3 + 1) % MOD;
    }

    /** Oldest firmware, tried first after a rejection. */
    public static long encodeOld3(long code) {
        return (code % MOD * 5 + 3) % MOD;
    }

    /**
     * The check value sent after "#" when a serial or e-mail is written to the cutter
     * ("STR=10,text#value;"): the new encoder over the digits of the two texts.
     */
    public static String encode(String text, String pid) {
        // Example: texts "A" and "B" give 65 * 31 + 66 = 2081, and encodeNew(2081) = 2081 * 7 + 13
        // = 14580, returned as "14580"; a null text counts as no characters.
        long code = 0;
        String s = (text == null ? "" : text) + (pid == null ? "" : pid);
        for (int i = 0; i < s.length(); i++) {
            code = (code * 31 + s.charAt(i)) % MOD;
        }
        return String.valueOf(encodeNew(code));
    }

    public static String computeHandshake(String email, String pid) {
        return encode(email, pid);
    }

    /** Firmware 9 and up: sets pressure level 1..4 and asks the state back ("RCMD=101,9,Y,T;"). */
    public static byte[] buildTLevelBytes(int level) {
        // Level 3 gives (3 - 1) * 15 + 30 = 60; levels outside 1..4 are not clamped, so 5 would
        // send 90.
        return (";BD:101,11," + ((level - 1) * 15 + 30) + ";BD:101,9;").getBytes(Charset.forName("UTF-8"));
    }

    /** Firmware 9 and up: sets speed level 1..4 and asks the state back. */
    public static byte[] buildYLevelBytes(int level) {
        return (";BD:101,12," + level + ";BD:101,9;").getBytes(Charset.forName("UTF-8"));
    }

    /** Older firmware: sets the raw pressure value and stores it ("BD:100,13;"). */
    public static void sendTLevelCommand(String value) {
        BleConnectionManager.getInstance().writeData((";BD:100,11," + value + ";BD:100,13;").getBytes(Charset.forName("UTF-8")));
    }

    /** Older firmware: sets the speed level and stores it. */
    public static void sendYLevelCommand(String value) {
        BleConnectionManager.getInstance().writeData((";BD:100,12," + value + ";BD:100,13;").getBytes(Charset.forName("UTF-8")));
    }
}
