/*
 * Declares the abstract ad-loader contract plus one static loadAd entry point. loadAd checks its
 * arguments, then either submits a b_2 task to oz.b and returns, or builds an ox for the unit id
 * and calls L0 on its remote loader with the converted request and an nx callback wrapper.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import bc.j2_2;
import bc.r_2;
import bc.v3_2;

import com.google.android.gms.internal.ads.hj_2;
import com.google.android.gms.internal.ads.nx;
import com.google.android.gms.internal.ads.ox;
import com.google.android.gms.internal.ads.oz;
import com.google.android.gms.internal.ads.uz;
import com.google.android.gms.internal.ads.xw;
import com.google.android.gms.internal.ads.zh_2;
import com.google.android.gms.internal.ads.zp0;

import ub.d_2;
import ub.l_2;

import vc.g_2;

import app.ads3.b_2;

/**
 * Base class for an ad loader.
 */
public abstract class AdLoader {

    public abstract void attachActivity(Activity activity);

    /**
     * Loads the ad.
     */
    public static void loadAd(Context context, String adUnitId, d_2 adRequest, zp0 loadCallback) {
        // Only context and adUnitId are checked; adRequest is dereferenced later without a check,
        // and loadCallback is passed on unchecked.
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        }
        if (adUnitId == null) {
            throw new NullPointerException("AdUnitId cannot be null.");
        }

        g_2.d("#008 Must be called on the main UI thread.");
        zh_2.a(context);
        // The executor path is taken only when both boolean flags are true; otherwise the method
        // falls through to the direct call on the current thread.
        if (((Boolean) hj_2.k.f()).booleanValue()) {
            if (((Boolean) r_2.d.c.a(zh_2.O8)).booleanValue()) {
                oz.b.execute(new b_2(context, adUnitId, adRequest, loadCallback, 2));
                return;
            }
        }

        ox adLoaderImpl = new ox(context, adUnitId);
        j2_2 requestInfo = adRequest.a;
        try {
            if (false) {
                throw new RemoteException(); // never taken
            }
            xw remoteLoader = adLoaderImpl.a;
            // When ox holds no remote loader, nothing is sent and loadCallback is not invoked from
            // here.
            if (remoteLoader != null) {
                remoteLoader.L0(v3_2.a(adLoaderImpl.b, requestInfo), new nx(loadCallback, adLoaderImpl));
            }
        } catch (RemoteException remoteException) {
            // A RemoteException is logged and swallowed, so the caller gets no exception.
            uz.i("#007 Could not call remote method.", remoteException);
        }

    }

    public abstract l_2 getInfo();

}
