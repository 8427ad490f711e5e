/*
 * Lottie animation layer data; the constructor fills only the LayerBase fields, so duration and
 * speed start at 0 until assigned.
 */
package app.layout.model2;

public final class LottieLayer extends LayerBase {
    public String lottiePath;         // Lottie JSON文件路径
    public String lottieCodec;        // 编码信息
    public String lottieTitle;        // Lottie标题
    public int lottieDuration;        // 动画时长
    public int lottieSpeed;           // 动画播放速度
    public boolean lottieLooped;      // 是否循环播放

    public LottieLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
