/*
 * Supplies a View.OnClickListener whose onClick does nothing with the click.
 */
package com.pelvivio.consumer.passport.activity;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {

    // Clicks are intentionally ignored.
    @Override
    public final void onClick(View view) {
    }
}
