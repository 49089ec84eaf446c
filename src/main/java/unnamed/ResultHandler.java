/*
 * Callbacks for document start and end, element start (with a Hashtable of attributes) and end,
 * and text; any of them may throw Exception.
 */
package unnamed;

import java.util.Hashtable;

public interface ResultHandler {

	public void startElement(String name, Hashtable attributes)
			throws Exception;

	public void endElement(String name)
			throws Exception;

	public void startDocument() throws Exception;

	public void endDocument() throws Exception;

	public void characters(String text) throws Exception;

}
