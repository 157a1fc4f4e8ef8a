package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data binding runtime, which no registry serves. setContentView sets the layout
 * and binds it with the class that the data binding generator names after it
 * (activity_money_transfer: PACKAGE.databinding.ActivityMoneyTransferBinding, with bind(View)).
 */
public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder name = new StringBuilder(activity.getPackageName() + ".databinding.");
        for (String word : activity.getResources().getResourceEntryName(layoutId).split("_"))
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        try {
            return (T) Class.forName(name + "Binding").getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding for layout " + name, e);
        }
    }
}
