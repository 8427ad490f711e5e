package app.camera.compat.api;

/** Tells its listeners of each new frame metadata value. */
public interface MetadataSource {
    interface OnMetadataChangedListener {
        void onMetadataChanged(CaptureMetadata.Key<?> key, CaptureMetadata.Values metadata);
    }
}
