/*
 * Reads the whole input into one string, then walks it tag by tag, calling the handler as each
 * construct is found; no tree is built. depth counts the open elements, and text is collected only
 * while it is above zero. The parse fails when a tag has no closing '>' or when elements are still
 * open at the end.
 */
package unnamed;

import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;

/**
 * A small XML reader that drives a ResultHandler: startDocument() first, startElement(name,
 * attributes) for a start tag, characters(text) for each run of text inside the root,
 * endElement(name) for an end tag (an empty-element tag gives both), endDocument() last. Declarations, processing instructions, comments
 * and DOCTYPE are skipped; CDATA is text. Entities are decoded; an unknown one stays as it is.
 */
public class XmlParser
{
	public static void parse(ResultHandler handler, String text) throws Exception
	{
		parse(handler, new StringReader(text));
	}

	public static void parse(ResultHandler handler, Reader reader) throws Exception
	{
		StringBuffer all = new StringBuffer();
		char[] buffer = new char[4096];
		// Reads until read returns zero or -1, so the whole input is in memory before parsing
		// starts.
		for (int n = reader.read(buffer); n > 0; n = reader.read(buffer)) {
			all.append(buffer, 0, n);
		}
		String s = all.toString();
		int depth = 0;
		int pos = 0;
		StringBuffer text = new StringBuffer();
		handler.startDocument();
		while (pos < s.length()) {
			int lt = s.indexOf('<', pos);
			if (lt < 0) {
				lt = s.length();
			}
			// Text before the root element and after it closes is dropped.
			if (depth > 0) {
				text.append(s.substring(pos, lt));
			}
			if (lt >= s.length()) {
				break;
			}
			if (s.startsWith("<![CDATA[", lt)) {
				int end = s.indexOf("]]>", lt);
				text.append(s.substring(lt + 9, end));
				pos = end + 3;
				continue;
			}
			if (s.startsWith("<!--", lt)) {
				pos = s.indexOf("-->", lt) + 3;
				continue;
			}
			if (s.startsWith("<?", lt) || s.startsWith("<!", lt)) {
				pos = s.indexOf('>', lt) + 1;
				continue;
			}
			int gt = s.indexOf('>', lt);
			if (gt < 0) {
				throw new Exception("Unclosed tag at " + lt);
			}
			// Text collected since the previous tag, CDATA included, is handed over only here, as
			// one characters call, so adjacent text and CDATA arrive joined.
			if (depth > 0 && text.length() > 0) {
				handler.characters(decode(text.toString()));
			}
			text.setLength(0);
			String tag = s.substring(lt + 1, gt);
			pos = gt + 1;
			if (tag.startsWith("/")) {
				handler.endElement(tag.substring(1).trim());
				// The end tag's name is not compared with the open element; only the count
				// changes.
				depth--;
				continue;
			}
			boolean empty = tag.endsWith("/");
			if (empty) {
				tag = tag.substring(0, tag.length() - 1);
			}
			int nameEnd = 0;
			// The name ends at the first whitespace, and the rest of the tag goes to
			// parseAttributes. Example: item id="3"/ gives the name item and the attribute id=3,
			// then endElement(item).
			while (nameEnd < tag.length() && !Character.isWhitespace(tag.charAt(nameEnd))) {
				nameEnd++;
			}
			String name = tag.substring(0, nameEnd);
			handler.startElement(name, parseAttributes(tag.substring(nameEnd)));
			if (empty) {
				handler.endElement(name);
			} else {
				depth++;
			}
		}
		if (depth != 0) {
			throw new Exception("Unclosed element at end of document");
		}
		handler.endDocument();
	}

	private static Hashtable parseAttributes(String s) throws Exception
	{
		Hashtable attributes = new Hashtable();
		int pos = 0;
		while (true) {
			// Each name is the text between the previous closing quote and the next '=', and the
			// value must be quoted with ' or ". Example: a="1" b='x' gives a→1 and b→x.
			int eq = s.indexOf('=', pos);
			if (eq < 0) {
				return attributes;
			}
			String name = s.substring(pos, eq).trim();
			int open = eq + 1;
			while (Character.isWhitespace(s.charAt(open))) {
				open++;
			}
			char quote = s.charAt(open);
			int close = s.indexOf(quote, open + 1);
			if ((quote != '"' && quote != '\'') || close < 0) {
				throw new Exception("Bad attribute " + name);
			}
			attributes.put(name, decode(s.substring(open + 1, close)));
			pos = close + 1;
		}
	}

	private static String decode(String s)
	{
		int amp = s.indexOf('&');
		if (amp < 0) {
			return s;
		}
		StringBuffer out = new StringBuffer(s.substring(0, amp));
		for (int i = amp; i < s.length(); i++) {
			char c = s.charAt(i);
			int semi = c == '&' ? s.indexOf(';', i) : -1;
			// An '&' with no ';' after it, or with an unknown name, is copied as it is. Example:
			// a&lt;b&foo;c decodes to a<b&foo;c.
			String value = semi > i ? entity(s.substring(i + 1, semi)) : null;
			if (value == null) {
				out.append(c);
			} else {
				out.append(value);
				i = semi;
			}
		}
		return out.toString();
	}

	private static String entity(String name)
	{
		if (name.equals("lt")) return "<";
		if (name.equals("gt")) return ">";
		if (name.equals("amp")) return "&";
		if (name.equals("quot")) return "\"";
		if (name.equals("apos")) return "'";
		try {
			// Numeric references are decimal, or hexadecimal after #x: &#60; and &#x3C; both give
			// <.
			if (name.startsWith("#x")) return String.valueOf((char) Integer.parseInt(name.substring(2), 16));
			if (name.startsWith("#")) return String.valueOf((char) Integer.parseInt(name.substring(1)));
		} catch (NumberFormatException e) {
		}
		return null;
	}
}
