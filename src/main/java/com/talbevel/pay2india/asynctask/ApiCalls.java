/*
 * Sends each backend request as a JSON POST on an AsyncTask and reports the outcome through
 * OnApiCalled. The three public calls differ only in the path they hand to post, which joins it to
 * the base_url string and starts a fresh PostTask. doInBackground does the HTTP exchange and
 * records any failure text in the task's error field, then onPostExecute, on the main thread,
 * picks onSuccess or onError by whether that field was set.
 */
package com.talbevel.pay2india.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.talbevel.pay2india.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The backend's calls: each POSTs its JSON to its own path under the base_url setting, off the
 * main thread, and hands the reply's body, or why the call failed, back on the main thread.
 */
public class ApiCalls {
    private static ApiCalls instance;

    /**
     * Created on the first call; every later call returns that same object, which holds no state
     * of its own.
     */
    public static ApiCalls getInstance() {
        if (instance == null)
            instance = new ApiCalls();
        return instance;
    }

    public void checkMobileCall(Context context, JSONObject request, OnApiCalled onApiCalled) {
        post(context, "checkMobile", request, onApiCalled);
    }

    /** isPaytm asks the Paytm sender check, otherwise the pay2india one. */
    public void checkMonetTransferMobileCall(Context context, JSONObject request, boolean isPaytm, OnApiCalled onApiCalled) {
        post(context, isPaytm ? "paytmSenderCheck" : "p2iSenderCheck", request, onApiCalled);
    }

    public void userDetailApi(Context context, JSONObject request, OnApiCalled onApiCalled) {
        post(context, "userDetail", request, onApiCalled);
    }

    private void post(Context context, String path, JSONObject request, OnApiCalled onApiCalled) {
        // The path is appended as is, so base_url must end with a slash. The body is turned into a
        // string here, before the task runs, so later changes to the JSONObject do not reach the
        // request.
        new PostTask(context.getString(R.string.base_url) + path, request.toString(), onApiCalled).execute();
    }

    /**
     * One task per call; an AsyncTask can be executed only once.
     */
    private static class PostTask extends AsyncTask<Void, Void, String> {
        private final String url;
        private final String body;
        private final OnApiCalled onApiCalled;
        /**
         * Null means success. It is set only in doInBackground, just before that returns null, and
         * onPostExecute reads it to choose the callback.
         */
        private String error;

        PostTask(String url, String body, OnApiCalled onApiCalled) {
            this.url = url;
            this.body = body;
            this.onApiCalled = onApiCalled;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Each timeout throws a SocketTimeoutException, an IOException, so it ends in the
                // catch below as an onError.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                // Sends the request and waits for the status line.
                int status = connection.getResponseCode();
                // Any status from 400 up is a failure and its body is never read; a 404, for
                // example, gives "404" followed by the server's reason phrase. A status below 400
                // counts as success.
                if (status >= 400) {
                    error = status + " " + connection.getResponseMessage();
                    return null;
                }
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; )
                        reply.write(buffer, 0, n);
                }
                // An empty body gives "", which still goes to onSuccess.
                return reply.toString("UTF-8");
            } catch (IOException e) {
                // Some exceptions carry no message, so toString supplies the class name instead,
                // and onError never gets null.
                error = e.getMessage() != null ? e.getMessage() : e.toString();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String reply) {
            if (error == null)
                onApiCalled.onSuccess(reply);
            else
                onApiCalled.onError(error);
        }
    }
}
