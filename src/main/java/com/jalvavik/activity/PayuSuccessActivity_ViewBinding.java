/*
 * Wires PayuSuccessActivity's ButterKnife fields to views under the given root and clears them
 * again on unbind. The constructor looks up each id as a required view of the expected type. It
 * builds the two lists in a fixed order that the activity indexes into. unbind nulls the fields
 * and may run only once per binding.
 */
package com.jalvavik.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvavik.R;

public class PayuSuccessActivity_ViewBinding implements Unbinder {
    private PayuSuccessActivity target;

    public PayuSuccessActivity_ViewBinding(PayuSuccessActivity target, View source) {
        this.target = target;

        target.imagesuccess = Utils.findRequiredViewAsType(source, R.id.imagesuccess, "field 'imagesuccess'",
                ImageView.class);
        // List order here defines the indexes the activity uses, from textamount at 0 to
        // textWalletBalance at 5. Reordering these calls shifts every textViews.get in onCreate.
        target.textViews = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.textamount, "field 'textViews'",
                TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textadd, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textNumber, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textDate, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textTransactionId, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textWalletBalance, "field 'textViews'", TextView.class));
        target.linearLayouts = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.layoutreport, "field 'linearLayouts'",
                LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.layouthome, "field 'linearLayouts'", LinearLayout.class));
    }

    @Override
    public void unbind() {
        PayuSuccessActivity target = this.target;
        // Clearing target first makes a second unbind fail with IllegalStateException rather than
        // pass silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imagesuccess = null;
        target.textViews = null;
        target.linearLayouts = null;
    }
}
