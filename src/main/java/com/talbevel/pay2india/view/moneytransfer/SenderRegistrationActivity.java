package com.talbevel.pay2india.view.moneytransfer;

import android.app.Activity;

/** A screen that MoneyTransferActivity opens; its content lies outside this part of the app. */
public class SenderRegistrationActivity extends Activity {
}
