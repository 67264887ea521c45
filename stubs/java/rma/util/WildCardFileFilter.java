// Stand-in for an outside utility library: a file name filter with * and ? wildcards.
package rma.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class WildCardFileFilter implements FilenameFilter {
	private final Pattern[] patterns;

	/** One or more patterns, such as "*.shp" or "*.map;*.dlg", matched without regard to case. */
	public WildCardFileFilter(String wildcards) {
		String[] parts = (wildcards == null ? "*" : wildcards).split("[;,]");
		patterns = new Pattern[parts.length];
		for (int i = 0; i < parts.length; i++) {
			StringBuilder regex = new StringBuilder();
			String part = parts[i].trim();
			for (int k = 0; k < part.length(); k++) {
				char c = part.charAt(k);
				if (c == '*')
					regex.append(".*");
				else if (c == '?')
					regex.append('.');
				else
					regex.append(Pattern.quote(String.valueOf(c)));
			}
			patterns[i] = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
		}
	}

	public boolean accept(File dir, String name) {
		for (int i = 0; i < patterns.length; i++)
			if (patterns[i].matcher(name).matches())
				return true;
		return false;
	}
}
