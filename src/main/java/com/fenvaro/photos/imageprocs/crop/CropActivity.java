/*
 * Lets the user straighten, mirror and pick crop presets for the image whose Uri arrives as the
 * launching intent's data, then returns the crop settings as a JSON string in the "CropPreset"
 * result extra. onCreate binds to ProcessingService, and the connection callback posts message 1
 * to PreviewHandler on the main looper. The handler then dispatches a preview PresetJob whose
 * owner is the CropView, so the rendered preview goes back to that view. Button clicks all route
 * through onClick, which toggles the angle picker and the preset menu fragment, cycles the mirror
 * mode, or serializes the CropView state. onDestroy unbinds the service that onCreate bound.
 */
package com.fenvaro.photos.imageprocs.crop;

import static android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.JsonWriter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.ProcessingService;


import modules.features.imaging.model.CropState;
import app.edit.PresetJob;
import modules.features.imaging.processing.common.CropPresetFragment;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    public Uri sourceUri;
    public ProcessingService service;
    public Handler handler;
    public CropView cropView;
    public CropAnglePicker anglePicker;
    public ImageButton cancelButton;
    public ImageButton okButton;
    public ImageButton straightButton;
    public ImageButton mirrorButton;
    public ImageButton presetButton;
    public FragmentManager fragmentManager;
    public Fragment menuFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Full-screen is cleared on every API level, while the bar styling below is applied only
        // from KitKat up.
        window.clearFlags(FLAG_FULLSCREEN);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // Light status-bar icons need API 23 and light navigation-bar icons need API 26, so
            // each flag is added only at its own level before the combined value is set once.
            if (sdkInt >= Build.VERSION_CODES.M) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                if (sdkInt >= Build.VERSION_CODES.O) {
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(systemUiVisibility);
            // The bars must draw their own backgrounds for the white navigation and gray status
            // colours set below to take effect.
            window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(ContextCompat.getColor(this, android.R.color.white));
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.darker_gray));
        }

        setContentView(R.layout.imgprocs_activity_crop);
        Intent intent = getIntent();
        if (intent != null) {
            sourceUri = intent.getData();
        }
        // The handler is created before bindService because the connection callback posts to it as
        // soon as the service is bound.
        handler = new PreviewHandler(this);
        bindService(new Intent(this, ProcessingService.class), serviceConnection, BIND_AUTO_CREATE);
        cropView = findViewById(R.id.imgprocs_cropView);
        anglePicker = findViewById(R.id.imgprocs_cropAnglePicker);
        cancelButton = findViewById(R.id.imgprocs_cropCancel);
        okButton = findViewById(R.id.imgprocs_cropOk);
        straightButton = findViewById(R.id.imgprocs_cropStraight);
        mirrorButton = findViewById(R.id.imgprocs_cropMirror);
        presetButton = findViewById(R.id.imgprocs_cropPreset);
        // CropView receives angle changes straight from the picker, with no routing through this
        // activity.
        anglePicker.setOnAngleChangedListener(cropView);
        // The Straight button's selected state is kept in step with the angle picker's visibility,
        // and onClick toggles both together.
        straightButton.setSelected(true);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        straightButton.setOnClickListener(this);
        mirrorButton.setOnClickListener(this);
        presetButton.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        // One fragment instance is created here and reused, so the preset toggle adds and removes
        // the same object each time.
        menuFragment = new CropPresetFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgprocs_cropCancel) {
            finish();
        } else if (id == R.id.imgprocs_cropOk) {
            // The CropView writes its state into an in-memory JSON writer, and the resulting
            // string becomes the result extra read by whoever started this activity.
            StringWriter stringWriter = new StringWriter();
            try {
                JsonWriter jsonWriter = new JsonWriter(stringWriter);
                if (cropView != null) {
                    cropView.serialize(jsonWriter);
                }
                String preset = stringWriter.toString();
                stringWriter.close();
                Intent intent = new Intent();
                intent.putExtra("CropPreset", preset);
                setResult(RESULT_OK, intent);
                finish();
            } catch (IllegalStateException e) {
            } catch (IOException e) {
                Log.e("CropActivity", e.getMessage());
            }
        } else if (id == R.id.imgprocs_cropStraight) {
            // Selected means the angle picker is showing, so each tap flips both the button state
            // and the picker between VISIBLE and GONE.
            if (straightButton.isSelected()) {
                straightButton.setSelected(false);
                anglePicker.setVisibility(View.GONE);
            } else {
                straightButton.setSelected(true);
                anglePicker.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.imgprocs_cropPreset) {
            // The preset button's selected state records whether menuFragment is currently added:
            // the first tap adds it into the menu container, and the next tap removes it.
            if (presetButton.isSelected()) {
                FragmentTransaction replace = fragmentManager.beginTransaction();
                replace.remove(menuFragment);
                replace.commit();
                presetButton.setSelected(false);
            } else {
                FragmentTransaction replace = fragmentManager.beginTransaction();
                replace.add(R.id.imgprocs_cropMenuFragment, menuFragment);
                replace.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                replace.commit();
                presetButton.setSelected(true);
            }
        } else if (id == R.id.imgprocs_cropMirror) {
            // Taps cycle the mirror mode VERTICAL, then HORIZONTAL, then NONE, then back to
            // VERTICAL, so three taps return to the starting mode.
            switch (cropView.cropState.mirror) {
                case VERTICAL:
                    cropView.cropState.mirror = CropState.Mirror.HORIZONTAL;
                    break;
                case HORIZONTAL:
                    cropView.cropState.mirror = CropState.Mirror.NONE;
                    break;
                case NONE:
                    cropView.cropState.mirror = CropState.Mirror.VERTICAL;
                    break;
            }
            // The matrix is rebuilt from the new mirror value first, and only then is a redraw
            // requested, so the redraw uses the updated transform.
            cropView.updateMatrix();
            cropView.invalidate();
        }
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own binder type to reach the running instance,
            // and message 1 then asks the handler to request the first preview.
            ProcessingService.ProcessingBinder binder = (ProcessingService.ProcessingBinder) service;
            CropActivity.this.service = binder.getService();
            handler.obtainMessage(1).sendToTarget();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The reference is dropped when the service goes away, so a later disconnect does not
            // leave a stale service in use.
            CropActivity.this.service = null;
        }
    };

    /**
     * Holds the activity only weakly, so a queued message cannot keep a destroyed activity alive.
     * Messages are handled on the main looper, where views may be touched.
     */
    public static class PreviewHandler extends Handler {

        public final WeakReference<CropActivity> activityRef;

        public PreviewHandler(CropActivity cropActivity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(cropActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            CropActivity activity = activityRef.get();
            // The activity may already have been collected by the time the message is handled, in
            // which case the message is ignored.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // A preview is requested only when the intent carried a Uri; without one,
                    // nothing is dispatched.
                    if(activity.sourceUri != null){
                        PresetJob request = new PresetJob(PipeType.Preview, 1);
                        request.uri = activity.sourceUri;
                        request.owner = activity.cropView;
                        activity.service.dispatchTask(request);
                    }
                    break;
                }
            }
        }
    }
}
