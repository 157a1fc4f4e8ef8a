package com.talbevel.pay2india.view.userauth;

import android.app.Activity;

/**
 * The OTP screen that MoneyTransferActivity opens; its content lies outside this part of the app.
 * The constants are the keys and values of the extras that it is started with.
 */
public class OtpActivity extends Activity {
    public static final String REQUEST_OBJ = "requestObj";
    public static final String RESEND_REQUEST = "resendRequest";
    public static final String USERNAME = "username";
    public static final String REGISTER_SENDER = "registerSender";
}
