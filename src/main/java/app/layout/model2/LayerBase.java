/*
 * Shared fields for every layer type; the constructor sets only timestamp, name and type, so the
 * other fields start null or false.
 */
package app.layout.model2;

public abstract class LayerBase {
    public String label;
    public boolean selected;
    public String remark;
    public String title;
    public String extra;
    public String path;
    public long timestamp;
    public String name;
    public String type;
    public LayerBase(long timestamp,String name,String type){
        this.timestamp = timestamp;
        this.name = name;
        this.type = type;
    }

}
