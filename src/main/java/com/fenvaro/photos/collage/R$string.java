/*
 * Maps each string resource name to a fixed int identifier, which code passes to Android lookups
 * such as Resources.getString(int) or Context.getString(int) to get localized text. Each field is
 * a public static final int with a constant initializer, so Java treats it as a compile-time
 * constant. Classes that read a field keep their own copy of the number and see a changed value
 * only after they are recompiled, and the fields can serve as switch case labels. The values rise
 * with the names in character-code order: digits, then capitals, then the underscore, then
 * lowercase letters. Nothing here reads, computes or changes the identifiers.
 */
package com.fenvaro.photos.collage;

// Generated string resource identifiers.
public final class R$string {

	/**
	 * The decimal values in this first run are the same kind of number as the hexadecimal ones
	 * further down. 0x7f120000 is 2131886080, so 2131886437 is 0x7f120165, since 357 is 0x165.
	 * Each following name takes the next integer, so cgallery_video_edit_picker_video at
	 * 2131886444 is seven above this one. All cgallery_ names come ahead of character_counter_
	 * because their second letters compare as 'g' before 'h'.
	 */
	public final static int cgallery_slide_show_select_toast = 2131886437;
	public final static int cgallery_slide_show_time_interval = 2131886438;
	public final static int cgallery_tips_more_permissions = 2131886439;
	public final static int cgallery_toast_move_same_album = 2131886440;
	public final static int cgallery_toast_noVideoEditor = 2131886441;
	public final static int cgallery_unknown = 2131886442;
	public final static int cgallery_video_edit_picker_photo = 2131886443;
	public final static int cgallery_video_edit_picker_video = 2131886444;
	/**
	 * The three character_counter_ names keep spelling order: content_description, then
	 * overflowed_content_description, then pattern, because 'c' sorts before 'o' and 'o' before
	 * 'p'. clear_text_end_icon_content_description follows at 2131886448 because "ch" sorts before
	 * "cl".
	 */
	public final static int character_counter_content_description = 2131886445;
	public final static int character_counter_overflowed_content_description = 2131886446;
	public final static int character_counter_pattern = 2131886447;
	public final static int clear_text_end_icon_content_description = 2131886448;
	/**
	 * Both cloud_ names sort after clear_text_end_icon_content_description because "cle" precedes
	 * "clo". They sort ahead of every co_ name because their second characters compare as 'l'
	 * before 'o'. So cloud_tag_hot at 2131886450 sits directly below co_10_days at 2131886451.
	 */
	public final static int cloud_share_private = 2131886449;
	public final static int cloud_tag_hot = 2131886450;
	/**
	 * After the shared "co_10", the next characters are '_' (0x5f) and 'd' (0x64), so co_10_days
	 * (2131886451) precedes co_10d_forecast (2131886452). Every name whose text after co_ begins
	 * with a digit comes before co_about, which holds 2131886464.
	 */
	public final static int co_10_days = 2131886451;
	public final static int co_10d_forecast = 2131886452;
	/**
	 * A name that is a full prefix of another sorts first, so co_12 takes 2131886453 and
	 * co_12_hours takes 2131886454. The same rule puts co_24 before co_24_hours and co_24_hours
	 * before co_24_hours_forecast, which gives those three the values 2131886456 to 2131886458.
	 */
	public final static int co_12 = 2131886453;
	public final static int co_12_hours = 2131886454;
	public final static int co_15d_forecast = 2131886455;
	public final static int co_24 = 2131886456;
	public final static int co_24_hours = 2131886457;
	public final static int co_24_hours_forecast = 2131886458;
	/**
	 * Names are compared character by character, not as numbers. co_3_days_free_trial (2131886460)
	 * follows co_25d_style (2131886459) because '3' follows '2' at the first digit. A name such as
	 * co_100_days would therefore land before co_12, not after co_72_hours.
	 */
	public final static int co_25d_style = 2131886459;
	public final static int co_3_days_free_trial = 2131886460;
	public final static int co_48_hours = 2131886461;
	public final static int co_6_days = 2131886462;
	public final static int co_72_hours = 2131886463;
	/**
	 * co_72_hours is the last name whose text after co_ starts with a digit. co_about at
	 * 2131886464 is the first that starts with a letter, because every digit sorts below every
	 * lowercase letter.
	 */
	public final static int co_about = 2131886464;
	public final static int co_add_city = 2131886465;
	public final static int co_add_to_apply = 2131886466;
	public final static int co_add_to_home_screen = 2131886467;
	public final static int co_add_wg_step1 = 2131886468;
	public final static int co_add_wg_step2 = 2131886469;
	public final static int co_add_wg_step3 = 2131886470;
	public final static int co_add_wg_step4 = 2131886471;
	/**
	 * co_after_days and co_after_hours precede co_ago_days and co_ago_hours because "af" sorts
	 * before "ag". Within each pair, "days" comes before "hours", so the four values run from
	 * 2131886472 to 2131886475 with no other name among them.
	 */
	public final static int co_after_days = 2131886472;
	public final static int co_after_hours = 2131886473;
	public final static int co_ago_days = 2131886474;
	public final static int co_ago_hours = 2131886475;
	public final static int co_agree_privacy = 2131886476;
	/**
	 * The co_air_detail_ values follow spelling, not any ranking their suffixes might suggest.
	 * hazardous at 2131886478 comes before moderate at 2131886479, and very_unhealthy at
	 * 2131886482 is last only because 'v' is the latest first letter. unhealthy precedes
	 * unhealthy_to_sensitive_people because it is that name's prefix. A table keyed by level has
	 * to list these constants one by one, not add an offset to co_air_detail_good.
	 */
	public final static int co_air_detail_good = 2131886477;
	public final static int co_air_detail_hazardous = 2131886478;
	public final static int co_air_detail_moderate = 2131886479;
	public final static int co_air_detail_unhealthy = 2131886480;
	public final static int co_air_detail_unhealthy_to_sensitive_people = 2131886481;
	public final static int co_air_detail_very_unhealthy = 2131886482;
	public final static int co_air_general = 2131886483;
	public final static int co_air_good = 2131886484;
	/**
	 * The co_air_info_ names with number ranges are ordered as text. co_air_info_51_100 gets
	 * 2131886490, after co_air_info_251_300 at 2131886489, because "51_100" and "251_300" differ
	 * at their first character, where '5' follows '2'. Adding 1 to co_air_info_0_50 (2131886485)
	 * gives co_air_info_101_150, not the 51 to 100 entry. The worded co_air_info_ names start at
	 * co_air_info_dangerous, 2131886491, because letters sort after digits.
	 */
	public final static int co_air_info_0_50 = 2131886485;
	public final static int co_air_info_101_150 = 2131886486;
	public final static int co_air_info_151_200 = 2131886487;
	public final static int co_air_info_201_250 = 2131886488;
	public final static int co_air_info_251_300 = 2131886489;
	public final static int co_air_info_51_100 = 2131886490;
	public final static int co_air_info_dangerous = 2131886491;
	public final static int co_air_info_good = 2131886492;
	public final static int co_air_info_medium = 2131886493;
	public final static int co_air_info_not_good_to_sensitive_people = 2131886494;
	public final static int co_air_info_unhealthy = 2131886495;
	public final static int co_air_info_very_unhealthy = 2131886496;
	/**
	 * The six co_air_level_ names end in single digits, so here spelling order and numeric order
	 * agree. co_air_level_n equals 2131886497 + (n - 1) for n from 1 to 6; for example, n = 6
	 * gives 2131886502. That holds only while no name such as co_air_level_10 exists, because it
	 * would sort between level_1 and level_2 and push every later value up by one.
	 */
	public final static int co_air_level_1 = 2131886497;
	public final static int co_air_level_2 = 2131886498;
	public final static int co_air_level_3 = 2131886499;
	public final static int co_air_level_4 = 2131886500;
	public final static int co_air_level_5 = 2131886501;
	public final static int co_air_level_6 = 2131886502;
	public final static int co_air_poor = 2131886503;
	public final static int co_air_pressure = 2131886504;
	public final static int co_air_quality = 2131886505;
	public final static int co_air_quality_index = 2131886506;
	public final static int co_air_quality_o3 = 2131886507;
	public final static int co_alarm = 2131886508;
	public final static int co_alert_title = 2131886509;
	public final static int co_allow_alert = 2131886510;
	public final static int co_allow_notification_background = 2131886511;
	public final static int co_already_notify_remind = 2131886512;
	public final static int co_always_ready = 2131886513;
	public final static int co_always_ready_desc = 2131886514;
	public final static int co_animation = 2131886515;
	/**
	 * The co_app_name names take seven consecutive values, 2131886516 to 2131886522, with the bare
	 * co_app_name first as the shared prefix. co_app_name_14_2 lies between co_app_name_14 and
	 * co_app_name_16 because "14" is its prefix. A name such as co_app_name_100 would still sort
	 * before co_app_name_14, since '0' is below '4'.
	 */
	public final static int co_app_name = 2131886516;
	public final static int co_app_name_14 = 2131886517;
	public final static int co_app_name_14_2 = 2131886518;
	public final static int co_app_name_16 = 2131886519;
	public final static int co_app_name_17 = 2131886520;
	public final static int co_app_name_21 = 2131886521;
	public final static int co_app_name_27 = 2131886522;
	public final static int co_apply_success = 2131886523;
	public final static int co_area = 2131886524;
	public final static int co_atm = 2131886525;
	public final static int co_attention = 2131886526;
	public final static int co_automatic = 2131886527;
	public final static int co_automatic_describe = 2131886528;
	public final static int co_background_notification = 2131886529;
	public final static int co_background_opacity = 2131886530;
	public final static int co_background_source = 2131886531;
	public final static int co_bar = 2131886532;
	public final static int co_black_style = 2131886533;
	public final static int co_cancel = 2131886534;
	public final static int co_cant_get_satillite_cloud_photograph = 2131886535;
	public final static int co_ceiling = 2131886536;
	public final static int co_ceiling_unit = 2131886537;
	/**
	 * The nine co_chance_of_ names fill 2131886538 to 2131886546 in spelling order, cloudy through
	 * windy, so their order comes from the alphabet alone. co_ceiling and co_ceiling_unit sit just
	 * before them because "ce" sorts before "ch".
	 */
	public final static int co_chance_of_cloudy = 2131886538;
	public final static int co_chance_of_fog = 2131886539;
	public final static int co_chance_of_high_temp = 2131886540;
	public final static int co_chance_of_ice = 2131886541;
	public final static int co_chance_of_rain = 2131886542;
	public final static int co_chance_of_remdry = 2131886543;
	public final static int co_chance_of_snow = 2131886544;
	public final static int co_chance_of_sunny = 2131886545;
	public final static int co_chance_of_windy = 2131886546;
	public final static int co_change_notification_theme = 2131886547;
	public final static int co_cities = 2131886548;
	public final static int co_city_exists = 2131886549;
	public final static int co_city_has_removed = 2131886550;
	public final static int co_city_name = 2131886551;
	public final static int co_city_no_found = 2131886552;
	public final static int co_city_not_searched = 2131886553;
	public final static int co_clear = 2131886554;
	public final static int co_clear_read_which = 2131886555;
	public final static int co_click_to_select = 2131886556;
	public final static int co_cloud_cover = 2131886557;
	public final static int co_cloudy = 2131886558;
	public final static int co_cm = 2131886559;
	public final static int co_co_sub_title = 2131886560;
	public final static int co_coat = 2131886561;
	public final static int co_coat_equipment = 2131886562;
	public final static int co_cold = 2131886563;
	public final static int co_common = 2131886564;
	public final static int co_confirm_delete = 2131886565;
	public final static int co_confirm_skip_upgrade = 2131886566;
	public final static int co_cooling = 2131886567;
	public final static int co_cooling_remind = 2131886568;
	public final static int co_current = 2131886569;
	public final static int co_current_conditions = 2131886570;
	public final static int co_current_used = 2131886571;
	/**
	 * co_daily, co_daily_push and co_daily_weather come before co_dark because "dai" sorts before
	 * "dar". co_day then precedes co_day_light as its prefix, and both precede co_delete since 'a'
	 * sorts below 'e'.
	 */
	public final static int co_daily = 2131886572;
	public final static int co_daily_push = 2131886573;
	public final static int co_daily_weather = 2131886574;
	public final static int co_dark = 2131886575;
	public final static int co_data_upgrade_failed = 2131886576;
	public final static int co_data_upgrading = 2131886577;
	public final static int co_datasource_problem = 2131886578;
	public final static int co_date_format = 2131886579;
	public final static int co_day = 2131886580;
	public final static int co_day_light = 2131886581;
	public final static int co_delete = 2131886582;
	public final static int co_deploy = 2131886583;
	public final static int co_depth = 2131886584;
	public final static int co_des_ice = 2131886585;
	public final static int co_des_rain = 2131886586;
	public final static int co_des_snow = 2131886587;
	public final static int co_detail = 2131886588;
	public final static int co_dew_point = 2131886589;
	public final static int co_disable_24_date_format = 2131886590;
	public final static int co_disallow_alert = 2131886591;
	public final static int co_disallow_notification_background = 2131886592;
	public final static int co_display = 2131886593;
	public final static int co_don_show_again = 2131886594;
	public final static int co_done = 2131886595;
	public final static int co_dont_remind = 2131886596;
	public final static int co_download_completed = 2131886597;
	public final static int co_download_failed = 2131886598;
	public final static int co_download_weather_pro = 2131886599;
	public final static int co_downloading = 2131886600;
	public final static int co_dynamic_wallpaper = 2131886601;
	public final static int co_earth_style = 2131886602;
	public final static int co_earthquake = 2131886603;
	public final static int co_edit_location = 2131886604;
	public final static int co_enable_24_date_format = 2131886605;
	public final static int co_end_time = 2131886606;
	public final static int co_error_sys_time_error = 2131886607;
	public final static int co_excellent = 2131886608;
	public final static int co_exit = 2131886609;
	public final static int co_feels_like = 2131886610;
	public final static int co_find_my_location = 2131886611;
	public final static int co_flurries = 2131886612;
	public final static int co_fog = 2131886613;
	public final static int co_forecast = 2131886614;
	public final static int co_freezing_rain = 2131886615;
	/**
	 * The short co_ names co_fri, co_mon, co_sat, co_sun, co_thu, co_tue and co_wed do not form
	 * one run. Each lands where its letters put it: co_fri at 2131886616, co_mon at 2131886732,
	 * co_sat at 0x7f12032b, co_sun at 0x7f12035a, co_thu at 0x7f12038d, co_tue at 0x7f12039e and
	 * co_wed at 0x7f1203cf. A list of them must name each constant.
	 */
	public final static int co_fri = 2131886616;
	public final static int co_frozen = 2131886617;
	public final static int co_frozen_probability = 2131886618;
	public final static int co_game_center = 2131886619;
	public final static int co_game_center_desc = 2131886620;
	public final static int co_game_center_title = 2131886621;
	public final static int co_grant_overlay = 2131886622;
	public final static int co_green_city_style = 2131886623;
	public final static int co_hazy_moonlight = 2131886624;
	public final static int co_hazy_sunshine = 2131886625;
	public final static int co_health_life_index = 2131886626;
	public final static int co_heat_index_temp = 2131886627;
	public final static int co_heating = 2131886628;
	public final static int co_heating_remind = 2131886629;
	public final static int co_history = 2131886630;
	public final static int co_horoscope_Career_Horoscope = 2131886631;
	public final static int co_horoscope_General_Horoscope = 2131886632;
	public final static int co_horoscope_Health_Horoscope = 2131886633;
	public final static int co_horoscope_Love_Horoscope = 2131886634;
	public final static int co_horoscope_Lucky_Color = 2131886635;
	public final static int co_horoscope_Lucky_Item = 2131886636;
	public final static int co_horoscope_Lucky_Number = 2131886637;
	public final static int co_horoscope_Wealth_Horoscope = 2131886638;
	/**
	 * The fourteen co_horoscope_color_ values run from 2131886639 (apricot) to 2131886652 (yellow)
	 * in spelling order. Picking one by position p, counted from zero, gives 2131886639 + p, but
	 * only while no other name sorts inside this run.
	 */
	public final static int co_horoscope_color_apricot = 2131886639;
	public final static int co_horoscope_color_black = 2131886640;
	public final static int co_horoscope_color_blue = 2131886641;
	public final static int co_horoscope_color_brown = 2131886642;
	public final static int co_horoscope_color_green = 2131886643;
	public final static int co_horoscope_color_grey = 2131886644;
	public final static int co_horoscope_color_orange = 2131886645;
	public final static int co_horoscope_color_pink = 2131886646;
	public final static int co_horoscope_color_purples = 2131886647;
	public final static int co_horoscope_color_red = 2131886648;
	public final static int co_horoscope_color_sky = 2131886649;
	public final static int co_horoscope_color_tea = 2131886650;
	public final static int co_horoscope_color_white = 2131886651;
	public final static int co_horoscope_color_yellow = 2131886652;
	/**
	 * The five co_horoscope_fortune_ names take 2131886653 to 2131886657 in the order Bad, Fair,
	 * Great, Lucky, Normal, which comes from their letters alone. Mapping a score to one of them
	 * needs an explicit table, not an offset from co_horoscope_fortune_Bad.
	 */
	public final static int co_horoscope_fortune_Bad = 2131886653;
	public final static int co_horoscope_fortune_Fair = 2131886654;
	public final static int co_horoscope_fortune_Great = 2131886655;
	public final static int co_horoscope_fortune_Lucky = 2131886656;
	public final static int co_horoscope_fortune_Normal = 2131886657;
	public final static int co_horoscope_match_sign = 2131886658;
	public final static int co_horoscope_ranking_list = 2131886659;
	/**
	 * The twelve co_horoscope_sign_ values run alphabetically from 2131886660 (Aquarius) to
	 * 2131886671 (Virgo). Walking the signs in any other order means mapping each one to its
	 * constant. co_horoscope_switch_sign follows at 2131886672 because "sw" sorts after "si".
	 */
	public final static int co_horoscope_sign_Aquarius = 2131886660;
	public final static int co_horoscope_sign_Aries = 2131886661;
	public final static int co_horoscope_sign_Cancer = 2131886662;
	public final static int co_horoscope_sign_Capricornus = 2131886663;
	public final static int co_horoscope_sign_Gemini = 2131886664;
	public final static int co_horoscope_sign_Leo = 2131886665;
	public final static int co_horoscope_sign_Libra = 2131886666;
	public final static int co_horoscope_sign_Pisces = 2131886667;
	public final static int co_horoscope_sign_Sagittarius = 2131886668;
	public final static int co_horoscope_sign_Scorpio = 2131886669;
	public final static int co_horoscope_sign_Taurus = 2131886670;
	public final static int co_horoscope_sign_Virgo = 2131886671;
	public final static int co_horoscope_switch_sign = 2131886672;
	public final static int co_horoscope_this_month = 2131886673;
	public final static int co_horoscope_this_week = 2131886674;
	public final static int co_horoscope_zodiac = 2131886675;
	public final static int co_hot = 2131886676;
	/**
	 * co_hour (2131886677) is a prefix of both co_hour_of_precipitation and co_hourly, so it comes
	 * first. co_hour_of_precipitation then precedes co_hourly because '_' (0x5f) sorts below 'l'
	 * (0x6c). The co_hours_ names come after co_hourly_weather because 'l' sorts below 's'.
	 */
	public final static int co_hour = 2131886677;
	public final static int co_hour_of_precipitation = 2131886678;
	public final static int co_hourly = 2131886679;
	public final static int co_hourly_weather = 2131886680;
	public final static int co_hours_of_frozen = 2131886681;
	public final static int co_hours_of_rainfall = 2131886682;
	public final static int co_hours_of_snowfall = 2131886683;
	public final static int co_how_add_widget = 2131886684;
	public final static int co_hpa = 2131886685;
	public final static int co_humidity = 2131886686;
	public final static int co_humidity_wd = 2131886687;
	public final static int co_ice_probability = 2131886688;
	public final static int co_illustration_style = 2131886689;
	public final static int co_in_queue = 2131886690;
	public final static int co_index = 2131886691;
	public final static int co_index_forecast = 2131886692;
	public final static int co_intermittent_clouds = 2131886693;
	public final static int co_japanese_style = 2131886694;
	public final static int co_jma_maps = 2131886695;
	public final static int co_jma_report = 2131886696;
	public final static int co_jma_typhoon = 2131886697;
	public final static int co_jma_volcano_earthquake = 2131886698;
	public final static int co_km = 2131886699;
	public final static int co_kmph = 2131886700;
	public final static int co_kpa = 2131886701;
	public final static int co_level = 2131886702;
	/**
	 * co_level is the prefix of the five worded co_level_ names, which then sort by spelling: five
	 * 2131886703, four 2131886704, one 2131886705, three 2131886706, two 2131886707. So
	 * co_level_one is neither the first of them nor co_level + 1, and counting up from
	 * co_level_five does not follow the order the words suggest.
	 */
	public final static int co_level_five = 2131886703;
	public final static int co_level_four = 2131886704;
	public final static int co_level_one = 2131886705;
	public final static int co_level_three = 2131886706;
	public final static int co_level_two = 2131886707;
	public final static int co_light = 2131886708;
	/**
	 * co_loading_1 and co_loading_2 are consecutive at 2131886709 and 2131886710, and they precede
	 * co_locating because "loa" sorts before "loc". co_locating comes before co_locating_failure
	 * and co_locating_success as their shared prefix.
	 */
	public final static int co_loading_1 = 2131886709;
	public final static int co_loading_2 = 2131886710;
	public final static int co_locating = 2131886711;
	public final static int co_locating_failure = 2131886712;
	public final static int co_locating_success = 2131886713;
	public final static int co_location = 2131886714;
	public final static int co_location_permission = 2131886715;
	public final static int co_location_permission_explain = 2131886716;
	public final static int co_magnitude = 2131886717;
	public final static int co_manage_city = 2131886718;
	public final static int co_map_auto_style = 2131886719;
	public final static int co_map_pale_style = 2131886720;
	public final static int co_map_style = 2131886721;
	public final static int co_marker_style = 2131886722;
	public final static int co_mars_weather = 2131886723;
	public final static int co_max_city_number = 2131886724;
	public final static int co_maximum = 2131886725;
	public final static int co_mb = 2131886726;
	public final static int co_metal_style = 2131886727;
	public final static int co_mileph = 2131886728;
	public final static int co_miles = 2131886729;
	public final static int co_minimum = 2131886730;
	public final static int co_mm = 2131886731;
	public final static int co_mon = 2131886732;
	public final static int co_monthly = 2131886733;
	/**
	 * Some co_moon_ names have a capital after the prefix: AzimuthAngle through VerticalAngle, at
	 * 2131886734 to 2131886739. They sort ahead of co_moon_phase because capitals sort below
	 * lowercase letters. Among themselves they follow their first letters A, D, L, M, O, V.
	 */
	public final static int co_moon_AzimuthAngle = 2131886734;
	public final static int co_moon_Distance = 2131886735;
	public final static int co_moon_Luminance = 2131886736;
	public final static int co_moon_Moonage = 2131886737;
	public final static int co_moon_ObservingIndex = 2131886738;
	public final static int co_moon_VerticalAngle = 2131886739;
	public final static int co_moon_phase = 2131886740;
	/**
	 * The eight co_moon_phase_ names follow spelling, not any cycle order. 1st_quarter is first at
	 * 2131886741 because a digit sorts below any letter. Then come full_moon, last_quarter and
	 * new_moon, and the waning_ pair precedes the waxing_ pair since 'n' is below 'x'. In each
	 * pair, crescent precedes gibbous.
	 */
	public final static int co_moon_phase_1st_quarter = 2131886741;
	public final static int co_moon_phase_full_moon = 2131886742;
	public final static int co_moon_phase_last_quarter = 2131886743;
	public final static int co_moon_phase_new_moon = 2131886744;
	public final static int co_moon_phase_waning_crescent = 2131886745;
	public final static int co_moon_phase_waning_gibbous = 2131886746;
	public final static int co_moon_phase_waxing_crescent = 2131886747;
	public final static int co_moon_phase_waxing_gibbous = 2131886748;
	/**
	 * co_moonfall comes after every co_moon_ name because '_' sorts below 'f'. co_moonrise
	 * precedes co_moonrise_moonset as its prefix, and both precede co_moonset since "moonr" sorts
	 * below "moons".
	 */
	public final static int co_moonfall = 2131886749;
	public final static int co_moonrise = 2131886750;
	public final static int co_moonrise_moonset = 2131886751;
	public final static int co_moonset = 2131886752;
	public final static int co_more = 2131886753;
	public final static int co_more_apps = 2131886754;
	/**
	 * The co_mostly_ names keep spelling order: co_mostly_clear, then co_mostly_cloudy and its
	 * four longer forms, then co_mostly_sunny. Each co_mostly_cloudy_ name follows the bare
	 * co_mostly_cloudy because the shorter name is its prefix, so the whole run is 2131886755 to
	 * 2131886761.
	 */
	public final static int co_mostly_clear = 2131886755;
	public final static int co_mostly_cloudy = 2131886756;
	public final static int co_mostly_cloudy_flurries = 2131886757;
	public final static int co_mostly_cloudy_showers = 2131886758;
	public final static int co_mostly_cloudy_snow = 2131886759;
	public final static int co_mostly_cloudy_storms = 2131886760;
	public final static int co_mostly_sunny = 2131886761;
	public final static int co_mps = 2131886762;
	public final static int co_multi_datasource = 2131886763;
	public final static int co_my_membership = 2131886764;
	public final static int co_name_current = 2131886765;
	public final static int co_name_daily_list = 2131886766;
	public final static int co_name_hourly_list = 2131886767;
	/**
	 * co_name_notification_1 to co_name_notification_4 are consecutive, 2131886768 to 2131886771,
	 * so the id for n is 2131886768 + (n - 1) for n from 1 to 4. A name ending in 10 would sort
	 * between _1 and _2 and break this formula.
	 */
	public final static int co_name_notification_1 = 2131886768;
	public final static int co_name_notification_2 = 2131886769;
	public final static int co_name_notification_3 = 2131886770;
	public final static int co_name_notification_4 = 2131886771;
	public final static int co_need_coat = 2131886772;
	public final static int co_need_sunscreen = 2131886773;
	public final static int co_need_umbrella = 2131886774;
	public final static int co_need_umbrella_coat = 2131886775;
	public final static int co_need_update = 2131886776;
	public final static int co_network = 2131886777;
	public final static int co_network_not_available = 2131886778;
	public final static int co_news_load_failed = 2131886779;
	public final static int co_news_load_more_data = 2131886780;
	public final static int co_news_load_no_result = 2131886781;
	public final static int co_news_load_succeed = 2131886782;
	public final static int co_news_title = 2131886783;
	public final static int co_night_light = 2131886784;
	public final static int co_no_2_sub_title = 2131886785;
	public final static int co_no_cities = 2131886786;
	public final static int co_note_style = 2131886787;
	public final static int co_notification = 2131886788;
	public final static int co_notification_style = 2131886789;
	public final static int co_notification_weather = 2131886790;
	public final static int co_notifications_upper = 2131886791;
	public final static int co_notify_remind = 2131886792;
	public final static int co_now = 2131886793;
	public final static int co_nowadays = 2131886794;
	public final static int co_o_3_sub_title = 2131886795;
	public final static int co_ok = 2131886796;
	public final static int co_on_going_notification = 2131886797;
	public final static int co_open_app_settings = 2131886798;
	public final static int co_open_location_mode = 2131886799;
	public final static int co_open_location_permission = 2131886800;
	public final static int co_open_location_service = 2131886801;
	public final static int co_other = 2131886802;
	public final static int co_overcast = 2131886803;
	public final static int co_overview = 2131886804;
	public final static int co_pa = 2131886805;
	public final static int co_particle_pollution = 2131886806;
	public final static int co_partly_cloudy = 2131886807;
	public final static int co_partly_cloudy_showers = 2131886808;
	public final static int co_partly_cloudy_storms = 2131886809;
	public final static int co_partly_sunny = 2131886810;
	public final static int co_partly_sunny_flurries = 2131886811;
	public final static int co_partly_sunny_showers = 2131886812;
	public final static int co_partly_sunny_storms = 2131886813;
	public final static int co_past_24_hour_of_max_temperature = 2131886814;
	public final static int co_past_24_hour_of_min_temperature = 2131886815;
	public final static int co_past_24_hours_of_precipitation = 2131886816;
	/**
	 * The four co_photographic_ names start their suffixes with capitals, so they sort among
	 * themselves by C, E, M and P. co_pick_city follows at 2131886821 because "ph" sorts before
	 * "pi".
	 */
	public final static int co_photographic_CapturePreciousMoments = 2131886817;
	public final static int co_photographic_Evening = 2131886818;
	public final static int co_photographic_Morning = 2131886819;
	public final static int co_photographic_PerfectPhotographicLight = 2131886820;
	public final static int co_pick_city = 2131886821;
	/**
	 * Under co_platinum_, the capitalized names AdFree, PlatinumEdition, PlatinumEdition_feature,
	 * Purchase and PurchasePlatinumEdition take 2131886822 to 2131886826. They come before the
	 * lowercase promotion_27 and rendering_ names. PlatinumEdition precedes
	 * PlatinumEdition_feature as its prefix, and Purchase precedes PurchasePlatinumEdition for the
	 * same reason.
	 */
	public final static int co_platinum_AdFree = 2131886822;
	public final static int co_platinum_PlatinumEdition = 2131886823;
	public final static int co_platinum_PlatinumEdition_feature = 2131886824;
	public final static int co_platinum_Purchase = 2131886825;
	public final static int co_platinum_PurchasePlatinumEdition = 2131886826;
	public final static int co_platinum_promotion_27 = 2131886827;
	public final static int co_platinum_rendering_ItRainsWeekend = 2131886828;
	public final static int co_platinum_rendering_NewYork = 2131886829;
	public final static int co_platinum_rendering_StPetersburg = 2131886830;
	public final static int co_platinum_rendering_Sunny = 2131886831;
	public final static int co_platinum_rendering_Tokyo = 2131886832;
	public final static int co_please_wait = 2131886833;
	public final static int co_please_wait_download = 2131886834;
	/**
	 * co_pm_10_sub_title (2131886835) precedes co_pm_25_sub_title (2131886836) because '1'
	 * precedes '2'. Both precede co_popular_cities because 'm' sorts before 'o'.
	 */
	public final static int co_pm_10_sub_title = 2131886835;
	public final static int co_pm_25_sub_title = 2131886836;
	public final static int co_popular_cities = 2131886837;
	public final static int co_post_delete_tv_d = 2131886838;
	public final static int co_post_delete_tv_s = 2131886839;
	public final static int co_precipitation = 2131886840;
	public final static int co_precipitation_probavility = 2131886841;
	public final static int co_precipitation_unit = 2131886842;
	public final static int co_premium_free_trial = 2131886843;
	public final static int co_premium_subscribe_to_premium = 2131886844;
	public final static int co_premium_unlock_datasource = 2131886845;
	public final static int co_premium_unlock_earthquake = 2131886846;
	public final static int co_premium_unlock_features = 2131886847;
	public final static int co_premium_unlock_radar = 2131886848;
	/**
	 * From here the values are written in hexadecimal, but the sequence does not break.
	 * co_premium_unlock_radar above is 2131886848, which is 0x7f120300, so co_prepare_coat at
	 * 0x7f120301 is the next integer. Both forms declare the same kind of int constant, and
	 * writing final static or static final makes no difference in Java.
	 */
	public static final int co_prepare_coat = 0x7f120301;
	public static final int co_prepare_coat_umbrella = 0x7f120302;
	public static final int co_prepare_sunscreens = 0x7f120303;
	public static final int co_prepare_umbrella = 0x7f120304;
	public static final int co_pressure = 0x7f120305;
	public static final int co_pressure_tendency = 0x7f120306;
	public static final int co_pressure_unit = 0x7f120307;
	/**
	 * The capital C in co_preview_ClickSwitchDatasource does not affect where it sorts. The
	 * comparison is decided at "pres" against "prev", where 's' precedes 'v', so it follows
	 * co_pressure_unit and precedes co_privacy_policy.
	 */
	public static final int co_preview_ClickSwitchDatasource = 0x7f120308;
	public static final int co_privacy_policy = 0x7f120309;
	public static final int co_privacy_policy_underline = 0x7f12030a;
	public static final int co_probability = 0x7f12030b;
	public static final int co_probability_rainfall = 0x7f12030c;
	public static final int co_probability_to_rain = 0x7f12030d;
	public static final int co_push = 0x7f12030e;
	public static final int co_radar_map = 0x7f12030f;
	/**
	 * co_rain is the prefix of every co_rain_ name and of co_rainfall, so it comes first at
	 * 0x7f120310. co_rainfall and co_rainfall_value come after co_rain_up_coming because '_' sorts
	 * below 'f'.
	 */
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
	public static final int co_sat = 0x7f12032b;
	public static final int co_search = 0x7f12032c;
	public static final int co_search_empty_tip = 0x7f12032d;
	public static final int co_searching = 0x7f12032e;
	public static final int co_seismic_intensity = 0x7f12032f;
	/**
	 * co_seismic_intensity takes 0x7f12032f as the prefix of every numbered form. The 5plus and
	 * 6plus names follow 5 and 6 as their longer forms. So co_seismic_intensity_7 is 0x7f120339,
	 * nine above co_seismic_intensity_0 at 0x7f120330 rather than seven. The formula 0x7f120330 +
	 * n gives the right id only for n from 0 to 5.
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
	 * co_sun at 0x7f12035a precedes every co_sun_moon_ name as their prefix. Those names start
	 * with capitals and sort by them. Each _details name follows its base, so
	 * co_sun_moon_GoldenHour_details at 0x7f120360 comes right after co_sun_moon_GoldenHour at
	 * 0x7f12035f. co_sunny follows co_sun_moon_Sun because '_' sorts below 'n'.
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
	 * The numbered co_temp names sort as text right after co_temp. co_temp10d at 0x7f120371 comes
	 * before co_temp5d at 0x7f120372 because '1' precedes '5', and co_temp9d ends the run at
	 * 0x7f120376. Adding n - 5 to co_temp5d gives the right id only for n from 5 to 9. co_temp_c
	 * and co_temp_f come after co_temp9d because '_' (0x5f) sorts above every digit.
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
	public static final int co_text_FontSize = 0x7f12037f;
	public static final int co_text_copied = 0x7f120380;
	/**
	 * The co_text_scale_ suffixes start with capitals and sort by character code. LargeVery at
	 * 0x7f120383 precedes Largest at 0x7f120384 because 'V' (0x56) sorts below 's' (0x73). Small
	 * precedes Standard because 'm' is below 't'. Large precedes both longer forms as their
	 * prefix.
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
	/**
	 * The co_ultraviolet_ names sort by spelling. high at 0x7f1203a1 comes before low at
	 * 0x7f1203a4 and mid at 0x7f1203a5, with intensity and level_text between them, and very_high
	 * is last at 0x7f1203a6. No single offset steps from one of these levels to the next.
	 */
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
	/**
	 * co_unlock_10_days and co_unlock_48_hours come first among the co_unlock_ names because they
	 * start with digits. co_unlock_hourly_weather precedes co_unlock_hourly_weather_72 as its
	 * prefix, giving 0x7f1203ae and 0x7f1203af.
	 */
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
	/**
	 * co_update_weather_up_to_date is the prefix of the two _at_ names, so it takes 0x7f1203b6 and
	 * they follow it. hours_ago precedes minutes_ago because 'h' is below 'm'.
	 */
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
	/**
	 * co_weather_10day (0x7f1203c4) precedes co_weather_72hour (0x7f1203c5), and both precede
	 * co_weather_alert_push, because digits sort below lowercase letters.
	 */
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
	/**
	 * The co_widget_ names follow spelling, from co_widget_auto at 0x7f1203d1 to
	 * co_widget_using_content at 0x7f1203df. co_widgets and co_widgets_upper follow at 0x7f1203e0
	 * and 0x7f1203e1 because '_' sorts below 's'.
	 */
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
	 * Numbered co_wind_class_ names sort as text. co_wind_class_1 (0x7f1203e5) is followed by 10,
	 * 11, 12 and 13 (0x7f1203e6 to 0x7f1203e9), and only then by co_wind_class_2 at 0x7f1203ea, up
	 * to co_wind_class_9 at 0x7f1203f1. So adding 1 to co_wind_class_1 gives co_wind_class_10, and
	 * the id for class n from 2 to 9 is 0x7f1203ea + (n - 2).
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
	 * The short letter-suffixed co_wind_ names sort by spelling and are mixed in with the other
	 * co_wind_ names. co_wind_e and co_wind_ese sit before co_wind_force, co_wind_n to co_wind_nw
	 * come after co_wind_level_title, and co_wind_speed and co_wind_speed_unit lie between
	 * co_wind_se and co_wind_sse. Each direction needs its own constant, not a step from a
	 * neighbor.
	 */
	public static final int co_wind_e = 0x7f1203f4;
	public static final int co_wind_ese = 0x7f1203f5;
	public static final int co_wind_force = 0x7f1203f6;
	public static final int co_wind_force_list = 0x7f1203f7;
	public static final int co_wind_gust = 0x7f1203f8;
	public static final int co_wind_gust_direction = 0x7f1203f9;
	/**
	 * co_wind_level_ names sort like the class names. level_0 at 0x7f1203fa, level_1 at
	 * 0x7f1203fb, then 10 to 12 at 0x7f1203fc to 0x7f1203fe, then level_2 at 0x7f1203ff up to
	 * level_9 at 0x7f120406. The formula 0x7f1203fa + n is right only for n = 0 and n = 1.
	 * co_wind_level_title follows level_9 because 't' sorts above every digit.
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
	/**
	 * co_windy comes after co_wind_wsw because '_' sorts below 'y'. It ends the co_ names at
	 * 0x7f120417.
	 */
	public static final int co_windy = 0x7f120417;
	/**
	 * Every co_ name sorts before every common_ name, because after "co" the third characters
	 * compare as '_' (0x5f) against 'm' (0x6d). Within common_google_play_services_, the suffixes
	 * follow spelling: enable_ before install_ before notification_. Each group's _button, _text
	 * and _title forms appear in that order.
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
	/**
	 * common_open_on_phone and the two common_signin_ names follow the
	 * common_google_play_services_ run because 'o' and 's' sort after 'g'.
	 * common_signin_button_text is the prefix of common_signin_button_text_long, so it takes
	 * 0x7f120429 and the longer name takes 0x7f12042a.
	 */
	public static final int common_open_on_phone = 0x7f120428;
	public static final int common_signin_button_text = 0x7f120429;
	public static final int common_signin_button_text_long = 0x7f12042a;
	/**
	 * content_tips at 0x7f12042b follows every common_ name because "com" sorts below "con", and
	 * it precedes every fenvaro_ name because 'c' precedes 'f'.
	 */
	public static final int content_tips = 0x7f12042b;
	/**
	 * fenvaro_ names that are a number plus a suffix sort as text, so the _degrees names and the x
	 * names are interleaved: 0_degrees 0x7f12042c, 10x 0x7f12042d, 180_degrees 0x7f12042e, 1x
	 * 0x7f12042f, 270_degrees 0x7f120430, 2x 0x7f120431. "1x" follows "180_degrees" because 'x'
	 * (0x78) sorts above '8'.
	 */
	public static final int fenvaro_0_degrees = 0x7f12042c;
	public static final int fenvaro_10x = 0x7f12042d;
	public static final int fenvaro_180_degrees = 0x7f12042e;
	public static final int fenvaro_1x = 0x7f12042f;
	public static final int fenvaro_270_degrees = 0x7f120430;
	/**
	 * fenvaro_2x is two above fenvaro_1x, not one, because fenvaro_270_degrees sits between them.
	 * From fenvaro_2x to fenvaro_8x the values are consecutive, 0x7f120431 to 0x7f120437, so the
	 * id for n in that range is 0x7f120431 + (n - 2). fenvaro_90_degrees at 0x7f120438 then falls
	 * before fenvaro_9x, since '0' sorts below 'x'.
	 */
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
	/**
	 * fenvaro_accept precedes fenvaro_acknowledge because their third letters compare as 'c'
	 * before 'k'. fenvaro_action_go and fenvaro_action_next follow, and fenvaro_actions comes
	 * after both because '_' sorts below 's'.
	 */
	public static final int fenvaro_accept = 0x7f12043d;
	public static final int fenvaro_acknowledge = 0x7f12043e;
	public static final int fenvaro_action_go = 0x7f12043f;
	public static final int fenvaro_action_next = 0x7f120440;
	public static final int fenvaro_actions = 0x7f120441;
	public static final int fenvaro_activity_list_empty = 0x7f120442;
	/**
	 * fenvaro_add is the prefix of fenvaro_add_title and fenvaro_add_widget, which follow it at
	 * 0x7f120444 and 0x7f120445. fenvaro_address comes after them because '_' sorts below 'r'.
	 */
	public static final int fenvaro_add = 0x7f120443;
	public static final int fenvaro_add_title = 0x7f120444;
	public static final int fenvaro_add_widget = 0x7f120445;
	public static final int fenvaro_address = 0x7f120446;
	public static final int fenvaro_adjust = 0x7f120447;
	/**
	 * fenvaro_advanced is the prefix of fenvaro_advanced_features and fenvaro_advanced_options, so
	 * the three take 0x7f120448 to 0x7f12044a in that order, with features before options because
	 * 'f' precedes 'o'.
	 */
	public static final int fenvaro_advanced = 0x7f120448;
	public static final int fenvaro_advanced_features = 0x7f120449;
	public static final int fenvaro_advanced_options = 0x7f12044a;
	public static final int fenvaro_aerr_close_app = 0x7f12044b;
	public static final int fenvaro_aerr_wait = 0x7f12044c;
	public static final int fenvaro_albums = 0x7f12044d;
	public static final int fenvaro_alerted = 0x7f12044e;
	public static final int fenvaro_alerts = 0x7f12044f;
	/**
	 * fenvaro_all precedes its longer forms fenvaro_all_caps and fenvaro_all_inclusive, and all
	 * three precede fenvaro_allow at 0x7f120453 because '_' sorts below 'o'.
	 */
	public static final int fenvaro_all = 0x7f120450;
	public static final int fenvaro_all_caps = 0x7f120451;
	public static final int fenvaro_all_inclusive = 0x7f120452;
	public static final int fenvaro_allow = 0x7f120453;
	/**
	 * Among the fenvaro_allow_ names, storage_access and storage_access_hint precede
	 * storage_camera_access_hint, because after "storage_" the letters compare as 'a' before 'c'.
	 */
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
	/**
	 * The four fenvaro_app_not_installed_ names sort by their last part (content, download_app,
	 * share_with_other_app, title) at 0x7f12045c to 0x7f12045f. fenvaro_app_running and
	 * fenvaro_app_suspended follow because 'n' precedes 'r' and 'r' precedes 's'.
	 */
	public static final int fenvaro_app_not_installed_content = 0x7f12045c;
	public static final int fenvaro_app_not_installed_download_app = 0x7f12045d;
	public static final int fenvaro_app_not_installed_share_with_other_app = 0x7f12045e;
	public static final int fenvaro_app_not_installed_title = 0x7f12045f;
	public static final int fenvaro_app_running = 0x7f120460;
	public static final int fenvaro_app_suspended = 0x7f120461;
	/**
	 * fenvaro_apply is the prefix of apply_theme_error and apply_to_all. The fenvaro_apps_ names
	 * follow at 0x7f120465 and 0x7f120466 because "appl" sorts below "apps".
	 */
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
	/**
	 * fenvaro_artists precedes the fenvaro_ask_ names because "ar" sorts before "as".
	 * fenvaro_aspect follows fenvaro_ask_undone_operation_msg because "ask" sorts below "asp".
	 */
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
	/**
	 * fenvaro_beforeOneMonthDurationPast sorts after fenvaro_beauty_camera_v4_desc because "bea"
	 * precedes "bef". Its capitals have no effect here.
	 */
	public static final int fenvaro_beforeOneMonthDurationPast = 0x7f120484;
	public static final int fenvaro_behaviour = 0x7f120485;
	public static final int fenvaro_browser = 0x7f120486;
	/**
	 * Two names sort between fenvaro_browser and its description, so fenvaro_browser_v1_desc is
	 * 0x7f120489, three above fenvaro_browser at 0x7f120486, not one.
	 */
	public static final int fenvaro_browser_event_today = 0x7f120487;
	public static final int fenvaro_browser_time_yesterday = 0x7f120488;
	public static final int fenvaro_browser_v1_desc = 0x7f120489;
	public static final int fenvaro_bubble_level = 0x7f12048a;
	/**
	 * fenvaro_bubble_level_v1_desc is the next value after fenvaro_bubble_level (0x7f12048a),
	 * because no name sorts between them.
	 */
	public static final int fenvaro_bubble_level_v1_desc = 0x7f12048b;
	public static final int fenvaro_buy = 0x7f12048c;
	/**
	 * fenvaro_byteShort follows fenvaro_buy because "bu" sorts below "by". fenvaro_calendar then
	 * comes next because 'b' precedes 'c'.
	 */
	public static final int fenvaro_byteShort = 0x7f12048d;
	public static final int fenvaro_calendar = 0x7f12048e;
	public static final int fenvaro_camera = 0x7f12048f;
	public static final int fenvaro_camera_v1_desc = 0x7f120490;
	public static final int fenvaro_camera_v2_desc = 0x7f120491;
	public static final int fenvaro_camera_v3_desc = 0x7f120492;
	public static final int fenvaro_camera_v4_desc = 0x7f120493;
	/**
	 * fenvaro_cancel_progress_title3 precedes fenvaro_cancelled_message because after "cancel" the
	 * underscore (0x5f) sorts below 'l'.
	 */
	public static final int fenvaro_cancel_progress_title3 = 0x7f120494;
	public static final int fenvaro_cancelled_message = 0x7f120495;
	public static final int fenvaro_cannot_be_undone = 0x7f120496;
	public static final int fenvaro_cannot_load_image = 0x7f120497;
	/**
	 * fenvaro_cantSyncNotificationTitle sorts after both fenvaro_cannot_ names because "cann"
	 * precedes "cant". The capital S plays no part in that comparison.
	 */
	public static final int fenvaro_cantSyncNotificationTitle = 0x7f120498;

