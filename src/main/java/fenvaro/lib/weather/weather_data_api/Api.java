/*
 * Loads a native library when the class is first used and exposes its functions. These return
 * earthquake, air-quality and weather-provider data as input streams, requested by coordinates,
 * location key or query, mostly with an API key. Two helpers supply the platform's default
 * hostname verifier and a TLS socket factory that uses default trust. rethrow lets checked
 * exceptions pass through as if unchecked.
 */
package fenvaro.lib.weather.weather_data_api;

import java.io.InputStream;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class Api {
    static {
        // Runs once at class initialization; if the library cannot be loaded, loadLibrary throws
        // UnsatisfiedLinkError and the class fails to initialize, so no method here can be used.
        System.loadLibrary("WEATHER_DATA");
    }

    public static native InputStream getEarthquakeAllDay();

    public static native InputStream getWaqiAirQuality(double latitude, double longitude);

    // AccuWeather
    public static native InputStream getAccuTopCity(String key);


    public static native InputStream getAccu10DayForecasts(String locationKey, String key);


    public static native InputStream getAccu72HourForecasts(String locationKey, String key);


    public static native InputStream getAccuAlarms(String locationKey, String key);

    public static native InputStream getAccuAlerts(String locationKey, String key);

    public static native InputStream getAccuCloudMaps(String callback, String callbackContent, String key);

    public static native InputStream getAccuCurrentConditions(String locationKey, String key);

    public static native InputStream getAccuIndices(String locationKey, String key);

    public static native InputStream getAccuKeywordCity(String query, String key);

    public static native InputStream getAccuLocateCity(double latitude, double longitude, String key);

    public static native InputStream getAccuLocationKeyCity(String query, String key);

    // OpenWeather
    public static native InputStream getOpenWeatherOneCall(double latitude, double longitude, String apiKey);

    public static native InputStream getOpenWeather16Daily(double latitude, double longitude, String apiKey);

    public static native InputStream getOpenWeather96Hourly(double latitude, double longitude, String apiKey);

    // WeatherBit
    public static native InputStream getWeatherBitDaily(double latitude, double longitude, String apiKey);

    public static native InputStream getWeatherBitHourly(double latitude, double longitude, String apiKey);

    // WorldWeatherOnline
    public static native InputStream getWorldWeatherOnlineWeatherData(double latitude, double longitude, String apiKey);

    public static HostnameVerifier getNullHostNameVerifier() {
        // Returns the process-wide default verifier in effect at call time, which
        // HttpsURLConnection.setDefaultHostnameVerifier can replace.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLSocketFactory getNullSSLSocketFactory() {
        SSLContext sc;
        try {
            // Passing null key managers to init means no client certificate is presented.
            sc = SSLContext.getInstance("TLS");
            // the platform's default trust managers check the server certificate
            sc.init(null, null, new SecureRandom());

            return sc.getSocketFactory();
        } catch (Throwable e) {
            // rethrow's RuntimeException return type only lets this be written as a throw; the
            // original throwable, checked or not, propagates unchanged.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and a checked
        // exception escapes without a throws clause.
        throw (T) thrown;
    }
}
