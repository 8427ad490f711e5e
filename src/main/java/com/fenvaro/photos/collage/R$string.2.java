package com.fenvaro.photos.collage;

/**
 * Resource identifier constants for string resources: the co_ weather strings and the
 * common and fenvaro_ strings.
 */
public final class R$string {

	/**
	 * Each value packs three fields in the usual Android resource-ID layout: the top byte 0x7f is
	 * the app package, the next byte 0x12 is the resource type shared by every constant here, and
	 * the low 16 bits are the entry index. For example, 0x7f120301 is package 0x7f, type 0x12,
	 * entry 0x0301 (769). Because these are static final int constants, javac copies the literal
	 * into every class that reads them. A changed value only takes effect in callers that are
	 * recompiled against this class.
	 */
	public static final int co_prepare_coat = 0x7f120301;
	public static final int co_prepare_coat_umbrella = 0x7f120302;
	public static final int co_prepare_sunscreens = 0x7f120303;
	public static final int co_prepare_umbrella = 0x7f120304;
	public static final int co_pressure = 0x7f120305;
	public static final int co_pressure_tendency = 0x7f120306;
	public static final int co_pressure_unit = 0x7f120307;
	public static final int co_preview_ClickSwitchDatasource = 0x7f120308;
	public static final int co_privacy_policy = 0x7f120309;
	public static final int co_privacy_policy_underline = 0x7f12030a;
	public static final int co_probability = 0x7f12030b;
	public static final int co_probability_rainfall = 0x7f12030c;
	public static final int co_probability_to_rain = 0x7f12030d;
	public static final int co_push = 0x7f12030e;
	public static final int co_radar_map = 0x7f12030f;
	public static final int co_rain = 0x7f120310;
	public static final int co_rain_and_snow = 0x7f120311;
	public static final int co_rain_intermittently = 0x7f120312;
	public static final int co_rain_keep_6h = 0x7f120313;
	public static final int co_rain_no_rain = 0x7f120314;
	public static final int co_rain_probability = 0x7f120315;
	public static final int co_rain_start_in_6h = 0x7f120316;
	public static final int co_rain_stop_in_6h = 0x7f120317;
	public static final int co_rain_up_coming = 0x7f120318;
	public static final int co_rainfall = 0x7f120319;
	public static final int co_rainfall_value = 0x7f12031a;
	public static final int co_rate_comments = 0x7f12031b;
	public static final int co_rate_for_us = 0x7f12031c;
	public static final int co_ready_jacket = 0x7f12031d;
	public static final int co_ready_sunscreens = 0x7f12031e;
	public static final int co_ready_umbrella = 0x7f12031f;
	public static final int co_ready_which = 0x7f120320;
	public static final int co_real_feel = 0x7f120321;
	public static final int co_real_feel_temp = 0x7f120322;
	public static final int co_real_time_push_alert = 0x7f120323;
	public static final int co_real_time_push_alert_notify = 0x7f120324;
	public static final int co_realistic_style = 0x7f120325;
	public static final int co_recommended = 0x7f120326;
	public static final int co_relative_humidity = 0x7f120327;
	public static final int co_remove_city = 0x7f120328;
	public static final int co_remove_city_msg = 0x7f120329;
	public static final int co_restart = 0x7f12032a;
	/**
	 * The day-name constants follow the sorted order of their names, so sat, thu, tue and wed do
	 * not run in week order. Any code that maps a weekday to a string needs an explicit table, not
	 * an offset from one of these IDs.
	 */
	public static final int co_sat = 0x7f12032b;
	public static final int co_search = 0x7f12032c;
	public static final int co_search_empty_tip = 0x7f12032d;
	public static final int co_searching = 0x7f12032e;
	public static final int co_seismic_intensity = 0x7f12032f;
	/**
	 * Names sort as text, so 5plus falls between 5 and 6, and 6plus between 6 and 7. The plain
	 * digits run from 0x7f120330 to 0x7f120339 with the plus entries mixed in. Intensity n is
	 * therefore not co_seismic_intensity_0 + n once n is past 5.
	 */
	public static final int co_seismic_intensity_0 = 0x7f120330;
	public static final int co_seismic_intensity_1 = 0x7f120331;
	public static final int co_seismic_intensity_2 = 0x7f120332;
	public static final int co_seismic_intensity_3 = 0x7f120333;
	public static final int co_seismic_intensity_4 = 0x7f120334;
	public static final int co_seismic_intensity_5 = 0x7f120335;
	public static final int co_seismic_intensity_5plus = 0x7f120336;
	public static final int co_seismic_intensity_6 = 0x7f120337;
	public static final int co_seismic_intensity_6plus = 0x7f120338;
	public static final int co_seismic_intensity_7 = 0x7f120339;
	public static final int co_select_widgets = 0x7f12033a;
	public static final int co_serious_pollution = 0x7f12033b;
	public static final int co_set_notify_success = 0x7f12033c;
	public static final int co_settings = 0x7f12033d;
	public static final int co_settings_drag_to_adjust_sort_components = 0x7f12033e;
	public static final int co_settings_set_priority_to_day_night = 0x7f12033f;
	public static final int co_severe_weather_alerts = 0x7f120340;
	public static final int co_share = 0x7f120341;
	public static final int co_show_animated_weather = 0x7f120342;
	public static final int co_showers = 0x7f120343;
	public static final int co_skip = 0x7f120344;
	public static final int co_skip_upgrade_to_app = 0x7f120345;
	public static final int co_sleet = 0x7f120346;
	public static final int co_sleet_probability = 0x7f120347;
	public static final int co_snow = 0x7f120348;
	public static final int co_snow_probability = 0x7f120349;
	public static final int co_snowfall = 0x7f12034a;
	public static final int co_so_2_sub_title = 0x7f12034b;
	public static final int co_source = 0x7f12034c;
	public static final int co_splash_start = 0x7f12034d;
	public static final int co_stamp_style = 0x7f12034e;
	public static final int co_start_time = 0x7f12034f;
	public static final int co_storage_insufficient = 0x7f120350;
	public static final int co_storms = 0x7f120351;
	public static final int co_style_circular = 0x7f120352;
	public static final int co_style_cute_3d = 0x7f120353;
	public static final int co_style_flat_landscape = 0x7f120354;
	public static final int co_style_simple = 0x7f120355;
	public static final int co_style_square = 0x7f120356;
	public static final int co_subscription_disable_ads = 0x7f120357;
	public static final int co_summary = 0x7f120358;
	public static final int co_summer_style = 0x7f120359;
	public static final int co_sun = 0x7f12035a;
	/**
	 * Uppercase letters sort before lowercase, so BlueHour, Dawn, Dusk, GoldenHour, Maritime,
	 * Moon, Onshore, Photography and Sun keep that order. The lowercase co_sunny begins only after
	 * all of them.
	 */
	public static final int co_sun_moon_BlueHour = 0x7f12035b;
	public static final int co_sun_moon_BlueHour_details = 0x7f12035c;
	public static final int co_sun_moon_Dawn = 0x7f12035d;
	public static final int co_sun_moon_Dusk = 0x7f12035e;
	public static final int co_sun_moon_GoldenHour = 0x7f12035f;
	public static final int co_sun_moon_GoldenHour_details = 0x7f120360;
	public static final int co_sun_moon_Maritime = 0x7f120361;
	public static final int co_sun_moon_Moon = 0x7f120362;
	public static final int co_sun_moon_Onshore = 0x7f120363;
	public static final int co_sun_moon_Photography = 0x7f120364;
	public static final int co_sun_moon_Sun = 0x7f120365;
	public static final int co_sunny = 0x7f120366;
	public static final int co_sunrise = 0x7f120367;
	public static final int co_sunrise_sunset = 0x7f120368;
	public static final int co_sunscreens = 0x7f120369;
	public static final int co_sunscreens_equipment = 0x7f12036a;
	public static final int co_sunset = 0x7f12036b;
	public static final int co_t_air_quality = 0x7f12036c;
	public static final int co_t_max_temp = 0x7f12036d;
	public static final int co_t_min_temp = 0x7f12036e;
	public static final int co_technological_style = 0x7f12036f;
	public static final int co_temp = 0x7f120370;
	/**
	 * co_temp10d sorts before co_temp5d, so the day counts here run 10, 5, 6, 7, 8, 9. Their IDs
	 * are 0x7f120371 for 10 days and 0x7f120372 to 0x7f120376 for 5 to 9 days.
	 */
	public static final int co_temp10d = 0x7f120371;
	public static final int co_temp5d = 0x7f120372;
	public static final int co_temp6d = 0x7f120373;
	public static final int co_temp7d = 0x7f120374;
	public static final int co_temp8d = 0x7f120375;
	public static final int co_temp9d = 0x7f120376;
	public static final int co_temp_c = 0x7f120377;
	public static final int co_temp_f = 0x7f120378;
	public static final int co_temp_remind = 0x7f120379;
	public static final int co_temp_short = 0x7f12037a;
	public static final int co_temp_unit = 0x7f12037b;
	public static final int co_temperature_drop_range = 0x7f12037c;
	public static final int co_tendency = 0x7f12037d;
	public static final int co_text = 0x7f12037e;
	/**
	 * co_text_FontSize comes before co_text_copied because uppercase F sorts ahead of lowercase c.
	 * Renaming either one to a different case moves its value.
	 */
	public static final int co_text_FontSize = 0x7f12037f;
	public static final int co_text_copied = 0x7f120380;
	/**
	 * The scale names run in text order (Default, Large, LargeVery, Largest, MatchSystem, Normal,
	 * Small, Standard), not from small to large. Stepping through sizes by adding to these IDs
	 * would pick the wrong labels.
	 */
	public static final int co_text_scale_Default = 0x7f120381;
	public static final int co_text_scale_Large = 0x7f120382;
	public static final int co_text_scale_LargeVery = 0x7f120383;
	public static final int co_text_scale_Largest = 0x7f120384;
	public static final int co_text_scale_MatchSystem = 0x7f120385;
	public static final int co_text_scale_Normal = 0x7f120386;
	public static final int co_text_scale_Small = 0x7f120387;
	public static final int co_text_scale_Standard = 0x7f120388;
	public static final int co_text_temps_for_days = 0x7f120389;
	public static final int co_the_data_has_expired_tips = 0x7f12038a;
	public static final int co_theme = 0x7f12038b;
	public static final int co_theme_style = 0x7f12038c;
	public static final int co_thu = 0x7f12038d;
	public static final int co_thunder = 0x7f12038e;
	public static final int co_thunderstorm_probability = 0x7f12038f;
	public static final int co_time = 0x7f120390;
	public static final int co_time_format = 0x7f120391;
	public static final int co_tips = 0x7f120392;
	public static final int co_title_humidity = 0x7f120393;
	public static final int co_title_humidity_short = 0x7f120394;
	public static final int co_title_ice = 0x7f120395;
	public static final int co_title_rain = 0x7f120396;
	public static final int co_title_snow = 0x7f120397;
	public static final int co_today = 0x7f120398;
	public static final int co_today_detail = 0x7f120399;
	public static final int co_today_index = 0x7f12039a;
	public static final int co_tomorrow = 0x7f12039b;
	public static final int co_trend = 0x7f12039c;
	public static final int co_try_again = 0x7f12039d;
	public static final int co_tue = 0x7f12039e;
	public static final int co_two_day_forecast = 0x7f12039f;
	public static final int co_ultraviolet = 0x7f1203a0;
	public static final int co_ultraviolet_high = 0x7f1203a1;
	public static final int co_ultraviolet_intensity = 0x7f1203a2;
	public static final int co_ultraviolet_level_text = 0x7f1203a3;
	public static final int co_ultraviolet_low = 0x7f1203a4;
	public static final int co_ultraviolet_mid = 0x7f1203a5;
	public static final int co_ultraviolet_very_high = 0x7f1203a6;
	public static final int co_umbrella = 0x7f1203a7;
	public static final int co_umbrella_equipment = 0x7f1203a8;
	public static final int co_unit = 0x7f1203a9;
	public static final int co_unlock = 0x7f1203aa;
	public static final int co_unlock_10_days = 0x7f1203ab;
	public static final int co_unlock_48_hours = 0x7f1203ac;
	public static final int co_unlock_daily_weather = 0x7f1203ad;
	public static final int co_unlock_hourly_weather = 0x7f1203ae;
	public static final int co_unlock_hourly_weather_72 = 0x7f1203af;
	public static final int co_unlock_over_widget = 0x7f1203b0;
	public static final int co_update_radar_map_failed = 0x7f1203b1;
	public static final int co_update_to_vip = 0x7f1203b2;
	public static final int co_update_to_vip_remind = 0x7f1203b3;
	public static final int co_update_weather_fail = 0x7f1203b4;
	public static final int co_update_weather_success = 0x7f1203b5;
	public static final int co_update_weather_up_to_date = 0x7f1203b6;
	public static final int co_update_weather_up_to_date_at_hours_ago = 0x7f1203b7;
	public static final int co_update_weather_up_to_date_at_minutes_ago = 0x7f1203b8;
	public static final int co_updated_on = 0x7f1203b9;
	public static final int co_updating_radar_map = 0x7f1203ba;
	public static final int co_updating_weather = 0x7f1203bb;
	public static final int co_use_24_date_format = 0x7f1203bc;
	public static final int co_using_failure = 0x7f1203bd;
	public static final int co_uv = 0x7f1203be;
	public static final int co_uv_index = 0x7f1203bf;
	public static final int co_visibility = 0x7f1203c0;
	public static final int co_visibility_unit = 0x7f1203c1;
	public static final int co_warm_cabin_style = 0x7f1203c2;
	public static final int co_warming_range = 0x7f1203c3;
	public static final int co_weather_10day = 0x7f1203c4;
	public static final int co_weather_72hour = 0x7f1203c5;
	public static final int co_weather_alert_push = 0x7f1203c6;
	public static final int co_weather_alert_push_dialog = 0x7f1203c7;
	public static final int co_weather_alert_push_notification = 0x7f1203c8;
	public static final int co_weather_bgm = 0x7f1203c9;
	public static final int co_weather_bgm_t_storms_only = 0x7f1203ca;
	public static final int co_weather_datasource = 0x7f1203cb;
	public static final int co_weather_datasource_watch_video = 0x7f1203cc;
	public static final int co_weather_pro_no_ads = 0x7f1203cd;
	public static final int co_weather_pro_radar_map = 0x7f1203ce;
	public static final int co_wed = 0x7f1203cf;
	public static final int co_wet_bulb_temp = 0x7f1203d0;
	public static final int co_widget_auto = 0x7f1203d1;
	public static final int co_widget_download_fail_retry = 0x7f1203d2;
	public static final int co_widget_download_now = 0x7f1203d3;
	public static final int co_widget_error = 0x7f1203d4;
	public static final int co_widget_n_notification = 0x7f1203d5;
	public static final int co_widget_no_resource = 0x7f1203d6;
	public static final int co_widget_no_storage = 0x7f1203d7;
	public static final int co_widget_only_be_one = 0x7f1203d8;
	public static final int co_widget_retry_download = 0x7f1203d9;
	public static final int co_widget_settings = 0x7f1203da;
	public static final int co_widget_style = 0x7f1203db;
	public static final int co_widget_update_to_vip = 0x7f1203dc;
	public static final int co_widget_update_to_vip_remind = 0x7f1203dd;
	public static final int co_widget_updating = 0x7f1203de;
	public static final int co_widget_using_content = 0x7f1203df;
	public static final int co_widgets = 0x7f1203e0;
	public static final int co_widgets_upper = 0x7f1203e1;
	public static final int co_wind = 0x7f1203e2;
	public static final int co_wind_angle = 0x7f1203e3;
	public static final int co_wind_chill_temp = 0x7f1203e4;
	/**
	 * Text sorting puts 10 to 13 right after 1, so co_wind_class_1 is 0x7f1203e5, co_wind_class_10
	 * is 0x7f1203e6 and co_wind_class_2 is 0x7f1203ea. Class n cannot be reached as
	 * co_wind_class_1 + (n - 1).
	 */
	public static final int co_wind_class_1 = 0x7f1203e5;
	public static final int co_wind_class_10 = 0x7f1203e6;
	public static final int co_wind_class_11 = 0x7f1203e7;
	public static final int co_wind_class_12 = 0x7f1203e8;
	public static final int co_wind_class_13 = 0x7f1203e9;
	public static final int co_wind_class_2 = 0x7f1203ea;
	public static final int co_wind_class_3 = 0x7f1203eb;
	public static final int co_wind_class_4 = 0x7f1203ec;
	public static final int co_wind_class_5 = 0x7f1203ed;
	public static final int co_wind_class_6 = 0x7f1203ee;
	public static final int co_wind_class_7 = 0x7f1203ef;
	public static final int co_wind_class_8 = 0x7f1203f0;
	public static final int co_wind_class_9 = 0x7f1203f1;
	public static final int co_wind_condition = 0x7f1203f2;
	public static final int co_wind_direction = 0x7f1203f3;
	/**
	 * The compass names are in sorted order (e, ese, ..., n, ne, nne, nnw, nw, s, se, ...), not
	 * clockwise order. Turning a bearing into a label needs its own ordered array of these IDs.
	 * Note also that co_wind_force, co_wind_gust and co_wind_level_* sit among the directions.
	 */
	public static final int co_wind_e = 0x7f1203f4;
	public static final int co_wind_ese = 0x7f1203f5;
	public static final int co_wind_force = 0x7f1203f6;
	public static final int co_wind_force_list = 0x7f1203f7;
	public static final int co_wind_gust = 0x7f1203f8;
	public static final int co_wind_gust_direction = 0x7f1203f9;
	/**
	 * The same text order applies as for the wind classes. co_wind_level_0 is 0x7f1203fa and
	 * co_wind_level_10 is 0x7f1203fc, while co_wind_level_2 is only 0x7f1203ff. Level n is not
	 * co_wind_level_0 + n for n of 2 or more.
	 */
	public static final int co_wind_level_0 = 0x7f1203fa;
	public static final int co_wind_level_1 = 0x7f1203fb;
	public static final int co_wind_level_10 = 0x7f1203fc;
	public static final int co_wind_level_11 = 0x7f1203fd;
	public static final int co_wind_level_12 = 0x7f1203fe;
	public static final int co_wind_level_2 = 0x7f1203ff;
	public static final int co_wind_level_3 = 0x7f120400;
	public static final int co_wind_level_4 = 0x7f120401;
	public static final int co_wind_level_5 = 0x7f120402;
	public static final int co_wind_level_6 = 0x7f120403;
	public static final int co_wind_level_7 = 0x7f120404;
	public static final int co_wind_level_8 = 0x7f120405;
	public static final int co_wind_level_9 = 0x7f120406;
	/**
	 * co_wind_level_title sorts after every numbered level, so any range check over the levels
	 * must end at co_wind_level_9 (0x7f120406), not at this entry.
	 */
	public static final int co_wind_level_title = 0x7f120407;
	public static final int co_wind_n = 0x7f120408;
	public static final int co_wind_ne = 0x7f120409;
	public static final int co_wind_nne = 0x7f12040a;
	public static final int co_wind_nnw = 0x7f12040b;
	public static final int co_wind_nw = 0x7f12040c;
	public static final int co_wind_s = 0x7f12040d;
	public static final int co_wind_se = 0x7f12040e;
	public static final int co_wind_speed = 0x7f12040f;
	public static final int co_wind_speed_unit = 0x7f120410;
	public static final int co_wind_sse = 0x7f120411;
	public static final int co_wind_ssw = 0x7f120412;
	public static final int co_wind_sw = 0x7f120413;
	public static final int co_wind_w = 0x7f120414;
	public static final int co_wind_wnw = 0x7f120415;
	public static final int co_wind_wsw = 0x7f120416;
	public static final int co_windy = 0x7f120417;
	/**
	 * The common_ names start a new prefix but share the same ID sequence as the co_ names. Adding
	 * or removing a co_ name shifts every value from here down.
	 */
	public static final int common_google_play_services_enable_button = 0x7f120419;
	public static final int common_google_play_services_enable_text = 0x7f12041a;
	public static final int common_google_play_services_enable_title = 0x7f12041b;
	public static final int common_google_play_services_install_button = 0x7f12041c;
	public static final int common_google_play_services_install_text = 0x7f12041d;
	public static final int common_google_play_services_install_title = 0x7f12041e;
	public static final int common_google_play_services_notification_channel_name = 0x7f12041f;
	public static final int common_google_play_services_notification_ticker = 0x7f120420;
	public static final int common_google_play_services_unknown_issue = 0x7f120421;
	public static final int common_google_play_services_unsupported_text = 0x7f120422;
	public static final int common_google_play_services_update_button = 0x7f120423;
	public static final int common_google_play_services_update_text = 0x7f120424;
	public static final int common_google_play_services_update_title = 0x7f120425;
	public static final int common_google_play_services_updating_text = 0x7f120426;
	public static final int common_google_play_services_wear_update_text = 0x7f120427;
	public static final int common_open_on_phone = 0x7f120428;
	public static final int common_signin_button_text = 0x7f120429;
	public static final int common_signin_button_text_long = 0x7f12042a;
	public static final int content_tips = 0x7f12042b;
	/**
	 * Digit-leading names sort as text: 0_degrees, 10x, 180_degrees, 1x, 270_degrees, then 2x
	 * through 8x, 90_degrees and 9x. The zoom labels 1x to 10x and the rotation labels are mixed
	 * together and not in numeric order.
	 */
	public static final int fenvaro_0_degrees = 0x7f12042c;
	public static final int fenvaro_10x = 0x7f12042d;
	public static final int fenvaro_180_degrees = 0x7f12042e;
	public static final int fenvaro_1x = 0x7f12042f;
	public static final int fenvaro_270_degrees = 0x7f120430;
	public static final int fenvaro_2x = 0x7f120431;
	public static final int fenvaro_3x = 0x7f120432;
	public static final int fenvaro_4x = 0x7f120433;
	public static final int fenvaro_5x = 0x7f120434;
	public static final int fenvaro_6x = 0x7f120435;
	public static final int fenvaro_7x = 0x7f120436;
	public static final int fenvaro_8x = 0x7f120437;
	public static final int fenvaro_90_degrees = 0x7f120438;
	public static final int fenvaro_9x = 0x7f120439;
	/**
	 * Midnight and Noon start with uppercase letters, so they come after the digit names and
	 * before fenvaro_about.
	 */
	public static final int fenvaro_Midnight = 0x7f12043a;
	public static final int fenvaro_Noon = 0x7f12043b;
	public static final int fenvaro_about = 0x7f12043c;
	public static final int fenvaro_accept = 0x7f12043d;
	public static final int fenvaro_acknowledge = 0x7f12043e;
	public static final int fenvaro_action_go = 0x7f12043f;
	public static final int fenvaro_action_next = 0x7f120440;
	public static final int fenvaro_actions = 0x7f120441;
	public static final int fenvaro_activity_list_empty = 0x7f120442;
	public static final int fenvaro_add = 0x7f120443;
	public static final int fenvaro_add_title = 0x7f120444;
	public static final int fenvaro_add_widget = 0x7f120445;
	public static final int fenvaro_address = 0x7f120446;
	public static final int fenvaro_adjust = 0x7f120447;
	public static final int fenvaro_advanced = 0x7f120448;
	public static final int fenvaro_advanced_features = 0x7f120449;
	public static final int fenvaro_advanced_options = 0x7f12044a;
	public static final int fenvaro_aerr_close_app = 0x7f12044b;
	public static final int fenvaro_aerr_wait = 0x7f12044c;
	public static final int fenvaro_albums = 0x7f12044d;
	public static final int fenvaro_alerted = 0x7f12044e;
	public static final int fenvaro_alerts = 0x7f12044f;
	public static final int fenvaro_all = 0x7f120450;
	public static final int fenvaro_all_caps = 0x7f120451;
	public static final int fenvaro_all_inclusive = 0x7f120452;
	public static final int fenvaro_allow = 0x7f120453;
	public static final int fenvaro_allow_camera_access = 0x7f120454;
	public static final int fenvaro_allow_record_access = 0x7f120455;
	public static final int fenvaro_allow_storage_access = 0x7f120456;
	public static final int fenvaro_allow_storage_access_hint = 0x7f120457;
	public static final int fenvaro_allow_storage_camera_access_hint = 0x7f120458;
	public static final int fenvaro_always = 0x7f120459;
	/**
	 * fenvaro_alwaysUse sorts before fenvaro_always_show because uppercase U comes ahead of the
	 * underscore. Changing its case would swap the two values.
	 */
	public static final int fenvaro_alwaysUse = 0x7f12045a;
	public static final int fenvaro_always_show = 0x7f12045b;
	public static final int fenvaro_app_not_installed_content = 0x7f12045c;
	public static final int fenvaro_app_not_installed_download_app = 0x7f12045d;
	public static final int fenvaro_app_not_installed_share_with_other_app = 0x7f12045e;
	public static final int fenvaro_app_not_installed_title = 0x7f12045f;
	public static final int fenvaro_app_running = 0x7f120460;
	public static final int fenvaro_app_suspended = 0x7f120461;
	public static final int fenvaro_apply = 0x7f120462;
	public static final int fenvaro_apply_theme_error = 0x7f120463;
	public static final int fenvaro_apply_to_all = 0x7f120464;
	public static final int fenvaro_apps_consuming_battery = 0x7f120465;
	public static final int fenvaro_apps_list = 0x7f120466;
	public static final int fenvaro_ar_camera = 0x7f120467;
	/**
	 * The v1 to v4 descriptions for each feature (ar_camera, bass_booster, beauty_camera, camera)
	 * take four consecutive values right after that feature's base name. For example,
	 * fenvaro_camera is 0x7f12048f and its v1 to v4 descriptions are 0x7f120490 to 0x7f120493.
	 * That holds only while no other name sorts between them.
	 */
	public static final int fenvaro_ar_camera_v1_desc = 0x7f120468;
	public static final int fenvaro_ar_camera_v2_desc = 0x7f120469;
	public static final int fenvaro_ar_camera_v3_desc = 0x7f12046a;
	public static final int fenvaro_ar_camera_v4_desc = 0x7f12046b;
	public static final int fenvaro_artists = 0x7f12046c;
	public static final int fenvaro_ask_delete_all = 0x7f12046d;
	public static final int fenvaro_ask_remove_audio_track = 0x7f12046e;
	public static final int fenvaro_ask_save = 0x7f12046f;
	public static final int fenvaro_ask_undone_operation_msg = 0x7f120470;
	public static final int fenvaro_aspect = 0x7f120471;
	public static final int fenvaro_async = 0x7f120472;
	public static final int fenvaro_attention = 0x7f120473;
	public static final int fenvaro_authorization = 0x7f120474;
	public static final int fenvaro_auto = 0x7f120475;
	public static final int fenvaro_back = 0x7f120476;
	public static final int fenvaro_background_text = 0x7f120477;
	/**
	 * fenvaro_badPin and the other mixed-case names below keep their case exactly. Resource
	 * lookups by name match case, and the sort position of each name sets its value.
	 */
	public static final int fenvaro_badPin = 0x7f120478;
	public static final int fenvaro_barcode = 0x7f120479;
	public static final int fenvaro_bass_booster = 0x7f12047a;
	public static final int fenvaro_bass_booster_v1_desc = 0x7f12047b;
	public static final int fenvaro_bass_booster_v2_desc = 0x7f12047c;
	public static final int fenvaro_bass_booster_v3_desc = 0x7f12047d;
	public static final int fenvaro_bass_booster_v4_desc = 0x7f12047e;
	public static final int fenvaro_beauty_camera = 0x7f12047f;
	public static final int fenvaro_beauty_camera_v1_desc = 0x7f120480;
	public static final int fenvaro_beauty_camera_v2_desc = 0x7f120481;
	public static final int fenvaro_beauty_camera_v3_desc = 0x7f120482;
	public static final int fenvaro_beauty_camera_v4_desc = 0x7f120483;
	public static final int fenvaro_beforeOneMonthDurationPast = 0x7f120484;
	public static final int fenvaro_behaviour = 0x7f120485;
	public static final int fenvaro_browser = 0x7f120486;
	public static final int fenvaro_browser_event_today = 0x7f120487;
	public static final int fenvaro_browser_time_yesterday = 0x7f120488;
	public static final int fenvaro_browser_v1_desc = 0x7f120489;
	public static final int fenvaro_bubble_level = 0x7f12048a;
	public static final int fenvaro_bubble_level_v1_desc = 0x7f12048b;
	public static final int fenvaro_buy = 0x7f12048c;
	public static final int fenvaro_byteShort = 0x7f12048d;
	public static final int fenvaro_calendar = 0x7f12048e;
	public static final int fenvaro_camera = 0x7f12048f;
	public static final int fenvaro_camera_v1_desc = 0x7f120490;
	public static final int fenvaro_camera_v2_desc = 0x7f120491;
	public static final int fenvaro_camera_v3_desc = 0x7f120492;
	public static final int fenvaro_camera_v4_desc = 0x7f120493;
	public static final int fenvaro_cancel_progress_title3 = 0x7f120494;
	public static final int fenvaro_cancelled_message = 0x7f120495;
	public static final int fenvaro_cannot_be_undone = 0x7f120496;
	public static final int fenvaro_cannot_load_image = 0x7f120497;
	public static final int fenvaro_cantSyncNotificationTitle = 0x7f120498;
}
