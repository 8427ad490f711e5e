/*
 * Maps image resources of the mipmap type to fixed int IDs, one public static final constant per
 * image, so other code can name an image with a checked Java identifier instead of a raw number,
 * the kind of ID that Android drawable lookups such as Resources.getDrawable accept. Every value
 * shares the high 16 bits 0x7f0f. The low 16 bits run from 0x0000 to 0x013a with no gap, one step
 * per constant, in ASCII order of the names. The class holds no state and no methods, so the one
 * thing to keep right is each name's tie to its number.
 */
package com.fenvaro.photos.collage;

/**
 * Each field is a constant variable (static, final, primitive, set by a constant expression), so
 * Java copies its value into every class that reads it when that class is compiled; changing a
 * number here without recompiling those readers leaves them holding the old number. The high bits
 * 0x7f0f differ from those of the plurals (0x7f10), raw (0x7f11) and xml (0x7f15) tables, so no ID
 * here equals one there.
 */
public final class R$mipmap {
    /**
     * Index 0 of the run: the low 16 bits of each value equal the constant's position in the
     * sorted list, so ad_app_name, sorting first, gets 0x0000 and the next name, bg_home, gets
     * 0x0001.
     */
    public static final int ad_app_name = 0x7f0f0000;
    public static final int bg_home = 0x7f0f0001;
    public static final int bg_photo = 0x7f0f0002;
    public static final int brush = 0x7f0f0003;
    public static final int camera_crop = 0x7f0f0004;
    public static final int checkbox_select = 0x7f0f0005;
    /**
     * Ordering is by character code, not by word: between checkbox_select_black and
     * checkbox_selected the first difference is '_' (0x5F) against 'e' (0x65), so the underscore
     * name takes 0x0006 and checkbox_selected follows at 0x0007.
     */
    public static final int checkbox_select_black = 0x7f0f0006;
    public static final int checkbox_selected = 0x7f0f0007;
    public static final int common_btn_back_black = 0x7f0f0008;
    public static final int common_btn_back_black_dark = 0x7f0f0009;
    public static final int editor_cutout_bg = 0x7f0f000a;
    public static final int editor_ic_2 = 0x7f0f000b;
    public static final int editor_ic_back = 0x7f0f000c;
    public static final int editor_ic_bottom_layer = 0x7f0f000d;
    public static final int editor_ic_custom_color = 0x7f0f000e;
    public static final int editor_ic_top_layer = 0x7f0f000f;
    public static final int fx_default = 0x7f0f0010;
    /**
     * Digits sort ahead of lowercase letters ('1' is 0x31, 'a' is 0x61), which is why ic_1 and
     * ic_2 take 0x0011 and 0x0012 before ic_ad at 0x0013.
     */
    public static final int ic_1 = 0x7f0f0011;
    public static final int ic_2 = 0x7f0f0012;
    public static final int ic_ad = 0x7f0f0013;
    public static final int ic_adjust = 0x7f0f0014;
    public static final int ic_all_delete = 0x7f0f0015;
    public static final int ic_amplify_0n = 0x7f0f0016;
    public static final int ic_app = 0x7f0f0017;
    public static final int ic_app_background = 0x7f0f0018;
    public static final int ic_app_launcher = 0x7f0f0019;
    /**
     * ic_appi lands after ic_app_background and ic_app_launcher because after the shared text
     * ic_app the next character is 'i' (0x69) here and '_' (0x5F) in those two; ic_app itself, a
     * prefix of all three, comes first at 0x0017.
     */
    public static final int ic_appi = 0x7f0f001a;
    public static final int ic_auto_wb = 0x7f0f001b;
    public static final int ic_back = 0x7f0f001c;
    public static final int ic_back1 = 0x7f0f001d;
    public static final int ic_back1_no = 0x7f0f001e;
    public static final int ic_back1_no_white = 0x7f0f001f;
    public static final int ic_back1_white = 0x7f0f0020;
    public static final int ic_back2 = 0x7f0f0021;
    public static final int ic_back2_no = 0x7f0f0022;
    public static final int ic_back2_no_white = 0x7f0f0023;
    public static final int ic_back2_white = 0x7f0f0024;
    /**
     * ic_back_white sits after every ic_back1 and ic_back2 variant, at 0x0025, since '1' and '2'
     * sort before '_'; the IDs of a base name and its suffixed forms are therefore not always
     * adjacent.
     */
    public static final int ic_back_white = 0x7f0f0025;
    public static final int ic_beauty_skin = 0x7f0f0026;
    public static final int ic_beauty_smooth = 0x7f0f0027;
    public static final int ic_beauty_smooth_auto = 0x7f0f0028;
    public static final int ic_beauty_smooth_auto_no = 0x7f0f0029;
    public static final int ic_beauty_smooth_hand = 0x7f0f002a;
    public static final int ic_beauty_smooth_hand_no = 0x7f0f002b;
    /**
     * ic_beauty_smooth_on is five steps from ic_beauty_smooth (0x0027 to 0x002c) because the _auto
     * and _hand names sort between them ('a' and 'h' come before 'o'), so an _on icon cannot be
     * found by adding 1 to its base ID.
     */
    public static final int ic_beauty_smooth_on = 0x7f0f002c;
    public static final int ic_beauty_whitening = 0x7f0f002d;
    public static final int ic_beauty_whitening_on = 0x7f0f002e;
    public static final int ic_bg_blur = 0x7f0f002f;
    public static final int ic_bg_blur_on = 0x7f0f0030;
    public static final int ic_brush_arrowhead = 0x7f0f0031;
    public static final int ic_brush_arrowhead_on = 0x7f0f0032;
    public static final int ic_brush_circle = 0x7f0f0033;
    public static final int ic_brush_circle_on = 0x7f0f0034;
    public static final int ic_brush_color = 0x7f0f0035;
    public static final int ic_brush_curve = 0x7f0f0036;
    public static final int ic_brush_curve_on = 0x7f0f0037;
    public static final int ic_brush_draw = 0x7f0f0038;
    public static final int ic_brush_draw_on = 0x7f0f0039;
    public static final int ic_brush_eraser = 0x7f0f003a;
    public static final int ic_brush_eraser_on = 0x7f0f003b;
    public static final int ic_brush_size = 0x7f0f003c;
    /**
     * A name that is a prefix of another sorts first, so ic_brush_size at 0x003c precedes
     * ic_brush_size1 at 0x003d; the five numbered sizes and their _on forms then alternate up to
     * ic_brush_size5_on at 0x0046.
     */
    public static final int ic_brush_size1 = 0x7f0f003d;
    public static final int ic_brush_size1_on = 0x7f0f003e;
    public static final int ic_brush_size2 = 0x7f0f003f;
    public static final int ic_brush_size2_on = 0x7f0f0040;
    public static final int ic_brush_size3 = 0x7f0f0041;
    public static final int ic_brush_size3_on = 0x7f0f0042;
    public static final int ic_brush_size4 = 0x7f0f0043;
    public static final int ic_brush_size4_on = 0x7f0f0044;
    public static final int ic_brush_size5 = 0x7f0f0045;
    public static final int ic_brush_size5_on = 0x7f0f0046;
    public static final int ic_brush_square = 0x7f0f0047;
    public static final int ic_brush_square_on = 0x7f0f0048;
    public static final int ic_brush_straight_line = 0x7f0f0049;
    public static final int ic_brush_straight_line_on = 0x7f0f004a;
    public static final int ic_choose_collage = 0x7f0f004b;
    public static final int ic_choose_free = 0x7f0f004c;
    public static final int ic_choose_poster = 0x7f0f004d;
    public static final int ic_choose_splicing = 0x7f0f004e;
    public static final int ic_clean_all = 0x7f0f004f;
    public static final int ic_clip = 0x7f0f0050;
    public static final int ic_close = 0x7f0f0051;
    public static final int ic_collage_icon = 0x7f0f0052;
    public static final int ic_color_button_gradient = 0x7f0f0053;
    public static final int ic_color_disable = 0x7f0f0054;
    public static final int ic_color_label = 0x7f0f0055;
    public static final int ic_color_label_on = 0x7f0f0056;
    public static final int ic_color_shadow = 0x7f0f0057;
    public static final int ic_color_shadow_on = 0x7f0f0058;
    public static final int ic_color_stroke = 0x7f0f0059;
    public static final int ic_color_stroke_on = 0x7f0f005a;
    public static final int ic_color_temperature = 0x7f0f005b;
    public static final int ic_color_temperature_on = 0x7f0f005c;
    public static final int ic_color_text = 0x7f0f005d;
    public static final int ic_color_text_on = 0x7f0f005e;
    public static final int ic_contrast = 0x7f0f005f;
    public static final int ic_contrast_white = 0x7f0f0060;
    public static final int ic_corp_flip = 0x7f0f0061;
    public static final int ic_corp_proportion = 0x7f0f0062;
    public static final int ic_corp_proportion_on = 0x7f0f0063;
    public static final int ic_crop_correct = 0x7f0f0064;
    public static final int ic_crop_correct_on = 0x7f0f0065;
    public static final int ic_crop_spin = 0x7f0f0066;
    public static final int ic_crop_spin_on = 0x7f0f0067;
    public static final int ic_curve = 0x7f0f0068;
    public static final int ic_curve_blue = 0x7f0f0069;
    public static final int ic_curve_blue_on = 0x7f0f006a;
    public static final int ic_curve_green = 0x7f0f006b;
    public static final int ic_curve_green_on = 0x7f0f006c;
    public static final int ic_curve_red = 0x7f0f006d;
    public static final int ic_curve_red_on = 0x7f0f006e;
    public static final int ic_curve_rgb = 0x7f0f006f;
    public static final int ic_curve_rgb_on = 0x7f0f0070;
    public static final int ic_custom_back = 0x7f0f0071;
    public static final int ic_custom_close = 0x7f0f0072;
    public static final int ic_cutout_disable = 0x7f0f0073;
    public static final int ic_cutout_disable_on = 0x7f0f0074;
    public static final int ic_cutout_edit = 0x7f0f0075;
    public static final int ic_cutout_lasso = 0x7f0f0076;
    public static final int ic_cutout_lasso_on = 0x7f0f0077;
    public static final int ic_cutout_see = 0x7f0f0078;
    public static final int ic_cutout_see_on = 0x7f0f0079;
    public static final int ic_cutout_shape = 0x7f0f007a;
    public static final int ic_cutout_shape_on = 0x7f0f007b;
    public static final int ic_delete = 0x7f0f007c;
    public static final int ic_double_exposure = 0x7f0f007d;
    public static final int ic_double_exposure_on = 0x7f0f007e;
    public static final int ic_down = 0x7f0f007f;
    public static final int ic_down_white = 0x7f0f0080;
    public static final int ic_drag_horizonal_img = 0x7f0f0081;
    public static final int ic_drag_vertical_img = 0x7f0f0082;
    public static final int ic_edit = 0x7f0f0083;
    public static final int ic_exposure_adjust = 0x7f0f0084;
    public static final int ic_exposure_adjust_on = 0x7f0f0085;
    public static final int ic_finish = 0x7f0f0086;
    public static final int ic_focus_back = 0x7f0f0087;
    public static final int ic_focus_back2 = 0x7f0f0088;
    public static final int ic_focus_back2_no = 0x7f0f0089;
    public static final int ic_focus_back_no = 0x7f0f008a;
    public static final int ic_focus_hand = 0x7f0f008b;
    public static final int ic_focus_hand_on = 0x7f0f008c;
    public static final int ic_focus_rectangle = 0x7f0f008d;
    public static final int ic_focus_rectangle_on = 0x7f0f008e;
    public static final int ic_focus_reverse = 0x7f0f008f;
    public static final int ic_focus_round = 0x7f0f0090;
    public static final int ic_focus_round_on = 0x7f0f0091;
    public static final int ic_folder_icon = 0x7f0f0092;
    public static final int ic_free = 0x7f0f0093;
    public static final int ic_free_on = 0x7f0f0094;
    public static final int ic_gallery_discard = 0x7f0f0095;
    public static final int ic_home = 0x7f0f0096;
    public static final int ic_home_camera = 0x7f0f0097;
    public static final int ic_home_collage = 0x7f0f0098;
    public static final int ic_home_edit = 0x7f0f0099;
    public static final int ic_home_freestyle = 0x7f0f009a;
    public static final int ic_home_gallery = 0x7f0f009b;
    public static final int ic_home_poster = 0x7f0f009c;
    public static final int ic_home_setting = 0x7f0f009d;
    public static final int ic_home_splicing = 0x7f0f009e;
    public static final int ic_home_white = 0x7f0f009f;
    public static final int ic_label_1 = 0x7f0f00a0;
    public static final int ic_label_1_on = 0x7f0f00a1;
    public static final int ic_label_2 = 0x7f0f00a2;
    public static final int ic_label_2_on = 0x7f0f00a3;
    public static final int ic_label_3 = 0x7f0f00a4;
    public static final int ic_label_3_on = 0x7f0f00a5;
    public static final int ic_label_4 = 0x7f0f00a6;
    public static final int ic_label_4_on = 0x7f0f00a7;
    public static final int ic_label_5 = 0x7f0f00a8;
    public static final int ic_label_5_on = 0x7f0f00a9;
    public static final int ic_launcher = 0x7f0f00aa;
    public static final int ic_launcher_round = 0x7f0f00ab;
    public static final int ic_magic_1 = 0x7f0f00ac;
    /**
     * Numeric suffixes sort as text: ic_magic_10, ic_magic_11 and ic_magic_12 fall between
     * ic_magic_1 (0x00ac) and ic_magic_2 (0x00b0). Adding 1 to ic_magic_1 gives 0x00ad, which is
     * ic_magic_10, not ic_magic_2, so walking these IDs by arithmetic yields the order 1, 10, 11,
     * 12, then 2 through 9.
     */
    public static final int ic_magic_10 = 0x7f0f00ad;
    public static final int ic_magic_11 = 0x7f0f00ae;
    public static final int ic_magic_12 = 0x7f0f00af;
    public static final int ic_magic_2 = 0x7f0f00b0;
    public static final int ic_magic_3 = 0x7f0f00b1;
    public static final int ic_magic_4 = 0x7f0f00b2;
    public static final int ic_magic_5 = 0x7f0f00b3;
    public static final int ic_magic_6 = 0x7f0f00b4;
    public static final int ic_magic_7 = 0x7f0f00b5;
    public static final int ic_magic_8 = 0x7f0f00b6;
    public static final int ic_magic_9 = 0x7f0f00b7;
    /**
     * ic_magic_color follows ic_magic_9 because '9' (0x39) sorts before 'c' (0x63), so the twelve
     * numbered entries form one block from 0x00ac to 0x00b7.
     */
    public static final int ic_magic_color = 0x7f0f00b8;
    public static final int ic_magic_pen = 0x7f0f00b9;
    public static final int ic_magic_text = 0x7f0f00ba;
    public static final int ic_more = 0x7f0f00bb;
    public static final int ic_no_date = 0x7f0f00bc;
    public static final int ic_op_color = 0x7f0f00bd;
    public static final int ic_op_color_1 = 0x7f0f00be;
    public static final int ic_origin = 0x7f0f00bf;
    public static final int ic_photo_details = 0x7f0f00c0;
    public static final int ic_play3 = 0x7f0f00c1;
    public static final int ic_red_eye = 0x7f0f00c2;
    public static final int ic_replace_picture = 0x7f0f00c3;
    public static final int ic_reset = 0x7f0f00c4;
    public static final int ic_right = 0x7f0f00c5;
    public static final int ic_separate = 0x7f0f00c6;
    public static final int ic_setting = 0x7f0f00c7;
    public static final int ic_setting_back = 0x7f0f00c8;
    public static final int ic_setting_good = 0x7f0f00c9;
    public static final int ic_setting_no_ad = 0x7f0f00ca;
    public static final int ic_setting_privacy_policy = 0x7f0f00cb;
    public static final int ic_setting_recommend = 0x7f0f00cc;
    public static final int ic_single_flip = 0x7f0f00cd;
    public static final int ic_single_replace = 0x7f0f00ce;
    public static final int ic_single_rotate = 0x7f0f00cf;
    public static final int ic_single_rotate_2 = 0x7f0f00d0;
    public static final int ic_single_swap = 0x7f0f00d1;
    public static final int ic_single_up = 0x7f0f00d2;
    public static final int ic_single_zoom_in = 0x7f0f00d3;
    public static final int ic_single_zoom_in_no = 0x7f0f00d4;
    public static final int ic_single_zoom_out = 0x7f0f00d5;
    public static final int ic_single_zoom_out_no = 0x7f0f00d6;
    public static final int ic_stacking = 0x7f0f00d7;
    public static final int ic_stacking_on = 0x7f0f00d8;
    public static final int ic_start_page = 0x7f0f00d9;
    public static final int ic_sticker_amplify = 0x7f0f00da;
    public static final int ic_sticker_close = 0x7f0f00db;
    public static final int ic_sticker_custom_delete = 0x7f0f00dc;
    /**
     * This sticker name precedes ic_style_default_filter_back at 0x00de because after the shared
     * text ic_st the next characters are 'i' against 'y'.
     */
    public static final int ic_sticker_style_default_filter_back_white = 0x7f0f00dd;
    public static final int ic_style_default_filter_back = 0x7f0f00de;
    public static final int ic_style_default_filter_back_white = 0x7f0f00df;
    public static final int ic_text_adjust = 0x7f0f00e0;
    public static final int ic_text_adjust_no = 0x7f0f00e1;
    public static final int ic_text_color = 0x7f0f00e2;
    public static final int ic_text_color_no = 0x7f0f00e3;
    public static final int ic_text_horizontal = 0x7f0f00e4;
    public static final int ic_text_horizontal_on = 0x7f0f00e5;
    public static final int ic_text_left = 0x7f0f00e6;
    public static final int ic_text_left_on = 0x7f0f00e7;
    public static final int ic_text_middle = 0x7f0f00e8;
    public static final int ic_text_middle_on = 0x7f0f00e9;
    public static final int ic_text_right = 0x7f0f00ea;
    public static final int ic_text_right_on = 0x7f0f00eb;
    public static final int ic_text_vertical = 0x7f0f00ec;
    public static final int ic_text_vertical_on = 0x7f0f00ed;
    public static final int ic_up = 0x7f0f00ee;
    public static final int ic_up_white = 0x7f0f00ef;
    public static final int ic_wrong_1 = 0x7f0f00f0;
    public static final int ic_wrong_2 = 0x7f0f00f1;
    public static final int ic_wrong_3 = 0x7f0f00f2;
    public static final int ic_x = 0x7f0f00f3;
    public static final int ic_y = 0x7f0f00f4;
    public static final int ic_zoom_in_picture = 0x7f0f00f5;
    /**
     * icon_border_1 follows ic_zoom_in_picture although both begin with ic: at the third character
     * '_' (0x5F) sorts before 'o' (0x6F), so every ic_ name comes ahead of every icon_ name.
     */
    public static final int icon_border_1 = 0x7f0f00f6;
    public static final int icon_border_2 = 0x7f0f00f7;
    public static final int icon_border_3 = 0x7f0f00f8;
    public static final int icon_photo2 = 0x7f0f00f9;
    public static final int icon_photo5 = 0x7f0f00fa;
    public static final int icon_photo6 = 0x7f0f00fb;
    public static final int icon_sticker_default = 0x7f0f00fc;
    public static final int icon_sticker_fail = 0x7f0f00fd;
    public static final int img_start_page = 0x7f0f00fe;
    public static final int img_text = 0x7f0f00ff;
    /**
     * The love numbers repeat the text ordering seen with ic_magic: love1 is 0x0100, love10
     * through love12 are 0x0101 to 0x0103, and love2 only comes at 0x0104.
     */
    public static final int love1 = 0x7f0f0100;
    public static final int love10 = 0x7f0f0101;
    public static final int love11 = 0x7f0f0102;
    public static final int love12 = 0x7f0f0103;
    public static final int love2 = 0x7f0f0104;
    public static final int love3 = 0x7f0f0105;
    public static final int love4 = 0x7f0f0106;
    public static final int love5 = 0x7f0f0107;
    public static final int love6 = 0x7f0f0108;
    public static final int love7 = 0x7f0f0109;
    public static final int love8 = 0x7f0f010a;
    public static final int love9 = 0x7f0f010b;
    /**
     * love_flare1 follows love9 since '_' (0x5F) sorts after every digit; the nine flare entries
     * then run 0x010c to 0x0114 in digit order, as each suffix here is a single digit.
     */
    public static final int love_flare1 = 0x7f0f010c;
    public static final int love_flare2 = 0x7f0f010d;
    public static final int love_flare3 = 0x7f0f010e;
    public static final int love_flare4 = 0x7f0f010f;
    public static final int love_flare5 = 0x7f0f0110;
    public static final int love_flare6 = 0x7f0f0111;
    public static final int love_flare7 = 0x7f0f0112;
    public static final int love_flare8 = 0x7f0f0113;
    public static final int love_flare9 = 0x7f0f0114;
    public static final int permission_camera = 0x7f0f0115;
    public static final int permission_location = 0x7f0f0116;
    public static final int permission_microphone = 0x7f0f0117;
    public static final int permission_storage = 0x7f0f0118;
    public static final int red_lips1 = 0x7f0f0119;
    public static final int red_lips2 = 0x7f0f011a;
    public static final int red_lips3 = 0x7f0f011b;
    public static final int setting_btn_back_black = 0x7f0f011c;
    public static final int setting_ic_feedbook = 0x7f0f011d;
    public static final int sola_color_icon = 0x7f0f011e;
    /**
     * start is a prefix of start1 to start4, so it takes 0x011f and each numbered form sits at
     * start plus its digit, start4 being 0x0123; that sum holds only while every suffix stays one
     * digit.
     */
    public static final int start = 0x7f0f011f;
    public static final int start1 = 0x7f0f0120;
    public static final int start2 = 0x7f0f0121;
    public static final int start3 = 0x7f0f0122;
    public static final int start4 = 0x7f0f0123;
    public static final int sticker_ic_1 = 0x7f0f0124;
    public static final int sticker_ic_back_black = 0x7f0f0125;
    public static final int sticker_ic_back_white = 0x7f0f0126;
    public static final int sticker_ic_close = 0x7f0f0127;
    public static final int sticker_ic_close_black = 0x7f0f0128;
    public static final int sticker_ic_close_white = 0x7f0f0129;
    public static final int sticker_ic_detail_close = 0x7f0f012a;
    public static final int sticker_ic_finish = 0x7f0f012b;
    public static final int sticker_ic_free_download = 0x7f0f012c;
    public static final int sticker_ic_free_download_bg = 0x7f0f012d;
    public static final int sticker_ic_no = 0x7f0f012e;
    public static final int sticker_ic_origin = 0x7f0f012f;
    public static final int sticker_ic_shop = 0x7f0f0130;
    /**
     * watercolor_love1 to watercolor_love5 come before the watermark_ names because the shared
     * text water is followed by 'c' against 'm'.
     */
    public static final int watercolor_love1 = 0x7f0f0131;
    public static final int watercolor_love2 = 0x7f0f0132;
    public static final int watercolor_love3 = 0x7f0f0133;
    public static final int watercolor_love4 = 0x7f0f0134;
    public static final int watercolor_love5 = 0x7f0f0135;
    public static final int watermark_ic_all_delete = 0x7f0f0136;
    public static final int watermark_ic_close = 0x7f0f0137;
    public static final int watermark_ic_finish = 0x7f0f0138;
    public static final int watermark_marquee_ic_delete = 0x7f0f0139;
    /**
     * Last entry, at low bits 0x013a (314), which with the run starting at 0 makes 315 constants;
     * a name added at its sorted place would push each later constant up by one if the gapless
     * order is to be kept.
     */
    public static final int watermark_marquee_ic_zoom = 0x7f0f013a;
}
