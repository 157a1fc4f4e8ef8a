/*
 * Holds a user's email and password as set.
 */
package com.talbevel.pay2india.viewmodel;

/** A user's sign-in details. */
public class SignInModel {
    private String email;
    private String pass;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
