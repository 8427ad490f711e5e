package app.layout.model2;

/**
 * General layer holding position, effects, timing and media paths. No field is validated, so
 * opacity or scale hold whatever was stored.
 */
public final class ElementLayer extends LayerBase {
    // 位置和尺寸控制
    public int layerX;          // 图层位置X
    public int layerY;          // 图层位置Y
    public int cornerRadius;        // 圆角半径
    public int scaleX;          // X轴缩放
    public int scaleY;          // Y轴缩放

    // 视觉效果控制
    public int opacity;           // 透明度
    public String filterName;        // 滤镜名称
    public String gradientStart;     // 渐变起始色
    public String gradientEnd;       // 渐变结束色

    // 混合和特效
    public boolean visible;           // 是否可见
    public boolean locked;            // 是否锁定
    public String animationName;     // 动画名称
    public String maskPath;          // 遮罩路径

    //边框
    public int borderWidth;         // 边框宽度
    /**
     * borderColor is an int while the shadow, gradient and colorHex colors are strings, so colors
     * appear in two forms.
     */
    public int borderColor;           // 边框颜色

    public String shadowColor;        // 阴影颜色
    public int shadowRadius;        // 阴影模糊半径

    // 时间相关
    public int startTime = 0;        // 图层开始时间
    public int endTime = 0;        // 图层结束时间
    public int layerIndex;          // 图层排序索引

    // 扩展属性
    public boolean repeated;          // 是否重复
    public boolean clipped;           // 是否剪切
    public boolean mirrored;          // 是否镜像
    /**
     * hidden and visible are separate flags; nothing here keeps them consistent.
     */
    public boolean hidden;            // 是否隐藏

    public String tagName;           // 标签名称
    public String subtitle;           // 图层标题描述
    public String textureName;    // 纹理资源

    public String fontPath;          // 文本字体路径
    public String colorHex;          // 颜色值

    public String imagePath;         // 图片资源路径
    public String videoPath;         // 视频资源路径
    public String soundPath;         // 音频资源路径


    public ElementLayer(long timestamp, String name, String type) {
        super(timestamp, name,type);
    }
}
