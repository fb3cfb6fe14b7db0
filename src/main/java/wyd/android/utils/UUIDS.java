package wyd.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device UUID: made once, kept in the app's preferences, and read back on later starts.
 */
public class UUIDS {

    /**
     * Static and shared by all instances. It is null until check() has run.
     */
    private static String uuid;

    private final SharedPreferences preferences;

    private UUIDS(Context context) {
        preferences = context.getSharedPreferences("wyd_uuids", Context.MODE_PRIVATE);
    }

    public static UUIDS buidleID(Context context) {
        return new UUIDS(context);
    }

    /** Loads the stored UUID, making and storing one on the first run. */
    public void check() {
        uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit() writes synchronously, so the UUID is stored before check() returns and
            // later starts read the same value.
            preferences.edit().putString("uuid", uuid).commit();
        }
    }

    public static String getUUID() {
        return uuid;
    }
}
