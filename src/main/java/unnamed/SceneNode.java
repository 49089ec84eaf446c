package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class represents a SceneNode in the object tree. It may or may not
 * belong to a parent.
 */
public abstract class SceneNode extends Resource implements Positionable  {
	/**
	 * This is null when the node has no parent. bringToFront, moveAbove and moveBelow then do nothing.
	 */
	protected ChildContainer parent;

	/** Values saved by save() **/
	private double savedX,savedY;
	/**
	 * The saved* fields hold the values copied by save().
	 */
	private float savedScale;
	private boolean savedVisible;
	private double savedScaleX,savedScaleY;
	private DoubleRectangle savedBounds;
	private float savedPivotX, savedPivotY;
	private DoubleRectangle savedLayoutBounds;
	protected DoubleRectangle savedGlobalBounds;
	protected Transformable displayable;

	/** Properties map. **/
	protected HashMap properties;
	protected double x;
	protected double y;
	protected float scale;
	protected boolean visible;
	protected double scaleX;
	protected double scaleY;
	protected DoubleRectangle bounds;
	protected float pivotX;
	protected float pivotY;
	protected DoubleRectangle layoutBounds;
	protected DoubleRectangle globalBounds;

	/**
	 * Defaults are position 0,0, alpha 1, visible, both scales 1, pivot 0,0 and no bounds.
	 */
	public SceneNode(String resourceId) throws IllegalArgumentException{
		super(resourceId);
		x=0.0;y=0.0;
		scale=1.0f;
		visible=true;
		scaleX=1.0;scaleY=1.0;
		bounds=null;
		pivotX=0.0f;pivotY=0.0f;
		//these are lazy initialized
		layoutBounds=null;
		globalBounds=null;

		// The saved values start equal to the defaults. savedLayoutBounds stays null until save()
		// is called.
		savedX=x;savedY=y;
		savedScale=scale;
		savedVisible=visible;
		savedScaleX=scaleX;savedScaleY=scaleY;
		savedBounds=null;
		savedPivotX=pivotX;savedPivotY=pivotY;
		properties=new HashMap();
	}


	public ChildContainer getParent(){
		return parent;
	}

	public void setParent(ChildContainer parentElem){
		parent=parentElem;
	}

	public abstract ArrayList addGlobalBounds(ArrayList dirtyRects);

	/**
	 * bounds is copied, so the saved value is never the same object as the live one. Layout and
	 * global bounds are saved by reference.
	 */
	public void save(){
		savedX=x;savedY=y;
		savedScale=scale;
		savedVisible=visible;
		savedScaleX=scaleX;savedScaleY=scaleY;
		if(bounds!=null){
			savedBounds=new DoubleRectangle(bounds);
		} else {
			savedBounds=null;
		}
		savedPivotX=pivotX;savedPivotY=pivotY;
		savedLayoutBounds=layoutBounds;
		savedGlobalBounds=globalBounds;
	}

	/**
	 * Puts back the values save() saved.
	 */
	public void restore(){
		x=savedX;y=savedY;
		scale=savedScale;
		visible=savedVisible;
		scaleX=savedScaleX;scaleY=savedScaleY;
		bounds=savedBounds==null?null:new DoubleRectangle(savedBounds);
		pivotX=savedPivotX;pivotY=savedPivotY;
		update();
	}

	/**
	 * Each setter that calls update() recomputes both cached bounds at once.
	 */
	public void setX(double xloc){
		x=xloc;
		update();
	}

	public void setY(double yloc){
		y=yloc;
		update();
	}

	public void setLocation(double xloc,double yloc){
		x=xloc;
		y=yloc;
		update();
	}

	public double getX(){
		return x;
	}

	public double getY(){
		return y;
	}

	/**
	 * Moves the node and repaints the old and new areas.
	 * Acquires the Display lock while doing so.
	 */
	public void setLocationAndRepaint(double newX,double newY){
		// The area is collected before and after the move, so one repaint covers both the old and
		// the new area. All of this happens under the Display lock.
		Display d=Display.getInstance();
		d.acquire();
		ArrayList r=new ArrayList();
		addGlobalBounds(r);
		setLocation(newX,newY);
		addGlobalBounds(r);
		d.repaint(r);
		d.release();
		update();
	}

	/**
	 * Moves the node horizontally; acquires the Display lock.
	 */
	public void setXAndRepaint(double newX){
		setLocationAndRepaint(newX,y);
	}
	
	public void setScale(double scaleXVal,double scaleYVal){
		scaleX=scaleXVal;
		scaleY=scaleYVal;
		update();
	}

