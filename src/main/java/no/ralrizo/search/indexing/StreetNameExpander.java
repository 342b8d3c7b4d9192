/*
 * Generates search variants of a street name. getExpansionsSet lowercases the input and collects
 * into a sorted set the name itself, each word stem joined with every ending of each matching
 * group of interchangeable street-type endings, and both spellings of a house number with letter,
 * "12b" and "12 b". getExpansions flattens that set into one string of distinct words. Groups
 * added through addNewSet later affect all following calls.
 */
package no.ralrizo.search.indexing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public final class StreetNameExpander {
	/**
	 * A separator-bounded number, a separator, then one letter; the greedy leading .* makes the
	 * last such pair win, so "gata 12 b" gives groups "12" and "b".
	 */
	private static final Pattern REGEX_NUMBER_SPACE_LETTER = Pattern
			.compile(".*(^|$|[\\s\\p{Punct}])([0-9]+)(^|$|[\\s\\p{Punct}])([a-zA-Z])(^|$|[\\s\\p{Punct}]).*");
	/**
	 * As above, but the letter follows the digits directly, as in "12b".
	 */
	private static final Pattern REGEX_NUMBER_LETTER = Pattern.compile(".*(^|$|[\\s\\p{Punct}])([0-9]+)([a-zA-Z])(^|$|[\\s\\p{Punct}]).*");

	private List<Set<String>> endings = new ArrayList<>();

	public StreetNameExpander() {
		addNewSet("veien", "vn", "vei", "v", "veg", "vegen");
		addNewSet("gate", "gaten", "gt", "gata", "g");
		addNewSet("pl", "plass", "plassen");
		addNewSet("alle", "alleen", "allen");
		addNewSet("terrasse", "terasse", "terr", "terrase");
		addNewSet("torg", "torget", "torv", "torvet");
		addNewSet("park", "parken", "prk", "pk");
		// alle and alleen also sit in the earlier alle group, so such words collect endings from
		// both groups.
		addNewSet("allé", "alléen", "allè", "allèen", "alle", "alleen");
		addNewSet("stredet");
		addNewSet("strete");
	}

	public StreetNameExpander(List<Set<String>> endings) {
		// Copies only the outer list; the inner sets stay shared with the caller.
		this.endings = new ArrayList<>(endings);
	}

	public void addNewSet(String... strings) {
		Set<String> set = new HashSet<>();
		set.addAll(Arrays.asList(strings));

		if (!set.isEmpty()) {
			this.endings.add(set);
		}
	}

	public String getExpansions(final String streetName) {
		if (streetName == null) {
			return null;
		}

		final Set<String> set = getExpansionsSet(streetName);
		final StringBuilder ret = new StringBuilder();
		for (final String string : set) {
			ret.append(string).append(' ');
		}

		// Multi-word entries such as "12 b" are split into single words here and deduplicated
		// through a HashSet, so the returned word order is not sorted.
		return uniquify(ret.toString().trim());
	}

	private String uniquify(String input) {
		String[] parts = input.split(" ");
		Collection<String> uniqueParts = new HashSet<>();

		Collections.addAll(uniqueParts, parts); // uniqueParts now contains one example of each String

		return uniqueParts.stream().collect(Collectors.joining(" "));
	}

	public Set<String> getExpansionsSet(final String streetName) {
		if (streetName == null) {
			return null;
		}

		final String expandedGate = streetName.toLowerCase();
		final Set<String> expStrings = expandString(expandedGate);
		final Set<String> expNumbers = expandNumber(expandedGate);

		final Set<String> ret = new TreeSet<>();
		ret.add(expandedGate);

		if (expStrings != null && !expStrings.isEmpty()) {
			ret.addAll(expStrings);
		}

		ret.addAll(expNumbers);

		return ret;
	}

	private static Set<String> expandNumber(final String streetName) {
		final Set<String> ret = new HashSet<>();

		final String spaceFormat = findNumberSpaceLetter(streetName);
		final String letterFormat = findNumberLetter(streetName);

		// Cross-converting makes both forms appear whenever either is found: "storgata 12 b"
		// yields spaceFormat "12b", no letterFormat, and spaceToLetter "12 b".
		final String spaceToLetter = findNumberLetter(spaceFormat);
		final String letterToSpace = findNumberSpaceLetter(letterFormat);

		if (spaceFormat != null) {
			ret.add(spaceFormat);
		}
		if (letterToSpace != null) {
			ret.add(letterToSpace);
		}
		if (letterFormat != null) {
			ret.add(letterFormat);
		}
		if (spaceToLetter != null) {
			ret.add(spaceToLetter);
		}

		return ret;
	}

	static String findNumberLetter(final String streetName) {
		if (streetName != null && streetName.length() > 1) {
			final Matcher matcher = REGEX_NUMBER_LETTER.matcher(streetName);
			if (matcher.matches()) {
				final String ret = matcher.group(2) + " " + matcher.group(3);
				return ret;
			}
		}
		return null;
	}

	static String findNumberSpaceLetter(final String streetName) {
		if (streetName != null && streetName.length() > 1) {
			final Matcher matcher = REGEX_NUMBER_SPACE_LETTER.matcher(streetName);
			if (matcher.matches()) {
				return matcher.group(2) + matcher.group(4);
			}
		}
		return null;
	}

	private Set<String> expandString(final String expGate) {
		Set<String> ret = new HashSet<>();

		String last = null;
		// skipping MORE than one space in streetname:
		String[] split = expGate.split("(^|$|[\\s\\p{Punct}])");
		for (String s : split) {

			if (StringUtils.isEmpty(s)) {
				continue;
			}

			for (Set<String> stringSet : endings) {
				for (String ending : stringSet) {
					if (s.endsWith(ending)) {
						// Because s ends with ending, lastIndexOf points at the suffix: "storgata"
						// with "gata" gives stem "stor". A whole-word match gives an empty stem,
						// which still passes isNotANumber.
						String substring = s.substring(0, s.lastIndexOf(ending));
						// Stems that parse as numbers are skipped, so "12v" adds nothing for the v
						// ending.
						if (isNotANumber(substring)) {
							ret = appendEndings(substring, stringSet, ret);
						}
					}

					// A separate ending word, as in "stor gate", uses the previous word as the
					// stem.
					if (ending.equals(s) && last != null) {
						ret = appendEndings(last, stringSet, ret);
					}
				}
			}
			last = s;
		}

		return ret;
	}

	private static boolean isNotANumber(String substring) {
		try {
			Double.parseDouble(substring);
			return false;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	private static Set<String> appendEndings(final String noEnding, final Set<String> endings, final Set<String> ret) {
		ret.add(noEnding);

		final String s;
		String slash = "s";
		// A trailing s or z is stripped and reused as the joining letter, otherwise s is used:
		// "olavs" with "gate" adds "olavs", "olavgate" and "olavsgate".
		if (noEnding.endsWith("s")) {
			s = noEnding.substring(0, noEnding.length() - 1);
		} else if (noEnding.endsWith("z")) {
			s = noEnding.substring(0, noEnding.length() - 1);
			slash = "z";
		} else {
			s = noEnding;
		}

		for (final String ending : endings) {
			// An empty stem adds only the bare endings.
			if (noEnding.length() > 0) {
				ret.add(s + slash);
				ret.add(s + ending);
				ret.add(s + slash + ending);
			}
			ret.add(ending);
		}

		return ret;
	}
}
