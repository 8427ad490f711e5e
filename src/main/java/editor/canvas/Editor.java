/*
 * Base class that routes touch gestures to the layers held in layerManager. The constructor builds
 * a GestureDetector around gestureListener. Press, scroll and long-press go to the selected layer,
 * while a single tap searches the layers from last to first for one that accepts it and selects
 * that layer. Handlers that change a layer call onEditorInvalid, which asks editorView to redraw
 * when it is set.
 */
package editor.canvas;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.edit.Layer;
import app.resource.ResourceRef;
import app.selection.SelectableList;

import com.fenvaro.lib.photos.editor.widget.EditorView;

public abstract class Editor {

    public ResourceRef editorView;
    public SelectableList layerManager;
    public GestureDetector gestureDetector;

    public Editor(Context context) {
        layerManager = new SelectableList();
        layerManager.backup.add(this);
        // gestureListener is a field initializer, and Java runs those before the constructor body,
        // so the listener is already set here.
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            Log.e("Editor", "Editor.java--onDown: ");
            Layer layer = layerManager.selected;
            if(layer != null && layer.isActive()){
                Log.e("Editor", "Editor.java-onDown-onTouchEvent: ");
                layer.onTouchDown();
            }
            return true;//必须在down的时候返回true才会收到之后的tap等事件
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.e("Editor", "Editor.java--onSingleTapUp: ");
            boolean down = false;
            // Walks from the last layer down, so the topmost accepting layer wins. Example with
            // layers 0, 1 and 2, where 2 has type 4: layer 2 is skipped, layer 1's onTap returns
            // true so index 1 is selected, and layer 0 is then only refreshed. Type 4 layers are
            // skipped until a hit and refreshed after it.
            for(int i=layerManager.items.size()-1;i>=0;i--){
                Layer layer = (Layer) layerManager.items.get(i);
                if (!down && layer.getType() != 4) {
                    down = layer.onTap();
                    layer.refresh();
                    if (down) layerManager.select(i);
                }
                else if (down) {
                    layer.refresh();
                }
            }
            if (down) {
                Log.e("Editor", "Editor.java-onSingleTapUp-onInvalid: ");
                onEditorInvalid();
            }
            return down;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.e("Editor", "Editor.java--onScroll: ");
            Layer layer = layerManager.selected;
            if (layer != null) {
                layer.onScroll();
                onEditorInvalid();
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Layer layer = layerManager.selected;
            if(layer != null) layer.onLongPress();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    //失效对应视图
    protected void onEditorInvalid(){
        Log.e("Editor", "Editor.java-onInvalid-onEditorInvalid: " );
        if(editorView != null)((EditorView) editorView).postInvalidate();
    }
}
