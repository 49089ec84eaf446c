package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;

/**
 * Turns p and font tags into a flat list of PlaylistEntry runs; the stack holds the entry of each
 * open tag.
 */
public class StyledTextParser implements ResultHandler
{

	private ArrayList elements = new ArrayList();
	private Stack stack = new Stack();

	private boolean pending = false;

	private PlaylistEntry current;

	public StyledTextParser()
	{
		super();
	}

	/**
	 * @see unnamed.ResultHandler#endDocument()
	 */
	public void endDocument() throws Exception
	{

	}

	/**
	 * @see unnamed.ResultHandler#endElement(java.lang.String)
	 */
	public void endElement(String tagName) throws Exception
	{
		// A closing tag commits the current entry, unless an inner closing tag already did, and pops
		// its stack entry; clearing pending makes the next text start a fresh entry.
		if (pending) {
			elements.add(current);
		}
		pending = false;

		stack.pop();
	}

	/**
	 * @see unnamed.ResultHandler#startDocument()
	 */
	public void startDocument() throws Exception
	{

	}

	/**
	 * @see unnamed.ResultHandler#startElement(java.lang.String, java.util.Hashtable)
	 */
	public void startElement(String tagName, Hashtable attributeSet) throws Exception
	{
		// A tag that got no text before the next tag opened is still added to the list.
		if (pending) {
			elements.add(current);
		}
		pending = true;

		if (tagName.equals("p")) {
			openParagraph(tagName, attributeSet);
		} else if (tagName.equals("font")) {
			openFont(tagName, attributeSet);
		}

		// For tags other than p and font, current is left unchanged and pushed again, so they
		// inherit the enclosing entry.
		stack.add(current);
	}

	private void openParagraph(String tagName, Hashtable attributes)
	{
		String font = (String) attributes.get("font");
		if (font != null) {
			// Use the specified font
			BitmapFont f = (BitmapFont) Resource.getResource(font);
			current = new PlaylistEntry(f);
		} else {
			// Default font
			current = new PlaylistEntry(null);
		}
	}

	private void openFont(String tagName, Hashtable attributes)
	{
		BitmapFont f = (BitmapFont) Resource.getResource((String) attributes.get("name"));
		current = new PlaylistEntry(f);
	}

	/**
	 * @see unnamed.ResultHandler#characters(java.lang.String)
	 */
	public void characters(String text) throws Exception
	{
		// Text after a closing tag gets a new entry with the owner of the enclosing open tag; peek
		// throws EmptyStackException when no tag is open.
		if (!pending) {
			// Re-use the owner attribute.
			current = new PlaylistEntry(((PlaylistEntry)stack.peek()).getOwner());
			pending = true;
		}

		current.setName(text);
	}

	public ArrayList getElements()
	{
		return elements;
	}
}
