/*
 * Text layer data; width and height are explicitly 0, and the constructor sets only the LayerBase
 * fields, so content and fontName stay null until assigned.
 */
package app.layout.model2;

public final class TextLayer extends LayerBase {
    // 字体大小定义
    public int fontSize;      // 基础字体大小
    public int width = 0;          // 文本框宽度
    public int height = 0;         // 文本框高度
    public boolean bold;           // 加粗
    public boolean italic;         // 斜体

    public int alignment;          // 文本对齐方式
    public String fontName;        // 字体名称
    public String content;         // 文本内容

    public int offsetX;            // 阴影偏移
    public int offsetY;            // 阴影偏移


    public TextLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
