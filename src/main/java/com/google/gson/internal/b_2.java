package com.google.gson.internal;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Multi-role callback; {@code kind} selects the role. Kind 3: an edge-to-edge screen's root
 * (NoResultsActivity) keeps its content clear of the system bars by padding itself with their insets.
 */
public final class b_2 implements OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;

    public b_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (kind) {
            case 3: {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return insets;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
