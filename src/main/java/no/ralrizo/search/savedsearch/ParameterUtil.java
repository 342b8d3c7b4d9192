package no.ralrizo.search.savedsearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ParameterUtil {

    /**
     * Splits on every '&' and groups values by name, so repeated names collect in order:
     * "zipcode=1&zipcode=2" gives zipcode → [1, 2]. Null or empty input returns an immutable empty
     * map.
     */
    public static Map<String, List<String>> asSearchParameters(final String searchParameterString) {

        if (StringUtils.isEmpty(searchParameterString)) {
            return Collections.emptyMap();
        }

        final Map<String, List<String>> searchParameters = new HashMap<>();

        final String[] searchParameterArray = searchParameterString.split("&");

        for (final String searchParameter : searchParameterArray) {
            addToMap(searchParameter, searchParameters);
        }
        return searchParameters;
    }


    /**
     * Deciat & er tillatt i søkeord (keyword=) hender vi måtte transformere søkeord med & til verdien encodet.
     * F.E keyword=a&b til keyword=a%26b.
     * Samtidig er & hovedtegn når man skal peke til andre id parameterverdier, slik som separerte zipcodes f.e.
     * zipcode=401&6000.
     * Tar en sjanse og si at så lenge det ikke er tekten=' i query, så vil alle parameterverdier være keyword=.
     * Merge alt som ikke inneholder '=' til foregående nøkkel med encodet '&' ('%26').
     * Og erstatt & kun hvis det er brukt til søkeord (keyword=) (keyword eller keywordlike)
     * Saved search regner med parameterne som keyword=xx&type=359&geographic_key=18520 være properties (google defination)
     *
     * @param query Søk (url String)
     *
     * @return query oppdatert for å unngå at & i nøkkelverdier blir håndtert som system-separator.
     */
    public static String encodeAmpsInKeyword(String query) {

        if (query == null) {
            return "";
        }

        String cleaned = query;

        // Only one trailing '&' is removed; "a=1&&" becomes "a=1&".
        if (cleaned.endsWith("&")) {
            cleaned = cleaned.substring(0, cleaned.length() - 1);
        }

        // Turns HTML-escaped separators into plain '&' before the keyword pass, so "a=1&amp;b=2"
        // is split like "a=1&b=2".
        cleaned = cleaned.replaceAll("&amp;", "&");

        try {
            cleaned = cleaned.replace("*", "FMRXXXFMR");
            cleaned = replaceAmpsInKeyword(cleaned);
            // Only a successful pass is assigned back. On any exception the untouched input is
            // returned, without the trailing-'&' trim or the "&amp;" decoding.
            query = cleaned.replace("FMRXXXFMR", "*");
        } catch (Exception e) {
            // ved feil returneres opprinnelig query
        }

        return query;
    }


    public static String removeTabsAndNewLines(String input) {
        if (input == null) {
            return null;
        }

        input = input.replaceAll("\n", "");
        input = input.replaceAll("\t", "");
        return input;
    }

    private static void addToMap(String searchParameter, Map<String, List<String>> parameterMap) {
        // The name is the text before the first '='. Further '=' are dropped and the rest is
        // joined: "a=b=c" gives "bc", and "a" or "a=" gives "". Tabs and newlines are removed from
        // values only.
        final String[] nameValueArray = searchParameter.split("=");
        String name = nameValueArray[0];

        if (!parameterMap.containsKey(name)) {
            parameterMap.put(name, new ArrayList<>());
        }

        List<String> currentValues = parameterMap.get(name);

        StringBuilder value = new StringBuilder();
        for (int i = 1; i < nameValueArray.length; i++) {
            value.append(removeTabsAndNewLines(nameValueArray[i]));
        }

        // Turns the "%26" written by encodeAmpsInKeyword back into '&'.
        currentValues.add(value.toString().replace("%26", "&") );
    }


    private static String replaceAmpsInKeyword(String query) {

        if (!query.contains("keyword")) {
            return query;
        }

        boolean keyword = false;
        boolean first = false;

        StringBuilder q = new StringBuilder();

        // A piece without '=' continues the last key seen. It is joined with "%26" only if that
        // key starts with "keyword": "keyword=a&b&type=1" becomes "keyword=a%26b&type=1", while
        // "zipcode=401&6000" is unchanged.
        for (String each : query.split("&")) {

            if (each.contains("=")) {
                keyword = each.substring(0, each.indexOf('=')).startsWith("keyword");
            }

            if (first) {
                if (each.contains("=") || !keyword) {
                    q.append('&');
                } else {
                    q.append("%26");
                }
            }

            first = true;
            q.append(each);
        }

        return q.toString();
    }

}
