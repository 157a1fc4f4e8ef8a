/*
 * Checks that a mobile number has exactly ten digits, through one shared instance.
 */
package com.talbevel.pay2india.util;

import android.content.Context;

public class Validation {
    private static Validation instance;

    public static Validation getInstance(Context context) {
        if (instance == null)
            instance = new Validation();
        return instance;
    }

    /** A mobile number is exactly ten digits. */
    public boolean isMobileValid(String mobile) {
        // matches tests the whole string, so "987654321" (nine digits) and "98765432101" (eleven)
        // both fail. A null mobile throws.
        return mobile.matches("[0-9]{10}");
    }
}
