/*
 * A custom Android view that draws red, green and blue histograms behind tone curves and lets a
 * single finger edit the control points of the curve for the selected channel. onDraw paints the
 * histograms from the r, g and b arrays, then the curves held in curves. onTouchEvent maps each
 * touch to normalized 0..1 coordinates, picks or inserts a point, then moves or removes it, and
 * hands the result to the editor through applyCurves, throttled while dragging. The touch handler
 * and drawing share the selection and drag state fields, and the constructor stores sizes in
 * static ToneCurve fields that both drawing and touch mapping read.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import collage.photocollage.editor.collagemaker.R;

import photos.editor.engine.adjust.CurvesAdjustment;
import photos.editor.engine.adjust.curve.ControlPoint;
import photos.editor.engine.adjust.curve.ToneCurve;
import photos.editor.engine.model.Adjustment;
import photos.editor.ui.main.panel.control.AdjustManager;
import photos.editor.ui.main.panel.control.CheckedIdView;
import photos.editor.ui.main.panel.control.ControllableView;
import photos.editor.ui.main.panel.control.EditorController;

import java.util.Collections;
import java.util.List;

public class CurveView extends View implements CheckedIdView, ControllableView {
    public EditorController controller;
    /**
     * 0 shows all three histograms plus any changed curves of the other channels; 1, 2 and 3 show
     * only the red, green or blue histogram, and the value always indexes curves.channels.
     */
    public int channel = 0;
    /**
     * Set when the current gesture inserted a point; while set, findNearestPoint never returns -1,
     * and it is cleared on release.
     */
    public boolean pointAdded = false;
    /**
     * Set after a point is removed mid-drag; until release, every later event of the gesture is
     * consumed without editing.
     */
    public boolean curveChanged = false;
    /**
     * True from the first move until release; passed to curve drawing and triggers a final apply
     * on release.
     */
    public boolean dragging = false;
    /**
     * Time of the last applyCurves call, used for the 200 ms throttle during drags.
     */
    public long lastUpdateTime;
    public CurvesAdjustment.Params curves = new CurvesAdjustment.Params();
    public ControlPoint selectedPoint = null;
    /**
     * Index of the dragged point in the current channel's point list, or -1 when none is selected.
     */
    public int selectedIndex = -1;
    public Paint paint = new Paint();
    /**
     * 256-bin histograms per colour channel, read only by onDraw.
     */
    public int[] r = new int[256];
    public int[] g = new int[256];
    public int[] b = new int[256];
    /**
     * Reused for every histogram; drawHistogram resets it before building each outline.
     */
    public Path path = new Path();
    public int checkedId = -1;
    public EditorController.TypeStyle typeStyle = EditorController.TypeStyle.DEFAULT;

    public CurveView(Context context) {
        this(context, null);
    }

    public CurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These are static, so they apply to every ToneCurve; indicatorSize also sets the touch
        // margin used in onTouchEvent.
        ToneCurve.indicator = ContextCompat.getDrawable(context, R.mipmap.camera_crop);
        int indicatorSize = (int) getResources().getDimension(R.dimen.editor_curve_indicator_size);
        ToneCurve.indicatorSize = indicatorSize;
        ToneCurve.lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
    }


    // Draws a channel histogram as a filled outline scaled to 30% of the view height
    public final void drawHistogram(Canvas canvas, int[] h, int color, PorterDuff.Mode mode) {
        // The indicator size is used as a margin: the outline starts half of it in from the left
        // and the usable width shrinks by all of it.
        float padding = ToneCurve.indicatorSize;
        int max = 0;
        for (int i = 0; i < h.length; i++) {
            if (h[i] > max) {
                max = h[i];
            }
        }
        float width = getWidth() - padding;
        float height = getHeight() - padding / 2f;
        float x0 = padding / 2f;

        // Example: a 1000 x 600 view with padding 40 gives width 960, stepX 3.75 and height 580;
        // with a tallest bin of 5000, scaleY is 0.0348, so that bin rises 174 px, 30% of height.
        float stepX = width / h.length;
        float scaleY = 0.3f * height / max;

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStrokeWidth(6);
        // In the default style the fill is blended with the given mode, so overlapping channel
        // fills combine; other styles draw at alpha 100 instead.
        if (typeStyle == EditorController.TypeStyle.DEFAULT) {
            p.setXfermode(new PorterDuffXfermode(mode));
        } else {
            p.setAlpha(100);
        }

        path.reset();
        path.moveTo(x0, height);
        boolean moved = false;
        float yOld = 0;
        float xOld = 0;
        // Empty bins are skipped, so gaps become straight lines between nonzero bins; each height
        // is averaged with the previous nonzero bin, so the first one is drawn at half height.
        for (int i = 0; i < h.length; i++) {
            float x = x0 + i * stepX;
            float y = h[i] * scaleY;
            if (h[i] == 0) {
                continue;
            }
            float yAvg = (y + yOld) / 2f;
            float yTop = height - yAvg;

            // The first nonzero bin drops the path along the baseline to its x, so the fill starts
            // there.
            if (!moved) {
                moved = true;
                path.lineTo(x, height);
            }

            path.lineTo(x, yTop);

            yOld = y;
            xOld = x;
        }
        // Closing runs back down to the baseline at the last nonzero bin and then along it to the
        // right edge.
        path.lineTo(xOld, height);
        path.lineTo(width, height);
        path.close();

        canvas.drawPath(path, p);
        // The outline reuses the same paint, so the blend mode still applies, while setARGB
        // restores full alpha.
        p.setStrokeWidth(2);
        p.setStyle(Paint.Style.STROKE);
        p.setARGB(0xFF, 200, 200, 200);
        canvas.drawPath(path, p);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        // Histograms are drawn first so the curves sit on top of them.
        if (channel == 0 || channel == 1) {
            drawHistogram(canvas, r, 0xFF_FF_00_00, PorterDuff.Mode.SCREEN);
        }
        if (channel == 0 || channel == 2) {
            drawHistogram(canvas, g, 0xFF_00_FF_00, PorterDuff.Mode.SCREEN);
        }
        if (channel == 0 || channel == 3) {
            drawHistogram(canvas, b, 0xFF_00_00_FF, PorterDuff.Mode.SCREEN);
        }
        if (channel == 0) {
            // Since channel is 0 here, this draws channels 1 to 3 as inactive and only when
            // changed; the selected curve is drawn last with the active flag so it stays on top.
            for (int i = 0; i < 4; i++) {
                ToneCurve curve = curves.channels[i];
                if (i != channel && !curve.isUnchanged()) {
                    curve.draw(canvas, ToneCurve.channelStyle(i), getWidth(), getHeight(),
                            false, dragging);
                }
            }
        }
        ToneCurve curve = curves.channels[channel];
        curve.draw(canvas, ToneCurve.channelStyle(channel), getWidth(), getHeight(),
                true, dragging);
    }

    // Returns the nearest point index, or -1 when a new point may be added instead
    public final int findNearestPoint(float nx, float ny) {
        // Linear search over the current channel's points in normalized coordinates; at least one
        // point must exist.
        ToneCurve curve = this.curves.channels[this.channel];
        int minIndex = 0;
        double minDist = Math.hypot(curve.getPoint(0).x - nx, curve.getPoint(0).y - ny);
        for (int i = 1; i < curve.getPointCount(); i++) {
            double dist = Math.hypot(curve.getPoint(i).x - nx, curve.getPoint(i).y - ny);
            if (dist < minDist) {
                minDist = dist;
                minIndex = i;
            }
        }
        // minDist is normalized, so scaling by width gives pixels: at width 1000 a distance of
        // 0.12 is 120 px, returning -1 when under 10 points and none added; 0.08 is 80 px and
        // picks the nearest.
        if (!pointAdded && (minDist * getWidth() > 100) && (curve.getPointCount() < 10)) {
            return -1;
        }
        return minIndex;
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // Multi-touch events are consumed and ignored.
        if (event.getPointerCount() != 1) {
            return true;
        }
        int indicatorSize = ToneCurve.indicatorSize;
        // Integer division: an indicator size of 25 gives a margin of 12.
        float middleDotPadding = indicatorSize / 2;
        float x = event.getX();
        if (x < middleDotPadding) {
            x = middleDotPadding;
        }
        float y = event.getY();
        if (y < middleDotPadding) {
            y = middleDotPadding;
        }
        if (x > getWidth() - middleDotPadding) {
            x = getWidth() - middleDotPadding;
        }
        if (y > getHeight() - middleDotPadding) {
            y = getHeight() - middleDotPadding;
        }
        // Clamping keeps nx and ny within 0..1; at width 1000 and margin 12, x = 506 gives nx =
        // 494 / 976, about 0.506.
        float nx = (x - middleDotPadding) / (getWidth() - middleDotPadding * 2);
        float ny = (y - middleDotPadding) / (getHeight() - middleDotPadding * 2);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (dragging && controller != null) {
                // The last drag position is applied on release even if the throttle skipped it.
                applyCurves();
                lastUpdateTime = System.currentTimeMillis();
            }
            selectedIndex = -1;
            pointAdded = false;
            if (curveChanged) {
                curveChanged = false;
            }
            dragging = false;
            // A release at the far right (nx >= 0.995) or the bottom (ny = 1) skips this return and
            // also clears the active point at the end.
            if (nx < 0.995 && ny < 1) {
                selectedPoint = null;
                return true;
            }
        }
        if (curveChanged) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            long now = System.currentTimeMillis();
            long delta = now - lastUpdateTime;
            dragging = true;

            CurvesAdjustment.Params curves = this.curves;
            int channel = this.channel;
            ToneCurve curve = curves.channels[channel];

            int index = this.selectedIndex;
            // Only the first move of a gesture selects a point: the nearest one, or a new point at
            // the touch position; if insertPoint refuses it, selection stays empty.
            if (this.selectedPoint == null) {
                this.selectedIndex = findNearestPoint(nx, ny);
                if (this.selectedIndex == -1) {
                    this.selectedPoint = new ControlPoint(nx, ny);
                    this.selectedIndex = curve.insertPoint(this.selectedPoint);
                    if (this.selectedIndex == -1) {
                        pointAdded = false;
                        this.selectedPoint = null;
                    } else {
                        pointAdded = true;
                    }
                } else {
                    this.selectedPoint = curve.getPoint(this.selectedIndex);
                }
                index = this.selectedIndex;
            }
            // The first point is kept at or below x 0.95 and the last at or above 0.05.
            if (index == 0 && nx > 0.95) {
                nx = 0.95f;
            }
            if (index == curve.getPointCount() - 1 && nx < 0.05) {
                nx = 0.05f;
            }
            // The point must stay between its neighbours; one dragged past them is removed
            boolean good = true;
            for (int i = 0; i < index; i++) {
                if (curve.points.elementAt(i).x > nx) {
                    good = false;
                    break;
                }
            }
            if (good) {
                for (int i = index + 1; i < curve.points.size(); i++) {
                    if (curve.points.elementAt(i).x < nx) {
                        good = false;
                        break;
                    }
                }
            }
            if (good) {
                // Removal happens only while more than two points remain.
                curve.movePoint(index, nx, ny);
            } else if (index != -1 && curve.getPointCount() > 2) {
                curve.points.remove(index);
                if (curve.points.size() < 2) {
                    curve.points.clear();
                    curve.addPoint(0, 1);
                    curve.addPoint(1, 0);
                }
                // Sorting by ControlPoint's natural order keeps the list ordered after the
                // removal.
                Collections.sort(curve.points);
                curveChanged = true;
            }
            // Push the curves to the editor at most every 200 ms, or at once after a removal
            if (controller != null && (delta > 200 || curveChanged)) {
                applyCurves();
                lastUpdateTime = System.currentTimeMillis();
            }
            invalidate();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            CurvesAdjustment.Params curves = this.curves;
            int channel = this.channel;
            // This clears the curve's active point as well as the view's selection.
            curves.channels[channel].activePoint = null;
            selectedPoint = null;
        }
        return true;
    }

    /**
     * The caller must ensure controller is not null; every call site checks it first.
     */
    private void applyCurves() {
        AdjustManager adjustManager = controller.getAdjustManager();
        if (adjustManager != null) {
            // A single request is sent for CurvesAdjustment with a new Params built from the
            // current curves; the manager may return none, one or several adjustments.
            List<Adjustment> adjustments = adjustManager.createAdjustments(Collections.singletonList(new Pair<>(CurvesAdjustment.class, new CurvesAdjustment.Params(curves))), false);
            int size = adjustments.size();
            // One result is applied singly and several as a batch; an empty result changes
            // nothing.
            if (size == 1) {
                controller.applyAdjustment(adjustments.get(0));
            } else if (size > 1) {
                controller.applyAdjustments(adjustments);
            }
        }
    }

    /**
     * Until this is set, edits are drawn but never reach the editor.
     */
    public void setController(EditorController controller) {
        this.controller = controller;
    }

    @Override
    public int getCheckedId() {
        return checkedId;
    }

    @Override
    public void setCheckedId(int checkedId) {
        // Stored only for CheckedIdView; nothing in this view reads it.
        this.checkedId = checkedId;
    }

    /**
     * Used by drawHistogram to choose blending; this does not invalidate, so it shows on the next
     * draw.
     */
    public void setTypeStyle(EditorController.TypeStyle typeStyle) {
        this.typeStyle = typeStyle;
    }
}
