/*
 * Audio layer data holder; the constructor sets only the LayerBase fields, and the audio fields
 * stay null, zero or false until assigned.
 */
package app.layout.model2;

public final class AudioLayer extends LayerBase {
    public String audioPath;          // 音频文件路径
    public String audioCodec;         // 音频编码
    public String audioTitle;         // 音频标题
    public int audioDuration;         // 音频时长
    public int audioVolume;           // 音频音量
    public boolean looped;            // 是否循环播放

    public AudioLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
