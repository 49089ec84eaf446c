/*
 * A contract for objects placed in a ChildContainer parent. It covers position, alpha, visibility,
 * scale, clip and pivot, plus repainting variants of some setters. It also covers bounds computed
 * in layout and global space, painting through ScaledGraphics, and an update step. The bounds
 * methods each come in two forms: one returns a single DoubleRectangle, and one takes an ArrayList
 * and returns an ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public interface Positionable
{
	public void setParent(ChildContainer p);
	public ChildContainer getParent();
	
	public void save();
	
	public void setX(double x);
	public void setY(double w);
	public void setLocation(double x, double y);
	public double getX();
	public double getY();
	public void setYAndRepaint(double h);
	public void setAlpha(float a);
	public float getAlpha();
	public void setAlphaAndRepaint(float s);
	public void setVisible(boolean v);
	public void setVisibleAndRepaint(boolean f);
	public void setScale(double w, double h);
	public void setScaleX(double d);
	public void setScaleY(double r);
	
	public double getScaleX();
	public double getScaleY();
	
	public void setClip(DoubleRectangle p);
	public DoubleRectangle getClip();
	
	public void setPivot(float a, float b);
	public float getPivotY();
	
	public DoubleRectangle computeLayoutBounds();
	
	public ArrayList addLayoutBounds(ArrayList l);
	
	public DoubleRectangle computeGlobalBounds();
	
	public ArrayList addGlobalBounds(ArrayList l);
	public void paint(ScaledGraphics g);
	
	public double getLayoutHeight();
	public double getGlobalLeft();
	public double getGlobalTop();
	
	public void update();
}
