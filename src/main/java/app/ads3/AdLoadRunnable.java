/*
 * Packs four untyped arguments and a kind selector into one Runnable, so one class can carry
 * several deferred ad-related calls. run() casts the four fields according to kind. Kinds 0 and 2
 * start an ad load for a context and ad unit id using the request's a field, kind 1 forwards two
 * strings and a callback to target.m.a, and every other kind forwards to v92.a. The casts are
 * unchecked, so the caller must pass objects matching the chosen kind, or run() throws
 * ClassCastException.
 */
package app.ads3;

import android.content.Context;
import android.os.RemoteException;

import bc.g_2;
import bc.j2_2;
import bc.l0_2;
import bc.n_2;
import bc.p_2;
import bc.v3_2;

import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.av;
import com.google.android.gms.internal.ads.bo0;
import com.google.android.gms.internal.ads.fr;
import com.google.android.gms.internal.ads.g92;
import com.google.android.gms.internal.ads.n52;
import com.google.android.gms.internal.ads.nx;
import com.google.android.gms.internal.ads.ox;
import com.google.android.gms.internal.ads.u92;
import com.google.android.gms.internal.ads.ud_2;
import com.google.android.gms.internal.ads.uz;
import com.google.android.gms.internal.ads.v92;
import com.google.android.gms.internal.ads.xw;
import com.google.android.gms.internal.ads.zp0;

import ub.d_2;

public final class AdLoadRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Chooses the branch in run(); every value other than 0, 1 and 2 takes the default branch.
     */
    public final int kind;

    public AdLoadRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public final void run() {
        switch (kind) {
            case 0:
                Context context = (Context)this.first;
                String adUnitId = (String)second;
                d_2 request = (d_2)this.third;
                AdLoader.LoadCallback callback = (AdLoader.LoadCallback)this.fourth;
                // An IllegalStateException anywhere in this load, including while building the
                // loader, is reported through av.c(context) under the AppOpenAd.load tag and is
                // not rethrown.
                try {
                    j2_2 config = request.a;
                    fr responseHolder = new fr();
                    try {
                        zzq adSize = zzq.y();
                        n_2 adLoaderFactory = p_2.f.b;
                        adLoaderFactory.getClass();
                        // d(context, false) may return null; the guard below then skips the load,
                        // and nothing here calls the callback.
                        l0_2 adLoader = (l0_2) new g_2(adLoaderFactory, context, adSize, adUnitId, responseHolder).d(context, false);
                        if (adLoader != null) {
                            // The callback, wrapped with the ad unit id, is attached before P1 is
                            // called with the request that v3_2.a builds from the context and
                            // config.
                            adLoader.o3(new ud_2(callback, adUnitId));
                            adLoader.P1(v3_2.a(context, config));
                        }
                    } catch (RemoteException e) {
                        uz.i("#007 Could not call remote method.", e);
                    }
                } catch (IllegalStateException e2) {
                    av.c(context).a("AppOpenAd.load", e2);
                }
                // Unlike AdLoader.loadAd and AppOpenAdLoader, this branch never calls q1, so no
                // orientation value is set for this load.
                return;
            case 1:
                jc.c_2 target = (jc.c_2)this.first;
                adUnitId = (String)second;
                String creativeId = (String)this.third;
                bo0 callback2 = (bo0)this.fourth;
                target.m.a(adUnitId, creativeId, callback2);
                return;
            case 2:
                context = (Context)this.first;
                adUnitId = (String)second;
                request = (d_2)this.third;
                zp0 rewardedCallback = (zp0)this.fourth;
                try {
                    ox rewardedLoader = new ox(context, adUnitId);
                    j2_2 config = request.a;
                    try {
                        xw rewardedAd = rewardedLoader.a;
                        // rewardedLoader.a can be null, in which case nothing is loaded and
                        // rewardedCallback is not called from here.
                        if (rewardedAd != null) {
                            rewardedAd.L0(v3_2.a(rewardedLoader.b, config), new nx(rewardedCallback, rewardedLoader));
                        }
                    } catch (RemoteException e3) {
                        uz.i("#007 Could not call remote method.", e3);
                    }
                } catch (IllegalStateException e4) {
                    av.c(context).a("RewardedInterstitialAd.load", e4);
                }
                return;
            // Only this branch reads first as u92 and second as v92, passing a constant 0 followed
            // by the u92's a field.
            default:
                ((v92) second).a(0, ((u92) this.first).a, (g92) this.third, (n52) this.fourth);
        }
    }
}
