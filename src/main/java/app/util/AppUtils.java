package app.util;

/**
 * App-wide helpers.
 */
public final class AppUtils {
    /** The photo library's host; the "photolib.host" setting (a system property) replaces it. */
    static final String PHOTO_LIB_HOST = "https://photolib.example";

    private AppUtils() {
    }

    /** The base URL of the photo library (catalogues, thumbnails, downloads), ending in "/photolib/". */
    /** The arguments as a list, in order. */
    @SafeVarargs
    public static <T> java.util.List<T> listOfVarargs(T... items) {
        return java.util.Arrays.asList(items);
    }

    /** A list of the one item. */
    public static <T> java.util.List<T> singletonListOf(T item) {
        return java.util.Collections.singletonList(item);
    }

    public static String photoLibBaseUrl() {
        return System.getProperty("photolib.host", PHOTO_LIB_HOST) + "/photolib/";
    }

    /** The URL with a photo-library host (*.example) replaced by the setting's host, when it is set. */
    static String toPhotoLibHost(String url) {
        String host = System.getProperty("photolib.host");
        if (host == null) return url;
        java.net.URI uri = java.net.URI.create(url);
        if (uri.getHost() == null || !uri.getHost().endsWith(".example")) return url;
        return host + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
    }

    /** The address at a place, from the platform's geocoder; null when none is known or the lookup fails. */
    public static android.location.Address geocodeLocation(android.content.Context context, double latitude, double longitude) {
        try {
            java.util.List<android.location.Address> found = new android.location.Geocoder(context).getFromLocation(latitude, longitude, 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (java.io.IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** A layout point from its JSON object: "Id", "X" and "Y" (percentages of the layout's box). */
    public static app.shape.Point2 parsePoint(com.alibaba.fastjson.JSONObject point) {
        return new app.shape.Point2(point.getFloatValue("X"), point.getFloatValue("Y"), point.getIntValue("Id"));
    }
    /**
     * One grid layout of editor_layouts/layout<n>.json: its "Id" and "Type" (QUADRANGLE or PATH), its
     * thumbnail's "FolderName" and "FileName" (editor_layouts/layouts_<folder>/<file>, as the free
     * layouts name theirs), then the shapes that Layout2.parseLayout reads; an unknown type gives null.
     */
    public static app.shape.Layout2 parseLayout(com.alibaba.fastjson.JSONObject json) {
        com.fenvaro.lib.photos.editor.geom.ShapeType type;
        try {
            type = com.fenvaro.lib.photos.editor.geom.ShapeType.valueOf(json.getString("Type"));
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
        app.shape.Layout2 layout = new app.shape.Layout2(json.getIntValue("Id"), type);
        layout.layoutName = json.getString("FolderName");
        layout.layoutFile = json.getString("FileName");
        layout.parseLayout(json, com.fenvaro.photos.imageprocs.PipeType.Preview);
        return layout;
    }

    /** Runs the block on a new transaction with a fade in and out, and commits it (allowing state loss when asked). */
    public static void commitFadeTransaction(androidx.fragment.app.FragmentManager manager, boolean allowStateLoss,
            kotlin.jvm.functions.Function1<? super androidx.fragment.app.FragmentTransaction, kotlin.Unit> block) {
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        block.invoke(transaction);
        if (allowStateLoss) transaction.commitAllowingStateLoss(); else transaction.commit();
    }

    /** Runs the action on each fragment that the manager holds now. */
    public static void forEachFragment(androidx.fragment.app.FragmentManager manager,
            kotlin.jvm.functions.Function1<? super androidx.fragment.app.Fragment, kotlin.Unit> action) {
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) action.invoke(fragment);
    }
}
