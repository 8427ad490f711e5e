package com.fenvaro.photos.collage;

// Generated string resource identifiers.
public final class R$string {

	/**
	 * Each value is a compile-time constant, so javac copies the number into every class that
	 * reads it. If a value here changes, callers compiled against the old class keep the old
	 * number until they are rebuilt.
	 */
	public final static int cgallery_slide_show_select_toast = 2131886437;
	/**
	 * Each entry is exactly one more than the one before it. The ID order matches the name order,
	 * so adding or removing a name in the middle shifts the value of every later constant by one.
	 */
	public final static int cgallery_slide_show_time_interval = 2131886438;
	public final static int cgallery_tips_more_permissions = 2131886439;
	public final static int cgallery_toast_move_same_album = 2131886440;
	public final static int cgallery_toast_noVideoEditor = 2131886441;
	public final static int cgallery_unknown = 2131886442;
	public final static int cgallery_video_edit_picker_photo = 2131886443;
	public final static int cgallery_video_edit_picker_video = 2131886444;
	/**
	 * The ordering and the +1 step carry on across the change from the cgallery_ prefix to this
	 * one. Only the type byte and the running entry index are shared, so the prefix has no effect
	 * on the number.
	 */
	public final static int character_counter_content_description = 2131886445;
	public final static int character_counter_overflowed_content_description = 2131886446;
	public final static int character_counter_pattern = 2131886447;
	public final static int clear_text_end_icon_content_description = 2131886448;
	public final static int cloud_share_private = 2131886449;
	public final static int cloud_tag_hot = 2131886450;
	/**
	 * Names are case-sensitive identifiers, and a digit after the underscore sorts before letters.
	 * That is why co_10_days, co_10d_forecast and co_12 come before co_about.
	 */
	public final static int co_10_days = 2131886451;
	public final static int co_10d_forecast = 2131886452;
	/**
	 * co_12 and co_24 are separate entries from co_12_hours and co_24_hours, each with its own ID.
	 * The shorter name sorts first because it is a prefix of the longer one.
	 */
	public final static int co_12 = 2131886453;
	public final static int co_12_hours = 2131886454;
	public final static int co_15d_forecast = 2131886455;
	public final static int co_24 = 2131886456;
	public final static int co_24_hours = 2131886457;
	public final static int co_24_hours_forecast = 2131886458;
	public final static int co_25d_style = 2131886459;
	public final static int co_3_days_free_trial = 2131886460;
	public final static int co_48_hours = 2131886461;
	public final static int co_6_days = 2131886462;
	public final static int co_72_hours = 2131886463;
	public final static int co_about = 2131886464;
	public final static int co_add_city = 2131886465;
	public final static int co_add_to_apply = 2131886466;
	public final static int co_add_to_home_screen = 2131886467;
	public final static int co_add_wg_step1 = 2131886468;
	public final static int co_add_wg_step2 = 2131886469;
	public final static int co_add_wg_step3 = 2131886470;
	public final static int co_add_wg_step4 = 2131886471;
	public final static int co_after_days = 2131886472;
	public final static int co_after_hours = 2131886473;
	public final static int co_ago_days = 2131886474;
	public final static int co_ago_hours = 2131886475;
	public final static int co_agree_privacy = 2131886476;
	public final static int co_air_detail_good = 2131886477;
	public final static int co_air_detail_hazardous = 2131886478;
	public final static int co_air_detail_moderate = 2131886479;
	public final static int co_air_detail_unhealthy = 2131886480;
	public final static int co_air_detail_unhealthy_to_sensitive_people = 2131886481;
	public final static int co_air_detail_very_unhealthy = 2131886482;
	public final static int co_air_general = 2131886483;
	public final static int co_air_good = 2131886484;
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
	/**
	 * Uppercase letters sort before lowercase ones here, so co_horoscope_Career_Horoscope through
	 * co_horoscope_Wealth_Horoscope come before co_horoscope_color_apricot. The same rule puts the
	 * capitalised co_moon_ and co_platinum_ names ahead of their lowercase neighbours.
	 */
	public final static int co_horoscope_Career_Horoscope = 2131886631;
	public final static int co_horoscope_General_Horoscope = 2131886632;
	public final static int co_horoscope_Health_Horoscope = 2131886633;
	public final static int co_horoscope_Love_Horoscope = 2131886634;
	public final static int co_horoscope_Lucky_Color = 2131886635;
	public final static int co_horoscope_Lucky_Item = 2131886636;
	public final static int co_horoscope_Lucky_Number = 2131886637;
	public final static int co_horoscope_Wealth_Horoscope = 2131886638;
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
	public final static int co_horoscope_fortune_Bad = 2131886653;
	public final static int co_horoscope_fortune_Fair = 2131886654;
	public final static int co_horoscope_fortune_Great = 2131886655;
	public final static int co_horoscope_fortune_Lucky = 2131886656;
	public final static int co_horoscope_fortune_Normal = 2131886657;
	public final static int co_horoscope_match_sign = 2131886658;
	public final static int co_horoscope_ranking_list = 2131886659;
	/**
	 * The sign names keep the capitalisation and spelling they have in the identifier, such as
	 * co_horoscope_sign_Capricornus. Code that builds these names from other text must match them
	 * exactly.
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
	public final static int co_level_five = 2131886703;
	public final static int co_level_four = 2131886704;
	public final static int co_level_one = 2131886705;
	public final static int co_level_three = 2131886706;
	public final static int co_level_two = 2131886707;
	public final static int co_light = 2131886708;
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
	 * co_moon_AzimuthAngle through co_moon_VerticalAngle sort ahead of co_moon_phase because of
	 * uppercase-first ordering. The phase entries then follow in plain alphabetical order, not in
	 * the order of the lunar cycle.
	 */
	public final static int co_moon_AzimuthAngle = 2131886734;
	public final static int co_moon_Distance = 2131886735;
	public final static int co_moon_Luminance = 2131886736;
	public final static int co_moon_Moonage = 2131886737;
	public final static int co_moon_ObservingIndex = 2131886738;
	public final static int co_moon_VerticalAngle = 2131886739;
	public final static int co_moon_phase = 2131886740;
	public final static int co_moon_phase_1st_quarter = 2131886741;
	public final static int co_moon_phase_full_moon = 2131886742;
	public final static int co_moon_phase_last_quarter = 2131886743;
	public final static int co_moon_phase_new_moon = 2131886744;
	public final static int co_moon_phase_waning_crescent = 2131886745;
	public final static int co_moon_phase_waning_gibbous = 2131886746;
	public final static int co_moon_phase_waxing_crescent = 2131886747;
	public final static int co_moon_phase_waxing_gibbous = 2131886748;
	public final static int co_moonfall = 2131886749;
	public final static int co_moonrise = 2131886750;
	public final static int co_moonrise_moonset = 2131886751;
	public final static int co_moonset = 2131886752;
	public final static int co_more = 2131886753;
	public final static int co_more_apps = 2131886754;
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
	 * The numbered suffixes _1 to _4 are separate IDs. Each one needs its own constant reference,
	 * because an index cannot be added to a base ID to reach the next name unless the names stay
	 * consecutive.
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
	 * The co_photographic_ names mix case inside the identifier, for example
	 * CapturePreciousMoments. Their position among the co_p entries comes from character order,
	 * not from word meaning.
	 */
	public final static int co_photographic_CapturePreciousMoments = 2131886817;
	public final static int co_photographic_Evening = 2131886818;
	public final static int co_photographic_Morning = 2131886819;
	public final static int co_photographic_PerfectPhotographicLight = 2131886820;
	public final static int co_pick_city = 2131886821;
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
	public final static int co_pm_10_sub_title = 2131886835;
	public final static int co_pm_25_sub_title = 2131886836;
	public final static int co_popular_cities = 2131886837;
	public final static int co_post_delete_tv_d = 2131886838;
	public final static int co_post_delete_tv_s = 2131886839;
	public final static int co_precipitation = 2131886840;
	/**
	 * The identifier must be used exactly as written. A reference to any other spelling fails to
	 * compile, because no such constant exists in this class.
	 */
	public final static int co_precipitation_probavility = 2131886841;
	public final static int co_precipitation_unit = 2131886842;
	public final static int co_premium_free_trial = 2131886843;
	public final static int co_premium_subscribe_to_premium = 2131886844;
	public final static int co_premium_unlock_datasource = 2131886845;
	public final static int co_premium_unlock_earthquake = 2131886846;
	public final static int co_premium_unlock_features = 2131886847;
	/**
	 * This is the last entry shown: 2131886848 is 0x7F120300, entry 768. Counting from 357, this
	 * range holds 412 consecutive IDs and none are repeated, so each name maps to a single
	 * resource.
	 */
	public final static int co_premium_unlock_radar = 2131886848;

}
