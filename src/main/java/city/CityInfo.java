package city;

/**
 * One city as the watermark's city search lists it.
 */
public class CityInfo {
    public String cityKey;
    public String name;
    public String adminName;
    public String countryName;
    public String countryId;
}
