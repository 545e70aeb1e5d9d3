/*
 * Robolectric tests for LuxProgressBar that build the view from layout attributes, then measure,
 * lay out and draw it onto a bitmap canvas. They check the recorded oval (the track) and arc (the
 * progress) draw calls through ShadowCanvas.
 */
package com.pelritec.lux.view;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.pelritec.lux.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class LuxProgressBarTest {
    /**
     * Set on each draw call, so tests can read the measured size of the bar that was just drawn.
     */
    private LuxProgressBar m_bar;

    /** Builds the bar from layout attributes (name, value, ...), measures 100x60 and draws it. */
    private ShadowCanvas draw(Object... attrs) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        // Attributes come as id/value pairs, so an odd count would index past the end of the
        // array.
        for (int i = 0; i < attrs.length; i += 2) {
            builder.addAttribute((Integer) attrs[i], (String) attrs[i + 1]);
        }
        m_bar = new LuxProgressBar(RuntimeEnvironment.getApplication(), builder.build());
        // Width 100 against height 60 checks that the bar measures itself square at the smaller
        // side, giving 60x60.
        m_bar.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(60, EXACTLY));
        m_bar.layout(0, 0, 60, 60);
        // ShadowCanvas records each drawOval and drawArc call, and the tests read these back by
        // index.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        m_bar.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void layoutAttributesReachTheView() {
        ShadowCanvas.ArcPaintHistoryEvent arc = draw(R.attr.max, "200", R.attr.progress, "50",
                R.attr.strokeWidth, "10px", R.attr.color, "#ff0000").getDrawnArc(0);
        // 50 of 200 is a quarter, so the sweep is 0.25 * 360 = 90 degrees.
        assertEquals(90, arc.sweepAngle, 0);
        assertEquals(10, arc.paint.getStrokeWidth(), 0);
        assertEquals(Color.RED, arc.paint.getColor());
    }

    @Test
    public void attributesLeftOutKeepTheirDefaults() {
        ShadowCanvas.ArcPaintHistoryEvent arc = draw(R.attr.progress, "25").getDrawnArc(0);
        // Progress 25 with no max gives 90 degrees (25/100 * 360), so max defaults to 100.
        assertEquals(90, arc.sweepAngle, 0);
        assertEquals(4, arc.paint.getStrokeWidth(), 0);
        assertEquals(Color.DKGRAY, arc.paint.getColor());
        assertEquals(0, draw().getDrawnArc(0).sweepAngle, 0);
    }

    @Test
    public void staysSquareWithTheRingInside() {
        ShadowCanvas canvas = draw();
        assertEquals(60, m_bar.getMeasuredWidth());
        assertEquals(60, m_bar.getMeasuredHeight());
        // The default 4px stroke is centred on the oval, so the oval is inset by half of it,
        // giving 2..58.
        assertEquals(new RectF(2, 2, 58, 58), canvas.getDrawnOval(0).oval);
    }

    @Test
    public void drawsTheTrackAndAnArcFromTwelveClockwise() {
        ShadowCanvas canvas = draw(R.attr.color, "#80ff0000");
        // The track keeps the red of the colour but has alpha 38 instead of 0x80 (128).
        assertEquals(Color.argb(38, 255, 0, 0), canvas.getDrawnOval(0).paint.getColor());
        assertEquals(4, canvas.getDrawnOval(0).paint.getStrokeWidth(), 0);
        // -90 degrees is twelve o'clock, since Android angles start at three o'clock and grow
        // clockwise.
        assertEquals(-90, canvas.getDrawnArc(0).startAngle, 0);
        assertFalse(canvas.getDrawnArc(0).useCenter);
    }
}
