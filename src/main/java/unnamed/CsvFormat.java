/*
 * Holds parsing options bound to an owning TabSeparatedReader, preset to a comma separator,
 * double-quote quoting, '#' comments, one skipped leading line, and trimmed, strict, single-line
 * fields.
 */
package unnamed;

class CsvFormat {
	public char quoteChar;
	public boolean ignoreSpaces;
	public boolean strictQuotes;
	public char separator;
	public char escapeChar;
	public char commentChar;
	public boolean allowMultiline;
	public int skipLines;
	public boolean ignoreEmptyLines;
	public boolean trimValues;
	public boolean strictFields;
	final TabSeparatedReader owner;

	public CsvFormat(TabSeparatedReader onwer) {
		this.owner = onwer;
		quoteChar = '"';
		ignoreSpaces = true;
		strictQuotes = true;
		separator = ',';
		escapeChar = 0;
		commentChar = '#';
		allowMultiline = false;
		skipLines = 1;
		ignoreEmptyLines = true;
		trimValues = true;
		strictFields = true;
	}
}
