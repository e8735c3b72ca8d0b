package com.pelvivio.aps.meetmobile.lib.basic.view.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvivio.logger.ActiveLog;

/**
 * Adds single-line END ellipsizing that truncates to the view's width, while getText() keeps
 * returning the untruncated text.
 */
public class ActiveTextView extends EllipsizeTextView {
  private static final String TAG = "ActiveTextView";
  // Attr values pulled from the attrs set
  public int attrMaxLines = Integer.MAX_VALUE;
  public int attrLines = Integer.MAX_VALUE;
  
  // set once the current text has been checked for ellipsizing in onMeasure
  public boolean ellipsizeChecked = false;
  // original text before manual ellipsizing. If this is present
  // we want to return this in getText() calls
  @Nullable public CharSequence originalText;
  
  // flag used to let us know that we are changing the set text ourselves
  // from onMeasure, as opposed to the text being set from outside
  public volatile boolean internalSetText = false;
  
  public ActiveTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context,attrs);
  }

  /**
   * Need to override get text so that it returns the original text, 
   * if we have set it through the ellipsize
   */
  @Override
  public CharSequence getText() {
    // originalText stays null until onMeasure has truncated the text, so untruncated views fall
    // back to the framework text.
    return originalText != null ? originalText : super.getText();
  }

  public final void readAttributes(Context context, @Nullable AttributeSet attrs) {
    // Read the attrs to get the values for maxlines 
    TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines, android.R.attr.lines});
    // The indices follow the order of the attribute array above; MAX_VALUE stays when an attribute
    // is absent, meaning no line limit.
    attrMaxLines = array.getInt(0, attrMaxLines);
    attrLines = array.getInt(1,attrLines);
    array.recycle();
  }
  
  /**
   * Implements single line ellipsize, ensuring the line fits within
   * the current width of the view.
   */
  @Override
  final public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Width is 0 until the view has been laid out, so the check waits for a later measure pass;
    // ellipsizeChecked limits it to once per external text.
    if ((attrMaxLines == 1 || attrLines == 1)
        &&  TextUtils.TruncateAt.END.equals(getEllipsize()) 
        && !this.ellipsizeChecked 
        && getWidth() > 0
        ) { 
      // Set before setText so the internal call below keeps the flag true and onMeasure does not
      // truncate again.
      this.ellipsizeChecked = true;
      CharSequence txt = this.getText();
      final CharSequence ellipsizedTxt = TextUtils.ellipsize(txt, getPaint(), getWidth(), TextUtils.TruncateAt.END);
      if(!txt.equals(ellipsizedTxt)){
        // Tells setText this change is internal, so it keeps originalText and ellipsizeChecked;
        // that setText clears the flag.
        this.internalSetText = true;
        this.originalText = txt;
        this.setText(ellipsizedTxt);
        ActiveLog.d(TAG, "ellipsize from: " + txt + "ellipsize to: " + ellipsizedTxt);
      }
    }
  }

  /**
   * setText is overridden to make sure that the text is ellipsised (if it
   * needs to be) before setting.
   */
  @Override
  final public void setText(CharSequence text, TextView.BufferType type) {
    CharSequence fullText = text;
    if(!TextUtils.isEmpty(text) 
        && (attrMaxLines == 1 || attrLines == 1)
        && TextUtils.TruncateAt.END.equals(getEllipsize()) 
        && getWidth() > 0){
      text = TextUtils.ellipsize(text, getPaint(), getWidth(), TextUtils.TruncateAt.END);
    }
    if(internalSetText) {
      this.internalSetText = false;
    } else {
      //We only reset the original text if the internalSetText is false as in cases where 
      // external classes call this 
      if(this.originalText != null || !TextUtils.equals(text, fullText)){
        this.originalText = fullText;
      }
      // New outside text must be checked again on the next measure.
      this.ellipsizeChecked = false;
    }
    super.setText(text, type);
  }

  public ActiveTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context,attrs);
  }
}
