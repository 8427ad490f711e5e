/*
 * Shape layer data in mutable public fields; the constructor sets only the LayerBase fields, so
 * the shape values keep Java defaults, with the times explicitly 0.
 */
package app.layout.model2;

public final class ShapeLayer extends LayerBase {
    public String shapeColor;         // 形状颜色
    public int shapeWidth;            // 形状宽度
    public int shapeHeight;           // 形状高度
    public int cornerType;            // 角类型
    public boolean filled;            // 是否填充
    public boolean stroked;        // 是否描边
    public int startTime = 0;         // 开始时间
    public int endTime = 0;           // 结束时间

    public ShapeLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
