/*
 * Runs MoneyTransferActivity from the launch intent while BackendServer runs in its own JVM
 * process. Each test types a mobile, presses Process and waits, by polling the main looper, for
 * the screen or dialog that the reply leads to. The checks cover the label per transfer type,
 * rejection before any request, routing by reply and type, what is stored in AppPreferences,
 * results from opened screens, and the back paths.
 */
package com.talbevel.pay2india.view.moneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talbevel.pay2india.R;
import com.talbevel.pay2india.util.AppPreferences;
import com.talbevel.pay2india.view.moneyTransferPayworld.SenderRegPayActivity;
import com.talbevel.pay2india.view.moneytransfer.p2imoneytransfer.P2iBenificiatyListActivity;
import com.talbevel.pay2india.view.moneytransfer.p2imoneytransfer.P2iSenderRegistrationActivity;
import com.talbevel.pay2india.view.paytmmoneytransfer.PaytmBenificiatyListActivity;
import com.talbevel.pay2india.view.paytmmoneytransfer.PaytmSenderRegistrationActivity;
import com.talbevel.pay2india.view.userauth.OtpActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** MoneyTransferActivity from the launcher, against the backend stand-in in stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferActivityTest {
    /**
     * Each is ten digits, so all pass validation. In the asserts, KNOWN is a registered sender
     * with id S1001 who is verified, UNVERIFIED is registered but unverified for the p2i and Paytm
     * checks, BLOCKED is blocked, and UNKNOWN is not registered.
     */
    static final String KNOWN = "9876543210", UNVERIFIED = "9123456780", BLOCKED = "9988776655", UNKNOWN = "9000000000";
    /**
     * Shared by every test in the class; failedCallShowsItsMessage stops it and starts it again.
     */
    static Process backend;
    final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs BackendServer.java in the java launcher's source-file mode, with the test's working
        // directory, so the relative paths need the project root. Error output is merged into the
        // stream read next.
        backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/backend/BackendServer.java")
                .redirectErrorStream(true).start();
        // Blocks until the first line, which the server prints once it listens, so no request
        // meets a closed port.
        new BufferedReader(new InputStreamReader(backend.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.destroy();
        // Waits for the process to end, so that the port is free before a restart.
        backend.waitFor();
    }

    /**
     * Null leaves the transferType extra out, to test the default.
     */
    MoneyTransferActivity start(Integer transferType) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (transferType != null)
            intent.putExtra(context.getString(R.string.transferType), transferType.intValue());
        // setup runs create, start and resume, so the binding and listeners are in place.
        return Robolectric.buildActivity(MoneyTransferActivity.class, intent).setup().get();
    }

    /** Types the mobile, presses Process and waits for the reply's screen or dialog. */
    Intent send(MoneyTransferActivity activity, String mobile) throws InterruptedException {
        activity.<TextView>findViewById(R.id.etMobile).setText(mobile);
        activity.findViewById(R.id.btnProcess).performClick();
        return awaitReply(activity);
    }

    Intent awaitReply(Activity activity) throws InterruptedException {
        // Polls for up to 500 × 20 ms = 10 s. Each round idles the main looper so onPostExecute
        // can run, and polling stops at the first started activity or dialog.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null
                && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(activity.getMainLooper()).idle();
        }
        // Gives null if nothing started. It also takes the intent off the queue, so a later call
        // sees the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    String dialogMessage() {
        // Throws if no dialog has been shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    String stored(String key) {
        // Null means the key was never written.
        return context.getSharedPreferences(AppPreferences.NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void opensWithTitleAndTransferTypeLabel() {
        // 36 gives the Paytm label; 32 and a missing extra both give the Pay2India label.
        MoneyTransferActivity paytm = start(36);
        assertEquals("Money Transfer", paytm.<TextView>findViewById(R.id.txtTitle).getText().toString());
        assertEquals("Paytm Money Transfer", paytm.<TextView>findViewById(R.id.txtName).getText().toString());
        for (Integer type : new Integer[]{32, null})
            assertEquals("Pay2India Money Transfer", start(type).<TextView>findViewById(R.id.txtName).getText().toString());
    }

    @Test
    public void emptyOrInvalidMobileShowsToastAndSendsNothing() throws Exception {
        // Empty, nine and eleven digits.
        for (String mobile : new String[]{"", "987654321", "98765432101"}) {
            ShadowToast.reset();
            MoneyTransferActivity activity = start(null);
            activity.<TextView>findViewById(R.id.etMobile).setText(mobile);
            activity.findViewById(R.id.btnProcess).performClick();
            assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
            // Gives a request time to come back, if one was sent, before checking that nothing
            // opened.
            Thread.sleep(200);
            shadowOf(activity.getMainLooper()).idle();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void offlineShowsToastAndSendsNothing() throws Exception {
        // With no active network isOnline is false, so every type, including 5 and 0, stops at the
        // toast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Integer type : new Integer[]{5, 32, 36, 0}) {
            ShadowToast.reset();
            MoneyTransferActivity activity = start(type);
            activity.<TextView>findViewById(R.id.etMobile).setText(KNOWN);
            activity.findViewById(R.id.btnProcess).performClick();
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void senderCheckOpensBeneficiaryListAndStoresSender() throws Exception {
        MoneyTransferActivity activity = start(null);
        Intent intent = send(activity, KNOWN);
        assertEquals(ActivityBeneficiaryList.class.getName(), intent.getComponent().getClassName());
        // The opened screen gets the request as JSON, with the mobile under username.
        assertEquals(KNOWN, new JSONObject(intent.getStringExtra(OtpActivity.REQUEST_OBJ)).getString(OtpActivity.USERNAME));
        assertTrue(intent.getBooleanExtra("udioList", false));
        // The activity finishes once it has opened the list.
        assertTrue(activity.isFinishing());
        // The whole sender object is stored, and its id and the mobile are also stored under their
        // own keys.
        assertEquals("S1001", new JSONObject(stored(AppPreferences.SENDER_DATA)).getString("_id"));
        assertEquals("S1001", stored(AppPreferences.SENDER_ID));
        assertEquals(KNOWN, stored(AppPreferences.REMITTER_CODE));
    }

    @Test
    public void senderCheckOfUnknownOpensRegistrationAndOfBlockedShowsMessage() throws Exception {
        Intent intent = send(start(5), UNKNOWN);
        assertEquals(SenderRegistrationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(UNKNOWN, intent.getStringExtra("mobile"));
        // update defaults to true here, so false proves the extra was sent as false.
        assertFalse(intent.getBooleanExtra("update", true));

        assertNull(send(start(5), BLOCKED));
        assertEquals("Sender " + BLOCKED + " is blocked", dialogMessage());
        // A blocked reply stores nothing.
        assertNull(stored(AppPreferences.SENDER_ID));
    }

    @Test
    public void p2iSenderCheckRoutesOnReply() throws Exception {
        MoneyTransferActivity activity = start(32);
        Intent otp = send(activity, UNVERIFIED);
        assertEquals(OtpActivity.class.getName(), otp.getComponent().getClassName());
        // 37 is the request code that resultsFromOpenedScreens sends back.
        assertEquals(37, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        JSONObject request = new JSONObject(otp.getStringExtra(OtpActivity.REQUEST_OBJ));
        // response_code comes from the unverified reply's RESPONSE_CODE of 1; bene_id is the
        // four-character string "null".
        assertEquals(1, request.getInt("response_code"));
        assertEquals("null", request.getString("bene_id"));
        assertEquals("CUSTVERIFICATION", request.getString("request_for"));
        assertEquals("BENVERIFICATION", new JSONObject(otp.getStringExtra(OtpActivity.RESEND_REQUEST)).getString("request_for"));
        // The p2i path sends no isPaytm extra, while the Paytm path sets it to true.
        assertFalse(otp.hasExtra("isPaytm"));
        // The p2i check stores the reply's DATA object.
        assertEquals("NONKYC", new JSONObject(stored(AppPreferences.P2I_SENDER_DATA)).getString("SENDER_CUSTTYPE"));

        Intent list = send(start(32), KNOWN);
        assertEquals(P2iBenificiatyListActivity.class.getName(), list.getComponent().getClassName());
        // KNOWN's customer type is passed on as cust_type.
        assertEquals("KYC", list.getStringExtra("cust_type"));
        assertEquals(P2iSenderRegistrationActivity.class.getName(), send(start(32), UNKNOWN).getComponent().getClassName());
    }

    @Test
    public void paytmSenderCheckRoutesOnReply() throws Exception {
        assertTrue(send(start(36), UNVERIFIED).getBooleanExtra("isPaytm", false));
        assertEquals(PaytmBenificiatyListActivity.class.getName(), send(start(36), KNOWN).getComponent().getClassName());
        assertEquals(PaytmSenderRegistrationActivity.class.getName(), send(start(36), UNKNOWN).getComponent().getClassName());
        assertNull(send(start(36), BLOCKED));
        assertEquals("Sender " + BLOCKED + " is blocked", dialogMessage());
    }

    @Test
    public void userDetailRoutesOnReply() throws Exception {
        Intent list = send(start(0), KNOWN);
        assertEquals(ActivityBeneficiaryList.class.getName(), list.getComponent().getClassName());
        // Type 0 sends udioList false and passes the sender as beneficiaryData.
        assertFalse(list.getBooleanExtra("udioList", true));
        assertEquals("S1001", new JSONObject(list.getStringExtra("beneficiaryData")).getString("_id"));
        assertEquals(KNOWN, list.getStringExtra("mobile"));
        Intent registration = send(start(0), UNKNOWN);
        assertEquals(SenderRegPayActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals(UNKNOWN, registration.getStringExtra("mobile"));
    }

    @Test
    public void failedCallShowsItsMessage() throws Exception {
        // With the backend stopped, the connection is refused, and the IOException's message
        // reaches the dialog through onError. finally restarts the backend for later tests.
        stopBackend();
        try {
            assertNull(send(start(0), KNOWN));
            assertTrue(dialogMessage(), dialogMessage().contains("refused"));
        } finally {
            startBackend();
        }
    }

    @Test
    public void resultsFromOpenedScreens() throws Exception {
        MoneyTransferActivity activity = start(32);
        send(activity, UNVERIFIED);
        // An OK result with isBack true, or a cancelled one, opens nothing; awaitReply then waits
        // its full 10 s.
        activity.onActivityResult(37, Activity.RESULT_OK, new Intent().putExtra("isBack", true));
        activity.onActivityResult(37, Activity.RESULT_CANCELED, new Intent());
        assertNull(awaitReply(activity));
        // A plain OK result resends the check, and the OTP screen opens again.
        activity.onActivityResult(37, Activity.RESULT_OK, new Intent());
        assertEquals(OtpActivity.class.getName(), awaitReply(activity).getComponent().getClassName());

        // Code 35 opens the beneficiary list with udioList true straight away, with no request, so
        // no wait is needed.
        activity.onActivityResult(35, Activity.RESULT_OK, null);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityBeneficiaryList.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("udioList", false));
    }

    @Test
    public void backImageBackKeyAndHomeCloseWithAnimation() {
        MoneyTransferActivity back = start(null), key = start(null), home = start(null);
        back.findViewById(R.id.imgBack).performClick();
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // All three paths finish the activity and queue the same pair of animations.
        for (MoneyTransferActivity activity : new MoneyTransferActivity[]{back, key, home}) {
            assertTrue(activity.isFinishing());
            assertEquals(R.anim.left_to_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.right_to_left, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        }
    }
}
