package com.google.android.gms.internal.ads;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Collection;

/** The app's own media store helper (not the ads SDK). */
public final class fd2 {
    /** The system request that takes the given media out of the trash. */
    public static PendingIntent a(ContentResolver resolver, Collection<Uri> uris) {
        return MediaStore.createTrashRequest(resolver, uris, false);
    }
}
