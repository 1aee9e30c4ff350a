package com.brarerel.teastall.Storage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brarerel.teastall.Activities.MainActivity;
import com.brarerel.teastall.Models.User;
import com.google.gson.Gson;

/**
 * Keeps the logged-in User in SharedPreferences as one Gson JSON string.
 */
public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "teastall_shared_pref";
    private static final String KEY_USER = "user";

    private Context mCtx;

    private SharedPrefManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * A new manager for the given context each time; the stored data is shared through the
     * preferences file, so nothing else needs to be kept.
     */
    public static SharedPrefManager getInstance(Context mCtx) {
        return new SharedPrefManager(mCtx);
    }

    private SharedPreferences getPrefs() {
        return mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveUser(User user) {
        getPrefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /**
     * Returns null when no user is stored.
     */
    public User getUser() {
        return new Gson().fromJson(getPrefs().getString(KEY_USER, null), User.class);
    }

    public void logout() {
        getPrefs().edit().clear().apply();
        Intent intent = new Intent(mCtx, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mCtx.startActivity(intent);
    }
}