  /**
   * The fallback_menu_item_ names keep spelling order: copy_link, open_in_browser, share_link.
   * feedback_failed follows because "fa" sorts below "fe".
   */
  public static final int fallback_menu_item_copy_link = 0x7f12092d;
  public static final int fallback_menu_item_open_in_browser = 0x7f12092e;
  public static final int fallback_menu_item_share_link = 0x7f12092f;
  public static final int feedback_failed = 0x7f120930;
  /**
   * The ffx_ names follow feedback_failed because "fe" sorts below "ff". ffx_washout is the prefix
   * of ffx_washout_color, so the two take 0x7f120936 and 0x7f120937, and ffx_x_process comes last.
   */
  public static final int ffx_bleach = 0x7f120931;
  public static final int ffx_blue_crush = 0x7f120932;
  public static final int ffx_instant = 0x7f120933;
  public static final int ffx_punch = 0x7f120934;
  public static final int ffx_vintage = 0x7f120935;
  public static final int ffx_washout = 0x7f120936;
  public static final int ffx_washout_color = 0x7f120937;
  public static final int ffx_x_process = 0x7f120938;
  /**
   * The filter_ names precede the filtershow_ names because after "filter" the underscore sorts
   * below 's'. filter_grain is the prefix of filter_grain_size and so comes first.
   */
  public static final int filter_film_grain = 0x7f120939;
  public static final int filter_grain = 0x7f12093a;
  public static final int filter_grain_size = 0x7f12093b;
  public static final int filter_origin_art = 0x7f12093c;
  public static final int filter_origin_bw = 0x7f12093d;
  public static final int filter_origin_lomo = 0x7f12093e;
  public static final int filter_origin_travel = 0x7f12093f;
  public static final int filter_origin_vintage = 0x7f120940;
  public static final int filter_sky_name = 0x7f120941;
  public static final int filter_text = 0x7f120942;
  public static final int filter_vividness = 0x7f120943;
  public static final int filtershow_exif_aperture = 0x7f120944;
  public static final int filtershow_exif_focal_length = 0x7f120945;
  /**
   * fit_original, focus_text, font_alpha, forbid_operate_album, the forgot_pin_ names and
   * free_delete_item follow spelling: "fi" before "fo", "foc" before "fon" before "for", and
   * "forb" before "forg". forgot_pin_tips precedes forgot_pin_title because 'p' is below 't'.
   */
  public static final int fit_original = 0x7f120946;
  public static final int focus_text = 0x7f120947;
  public static final int font_alpha = 0x7f120948;
  public static final int forbid_operate_album = 0x7f120949;
  public static final int forgot_pin_tips = 0x7f12094a;
  public static final int forgot_pin_title = 0x7f12094b;
  public static final int free_delete_item = 0x7f12094c;
  /**
   * gcm_defaultSenderId keeps its capitals, but its position is settled at "gc", which sorts after
   * the "fr" of free_delete_item and before the "ge" of get_coins.
   */
  public static final int gcm_defaultSenderId = 0x7f12094d;
  /**
   * get_coins is the prefix of get_coins_success. The gift_ names come next because "ge" precedes
   * "gi", and the google_ names follow because "gi" precedes "go". google_api_key precedes
   * google_app_id because "api" and "app" differ at 'i' before 'p'.
   */
  public static final int get_coins = 0x7f12094e;
  public static final int get_coins_success = 0x7f12094f;
  public static final int gift_name = 0x7f120950;
  public static final int gift_title = 0x7f120951;
  public static final int google_api_key = 0x7f120952;
  public static final int google_app_id = 0x7f120953;
  public static final int google_crash_reporting_api_key = 0x7f120954;
  public static final int google_storage_bucket = 0x7f120955;
  public static final int goto_authorization = 0x7f120956;
  public static final int grid_photo_empty_title = 0x7f120957;
  public static final int grid_tab_video = 0x7f120958;
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f120959;
  public static final int hint_for_normal_permission_grant = 0x7f12095a;
  public static final int hint_for_permission_grant = 0x7f12095b;
  public static final int horizontal = 0x7f12095c;
  public static final int hot_app = 0x7f12095d;
  public static final int hue = 0x7f12095e;
  public static final int icon_content_description = 0x7f12095f;
  /**
   * imageDraw sorts after icon_content_description because "ic" precedes "im", and before
   * img_filters_relief because "ima" precedes "img". img_filters_relief then precedes
   * imgfilter_daily because '_' sorts below 'f'.
   */
  public static final int imageDraw = 0x7f120960;
  public static final int img_filters_relief = 0x7f120961;
  public static final int imgfilter_daily = 0x7f120962;
  public static final int imgfilter_film = 0x7f120963;
  public static final int imgfilter_nature = 0x7f120964;
  /**
   * imgfilters_ffxOriginal follows imgfilter_nature because after "imgfilter" the underscore sorts
   * below 's'. ffxOriginal precedes ffxPunch because 'O' precedes 'P', and ffxPunch precedes food
   * because "ff" sorts below "fo".
   */
  public static final int imgfilters_ffxOriginal = 0x7f120965;
  public static final int imgfilters_ffxPunch = 0x7f120966;
  public static final int imgfilters_food = 0x7f120967;
  public static final int imgfilters_temperature = 0x7f120968;
  public static final int imgprocs_app_name = 0x7f120969;
  /**
   * The imgprocs_crop names with digits sort as text, not by ratio. crop169 sits between crop12
   * and crop21 because '2' precedes '6' at the second digit, and crop916 follows crop75 at
   * 0x7f120974.
   */
  public static final int imgprocs_crop12 = 0x7f12096a;
  public static final int imgprocs_crop169 = 0x7f12096b;
  public static final int imgprocs_crop21 = 0x7f12096c;
  public static final int imgprocs_crop23 = 0x7f12096d;
  public static final int imgprocs_crop32 = 0x7f12096e;
  public static final int imgprocs_crop34 = 0x7f12096f;
  public static final int imgprocs_crop43 = 0x7f120970;
  public static final int imgprocs_crop45 = 0x7f120971;
  public static final int imgprocs_crop54 = 0x7f120972;
  public static final int imgprocs_crop75 = 0x7f120973;
  public static final int imgprocs_crop916 = 0x7f120974;
  /**
   * The capitalized crop names come after every digit name, at 0x7f120975 to 0x7f12097a, because
   * capitals sort above digits. cropLabel precedes cropLandscape because 'b' precedes 'n'.
   */
  public static final int imgprocs_cropDin = 0x7f120975;
  public static final int imgprocs_cropFree = 0x7f120976;
  public static final int imgprocs_cropLabel = 0x7f120977;
  public static final int imgprocs_cropLandscape = 0x7f120978;
  public static final int imgprocs_cropOrigin = 0x7f120979;
  public static final int imgprocs_cropSquare = 0x7f12097a;
  public static final int input_name_dialog_message_name_exists = 0x7f12097b;
  public static final int install_now = 0x7f12097c;
  public static final int intl_function_name_filmstrip = 0x7f12097d;
  public static final int intl_function_name_poster = 0x7f12097e;
  public static final int item_view_role_description = 0x7f12097f;
  public static final int key_aspect_ratio = 0x7f120980;
  public static final int key_eraser_eraser = 0x7f120981;
  public static final int layout_text = 0x7f120982;
  public static final int loop_audio = 0x7f120983;
  /**
   * The m3_ names sort ahead of main_gridmode because '3' sorts below 'a'. Within
   * m3_sys_motion_easing_, emphasized is the prefix of its accelerate, decelerate and path_data
   * forms, so it takes 0x7f120988 and they follow.
   */
  public static final int m3_ref_typeface_brand_medium = 0x7f120984;
  public static final int m3_ref_typeface_brand_regular = 0x7f120985;
  public static final int m3_ref_typeface_plain_medium = 0x7f120986;
  public static final int m3_ref_typeface_plain_regular = 0x7f120987;
  public static final int m3_sys_motion_easing_emphasized = 0x7f120988;
  public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f120989;
  public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f12098a;
  public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f12098b;
  public static final int m3_sys_motion_easing_legacy = 0x7f12098c;
  public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f12098d;
  public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f12098e;
  public static final int m3_sys_motion_easing_linear = 0x7f12098f;
  public static final int m3_sys_motion_easing_standard = 0x7f120990;
  public static final int m3_sys_motion_easing_standard_accelerate = 0x7f120991;
  public static final int m3_sys_motion_easing_standard_decelerate = 0x7f120992;
  public static final int main_gridmode = 0x7f120993;
  /**
   * material_ names follow main_gridmode because "mai" sorts below "mat". The separate
   * material_motion_easing_ run stays apart from the m3_ easing names because their prefixes
   * differ from the first characters on.
   */
  public static final int material_clock_display_divider = 0x7f120994;
  public static final int material_clock_toggle_content_description = 0x7f120995;
  public static final int material_hour_24h_suffix = 0x7f120996;
  public static final int material_hour_selection = 0x7f120997;
  public static final int material_hour_suffix = 0x7f120998;
  public static final int material_minute_selection = 0x7f120999;
  public static final int material_minute_suffix = 0x7f12099a;
  public static final int material_motion_easing_accelerated = 0x7f12099b;
  public static final int material_motion_easing_decelerated = 0x7f12099c;
  public static final int material_motion_easing_emphasized = 0x7f12099d;
  public static final int material_motion_easing_linear = 0x7f12099e;
  public static final int material_motion_easing_standard = 0x7f12099f;
  public static final int material_slider_range_end = 0x7f1209a0;
  public static final int material_slider_range_start = 0x7f1209a1;
  public static final int material_slider_value = 0x7f1209a2;
  public static final int material_timepicker_am = 0x7f1209a3;
  public static final int material_timepicker_clock_mode_description = 0x7f1209a4;
  public static final int material_timepicker_hour = 0x7f1209a5;
  public static final int material_timepicker_minute = 0x7f1209a6;
  public static final int material_timepicker_pm = 0x7f1209a7;
  public static final int material_timepicker_select_time = 0x7f1209a8;
  public static final int material_timepicker_text_input_mode_description = 0x7f1209a9;
  public static final int meme_layout_text = 0x7f1209aa;
  public static final int menu_detail_save_to_gallery = 0x7f1209ab;
  public static final int mr_user_route_category_name = 0x7f1209ac;
  /**
   * The mtrl_ names follow mr_user_route_category_name because "mr" sorts below "mt". The checkbox
   * button icon_path_ names precede the plain path_ names because 'i' sorts below 'p'.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1209ad;
  public static final int mtrl_checkbox_button_icon_path_checked = 0x7f1209ae;
  public static final int mtrl_checkbox_button_icon_path_group_name = 0x7f1209af;
  public static final int mtrl_checkbox_button_icon_path_indeterminate = 0x7f1209b0;
  public static final int mtrl_checkbox_button_icon_path_name = 0x7f1209b1;
  public static final int mtrl_checkbox_button_path_checked = 0x7f1209b2;
  public static final int mtrl_checkbox_button_path_group_name = 0x7f1209b3;
  public static final int mtrl_checkbox_button_path_name = 0x7f1209b4;
  public static final int mtrl_checkbox_button_path_unchecked = 0x7f1209b5;
  public static final int mtrl_checkbox_state_description_checked = 0x7f1209b6;
  public static final int mtrl_checkbox_state_description_indeterminate = 0x7f1209b7;
  public static final int mtrl_checkbox_state_description_unchecked = 0x7f1209b8;
  public static final int mtrl_chip_close_icon_content_description = 0x7f1209b9;
  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1209ba;
  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1209bb;
  /**
   * mtrl_picker_a11y_next_month and mtrl_picker_a11y_prev_month come first among the mtrl_picker_
   * names because after "a" the digit '1' sorts below the 'n' of announce.
   */
  public static final int mtrl_picker_a11y_next_month = 0x7f1209bc;
  public static final int mtrl_picker_a11y_prev_month = 0x7f1209bd;
  public static final int mtrl_picker_announce_current_range_selection = 0x7f1209be;
  public static final int mtrl_picker_announce_current_selection = 0x7f1209bf;
  public static final int mtrl_picker_announce_current_selection_none = 0x7f1209c0;
  public static final int mtrl_picker_cancel = 0x7f1209c1;
  public static final int mtrl_picker_confirm = 0x7f1209c2;
  public static final int mtrl_picker_date_header_selected = 0x7f1209c3;
  public static final int mtrl_picker_date_header_title = 0x7f1209c4;
  public static final int mtrl_picker_date_header_unselected = 0x7f1209c5;
  public static final int mtrl_picker_day_of_week_column_header = 0x7f1209c6;
  public static final int mtrl_picker_end_date_description = 0x7f1209c7;
  public static final int mtrl_picker_invalid_format = 0x7f1209c8;
  public static final int mtrl_picker_invalid_format_example = 0x7f1209c9;
  public static final int mtrl_picker_invalid_format_use = 0x7f1209ca;
  public static final int mtrl_picker_invalid_range = 0x7f1209cb;
  public static final int mtrl_picker_navigate_to_current_year_description = 0x7f1209cc;
  public static final int mtrl_picker_navigate_to_year_description = 0x7f1209cd;
  public static final int mtrl_picker_out_of_range = 0x7f1209ce;
  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1209cf;
  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1209d0;
  public static final int mtrl_picker_range_header_selected = 0x7f1209d1;
  public static final int mtrl_picker_range_header_title = 0x7f1209d2;
  public static final int mtrl_picker_range_header_unselected = 0x7f1209d3;
  public static final int mtrl_picker_save = 0x7f1209d4;
  public static final int mtrl_picker_start_date_description = 0x7f1209d5;
  public static final int mtrl_picker_text_input_date_hint = 0x7f1209d6;
  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1209d7;
  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1209d8;
  public static final int mtrl_picker_text_input_day_abbr = 0x7f1209d9;
  public static final int mtrl_picker_text_input_month_abbr = 0x7f1209da;
  public static final int mtrl_picker_text_input_year_abbr = 0x7f1209db;
  public static final int mtrl_picker_today_description = 0x7f1209dc;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1209dd;
  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1209de;
  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1209df;
  public static final int mtrl_picker_toggle_to_year_selection = 0x7f1209e0;
  /**
   * mtrl_switch_thumb_ names follow spelling: group_name, then path_checked, morphing, name,
   * pressed and unchecked. The mtrl_switch_track_ names come after them because "th" sorts below
   * "tr".
   */
  public static final int mtrl_switch_thumb_group_name = 0x7f1209e1;
  public static final int mtrl_switch_thumb_path_checked = 0x7f1209e2;
  public static final int mtrl_switch_thumb_path_morphing = 0x7f1209e3;
  public static final int mtrl_switch_thumb_path_name = 0x7f1209e4;
  public static final int mtrl_switch_thumb_path_pressed = 0x7f1209e5;
  public static final int mtrl_switch_thumb_path_unchecked = 0x7f1209e6;
  public static final int mtrl_switch_track_decoration_path = 0x7f1209e7;
  public static final int mtrl_switch_track_path = 0x7f1209e8;
  public static final int mtrl_timepicker_cancel = 0x7f1209e9;
  public static final int mtrl_timepicker_confirm = 0x7f1209ea;
  public static final int music_eq_edit_tags = 0x7f1209eb;
  public static final int music_eq_shuffle = 0x7f1209ec;
  public static final int my_coins = 0x7f1209ed;
  public static final int native_body = 0x7f1209ee;
  public static final int native_headline = 0x7f1209ef;
  public static final int native_media_view = 0x7f1209f0;
  public static final int nav_app_bar_navigate_up_description = 0x7f1209f1;
  public static final int nav_app_bar_open_drawer_description = 0x7f1209f2;
  public static final int not_set = 0x7f1209f3;
  /**
   * notification_app_name_settings precedes the notifications_permission_ names because after
   * "notification" the underscore sorts below 's'.
   */
  public static final int notification_app_name_settings = 0x7f1209f4;
  public static final int notifications_permission_confirm = 0x7f1209f5;
  public static final int notifications_permission_decline = 0x7f1209f6;
  public static final int notifications_permission_title = 0x7f1209f7;
  /**
   * The offline_notification_ names precede the offline_opt_in_ names because 'n' sorts below 'o'.
   * offline_opt_in_confirm is the prefix of offline_opt_in_confirmation, which therefore takes the
   * next value, 0x7f1209fb.
   */
  public static final int offline_notification_text = 0x7f1209f8;
  public static final int offline_notification_title = 0x7f1209f9;
  public static final int offline_opt_in_confirm = 0x7f1209fa;
  public static final int offline_opt_in_confirmation = 0x7f1209fb;
  public static final int offline_opt_in_decline = 0x7f1209fc;
  public static final int offline_opt_in_message = 0x7f1209fd;
  public static final int offline_opt_in_title = 0x7f1209fe;
  public static final int ok = 0x7f1209ff;
  /**
   * The other_project_ names group by their next part: music_eq_ names, then photos_ names, then
   * swap_order_hint, at 0x7f120a00 to 0x7f120a06.
   */
  public static final int other_project_music_eq_lbl_alert_input_album_name = 0x7f120a00;
  public static final int other_project_music_eq_selected_s = 0x7f120a01;
  public static final int other_project_photos_allphotos_data_all_photos = 0x7f120a02;
  public static final int other_project_photos_selection_cabmode_menu_move_photos_to_trash = 0x7f120a03;
  public static final int other_project_photos_selection_cabmode_menu_restore_photo = 0x7f120a04;
  public static final int other_project_photos_trash_ui_trash_info = 0x7f120a05;
  public static final int other_project_swap_order_hint = 0x7f120a06;
  /**
   * password_toggle_content_description precedes the path_password_ names because "pas" sorts
   * below "pat". path_password_eye is the prefix of its two mask forms and so comes first.
   */
  public static final int password_toggle_content_description = 0x7f120a07;
  public static final int path_password_eye = 0x7f120a08;
  public static final int path_password_eye_mask_strike_through = 0x7f120a09;
  public static final int path_password_eye_mask_visible = 0x7f120a0a;
  public static final int path_password_strike_through = 0x7f120a0b;
  public static final int permission_camera = 0x7f120a0c;
  public static final int permission_camera_description = 0x7f120a0d;
  public static final int permission_camera_hint = 0x7f120a0e;
  public static final int permission_give_access = 0x7f120a0f;
  public static final int permission_location = 0x7f120a10;
  public static final int permission_location_description = 0x7f120a11;
  public static final int permission_microphone = 0x7f120a12;
  public static final int permission_microphone_description = 0x7f120a13;
  public static final int permission_need_camera = 0x7f120a14;
  public static final int permission_recorder_hint = 0x7f120a15;
  public static final int permission_request_title = 0x7f120a16;
  public static final int permission_request_to_settings_title = 0x7f120a17;
  public static final int permission_storage = 0x7f120a18;
  public static final int permission_storage_description = 0x7f120a19;
  public static final int permission_storage_hint = 0x7f120a1a;
  /**
   * permission_tip precedes permission_tips1 and permission_tips2 as their prefix, which gives the
   * three names 0x7f120a1b to 0x7f120a1d.
   */
  public static final int permission_tip = 0x7f120a1b;
  public static final int permission_tips1 = 0x7f120a1c;
  public static final int permission_tips2 = 0x7f120a1d;
  /**
   * photo_image_clutter_free precedes every photos_ name because after "photo" the underscore
   * sorts below 's'.
   */
  public static final int photo_image_clutter_free = 0x7f120a1e;
  public static final int photos_assistant_cardui_tips_header = 0x7f120a1f;
  public static final int photos_localmedia_ui_signed_out_empty_state_title = 0x7f120a20;
  public static final int photos_photoeditor_commonui_leave_editing_cancel = 0x7f120a21;
  public static final int photos_photoeditor_markup_impl_a11y_pen_button = 0x7f120a22;
  public static final int photos_photofragment_components_photobar_action_restore_from_trash = 0x7f120a23;
  public static final int photos_restore_notification_title_download_in_progress = 0x7f120a24;
  public static final int photos_selection_cabmode_menue_copy_to_folder = 0x7f120a25;
  public static final int photos_selection_cabmode_menue_move_to_folder = 0x7f120a26;
  public static final int pin_have_password_title = 0x7f120a27;
  public static final int popular_apps = 0x7f120a28;
  public static final int popupmenu_rate = 0x7f120a29;
  public static final int portrait = 0x7f120a2a;
  /**
   * The pref_camera2_ names precede the pref_camera_ names because '2' (0x32) sorts below '_'
   * (0x5f).
   */
  public static final int pref_camera2_makeup_title = 0x7f120a2b;
  public static final int pref_camera2_saturation_level_title = 0x7f120a2c;
  public static final int pref_camera_coloreffect_entry_emboss = 0x7f120a2d;
  public static final int pref_camera_coloreffect_entry_mono = 0x7f120a2e;
  public static final int pref_camera_coloreffect_entry_sketch = 0x7f120a2f;
  public static final int pref_camera_tsmakeup_level_clean = 0x7f120a30;
  public static final int pref_camera_tsmakeup_level_whiten = 0x7f120a31;
  public static final int preference_copied = 0x7f120a32;
  /**
   * project_id precedes the promotion_ names because "proj" sorts below "prom". The
   * promotion_game_ names come before the promotion_term_of_service_ names, and promotion_tips is
   * last because "ti" sorts above "te".
   */
  public static final int project_id = 0x7f120a33;
  public static final int promotion_game_game_center = 0x7f120a34;
  public static final int promotion_game_game_desc = 0x7f120a35;
  public static final int promotion_game_online_game_center = 0x7f120a36;
  public static final int promotion_term_of_service_permission = 0x7f120a37;
  public static final int promotion_term_of_service_privacy_policy = 0x7f120a38;
  public static final int promotion_tips = 0x7f120a39;
  public static final int qr_bar_code_et_input_hint = 0x7f120a3a;
  public static final int rate_and_exit = 0x7f120a3b;
  /**
   * rate_for_us here (0x7f120a3c) and co_rate_for_us (0x7f12031c) are different constants, because
   * their full names differ. The same is true of restart and co_restart, so each lookup must name
   * the one it means.
   */
  public static final int rate_for_us = 0x7f120a3c;
  public static final int rate_hint = 0x7f120a3d;
  public static final int rate_install = 0x7f120a3e;
  public static final int rate_submitted = 0x7f120a3f;
  public static final int remove_action = 0x7f120a40;
  public static final int remove_ads_success = 0x7f120a41;
  /**
   * remove_ads_success precedes remove_ads_tip1 because 's' sorts below 't'. The three tip names
   * then take 0x7f120a42 to 0x7f120a44 in numeric order, which holds only while their suffixes
   * stay single digits.
   */
  public static final int remove_ads_tip1 = 0x7f120a42;
  public static final int remove_ads_tip2 = 0x7f120a43;
  public static final int remove_ads_tip3 = 0x7f120a44;
  public static final int replace = 0x7f120a45;
  public static final int reset_pin_success = 0x7f120a46;
  public static final int restart = 0x7f120a47;
  public static final int retrieve_pin_code = 0x7f120a48;
  public static final int s1 = 0x7f120a49;
  public static final int s2 = 0x7f120a4a;
  public static final int s3 = 0x7f120a4b;
  public static final int s4 = 0x7f120a4c;
  public static final int s5 = 0x7f120a4d;
  public static final int s6 = 0x7f120a4e;
  public static final int s7 = 0x7f120a4f;
  /**
   * save_failed and save_succeed precede saving and saving_image because "save" sorts below
   * "savi". saving is the prefix of saving_image and so comes first.
   */
  public static final int save_failed = 0x7f120a50;
  public static final int save_succeed = 0x7f120a51;
  public static final int saving = 0x7f120a52;
  public static final int saving_image = 0x7f120a53;
  public static final int search_city_hint = 0x7f120a54;
  public static final int search_item_count = 0x7f120a55;
  public static final int search_menu_title = 0x7f120a56;
  /**
   * searchbar_scrolling_view_behavior follows search_menu_title because after "search" the
   * underscore sorts below 'b'. The searchview_ names follow it because 'b' precedes 'v'.
   */
  public static final int searchbar_scrolling_view_behavior = 0x7f120a57;
  public static final int searchview_clear_text_content_description = 0x7f120a58;
  public static final int searchview_navigation_content_description = 0x7f120a59;
  public static final int select_album_pin = 0x7f120a5a;
  public static final int select_album_unpin = 0x7f120a5b;
  public static final int server_cancel = 0x7f120a5c;
  public static final int set_pin_code = 0x7f120a5d;
  /**
   * The set_secret_ names follow spelling: the answer_ names, then pin_tips, question_input_hint,
   * the two security_ names, and finally set_secret_tips, at 0x7f120a5e to 0x7f120a65.
   */
  public static final int set_secret_answer_confirm_input_hint = 0x7f120a5e;
  public static final int set_secret_answer_inconsistent_tip = 0x7f120a5f;
  public static final int set_secret_answer_input_hint = 0x7f120a60;
  public static final int set_secret_pin_tips = 0x7f120a61;
  public static final int set_secret_question_input_hint = 0x7f120a62;
  public static final int set_secret_security_answer = 0x7f120a63;
  public static final int set_secret_security_question = 0x7f120a64;
  public static final int set_secret_tips = 0x7f120a65;
  public static final int shadow_recovery = 0x7f120a66;
  public static final int side_sheet_accessibility_pane_title = 0x7f120a67;
  public static final int side_sheet_behavior = 0x7f120a68;
  /**
   * The simple_gallery_ names sort by suffix: favorites, file_operations,
   * filename_cannot_be_empty, move, moving_success, no_editor_found, recycle_bin. file_operations
   * precedes filename_ because '_' sorts below 'n'.
   */
  public static final int simple_gallery_favorites = 0x7f120a69;
  public static final int simple_gallery_file_operations = 0x7f120a6a;
  public static final int simple_gallery_filename_cannot_be_empty = 0x7f120a6b;
  public static final int simple_gallery_move = 0x7f120a6c;
  public static final int simple_gallery_moving_success = 0x7f120a6d;
  public static final int simple_gallery_no_editor_found = 0x7f120a6e;
  public static final int simple_gallery_recycle_bin = 0x7f120a6f;
  public static final int slideshow_dream_name = 0x7f120a70;
  public static final int smoother = 0x7f120a71;
  public static final int sns_set_work_private = 0x7f120a72;
  public static final int status_bar_notification_info_overflow = 0x7f120a73;
  /**
   * sticker_shop is the prefix of every sticker_shop_ name and sorts first among them.
   * sticker_text follows sticker_shop_word_graffiti because "sh" sorts below "te".
   */
  public static final int sticker_detail_free_download = 0x7f120a74;
  public static final int sticker_detail_introduction = 0x7f120a75;
  public static final int sticker_download_completed = 0x7f120a76;
  public static final int sticker_network_tips = 0x7f120a77;
  public static final int sticker_shop = 0x7f120a78;
  public static final int sticker_shop_beat_beast = 0x7f120a79;
  public static final int sticker_shop_cartoon_border = 0x7f120a7a;
  public static final int sticker_shop_children_park = 0x7f120a7b;
  public static final int sticker_shop_cute_funny = 0x7f120a7c;
  public static final int sticker_shop_face_decoration = 0x7f120a7d;
  public static final int sticker_shop_fitness_stickers = 0x7f120a7e;
  public static final int sticker_shop_garland_girl = 0x7f120a7f;
  public static final int sticker_shop_hipsters = 0x7f120a80;
  public static final int sticker_shop_is_apply = 0x7f120a81;
  public static final int sticker_shop_neon_heart = 0x7f120a82;
  public static final int sticker_shop_read_failed = 0x7f120a83;
  public static final int sticker_shop_trick_gesture = 0x7f120a84;
  public static final int sticker_shop_update_tips = 0x7f120a85;
  public static final int sticker_shop_various_shapes = 0x7f120a86;
  public static final int sticker_shop_word_graffiti = 0x7f120a87;
  public static final int sticker_text = 0x7f120a88;
  /**
   * store_background, suggestion, summary_collapsed_preference_list, sure_exit and swap_text
   * follow "st", then "su", then "sw". Within "su" they go "sug", "sum", "sur".
   */
  public static final int store_background = 0x7f120a89;
  public static final int suggestion = 0x7f120a8a;
  public static final int summary_collapsed_preference_list = 0x7f120a8b;
  public static final int sure_exit = 0x7f120a8c;
  public static final int swap_text = 0x7f120a8d;
  public static final int terms_of_service_link = 0x7f120a8e;
  public static final int text_tsmakeup_beautify_toast = 0x7f120a8f;
  public static final int toast_limit_decos = 0x7f120a90;
  public static final int unlock_success = 0x7f120a91;
  public static final int unlock_tip1 = 0x7f120a92;
  public static final int unlock_tip2 = 0x7f120a93;
  /**
   * up_to_date precedes update_tip because after "up" the underscore sorts below 'd'.
   */
  public static final int up_to_date = 0x7f120a94;
  public static final int update_tip = 0x7f120a95;
  /**
   * The v7_preference_ names precede vertical because '7' sorts below 'e'. off precedes on at
   * 0x7f120a96 and 0x7f120a97.
   */
  public static final int v7_preference_off = 0x7f120a96;
  public static final int v7_preference_on = 0x7f120a97;
  public static final int vertical = 0x7f120a98;
  /**
   * vibrance precedes the video_ names because "vib" sorts below "vid". video_editor_ names come
   * before video_is_loading because 'e' precedes 'i', and vignette follows all of them because
   * "vid" precedes "vig".
   */
  public static final int vibrance = 0x7f120a99;
  public static final int video_editor_import_video_failed_content = 0x7f120a9a;
  public static final int video_editor_setting_addtags_title = 0x7f120a9b;
  public static final int video_is_loading = 0x7f120a9c;
  public static final int vignette = 0x7f120a9d;
  /**
   * The water_mark_ names precede watermark_label_prefix because after "water" the underscore
   * sorts below 'm'.
   */
  public static final int water_mark_count_over = 0x7f120a9e;
  public static final int water_mark_enter_address = 0x7f120a9f;
  public static final int water_mark_title = 0x7f120aa0;
  public static final int watermark_label_prefix = 0x7f120aa1;
  public static final int whiten = 0x7f120aa2;
  public static final int width = 0x7f120aa3;
  /**
   * zoom_in, zoom_out and zoom_r sort by the letters after "zoom_" ('i', 'o', 'r'), so zoom_r
   * takes the highest value in the class, 0x7f120aa6.
   */
  public static final int zoom_in = 0x7f120aa4;
  public static final int zoom_out = 0x7f120aa5;
  public static final int zoom_r = 0x7f120aa6;
}