	/**
	 * Moves the node vertically; acquires the Display lock.
	 */
	public void setYAndRepaint(double newY){
		setLocationAndRepaint(x,newY);
	}

	public float getAlpha(){
		return scale;
	}

	public void setAlpha(float scaleVal){
		scale=scaleVal;
	}

	/**
	 * Acquires the Display lock and fires a repaint to update the screen.
	 */
	public void setAlphaAndRepaint(float scale){
		// The Display lock is held while alpha changes and the repaint is requested.
		Display d=Display.getInstance();
		d.acquire();
		setAlpha(scale);
		d.repaint(addGlobalBounds(null));
		d.release();
	}
	
	public void setVisible(boolean ifVisible){
		visible=ifVisible;
	}

	public boolean isVisible(){
		return visible;
	}

	/**
	 * Acquires the Display lock and fires a repaint to update the screen
	 * after changing visibility.
	 */
	public void setVisibleAndRepaint(boolean ifVisible){
		// Visibility changes and the repaint happen under the Display lock. setVisible alone
		// repaints nothing.
		Display d=Display.getInstance();
		d.acquire();
		setVisible(ifVisible);
		d.repaint(addGlobalBounds(null));
		d.release();
	}

	/**
	 * Takes the location of the other node.
	 */
	public void alignTo(SceneNode other){
		setLocation(other.getX(), other.getY());
	}

	/**
	 * Repaints the node where it is, under the Display lock.
	 */
	public void refresh(){
		Display d=Display.getInstance();
		d.acquire();
		d.repaint(addGlobalBounds(null));
		d.release();
	}

	public void setScaleX(double w){
		scaleX = w;
		update();
	}

	public void setScaleY(double h){
		scaleY = h;
		update();
	}

	public double getScaleX(){
		return scaleX;
	}

	public double getScaleY(){
		return scaleY;
	}

	/**
	 * Moves this node to the end of its parent container, drawn above the others; does nothing
	 * without a parent.
	 */
	public void bringToFront(){
		if(parent==null){
			return;
		}
		parent.bringChildToFront(this);
	}

	/**
	 * Move this node above the given node in its parent.
	 * @param other a positionable element in the same container as this element
	 */
	public void moveAbove(Positionable other){
		if(parent==null){
			return;
		}
		parent.insertAfter(this,other);
	}

	/**
	 * Move this node below the given node in its parent.
	 * @param other a positionable element in the same container as this element
	 */
	public void moveBelow(Positionable other){
		if(parent==null){
			return;
		}
		parent.insertBefore(this,other);
	}

	/**
	 * The rectangle is copied, so later changes by the caller do not reach this node. null clears
	 * the bounds.
	 */
	public void setClip(DoubleRectangle rect){
		if(rect==null){
			bounds=null;
		} else {
			bounds=new DoubleRectangle(rect);
		}
		update();
	}

	/**
	 * This returns a copy, so a caller cannot change the stored bounds through it.
	 */
	public DoubleRectangle getClip(){
		if(bounds==null){
			return null;
		}
		return new DoubleRectangle(bounds);
	}

	public void setPivot(float pivotXVal,float pivotYVal){
		pivotX=pivotXVal;
		pivotY=pivotYVal;
		update();
	}

	public void setPivotYOnly(float pivotYVal){
		pivotY=pivotYVal;
		update();
	}

	public float getPivotY(){
		return pivotY;
	}

	/**
	 * Computed on first use when null. After that, update() keeps it current.
	 */
	public DoubleRectangle getLayoutBounds(){
		if(layoutBounds==null){
			layoutBounds=computeLayoutBounds();
		}
		return layoutBounds;
	}

	public DoubleRectangle getGlobalBounds(){
		if(globalBounds==null){
			globalBounds=computeGlobalBounds();
		}
		return globalBounds;
	}

	public double getLayoutWidth(){
		return getLayoutBounds().width;
	}

	public double getLayoutHeight(){
		return getLayoutBounds().height;
	}

	public double getGlobalLeft(){
		return getGlobalBounds().left;
	}

	public double getGlobalTop(){
		return getGlobalBounds().top;
	}

	public abstract DoubleRectangle computeGlobalBounds();

	public abstract DoubleRectangle computeLayoutBounds();
	/**Recomputes the cached layout and global bounds.
	 */
	public void update(){
		// computeLayoutBounds and computeGlobalBounds are called again after every setter that
		// calls update().
		layoutBounds=computeLayoutBounds();
		globalBounds=computeGlobalBounds();
	}
}
