package asset;

/** One tile of the custom sticker grid: a sticker file (path) or the add tile (resId). */
public class StickerAsset {
    public String path;
    public int resId;
    public boolean checked;
}
