/* Stand-in for Google Analytics for Firebase (a remote service): each event is written to the log. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String SIGN_UP = "sign_up";
    }
}
