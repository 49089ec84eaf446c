package unnamed;

import java.util.Hashtable;
import java.util.Stack;

/**
 * Builds an XmlElement tree from parser callbacks: execute opens an element, executeNamed closes
 * the innermost one, and remove sets the text of the open element.
 */
public class XmlTreeHandler implements ResultHandler {

    private Stack elementStack = new Stack();
    private XmlElement root;

    public XmlTreeHandler() {
    }

    public void start() throws Exception {
    }

    public void stop() throws Exception {
    }

    public void execute(String wsId, Hashtable args) throws Exception {
        XmlElement elem = new XmlElement(wsId);
        elem.setAttributes(args);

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

    public void executeNamed(String tagId) throws Exception {
        // More closes than opens throws EmptyStackException.
        elementStack.pop();
    }

    public void remove(String nodeValue) throws Exception {
        if (!elementStack.isEmpty()) {
            XmlElement curElem = (XmlElement) elementStack.peek();
            curElem.setValue(nodeValue);
        }
    }

    public XmlElement getRoot() {
        return root;
    }

}
