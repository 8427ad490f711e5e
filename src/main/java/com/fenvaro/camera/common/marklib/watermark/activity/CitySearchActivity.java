/*
 * Lets the user pick a city and hands it back to the calling screen as the activity result. On
 * each resume, the search box is cleared and a list of top cities is shown. That list is parsed
 * once from a bundled JSON resource, cached in a static map, and headed by the caller's current
 * address when one is passed in. Pressing OK runs two searches for the typed text on a shared
 * executor. The results are merged with top-city hits first, and the list's adapter is swapped on
 * the UI thread. Tapping a row returns its city, admin and country names and finishes the
 * activity.
 */
package com.fenvaro.camera.common.marklib.watermark.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import city.CityInfo;

import collage.photocollage.editor.collagemaker.R;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import concurrent.TaskExecutor;

import fenvaro.lib.weather.weather_data_api.bean.top_city._JsonLocalTopCityBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import logging.LogConfig;

import search.CitySearchTask;
import search.TopCitySearchTask;

public class CitySearchActivity extends AppCompatActivity implements View.OnClickListener {
    public InputMethodManager inputMethodManager;
    /**
     * Raw list of the rows given to the adapter in onResume; search results replace the adapter
     * but leave this field as it was.
     */
    public ArrayList cities;
    public RecyclerView cityList;
    public AppCompatEditText searchInput;

    /**
     * Shared by every instance of the activity, it holds the parsed top-city list under the single
     * key "TopCityList". Each read and write in loadTopCities locks on the map itself.
     */
    public static final HashMap<String, ArrayList<CityInfo>> topCityCache = new HashMap<>();
    /**
     * One executor for all instances, so searches from successive visits go to the same service.
     */
    public static final TaskExecutor searchExecutor = new TaskExecutor("SearchCities");

    public final class CityViewHolder extends RecyclerView.ViewHolder {
        /**
         * The adapter's own list, so a click listener reads its row from the same list the row was
         * bound from.
         */
        public List<CityInfo> cities;
        public AppCompatTextView cityNameText;
        public ImageView locationIcon;
        public View itemView;
        public CityViewHolder(View view, List<CityInfo> cities) {
            super(view);
            this.cities = cities;
            this.itemView = view;
            cityNameText = (AppCompatTextView) view.findViewById(R.id.city_name);
            locationIcon  = (ImageView) view.findViewById(R.id.location_icon);
        }
    }

    public final class CityClickListener implements View.OnClickListener {
        public final CityViewHolder holder;
        /**
         * Adapter position captured at bind time; the row is looked up again by it when clicked.
         */
        public final int position;

        public CityClickListener(CityViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            String CITY_NAME = "city_name";
            intent.putExtra(CITY_NAME, holder.cities.get(position).name);
            intent.putExtra("admin_name", holder.cities.get(position).adminName);
            intent.putExtra("country_name", holder.cities.get(position).countryName);
            // The caller gets the three names as extras under this result code, and the keyboard
            // is hidden before the activity finishes.
            CitySearchActivity.this.setResult(77826, intent);
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            CitySearchActivity.this.finish();
        }
    }

