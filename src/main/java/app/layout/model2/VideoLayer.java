/*
 * Video layer data holder; the constructor sets only the LayerBase fields, leaving the video
 * values null, zero or false until assigned.
 */
package app.layout.model2;

public final class VideoLayer extends LayerBase {
    public String videoPath;          // 视频文件路径
    public String codec;              // 视频编码
    public String thumbnail;          // 缩略图路径
    public int duration;              // 视频时长
    public int volume;                // 音量
    public boolean muted;             // 是否静音

    public VideoLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
