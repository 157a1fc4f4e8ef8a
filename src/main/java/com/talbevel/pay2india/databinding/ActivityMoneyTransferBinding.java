/*
 * Binds activity_money_transfer by looking up each view once from the root, so a screen reads the
 * views through fields, including those of the toolbar include.
 */
package com.talbevel.pay2india.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevel.pay2india.R;

/** The binding of activity_money_transfer: a field per view id, the include bound too. */
public class ActivityMoneyTransferBinding {
    public final LinearLayout linBaseLayout;
    public final LayoutToolbarBinding included;
    public final TextView txtName;
    public final EditText etMobile;
    public final Button btnProcess;

    private ActivityMoneyTransferBinding(View root) {
        // The layout's root must be a LinearLayout, or this cast throws.
        linBaseLayout = (LinearLayout) root;
        // The include's views are looked up inside the include's own root. findViewById gives null
        // for an id it cannot find, so any field may be null.
        included = LayoutToolbarBinding.bind(root.findViewById(R.id.included));
        txtName = root.findViewById(R.id.txtName);
        etMobile = root.findViewById(R.id.etMobile);
        btnProcess = root.findViewById(R.id.btnProcess);
    }

    public static ActivityMoneyTransferBinding bind(View root) {
        return new ActivityMoneyTransferBinding(root);
    }
}