    /**
     * Returns a code for the first of the device's preferred locales that has a supported one. It
     * tries the language-country pair first, lowercased, and then the bare language. For example,
     * a list of ga-IE then pt-BR skips ga-IE, since neither ga-ie nor ga is listed, and returns
     * pt-br. A single fr-CA gives fr. Null locales are skipped, and en is returned when nothing
     * matches.
     */
    public final String getDeviceLanguage() {
        LocaleList locales;
        List<Locale> localeList = new ArrayList<>();
        // API 24 added the full preference list; older versions expose only one locale.
        if (Build.VERSION.SDK_INT >= 24) {
            locales = getResources().getConfiguration().getLocales();
            for (int i = 0; i < locales.size(); i++) {
                localeList.add(locales.get(i));
            }
        } else {
            localeList.add(getResources().getConfiguration().locale);
        }

        for (Locale index : localeList) {
            if (index == null) {
                continue;
            }
            String language = index.getLanguage() + "-" + index.getCountry();
            switch (language) {
                case "sr-ME":
                case "en-NG":
                case "ru-UA":
                    language = language.toLowerCase();
                    return language;
                case "en-IN":
                case "es-AR":
                case "pt-BR":
                case "en-PK":
                case "en-PH":
                case "es-MX":
                case "ur-PK":
                case "ur-IN":
                case "zh-HK":
                case "zh-TW":
                    language = language.toLowerCase();
                    return language;
                default:
                    // Pair not listed, so the second switch matches on the language alone.
                    language = index.getLanguage();
            }
            switch (language) {
                case "ar":
                case "bg":
                case "ca":
                case "cs":
                case "da":
                case "de":
                case "el":
                case "en":
                case "et":
                case "fa":
                case "fi":
                case "fr":
                case "gu":
                case "he":
                case "hi":
                case "hr":
                case "id":
                case "is":
                case "it":
                case "hu":
                case "ko":
                case "ja":
                case "kk":
                case "kn":
                case "bn":
                case "bs":
                case "ms":
                case "lt":
                case "lv":
                case "ta":
                case "te":
                case "az":
                case "nb":
                case "mr":
                case "nl":
                case "mk":
                case "pt":
                case "th":
                case "tr":
                case "es":
                case "uk":
                case "fil":
                case "tl":
                case "ur":
                case "sk":
                case "sl":
                case "pl":
                case "uz":
                case "vi":
                case "sw":
                case "zh":
                case "sr":
                case "pa":
                case "sv":
                case "ro":
                case "ru":
                    return language;
                // Legacy ISO codes map to their current forms
                case "in":
                    return "id";
                case "iw":
                    return "he";
            }
        }
        return "en";
    }

