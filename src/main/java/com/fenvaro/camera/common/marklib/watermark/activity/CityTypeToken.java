/*
 * Gives Gson the full generic type, ArrayList of _JsonLocalTopCityBean, so the top-city JSON array
 * parses into beans of that class.
 */
package com.fenvaro.camera.common.marklib.watermark.activity;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.bean.top_city._JsonLocalTopCityBean;

import java.util.ArrayList;

class CityTypeToken  extends TypeToken<ArrayList<_JsonLocalTopCityBean>> {
}
