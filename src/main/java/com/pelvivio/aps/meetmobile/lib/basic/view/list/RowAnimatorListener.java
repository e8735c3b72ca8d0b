/*
 * Reacts to the end of a row animation: when it was created for CLOSE it calls makeVisible on the
 * owner, and for any animation it then detaches every listener from the animator. Start, repeat
 * and cancel do nothing.
 */
package com.pelvivio.aps.meetmobile.lib.basic.view.list;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import app.data.DelegatingHandler;

public final class RowAnimatorListener implements Animator.AnimatorListener {
  public final DelegatingHandler owner;
  public final RecyclerTouchListener.Animation animation;
  public final ObjectAnimator animator;

  public RowAnimatorListener(DelegatingHandler owner, RecyclerTouchListener.Animation animation, ObjectAnimator animator) {
    this.owner = owner;
    this.animation = animation;
    this.animator = animator;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (this.animation != RecyclerTouchListener.Animation.OPEN) {
      if (this.animation == RecyclerTouchListener.Animation.CLOSE) {
        owner.makeVisible();
      }
    }
    // Removing all listeners, this one included, keeps a reused animator from running this end
    // action again.
    animator.removeAllListeners();
  }

  @Override
  public void onAnimationCancel(Animator animation) {

  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }

  @Override
  public void onAnimationStart(Animator animation) {

  }
}
