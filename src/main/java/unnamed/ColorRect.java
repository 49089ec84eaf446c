/*
 * Solid-colour rectangle. Its base size is fixed at construction, and setScale recomputes width
 * and height as base times scale. paint fills at (x, y), multiplying its own alpha into the
 * graphics alpha and clipping when clipBounds is set. Afterwards it restores the colour, alpha and
 * clip.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;

public class ColorRect extends DisplayableBase
{

	/**
	 * Unscaled size; width and height below are always derived from these by setScale.
	 */
	protected int baseWidth = 0;
	protected int baseHeight = 0;
	protected Color color;
	protected double width = 0.0d;
	protected double height = 0.0d;

	public ColorRect(String id, int width, int height, Color color)
			throws IllegalArgumentException
	{
		super(id);

		this.baseWidth = width;
		this.width = width;
		this.baseHeight = height;
		this.height = height;
		this.color = color;
	}

	/**
	 * @see unnamed.Transformable#paint(unnamed.ScaledGraphics)
	 */
	public void paint(ScaledGraphics g2d)
	{
		Rectangle previousClip = g2d.getClipBounds();

		if (clipBounds != null) {
			double sx = g2d.getScaleX();
			double sy = g2d.getScaleY();

			// The clip takes its position from clipBounds but its size from the scaled width and
			// height times the graphics scale: width 150 at graphics scale 2 gives a 300-pixel
			// clip.
			Rectangle r = clipBounds.toRectangle();
			r.width = (int) (width * sx);
			r.height = (int) (height * sy);

			if (previousClip != null) {
				Rectangle intersection = r.intersection(previousClip);
				if (intersection == null) {
					return;
				} else {
					g2d.setClipRect(intersection);
				}
			} else {
				// Set the clip bounds as is.
				g2d.setClipRect(r);
			}
		}

		float previousAlpha = g2d.getAlpha();
		// The alphas multiply: graphics alpha 0.5 and item alpha 0.8 give 0.4.
		g2d.setAlpha(previousAlpha * alpha);

		Color c = g2d.getColor();

		g2d.setColor(this.color);
		g2d.fillRect((int) x, (int) y, (int) width, (int) height);
		g2d.setColor(c);

		// Reset the alpha value
		g2d.setAlpha(previousAlpha);

		// Restore the previous clip bounds
		if (clipBounds != null) {
			g2d.setClipRect(previousClip);
		}
	}

	/**
	 * @see unnamed.Transformable#computeBounds()
	 */
	public DoubleRectangle computeBounds()
	{
		return new DoubleRectangle(new DoubleRectangle(x, y, width, height));
	}

	/**
	 * @see unnamed.DisplayableBase#setScale(double, double)
	 */
	public void setScale(double x, double y)
	{
		super.setScale(x, y);

		// Example: base width 200 with scaleX 0.5 gives width 100.
		this.width = this.baseWidth * scaleX;
		this.height = this.baseHeight * scaleY;
	}

	/**
	 * The argument is used as the horizontal scale factor, and the current vertical scale is kept.
	 */
	public void setScaleX(double width)
	{
		this.setScale(width, this.scaleY);
	}

	public void setScaleY(double height)
	{
		this.setScale(this.scaleX, height);
	}

}
