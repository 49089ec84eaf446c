package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.DataFormatException;

/**
 * Provides a simple xml preprocessor.  Handles
 * <code>if</code>, <code>switch</code>, <code>case</code>, and 
 * <code>default</code> conditional elements.
 */
public class ConditionalPreprocessor
{   
    /** The keyword used for if statements. */
    private static String ifKeyword = "if";
    
    /** The keyword used for switch statements. */
    private static String switchKeyword = "switch";
    
    /** The keyword used for case statements. */
    private static String caseKeyword = "case";
    
    /** The keyword used for default statements. */
    private static String defaultKeyword = "default";
    
    /** The list of defined symbols. */
    private static ArrayList definedSymbols;

	/**
     * Processes the element structure provided performing a quick and
     * dirty preprocess operation on the <code>if</code> and 
     * <code>switch</code> elements provided.
     * @param root the root of the document to preprocess
     * @param symbols the list of predefined symbols used for 
     * processing directives
     * @return the finalized <code>XmlElement</code> tree
     * @exception DataFormatException on a formatting error
     */
    public static XmlElement preprocess(XmlElement root, ArrayList symbols)
	    throws DataFormatException
    {
        // Symbols are kept in a static field for processNode and isActive, so each call replaces
        // the set that any other call uses.
        ConditionalPreprocessor.definedSymbols = symbols;

		// root document preprocessing for obviously incorrectly 
		// formatted document structures
		String name = root.getName();

        // Only the root's own name is checked here; conditionals below the root are expanded by
        // processNode. This case throws IllegalArgumentException, not DataFormatException.
        if (name.equals(ifKeyword) || 
            name.equals(switchKeyword))
        {
            throw new IllegalArgumentException("Root element of document cannot contain a conditional.");
        }

        return processNode(root);
    }
    
    /**
     * Recursively process <code>if</code> and <code>switch</code>
	 * elements.
     * @param node the node to preprocess
     */
    private static XmlElement processNode(XmlElement node) 
        throws DataFormatException
    {
        // i advances only past ordinary elements. After a conditional is removed, its chosen
        // contents sit at i and are examined on the next pass, so conditionals nested inside a
        // chosen branch are expanded too.
        int i = 0;
        XmlElement[] children;
        XmlElement child;
        
        // the children are fetched again on every pass since removing
        // and splicing changes them
        while (i < (children = node.getChildren()).length)
        {
            child = children[i];
            
            if (child.getName().equals(ifKeyword))
            {
                // remove the conditional element
                node.removeChild(i);
                
                // An inactive if is dropped together with all of its contents.
                if (isActive(child, definedSymbols))
                {
					// insert the contents in its place
					splice(node, i, child.getChildren());
                }
            }
            else
			if (child.getName().equals(switchKeyword))
			{
                // remove the conditional element
				node.removeChild(i);
        
				// obtain the default case
				XmlElement[] defaultCases = 
					child.getChildrenNamed(defaultKeyword);
			
				// check for a single default
				if (defaultCases.length == 0 || 
					defaultCases.length > 1)
				{
					// Exactly one default is required. The reported line is the element's getDepth
					// value.
					throw new DataFormatException("SimplePreprocessor " +
						"(Line " + child.getDepth() + "): no default or " +
						"too many defaults found in switch");
				}  
                
				// default case
				XmlElement defaultCase = defaultCases[0];
        
                // obtain the case
				XmlElement[] cases = child.getChildrenNamed(caseKeyword);
                 
				// check for at least one case
				if (cases.length == 0)
				{
					throw new DataFormatException("SimplePreprocessor(" +
						"Line " + child.getDepth() + "): case not found " +
						"in switch");
				}
                 
                // check if any active case elements are found
                for (int j = 0; j < cases.length; j++)
				{
					// The first active case wins; later cases are ignored even if they are also
					// active.
					if (isActive(cases[j], definedSymbols))
					{
						splice(node, i, cases[j].getChildren());  
						defaultCase = null;
                        break;
					}
				}
				
				// no active case found
				if (defaultCase != null)
				{
					// insert defaults in its place
					splice(node, i, defaultCase.getChildren());
				}
				
			}
			else // not if or switch, proceed to children	
			{
				// recurse on all children
                processNode(child);
				// increment the index counter
				i++;
			}

		}

		return node;
    }


    /**
     * Inserts elements from the array provided at the index 
     * specified in the xml element provided.
     * @param node the node to insert elements into
	 * @param index the index to start the splice operation
     * @param elements the <code>XmlElement</code> array to insert
	 * @return the modified <code>XmlElement</code>
     */
	private static XmlElement splice(XmlElement node, int index,
        XmlElement[] elements)
	{
		// Elements go in at index, index + 1 and so on, keeping their order. An empty array
		// inserts nothing.
		for (int ix = index, i = 0; ix < elements.length + index; ix++, i++)
		{
            // insert each element in the list
            node.insertChild(ix, elements[i]);
		}
	
		// return the spliced node
		return node;
	}


   	/**
	 * Returns true if the element has attributes and all symbols provided
	 * are found among them with identical values.
	 * @param node the element to check
	 * @param definedSymbols the symbols to compare
	 * @return true if all values exist and are equal or no entries in list
	 */
	private static boolean isActive(XmlElement node, ArrayList definedSymbols)
	{
		// An element without attributes is never active, even with an empty symbol list. With
		// attributes, every symbol must appear with an equal value, extra attributes are ignored,
		// and an empty symbol list makes the element active.
		if (!node.hasAttributes())
		{
			return false;
		}

		if (definedSymbols == null)
		{
			return false;
		}

		Iterator iterator = definedSymbols.iterator();
		NamedValue param;
	
		while (iterator.hasNext())
		{
			// Each entry must be a NamedValue. The attribute's equals method decides the match.
			param = (NamedValue)iterator.next();
				
			if (node.getAttribute(param.getName()) == null)
			{
				return false;
			}

			if (node.getAttribute(param.getName()).equals(param.getValue()))
			{
				continue;
			}
			else
			{	
				return false;
			}
		}

		return true;
	} 

}
