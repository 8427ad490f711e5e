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

import androidx.fragment.app.Fragment;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.imageprocs.ProcessingService;

import d.b.c.j_2;
import d.n.b.p;

import modules.features.imaging.model.CropState;
import modules.features.imaging.processing.ProcessMode;
import modules.features.imaging.processing.ProcessRequest;
import modules.features.imaging.processing.common.CropPresetFragment;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

public class CropActivity extends j_2 implements View.OnClickListener {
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
    public p fragmentManager;
    public Fragment menuFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.clearFlags(FLAG_FULLSCREEN);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (sdkInt >= Build.VERSION_CODES.M) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                if (sdkInt >= Build.VERSION_CODES.O) {
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(systemUiVisibility);
            window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(d.i.c.a.b(this, android.R.color.white));
            window.setStatusBarColor(d.i.c.a.b(this, android.R.color.darker_gray));
        }

        setContentView(R.layout.imgprocs_activity_crop);
        Intent intent = getIntent();
        if (intent != null) {
            sourceUri = intent.getData();
        }
        handler = new PreviewHandler(this);
        bindService(new Intent(this, ProcessingService.class), serviceConnection, BIND_AUTO_CREATE);
        cropView = findViewById(R.id.imgprocs_cropView);
        anglePicker = findViewById(R.id.imgprocs_cropAnglePicker);
        cancelButton = findViewById(R.id.imgprocs_cropCancel);
        okButton = findViewById(R.id.imgprocs_cropOk);
        straightButton = findViewById(R.id.imgprocs_cropStraight);
        mirrorButton = findViewById(R.id.imgprocs_cropMirror);
        presetButton = findViewById(R.id.imgprocs_cropPreset);
        anglePicker.setOnAngleChangedListener(cropView);
        straightButton.setSelected(true);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        straightButton.setOnClickListener(this);
        mirrorButton.setOnClickListener(this);
        presetButton.setOnClickListener(this);

        fragmentManager = u0();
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
            StringWriter stringWriter = new StringWriter();
            try {
                JsonWriter jsonWriter = new JsonWriter(stringWriter);
                if (cropView != null) {
                    cropView.writeJson(jsonWriter);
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
            if (straightButton.isSelected()) {
                straightButton.setSelected(false);
                anglePicker.setVisibility(View.GONE);
            } else {
                straightButton.setSelected(true);
                anglePicker.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.imgprocs_cropPreset) {
            if (presetButton.isSelected()) {
                d.n.b.a replace = new d.n.b.a(fragmentManager);
                replace.j(menuFragment);
                replace.o();
                presetButton.setSelected(false);
            } else {
                d.n.b.a replace = new d.n.b.a(fragmentManager);
                replace.b(R.id.imgprocs_cropMenuFragment, menuFragment);
                replace.l(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                replace.o();
                presetButton.setSelected(true);
            }
        } else if (id == R.id.imgprocs_cropMirror) {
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
            cropView.updateMatrix();
            cropView.invalidate();
        }
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ProcessingService.ProcessingBinder binder = (ProcessingService.ProcessingBinder) service;
            CropActivity.this.service = binder.getService();
            handler.obtainMessage(1).sendToTarget();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CropActivity.this.service = null;
        }
    };

    public static class PreviewHandler extends Handler {

        public final WeakReference<CropActivity> activityRef;

        public PreviewHandler(CropActivity cropActivity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(cropActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            CropActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    if(activity.sourceUri != null){
                        ProcessRequest request = new ProcessRequest(ProcessMode.Preview, 1);
                        request.uri = activity.sourceUri;
                        request.listener = activity.cropView;
                        activity.service.process(request);
                    }
                    break;
                }
            }
        }
    }
}
