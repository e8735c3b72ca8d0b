/*
 * A card view that exposes one link button as a stream of click events, with its text settable
 * from a string resource. Child views are looked up once inflation finishes, so both fields stay
 * null until then.
 */
package com.pelvivio.aps.meetmobile.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.ui.common.view.BasePresentableView;

import d.a.a.b.n.f.ClickSource;
import d.e.c.u.RxView;

import rx.Observable;

public class LinkCardView extends BasePresentableView implements ClickSource {


    public View linkButton;
    public TextView linkText;

    public LinkCardView(Context context) {
        super(context);
    }

    public LinkCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Observable<Void> clicks() {
        // Before bindViews, or if the layout has no link button, subscribers get a stream that
        // completes at once with no clicks.
        return linkButton == null ? Observable.<Void>empty() : RxView.clicks(linkButton);
    }

    public void bindViews() {
        linkText = (TextView) findViewById(R.id.link_text);
        linkButton = findViewById(R.id.link_button);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public void setLinkText(int linkText) {
        // The text goes on the button itself when it is a TextView, and on the separate label only
        // when it is not.
        if (linkButton instanceof TextView) {
            ((TextView) linkButton).setText(linkText);
        } else if (this.linkText != null) {
            this.linkText.setText(linkText);
        }
    }

}
