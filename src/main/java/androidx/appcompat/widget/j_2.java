package androidx.appcompat.widget;

import collage.photocollage.editor.collagemaker.R.color;
import collage.photocollage.editor.collagemaker.R.drawable;

/**
 * The app's own merged helper class: the filter catalogue of the filter tool, twelve groups in
 * the order of FilterResources.filterNameResIds. O: group icons; R: group colour resources;
 * Q: item title prefixes; S: item icons; T: item names; P: the lookup table (LUT) drawable of
 * each item.
 */
public final class j_2 {
    private static final int WARM = drawable.filter_lut_warm;
    private static final int COOL = drawable.filter_lut_cool;
    private static final int VINTAGE = drawable.filter_lut_vintage;
    private static final int MONO = drawable.filter_lut_mono;
    private static final int VIVID = drawable.filter_lut_vivid;
    private static final int FADE = drawable.filter_lut_fade;

    public static final int[][] P = {
            {VIVID, FADE}, {WARM, FADE}, {VINTAGE, FADE}, {VIVID, COOL}, {WARM, VIVID}, {FADE, VINTAGE},
            {COOL, WARM}, {FADE, WARM}, {VIVID, WARM}, {COOL, VIVID}, {VINTAGE, COOL}, {MONO, FADE}
    };

    public static final int[][] S = icons(P);

    /** Each group shows the icon of its first item. */
    public static final int[] O = covers(S);

    public static final int[] R = {
            color.filter_group_0, color.filter_group_1, color.filter_group_2, color.filter_group_3,
            color.filter_group_4, color.filter_group_5, color.filter_group_6, color.filter_group_7,
            color.filter_group_8, color.filter_group_9, color.filter_group_10, color.filter_group_11
    };

    public static final String[] Q = {"O", "P", "V", "A", "F", "M", "T", "D", "N", "S", "L", "B"};

    public static final String[][] T = {
            {"Clear", "Soft"}, {"Glow", "Pale"}, {"Sepia", "Dust"}, {"Pop", "Ink"}, {"Honey", "Fresh"},
            {"Matte", "Retro"}, {"Ocean", "Sunset"}, {"Calm", "Morning"}, {"Leaf", "Meadow"},
            {"Azure", "Bright"}, {"Aged", "Frost"}, {"Mono", "Silver"}
    };

    private static int[][] icons(int[][] luts) {
        int[][] icons = new int[luts.length][];
        for (int i = 0; i < luts.length; i++) {
            icons[i] = new int[luts[i].length];
            for (int j = 0; j < luts[i].length; j++) {
                int lut = luts[i][j];
                icons[i][j] = lut == WARM ? drawable.filter_thumb_warm
                        : lut == COOL ? drawable.filter_thumb_cool
                        : lut == VINTAGE ? drawable.filter_thumb_vintage
                        : lut == MONO ? drawable.filter_thumb_mono
                        : lut == VIVID ? drawable.filter_thumb_vivid
                        : drawable.filter_thumb_fade;
            }
        }
        return icons;
    }

    private static int[] covers(int[][] icons) {
        int[] covers = new int[icons.length];
        for (int i = 0; i < icons.length; i++) {
            covers[i] = icons[i][0];
        }
        return covers;
    }

    private j_2() {
    }
}
