/*
 * Splits input lines into string fields. The caller calls readHeader first, then nextRow until it
 * returns false, reading each row through getField. One text line is always one record, so a
 * quoted value cannot span lines. Each read replaces the last record, which is kept in fields.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Reads delimited text a record at a time: the first record holds the column names, each later
 * line one row. Comment lines and empty lines are skipped, values may be quoted and are trimmed.
 */
public class TabSeparatedReader
{
	private final BufferedReader reader;
	private final CsvFormat format = new CsvFormat(this);
	private final CacheSlot headers = new CacheSlot(this);
	private String[] fields = new String[0];

	public TabSeparatedReader(Reader reader, char delimiter)
	{
		this.reader = new BufferedReader(reader);
		format.separator = delimiter;
	}

	public void readHeader() throws IOException
	{
		if (nextRecord()) {
			headers.names = fields;
			headers.count = fields.length;
			for (int i = 0; i < fields.length; i++) {
				// Each name maps to its column index; a name that appears twice keeps the later
				// index.
				headers.cache.put(fields[i], new Integer(i));
			}
		}
	}

	public String[] getHeaders()
	{
		return headers.names;
	}

	/** Reads the next row; false at the end of the input. */
	public boolean nextRow() throws IOException
	{
		boolean read = nextRecord();
		// Only a row with more fields than the header fails, and only once readHeader has found a
		// header. A shorter row passes, and its missing fields read as "" through getField.
		if (read && format.strictFields && headers.names != null && fields.length > headers.count) {
			throw new IOException("Row has " + fields.length + " fields, header has " + headers.count);
		}
		return read;
	}

	public String getField(int i)
	{
		return i < fields.length ? fields[i] : "";
	}

	public int getFieldCount()
	{
		return fields.length;
	}

	private boolean nextRecord() throws IOException
	{
		String line;
		do {
			line = reader.readLine();
			if (line == null) {
				return false;
			}
		} while ((format.ignoreEmptyLines && line.trim().length() == 0)
				|| (line.length() > 0 && line.charAt(0) == format.commentChar));
		ArrayList values = new ArrayList();
		StringBuffer value = new StringBuffer();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			// A quote opens a value only while nothing but whitespace has been collected. Inside a
			// quoted value, a doubled quote yields one quote. Example with a comma separator and
			// trimValues set: a, "b""c" ,d gives a, b"c and d.
			if (c == format.quoteChar && (quoted || value.toString().trim().length() == 0)) {
				if (quoted && i + 1 < line.length() && line.charAt(i + 1) == format.quoteChar) {
					value.append(c);
					i++;
				} else {
					quoted = !quoted;
				}
			} else if (c == format.separator && !quoted) {
				values.add(finish(value));
			} else {
				value.append(c);
			}
		}
		values.add(finish(value));
		fields = (String[]) values.toArray(new String[values.size()]);
		return true;
	}

	private String finish(StringBuffer value)
	{
		String s = format.trimValues ? value.toString().trim() : value.toString();
		value.setLength(0);
		return s;
	}
}
