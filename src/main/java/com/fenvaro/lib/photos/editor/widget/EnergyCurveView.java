/*
 * Draws an RGB histogram of a bitmap as three overlapping filled curves. setBitmap starts a
 * HistogramTask that, off the UI thread, counts each pixel's red, green and blue values into one
 * array of three 256-bin blocks. onPostExecute copies the result through setHistoryData into the
 * three channel arrays and redraws, then starts again if a newer bitmap was stored meanwhile.
 * onDraw scales each channel to its own peak and blends the three with SCREEN mode.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

/**
 * @Description 图片能量曲线（直方图）
 */

public class EnergyCurveView extends View {

    public Bitmap bitmap;
    /**
     * Bins per channel, one for each 8-bit value; Color.red, green and blue return 0 to 255, so
     * every count lands inside its block.
     */
    private final int TOTAL_GRAY = 256;
    public int[] redHistogram = new int[TOTAL_GRAY];//直方图数据为RGB各256个值，总共768
    public int[] greenHistogram = new int[TOTAL_GRAY];
    public int[] blueHistogram = new int[TOTAL_GRAY];
    public Path path = new Path();
    public Paint paint;

    public EnergyCurveView(Context context) {
        this(context, null);
    }

    public EnergyCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setStrokeWidth(0.5f);
        paint.setColor(Color.WHITE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHistogram(canvas, redHistogram, Color.RED, PorterDuff.Mode.SCREEN);
        drawHistogram(canvas, greenHistogram, Color.GREEN, PorterDuff.Mode.SCREEN);
        drawHistogram(canvas, blueHistogram, Color.BLUE, PorterDuff.Mode.SCREEN);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // While a task runs, a new bitmap is stored and computed once that task finishes.
        if (!computing) {
            new HistogramTask().execute(bitmap);
        }
    }

    public boolean computing = false;

    /**
     * 根据需要，可以直接传入直方图数据
     */
    public void setHistoryData(int[] data) {
        // A null array leaves the curves as they are. Otherwise it must hold at least 3 × 256
        // counts, red first, then green, then blue, or arraycopy throws.
        if (data == null) return;
        System.arraycopy(data, 0, redHistogram, 0, TOTAL_GRAY);
        System.arraycopy(data, TOTAL_GRAY, greenHistogram, 0, TOTAL_GRAY);
        System.arraycopy(data, 2 * TOTAL_GRAY, blueHistogram, 0, TOTAL_GRAY);
        invalidate();
    }

    /**
     * 计算bitmap直方图
     */
    public final class HistogramTask extends AsyncTask<Bitmap, String, int[]> {
        private Bitmap source;

        @Override
        public final int[] doInBackground(Bitmap... params) {
            // Set on the worker thread and cleared in onPostExecute on the UI thread.
            computing = true;
            Bitmap bm = params[0];
            source = bm;
            int[] allHistogram = new int[TOTAL_GRAY * 3];
            try {
                // A null or recycled bitmap yields all-zero counts, which draw as flat baselines.
                if (bm != null && !bm.isRecycled()) {
                    int width = bm.getWidth();
                    int height = bm.getHeight();
                    // Holds every pixel at once: a 2000 by 1500 bitmap needs 3,000,000 ints, about
                    // 12 MB; if that allocation fails, the catch returns the empty counts.
                    int[] lineData = new int[width * height];

                    bm.getPixels(lineData, 0, width, 0, 0, width, height);
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            int pos = y * width + x;

                            int red = Color.red(lineData[pos]);
                            int green = Color.green(lineData[pos]);
                            int blue = Color.blue(lineData[pos]);

                            // One count per pixel in each block: red at its value, green offset by
                            // 256, blue by 512, so a pure red pixel adds to slots 255, 256 and
                            // 512.
                            allHistogram[red]++;
                            allHistogram[green + TOTAL_GRAY]++;
                            allHistogram[blue + 2 * TOTAL_GRAY]++;
                        }

                    }
                }
            } catch (OutOfMemoryError ignore) {
                //bitmap太大撑爆内存
            }
            return allHistogram;
        }

        @Override
        public final void onPostExecute(int[] ints) {
            super.onPostExecute(ints);
            setHistoryData(ints);
            computing = false;
            // Compared by reference: a different Bitmap object stored during the run starts a new
            // task.
            if (bitmap != source) {
                setBitmap(bitmap);
            }
        }
    }

    /**
     * Scales one channel so its largest count reaches the full view height and spreads the 256
     * bins over the width; a 512-pixel view gives 2 pixels per bin. The path is filled in the
     * channel colour with the given blend mode, then outlined in light grey.
     */
    public final void drawHistogram(Canvas canvas, int[] histogramData, int color, PorterDuff.Mode mode) {
        int maxHeight = getHeight();
        int maxWidth = getWidth();
        int totalDataLength = histogramData.length;
        int max = 0;//数据中最大的数
        for (int i = 0; i < totalDataLength; i++) {
            if (histogramData[i] > max) {
                max = histogramData[i];
            }
        }

        int paddingLeft = 0;//左边空出的距离
        int paddingBottom = 0;//底部空出的距离
        maxWidth -= paddingLeft;
        maxHeight -= paddingBottom;
        float x = paddingLeft / 2f;//绘制的当前位置
        float y = maxHeight;//绘制的当前位置
        float lastX = 0;//上一次绘制的坐标
        float lastY = 0;//上一次绘制的坐标
        float widthRate = maxWidth * 1f / totalDataLength;//宽度
        // An all-zero channel gives rate 0 instead of dividing by zero.
        float heightRate = max == 0 ? 0 : maxHeight * 1f / max;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);//设置画笔颜色
        paint.setStrokeWidth(6);//设置画笔粗细
        paint.setXfermode(new PorterDuffXfermode(mode));

        path.reset();
        path.moveTo(x, y);
        boolean onbegin = false;
        for (int i = 0; i < totalDataLength; i++) {
            x = paddingLeft / 2f + i * widthRate;
            float tmp = heightRate * histogramData[i];
            // Empty bins add no point, so the line runs straight across them to the next non-empty
            // bin.
            if (tmp == 0) continue;
            // Each point averages this bin's height with the last non-empty one to smooth the
            // curve: in a 200-pixel view, heights 60 then 100 put the point 80 up, at y 120.
            y = maxHeight - (lastY + tmp) / 2f;
            if (!onbegin) {
                //第一个点
                path.lineTo(x, maxHeight);
                onbegin = true;
            }
            path.lineTo(x, y);
            lastY = tmp;
            lastX = x;
        }

        // Drops to the baseline under the last point and runs along it to the right edge; close()
        // returns to the start at the bottom left.
        path.lineTo(lastX, maxHeight);
        path.lineTo(maxWidth, maxHeight);

        path.close();
        // A new Paint defaults to FILL, so this draws the area under the curve before the outline.
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(2);//设置画笔粗细
        paint.setStyle(Paint.Style.STROKE);
        paint.setARGB(255, 200, 200, 200);
        canvas.drawPath(path, paint);
    }
}
