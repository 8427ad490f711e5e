package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.JsonWriter;

import java.io.IOException;

import background.BackgroundRequest;
import editor.BaseEditor;

/**
 * The background of a free collage: BackgroundLayer2's colour, or picture (a bundled background
 * or a picked photo, blurred by the radius) scaled to cover the collage, saved under its own name.
 */
public final class FreeBackgroundLayer extends BackgroundLayer2 {
    public boolean enabled = true;
    /** The picked photo's path as the background panel shows it. */
    public String imagePath;
    public Integer radius = 0;
    /** What the background panel shows as chosen. */
    public int backgroundType;
    public int type;
    public int textureIndex = -1;
    public int colorPosition = -1;
    public int selectedIndex = -1;
    public int imageIndex = -1;
    public boolean hasImage;
    public boolean isColor = true;
    public boolean imageMode;
    public boolean useCustomColor;
    public int customColorValue;
    /** The free background panel's custom colour value as it was left. */
    public app.filter.ColorValue colorValue;

    public FreeBackgroundLayer(Context context, BaseEditor host) {
        super(context, host);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Colour mode shows the colour, picture mode the loaded picture. */
    public final void setColorMode(boolean colorMode) {
        showColor = colorMode;
        isColor = colorMode;
        imageMode = !colorMode;
        refresh();
    }

    public final void setActive(boolean colorMode) {
        setColorMode(colorMode);
    }

    /** Draws again with the current colour or picture. */
    public final void refresh() {
        release();
    }

    public final void refreshLayer() {
        if (useCustomColor) {
            color = customColorValue;
        }
        refresh();
    }

    /**
     * The load of a picked photo, whose result this layer shows. The saved layer is read back
     * (LayerEditorView) from PATH for a custom image and from URI otherwise: both loads keep both.
     */
    public final BackgroundRequest loadImage(Uri uri) {
        this.uri = this.path = String.valueOf(uri);
        customImage = true;
        setColorMode(false);
        return createSource(this.uri);
    }

    /** The load of a bundled background picture. */
    public final BackgroundRequest loadBackground(String path) {
        this.uri = this.path = path;
        customImage = false;
        setColorMode(false);
        return createSource(path);
    }

    public final BackgroundRequest createSource(String source) {
        BackgroundRequest request = new BackgroundRequest(context, customImage ? "photo" : "background", source,
                radius == null ? 0 : radius, customImage);
        request.owner = this;
        return request;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (enabled) {
            super.draw(canvas);
        }
    }

    @Override
    public final void serialize(JsonWriter writer) {
        try {
            writer.beginObject();
            writer.name("LAYER").value("FREE_BACKGROUND");
            writer.name("PARAMS");
            writer.beginObject();
            writer.name("SHOW_COLOR").value(showColor);
            writer.name("PATH").value(path);
            writer.name("COLOR").value(color);
            writer.name("CUSTOM_IMAGE").value(customImage);
            writer.name("SCALE").value(scale);
            writer.name("URI").value(uri);
            writer.name("RADIUS").value(radius == null ? 0 : radius);
            writer.endObject();
            writer.endObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
