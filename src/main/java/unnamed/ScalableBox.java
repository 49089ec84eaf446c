/*
 * Box node whose drawn size follows its scale and an optional crop. The unscaled integer size
 * lives in bounds, and setScale multiplies it into width and height. setScale or setCrop then
 * derives scaledBounds, the visible area that computeBounds returns, plus offsets that shift
 * drawing so the crop's corner sits at the node's position. paint clears that scaled area under
 * the clip, alpha and color, and restores each afterwards.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;

public class ScalableBox extends DisplayableBase {

	/**
	 * Unscaled size that setScale always starts from; setWidth overwrites its width with the value
	 * given.
	 */
	protected Rectangle bounds;
	
	protected double width = 0;
	protected double height = 0;
	
	protected DoubleRectangle scaledBounds = new DoubleRectangle();
	
	protected double offsetX = 0;
	protected double offsetY = 0;
	
	public ScalableBox(
			String newRefName,
			int width, 
			int height
		) 
		throws IllegalArgumentException {
		
		super(newRefName);

		bounds = new Rectangle(width, height);
		this.width = width;
		this.height = height;
		
		
		// Until the first setScale, the visible area sits at the origin with the unscaled size.
		this.scaledBounds.left = 0;
		this.scaledBounds.top = 0;
		this.scaledBounds.width = this.width;
		this.scaledBounds.height = this.height;
		
	}
	
	public void paint(ScaledGraphics g) {
		
		// The offsets are zero without a crop and the negated scaled crop corner with one, so
		// drawing starts left of and above x, y.
		double x2 = x + offsetX;
		double y2 = y + offsetY;
		
		Rectangle oldClip = g.getClipBounds();
		
		// Clip covers the crop area at the box's x and y, sized by scaledBounds times the graphics
		// scale, and is intersected with any existing clip.
		if ( clipBounds != null ) {
			double scaleX = g.getScaleX();
			double scaleY = g.getScaleY();
			Rectangle r = clipBounds.toRectangle();
			// The clip box sits at the node's own x, y rather than the offset drawing origin, so
			// only the cropped part of the drawn area shows.
			r.setLocation((int)x, (int)y);
			r.width = (int)(scaledBounds.width * scaleX);
			r.height = (int)(scaledBounds.height * scaleY);
			if ( oldClip != null ) {
				Rectangle clipIntersection = r.intersection(oldClip);
				if ( clipIntersection == null ) {
					//not visible within context of existing clip
					return;
				}
				g.setClipRect(clipIntersection);
			}
			else {
				g.setClipRect(r);
			}
		}
		
		float oldComposite = g.getAlpha();
		// Node alpha multiplies the current alpha: 0.5 over 0.8 paints at 0.4, and the old value
		// is put back right after drawing.
		g.setAlpha(oldComposite*alpha);
		
		Color old = g.getColor();
		
		g.setColor(Color.black);
		
        g.clearRect(
        	(int)x2, 
        	(int)y2, 
        	(int)width, 
        	(int)height
        );
        
        //restore the old composite/alpha
        g.setAlpha(oldComposite);
		
		g.setColor(old);

		if ( clipBounds != null ) {
			//restore the saved clip
			g.setClipRect(oldClip);
		}

	}
	
	public DoubleRectangle computeBounds() {
		return new DoubleRectangle(this.scaledBounds);
	}
	
	public void setScale(
			double x, 
			double y
		) {
		super.setScale(x, y);

		// Example: bounds 100x50 at scale 2 gives width 200 and height 100. A crop of 10,5,40,20
		// becomes 20,10,80,40, so the offsets are -20,-10 and the visible area is 80x40 at x, y.
		width = bounds.width * scaleX;
		height = bounds.height * scaleY;
		
		if ( clipBounds != null ) {

			//scaledBounds should represent the visible portion of this item
			
			scaledBounds.left = this.x;
			scaledBounds.top = this.y;
			scaledBounds.width = width;
			scaledBounds.height = height;
			
			DoubleRectangle cropCopy = new DoubleRectangle(clipBounds);
			
			cropCopy.left *= scaleX;
			cropCopy.top *= scaleY;
			cropCopy.width *= scaleX;
			cropCopy.height *= scaleY;
			
			offsetX = -cropCopy.left;
			offsetY = -cropCopy.top;
			
			this.scaledBounds.width = cropCopy.width;
			this.scaledBounds.height = cropCopy.height;
			
		}
		else {
			scaledBounds.left = this.x;
			scaledBounds.top = this.y;
			scaledBounds.width = width;
			scaledBounds.height = height;
			offsetX = 0;
			offsetY = 0;
		}
		updateBounds();
	}
	
	public void setScaleX(double width) {
		// The parameter is the X scale factor; scaleY is kept as it is.
		setScale(width, scaleY);
		updateBounds();
	}

	public void setScaleY(double height) {
		setScale(scaleX, height);
		updateBounds();
	}
	
	/**
	 * Recomputes the visible area after the crop changes, using the width and height from the last
	 * setScale.
	 */
	public void setCrop(DoubleRectangle background) {
		
		// Reuses width and height from the last setScale or setWidth rather than recomputing them
		// from bounds.
		super.setCrop(background);

		if ( clipBounds != null ) {

			//scaledBounds should represent the visible portion of this item
			
			scaledBounds.left = this.x;
			scaledBounds.top = this.y;
			scaledBounds.width = width;
			scaledBounds.height = height;
			
			DoubleRectangle cropCopy = new DoubleRectangle(clipBounds);
			
			cropCopy.left *= scaleX;
			cropCopy.top *= scaleY;
			cropCopy.width *= scaleX;
			cropCopy.height *= scaleY;
			
			offsetX = -cropCopy.left;
			offsetY = -cropCopy.top;
			
			this.scaledBounds.width = cropCopy.width;
			this.scaledBounds.height = cropCopy.height;
			
			this.scaledBounds.left = this.x;
			this.scaledBounds.top = this.y;
			
		}
		else {
			scaledBounds.left = this.x;
			scaledBounds.top = this.y;
			scaledBounds.width = width;
			scaledBounds.height = height;
			offsetX = 0;
			offsetY = 0;
		}
		updateBounds();
	}

	public void setLocation(double dx, double dy) {
		// Keeps the visible area's corner in step with the new position before the inherited move.
		scaledBounds.left = dx;
		scaledBounds.top = dy;
		super.setLocation(dx, dy);
	}
	
	public void setX(double x) {
		scaledBounds.left = x;
		super.setX(x);
	}

	public void setY(double y) {
		scaledBounds.top = y;
		super.setY(y);
	}
	
	public void setWidth(double width) {
		
		// Sets the scaled and visible width directly, ignoring scale and crop. bounds.width takes
		// the truncated value, so setWidth(200) followed by setScale(2,2) yields width 400.
		this.width = width;
		scaledBounds.width = (double)this.width;
		bounds.width = (int)this.width;
		updateBounds();
		
	}
	
	public void setWidthWithUpdate(double width) {
		Display display = Display.getInstance();
		display.acquire();
		ArrayList screenChanges = new ArrayList();
		// Bounds are collected before and after the change so the repaint covers both the old and
		// the new area while the display is held.
		addGlobalBounds(screenChanges);
		setWidth(width);
		addGlobalBounds(screenChanges);
		display.repaint(screenChanges);
		display.release();
	}
}
