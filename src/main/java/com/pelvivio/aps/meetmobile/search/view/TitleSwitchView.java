/*
 * A horizontal, centered row that inflates a title and a Material switch into itself and exposes
 * the switch's checked state, change listener and title text. The initial title comes from the
 * switchTitle XML attribute.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelvivio.aps.meetmobile.search.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class TitleSwitchView extends LinearLayoutCompat {

    private final SwitchMaterial switchView;
    private TextView titleView;

    public TitleSwitchView(Context context) {
        this(context, null);
    }

    public TitleSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as its parent before the lookups below, which is
        // why findViewById can find the title and switch.
        View.inflate(getContext(), R.layout.search_layout_title_switch_view, this);
        String title = "";
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TitleSwitchView, defStyleAttr, 0);
        try {
            // The attribute may be missing, in which case the title is null. recycle in the
            // finally block frees the TypedArray even if reading fails.
            title = a.getString(R.styleable.TitleSwitchView_switchTitle);
        } finally {
            a.recycle();
        }

        titleView = findViewById(R.id.title);
        // A null or empty title is shown as an empty string.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        switchView = findViewById(R.id.switcher);

        setGravity(Gravity.CENTER);
        setOrientation(LinearLayoutCompat.HORIZONTAL);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        // Setting the state the switch already has does nothing, so no change listener is called
        // for it.
        if (checked == switchView.isChecked()) {
            return;
        }
        switchView.setChecked(checked);
    }

    /**
     * The listener is attached to the inner switch, so the CompoundButton it receives is that
     * switch, not this row.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
