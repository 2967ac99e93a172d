/*
 * Inflates the speed-test layout and keeps its root, gauge and reading text as fields, so callers
 * reach them without repeated lookups.
 */
package com.samyak2403.iptvmine.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ekn.gruzer.gaugelibrary.ArcGauge;
import com.samyak2403.iptvmine.R;

/**
 * View binding of layout/activity_internet_speed, as the view binding generator writes it.
 */
public final class ActivityInternetSpeedBinding {
    public final LinearLayout root;
    public final ArcGauge view;
    public final TextView reading;

    private ActivityInternetSpeedBinding(LinearLayout root, ArcGauge view, TextView reading) {
        this.root = root;
        this.view = view;
        this.reading = reading;
    }

    public static ActivityInternetSpeedBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent so the caller attaches the root, as setContentView does; the
        // cast needs the layout's root to be a LinearLayout.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_internet_speed, null, false);
        return new ActivityInternetSpeedBinding(root, root.findViewById(R.id.view), root.findViewById(R.id.reading));
    }
}
