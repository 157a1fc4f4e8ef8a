/*
 * Shows short toasts and plain single-button alert dialogs.
 */
package com.talbevel.pay2india.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class AlertDialogAndIntents {

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The OK button has no listener, so pressing it only dismisses the dialog. The context must be
     * able to show a window, such as an activity.
     */
    public static void singleButtonAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
