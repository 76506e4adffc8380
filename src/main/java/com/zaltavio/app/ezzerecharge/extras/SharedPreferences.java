package com.zaltavio.app.ezzerecharge.extras;

import android.content.Context;
import com.google.gson.Gson;

/**
 * The app's preferences; the stored user is kept as JSON under "user".
 */
public class SharedPreferences {

    private final android.content.SharedPreferences preferences;

    public SharedPreferences(Context context) {
        preferences = context.getSharedPreferences("ezzerecharge", Context.MODE_PRIVATE);
    }

    public User getUser() {
        return new Gson().fromJson(preferences.getString("user", null), User.class);
    }
}
