package splash;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import app.invalidation.DispatchRunnable;

import collage.photocollage.editor.collagemaker.R;

/**
 * The launch screen. On the first start it shows the terms of service and the privacy policy with a
 * start button, and goes on once the user has agreed; later starts go on after a short delay. Going
 * on is startNextActivity (the subclass names the next screen in getNextActivityClass), then finish.
 * A tap on the privacy policy line calls onSplashFinished, where the subclass opens the policy.
 */
public abstract class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public static final long SPLASH_DELAY_MS = 1500;
    public static final String PREFS_NAME = "splash";
    public static final String KEY_TERMS_AGREED = "terms_agreed";

    public ScrollView termsScrollView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable goOn = this::goOn;

    public abstract void prepareAds();

    public abstract Class<?> getNextActivityClass();

    public abstract void startNextActivity();

    public abstract void onSplashFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        termsScrollView = findViewById(R.id.splash_terms_scroll);
        // Caps the terms box at R.dimen.promotion_term_of_service_height once it is laid out.
        termsScrollView.post(new DispatchRunnable(this, 4));
        findViewById(R.id.splash_start).setOnClickListener(this);
        findViewById(R.id.splash_privacy_policy).setOnClickListener(this);
        prepareAds();
        if (termsAgreed()) {
            findViewById(R.id.splash_terms_box).setVisibility(View.GONE);
            handler.postDelayed(goOn, SPLASH_DELAY_MS);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.splash_start) {
            prefs().edit().putBoolean(KEY_TERMS_AGREED, true).apply();
            goOn();
        } else if (v.getId() == R.id.splash_privacy_policy) {
            onSplashFinished();
        }
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    }

    public boolean termsAgreed() {
        return prefs().getBoolean(KEY_TERMS_AGREED, false);
    }

    private void goOn() {
        handler.removeCallbacks(goOn);
        if (isFinishing()) {
            return;
        }
        startNextActivity();
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goOn);
        super.onDestroy();
    }
}
