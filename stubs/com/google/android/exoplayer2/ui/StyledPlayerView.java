// Stand-in for ExoPlayer 2's player view (see com.google.android.exoplayer2.MediaItem): a TextureView
// in an AspectRatioFrameLayout, under the controls that the app layout names with
// app:controller_layout_id; a click shows or hides the controls. Its frame is a plain one with the time.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Stands in for the player view without rendering video: the player is only held, and the
 * surface's getBitmap paints a gray frame showing the player's position as m:ss.
 */
public class StyledPlayerView extends FrameLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final AspectRatioFrameLayout contentFrame;
    private final TextureView surfaceView;
    private final View controller;
    private StyledPlayerControlView.VisibilityListener visibilityListener;
    private Player player;

    public StyledPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyledPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentFrame = new AspectRatioFrameLayout(context, null);
        // Always a TextureView here; the library's view defaults to a SurfaceView unless the
        // layout's surface_type asks otherwise.
        surfaceView = new FrameView(context);
        contentFrame.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int controllerLayout = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "controller_layout_id", 0);
        controller = controllerLayout == 0 ? null : LayoutInflater.from(context).inflate(controllerLayout, this, false);
        if (controller != null) {
            addView(controller);
        }
        setOnClickListener(v -> {
            if (controller != null && controller.getVisibility() == VISIBLE) {
                hideController();
            } else {
                showController();
            }
        });
    }

    /** The video surface: the stand-in decodes nothing, so its frame is a plain one showing the time. */
    private final class FrameView extends TextureView {
        FrameView(Context context) {
            super(context);
        }

        @Override
        public Bitmap getBitmap() {
            Bitmap frame = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(Color.DKGRAY);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(Math.max(12f, frame.getHeight() / 10f));
            long seconds = player == null ? 0 : player.getCurrentPosition() / 1000;
            canvas.drawText(String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60),
                    frame.getWidth() / 10f, frame.getHeight() / 2f, paint);
            return frame;
        }
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Only stores the player; the library's view also attaches it to its surface and controller.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public int getResizeMode() {
        return contentFrame.getResizeMode();
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public void setControllerVisibilityListener(StyledPlayerControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void showController() {
        setControllerVisibility(VISIBLE);
    }

    public void hideController() {
        setControllerVisibility(GONE);
    }

    private void setControllerVisibility(int visibility) {
        if (controller != null && controller.getVisibility() != visibility) {
            controller.setVisibility(visibility);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(visibility);
            }
        }
    }
}
