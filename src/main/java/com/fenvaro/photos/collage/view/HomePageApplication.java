/*
 * Application entry point. It installs MultiDex when the VM lacks native support, builds the ad
 * router table returned by getAdsSources, and at startup launches the sticker and config sync
 * tasks. It also queues config-file download workers, downloads translated strings for a few
 * country codes, and prepares the gallery when media access is held. attachBaseContext runs before
 * onCreate, so the MultiDex install happens before any startup code. The four AppHooks callbacks
 * are empty.
 */
package com.fenvaro.photos.collage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.work.Configuration;

import appopen.AppOpenAdsRule;
import appopen.AppOpenRules;

import ads.banner.AdaptiveBannerAdsRule;
import ads.banner.FallbackBannerAdsRule;
import ads.banner.FixedBanner250KeyedAdsRule;
import ads.banner.FixedBanner100AdsRule;
import ads.banner.FixedBanner250AdsRule;
import ads.banner.MediumRectangleBannerAdsRule;

import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;
import com.fenvaro.lib.photos.editor.EditorLauncher;
import com.fenvaro.lib.photos.stickershop.prepare.CutoutBackgroundConfigParserWorker;
import com.fenvaro.lib.photos.stickershop.prepare.CutoutStencilConfigParserWorker;
import com.fenvaro.lib.photos.stickershop.prepare.MosaicConfigParserWorker;
import com.fenvaro.photos.gallery.CGallery;
import com.fenvaro.photos.gallery.simple.GalleryPicker;

import app.system.PermissionUtils;
import androidx.core.content.ContextCompat;

import config.AppAdsSource;

import holder.AppContextHolder;

import hooks.AppHooks;

import interstitial.DefaultInterstitialAdsRule;
import interstitial.ExitInterstitialAdsRule;
import interstitial.InterstitialRules;
import ads.router.SplashAdRouter;
import interstitial.LaunchInterstitialAdsRule;

import multidex.MultiDexInstaller;

import ads.nativelayout.BannerStyle;
import ads.nativelayout.DefaultStyle;
import ads.nativelayout.DetailsStyle;
import ads.nativelayout.ExitStyle;
import ads.nativelayout.FullscreenStyle;
import ads.nativelayout.MediumStyleOne;
import ads.nativelayout.MediumStyleTwo;
import ads.nativelayout.AdMobRule;
import ads.nativelayout.SmallNativeAdRenderer;


import ads.router.AdLifecycle;
import ads.router.AppOpenAdRouter;
import ads.router.BannerAdRouter;
import ads.router.NativeAdRouter;

import provider.BannerAdProvider;

import source.AdsSource;

import app.strings.StringsDownloader;

import app.sticker.sync.FreeConfigParserTask;
import app.sticker.sync.PosterConfigParserTask;
import app.sticker.sync.SplicingConfigParserTask;
import app.sticker.sync.StickerSyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

