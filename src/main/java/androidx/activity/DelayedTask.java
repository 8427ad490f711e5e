package androidx.activity;

import android.animation.AnimatorSet;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.view.View;

// [library internal] import androidx.appcompat.widget.m1_2;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Lifecycle;
// [library internal] import androidx.lifecycle.v_2;

import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity;
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailFragment;
// [joins with gallery viewers] import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;
import com.fenvaro.photos.gallery.viewmodel.LibViewModel;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

// [library internal] import s.g_2;

/**
 * There is no case 0, so type 0 and any other unlisted value run the default branch.
 */
public final class DelayedTask implements Runnable {
    public DelayedTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // [library internal] case 1:
                // [library internal] Context context = (Context) this.target;
                // [library internal] // On API levels below 33 the locale sync is skipped, and only the flag below is
                // [library internal] // set.
                // [library internal] if (Build.VERSION.SDK_INT >= 33) {
                    // [library internal] androidx.appcompat.app.t_2.a_2 localesExecutor = androidx.appcompat.app.i_2.a;
                    // [library internal] ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // [library internal] // Hand the stored app locales to the framework once, then mark the component as enabled
                    // [library internal] if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        // [library internal] m0.j_2 appLocales;
                        // [library internal] resolved:
                        // [library internal] {
                            // [library internal] // Scans the weakly held delegates, skipping cleared ones and those
                            // [library internal] // without a context. The first usable delegate's locale service is
                            // [library internal] // read. If that service is null or no delegate qualifies, the result
                            // [library internal] // falls back to m0.j_2.b.
                            // [library internal] if (m0.a_2.a()) {
                                // [library internal] Object localeManager = null;
                                // [library internal] Iterator<WeakReference<androidx.appcompat.app.i_2>> iterator = androidx.appcompat.app.i_2.g.iterator();
                                // [library internal] while (true) {
                                    // [library internal] g_2.a_2 delegates = (g_2.a_2) iterator;
                                    // [library internal] if (delegates.hasNext()) {
                                        // [library internal] androidx.appcompat.app.i_2 delegate = (androidx.appcompat.app.i_2) ((WeakReference) delegates.next()).get();
                                        // [library internal] if (delegate == null) {
                                            // [library internal] continue;
                                        // [library internal] }
                                        // [library internal] Context delegateContext = delegate.f();
                                        // [library internal] if (delegateContext == null) {
                                            // [library internal] continue;
                                        // [library internal] }
                                        // [library internal] localeManager = delegateContext.getSystemService("locale");
                                    // [library internal] }
                                    // [library internal] if (localeManager != null) {
                                        // [library internal] LocaleList localeList = androidx.appcompat.app.i_2.b_2.a(localeManager);
                                        // [library internal] appLocales = new m0.j_2(new m0.m_2(localeList));
                                        // [library internal] break resolved;
                                    // [library internal] }
                                    // [library internal] break;
                                // [library internal] }
                                // [library internal] appLocales = m0.j_2.b;
                            // [library internal] } else {
                                // [library internal] appLocales = androidx.appcompat.app.i_2.c;
                                // [library internal] if (appLocales == null) {
                                    // [library internal] appLocales = m0.j_2.b;
                                // [library internal] }
                            // [library internal] }
                        // [library internal] }
                        // [library internal] // Stored locales are written to the framework only when it reports none,
                        // [library internal] // so an existing framework list is left as it is.
                        // [library internal] if (appLocales.a.isEmpty()) {
                            // [library internal] String storedLocales = androidx.appcompat.app.t_2.b(context);
                            // [library internal] Object systemService = context.getSystemService("locale");
                            // [library internal] if (systemService != null) {
                                // [library internal] androidx.appcompat.app.i_2.b_2.b(systemService, androidx.appcompat.app.i_2.a_2.a(storedLocales));
                            // [library internal] }
                        // [library internal] }
                        // [library internal] // State 1 is COMPONENT_ENABLED_STATE_ENABLED, and flag 1 is DONT_KILL_APP,
                        // [library internal] // which keeps the process running. Once the component is enabled, the
                        // [library internal] // check above skips this whole block on later runs.
                        // [library internal] context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    // [library internal] }
                // [library internal] }
                // [library internal] // The flag is set on every run, whatever the API level and whether or not a sync
                // [library internal] // happened.
                // [library internal] androidx.appcompat.app.i_2.f = true;
                // [library internal] return;
            // [library internal] case 2:
                // [library internal] ((m1_2) this.target).a();
                // [library internal] return;
            case 3:
                View contentLoadingProgressBar = (ContentLoadingProgressBar) this.target;
                // [library internal] int progressBarConstant = ContentLoadingProgressBar.c;
                // 8 is View.GONE.
                contentLoadingProgressBar.setVisibility(8);
                return;
            // [library internal] case 4:
                // [library internal] ((androidx.emoji2.text.l_2.b_2) this.target).c();
                // [library internal] return;
            // [library internal] case 5:
                // [library internal] v_2 processLifecycleOwner = (v_2) this.target;
                // [library internal] v_2 instance = v_2.i;
                // [library internal] Intrinsics.checkNotNullParameter(processLifecycleOwner, "this$0");
                // [library internal] // ON_PAUSE is sent when b is 0, and c is set with it. ON_STOP needs both a == 0
                // [library internal] // and c, and it then sets d.
                // [library internal] if (processLifecycleOwner.b == 0) {
                    // [library internal] processLifecycleOwner.c = true;
                    // [library internal] processLifecycleOwner.f.f(Lifecycle.Event.ON_PAUSE);
                // [library internal] }
                // [library internal] if (processLifecycleOwner.a == 0 && processLifecycleOwner.c) {
                    // [library internal] processLifecycleOwner.f.f(Lifecycle.Event.ON_STOP);
                    // [library internal] processLifecycleOwner.d = true;
                    // [library internal] return;
                // [library internal] }
                // [library internal] return;
            // [library internal] case 6:
                // [library internal] a0.p_2.e(this.target);
                // [library internal] Intrinsics.checkNotNullParameter(null, "this$0");
                // [library internal] throw null;
            // [library internal] case 7:
                // [library internal] androidx.work.impl.background.systemalarm.c_2.c((androidx.work.impl.background.systemalarm.c_2) this.target);
                // [library internal] return;
            // [joins with gallery viewers] case 8:
                // [joins with gallery viewers] BaseGalleryDetailFragment baseGalleryDetailFragment = (BaseGalleryDetailFragment) this.target;
                // [joins with gallery viewers] int noId = BaseGalleryDetailFragment.NO_ID;
                // [joins with gallery viewers] Intrinsics.checkNotNullParameter(baseGalleryDetailFragment, "this$0");
                // [joins with gallery viewers] View view = baseGalleryDetailFragment.mDragBottomLayout;
                // [joins with gallery viewers] if (view == null) {
                    // [joins with gallery viewers] Intrinsics.throwUninitializedPropertyAccessException("mDragBottomLayout");
                    // [joins with gallery viewers] throw null;
                // [joins with gallery viewers] }
                // [joins with gallery viewers] // 0 is View.VISIBLE, and the layout is hidden only when visible. The translation
                // [joins with gallery viewers] // is applied either way, moving the layout down by its own height, so a 300px
                // [joins with gallery viewers] // layout gets translationY 300.
                // [joins with gallery viewers] if (view.getVisibility() == 0) {
                    // [joins with gallery viewers] baseGalleryDetailFragment.hideDragBottomLayout();
                // [joins with gallery viewers] }
                // [joins with gallery viewers] View view2 = baseGalleryDetailFragment.mDragBottomLayout;
                // [joins with gallery viewers] if (view2 != null) {
                    // [joins with gallery viewers] view2.setTranslationY(view2.getHeight());
                    // [joins with gallery viewers] return;
                // [joins with gallery viewers] } else {
                    // [joins with gallery viewers] Intrinsics.throwUninitializedPropertyAccessException("mDragBottomLayout");
                    // [joins with gallery viewers] throw null;
                // [joins with gallery viewers] }
            case 9:
                LibFileManagerHomeActivity libFileManagerHomeActivity = (LibFileManagerHomeActivity) this.target;
                int tabIndex = LibFileManagerHomeActivity.initialTabIndex;
                Intrinsics.checkNotNullParameter(libFileManagerHomeActivity, "this$0");
                ((LibViewModel) libFileManagerHomeActivity.libViewModel.getValue()).refreshFileManagerAlbum();
                return;
            case 10:
                CameraSimpleDetailFragment cameraSimpleDetailFragment = (CameraSimpleDetailFragment) this.target;
                int defaultId = CameraSimpleDetailFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(cameraSimpleDetailFragment, "this$0");
                // The controls are hidden only when none of these states is set.
                if (cameraSimpleDetailFragment.getFullscreen() || cameraSimpleDetailFragment.isPaused || cameraSimpleDetailFragment.isVisibleHint || cameraSimpleDetailFragment.isVideoSeeking()) {
                    return;
                }
                cameraSimpleDetailFragment.getDetailCallback().onSelectAllItems();
                return;
            // [joins with gallery viewers] case 11:
                // [joins with gallery viewers] CompatVideoView.PreparedListener preparedListener = (CompatVideoView.PreparedListener) this.target;
                // [joins with gallery viewers] // The loading dialog is dismissed first, and only if it exists and is showing.
                // [joins with gallery viewers] // onPreparedListener must be non-null.
                // [joins with gallery viewers] if (preparedListener.compatVideoView.loadingDialog != null && preparedListener.compatVideoView.loadingDialog.isShowing()) {
                    // [joins with gallery viewers] preparedListener.compatVideoView.loadingDialog.dismiss();
                // [joins with gallery viewers] }
                // [joins with gallery viewers] CompatVideoView compatVideoView = preparedListener.compatVideoView;
                // [joins with gallery viewers] compatVideoView.onPreparedListener.onPrepared(compatVideoView.mediaPlayer);
                // [joins with gallery viewers] return;
            // [library internal] default:
                // [library internal] com.google.android.material.search.l_2 searchAnimator = (com.google.android.material.search.l_2) this.target;
                // [library internal] View contentView = searchAnimator.c;
                // [library internal] // Content starts one full height below its place before the animation runs, so an
                // [library internal] // 800px view starts at translationY 800.
                // [library internal] contentView.setTranslationY(contentView.getHeight());
                // [library internal] AnimatorSet animatorSet = searchAnimator.g(true);
                // [library internal] animatorSet.addListener(new com.google.android.material.search.j_2(searchAnimator));
                // [library internal] animatorSet.start();
                // [library internal] return;
        }
    }

    // Index of the task that run() performs
    public final int type;

    // Object the selected task acts on
    public final Object target;
}
