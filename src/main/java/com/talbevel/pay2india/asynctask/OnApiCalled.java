package com.talbevel.pay2india.asynctask;

/** Gets the reply of an ApiCalls request on the main thread. */
public interface OnApiCalled {
    void onSuccess(String data);

    void onError(String errorMessage);
}
