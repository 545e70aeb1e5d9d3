/*
 * Draws a circular progress ring: a faint full circle as the track, with an arc on top whose sweep
 * shows progress within a min–max range. The constructor reads stroke width, progress, color and
 * range from XML attributes, then builds both stroke paints from them. onMeasure makes the view
 * square and sets the oval bounds that onDraw strokes.
 */
package com.pelritec.lux.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelritec.lux.R;

public class LuxProgressBar extends View {
    private Paint m_backgroundPaint;
    private Paint m_foregroundPaint;
    private RectF m_rectF;
    /**
     * The default is in raw pixels; a value from XML is converted to pixels by getDimension.
     */
    private float m_strokeWidth = 4;
    private float m_progress = 0;
    private int m_min = 0;
    private int m_max = 100;
    /**
     * Canvas arcs measure 0 degrees at three o'clock and increase clockwise, so -90 starts the arc
     * at the top.
     */
    private int m_startAngle = -90;
    private int m_color = Color.DKGRAY;

    public LuxProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        m_rectF = new RectF();

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.LuxProgressBar, 0, 0);

        // Indices into R.styleable.LuxProgressBar
        try {
            m_strokeWidth = a.getDimension(R.styleable.LuxProgressBar_strokeWidth, m_strokeWidth);
            m_progress = a.getFloat(R.styleable.LuxProgressBar_progress, m_progress);
            m_color = a.getInt(R.styleable.LuxProgressBar_color, m_color);
            m_min = a.getInt(R.styleable.LuxProgressBar_min, m_min);
            m_max = a.getInt(R.styleable.LuxProgressBar_max, m_max);
        } finally {
            // Recycling in finally releases the TypedArray even if one of the reads throws.
            a.recycle();
        }

        m_backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The track uses the same color at 30% of its alpha.
        m_backgroundPaint.setColor(adjustAlpha(m_color, 0.3f));
        m_backgroundPaint.setStyle(Paint.Style.STROKE);
        m_backgroundPaint.setStrokeWidth(m_strokeWidth);

        m_foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_foregroundPaint.setColor(m_color);
        m_foregroundPaint.setStyle(Paint.Style.STROKE);
        m_foregroundPaint.setStrokeWidth(m_strokeWidth);
    }

    private int adjustAlpha(int color, float factor) {
        // An opaque alpha of 255 gives Math.round(76.5), which is 77.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();

        int width = getDefaultSize(desiredWidth, widthMeasureSpec);
        int height = getDefaultSize(desiredHeight, heightMeasureSpec);

        // The smaller side wins so the circle fits, e.g. 300 by 200 becomes 200 by 200.
        int adjustedWidth = Math.min(width, height);

        setMeasuredDimension(adjustedWidth, adjustedWidth);

        // Strokes are centred on the path, so an inset of half the stroke keeps the ring inside
        // the view; with size 200 and stroke 4 the oval spans 2 to 198.
        m_rectF.set(0 + m_strokeWidth / 2, 0 + m_strokeWidth / 2, adjustedWidth - m_strokeWidth / 2, adjustedWidth - m_strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(m_rectF, m_backgroundPaint);
        // Sweep is progress as a fraction of the range from m_min to m_max. With m_min 0,
        // m_max 100 and progress 25, the sweep is 90 degrees. A m_max equal to m_min gives
        // an infinite or NaN sweep.
        float angle = (m_progress - m_min) * 360 / (m_max - m_min);
        // With useCenter false only the outer arc is stroked, not a pie wedge.
        canvas.drawArc(m_rectF, m_startAngle, angle, false, m_foregroundPaint);
    }

}
