/*
 * Mutable XML tree node with a name, an optional text value, an attribute map and an ordered child
 * list. getChild returns the first child with a given name, and getChildrenNamed returns all of
 * them. equals compares trees structurally and recursively, while clone copies only the top level.
 */
package unnamed;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class XmlElement
{

	private String name;
	private String value;
	private HashMap attributes;
	private LinkedList children;
	/**
	 * A shared zero-length array passed to toArray so the result is typed XmlElement[].
	 */
	private static final XmlElement[] EMPTY = new XmlElement[0];

	private int depth = 0;

	public XmlElement(String name)
	{
		this.name = name;
		this.attributes = new HashMap();
		this.children = new LinkedList();
	}

	public int getDepth()
	{
		return depth;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getAttribute(String key)
	{
		return (String) attributes.get(key);
	}

	public void setAttributes(Hashtable table)
	{
		// Replaces any earlier attributes with a copy of the table, so later changes to the table
		// do not show here.
		this.attributes = new HashMap(table);
	}

	public boolean hasAttributes()
	{
		if (!attributes.isEmpty()) {
			return true;
		}

		return false;
	}

	public void addChild(XmlElement child)
	{
		children.add(child);
	}

	/**
	 * The index must be between 0 and the child count, or LinkedList throws
	 * IndexOutOfBoundsException.
	 */
	public void insertChild(int index, XmlElement child)
	{
		children.add(index, child);
	}

	public XmlElement[] getChildren()
	{
		return (XmlElement[]) children.toArray(EMPTY);
	}

	public XmlElement[] getChildrenNamed(String name)
	{
		LinkedList list = new LinkedList();

		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			XmlElement e = (XmlElement) iter.next();

			if (e.name.equals(name)) {
				list.add(e);
			}
		}

		XmlElement ar[] = new XmlElement[list.size()];
		list.toArray(ar);

		return ar;
	}

	/**
	 * Despite the parameter name, this matches element names; it returns the first match, or null
	 * if none.
	 */
	public XmlElement getChild(String id)
	{
		Iterator iter = children.iterator();

		while (iter.hasNext()) {
			XmlElement e = (XmlElement) iter.next();

			if (e.name.equals(id)) {
				return e;
			}
		}

		return null;
	}

	public void removeChild(int index)
	{
		children.remove(index);
	}

	public boolean equals(Object o)
	{
		if (o instanceof XmlElement) {
			XmlElement e = (XmlElement) o;

			if (!name.equals(e.name)) {
				return false;
			}

			// Values compare null-safely: the same reference, including both null, passes,
			// otherwise equals decides.
			if (value != e.value) {
				if (value == null || !value.equals(e.value)) {
					return false;
				}
			}

			Set t1 = attributes.keySet();
			Set t2 = e.attributes.keySet();

			// Equal key counts plus every key of this map being in the other together mean the key
			// sets are identical.
			if (t1.size() == t2.size()) {
				boolean flag = true;
				Iterator iter = attributes.keySet().iterator();

				while (iter.hasNext() && flag) {
					String tmp = (String) iter.next();

					if (t2.contains(tmp)) {
						String v1 = (String) attributes.get(tmp);
						String v2 = (String) e.attributes.get(tmp);
						// Check for null value
						if (v1 != null && !v1.equals(v2)) {
							flag = false;
						}
					} else {
						flag = false;
					}
				}

				// Children compare pairwise in order, so the same children in another order are
				// unequal.
				if (flag && children.size() == e.children.size()) {
					int count = children.size();
					for (int i = 0; i < count; i++) {
						XmlElement child1 = (XmlElement) children.get(i);
						XmlElement child2 = (XmlElement) e.children.get(i);

						if (!child1.equals(child2)) {
							flag = false;
						}
					}

					return flag;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		return false;
	}

	public Object clone()
	{
		XmlElement e = new XmlElement(name);

		e.value = value;
		e.attributes = (HashMap) attributes.clone();
		// LinkedList.clone copies only the list, so both trees share the same child objects:
		// changing a child's value shows in both, while adding or removing children does not.
		e.children = (LinkedList) children.clone();

		return e;
	}

	/**
	 * Shows only the opening tag, for example "<item>", with no attributes, value or children.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("<");
		buffer.append(name);
		buffer.append(">");

		return buffer.toString();
	}
}
