/*
 * Writes sender data and ids as strings into one private SharedPreferences file, named by NAME.
 * Each key is a public constant, so other code can read the same file back.
 */
package com.talbevel.pay2india.util;

import android.content.Context;

/**
 * The sender data that the money-transfer checks store, kept in SharedPreferences.
 */
public class AppPreferences {
    public static final String NAME = "pay2india";
    public static final String P2I_SENDER_DATA = "p2iSenderData";
    public static final String SENDER_DATA = "senderData";
    public static final String SENDER_ID = "senderId";
    public static final String REMITTER_CODE = "remitterCode";
    /**
     * The application context, so holding it does not keep an activity alive.
     */
    private final Context context;

    public AppPreferences(Context context) {
        this.context = context.getApplicationContext();
    }

    public void saveP2iSenderData(String data) {
        save(context, P2I_SENDER_DATA, data);
    }

    public void saveSenderData(String data) {
        save(context, SENDER_DATA, data);
    }

    /**
     * This method and the next write through the context that is passed in rather than the stored
     * one; the file name is the same, so the result is the same store.
     */
    public void saveSenderId(Context context, String senderId) {
        save(context, SENDER_ID, senderId);
    }

    public void saveRemitterCode(Context context, String remitterCode) {
        save(context, REMITTER_CODE, remitterCode);
    }

    private static void save(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later. Under
        // SharedPreferences a null value removes the key.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
