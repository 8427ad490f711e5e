package fenvaro.lib.weather.weather_data_api.bean.top_city;

/**
 * One entry of res/raw/top_city_list, as Gson reads it (the field names are the JSON keys).
 */
public class _JsonLocalTopCityBean {
    public String a1_cityKey;
    public String a2_cityLocalizedName;
    public String a3_cityEnglishName;
    public String countryId;
    public String countryLocalizedName;
    public String countryEnglishName;
    public String regionLocalizedName;
    public String adminLocalizedName;
    public String adminEnglishName;
}
