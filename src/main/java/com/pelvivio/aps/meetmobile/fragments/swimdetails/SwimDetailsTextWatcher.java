/*
 * Text watcher shared by two uses, chosen by kind. Kind 0 posts a task to the edit field after
 * each edit once the fragment's view is ready. Other kinds clear an input row's invalid state
 * before each edit and write the row's text into the adapter's items after it. Both the selection
 * flags and the items are indexed by the holder's binding position.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.pelvivio.aps.meetmobile.R;

import app.eventdetails.adapter.MultiTypeAdapter;
import app.feedback.ui.InputViewHolder;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

// kind 0 watches the fragment's edit field; any other kind tracks one input row of an adapter.
public final class SwimDetailsTextWatcher implements TextWatcher {
    /**
     * Either the SwimDetailsFragment or the MultiTypeAdapter, depending on kind.
     */
    public final Object owner;
    public final int kind;
    /**
     * Either the EditText or the InputViewHolder, depending on kind.
     */
    public final Object target;

    public SwimDetailsTextWatcher(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    private final void skipBeforeChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void skipTextChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void skipAfterChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            case 0:
                return;
            default:
                ArrayList arrayList = (ArrayList) ((MultiTypeAdapter) this.owner).selection;
                InputViewHolder inputViewHolder = (InputViewHolder) this.target;
                // Position -1 means the holder is not bound. Both -1 and a position past the
                // selection list skip only the flag reset; the background still resets.
                int bindingAdapterPosition = inputViewHolder.getBindingAdapterPosition();
                if (bindingAdapterPosition != -1 && bindingAdapterPosition < arrayList.size()) {
                    // Resets this row's flag to false as soon as the user starts editing it.
                    arrayList.set(bindingAdapterPosition, Boolean.FALSE);
                }
                View view = inputViewHolder.inputField;
                Resources resources = view.getContext().getResources();
                // Restores the normal rounded background and hides the invalid-input container.
                view.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.input_round_bg, null));
                inputViewHolder.invalidInputContainer.setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int kind = this.kind;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                // Edits made before the fragment marks its view ready do nothing. After that, the
                // work is posted to the field's message queue instead of running inside the
                // callback.
                if (((SwimDetailsFragment) this.owner).viewReady) {
                    ((EditText) this.target).post(new androidx.emoji2.text.r_2(this, 4));
                }
                return;
            default:
                int bindingAdapterPosition = ((InputViewHolder) this.target).getBindingAdapterPosition();
                // Unlike beforeTextChanged there is no size check here, so items must have a slot
                // for every bound position.
                if (bindingAdapterPosition != -1) {
                    ((ArrayList) ((MultiTypeAdapter) this.owner).items).set(bindingAdapterPosition, editable.toString());
                    return;
                }
                return;
        }
    }
}