    /**
     * Returns the cached list when there is one; otherwise it parses the raw resource, maps each
     * bean to a CityInfo and caches the result. The lock is not held while parsing, so two first
     * callers may both parse, and the later put wins. The list returned is the cached object
     * itself, so changes a caller makes to it are seen by later calls.
     */
    public final ArrayList<CityInfo> loadTopCities() {
        synchronized (topCityCache) {
            ArrayList<CityInfo> cached = (ArrayList) topCityCache.get("TopCityList");
            if (cached != null) {
                return cached;
            }
        }

        InputStream in = getResources().openRawResource(R.raw.top_city_list);
        Type type = (new CityTypeToken()).getType();
        ArrayList localTopCityBeans = null;
        if (in != null) {
            JsonReader reader = null;

            try {
                reader = new JsonReader(new InputStreamReader(in));
                // Any parse failure is swallowed and leaves the list null, which gives an empty
                // list that is not cached, so the next call tries again.
                localTopCityBeans = new Gson().fromJson(reader, type);
            } catch (Exception e) {
                int level = LogConfig.level;
            } finally {
                try {
                    // Closing the reader also closes the wrapped stream; the stream is closed
                    // directly only when the reader was never built.
                    if (reader != null) {
                        reader.close();
                    } else {
                        in.close();
                    }
                } catch (IOException e) {
                }
            }
        }

        if (localTopCityBeans != null) {
            ArrayList<CityInfo> cityInfos = new ArrayList<>();

            for (Object item : localTopCityBeans) {
                _JsonLocalTopCityBean bean = (_JsonLocalTopCityBean) item;
                CityInfo cityInfo;
                // A null bean becomes a null row, so the list keeps the length and order of the
                // JSON array.
                if (bean == null) {
                    cityInfo = null;
                } else {
                    cityInfo = new CityInfo();
                    cityInfo.cityKey = bean.a1_cityKey;
                    // Uses the localized name when it is non-empty, else the English one; country
                    // and admin names follow the same rule.
                    cityInfo.name = TextUtils.isEmpty(bean.a2_cityLocalizedName) ? bean.a3_cityEnglishName
                            : bean.a2_cityLocalizedName;
                    cityInfo.countryName = TextUtils.isEmpty(bean.countryLocalizedName) ? bean.countryEnglishName
                            : bean.countryLocalizedName;
                    cityInfo.countryId = bean.countryId;
                    TextUtils.isEmpty(bean.regionLocalizedName);
                    cityInfo.adminName = TextUtils.isEmpty(bean.adminLocalizedName) ? bean.adminEnglishName
                            : bean.adminLocalizedName;
                }
                cityInfos.add(cityInfo);
            }


            // Collections.sort is stable, so within each group (own country, then the rest) the
            // JSON order is kept.
            Collections.sort(cityInfos, new CountryMatchComparator());
            synchronized (topCityCache) {
                topCityCache.put("TopCityList", cityInfos);
            }

            return cityInfos;
        } else {
            return new ArrayList();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_text_clear) {
            searchInput.setText("");
        } else if (id == R.id.iv_text_keyboard_cancel) {
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            finish();
        } else if (id == R.id.iv_text_keyboard_ok) {
            // state when  clicking the search button.
            String searchKey = searchInput.getText().toString();
            TaskExecutor executor = searchExecutor;
            // Both searches are submitted together so they run side by side, while the merge below
            // waits on each get() in turn.
            Future<ArrayList<CityInfo>> task = executor.service.submit(new CitySearchTask(this, searchKey));
            Future<ArrayList<CityInfo>> topCitiesTask = executor.service.submit(new TopCitySearchTask(this, searchKey));

            // The merge waits for both searches on a search thread, after them in the queue, and the
            // list is shown on the UI thread.
            executor.service.execute(() -> {
                ArrayList<CityInfo> searchResult = new ArrayList<>();

                try {
                    // Top-city hits are added first so they lead the merged list.
                    ArrayList<CityInfo> topCitiesResult = topCitiesTask.get();
                    if (topCitiesResult != null) {
                        searchResult.addAll(topCitiesResult);
                    }
                } catch (InterruptedException e) {
                    // Go on with the second search
                } catch (ExecutionException e) {
                    // A failed search ends the merge by throwing, so no new list is shown for this
                    // query.
                    throw new IllegalStateException(e);
                }

                try {
                    ArrayList<CityInfo> cityResult = task.get();
                    if (cityResult != null) {
                        // Each city hit is appended unless an entry with the same name and cityKey
                        // is already present. For example, top hits A(k1) and city hits A(k1),
                        // B(k2) give A(k1), B(k2). The scan covers the growing list, so repeats
                        // within the city hits are dropped too.
                        for(int i = 0; i < cityResult.size(); ++i) {
                            CityInfo tmpInfo = cityResult.get(i);
                            boolean add = true;

                            for(int j = 0; j < searchResult.size(); ++j) {
                                CityInfo sourceInfo = searchResult.get(j);
                                if (tmpInfo.name.equals(sourceInfo.name) && tmpInfo.cityKey.equals(sourceInfo.cityKey)) {
                                    add = false;
                                    break;
                                }
                            }

                            if (add) {
                                searchResult.add(tmpInfo);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // Show what was found so far
                } catch (ExecutionException e) {
                    throw new IllegalStateException(e);
                }

                runOnUiThread(() -> {
                    // A new adapter replaces the old one rather than changing its data.
                    CityAdapter cityAdapter = new CityAdapter(searchResult);
                    cityList.setAdapter(cityAdapter);
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                });
            });
        }

    }

    @Override
    public final void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        Window sys = this.getWindow();
        this.setContentView(R.layout.layout_watermark_activity_city_search);
        // 0 as an ARGB color is fully transparent.
        sys.setNavigationBarColor(0);
        // "input_method" is the same service name as Context.INPUT_METHOD_SERVICE.
        inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
        AppCompatImageView ivKeyboardOk = ((AppCompatImageView) this.findViewById(R.id.iv_text_keyboard_ok));
        ivKeyboardOk.setOnClickListener(this);
        AppCompatImageView ivKeyboardCancel = ((AppCompatImageView) this.findViewById(R.id.iv_text_keyboard_cancel));
        ivKeyboardCancel.setOnClickListener(this);
        AppCompatImageView ivClear = ((AppCompatImageView) this.findViewById(R.id.iv_text_clear));
        ivClear.setOnClickListener(this);
        searchInput = (AppCompatEditText) this.findViewById(R.id.editor_text_input_edit);
        cityList = (RecyclerView) this.findViewById(R.id.address_data);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen clears the last query and shows the
        // top-city list again.
        searchInput.setText("");
        searchInput.setSelection(searchInput.getText().length());
        InputFilter[] filters;
        // The only limit on the query is a maximum of 999 characters.
        filters = new InputFilter[]{new InputFilter.LengthFilter(999)};
        searchInput.setFilters(filters);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        // This is the shared cached list, so the edits below change what later visits get from
        // loadTopCities.
        ArrayList<CityInfo> topCityList = loadTopCities();
        String currentCity = getIntent().getStringExtra("local_address");
        if (currentCity != null && !currentCity.isEmpty() && !currentCity.equals("")) {

            CityInfo currentCityInfo = new CityInfo();
            currentCityInfo.name = currentCity;
            currentCityInfo.adminName = "";
            currentCityInfo.countryName = "";

            // An earlier visit may have left its current-address row at index 0 of the cached
            // list. That row is recognised by both names being the very "" literal assigned above,
            // which Java interns, and is removed so that only one such row remains.
            if (!topCityList.isEmpty() && "" == topCityList.get(0).countryName && "" == topCityList.get(0).adminName) {
                topCityList.remove(0);
            }

            topCityList.add(0, currentCityInfo);
        } else {
            // With no address passed in, any current-address row left by an earlier visit is
            // dropped.
            if (!topCityList.isEmpty() && "" == topCityList.get(0).countryName && "" == topCityList.get(0).adminName) {
                topCityList.remove(0);
            }
        }

        cities = topCityList;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cityList.setLayoutManager(layoutManager);
        CityAdapter cityAdapter = new CityAdapter(cities);
        cityList.setAdapter(cityAdapter);
    }

    /**
     * Binds rows from the list given at construction; each resume and each search builds a new
     * adapter.
     */
    public final class CityAdapter extends RecyclerView.Adapter {

        public CityAdapter(List<CityInfo> cityList) {
            super();
            cities = cityList;
        }

        public List<CityInfo> cities;

        @Override
        public final int getItemCount() {
            return (cities.size());
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup viewGroup, int p2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_watermark_city_search, viewGroup, false);
            CityViewHolder holder = new CityViewHolder(view,cities);
            return (holder);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            CityViewHolder cityViewHolder = (CityViewHolder) holder;
            CityInfo cityInfo = cityViewHolder.cities.get(pos);
            // A row whose two names are both the "" literal is the current-address row: it shows
            // the name alone, with the location icon.
            if ("" == cityInfo.countryName && "" == cityInfo.adminName) {
                cityViewHolder.cityNameText.setText(cityInfo.name);
                cityViewHolder.locationIcon.setVisibility(View.VISIBLE);
            } else {
                // Other rows join the name, country and admin names with commas, for example
                // "Lyon,France,Rhône", and hide the icon.
                cityViewHolder.cityNameText.setText(cityInfo.name + "," + cityInfo.countryName + "," + cityInfo.adminName);
                cityViewHolder.locationIcon.setVisibility(View.GONE);
            }
            // A new listener is made on each bind, so it carries the position of the row now shown
            // in this holder.
            cityViewHolder.itemView.setOnClickListener(new CityClickListener(cityViewHolder, pos));
        }

    }


}
