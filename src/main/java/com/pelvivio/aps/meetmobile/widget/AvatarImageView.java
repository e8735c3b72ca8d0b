/*
 * Draws its drawable as a centered circular avatar with a stroked border. The border color and
 * width come from the AvatarImageView attributes, with white and a dimension resource as defaults.
 * Each draw rasterizes the drawable into a square bitmap and then clips it to a circle through a
 * second bitmap. After that it draws the result and the border at the center of the canvas.
 * setImage shows a placeholder and then either loads a bitmap locally or hands the URL to a
 * download task that receives this view.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.network.avatar.ImageDownloadTask;
import com.pelvivio.aps.meetmobile.util.AvatarImageLoader;


public class AvatarImageView extends AppCompatImageView {

    public int defaultBorderColor;
    public int defaultBorderWidth;

    public int borderColor;
    public int borderWidth;

    public int offsetX;
    public int offsetY;
    public int diameter;
    public int circleRadius;

    public final Paint borderPaint = new Paint();
    public final Paint imagePaint = new Paint();
    public final Paint fillPaint = new Paint();

    public Drawable drawable;

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads the styleable attributes and configures the three paints; both constructors call it
     * before any draw.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        defaultBorderColor = getResources().getColor(R.color.white, null);
        defaultBorderWidth = getResources().getDimensionPixelSize(R.dimen.av_default_border_width);
        borderColor = defaultBorderColor;
        borderWidth = defaultBorderWidth;
        if (attrs != null) {
            final TypedArray typedAttributeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AvatarImageView, 0, 0);
            try {
                // Index 0 of the styleable is read as the border color and index 1 as the border
                // width.
                borderColor = typedAttributeArray.getColor(0, defaultBorderColor);
                borderWidth = typedAttributeArray.getDimensionPixelSize(1, defaultBorderWidth);
            } finally {
                typedAttributeArray.recycle();
            }
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.white, null));

        imagePaint.setAntiAlias(true);
        imagePaint.setColor(Color.WHITE);
        // SRC_IN keeps image pixels only where something is already drawn, here the filled circle.
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int canvasHeight = canvas.getHeight();
        int canvasWidth = canvas.getWidth();
        // The circle fits the shorter side, and the offsets center that square in the longer side.
        diameter = Math.min(canvasWidth, canvasHeight);
        offsetX = (canvasWidth - diameter) / 2;
        offsetY = (canvasHeight - diameter) / 2;

        int maxBorderWidth = diameter / 3;
        // The border is capped at a third of the diameter, and the cap is written back to the
        // field, so it stays for later draws.
        if (maxBorderWidth < this.borderWidth) {
            this.borderWidth = maxBorderWidth;
        }
        // Example: diameter 90 and border 4 give a radius of 41, centered at 45.
        circleRadius = (diameter - borderWidth * 2) / 2;

        if (diameter != 0) {
            drawable = getDrawable();
        }

        // A zero diameter draws nothing.
        if (diameter == 0) return;
        if (drawable == null) drawable = getDrawable();

        Bitmap sourceBitmap = null;
        if (drawable != null) {
            // This bitmap is then converted into a rounded bitmap
            try {
                // Because a zero diameter has already returned, the drawable is rasterized at
                // diameter by diameter and is stretched if it is not square.
                int writeDiameter = diameter == 0 ? Math.max(1, canWriteDiameterDefault()) : diameter;
                sourceBitmap = Bitmap.createBitmap(writeDiameter, writeDiameter, Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(sourceBitmap);
                drawable.setBounds(0, 0, writeDiameter, writeDiameter);
                drawable.draw(bitmapCanvas);
            } catch (OutOfMemoryError e) {
                sourceBitmap = null;
            }
        }

        Bitmap targetBitmap = null;
        if (sourceBitmap != null) {
            // Draw on canvas
            try {
                targetBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(targetBitmap);
                bitmapCanvas.drawARGB(0, 0, 0, 0);
                // The white circle is the mask that the image is clipped to by the SRC_IN paint.
                bitmapCanvas.drawCircle(borderWidth + circleRadius,
                        borderWidth + circleRadius,
                        circleRadius,
                        fillPaint);
                bitmapCanvas.drawBitmap(sourceBitmap,
                        new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                        new Rect(0, 0, diameter, diameter),
                        imagePaint);
            } catch (OutOfMemoryError e) {
                targetBitmap = null;
            }
        }

        if (targetBitmap != null) {
            // Draw the bitmap on the canvas
            canvas.translate(offsetX, offsetY); // Origin moved to pan offset
            // The canvas origin was shifted above, so drawing at 0,0 places the square in the
            // center.
            canvas.drawBitmap(targetBitmap, 0.0F, 0.0F, null);

            // Applies the possibly capped width; the stroke is centered on the circle edge, so
            // half of it overlaps the image.
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(circleRadius + borderWidth,
                    circleRadius + borderWidth,
                    circleRadius,
                    borderPaint);
        }
    }

    /**
     * Uses the smaller view side, or 48 dp before the view has a width.
     */
    private int canWriteDiameterDefault() {
        return getWidth() > 0 ?
                Math.min(getWidth(), getHeight()) :
                (int) (getResources().getDisplayMetrics().density * 48.0F);
    }

    /**
     * Shows the placeholder first, so a null or empty URL leaves it showing. A bitmap returned by
     * the loader is shown at once; otherwise the download task is started with this view.
     */
    public void setImage(String url) {
        setImageResource(R.drawable.ic_profile_placeholder);
        invalidate();
        if (url == null || url.isEmpty()) return; // nothing to do 
        Context context = this.getContext();
        AvatarImageLoader imageLoader = new AvatarImageLoader(context);
        Bitmap bitmap = imageLoader.loadBitmap(url);
        if (bitmap != null) {
            setImageBitmap(bitmap);
            this.invalidate();
        } else if (!TextUtils.isEmpty(url)) {
            new ImageDownloadTask(this).execute(url);
        }
    }
}
