package com.talbevel.pay2india.view.basecomponent;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens: onCreate sets the layout and its binding, then the toolbar, then the
 * views' listeners.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModelAndBinding();
        setToolBar();
        initViews();
    }

    public abstract void setModelAndBinding();

    public abstract void setToolBar();

    public abstract void initViews();

    public abstract void closeActivity();
}
