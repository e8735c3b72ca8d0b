/*
 * Dialog fragment that draws its layout on a transparent window, bolds a fixed character range of
 * the on-hold message, and wires three buttons. The go-to-subscription button receives the
 * subscription_id argument, and the two other buttons share one listener class told apart by an
 * integer.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.meet.ui.AccountOnHoldClickListener;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.search.view.MultiActionClickListener;

public class AccountOnHoldDialogFragment extends DialogFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_on_hold_dialog, container);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires the fragment to be shown as a dialog; the window background is made transparent
        // so only the inflated layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        var message = getString(R.string.on_hold_message);
        var spannableMessage = new SpannableString(message);
        // Bolds characters 17 through 40 (the end index 41 is exclusive). The string must be at
        // least 41 characters long, or setSpan throws IndexOutOfBoundsException.
        spannableMessage.setSpan(new StyleSpan(Typeface.BOLD), 17, 41,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView messageTextView = view.findViewById(R.id.on_hold_message);
        messageTextView.setText(spannableMessage);

        var bundle = getArguments();
        // Falls back to an empty id when there are no arguments or the key is absent.
        var subscriptionId = bundle != null ? bundle.getString("subscription_id", "") : "";
        Button goToSubscriptionButton = view.findViewById(R.id.go_to_subscription);
        goToSubscriptionButton.setOnClickListener(new MultiActionClickListener(8, this, subscriptionId));

        Button remindLaterButton = view.findViewById(R.id.remind_me_later);
        remindLaterButton.setOnClickListener(new AccountOnHoldClickListener(this, 0));
        Button removeButton = view.findViewById(R.id.not_show_again);
        removeButton.setOnClickListener(new AccountOnHoldClickListener(this, 1));
    }
}
