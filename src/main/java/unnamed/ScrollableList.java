/*
 * Base list that lines items up on one horizontal anchor inside the scroll window crop and places
 * each item vertically by position. updateContentWidth sizes the crop to the widest item or to a
 * fixed width, creating the crop if it is absent. layoutItems needs that crop to compute the
 * anchor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ScrollableList extends AbstractItemList {
	
	protected int alignment = 0;
	protected double fixedWidth = -1;

	public ScrollableList(
		String newId,	
		ItemGroup newItemGroup,
		int rows, 
		int columns,
		boolean wrap,
		ArrayList items
	) {
		
		super(newId, newItemGroup, rows, columns, wrap, items);
		
	}


    protected void layoutItems() {
    	
    	if ( scrollWindowCrop == null ) {
    		throw new RuntimeException(
    			"Cannot initialize list components because scroll window " +
    			"crop has not been initialized."
    		);
    	}
    	
    	double anchor = 0;
    	double scale = 0;
    	double width = scrollWindowCrop.width;
    	// Alignment picks the pivot and x. With a 300-wide crop, center puts pivot 0.5 at x 150
    	// and right puts pivot 1 at x 300; values other than 0 to 3 behave like left.
    	switch( alignment ) {
    		case 0: //left
    			anchor = 0;
    			scale = 0.0f;
    			break;
    		case 1: //center
    			anchor = width/2f;
    			scale = 0.5f;
    			break;
    		case 2: //right
    			anchor = width;
    			scale = 1.0f;
    			break;
    		default:
    			break;
    	}
		Iterator i = items.iterator();
		while ( i.hasNext() == true ) {
			Positionable ti = (Positionable)i.next();

			ti.setVisible(false);
			
			//alignment 3 leaves the items where they are
			if ( alignment != 3 ) {
				ti.setPivot((float)scale, ti.getPivotY());
				ti.setX(anchor);
			}

			onItemAdded(ti);

		}
    	
    }


    protected void updateContentWidth() {
    	
    	double width = 0;
    	
		// A fixedWidth of -1 means size to the widest item's layout bounds; any other value is
		// used as it is.
		if ( fixedWidth == -1 ) {
			Iterator i = items.iterator();
			while ( i.hasNext() == true ) {
				Positionable ti = (Positionable)i.next();
        		double w = ti.computeLayoutBounds().width;
        		if ( ti.computeLayoutBounds().width > width ) {
        			width = w;
        		}
			}
		}
		else {
			width = fixedWidth;
		}

    	if ( scrollWindowCrop == null ) {
        	scrollWindowCrop = new DoubleRectangle(
        		0, 0, 
        		width, 
        		0
        	);
    	}
    	else {
        	// Only the width changes here; the height is kept, and it is 0 when the crop is first
        	// created.
        	scrollWindowCrop = new DoubleRectangle(
        		0, 0, 
        		width, 
        		scrollWindowCrop.height
        	);
    	}

    }
    

    /**
     * Adjusts the position of an item.
     */
    protected void positionItem(
    		Positionable item, 
    		double position
    	) {
    	
    	// Example: position 40, pivotY 0.5 and height 20 give y 50.
    	item.setYAndRepaint(
    		position + item.getPivotY() * item.computeLayoutBounds().height
    	);

    }
    
}
