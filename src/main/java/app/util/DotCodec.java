/*
 * Turns the coordinate tokens of a cut file back into digits. buildKey reads the file header into
 * a ten-entry table whose index is the digit each entry stands for, and decode replaces each
 * character of a token by that index. The table must be built first and passed to every decode
 * call; the empty table returned for a bad header leaves tokens unchanged.
 */
package app.util;

import java.util.ArrayList;

/**
 * The coordinate table of a cut file. A file reads "IN WSJP=header U..,.. D..,.. @"; the point
 * tokens are written in ten symbols standing for the digits 0 to 9, with the pen flag U/D and a
 * sign "-" as they are. The header names the table: the header the app writes itself
 * (DeviceDetailActivity.convertCutData) stands for the table of its mapDigit; any other header
 * lists the ten symbols itself (symbol i is digit i), one character each or separated by commas.
 */
public class DotCodec {

    /** Header written by DeviceDetailActivity.convertCutData, and its table (digit i as symbol i). */
    private static final String APP_HEADER = "6240092912";
    private static final String[] APP_TABLE = {"2", "0", "9", "7", "8", "6", "4", "3", "5", "1"};

    /**
     * The table, or an empty list when the header is not one of ten different symbols.
     */
    public static ArrayList<String> buildKey(String head) {
        ArrayList<String> key = new ArrayList<>();
        if (head == null) return key;
        String text = head.trim();
        // Checked on the trimmed header before the general rules, which would reject this header
        // because some of its characters repeat.
        if (text.equals(APP_HEADER)) {
            // A fresh list each call, so callers may change it without touching APP_TABLE.
            for (String symbol : APP_TABLE) key.add(symbol);
            return key;
        }
        // A header with any comma is read as comma-separated entries, so a comma can never be a
        // symbol itself.
        if (text.contains(",")) {
            for (String s : text.split(",")) key.add(s.trim());
        } else {
            for (int i = 0; i < text.length(); i++) key.add(String.valueOf(text.charAt(i)));
        }
        // Exactly ten entries are required, one per digit 0 to 9.
        if (key.size() != 10) return new ArrayList<>();
        for (int i = 0; i < key.size(); i++) {
            String s = key.get(i);
            // Entries may not be empty or clash with the pen flags or the sign, since those stay
            // literal in tokens; indexOf(s) != i catches a symbol that also appears earlier, so
            // duplicates are refused.
            if (s.isEmpty() || s.equals("U") || s.equals("D") || s.equals("-") || key.indexOf(s) != i) {
                return new ArrayList<>();
            }
        }
        return key;
    }

    /**
     * Same as buildKey.
     */
    public static ArrayList<String> decodeKey(String head) {
        return buildKey(head);
    }

    /**
     * Same as buildKey.
     */
    public static ArrayList<String> parseKey(String head) {
        return buildKey(head);
    }

    /**
     * Same as buildKey.
     */
    public static ArrayList<String> parseTable(String head) {
        return buildKey(head);
    }

    /**
     * The token with each table symbol replaced by its digit; other characters stay.
     */
    public static String decode(ArrayList<String> key, String token) {
        StringBuilder sb = new StringBuilder();
        // Each character is looked up on its own, so only one-character table entries ever match.
        // Example: with the table "abcdefghij" the token "Db,-c" becomes "D1,-2".
        for (int i = 0; i < token.length(); i++) {
            String c = String.valueOf(token.charAt(i));
            int digit = key.indexOf(c);
            sb.append(digit >= 0 ? String.valueOf(digit) : c);
        }
        return sb.toString();
    }

    /**
     * Same as decode.
     */
    public static String decodeValue(ArrayList<String> key, String token) {
        return decode(key, token);
    }
}
