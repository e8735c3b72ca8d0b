/*
 * Clears the background of a "more" icon when a popup closes. The action handler is read from the
 * host's f field and cast; if it is present, its type picks the view. Type 4 means a connection
 * header and any other type a coach row; either way, that view's moreIcon background is set to
 * null. With no handler, nothing happens.
 */
package app.ui.support;

import android.widget.PopupWindow;

import app.coach.CoachViewHolder;
import app.subscription2.ActionHandler;

import androidx.appcompat.widget.z_2;

import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

  public final z_2 host;

  public PopupDismissListener(z_2 host) {
    this.host = host;
  }

  @Override
  public final void onDismiss() {
    ActionHandler handler = (ActionHandler) host.f;
    if (handler != null) {
      switch (handler.type) {
        case 4:
          ConnectionHeaderView header = (ConnectionHeaderView) handler.target;
          header.moreIcon.setBackground(null);
          break;
        default:
          CoachViewHolder holder = (CoachViewHolder) handler.target;
          holder.moreIcon.setBackground(null);
          break;
      }
    }
  }
}
