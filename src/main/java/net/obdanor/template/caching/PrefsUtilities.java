/*
 * Lazily created singleton around one private SharedPreferences file, with typed save and get
 * helpers plus a timestamp pair for throttling refreshes. updateTimeUpdated stamps a key with the
 * current time, and shouldUpdate reports whether more than ten minutes have passed since that
 * stamp. The Context comes from CocoonApplication, so the class works only after that
 * Application's onCreate.
 */
package net.obdanor.template.caching;

import android.content.Context;
import android.content.SharedPreferences;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.CocoonException;

public class PrefsUtilities {

    private static final String SHARED_PREFERENCES = "cocoon_shared_preferences";
    private static PrefsUtilities instance;
    private SharedPreferences sharedPreferences;
    private static final int UPDATE_INTERVAL = 10;


    /**
     * A null Context means the Application instance is not set yet; the constructor throws and
     * instance stays null.
     */
    private PrefsUtilities(Context pContext) throws CocoonException{
        if(pContext != null) {
            instance = this;
            sharedPreferences = pContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        } else {
            throw new CocoonException("Make sure your application extends CocoonApplication");
        }
    }

    /**
     * Synchronized so two threads can't build two instances. If construction fails, the exception
     * is only printed and null is returned, and the next call tries again.
     */
    public synchronized static PrefsUtilities instance() {
        if (instance == null) {
            try {
                instance = new PrefsUtilities(CocoonApplication.getInstance());
            } catch (CocoonException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after a save sees the new value.
     */
    public void saveStringToPrefs(String pKey, String pValue) {
        sharedPreferences.edit().putString(pKey, pValue).apply();
    }

    public void saveLongToPrefs(String pKey, long pValue) {
        sharedPreferences.edit().putLong(pKey, pValue).apply();
    }

    public void saveBooleanToPrefs(String pKey, boolean pValue) {
        sharedPreferences.edit().putBoolean(pKey, pValue).apply();
    }

    public void saveIntegerToPrefs(String pKey, int pValue) {
        sharedPreferences.edit().putInt(pKey, pValue).apply();
    }

    /**
     * A missing key gives the default passed here: "", 0, or the boolean named in the method.
     */
    public String getStringFromPrefs(String pKey) {
        return sharedPreferences.getString(pKey, "");
    }

    public long getLongFromPrefs(String pKey) {
        return sharedPreferences.getLong(pKey, 0);
    }

    public boolean getBooleanFromPrefsDefaultTrue(String pKey) {
        return sharedPreferences.getBoolean(pKey, true);
    }

    public boolean getBooleanFromPrefsDefaultFalse(String pKey) {
        return sharedPreferences.getBoolean(pKey, false);
    }

    public int getIntegerFromPrefs(String pKey) {
        return sharedPreferences.getInt(pKey, 0);
    }

    /**
     * This also wipes the stored timestamps, so afterwards every key makes shouldUpdate return
     * true.
     */
    public void clearPreferences() {
        sharedPreferences.edit().clear().apply();
    }

    /**
     * UPDATE_INTERVAL * 60 * 1000 is 600000 ms. A key that was never stamped reads as 0, so it
     * reports true. For a key stamped at T, a check at T+5 min gives 300000 and returns false, and
     * a check at exactly T+10 min still returns false because the test is strict.
     */
    public boolean shouldUpdate(String pKey) {
        return System.currentTimeMillis() - getLongFromPrefs(pKey) > UPDATE_INTERVAL * 60 * 1000;
    }

    public void updateTimeUpdated(String pKey) {
        saveLongToPrefs(pKey, System.currentTimeMillis());
    }

}
