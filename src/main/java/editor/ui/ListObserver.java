/*
 * Handles observed changes for two targets chosen by type. Type 0 forwards the value to a
 * Function1. Any other type refreshes a CutoutFragment's stencils from a list of ElementLayer.
 * That refresh runs only while the fragment is active: it keeps only the repeated layers in
 * stencilList and copies them into the adapter. It then applies a pending selection and finally
 * marks the selected stencil's position in the adapter.
 */
package editor.ui;

import androidx.lifecycle.Observer;

import app.layout.model2.ElementLayer;

import com.fenvaro.lib.photos.editor.view.CutoutFragment;

import editor.adapter.CutoutBackgroundAdapter2;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListObserver implements Observer {
    // Selects which of the observers below runs
    public final int type;
    public final Object target;

    public ListObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                Function1 function1 = (Function1) this.target;
                function1.invoke(obj);
                return;
            default:
                CutoutFragment cutoutFragment = (CutoutFragment) this.target;
                List list = (List) obj;
                if (cutoutFragment.isActive) {
                    cutoutFragment.updateStencils(list);
                    if (cutoutFragment.stencilList != null) {
                        ArrayList arrayList = new ArrayList();
                        for (ElementLayer elementLayer : (List<ElementLayer>) list) {
                            if (elementLayer.repeated) {
                                arrayList.add(elementLayer);
                            }
                        }
                        // Filtering into a new list and then clearing keeps stencilList the same
                        // object the adapter copies from below. For example, layers A (repeated),
                        // B (not repeated) and C (repeated) leave stencilList as [A, C].
                        cutoutFragment.stencilList.clear();
                        cutoutFragment.stencilList.addAll(arrayList);
                    }
                    CutoutBackgroundAdapter2 cutoutBackgroundAdapter2 = cutoutFragment.stencilAdapter;
                    ArrayList arrayList2 = cutoutFragment.stencilList;
                    if (arrayList2 != null) {
                        // The adapter keeps its own copy of the items; without
                        // notifyDataSetChanged the new items would not be drawn.
                        cutoutBackgroundAdapter2.items.clear();
                        cutoutBackgroundAdapter2.items.addAll(arrayList2);
                        cutoutBackgroundAdapter2.notifyDataSetChanged();
                    }
                    if (cutoutFragment.pendingSelect) {
                        int pendingPosition = cutoutFragment.pendingPosition;
                        // A negative or out-of-range position leaves pendingSelect true, so the
                        // selection is tried again on the next change.
                        if (cutoutFragment.stencilList != null && pendingPosition >= 0 && pendingPosition < cutoutFragment.stencilList.size()) {
                            ElementLayer stencil = (ElementLayer) cutoutFragment.stencilList.get(cutoutFragment.pendingPosition);
                            // A stencil whose layerX is 1 is not selected, but the pending flag is
                            // still cleared.
                            if (stencil != null && stencil.layerX != 1) {
                                cutoutFragment.selectStencil(stencil);
                            }
                            cutoutFragment.pendingSelect = false;
                        }
                    }
                    CutoutBackgroundAdapter2 cutoutBackgroundAdapter22 = cutoutFragment.stencilAdapter;
                    int position = cutoutFragment.findPosition(cutoutFragment.selectedStencil);
                    cutoutBackgroundAdapter22.selectedPosition = position;
                    // Both fields get the same position from findPosition, and then the adapter
                    // redraws.
                    cutoutBackgroundAdapter22.lastSelected = position;
                    cutoutBackgroundAdapter22.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
