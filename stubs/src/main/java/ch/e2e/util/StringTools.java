package ch.e2e.util;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Stand-in for the host's string utilities.
 */
public final class StringTools {

	private StringTools() {
	}

	/**
	 * Fills each placeholder <code>${property}</code> in the text with the value.
	 */
	public static String replaceProperty(String text, String property, String value) {
		return text == null ? null : text.replace("${" + property + "}", String.valueOf(value));
	}

	public static String join(Collection<?> items, String separator) {
		return items.stream().map(String::valueOf).collect(Collectors.joining(separator));
	}
}
