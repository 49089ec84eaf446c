/*
 * Parses an XML file into a tree and flattens it into string values keyed by dotted element paths,
 * read back as strings, ints or doubles. The constructor parses the file and populate walks from
 * the root. Each leaf's trimmed text is stored under its path. Among siblings sharing a name only
 * one is followed, chosen first by the nodeList filters and otherwise by having no attributes.
 * merge moves another instance's values into this one.
 */
package unnamed;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class XmlProperties {

    private XmlElement root;
    private HashMap values;
    private ArrayList nodeList;

    /**
     * If reading or parsing fails, the error is only logged and values stays null, so later
     * lookups throw NullPointerException.
     */
    public XmlProperties(String path) {
        try {
            InputStreamReader reader = EncodingFileReader.openReader(path);
            XmlTreeHandler handler = new XmlTreeHandler();
            XmlParser.parse(handler, reader);
            reader.close();
            root = handler.getRoot();
            values = new HashMap();
            nodeList = new ArrayList();
            populate(root, root.getName());
            return;
        }
        catch (Exception e) {
            Logger.logError(e);
            return;
        }
    }

    public boolean containsKey(String key) {
        if (values.containsKey(key)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing key is logged and gives null.
     */
    public String getString(String key) {
        if (!containsKey(key)) {
            Logger.log((new StringBuffer()).append("XMLProperties:").append(key).append(" not found.").toString());
            return null;
        } else {
            return (String)values.get(key);
        }
    }

    /**
     * A missing key makes parseInt throw NumberFormatException, while getDouble throws
     * NullPointerException.
     */
    public int getInt(String key) {
        return Integer.parseInt(getString(key));
    }

    public double getDouble(String key) {
        return Double.parseDouble(getString(key));
    }

    // flattens the element tree into dotted keys
    private void populate(XmlElement node, String path) {
        XmlElement element = node;
        XmlElement children[] = element.getChildren();
        // A root config holding video, which holds width with text " 720 ", stores
        // config.video.width as 720.
        if (children.length == 0) {
            String value = element.getValue().trim();
            values.put(path, value);
            return;
        }
        ArrayList seenNames = new ArrayList();
        // seenNames makes sure each child name is handled once, at its first occurrence. Only one
        // of the siblings with that name is walked, so repeated elements yield a single key.
        for(int i = 0; i < children.length; i++) {
            XmlElement child = children[i];
            if (!containsName(seenNames, child.getName())) {
                seenNames.add(child.getName());
                ArrayList sameName = new ArrayList();
                for(int j = 0; j < children.length; j++) {
                    if (children[j].getName().equals(child.getName())) {
                        sameName.add(children[j]);
                    }
                }

                XmlElement selected = firstMatching(sameName);
                if (selected != null) {
                    populate(selected, (new StringBuffer()).append(path).append(".").append(child.getName()).toString());
                } else {
                    // Reached only when no sibling passes the filters; if every sibling has
                    // attributes, that name is skipped entirely.
                    selected = firstWithoutAttributes(sameName);
                    if (selected != null) {
                        populate(selected, (new StringBuffer()).append(path).append(".").append(child.getName()).toString());
                    }
                }
            }
        }

    }

    private boolean containsName(ArrayList names, String name) {
        String current;
        for(Iterator iterator = names.iterator(); iterator.hasNext();) {
            current = (String)iterator.next();
            if (current.equals(name)) {
                return true;
            }
        }

        return false;
    }

    private XmlElement firstWithoutAttributes(ArrayList elements) {
        XmlElement element;
        for(Iterator iterator = elements.iterator(); iterator.hasNext();) {
            element = (XmlElement)iterator.next();
            if (!element.hasAttributes()) {
                return element;
            }
        }

        return null;
    }

    private XmlElement firstMatching(ArrayList elements) {
        XmlElement element;
        for(Iterator iterator = elements.iterator(); iterator.hasNext();) {
            element = (XmlElement)iterator.next();
            if (matchesAllAttributes(element)) {
                return element;
            }
        }

        return null;
    }

    /**
     * Every filter's name and value must appear on the element. An empty nodeList matches any
     * element, so firstMatching then picks the first sibling.
     */
    private boolean matchesAllAttributes(XmlElement element) {
        NamedValue filter;
        for(Iterator iterator = nodeList.iterator(); iterator.hasNext();) {
            filter = (NamedValue)iterator.next();
            if (element.getAttribute(filter.getName()) == null || !element.getAttribute(filter.getName()).equals(filter.getValue())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Keys from other replace equal keys here. other's map is then emptied and set to null, so
     * other can't be queried afterwards.
     */
    public void merge(XmlProperties other) {
        values.putAll(other.values);
        other.values.clear();
        other.values = null;
        Object cleared = null;
    }
}
