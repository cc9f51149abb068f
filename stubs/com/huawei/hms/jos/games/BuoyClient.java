/*
 * Stand-in for the Huawei HMS floating window, not the real SDK: a small label over the activity's
 * content, tagged "hms_buoy", shown and hidden.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BuoyClient {
    public static final String TAG = "hms_buoy";
    private final Activity activity;

    BuoyClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the real HMS floating ball, this stub adds a plain TextView tagged hms_buoy to the
     * content and reuses it on later calls.
     */
    public void showFloatWindow() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View buoy = content.findViewWithTag(TAG);
        if (buoy == null) {
            TextView label = new TextView(activity);
            label.setTag(TAG);
            label.setText("HMS");
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.rgb(207, 10, 44));
            label.setPadding(12, 6, 12, 6);
            content.addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            buoy = label;
        }
        buoy.setVisibility(View.VISIBLE);
    }

    public void hideFloatWindow() {
        View buoy = activity.findViewById(android.R.id.content).findViewWithTag(TAG);
        if (buoy != null) {
            buoy.setVisibility(View.GONE);
        }
    }
}
