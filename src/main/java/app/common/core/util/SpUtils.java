/*
 * Static accessors over one private SharedPreferences file. Each call looks the file up through
 * BaseApplication, so the application must exist first. Writes use apply, objects are kept as
 * Base64 text of Java serialization, and download offsets live here too, one key per URL.
 */
package app.common.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zh.common.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

/**
 * The app's settings and account state, kept in one SharedPreferences file.
 */
public class SpUtils {

    private static final String NAME = "phonefilm";

    private static SharedPreferences sp() {
        // Android caches SharedPreferences per name, so repeating this lookup on every call
        // returns the same instance.
        return BaseApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static int getInt(String key) {
        // A missing int reads as -1 here, unlike the overload that takes an explicit default.
        return sp().getInt(key, -1);
    }

    public static int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0);
    }

    public static float getFloat(String key) {
        return sp().getFloat(key, 0);
    }

    public static String getString(String key) {
        // A missing key reads as empty text, which getObject treats as nothing stored.
        return sp().getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public static Set<String> getStringSet(String key) {
        // Returns null, not an empty set, when the key is missing.
        return sp().getStringSet(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putStringSet(String key, Set<String> value) {
        sp().edit().putStringSet(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /** A Serializable object, kept as Base64 text. */
    public static void putObject(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The value and everything it references must be Serializable. Otherwise the exception
            // is printed and nothing is stored, so any older value under the key remains.
            out.writeObject(value);
            out.close();
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored or when the text cannot be decoded or deserialised;
     * callers cast the result themselves.
     */
    public static Object getObject(String key) {
        String text = getString(key);
        if (text.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Bytes of a resumable download already on disk. */
    public static long getDownloadedLength(String url) {
        // Each URL has its own key. A URL never stored reads as 0, so its download starts from the
        // beginning.
        return getLong("download_" + url);
    }

    public static void setDownloadedLength(String url, long length) {
        putLong("download_" + url, length);
    }
}
