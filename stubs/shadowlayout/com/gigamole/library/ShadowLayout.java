// Stand-in for ShadowLayout by GIGAMOLE (com.github.gigamole:shadowlayout), which no registry serves.
// A FrameLayout that draws a blurred shadow of its children's shape under them: shadowColor, blurred by
// shadowRadius, moved shadowDistance towards shadowAngle (degrees, 0 = right, 90 = down). The shadow is
// drawn into a bitmap that is kept while setRedrawShadowBlocked(true) is on, and redrawn otherwise.
// XML attributes: the library's styleable ShadowLayout (shadowed, shadowDistance, shadowAngle,
// shadowRadius, shadowColor).
package com.gigamole.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private static final int DEFAULT_SHADOW_COLOR = Color.DKGRAY;
    private static final float DEFAULT_SHADOW_RADIUS = 30f;
    private static final float DEFAULT_SHADOW_DISTANCE = 15f;
    private static final float DEFAULT_SHADOW_ANGLE = 45f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Canvas bitmapCanvas = new Canvas();
    private Bitmap bitmap;
    private boolean invalidateShadow = true;
    private boolean redrawShadowBlocked;

    private boolean isShadowed;
    private int shadowColor;
    private float shadowRadius;
    private float shadowDistance;
    private float shadowAngle;
    private float shadowDx;
    private float shadowDy;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        try {
            setIsShadowed(typedArray.getBoolean(R.styleable.ShadowLayout_shadowed, true));
            setShadowRadius(typedArray.getDimension(R.styleable.ShadowLayout_shadowRadius, DEFAULT_SHADOW_RADIUS));
            setShadowDistance(typedArray.getDimension(R.styleable.ShadowLayout_shadowDistance, DEFAULT_SHADOW_DISTANCE));
            setShadowAngle(typedArray.getInteger(R.styleable.ShadowLayout_shadowAngle, (int) DEFAULT_SHADOW_ANGLE));
            setShadowColor(typedArray.getColor(R.styleable.ShadowLayout_shadowColor, DEFAULT_SHADOW_COLOR));
        } finally {
            typedArray.recycle();
        }
    }

    public boolean isShadowed() {
        return isShadowed;
    }

    public void setIsShadowed(boolean isShadowed) {
        this.isShadowed = isShadowed;
        postInvalidate();
    }

    public float getShadowDistance() {
        return shadowDistance;
    }

    public void setShadowDistance(float shadowDistance) {
        this.shadowDistance = shadowDistance;
        resetShadow();
    }

    public float getShadowAngle() {
        return shadowAngle;
    }

    public void setShadowAngle(float shadowAngle) {
        this.shadowAngle = Math.max(0f, Math.min(shadowAngle, 360f));
        resetShadow();
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = Math.max(0.1f, shadowRadius);
        if (isInEditMode()) return;
        paint.setMaskFilter(new BlurMaskFilter(this.shadowRadius, BlurMaskFilter.Blur.NORMAL));
        resetShadow();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        paint.setColor(shadowColor);
        postInvalidate();
    }

    /** While blocked, the shadow drawn last is reused instead of being drawn again from the children. */
    public void setRedrawShadowBlocked(boolean redrawShadowBlocked) {
        this.redrawShadowBlocked = redrawShadowBlocked;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    /**
     * Unlike the library, which here also sets all four paddings to distance plus radius so that
     * the shadow fits inside the view, this stub leaves the padding as it is, so a shadow can be
     * cut off at the view's edges.
     */
    private void resetShadow() {
        double radians = Math.toRadians(shadowAngle);
        shadowDx = (float) (shadowDistance * Math.cos(radians));
        shadowDy = (float) (shadowDistance * Math.sin(radians));
        invalidateShadow = true;
        postInvalidate();
    }

    @Override
    public void requestLayout() {
        invalidateShadow = true;
        super.requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isShadowed && getWidth() > 0 && getHeight() > 0) {
            if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                if (bitmap != null) bitmap.recycle();
                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                bitmapCanvas.setBitmap(bitmap);
                invalidateShadow = true;
            }
            if (invalidateShadow || !redrawShadowBlocked) {
                bitmapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                super.dispatchDraw(bitmapCanvas);
                Bitmap alpha = bitmap.extractAlpha();
                bitmapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                bitmapCanvas.drawBitmap(alpha, shadowDx, shadowDy, paint);
                alpha.recycle();
                invalidateShadow = false;
            }
            canvas.drawBitmap(bitmap, 0f, 0f, null);
        }
        super.dispatchDraw(canvas);
    }
}