public class HomePageApplication extends AbstractApplication implements Configuration.Provider, AppHooks {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("MultiDex", "Installing application");
        if (MultiDexInstaller.vmHasMultidexSupport) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    // getApplicationInfo can throw on a test Context; that case is treated like a
                    // null result below.
                    applicationInfo = base.getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                // sourceDir is the installed APK path and dataDir is the app's private data
                // directory; MultiDexInstaller receives both.
                MultiDexInstaller.install(base, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Only the message is carried over; the original exception appears in the log line
                // above, not as a cause.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
            Log.i("MultiDex", "install done");
        }
    }

    @Override
    public final void onRelease() {

    }

    @Override
    public final void onHide() {

    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onReady() {

    }

    @Override
    public final ArrayList getAdsSources() {
        // Builds one AdsSource whose routers map 0 to a BannerAdRouter, 1 to a SplashAdRouter
        // built as InterstitialRules, 2 to a NativeAdRouter and 3 to an AppOpenAdRouter. Each
        // router's providers map integer ids to rule objects. The ids are distinct within each
        // router, so no put overwrites an earlier one.
        ArrayList<AdsSource> configLoaderRules = new ArrayList<>();
        AdsSource adsSource = new AppAdsSource();
        SparseArray<AdLifecycle> routers = adsSource.routers;
        BannerAdRouter bannerRouter = new FallbackBannerAdsRule();
        SparseArray<BannerAdProvider> bannerRules = bannerRouter.providers;
        bannerRules.put(200, new AdaptiveBannerAdsRule());
        bannerRules.put(201, new FixedBanner100AdsRule());
        bannerRules.put(202, new FixedBanner250AdsRule());
        bannerRules.put(203, new MediumRectangleBannerAdsRule());
        bannerRules.put(204, new FixedBanner250KeyedAdsRule());
        routers.put(0, bannerRouter);
        SplashAdRouter interstitialRouter = new InterstitialRules();
        interstitialRouter.providers.put(100, new DefaultInterstitialAdsRule());
        interstitialRouter.providers.put(102, new LaunchInterstitialAdsRule());
        interstitialRouter.providers.put(103, new ExitInterstitialAdsRule());
        routers.put(1, interstitialRouter);
        NativeAdRouter nativeRouter = new DefaultStyle();
        nativeRouter.providers.put(301, new BannerStyle());
        nativeRouter.providers.put(302, new MediumStyleOne());
        nativeRouter.providers.put(303, new MediumStyleTwo());
        nativeRouter.providers.put(300, new AdMobRule());
        nativeRouter.providers.put(304, new DetailsStyle());
        // The native keys are put out of numeric order, but SparseArray keeps its entries sorted
        // by key anyway.
        nativeRouter.providers.put(308, new SmallNativeAdRenderer());
        nativeRouter.providers.put(305, new FullscreenStyle());
        nativeRouter.providers.put(306, new ExitStyle());
        routers.put(2, nativeRouter);
        AppOpenAdRouter appOpenRouter = new AppOpenRules();
        appOpenRouter.providers.put(400, new AppOpenAdsRule());
        routers.put(3, appOpenRouter);
        configLoaderRules.add(adsSource);
        return configLoaderRules;
    }

    @Override
    public final Configuration getWorkManagerConfiguration() {
        Configuration.Builder builder = new Configuration.Builder();
        return builder.build();
    }

    /**
     * The suppression covers the permission-dependent gallery calls at the end, which run only
     * after the checks below pass.
     */
    @SuppressLint("MissingPermission")
    @Override
    public final void onCreate() {
        super.onCreate();
        // The application object is stored in this static field before any of the tasks below
        // start.
        EditorLauncher.appContext = this;
        // One AppContextHolder instance is shared by all four sync tasks.
        AppContextHolder contextHolder = AppContextHolder.getInstance(this, Boolean.FALSE);
        new StickerSyncTask(contextHolder).execute();
        new FreeConfigParserTask(contextHolder).execute();
        new PosterConfigParserTask(contextHolder).execute();

        new SplicingConfigParserTask(contextHolder).execute();

        // Each call passes two URLs on different hosts, a config name and the worker class to run
        // for that config. The three calls differ only in these arguments.
        DownLoadConfigFileWorker.enqueueConfigUpdate(
                AppContextHolder.appContext,
                "https://cdn1.example/photolib/background_cutout/cutout_background_1.json",
                "https://cdn2.example/photolib/background_cutout/cutout_background_1.json",
                "cutout_background",
                CutoutBackgroundConfigParserWorker.class);

        DownLoadConfigFileWorker.enqueueConfigUpdate(
                AppContextHolder.appContext,
                "https://cdn1.example/photolib/cutout_stencil/cutout_stencil_1.json",
                "https://cdn2.example/photolib/cutout_stencil/cutout_stencil_1.json",
                "cutout_stencil",
                CutoutStencilConfigParserWorker.class);

        DownLoadConfigFileWorker.enqueueConfigUpdate(
                AppContextHolder.appContext,
                "https://cdn1.example/photolib/mosaic/mosaic.json",
                "https://cdn2.example/photolib/mosaic/mosaic.json.json",
                "mosaic",
                MosaicConfigParserWorker.class);

        // Holds the default locale's country code, for example CN or TW, which is both compared
        // below and used in the download path.
        String language = Locale.getDefault().getCountry();
        boolean isChina = TextUtils.equals(language, "CN") || TextUtils.equals(language, "HK") || TextUtils.equals(language, "MO") || TextUtils.equals(language, "TW");
        if (isChina) {
            String urlChina = "https://cdn1.example/photolib/string/";
            // useMirrorHost switches the base to a different host. The country code is then added
            // as a path segment, so for TW the path ends in string/TW/strings.xml.
            if (com.google.android.play.core.appupdate.AppGlobals.useMirrorHost) {
                urlChina = "https://cdn3.example/photolib/string/";
            }
            String baseUrl = urlChina + language +  "/strings.xml";
            StringsDownloader stringsDownloader = new StringsDownloader(AppContextHolder.appContext, baseUrl, language);
            // The download runs on a plain new thread, so onCreate does not wait for it.
            new Thread(stringsDownloader).start();
        }

        // The system can clear cache directories, so this folder is recreated on any start where
        // it is missing.
        File assetCacheDir = new File(getApplicationContext().getCacheDir().getPath() + File.separator + "mediapipe_asset_cache");
        if (!assetCacheDir.exists()) {
            assetCacheDir.mkdirs();
        }

        boolean hasAccess = false;
        // From API 34 the else branch treats any one of three media permissions as access. The
        // user-selected one also covers a grant limited to chosen items.
        if (Build.VERSION.SDK_INT < 34) {
            // Access needs every listed permission
            hasAccess = true;
            for (String permission : PermissionUtils.getRequiredPermissions()) {
                boolean granted;
                try {
                    // 0 is PackageManager.PERMISSION_GRANTED. An exception from the check counts
                    // as not granted, and the first missing permission ends the loop.
                    granted = ContextCompat.checkSelfPermission(this, permission) == 0;
                } catch (Exception e) {
                    granted = false;
                }
                if (!granted) {
                    hasAccess = false;
                    break;
                }
            }
        } else {
            hasAccess = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == 0
                    || ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") == 0
                    || ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == 0;
        }
        if (hasAccess) {
            // restoreAllPrivateAlbum runs before the picker's directory setup; both are skipped
            // without access.
            CGallery.restoreAllPrivateAlbum(getApplicationContext());
            GalleryPicker galleryPicker;
            // getInstance is called under the GalleryPicker class lock, so it does not interleave
            // with other code synchronizing on that class.
            synchronized (GalleryPicker.class) {
                galleryPicker = GalleryPicker.Companion.getInstance();
            }
            GalleryPicker.startDirectorySetup(galleryPicker, this);
        }
    }
}
