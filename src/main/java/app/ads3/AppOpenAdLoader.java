/*
 * Runnable that performs the ad load AdLoader.loadAd hands to its executor, with every argument
 * captured in final fields at construction. run() builds a loader from p_2.f.b and the adSize from
 * zzq.y(), applies the stored orientation, attaches the callback and then calls P1 with the
 * request built from config. Remote failures are logged through uz.i and IllegalStateException
 * through av.c, so run() throws neither.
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
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.internal.ads.av;
import com.google.android.gms.internal.ads.fr;
import com.google.android.gms.internal.ads.ud_2;
import com.google.android.gms.internal.ads.uz;
import com.google.android.gms.internal.ads.vp0;

import ub.d_2;

public final class AppOpenAdLoader implements Runnable {

    public final AdLoader.LoadCallback callback;

    public final String adUnitId;

    public final d_2 request;

    public final Context context;

    /**
     * Always set to 1 by the constructor; run() passes it to q1 unless it equals 3.
     */
    public final int orientation;

    public AppOpenAdLoader(Context context, String str, d_2 request, vp0 callback) {
        this.context = context;
        adUnitId = str;
        this.request = request;
        orientation = 1;
        this.callback = callback;
    }

    public final void run() {
        Context applicationContext = context;
        String adUnitId = this.adUnitId;
        d_2 request = this.request;
        int i = this.orientation;
        AdLoader.LoadCallback callback = this.callback;
        try {
            j2_2 config = request.a;
            fr responseHolder = new fr();
            try {
                zzq adSize = zzq.y();
                n_2 adLoaderFactory = p_2.f.b;
                adLoaderFactory.getClass();
                l0_2 adLoader = (l0_2) new g_2(adLoaderFactory, applicationContext, adSize, adUnitId, responseHolder).d(applicationContext, false);
                // When d(...) returns null the run ends here without calling q1, o3 or P1, and
                // without calling the callback.
                if (adLoader != null) {
                    // an orientation of 3 leaves the server default in place
                    if (i != 3) {
                        adLoader.q1(new zzw(i));
                    }
                    adLoader.o3(new ud_2(callback, adUnitId));
                    adLoader.P1(v3_2.a(applicationContext, config));
                }
            } catch (RemoteException e) {
                uz.i("#007 Could not call remote method.", e);
            }
        } catch (IllegalStateException e2) {
            av.c(applicationContext).a("AppOpenAd.load", e2);
        }
    }
}
