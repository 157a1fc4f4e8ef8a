/*
 * Takes a sender's mobile number, validates it and looks it up on the server, using the
 * transferType intent extra to choose among four lookup calls. Each reply sends the user to an OTP
 * screen, a beneficiary list or a sender registration screen, or shows an error dialog. The OTP
 * screen is started for result 37, and when it returns OK the same number is looked up again.
 * setModelAndBinding must run before setToolBar and initViews, because both of those read the
 * binding and the values it stores.
 */
package com.talbevel.pay2india.view.moneytransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.talbevel.pay2india.BaseAppClass;
import com.talbevel.pay2india.R;
import com.talbevel.pay2india.asynctask.ApiCalls;
import com.talbevel.pay2india.asynctask.OnApiCalled;
import com.talbevel.pay2india.databinding.ActivityMoneyTransferBinding;
import com.talbevel.pay2india.util.AlertDialogAndIntents;
import com.talbevel.pay2india.util.AppConstant;
import com.talbevel.pay2india.util.Validation;
import com.talbevel.pay2india.view.basecomponent.BaseActivity;
import com.talbevel.pay2india.view.moneyTransferPayworld.SenderRegPayActivity;
import com.talbevel.pay2india.view.moneytransfer.p2imoneytransfer.P2iBenificiatyListActivity;
import com.talbevel.pay2india.view.moneytransfer.p2imoneytransfer.P2iSenderRegistrationActivity;
import com.talbevel.pay2india.view.paytmmoneytransfer.PaytmBenificiatyListActivity;
import com.talbevel.pay2india.view.paytmmoneytransfer.PaytmSenderRegistrationActivity;
import com.talbevel.pay2india.view.userauth.OtpActivity;
import com.talbevel.pay2india.viewmodel.SignInModel;
import com.example.user.customwidgets.util.JSONData;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTransferActivity extends BaseActivity implements View.OnClickListener {
    private ActivityMoneyTransferBinding binding;
    /**
     * Key for reading the user name from the result Intent of request code 7.
     */
    public static final String EXTRA_USERNAME = "userName";
    public static final String EXTRA_PASSWORD = "password";
    /**
     * Holds the moneyTransfer string set in setModelAndBinding, which setToolBar shows as the
     * header title.
     */
    public String TAG;
    private SignInModel loginModel;

    /**
     * Read from the transferType extra, and 0 when the extra is absent. The values 32 and 36
     * choose the two sender-check calls and any other value falls through to userDetailApi; 36
     * also picks the paytmMoney label.
     */
    public int MONEY_TRANSFER_TYPE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only calls the base class. All screen setup happens in the overridden hooks below.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setModelAndBinding() {
        // The rest of the activity reads binding, so this must be set before setToolBar and
        // initViews use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_money_transfer);


        MONEY_TRANSFER_TYPE = getIntent().getIntExtra(getString(R.string.transferType), 0);
        TAG = getResources().getString(R.string.moneyTransfer);
    }

    @Override
    public void setToolBar() {
        // Depends on TAG being set earlier in setModelAndBinding. If TAG were still null, setTitle
        // would show an empty title rather than throw.
        setTitle(TAG);

    }

    private void setTitle(String title) {
        binding.included.txtTitle.setText(title == null ? "" : title);
        // Only type 36 shows the paytmMoney label. Every other value, including 0 and 32, shows
        // the pay2indiaMoney label.
        if (MONEY_TRANSFER_TYPE == 36) {
            binding.txtName.setText(getString(R.string.paytmMoney));
        } else
            binding.txtName.setText(getString(R.string.pay2indiaMoney));
    }

    @Override
    public void initViews() {
        // The back icon and the process button both go to onClick, which switches on the view id.
        binding.included.imgBack.setOnClickListener(this);
        binding.btnProcess.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled child screen, are ignored for all
        // request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 35 is the request code used to start the beneficiary lists, so an OK result from
                // that flow opens the list again through openBeneficiaryList.
                case 35:
                    openBeneficiaryList();
                    break;
                case 7:
                    loginModel.setEmail(data.getStringExtra(EXTRA_USERNAME));
                    loginModel.setPass(data.getStringExtra(EXTRA_PASSWORD));
                    break;
                case 37:
                    // returned from sender OTP verification: check the sender again
                    if (data != null)
                        if (!data.getBooleanExtra(getString(R.string.isBack), false)) {
                            // Runs only when data is non-null and the isBack extra is absent or
                            // false. The number still in the field is checked again, and types
                            // other than 32 and 36 do nothing here.
                            if (MONEY_TRANSFER_TYPE == 32) {
                                callp2iusercheck(binding.etMobile.getText().toString());
                            } else if (MONEY_TRANSFER_TYPE == 36) {
                                callPaytmusercheck(binding.etMobile.getText().toString());
                            }
                        }
                    break;
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button closes the screen with the same animation as the other
            // exits.
            case android.R.id.home:
                closeActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void closeActivity() {
        // All exits (system back, the back icon and the home item) come here, so every one of them
        // plays the reverse slide animations.
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    public boolean validate() {
        // An empty field or a number the Validation helper rejects shows a toast and returns
        // false, and nothing is sent.
        if (binding.etMobile.getText().length() <= 0
                || !Validation.getInstance(this).isMobileValid(binding.etMobile.getText().toString())) {
            AlertDialogAndIntents.showShortToast(MoneyTransferActivity.this, getString(R.string.requireFieldMessage) + " " + getString(R.string.mobaileNo));
            return false;
        }
        // The keyboard is hidden only after the input passes validation.
        AppConstant.hideKeyboard(this, binding.linBaseLayout);
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnProcess:
                if (validate()) {
                    // Uses a default of 5 here but 0 for MONEY_TRANSFER_TYPE. With the extra
                    // missing, this reads 5 and calls callCheckMobileApi; with the extra set to 32
                    // it goes to callp2iusercheck, and with 7 it goes to userDetailApi.
                    if (getIntent().getIntExtra(getString(R.string.transferType), 5) == 5) {
                        callCheckMobileApi(binding.etMobile.getText().toString());
                    } else {
                        if (MONEY_TRANSFER_TYPE == 32) {
                            callp2iusercheck(binding.etMobile.getText().toString());
                        } else if (MONEY_TRANSFER_TYPE == 36) {
                            callPaytmusercheck(binding.etMobile.getText().toString());
                        } else {
                            userDetailApi(binding.etMobile.getText().toString());
                        }
                    }
                }
                break;
            case R.id.imgBack:
                closeActivity();
                break;

        }
    }

    /**
     * When offline, shows a toast and sends nothing. Otherwise it posts {"mobile": number} to the
     * money-transfer check. A true flag with RESPONSE_CODE opens OTP verification, a true flag
     * without it opens the beneficiary list, a false flag with an error key shows a dialog, and a
     * false flag without one opens sender registration.
     */
    private void callp2iusercheck(String mobile) {
        if (!AppConstant.isOnline(this)) {
            Toast.makeText(this, getString(R.string.search_no_internet_connection), Toast.LENGTH_LONG).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                // The only difference in the call from callPaytmusercheck is that the third
                // argument is false here.
                ApiCalls.getInstance().checkMonetTransferMobileCall(this, jsonObject, false, new OnApiCalled() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Both the branching keys (RESPONSE_CODE, error) and the sender record
                            // (DATA) are read from this nested object. The flag and the error
                            // message are read from the top level.
                            JSONObject replyData = JSONData.getJSONObject(jsonObject, "data");
                            //save sender data
                            BaseAppClass.getPreferences().saveP2iSenderData(JSONData.getJSONObject(replyData, "DATA").toString());
                            if ((JSONData.getBoolean(jsonObject, getString(R.string.flag)))) {
                                if (replyData.has("RESPONSE_CODE")) {
                                    JSONObject otpRequest = new JSONObject();
                                    // Copies the server's RESPONSE_CODE into the OTP request.
                                    // bene_id is the literal text "null", not a JSON null.
                                    otpRequest.put("response_code", JSONData.getInt(replyData, "RESPONSE_CODE"));
                                    otpRequest.put("bene_id", "null");
                                    otpRequest.put("request_for", "CUSTVERIFICATION");
                                    otpRequest.put("mobile", mobile);
                                    JSONObject resendRequest = new JSONObject();
                                    resendRequest.put("mobile", mobile);
                                    resendRequest.put("request_for", "BENVERIFICATION");
                                    Intent intent = new Intent(MoneyTransferActivity.this, OtpActivity.class);
                                    intent.putExtra(OtpActivity.REQUEST_OBJ, otpRequest.toString());
                                    intent.putExtra(OtpActivity.RESEND_REQUEST, resendRequest.toString());
                                    intent.putExtra(getString(R.string.moneyTransfer), OtpActivity.REGISTER_SENDER);
                                    // Started with 37 so that the return lands in
                                    // onActivityResult, which checks the number again. This branch
                                    // keeps the activity open, unlike the others.
                                    startActivityForResult(intent, 37);
                                    overridePendingTransition(R.anim.animation, R.anim.animation2);


                                } else {
                                    Intent intent = new Intent(MoneyTransferActivity.this, P2iBenificiatyListActivity.class);
                                    intent.putExtra(getString(R.string.mobile), mobile);
                                    // The customer type comes from DATA.SENDER_CUSTTYPE in the
                                    // same reply that was just saved.
                                    intent.putExtra(getString(R.string.cust_type), JSONData.getString(JSONData.getJSONObject(replyData, "DATA"), "SENDER_CUSTTYPE"));
                                    startActivityForResult(intent, 35);
                                    overridePendingTransition(R.anim.animation, R.anim.animation2);
                                    // Finishing right after the launch removes this screen, so
                                    // going back from the list does not return to it.
                                    finish();
                                }
                            } else {
                                if (replyData.has("error")) {
                                    // The dialog text comes from the top-level message field, not
                                    // from the nested error value.
                                    AlertDialogAndIntents.singleButtonAlertDialog(MoneyTransferActivity.this, getString(R.string.app_name), jsonObject.getString("message"));
                                } else {
                                    // Started without a result code, and this screen then closes.
                                    Intent intent = new Intent(MoneyTransferActivity.this, P2iSenderRegistrationActivity.class);
                                    intent.putExtra(getString(R.string.mobile), mobile);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.animation, R.anim.animation2);
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is shown in the same dialog as a failed call.
                            e.printStackTrace();
                            onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Errors from the server call, and parse failures passed on from
                        // onSuccess, all show one dialog titled with the app name.
                        AlertDialogAndIntents.singleButtonAlertDialog(MoneyTransferActivity.this, getString(R.string.app_name), errorMessage);
                    }
                });
            } catch (JSONException e) {
                // A failure while building the request is only logged. No call is made and the
                // user sees nothing.
                e.printStackTrace();
            }

        }
    }

    /**
     * Follows the same branching as callp2iusercheck. It differs by passing true as the call's
     * third argument, adding isPaytm to the OTP intent, and opening the Paytm list and
     * registration screens. The sender DATA is stored through the same saveP2iSenderData call.
     */
    private void callPaytmusercheck(String mobile) {
        if (!AppConstant.isOnline(this)) {
            Toast.makeText(this, getString(R.string.search_no_internet_connection), Toast.LENGTH_LONG).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                ApiCalls.getInstance().checkMonetTransferMobileCall(this, jsonObject, true, new OnApiCalled() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject replyData = JSONData.getJSONObject(jsonObject, "data");
                            //save sender data
                            BaseAppClass.getPreferences().saveP2iSenderData(JSONData.getJSONObject(replyData, "DATA").toString());
                            if ((JSONData.getBoolean(jsonObject, getString(R.string.flag)))) {
                                if (replyData.has("RESPONSE_CODE")) {
                                    JSONObject otpRequest = new JSONObject();
                                    otpRequest.put("response_code", JSONData.getInt(replyData, "RESPONSE_CODE"));
                                    otpRequest.put("bene_id", "null");
                                    otpRequest.put("request_for", "CUSTVERIFICATION");
                                    otpRequest.put("mobile", mobile);
                                    JSONObject resendRequest = new JSONObject();
                                    resendRequest.put("mobile", mobile);
                                    resendRequest.put("request_for", "BENVERIFICATION");
                                    Intent intent = new Intent(MoneyTransferActivity.this, OtpActivity.class);
                                    intent.putExtra(OtpActivity.REQUEST_OBJ, otpRequest.toString());
                                    intent.putExtra(OtpActivity.RESEND_REQUEST, resendRequest.toString());
                                    intent.putExtra(getString(R.string.moneyTransfer), OtpActivity.REGISTER_SENDER);
                                    // This flag marks the OTP flow as the second variant. When the
                                    // OTP screen returns OK to request 37, this same method runs
                                    // again for type 36.
                                    intent.putExtra(getString(R.string.isPaytm), true);
                                    startActivityForResult(intent, 37);
                                    overridePendingTransition(R.anim.animation, R.anim.animation2);


                                } else {
                                    Intent intent = new Intent(MoneyTransferActivity.this, PaytmBenificiatyListActivity.class);
                                    intent.putExtra(getString(R.string.mobile), mobile);
                                    intent.putExtra(getString(R.string.cust_type), JSONData.getString(JSONData.getJSONObject(replyData, "DATA"), "SENDER_CUSTTYPE"));
                                    // As in the other flow, this screen is finished right after
                                    // the list starts.
                                    startActivityForResult(intent, 35);
                                    overridePendingTransition(R.anim.animation, R.anim.animation2);
                                    finish();
                                }
                            } else {
                                if (replyData.has("error")) {
                                    AlertDialogAndIntents.singleButtonAlertDialog(MoneyTransferActivity.this, getString(R.string.app_name), jsonObject.getString("message"));
                                } else {
                                    // With a false flag and no error key, the number is passed on
                                    // to registration and this screen closes.
                                    Intent intent = new Intent(MoneyTransferActivity.this, PaytmSenderRegistrationActivity.class);
                                    intent.putExtra(getString(R.string.mobile), mobile);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.animation, R.anim.animation2);
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        AlertDialogAndIntents.singleButtonAlertDialog(MoneyTransferActivity.this, getString(R.string.app_name), errorMessage);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * When offline, shows a toast only. Otherwise it posts the number to checkMobileCall. A true
     * flag stores the sender and opens the beneficiary list; a false flag either shows the error
     * message or opens SenderRegistrationActivity.
     */
    private void callCheckMobileApi(String mobile) {
        if (!AppConstant.isOnline(this))
            Toast.makeText(this, getString(R.string.search_no_internet_connection), Toast.LENGTH_LONG).show();
        else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobile", mobile);
                try {
                    ApiCalls.getInstance().checkMobileCall(this, jsonObject, new OnApiCalled() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                JSONObject replyData = JSONData.getJSONObject(jsonObject, "data");
                                if ((JSONData.getBoolean(jsonObject, getString(R.string.flag)))) {
                                    // The full sender record, its _id as the sender id and its
                                    // mobile as the remitter code are all saved before the list
                                    // starts, so they are in preferences when that screen opens.
                                    BaseAppClass.getPreferences().saveSenderData(JSONData.getJSONObject(replyData, "data").toString());
                                    BaseAppClass.getPreferences().saveSenderId(MoneyTransferActivity.this, JSONData.getString(JSONData.getJSONObject(replyData, "data"), "_id"));
                                    BaseAppClass.getPreferences().saveRemitterCode(MoneyTransferActivity.this, JSONData.getString(JSONData.getJSONObject(replyData, "data"), "mobile"));
                                    Intent intent = new Intent(MoneyTransferActivity.this, ActivityBeneficiaryList.class);
                                    JSONObject listRequest = new JSONObject();
                                    // The list gets its lookup request as JSON text with the
                                    // number under the OtpActivity.USERNAME key.
                                    listRequest.put(OtpActivity.USERNAME, mobile);
                                    intent.putExtra(OtpActivity.REQUEST_OBJ, listRequest.toString());
                                    // udioList is true on this path and false from userDetailApi,
                                    // which passes the beneficiary data directly.
                                    intent.putExtra("udioList", true);
                                    startActivityForResult(intent, 35);
                                    overridePendingTransition(R.anim.animation, R.anim.animation2);
                                    finish();
                                } else {
                                    if (replyData.has("error")) {
                                        AlertDialogAndIntents.singleButtonAlertDialog(MoneyTransferActivity.this, getString(R.string.app_name), jsonObject.getString("message"));
                                    } else {
                                        Intent intent = new Intent(MoneyTransferActivity.this, SenderRegistrationActivity.class);
                                        // The number is read again from the field rather than from
                                        // the mobile parameter, and update false is passed to the
                                        // registration screen.
                                        intent.putExtra("mobile", binding.etMobile.getText().toString());
                                        intent.putExtra("update", false);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.animation, R.anim.animation2);
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            AlertDialogAndIntents.singleButtonAlertDialog(MoneyTransferActivity.this, getString(R.string.app_name), errorMessage);

                        }
                    });
                } catch (Exception e) {
                    // Catches any exception thrown while starting the call, logs it and shows
                    // nothing to the user.
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * When offline, shows a toast only. Otherwise it posts the number to userDetailApi. A true
     * flag opens the beneficiary list with the returned data, and any other reply opens
     * SenderRegPayActivity. Unlike the other lookups, it has no branch for an error key.
     */
    private void userDetailApi(String mobile) {
        if (!AppConstant.isOnline(this)) {
            Toast.makeText(this, getString(R.string.search_no_internet_connection), Toast.LENGTH_LONG).show();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobile", mobile);
                ApiCalls.getInstance().userDetailApi(this, jsonObject, new OnApiCalled() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // The flag key here is the literal "flag", not the R.string.flag
                            // resource the other lookups use.
                            if ((JSONData.getBoolean(jsonObject, "flag"))) {
                                JSONObject jsonObjectData = JSONData.getJSONObject(jsonObject, "data");
                                Intent intent = new Intent(MoneyTransferActivity.this, ActivityBeneficiaryList.class);
                                intent.putExtra("udioList", false);
                                // The beneficiaryData extra carries the reply's data object as
                                // JSON text, so the list does not need to fetch it again.
                                intent.putExtra("beneficiaryData", jsonObjectData.toString());
                                intent.putExtra("mobile", binding.etMobile.getText().toString());
                                startActivity(intent);
                                overridePendingTransition(R.anim.animation, R.anim.animation2);
                                finish();
                            } else {
                                // A false or missing flag sends the user to registration with the
                                // number from the field.
                                Intent intent = new Intent(MoneyTransferActivity.this, SenderRegPayActivity.class);
                                intent.putExtra("mobile", binding.etMobile.getText().toString());
                                startActivity(intent);
                                overridePendingTransition(R.anim.animation, R.anim.animation2);
                                finish();
                            }
                        } catch (JSONException exeption) {
                            exeption.printStackTrace();
                            onError(exeption.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        AlertDialogAndIntents.singleButtonAlertDialog(MoneyTransferActivity.this, getString(R.string.app_name), errorMessage);
                    }
                });
            } catch (Exception exception) {
                // Both request-building and call-start failures are caught here and only logged.
                exception.printStackTrace();
            }
        }
    }


    public void openBeneficiaryList() {
        // Only udioList is passed. There is no request object or mobile number, unlike the list
        // launched from callCheckMobileApi.
        Intent intent = new Intent(MoneyTransferActivity.this, ActivityBeneficiaryList.class);
        intent.putExtra("udioList", true);
        startActivity(intent);
        overridePendingTransition(R.anim.animation, R.anim.animation2);
        // The screen closes after starting the list, matching the other successful branches.
        finish();
    }


}
