package unnamed;

public class HtmlEscaper
{
	/**
	* Escapes HTML special characters in a string
	* Pass a string here, returns the same string with special chars replaced
	*/
	public static String escapeHtml(String string)
	{
		final StringBuffer result = new StringBuffer();

		// string must not be null, because length() is called on it.
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);

			if (c == '<') {
				result.append("&lt;");
			} else if (c == '>') {
				result.append("&gt;");
			} else if (c == '"') {
				result.append("&quot;");
			} else if (c == '\'') {
				result.append("&#039;");
			} else if (c == '&') {
				// Be sure to check not to double escape...
				if (i == string.length() - 1 || string.charAt(i + 1) == ' ') {
					// '&' is escaped only at the end or before a space: "a & b" becomes "a &amp;
					// b", while "a&b" is kept as is.
					result.append("&amp;");
				} else {
					result.append(c);
				}
			} else {
				result.append(c);
			}
		}

		return result.toString();
	}
}
