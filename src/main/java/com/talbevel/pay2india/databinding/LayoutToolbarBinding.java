/*
 * Binds layout_toolbar: looks up the back image and the title under the given root once, so
 * callers use fields.
 */
package com.talbevel.pay2india.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevel.pay2india.R;

/** The binding of layout_toolbar: a field per view id. */
public class LayoutToolbarBinding {
    public final ImageView imgBack;
    public final TextView txtTitle;

    private LayoutToolbarBinding(View root) {
        // Each lookup gives null if the id is not under this root.
        imgBack = root.findViewById(R.id.imgBack);
        txtTitle = root.findViewById(R.id.txtTitle);
    }

    public static LayoutToolbarBinding bind(View root) {
        return new LayoutToolbarBinding(root);
    }
}
