/*
 * Can be built only within its package, with zero timestamp and null name and type.
 */
package app.layout.model2;

public final class EmptyLayer extends LayerBase {

    protected EmptyLayer(){
        super(0,null,null);
    }
}
