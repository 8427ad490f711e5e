package androidx.activity;

import android.animation.AnimatorSet;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.view.View;

import androidx.appcompat.widget.m1_2;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.v_2;

import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity;
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailFragment;
import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;
import com.fenvaro.photos.gallery.viewmodel.LibViewModel;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import s.g_2;

/**
 * There is no case 0, so type 0 and any other unlisted value run the default branch.
 */
public final class m_2 implements Runnable {
    public m_2(Object target, int type) {
        this.a = type;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 1:
                Context context = (Context) this.b;
                // On API levels below 33 the locale sync is skipped, and only the flag below is
                // set.
                if (Build.VERSION.SDK_INT >= 33) {
                    androidx.appcompat.app.t_2.a_2 localesExecutor = androidx.appcompat.app.i_2.a;
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // Hand the stored app locales to the framework once, then mark the component as enabled
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        m0.j_2 appLocales;
                        resolved:
                        {
                            // Scans the weakly held delegates, skipping cleared ones and those
                            // without a context. The first usable delegate's locale service is
                            // read. If that service is null or no delegate qualifies, the result
                            // falls back to m0.j_2.b.
                            if (m0.a_2.a()) {
                                Object localeManager = null;
                                Iterator<WeakReference<androidx.appcompat.app.i_2>> iterator = androidx.appcompat.app.i_2.g.iterator();
                                while (true) {
                                    g_2.a_2 delegates = (g_2.a_2) iterator;
                                    if (delegates.hasNext()) {
                                        androidx.appcompat.app.i_2 delegate = (androidx.appcompat.app.i_2) ((WeakReference) delegates.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = delegate.f();
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService("locale");
                                    }
                                    if (localeManager != null) {
                                        LocaleList localeList = androidx.appcompat.app.i_2.b_2.a(localeManager);
                                        appLocales = new m0.j_2(new m0.m_2(localeList));
                                        break resolved;
                                    }
                                    break;
                                }
                                appLocales = m0.j_2.b;
                            } else {
                                appLocales = androidx.appcompat.app.i_2.c;
                                if (appLocales == null) {
                                    appLocales = m0.j_2.b;
                                }
                            }
                        }
                        // Stored locales are written to the framework only when it reports none,
                        // so an existing framework list is left as it is.
                        if (appLocales.a.isEmpty()) {
                            String storedLocales = androidx.appcompat.app.t_2.b(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                androidx.appcompat.app.i_2.b_2.b(systemService, androidx.appcompat.app.i_2.a_2.a(storedLocales));
                            }
                        }
                        // State 1 is COMPONENT_ENABLED_STATE_ENABLED, and flag 1 is DONT_KILL_APP,
                        // which keeps the process running. Once the component is enabled, the
                        // check above skips this whole block on later runs.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // The flag is set on every run, whatever the API level and whether or not a sync
                // happened.
                androidx.appcompat.app.i_2.f = true;
                return;
            case 2:
                ((m1_2) this.b).a();
                return;
            case 3:
                View contentLoadingProgressBar = (ContentLoadingProgressBar) this.b;
                int progressBarConstant = ContentLoadingProgressBar.c;
                // 8 is View.GONE.
                contentLoadingProgressBar.setVisibility(8);
                return;
            case 4:
                ((androidx.emoji2.text.l_2.b_2) this.b).c();
                return;
            case 5:
                v_2 processLifecycleOwner = (v_2) this.b;
                v_2 instance = v_2.i;
                di.g_2.f(processLifecycleOwner, "this$0");
                // ON_PAUSE is sent when b is 0, and c is set with it. ON_STOP needs both a == 0
                // and c, and it then sets d.
                if (processLifecycleOwner.b == 0) {
                    processLifecycleOwner.c = true;
                    processLifecycleOwner.f.f(Lifecycle.Event.ON_PAUSE);
                }
                if (processLifecycleOwner.a == 0 && processLifecycleOwner.c) {
                    processLifecycleOwner.f.f(Lifecycle.Event.ON_STOP);
                    processLifecycleOwner.d = true;
                    return;
                }
                return;
            case 6:
                a0.p_2.e(this.b);
                di.g_2.f(null, "this$0");
                throw null;
            case 7:
                androidx.work.impl.background.systemalarm.c_2.c((androidx.work.impl.background.systemalarm.c_2) this.b);
                return;
            case 8:
                BaseGalleryDetailFragment baseGalleryDetailFragment = (BaseGalleryDetailFragment) this.b;
                int noId = BaseGalleryDetailFragment.NO_ID;
                di.g_2.f(baseGalleryDetailFragment, "this$0");
                View view = baseGalleryDetailFragment.mDragBottomLayout;
                if (view == null) {
                    di.g_2.l("mDragBottomLayout");
                    throw null;
                }
                // 0 is View.VISIBLE, and the layout is hidden only when visible. The translation
                // is applied either way, moving the layout down by its own height, so a 300px
                // layout gets translationY 300.
                if (view.getVisibility() == 0) {
                    baseGalleryDetailFragment.hideDragBottomLayout();
                }
                View view2 = baseGalleryDetailFragment.mDragBottomLayout;
                if (view2 != null) {
                    view2.setTranslationY(view2.getHeight());
                    return;
                } else {
                    di.g_2.l("mDragBottomLayout");
                    throw null;
                }
            case 9:
                LibFileManagerHomeActivity libFileManagerHomeActivity = (LibFileManagerHomeActivity) this.b;
                int tabIndex = LibFileManagerHomeActivity.initialTabIndex;
                di.g_2.f(libFileManagerHomeActivity, "this$0");
                ((LibViewModel) libFileManagerHomeActivity.libViewModel.getValue()).refresh();
                return;
            case 10:
                CameraSimpleDetailFragment cameraSimpleDetailFragment = (CameraSimpleDetailFragment) this.b;
                int defaultId = CameraSimpleDetailFragment.DEFAULT_ID;
                di.g_2.f(cameraSimpleDetailFragment, "this$0");
                // The controls are hidden only when none of these states is set.
                if (cameraSimpleDetailFragment.isStopped || cameraSimpleDetailFragment.isScaling || cameraSimpleDetailFragment.isEditing || cameraSimpleDetailFragment.isAnimating) {
                    return;
                }
                cameraSimpleDetailFragment.controlsHider.hide();
                return;
            case 11:
                CompatVideoView.PreparedListener preparedListener = (CompatVideoView.PreparedListener) this.b;
                // The loading dialog is dismissed first, and only if it exists and is showing.
                // onPreparedListener must be non-null.
                if (preparedListener.compatVideoView.loadingDialog != null && preparedListener.compatVideoView.loadingDialog.isShowing()) {
                    preparedListener.compatVideoView.loadingDialog.dismiss();
                }
                CompatVideoView compatVideoView = preparedListener.compatVideoView;
                compatVideoView.onPreparedListener.onPrepared(compatVideoView.mediaPlayer);
                return;
            default:
                com.google.android.material.search.l_2 searchAnimator = (com.google.android.material.search.l_2) this.b;
                View contentView = searchAnimator.c;
                // Content starts one full height below its place before the animation runs, so an
                // 800px view starts at translationY 800.
                contentView.setTranslationY(contentView.getHeight());
                AnimatorSet animatorSet = searchAnimator.g(true);
                animatorSet.addListener(new com.google.android.material.search.j_2(searchAnimator));
                animatorSet.start();
                return;
        }
    }

    // Index of the task that run() performs
    public final int a;

    // Object the selected task acts on
    public final Object b;
}
