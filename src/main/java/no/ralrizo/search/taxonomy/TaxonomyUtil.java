/*
 * Handles path-like taxonomy values such as "/a/b/c". It drops each value that has a descendant
 * later in the sorted list, and can then reduce the remaining values to their last segment.
 */
package no.ralrizo.search.taxonomy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class TaxonomyUtil {

    /**
     * Sorterer listen og utelater verdier som har etterkommere i listen, samt tomme verdier.
     * Er listen ikke en taksonomi, returneres den sortert men ellers uendret.
     */
    public static List<String> excludeParentTaxonomyValues(final List<String> values) {

        // Sorts the caller's list in place, so the list must be mutable and the caller sees the
        // new order. Sorting puts an ancestor before its descendants, which is why only later
        // entries are scanned below.
        Collections.sort(values);

        final List<String> result = new ArrayList<>();

        // If any non-empty value lacks '/', the sorted list itself is returned, empty values
        // included.
        if (!isTaxonomy(values)) {
            return values;
        }

        for (int i = 0; i < values.size(); i++) {
            // The leading character is stripped before comparing. For ["/a/b", "/a/b/c"], "a/b" is
            // an ancestor of "a/b/c", so "/a/b" is dropped. Of two equal values, the first is
            // dropped and the last is kept.
            final String parent = removeTaxonomyLevel(values.get(i));
            int offset = i + 1;
            boolean relative = false;
            while (offset < values.size()) {
                if (isDescendant(parent, removeTaxonomyLevel(values.get(offset)))) {
                    relative = true;
                    break;
                }
                offset++;
            }
            if (!relative && StringUtils.isNotEmpty(values.get(i))) {
                result.add(values.get(i));
            }
        }

        return result;
    }

    /**
     * Adding a trailing '/' to both stops "a/b" from matching "a/bc". Equal paths count as
     * descendants.
     */
    protected static boolean isDescendant(final String parent, final String candidate) {
        String parent2 = parent;
        String child = candidate;
        if (!parent2.endsWith("/")) {
            parent2 = parent2 + "/";
        }
        if (!child.endsWith("/")) {
            child = child + "/";
        }
        if (parent2.equals(child)) {
            return true;
        } else {
            return child.startsWith(parent2);
        }
    }

    /**
     * Returns the text after the last '/', e.g. "/a/b/c" gives "c". A value ending in '/' gives
     * "", and a value without '/' comes back unchanged.
     */
    public static String getLastChild(final String value) {
        if (value == null) {
            return null;
        }
        String ret = value;
        final int lastIdx = value.lastIndexOf('/');
        if (lastIdx > -1) {
            ret = ret.substring(lastIdx + 1);
        }

        return ret;
    }

    /**
     * Null or empty input is returned as is. Otherwise allValues is sorted in place by
     * excludeParentTaxonomyValues.
     */
    public static List<String> filterAndReturnOnlyLastChildren(final List<String> allValues) {
        if (allValues == null || allValues.isEmpty()) {
            return allValues;
        }
        final List<String> filtered = new ArrayList<String>();
        final List<String> filtered1 = excludeParentTaxonomyValues(allValues);
        for (final String value : filtered1) {
            filtered.add(getLastChild(value));
        }
        return filtered;
    }

    private static boolean isTaxonomy(final List<String> values) {
        for (final String str : values) {
            if (StringUtils.isNotEmpty(str) && !str.contains("/")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Values of length 0 or 1 and null are returned unchanged.
     */
    private static String removeTaxonomyLevel(final String value) {
        String ret = value;
        if (value != null && value.length() > 1) {
            ret = value.substring(1);
        }
        return ret;
    }

    private TaxonomyUtil() {
    }

}
