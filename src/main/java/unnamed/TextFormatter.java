package unnamed;

public final class TextFormatter {
	/**replaces every occurrence of from in s with to*/
	public static String replace(final String s, final String from, final String to) {
		final StringBuffer out = new StringBuffer();
		int start = 0;
		int found;
		while ((found = s.indexOf(from, start)) >= 0) {
			out.append(s.substring(start, found)).append(to);
			start = found + from.length();
		}
		return out.append(s.substring(start)).toString();
	}
}
