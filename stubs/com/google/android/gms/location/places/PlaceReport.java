// Stand-in for Play services' PlaceReport (play-services-places is not served): a report that the
// user is at a place, as PlaceReportCreator reads it back from a parcel.
package com.google.android.gms.location.places;

public class PlaceReport {
    private final String placeId;
    private final int versionCode;
    private final String tag;
    private final String source;

    public PlaceReport(String placeId, int versionCode, String tag, String source) {
        this.placeId = placeId;
        this.versionCode = versionCode;
        this.tag = tag;
        this.source = source;
    }
}
