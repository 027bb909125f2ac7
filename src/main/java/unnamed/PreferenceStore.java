package unnamed;

import android.content.Context;

public class PreferenceStore {

    public static Context context;
    public static String prefsName;
    public static PreferenceStore instance;

    // Reads the prefs file that the start screen writes its splash list and fetch time into
    public String getString(String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }
}
