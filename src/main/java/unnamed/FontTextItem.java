/*
 * Draws a string with a BitmapFont looked up by resource id. paint moves the origin to (x, y) and
 * multiplies the graphics scale by the item's own scale. It then applies the clip and alpha and
 * calls font.drawText, undoing those steps afterwards in reverse order. Nothing is drawn when
 * either scale is zero.
 */
package unnamed;

import java.awt.Rectangle;

public class FontTextItem extends DisplayableBase
{

	private BitmapFont font;

	private ValueHolder text;

	public FontTextItem(String id, String fontId) throws IllegalArgumentException
	{
		super(id);

		// Throws IllegalArgumentException if fontId is not registered, and ClassCastException if
		// the resource is not a BitmapFont.
		this.font = (BitmapFont) Resource.getResource(fontId);
		this.text = new ValueHolder("");
	}

	/**
	 * @see unnamed.Transformable#paint(unnamed.ScaledGraphics)
	 */
	public void paint(ScaledGraphics g2d)
	{
		if ((scaleX != 0) && (scaleY != 0)) {
			double tx = x;
			double ty = y;
			g2d.scaleTranslate(tx, ty);

			double sx = g2d.getScaleX();
			double sy = g2d.getScaleY();
			g2d.setScale(sx * scaleX, sy * scaleY);

			Rectangle previousClip = null;

			if (clipBounds != null) {
				previousClip = g2d.getClipBounds();

				Rectangle r = this.clipBounds.toRectangle();
				if (previousClip != null) {
					Rectangle intersection = r.intersection(previousClip);
					if (intersection == null) {
						g2d.scaleTranslate(-tx, -ty);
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
			g2d.setAlpha(previousAlpha * alpha);

			this.font.drawText(g2d, text.getValue());

			// Reset the alpha value
			g2d.setAlpha(previousAlpha);

			// Restore the previous clip bounds
			if (clipBounds != null) {
				g2d.setClipRect(previousClip);
			}

			g2d.setScale(sx, sy);
			g2d.scaleTranslate(-tx, -ty);
		}
	}

	/**
	 * @see unnamed.Transformable#computeBounds()
	 */
	public DoubleRectangle computeBounds()
	{
		// The width is the unscaled measured text width, and the height is the full height of the
		// font's sheet image.
		return new DoubleRectangle(font.measureText(text.getValue()),
				font.getImage().getHeight(null));
	}

	public void setText(String text)
	{
		this.text.setValue(text);
	}
}
