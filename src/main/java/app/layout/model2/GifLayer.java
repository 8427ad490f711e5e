/*
 * GIF layer data holder; frame count, frame rate and loop flag stay zero or false until a caller
 * sets them.
 */
package app.layout.model2;

public final class GifLayer extends LayerBase {
    public String gifPath;            // GIF文件路径
    public String gifCodec;           // GIF编码
    public String gifTitle;           // GIF标题
    public int frameCount;            // 总帧数
    public int frameRate;             // 帧率
    public boolean gifLooped;         // 是否循环显示

    public GifLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
