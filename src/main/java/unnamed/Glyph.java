package unnamed;

import java.awt.Image;

/**
 * Information about a single font character.
 */
public class Glyph {
    
    /**
     * Null until setKeyChar is called.
     */
    private Character keyChar;
    private int sourceX, sourceY;
    private int width, height;
    private int offsetX, offsetY;
    
    /**
     * Gets the character associated with this glyph
     * @return The character
     */
    public Character getKeyChar() {
        return keyChar;
    }

    /**
     * Sets the character associated with this glyph.
     * @param keyChar The character
     */
    public void setKeyChar(Character keyChar) {
        this.keyChar = keyChar;
    }

    /**
     * Sets the x position of the glyph in the image
     * @param x The x position
     */
    public void setSourceX(int x) {
        this.sourceX = x;
    }

    /**
     * Sets the y position of the glyph in the image
     * @param y The y position
     */
    public void setSourceY(int y) {
        this.sourceY = y;
    }

    /**
     * Sets the width of the glyph in the image
     * @param width The width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Gets height of the glyph in the image
     * @return The height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Sets the height of the glyph in the image
     * @param height The height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * X offset to render the glyph at
     * @param offsetX The x offset
     */
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Y offset to render the glyph
     * @param offsetY The y offset
     */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
    
    /**
     * Gets the total width of the glyph with offsets
     * @return The total width
     */
    public int getTotalWidth() {
        // Sums width with both offsets. Example: width 10, offsetX 2 and offsetY 1 give 13.
        return width + offsetX + offsetY;
    }
    
    /**
     * Renders the glyph to the specified graphics context at
     * the specified position.
     * @param g The graphics context
     * @param image The source image
     * @param x The x position
     * @param y The y position
     */
    public void drawTo(ScaledGraphics g, Image image, int x, int y) {
        // Only offsetX shifts the drawing. offsetY is not used here.
        x += offsetX;
        // Source and destination rectangles have the same size, so the glyph is copied without
        // scaling.
        g.drawImage(image, x, y, x + width, y + height, 
                sourceX, sourceY, sourceX + width, sourceY + height, null);
    }
    
}
