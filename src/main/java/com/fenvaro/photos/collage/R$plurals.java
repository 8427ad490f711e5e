/*
 * Assigns int IDs to quantity-string resources, the kind that Android's
 * Resources.getQuantityString resolves together with a count to choose a singular or plural
 * wording. Values share the high 16 bits 0x7f10 and count up by one per name in ASCII order.
 */
package com.fenvaro.photos.collage;

public final class R$plurals {
    public static final int fenvaro_delete_selection = 0x7f100000;
    /**
     * Each _future form sorts right after its base name, since the base is a prefix of it, so
     * every time unit gets four adjacent IDs: relative, relative_future, shortest,
     * shortest_future.
     */
    public static final int fenvaro_duration_days_relative = 0x7f100001;
    public static final int fenvaro_duration_days_relative_future = 0x7f100002;
    public static final int fenvaro_duration_days_shortest = 0x7f100003;
    public static final int fenvaro_duration_days_shortest_future = 0x7f100004;
    public static final int fenvaro_duration_hours_relative = 0x7f100005;
    public static final int fenvaro_duration_hours_relative_future = 0x7f100006;
    public static final int fenvaro_duration_hours_shortest = 0x7f100007;
    public static final int fenvaro_duration_hours_shortest_future = 0x7f100008;
    public static final int fenvaro_duration_minutes_relative = 0x7f100009;
    public static final int fenvaro_duration_minutes_relative_future = 0x7f10000a;
    public static final int fenvaro_duration_minutes_shortest = 0x7f10000b;
    public static final int fenvaro_duration_minutes_shortest_future = 0x7f10000c;
    public static final int fenvaro_duration_years_relative = 0x7f10000d;
    public static final int fenvaro_duration_years_relative_future = 0x7f10000e;
    public static final int fenvaro_duration_years_shortest = 0x7f10000f;
    public static final int fenvaro_duration_years_shortest_future = 0x7f100010;
    public static final int fenvaro_file_count = 0x7f100011;
    public static final int fenvaro_ingest_number_of_items_scanned = 0x7f100012;
    public static final int fenvaro_last_num_days = 0x7f100013;
    public static final int fenvaro_matches_found = 0x7f100014;
    public static final int fenvaro_number_of_groups_selected = 0x7f100015;
    public static final int fenvaro_number_of_items_selected = 0x7f100016;
    public static final int fenvaro_pref_camera_timer_entry = 0x7f100017;
    public static final int fenvaro_selected_count = 0x7f100018;
    /**
     * Last of 26 entries, low bits 0x0019 = 25; the mtrl_ name sorts after every other name here
     * because 'm' follows 'f'.
     */
    public static final int mtrl_badge_content_description = 0x7f100019;
}
