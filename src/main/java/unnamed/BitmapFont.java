/*
 * Draws and measures text from a single glyph-sheet image. glyphs maps Character keys to Glyph
 * regions, and kernings maps two-character strings to Integer adjustments. drawText paints each
 * glyph, advancing a pixel offset scaled by the graphics' horizontal scale, and stores the
 * resulting width. measureText repeats the walk without scaling. The baseline is fixed once, at
 * construction.
 */
package unnamed;

import java.awt.Image;
import java.util.HashMap;

public class BitmapFont extends Resource
{

	private static final Character SPACE = new Character(' ');

	private NamedImage source;
	private String resourceId2;

	private HashMap glyphs;
	private HashMap kernings;

	/**
	 * Holds the result of the last drawText call, in scaled pixels.
	 */
	private int width = 0;

	/**
	 * The extra translation drawText applies after each space glyph; it is 0 until setSpaceWidth
	 * is called.
	 */
	private double spaceWidth;

	private int lineHeight;
	private int baseline;
	private int tracking;

	public BitmapFont(NamedImage source, String resourceId, HashMap glyphs,
			HashMap kernings, int lineHeight, int tracking)
	{
		super(resourceId);

		this.source = source;
		this.resourceId2 = resourceId;

		this.glyphs = glyphs;
		this.kernings = kernings;

		this.lineHeight = lineHeight;

		setTracking(tracking);

		computeBaseline();
	}

	public Image getImage()
	{
		return this.source.getImage();
	}

	public Glyph getGlyph(Character c)
	{
		return (Glyph) glyphs.get(c);
	}

	public int drawText(ScaledGraphics g2d, String text)
	{
		int offset = 0;
		int kerning = 0;
		Glyph previous = null;
		Glyph glyph = null;

		String key;

		float spaceTotal = 0.0f;

		// A character with no glyph is skipped, along with its kerning. Example: kerning "AV" = -3
		// with scaleX 2 gives (int)(-3*2.0) = -6, so V is drawn 6 pixels left of A's scaled
		// advance.
		for (int i = 0; i < text.length(); i++) {
			glyph = this.getGlyph(new Character(text.charAt(i)));
			// Ensure we have a valid previous glyph
			if (i > 0) {
				key = "" + text.charAt(i - 1) + text.charAt(i);

				if (kernings.get(key) != null) {
					kerning = (int) (((Integer) kernings.get(key)).intValue()
							* g2d.getScaleX());
				} else {
					kerning = 0;
				}
			}

			if (glyph != null) {
				offset += kerning;
				glyph.drawTo(g2d, this.getImage(), offset, 0);

				if (glyph.getKeyChar().equals(SPACE)) {
					// The compound assignment truncates the double sum to int: offset 0 plus width
					// 5 at scale 1.5 gives 7, not 7.5.
					offset += glyph.getTotalWidth() * g2d.getScaleX();

					// Each space also moves the graphics origin by spaceWidth; spaceTotal sums
					// these moves so the translation can be undone after the loop.
					g2d.scaleTranslate((double)this.spaceWidth, 0.0d);
					spaceTotal += this.spaceWidth;
				} else {
					offset += glyph.getTotalWidth() * g2d.getScaleX();
				}
			}
		}

		// Remove our space scaling
		g2d.scaleTranslate((double)(spaceTotal * -1.0f), 0.0d);

		this.width = offset;

		return offset;
	}

	/**
	 * Adds raw kerning and raw glyph widths with no graphics scale and no spaceWidth, so it equals
	 * drawText's result only at scale 1 with no extra space width.
	 */
	public int measureText(String text)
	{
		int offset = 0;
		int kerning = 0;
		Glyph previous = null;
		Glyph glyph = null;

		for (int i = 0; i < text.length(); i++) {
			glyph = this.getGlyph(new Character(text.charAt(i)));
			// Ensure we have a valid previous glyph
			if (i > 0) {
				kerning = getKerning(text.charAt(i - 1), text.charAt(i));
			}

			if (glyph != null) {
				offset += kerning + glyph.getTotalWidth();
			}
		}

		return offset;
	}

	public int getKerning(char c1, char c2)
	{
		int kerning = 0;

		String key = "" + c1 + c2;
		if (kernings.get(key) != null) {
			kerning = (int) ((Integer) kernings.get(key)).intValue();
		} else {
			kerning = 0;
		}

		return kerning;
	}
	
	private void computeBaseline()
	{
		if (glyphs == null || glyphs.values().isEmpty()) {
			this.baseline = 0;
			return;
		}

		int counter = 0;

		// Takes the first glyph of nonzero height in HashMap iteration order, so the chosen glyph
		// depends on map order rather than on character order.
		while ((counter < glyphs.size())
				&& (((Glyph) glyphs.values().toArray()[counter]).getHeight() == 0)) {
			counter++;
		}

		// A font whose glyphs all have a zero baseline keeps a baseline of 0.
		this.baseline = (counter < glyphs.size()) ? ((Glyph) glyphs.values().toArray()[counter]).getHeight() : 0;
	}

	public int getBaseline()
	{
		return this.baseline;
	}

	public void setSpaceWidth(double spaceWidth)
	{
		this.spaceWidth = spaceWidth;
	}

	public int getLineHeight()
	{
		return lineHeight;
	}

	public void setTracking(int tracking)
	{
		this.tracking = tracking;
	}

	public int getTracking()
	{
		return tracking;
	}
}
