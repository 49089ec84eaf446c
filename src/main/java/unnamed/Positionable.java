package unnamed;

import java.util.ArrayList;

/**
 * Contract for elements placed inside a ChildContainer. It covers position, size, alpha, scale,
 * depth, rotation, visibility and min/max bounds.
 */
public interface Positionable
{
	public void setParent(ChildContainer p);
	public ChildContainer getParent();
	
	public void reset();
	
	public void setX(double x);
	public void setWidth(double w);
	public void setLocation(double x, double y);
	public double getX();
	public double getY();
	public void setYAndRepaint(double h);
	public void setAlpha(float a);
	public float getAlpha();
	public void setAlphaAndRepaint(float s);
	public void setVisible(boolean v);
	public void setVisibleAndRepaint(boolean f);
	public void setSize(double w, double h);
	public void setDepth(double d);
	public void setRotation(double r);
	
	public double getWidth();
	public double getHeight();
	
	public void setPoint(DoubleRectangle p);
	public DoubleRectangle getPoint();
	
	public void setScaleXY(float a, float b);
	public float getScale();
	
	public DoubleRectangle getCenter();
	
	/**
	 * Lists are raw ArrayLists, so callers cast the elements themselves.
	 */
	public ArrayList filterList(ArrayList l);
	
	public DoubleRectangle getAnchor();
	
	public ArrayList mapList(ArrayList l);
	public void setRenderer(ScaledGraphics r);
	
	public double getMinX();
	public double getMinY();
	public double getMaxX();
	
	public void update();
}
