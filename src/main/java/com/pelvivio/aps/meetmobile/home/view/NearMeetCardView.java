/*
 * A card view bound to a NearMeetModel that looks up its child views once inflation finishes,
 * through the same onFinishInflate hook used by LinkCardView.
 */
package com.pelvivio.aps.meetmobile.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.ui.common.view.BaseModelView;

import d.a.a.b.n.d.NearMeetModel;
import d.a.a.b.n.f.LayoutProvider;

public class NearMeetCardView extends BaseModelView<NearMeetModel> implements LayoutProvider {


    public NearMeetCardView(Context context) {
        super(context);
    }

    public NearMeetCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearMeetCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindViews() {

        findViewById(R.id.link_button);
        findViewById(R.id.share_meet);
        findViewById(R.id.meet_progress_bar);
        findViewById(R.id.meet_content);
        TextView meetName =  (TextView) findViewById(R.id.meet_name);
        TextView meetDistance =  (TextView) findViewById(R.id.meet_distance);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // bindViews runs only after the superclass has handled inflation, so the child views exist
        // when they are looked up.
        bindViews();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

}
