package unnamed;

import java.util.Hashtable;
import java.util.Stack;

/**
 * Builds an XmlElement tree from parser callbacks: startElement opens an element, endElement
 * closes the innermost one, and characters sets the text of the open element.
 */
public class XmlTreeHandler implements ResultHandler {

    private Stack elementStack = new Stack();
    private XmlElement root;

    public XmlTreeHandler() {
    }

    public void startDocument() throws Exception {
    }

    public void endDocument() throws Exception {
    }

    public void startElement(String name, Hashtable attributes) throws Exception {
        XmlElement elem = new XmlElement(name);
        elem.setAttributes(attributes);

        if (!elementStack.isEmpty()) {
            XmlElement parent = (XmlElement) elementStack.peek();
            parent.addChild(elem);
        } else {
            // An element arriving with an empty stack becomes root, so a later top-level element
            // replaces the earlier one.
            root = elem;
        }

        elementStack.push(elem);
    }

    public void endElement(String name) throws Exception {
        // More closes than opens throws EmptyStackException.
        elementStack.pop();
    }

    public void characters(String text) throws Exception {
        if (!elementStack.isEmpty()) {
            XmlElement curElem = (XmlElement) elementStack.peek();
            curElem.setValue(text);
        }
    }

    public XmlElement getRoot() {
        return root;
    }

}
