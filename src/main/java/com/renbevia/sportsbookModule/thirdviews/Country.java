package com.renbevia.sportsbookModule.thirdviews;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.entities.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class that fetches all country names and iso codes according to the locales and the certain language for a user.
 */
public class Country {
    private ArrayList<String> countryNames;
    private ArrayList<String> restrictedISOCodeList = new ArrayList<>();
    private Map<String, Integer> originISOCodeMap = new TreeMap<>();
    private Map<String, String> nameCodeMap = new TreeMap<>();
    private AppConfig.MainConfig.RegistrationConfig.RestrictedCountries[] restrictedCountryList;
    private String[] countryCodes;

    /**
     * @param language the user language, which affects
     *                 the return values, (for example: if language is fr, all
     *                 country names are in French).
     */
    public Country(String language) {
        // The order of this array has to follow the ascending order of every ISO code collected,
        // restricted ones included, because dialing codes are read by that index.
        countryCodes = DataController.getResources().getStringArray(R.array.dialing_codes_new);
        // Must run before the country list is built, since that step drops every ISO code
        // collected here.
        initRestrictedCountryCodeList();
        initCountriesListByLanguage(language);
        // Runs last because it numbers every ISO code the country list collected.
        initOriginISOCodes();
    }

    private void initRestrictedCountryCodeList() {
        restrictedCountryList = DataController.getInstance().getAppConfig().getMain().getRegistrationConfig().getRestrictedCountries();
        for (int i = 0; i < restrictedCountryList.length; i++) {
            // These names are compared with codes from Locale.getCountry(), so an entry only takes
            // effect when its name is such a code.
            restrictedISOCodeList.add(i, restrictedCountryList[i].getName());
        }
    }

    /**
     * Method that takes the language according to the user
     *
     * @param lang user chosen system language for example: (ru,en, fr).
     */
    private void initCountriesListByLanguage(String lang) {
        Locale[] locales = Locale.getAvailableLocales();
        countryNames = new ArrayList<>();
        String countryName;
        String ISOCode;
        for (Locale locale : locales) {
            countryName = locale.getDisplayCountry(new Locale(lang));
            ISOCode = locale.getCountry();
            // Many locales share one country. The contains check keeps only the first display
            // name, so each country appears once.
            if (countryName.trim().length() > 0 && !countryNames.contains(countryName)) {
                System.out.println("countryName: " + countryName + "  ISOCode: " + ISOCode);
                // Skips locales with no translated name, where getDisplayCountry returns the code
                // itself. Also skips the listed three-digit numeric region codes.
                if (countryName.equals(ISOCode) || ISOCode.equals("150") || ISOCode.equals("001") || ISOCode.equals("419"))
                    continue;
                nameCodeMap.put(ISOCode, countryName);
                originISOCodeMap.put(ISOCode, 0);
                countryNames.add(countryName);
                // A restricted country is added and then taken out again. A later locale can
                // re-add the same name, and it is removed the same way.
                for (int i = 0; i < restrictedISOCodeList.size(); i++) {
                    if (ISOCode.equals(restrictedISOCodeList.get(i))) {
                        nameCodeMap.remove(ISOCode);
                        countryNames.remove(countryName);
                    }
                }
            }
        }
        // Sorted by display name, so list positions differ from the ISO-code order used for
        // dialing codes.
        Collections.sort(countryNames);

        System.out.println("NameCodeMAPE: " + nameCodeMap.toString());
    }

    private boolean isISOCodesEquals(String ISOCode, String[] restrictedISOCodeList) {
        for (int i = 0; i < restrictedISOCodeList.length; i++) {
            if (ISOCode.equals(restrictedISOCodeList[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the original index of every ISOCode in the sorted code map, so that
     * the dialing code for a country can be looked up by that index.
     * <pre>
     * For example:
     * - en = 0
     * - ru = 2
     * - tk = 6
     * ....
     * .....
     * </pre>
     */
    public void initOriginISOCodes() {
        // originISOCodeMap is a TreeMap that keeps the restricted codes, so entries come in
        // ascending key order and a restricted country moves no index. With keys AD, AE and AF
        // the indexes are 0, 1 and 2.
        Iterator iterator = originISOCodeMap.entrySet().iterator();
        int count = 0;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            originISOCodeMap.put((String) entry.getKey(), count);
            count++;
        }
    }

    /**
     * @return country names list
     */
    public ArrayList<String> getCountryNames() {
        return countryNames;
    }

    /**
     * @return country Code position of the list
     */
    public int getCountryPositionByCountryCode(String countryCode) {
        // Returns the index in the name-sorted list. An unknown code finds no name and falls
        // through to 0, the same value as the first entry.
        for (int m = 0; m < countryNames.size(); m++) {
            if (countryNames.get(m).equals(getCountryByISOCode(countryCode))) {
                return m;
            }
        }
        return 0;
    }

    /**
     * @return country codes String[]
     */
    public String[] getCountryCodes() {
        for (int i = 0; i < countryCodes.length; i++) {
            System.out.println("Country _ Code " + countryCodes[i]);
        }
        return countryCodes;
    }

    /**
     * @param ISOCode the parameter to get the country from.
     * @return country name (String) for example: Wrong    UK.  Right United Kingdom.
     * We take the ISOCode and fetches a value that is a country name for an example: UK -> United Kingdom.
     */
    public String getCountryByISOCode(String ISOCode) {
        Iterator iterator = nameCodeMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // A null ISOCode throws here. An unknown one yields an empty String.
            if (ISOCode.equals(entry.getKey())) {
                return (String) entry.getValue();
            }
        }

        return "";
    }

    /**
     * @param country the country to get the country ISOCode to.
     * @return ISOCode from the certain country name (String) if there is such a one, if not just return empty String to avoid the crash.
     */
    public String getISOCodeByName(String country) {
        Iterator iterator = nameCodeMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (country.equals(entry.getValue())) {
                return (String) entry.getKey();
            }
        }
        return "";
    }

    /**
     * @return the dialing code of the country, fetched by the origin index of its
     * ISOCode in the country code list, or an empty String if there is none.
     */
    public String getDialingCodeByCountry(String country) {

        // An unknown name gives an empty code, which matches no key, so the method returns an
        // empty String.
        String IsoCode = getISOCodeByName(country);

        for (Map.Entry<String, Integer> entry2 : originISOCodeMap.entrySet()) {
            if (entry2.getKey().equals(IsoCode)) {
                // The index is the code's rank in ascending ISO order and is used directly as a
                // position in the dialing-code array.
                return countryCodes[entry2.getValue()];
            }
        }
        return "";
    }
}
