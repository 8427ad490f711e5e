package ads;

/** Told how a banner load went; isAdEnabled says whether the loaded banner may be shown. */
public interface AdListener {
    void onAdLoaded(Object ad);

    void onAdClosed();

    void onAdFailed(String message);

    boolean isAdEnabled();
}
