/*
 * Pairs a target object with an integer kind so that one Runnable class can carry several
 * unrelated deferred actions. run() switches on kind, casts target to the type that case expects
 * and works on that object directly. Cases 0 to 7 each handle one type, ranging from carousels and
 * workers to album fragments, and every other kind falls through to the ad branch. Kind and target
 * type must agree, or the cast throws ClassCastException; the cases share no state with each
 * other.
 */
package app.tasks;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.l0_2;
import androidx.work.d_2;
import androidx.work.impl.utils.futures.AbstractFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import actions.PairedActionRunnable;
import adapters.AlbumAdapter;
import adregistry.AdsRegistryKey;
import adtools.AdsHelperProvider;
import app.util.AppUtils;
import constraints.ConstraintsTracker;
import futures.ResultFuture;
import invalidation.AlphaOwner;
import app.invalidation.InvalidationTracker;
import invalidation.SearchPresenter;
import lottieutil.LottieWarnings;
import trackers.Trackers;
import worklog.WorkLogger;
import app.work.ConstraintTrackerTags;
import worker.WorkInfoProvider;
import workspec.WorkSpec;
import workspec.WorkSpecDao;
import sticker.StickerShopFragment2;
import util.Intrinsics;

import com.airbnb.lottie.e0;
import com.airbnb.lottie.h0_2;
import com.airbnb.lottie.i0_2;
import com.fenvaro.lib.photos.stickershop.model.ShopCenterGroup;
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.EmptyList;

