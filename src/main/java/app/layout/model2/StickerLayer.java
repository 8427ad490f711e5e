/*
 * Sticker layer data; rotation and zIndex start at 0 and flipped at false, since the constructor
 * sets only the LayerBase fields.
 */
package app.layout.model2;

public final class StickerLayer extends LayerBase {
    public String stickerPath;        // 贴纸资源路径
    public String blendMode;          // 混合模式
    public String tint;               // 着色
    public int rotation;              // 旋转角度
    public boolean flipped;           // 是否翻转
    public int zIndex;                // Z轴顺序


    public StickerLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
