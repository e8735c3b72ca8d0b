package app.ui.view;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/** Applies window insets to a view on top of the padding it had before any insets. */
public interface InsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, PaddingState initialPadding);
}