/** Runs one of several deferred actions on the target, chosen by kind. */
public final class ActionRunnable implements Runnable {
    /**
     * Set once at construction. Values 0 to 7 select their own case, and any other value selects
     * the default branch.
     */
    public final int kind;
    /**
     * Cast inside run() to the type that the current case expects.
     */
    public final Object target;
    public  ActionRunnable(Object target,int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void run() {
        switch (kind) {
            // Applies carousel.C as the transition duration. The target state is then carousel.u
            // when carousel.B is less than carousel.o and carousel.v otherwise; the two branches
            // differ only in that state.
            case 0:
                Carousel carousel = (Carousel)target;
                carousel.p.setTransitionDuration(carousel.C);
                 if (carousel.B < carousel.o) {
                    MotionLayout motionLayout = carousel.p;
                    int state = carousel.u;
                    int duration = carousel.C;
                    // A detached MotionLayout is not passed to H. Instead the state goes into
                    // r1.d, and r1 is created first if it is still null.
                    if (!motionLayout.isAttachedToWindow()) {
                        if (motionLayout.r1 == null) {
                            motionLayout.r1 = motionLayout.new h_2();
                        }
                        motionLayout.r1.d = state;
                    } else {
                        motionLayout.H(state, duration);
                    }
                } else {
                    MotionLayout motionLayout = carousel.p;
                    int state = carousel.v;
                    int duration = carousel.C;
                    if (!motionLayout.isAttachedToWindow()) {
                        if (motionLayout.r1 == null) {
                            motionLayout.r1 = motionLayout.new h_2();
                        }
                        motionLayout.r1.d = state;
                    } else {
                        motionLayout.H(state, duration);
                    }
                }
                break;
            case 1:
                ArrayList<View> transitioningViews = (ArrayList)target;
                // Throws at once on a null list, before the list reaches l0_2.b.
                Intrinsics.checkNotNullParameter(transitioningViews, "$transitioningViews");
                l0_2.b(transitioningViews, 4);
                break;
            case 2:
                SearchPresenter presenter = (SearchPresenter)target;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                presenter.getClass();
                EmptyList list = EmptyList.INSTANCE;
                throw null;
            case 3:
                AlphaOwner alphaOwner = (AlphaOwner)target;
                int ownerInit = AlphaOwner.CLASS_INIT_TRIGGER;
                Intrinsics.checkNotNullParameter(alphaOwner, "this$0");
                boolean computed;
                // compareAndSet on registeredObserver lets only the first run add an observer
                // wrapper to the invalidation tracker; later runs skip that step.
                if (alphaOwner.registeredObserver.compareAndSet(false, true)) {
                    InvalidationTracker invalidationTracker = alphaOwner.database.invalidationTracker;
                    AlphaOwner.Observer observer = alphaOwner.observer;
                    invalidationTracker.getClass();
                    Intrinsics.checkNotNullParameter(observer, "observer");
                    invalidationTracker.addObserver(new InvalidationTracker.ObserverWrapper(invalidationTracker, observer));
                }
                // Only a run that wins the computing flag recomputes, and a run that loses it
                // leaves with computed false. The outer loop repeats when this run posted a value
                // but invalid was set again afterwards. That way an invalidation landing between
                // the last check and the release of computing is not lost.
                do {
                    if (alphaOwner.computing.compareAndSet(false, true)) {
                        try {
                            Object obj = null;
                            computed = false;
                            // Each pass clears invalid before it recomputes, so a burst of
                            // invalidations yields only the last result. For example, two
                            // invalidations during one call cause one further call and a single
                            // postValue.
                            while (alphaOwner.invalid.compareAndSet(true, false)) {
                                try {
                                    obj = alphaOwner.computeFunction.call();
                                    computed = true;
                                } catch (Exception e) {
                                    throw new RuntimeException("Exception while computing database live data.", e);
                                }
                            }
                            if (computed) {
                                alphaOwner.postValue(obj);
                            }
                        } finally {
                            alphaOwner.computing.set(false);
                        }
                    } else {
                        computed = false;
                    }
                } while ((computed) && (alphaOwner.invalid.get()));
                break;
            case 4:
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker)target;
                Intrinsics.checkNotNullParameter(worker, "this$0");
                // Does nothing when worker.h.a is already an instance of AbstractFuture.b_2.
                if(!(worker.h.a instanceof AbstractFuture.b_2)) {
                    // The delegate's class name comes from the input data. Each of three cases
                    // completes worker.h with a new d_2.a_2.a_3 and stops: a null or empty name, a
                    // factory that returns null for the name, or no stored WorkSpec for this
                    // worker's id.
                    String delegate2 = worker.getInputData().c("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                    WorkLogger workLogger = WorkLogger.get();
                    Intrinsics.checkNotNullExpressionValue(workLogger, "get()");
                    if (delegate2 == null || delegate2.length() == 0) {
                        workLogger.error(ConstraintTrackerTags.TAG, "No worker to delegate to.");
                        androidx.work.impl.utils.futures.a_2<d_2.a_2> future1 = worker.h;
                        Intrinsics.checkNotNullExpressionValue(future1, "future");
                        future1.h(new d_2.a_2.a_3());
                    } else {
                        worker.i =  worker.getWorkerFactory().a(worker.getApplicationContext(), delegate2, worker.e);
                        if (worker.i == null) {
                            workLogger.debug(ConstraintTrackerTags.TAG, "No worker to delegate to.");
                            androidx.work.impl.utils.futures.a_2<d_2.a_2> future2 = worker.h;
                            Intrinsics.checkNotNullExpressionValue(future2, "future");
                            future2.h(new d_2.a_2.a_3());
                        } else {
                            WorkInfoProvider workInfoProvider = WorkInfoProvider.getInstance(worker.getApplicationContext());
                            Intrinsics.checkNotNullExpressionValue(workInfoProvider, "getInstance(applicationContext)");
                            WorkSpecDao workSpecDao = workInfoProvider.workDatabase.workSpecDao();
                            String uuid2 = worker.getId().toString();
                            Intrinsics.checkNotNullExpressionValue(uuid2, "id.toString()");
                            WorkSpec workSpec = workSpecDao.getWorkSpec(uuid2);
                            if (workSpec == null) {
                                androidx.work.impl.utils.futures.a_2<d_2.a_2> future3 = worker.h;
                                Intrinsics.checkNotNullExpressionValue(future3, "future");
                                String tag3 = ConstraintTrackerTags.TAG;
                                future3.h(new d_2.a_2.a_3());
                            } else {
                                Trackers trackers = workInfoProvider.trackers;
                                Intrinsics.checkNotNullExpressionValue(trackers, "workManagerImpl.trackers");
                                // The tracker is loaded with only this worker's WorkSpec, so
                                // areAllConstraintsMet checks that single id.
                                ConstraintsTracker constraintsTracker = new ConstraintsTracker(trackers, worker);
                                constraintsTracker.replace(AppUtils.singletonListOf(workSpec));
                                String uuid3 = worker.getId().toString();
                                Intrinsics.checkNotNullExpressionValue(uuid3, "id.toString()");
                                if (constraintsTracker.areAllConstraintsMet(uuid3)) {
                                    workLogger.debug(ConstraintTrackerTags.TAG, "Constraints met for delegate " + delegate2);
                                    try {
                                        d_2 delegate3 = worker.i;
                                        Intrinsics.checkNotNull(delegate3);
                                        // When all constraints hold, the delegate is started and
                                        // PairedActionRunnable kind 3 is registered on its future,
                                        // to run on the worker's background executor.
                                        ResultFuture<d_2.a_2> innerFuture = delegate3.startWork();
                                        Intrinsics.checkNotNullExpressionValue(innerFuture, "delegate!!.startWork()");
                                        innerFuture.addListener(new PairedActionRunnable(worker, innerFuture, 3), worker.getBackgroundExecutor());
                                    } catch (Throwable th) {
                                        String tag4 = ConstraintTrackerTags.TAG;
                                        String msg = androidx.activity.ConcatAndOffsetHelpers.concat("Delegated worker ", delegate2, " threw exception in startWork.");
                                        if (((WorkLogger.LevelLogger) workLogger).minLevel <= 3) {
                                            Log.d(tag4, msg, th);
                                        }
                                        synchronized (worker.f) {
                                            if (worker.g) {
                                                workLogger.debug(tag4, "Constraints were unmet, Retrying.");
                                                androidx.work.impl.utils.futures.a_2<d_2.a_2> future4 = worker.h;
                                                Intrinsics.checkNotNullExpressionValue(future4, "future");
                                                future4.h(new d_2.a_2.b_2());
                                            } else {
                                                androidx.work.impl.utils.futures.a_2<d_2.a_2> future5 = worker.h;
                                                Intrinsics.checkNotNullExpressionValue(future5, "future");
                                                future5.h(new d_2.a_2.a_3());
                                            }
                                        }
                                    }
                                } else {
                                    // Unmet constraints complete worker.h with d_2.a_2.b_2, the
                                    // same result that a startWork failure gives when worker.g is
                                    // set.
                                    workLogger.debug(ConstraintTrackerTags.TAG, "Constraints not met for delegate " + delegate2 + ". Requesting retry.");
                                    androidx.work.impl.utils.futures.a_2<d_2.a_2> future6 = worker.h;
                                    Intrinsics.checkNotNullExpressionValue(future6, "future");
                                    future6.h(new d_2.a_2.b_2());
                                }
                            }
                        }
                    }
                }
                break;
            case 5:
                i0_2 task =(i0_2) target;
                h0_2 result = task.d;
                // Nothing happens while task.d is null. A non-null result.a goes to each e0 taken
                // from task.a; otherwise result.b goes to each e0 taken from task.b.
                if (result != null) {
                    Object value = result.a;
                    if (value != null) {
                        synchronized (task) {
                            // The listeners are copied into a new list while the task's lock is
                            // held, so the loop walks that copy rather than task.a itself.
                            Iterator it = new ArrayList(task.a).iterator();
                            while (it.hasNext()) {
                                ((e0) it.next()).onResult(value);
                            }
                        }
                    } else {
                        Throwable exception = result.b;
                        synchronized (task) {
                            ArrayList failureListeners = new ArrayList(task.b);
                            // With no failure listener, the throwable is only passed to
                            // LottieWarnings.warn and is not thrown.
                            if (failureListeners.isEmpty()) {
                                LottieWarnings.warn("Lottie encountered an error but no failure listener was added:", exception);
                            } else {
                                for (Object listener : failureListeners) {
                                    ((e0) listener).onResult(exception);
                                }
                            }
                        }
                    }
                }
                break;
           case 6:
                StickerShopFragment2 stickerShopFragment2 = (StickerShopFragment2)target;
                // The group at currentPagerPosition decides what collapses. A poster group
                // collapses the poster list, a filmstrip group collapses both the poster and
                // splicing lists, and any other type collapses nothing. A position outside
                // centerGroups makes get throw.
                if(((ShopCenterGroup) stickerShopFragment2.centerGroups.get(stickerShopFragment2.currentPagerPosition)).type == ShopCenterGroup.EditCenterType.poster){
                    stickerShopFragment2.collapseRecyclerView(stickerShopFragment2.posterRecyclerHeight, stickerShopFragment2.posterRecyclerView);
                }else if(((ShopCenterGroup) stickerShopFragment2.centerGroups.get(stickerShopFragment2.currentPagerPosition)).type == ShopCenterGroup.EditCenterType.filmstrip){
                    stickerShopFragment2.collapseRecyclerView(stickerShopFragment2.posterRecyclerHeight, stickerShopFragment2.posterRecyclerView);
                    stickerShopFragment2.collapseRecyclerView(stickerShopFragment2.splicingRecyclerHeight, stickerShopFragment2.splicingRecyclerView);
                }
                break;
            case 7:
               BaseAlbumFragment albumFragment = (BaseAlbumFragment) target;
                int fragmentInit = BaseAlbumFragment.CLASS_INIT_TRIGGER;
                Intrinsics.checkNotNullParameter(albumFragment, "this$0");
                // Leaves selection mode. The flags and the selected items are cleared before
                // updateSelectionViews runs and before every adapter row from 0 to getItemCount is
                // marked changed, so both are refreshed from the emptied selection.
                // selectionCallback is disabled last.
                albumFragment.setSelectionMode(false);
                albumFragment.selectionActive = false;
                albumFragment.selectedItems.clear();


                albumFragment.updateSelectionViews();

                AlbumAdapter adapter = albumFragment.getAlbumAdapter();
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());

                albumFragment.selectionCallback.setEnabled(false);
            break;

            default:
                AdsHelper adsHelper =(AdsHelper) target;
                AdsRegistryKey<AdsHelper, Application> adsRegistryKey = AdsHelper.REGISTRY_KEY;
                Intrinsics.checkNotNullParameter(adsHelper, "this$0");
                // A resume ad needs both canShowAds and resumeAdsEnabled. With needsPreload set,
                // ads are preloaded whether or not one is shown on this pass.
                if (adsHelper.canShowAds()) {
                    if (adsHelper.resumeAdsEnabled) {
                        if (adsHelper.needsPreload) {
                            AdsHelper.preloadAds(adsHelper);
                        }
                        // skipNextResume suppresses exactly one resume: it is cleared here, and no
                        // ad is shown on this pass.
                        if (adsHelper.skipNextResume) {
                            adsHelper.skipNextResume = false;
                        } else {
                            // A null reference, or one whose get returns null, yields no activity
                            // and therefore no ad.
                            Activity activity = adsHelper.currentActivityRef == null ? null : (Activity)adsHelper.currentActivityRef.get();
                            if (activity != null) {
                                // Activities of an excluded class get no ad
                                Iterator iterator = adsHelper.excludedActivities.iterator();
                                boolean allowed = true;
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    // Class.isInstance also matches subclasses, so an activity
                                    // that extends an excluded class is excluded too. The scan
                                    // stops at the first match.
                                    if (((Class)iterator.next()).isInstance(activity)) {
                                        allowed = false;
                                        break;
                                    }
                                }
                                if (allowed) {
                                    // AdsHelperProvider.canShowOn is the final check, and
                                    // resumeState is reset before showResumeAd runs.
                                    if (AdsHelperProvider.canShowOn(activity, activity.getClass())) {
                                        adsHelper.resumeState.reset();
                                        AdsHelper.showResumeAd(adsHelper, activity);
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }
}
