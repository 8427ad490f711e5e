/*
 * Declares the contract for a loaded ad (config, listener, show) and a deprecated static loadAd.
 * loadAd validates its arguments, checks for the main thread and then runs the load in one of two
 * ways. When both the hj_2.d flag and the zh_2.O8 setting read through r_2.d.c are true, it hands
 * an AppOpenAdLoader to oz.b. Otherwise it loads inline on the calling thread.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import bc.j2_2;
import bc.l0_2;
import bc.n_2;
import bc.p_2;
import bc.r_2;
import bc.v3_2;

import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.internal.ads.fr;
import com.google.android.gms.internal.ads.hj_2;
import com.google.android.gms.internal.ads.oz;
import com.google.android.gms.internal.ads.ud_2;
import com.google.android.gms.internal.ads.uz;
import com.google.android.gms.internal.ads.vp0;
import com.google.android.gms.internal.ads.zh_2;

import ub.d_2;
import ub.l_2;

import xa.c_2;

import vc.g_2;

public abstract class AdLoader {

    @Deprecated
    public static void loadAd(final Context context, final String adUnitId, final d_2 request, final vp0 callback) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        }
        if (adUnitId == null) {
            throw new NullPointerException("adUnitId cannot be null.");
        }
        g_2.d("#008 Must be called on the main UI thread.");
        zh_2.a(context);
        if ((Boolean) hj_2.d.f()) {
            if ((Boolean) r_2.d.c.a(zh_2.O8)) {
                // load on the background executor instead of the calling thread
                oz.b.execute(new AppOpenAdLoader(context, adUnitId, request, callback));
                return;
            }
        }
        // request has no null check, unlike context and adUnitId, so it must be non-null. This
        // inline path catches only RemoteException, so an IllegalStateException reaches the
        // caller, whereas AppOpenAdLoader.run catches it.
        j2_2 config = request.a;
        fr responseHolder = new fr();
        try {
            zzq adSize = zzq.y();
            n_2 adLoaderFactory = p_2.f.b;
            adLoaderFactory.getClass();
            l0_2 adLoader = (l0_2) new bc.g_2(adLoaderFactory, context, adSize, adUnitId, responseHolder).d(context, false);
            if (adLoader != null) {
                // Orientation is always 1 here, the same value AppOpenAdLoader stores in its
                // constructor, so both paths configure the load alike.
                adLoader.q1(new zzw(1));
                adLoader.o3(new ud_2(callback, adUnitId));
                adLoader.P1(v3_2.a(context, config));
            }
        } catch (RemoteException e) {
            uz.i("#007 Could not call remote method.", e);
        }
    }

    public abstract l_2 getConfig();

    public abstract void setListener(c_2 listener);

    public abstract void showAd(Activity activity);

    public abstract static class LoadCallback extends android.support.v4.media.b_2 {
    }
}
