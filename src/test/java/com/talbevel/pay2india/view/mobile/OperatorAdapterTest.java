/*
 * Shows that OperatorAdapter renders one row per operator in a RecyclerView, with the name, a
 * loading placeholder and a logo request for each, and that a tap on a row reaches the callback
 * with its position.
 */
package com.talbevel.pay2india.view.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbevel.pay2india.R;
import com.talbevel.pay2india.model.CompanyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OperatorAdapterTest {

    @Test
    public void showsOperatorsInARecyclerViewAndReportsTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<CompanyData> operators = new ArrayList<>(Arrays.asList(new CompanyData("Airtel", "airtel.png"),
                new CompanyData("Jio", "jio.png"), new CompanyData("Vi", "vi.png")));
        // -1 in both slots shows that the callback has not run yet.
        int[] tapped = {-1, -1};
        OperatorAdapter adapter = new OperatorAdapter(activity, operators, (position, type) -> { tapped[0] = position; tapped[1] = type; });
        // Logos stay loading: the logo host is not reached from here.
        ImageLoader.getInstance().pause();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the pending layout pass, so the rows exist before they are counted.
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(operators.get(i).getOperator_name(), list.getChildAt(i).<TextView>findViewById(R.id.txtName).getText().toString());
            ImageView logo = list.getChildAt(i).findViewById(R.id.imgIcon);
            // Because loading is paused, each logo still shows the operator_load placeholder.
            assertEquals(R.drawable.operator_load, shadowOf(logo.getDrawable()).getCreatedFromResId());
            // The loader keys a request by its URL and the view's size.
            String request = ImageLoader.getInstance().getLoadingUriForView(logo);
            assertTrue(request, request.startsWith("https://www.logos.example/" + operators.get(i).getOperator_logo() + "_"));
        }
        // Tapping the second row should report position 1 and tap kind 0.
        list.getChildAt(1).performClick();
        assertArrayEquals(new int[]{1, 0}, tapped);
    }
}
