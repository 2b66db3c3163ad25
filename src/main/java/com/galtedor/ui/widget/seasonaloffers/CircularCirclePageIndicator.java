/*
 * Draws one dot per page of a bound ViewPager and paints the current page as a filled dot over the
 * others. setViewPager registers the view as the pager's page-change listener. It then redraws on
 * each scroll callback and passes every callback on to an optional second listener. When the
 * adapter is a LoopingPagerAdapter, the page count and position are mapped from adapter positions
 * to real pages before measuring and drawing. Size and dot positions come from the radius, padding
 * and orientation, which the constructor reads from styled attributes and the setters can change
 * later.
 */
package com.galtedor.ui.widget.seasonaloffers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galtedor.R;

public class CircularCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private float radius;
    /**
     * The flag value 1 is Paint.ANTI_ALIAS_FLAG. pagePaint fills every page dot, strokePaint
     * outlines each dot, and fillPaint draws the current page's dot.
     */
    private final Paint pagePaint = new Paint(1);
    private final Paint strokePaint = new Paint(1);
    private final Paint fillPaint = new Paint(1);
    /**
     * An optional listener that receives every pager callback after this view handles it. It may
     * be null.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean centered;
    /**
     * A value of 0 lays the dots out along the width, and 1 lays them out along the height.
     * setOrientation accepts only these two values.
     */
    private int orientation;
    /**
     * Stays null until setViewPager runs. While it is null, onDraw draws nothing and measureWidth
     * returns the spec size.
     */
    private ViewPager viewPager;

    /**
     * Adds no fields of its own and only carries the superclass state. onRestoreInstanceState
     * casts the incoming state to this type.
     */
    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            super(in);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
        }
    }

    public CircularCirclePageIndicator(Context context, AttributeSet attrs) {
        // Passes the theme attribute as the default style, so a theme can style every indicator.
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CircularCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int defaultPageColor;
        int defaultFillColor;
        int defaultStrokeColor;
        float defaultStrokeWidth;
        float defaultRadius;
        int defaultOrientation;
        boolean defaultCentered;
        Drawable background;
        // In the layout editor no resources or attributes are read. The paints then keep only
        // anti-aliasing and the radius stays 0, so the dots draw with zero size.
        if (!isInEditMode()) {
            Resources res = getResources();
            defaultPageColor = res.getColor(R.color.default_circle_indicator_page_color);
            defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color);
            defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation);
            defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color);
            defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
            defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
            defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered);
            // Each attribute is read by its index in the CirclePageIndicator styleable and paired
            // with the resource default loaded above. typedArray.recycle() must come after the
            // last read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
            this.centered = typedArray.getBoolean(2, defaultCentered);
            this.orientation = typedArray.getInt(0, defaultOrientation);
            this.pagePaint.setStyle(Paint.Style.FILL);
            this.pagePaint.setColor(typedArray.getColor(4, defaultPageColor));
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(typedArray.getColor(7, defaultStrokeColor));
            this.strokePaint.setStrokeWidth(typedArray.getDimension(8, defaultStrokeWidth));
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setColor(typedArray.getColor(3, defaultFillColor));
            this.radius = typedArray.getDimension(5, defaultRadius);
            background = typedArray.getDrawable(1);
            if (background != null) {
                setBackground(background);
            }
            typedArray.recycle();
        }
    }

    private int measureWidth(int widthMeasureSpec) {
        int result;
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // MeasureSpec.EXACTLY is 1073741824, and Integer.MIN_VALUE is MeasureSpec.AT_MOST. An
        // exact spec, or having no pager, takes the offered size as it is.
        if (widthMode == 1073741824 || this.viewPager == null) {
            result = widthSize;
        } else {
            int count = getItemsCount();
            float pageDiameter = 2.0f * this.radius;
            // Adds the padding, one diameter per dot and a one-radius gap between neighbours, plus
            // 1 px. With radius 5, three dots and no padding, that gives 30 + 10 + 1 = 41.
            result = (int) ((((float) (getPaddingLeft() + getPaddingRight())) + (((float) count) * pageDiameter)) + (((float) (count - 1)) * this.radius) + 1.0f);
            // Under AT_MOST the natural size is clipped to the offered size. Under UNSPECIFIED it
            // is returned in full.
            if (widthMode == Integer.MIN_VALUE) {
                return Math.min(result, widthSize);
            }
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == 1073741824) {
            return heightSize;
        }
        // The short side fits one diameter plus the top and bottom padding and 1 px. For radius 5
        // with no padding that gives 11.
        int result = (int) ((((2.0f * this.radius) + ((float) getPaddingTop())) + ((float) getPaddingBottom())) + 1.0f);
        if (heightMode == Integer.MIN_VALUE) {
            return Math.min(result, heightSize);
        }
        return result;
    }

    /**
     * Turns the pager's adapter position into a real page index. For example, with 3 real pages
     * and 5 adapter pages, position 0 maps to 2, position 4 maps to 0, and position 2 maps to 1.
     */
    private int getCurrentItem() {
        PagerAdapter pagerAdapter = this.viewPager.getAdapter();
        if (!(pagerAdapter instanceof LoopingPagerAdapter)) {
            return this.viewPager.getCurrentItem();
        }
        LoopingPagerAdapter loopingPagerAdapter = (LoopingPagerAdapter) pagerAdapter;
        int currentItem = this.viewPager.getCurrentItem();
        // An empty looping adapter reports page 0, so the arithmetic below never runs on it.
        if (loopingPagerAdapter.getCount() == 0) {
            return 0;
        }
        // The looping adapter adds one extra page at each end
        if (currentItem == 0) {
            currentItem = loopingPagerAdapter.getRealCount() - 1;
        } else if (loopingPagerAdapter.getCount() - 1 != currentItem) {
            currentItem--;
        } else {
            currentItem = 0;
        }
        return currentItem;
    }

    /**
     * Depends on viewPager and its adapter being non-null. setViewPager checks for the adapter
     * when it binds.
     */
    private int getItemsCount() {
        PagerAdapter pagerAdapter = this.viewPager.getAdapter();
        if (pagerAdapter instanceof LoopingPagerAdapter) {
            return ((LoopingPagerAdapter) pagerAdapter).getRealCount();
        }
        return pagerAdapter.getCount();
    }

    public int getFillColor() {
        return this.fillPaint.getColor();
    }

    public int getOrientation() {
        return this.orientation;
    }

    public int getPageColor() {
        return this.pagePaint.getColor();
    }

    public float getRadius() {
        return this.radius;
    }

    public int getStrokeColor() {
        return this.strokePaint.getColor();
    }

    public float getStrokeWidth() {
        return this.strokePaint.getStrokeWidth();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.viewPager != null) {
            int count = getItemsCount();
            if (count != 0) {
                // Nothing is drawn when the mapped position falls outside the real pages.
                if (getCurrentItem() < count) {
                    int longSize;
                    int longPaddingStart;
                    int longPaddingEnd;
                    int shortPaddingStart;
                    float dX;
                    float dY;
                    // The long axis runs along the row of dots and the short axis runs across it.
                    // The code picks width or height, and the matching padding, from the
                    // orientation.
                    if (this.orientation == 0) {
                        longSize = getWidth();
                        longPaddingStart = getPaddingLeft();
                        longPaddingEnd = getPaddingRight();
                        shortPaddingStart = getPaddingTop();
                    } else {
                        longSize = getHeight();
                        longPaddingStart = getPaddingTop();
                        longPaddingEnd = getPaddingBottom();
                        shortPaddingStart = getPaddingLeft();
                    }
                    // Dot centres are spaced three radii apart, one diameter plus a one-radius gap.
                    // For a radius of 5, the centres sit 15 px apart.
                    float diameter = this.radius * 3.0f;
                    float radius = this.radius;
                    // The centres sit one radius in from the starting padding on both axes.
                    float shortOffset = ((float) shortPaddingStart) + radius;
                    float longOffset = ((float) longPaddingStart) + radius;
                    if (this.centered) {
                        // This shifts the row by half the free space minus half of count times the
                        // spacing. For a width of 100, no padding, radius 5 and 3 dots, that is 50
                        // - 22.5 = 27.5, so the centres fall at 32.5, 47.5 and 62.5.
                        longOffset += ((float) (longSize - longPaddingStart - longPaddingEnd)) / 2.0f - (((float) count) * diameter) / 2.0f;
                    }
                    // When there is a stroke, the page fill shrinks by half the stroke width so
                    // that it stays inside the outline. For example, radius 5 and stroke 2 give a
                    // fill radius of 4.
                    if (this.strokePaint.getStrokeWidth() > 0.0f) {
                        radius -= this.strokePaint.getStrokeWidth() / 2.0f;
                    }
                    for (int iLoop = 0; iLoop < count; iLoop++) {
                        float drawLong = (((float) iLoop) * diameter) + longOffset;
                        float drawShort = shortOffset;
                        if (this.orientation == 0) {
                            dX = drawLong;
                            dY = drawShort;
                        } else {
                            dX = drawShort;
                            dY = drawLong;
                        }
                        // A fully transparent page colour skips the fill call entirely.
                        if (this.pagePaint.getAlpha() > 0) {
                            canvas.drawCircle(dX, dY, radius, this.pagePaint);
                        }
                        // The outline is drawn at full radius only when the fill radius was
                        // reduced, which happens only for a positive stroke width.
                        if (radius != this.radius) {
                            canvas.drawCircle(dX, dY, this.radius, this.strokePaint);
                        }
                    }
                    // The current dot is drawn last, at full radius, so it covers the page dot and
                    // outline at the same position.
                    float currentOffset = ((float) getCurrentItem()) * diameter;
                    if (this.orientation == 0) {
                        dX = longOffset + currentOffset;
                        dY = shortOffset;
                    } else {
                        dX = shortOffset;
                        dY = longOffset + currentOffset;
                    }
                    canvas.drawCircle(dX, dY, this.radius, this.fillPaint);
                }
            }
        }
    }

    /**
     * In vertical orientation the specs are swapped, so measureWidth always sizes the long axis
     * and measureHeight the short one.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.orientation == 0) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Redraws on every scroll step, so the filled dot follows the pager as it moves.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        invalidate();
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(position);
        }
    }

    public void onRestoreInstanceState(Parcelable state) {
        // Throws ClassCastException if handed state that was not produced by onSaveInstanceState.
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
        requestLayout();
    }

    public Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState());
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    /**
     * The item is passed to the pager unchanged, so with a looping adapter it is an adapter
     * position rather than a real page index.
     */
    public void setCurrentItem(int item) {
        if (this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        this.viewPager.setCurrentItem(item);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    /**
     * Requests a layout and not just a redraw, because the orientation decides which measurement
     * applies to which axis.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case 0:
            case 1:
                this.orientation = orientation;
                requestLayout();
                return;
            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    public void setPageColor(int pageColor) {
        this.pagePaint.setColor(pageColor);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing. Otherwise the view stops listening to the old
        // pager before it starts listening to the new one.
        if (this.viewPager != view) {
            if (this.viewPager != null) {
                this.viewPager.removeOnPageChangeListener(this);
            }
            // The new pager must already have an adapter, because getItemsCount reads it with no
            // null check.
            if (view.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            this.viewPager = view;
            view.addOnPageChangeListener(this);
            invalidate();
        }
    }
}
