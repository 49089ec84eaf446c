package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * A text block represents a clipping region containing a series of wrapping
 * text. The text may be aligned to the left, right, center, or justified.
 * <p>
 * A text block can buffer its content into an image buffer.
 */
public class TextBlock extends DisplayableBase {

    /**
     * Content kinds accepted by the three-argument constructor. Any other value leaves content
     * null.
     */
    private final static int CUSTOM_STRING = 0,
            LOCALIZED_LABEL = 1,
            LOCALIZED_TEXT = 2;

    private BitmapFont font;
    private ValueHolder content;
    private int alignment = 0;
    private int indent = 0;
    /**
     * width is -1 until it is measured or set. height is only set when buffering begins.
     */
    private int width = -1, height = 0;
    private Color color = Color.cyan;
    private boolean fillBackground = false;
    private ArrayList lines;
    private DoubleRectangle textBounds;
    private boolean autoWidth = true;
    private boolean buffered = false;
    private Image bufferImage = null;
    private boolean dirty = true;
    private boolean hasIndent = false;
    private int indentWidth = 0;
    private ScaledGraphics bufferGraphics;

    public TextBlock(String name, String font) throws IllegalArgumentException {
        this(name, font, LOCALIZED_LABEL);
    }

    /**
     * Constructs a new TextBlock with the specified name, font, and content type.
     *
     * @param name    the name of the TextBlock
     * @param font    the name of the font to use
     * @param content the type of content to display
     */
    public TextBlock(String name, String font, int content) throws IllegalArgumentException {
        super(name);
        this.font = (BitmapFont) Resource.getResource(font);
        switch (content) {
            case CUSTOM_STRING:
                this.content = new ValueHolder("");
                break;
            case LOCALIZED_LABEL:
                this.content = new LocalizedLabel("");
                break;
            case LOCALIZED_TEXT:
                this.content = new LocalizedText("");
                break;
        }
    }

    /**
     * Adds a new line to the given list of lines.
     *
     * @param lines  the list of lines to add the new line to
     * @param word   the word to add as a new line
     * @param font   the font to use for the new line
     * @param canBrk indicates if the line can be broken after adding the word
     * @return the new line
     */
    private PlaylistEntry addLine(ArrayList lines, StringBuffer word, BitmapFont font, boolean canBrk) {
        // Each laid-out piece is a PlaylistEntry. Its name holds the text, enabled marks that a
        // line break follows, and end holds the spacing after the line: the indent width if one
        // was set, otherwise the font's tracking.
        PlaylistEntry pe = new PlaylistEntry(font);
        pe.setName(word.toString());
        pe.setEnabled(canBrk);
        pe.setEnd(hasIndent ? indentWidth : font.getTracking());
        lines.add(pe);
        return pe;
    }

    /**
     * Passes the given list to each instance of this block.
     *
     * @param promoted the list to fill
     */
    private void decorateLines(ArrayList promoted) {
        // Each instance adds its own areas to the list. Callers run this before and after a
        // change, so the repaint covers both the old and the new extent.
        Iterator it = items.iterator();
        while (it.hasNext()) {
            ((Positionable) it.next()).addGlobalBounds(promoted);
        }
    }

    /**
     * Lays out the words for the given list of lines.
     *
     * @param lines the list of lines to layout words for
     * @return the list of laid out words
     */
    private ArrayList layoutWords(ArrayList lines) {
        ArrayList retVal = new ArrayList();
        StringBuffer word = new StringBuffer();
        Iterator it = lines.iterator();
        int width = 0;
        int ascent = 0;
        int lineHeightTotal = 0;
        Stack s = new Stack();
        int count = 0;
        while (it.hasNext()) {
            PlaylistEntry e = (PlaylistEntry) it.next();
            BitmapFont font;
            if (e.getOwner() != null) {
                font = e.getOwner();
            } else {
                font = this.font;
            }
            String words = e.getName();
            // An empty or blank element becomes an empty line that ends with a break.
            if (words == null || words.trim().equals("")) {
                s.push(addLine(retVal, word, font, true));
                continue;
            }

            // ascent tracks the largest baseline and lineHeightTotal the largest line height.
            // ascent resets for each element; lineHeightTotal never resets.
            if (font.getBaseline() > ascent) {
                ascent = font.getBaseline();
            }

            if (font.getLineHeight() > lineHeightTotal) {
                lineHeightTotal = font.getLineHeight();
            }

            int indentWidth = computeIndent(count);
            count++;

            width = wrapText(retVal, word, font, words, indentWidth, s);
            word = new StringBuffer();
            // Every line produced for this element gets the same baseline and line height.
            setLineOffsets(ascent, lineHeightTotal, s.iterator());
            s.clear();
            ascent = 0;
        }
        return retVal;
    }

    private int wrapText(ArrayList retVal, StringBuffer word, BitmapFont font, String words, int width, Stack s) {
        for (int j = 0; j < words.length(); j++) {
            char c = words.charAt(j);
            // Breaks on a carriage return, or when the next character would overflow the block
            // width; a line always takes at least one character.
            if (c == '\r' || (word.length() != 0 && width + font.measureText(c + "") > this.width)) {
                if (c != '\r') {
                    int oldIndex = j;
                    StringBuffer oldWord = new StringBuffer(word.toString());
                    // Backs up to the last whitespace so the partial word moves to the next line.
                    while (!Character.isWhitespace(words.charAt(j)) && word.length() != 0) {
                        word.deleteCharAt(word.length() - 1);
                        j--;
                    }

                    // With no whitespace, the line breaks mid-word. The loop increment makes the
                    // overflowing character be read again.
                    if (word.length() == 0) {// No whitespace found
                        word = oldWord;
                        j = oldIndex - 1;
                    }
                }
                s.push(addLine(retVal, word, font, true));
                // The next line starts at the indent that paintLines gives it.
                width = computeIndent(1);
                word = new StringBuffer();
            } else {
                word.append(c);
                width += font.measureText(c + "");
                if (j > 0) {
                    width += font.getKerning(words.charAt(j - 1), words.charAt(j));
                }
            }
        }

        // The last piece has no break, so the next element continues on the same line.
        s.push(addLine(retVal, word, font, false));
        return width;
    }

    /**
     * A positive indent applies only to the first line. A negative indent indents every later line
     * by its magnitude. For example, -8 gives 0 on line 0 and 8 afterwards.
     */
    private int computeIndent(int count) {
        int retVal = 0;

        if (indent > 0 && count == 0) {
            retVal = indent;
        } else if (indent < 0 && count != 0) retVal = indent * -1;

        return retVal;
    }

    /**
     * Sets the fill background.
     *
     * @param fillBackground the fill background
     */
    public void setFillBackground(boolean fillBackground) {
        // Both area collections and the repaint happen between acquire and release.
        dirty = true;
        Display.getInstance().acquire();
        ArrayList list = new ArrayList();
        decorateLines(list);
        this.fillBackground = fillBackground;
        decorateLines(list);
        Display.getInstance().repaint(list);
        Display.getInstance().release();

    }

    /**
     * Replaces the text.
     *
     * @param text the new text
     */
    public void replaceText(String text) {
        dirty = true;
        Display.getInstance().acquire();
        ArrayList list = new ArrayList();
        decorateLines(list);
        setText(text);
        updateBounds();
        decorateLines(list);
        Display.getInstance().repaint(list);
        Display.getInstance().release();
    }

    /**
     * Applies the style to the graphics context.
     *
     * @param g the graphics context to apply the style to
     */
    public void paint(ScaledGraphics g) {
        if (scaleX == 0 || scaleY == 0) return; // Handle zero-sized components
        double leftX = x;
        double topY = y;
        g.scaleTranslate(leftX, topY);
        double parentScaleX = g.getScaleX();
        double parentScaleY = g.getScaleY();
        g.setScale(parentScaleX * scaleX, parentScaleY * scaleY);

        // Handle clipping
        Rectangle oldClip = null;
        if (clipBounds != null) {
            oldClip = g.getClipBounds();
            Rectangle newClipRect = clipBounds.toRectangle();
            if (oldClip != null) {
                newClipRect = newClipRect.intersection(oldClip);
                if (newClipRect == null) {
                    g.scaleTranslate(-leftX, -topY);
                    return;
                }
                g.setClipRect(newClipRect);
            } else {
                g.setClipRect(newClipRect);
            }
        }

        float parentAlpha = g.getAlpha();
        g.setAlpha(parentAlpha * alpha);

        if (!buffered) {
            paintLines(g);
        } else {
            // The buffer is repainted only after a change has marked it dirty.
            if (dirty) {
                // old text is cleared from the buffer before the new text is drawn
                Graphics2D clear = (Graphics2D) bufferImage.getGraphics();
                clear.setComposite(AlphaComposite.Clear);
                clear.fillRect(0, 0, width, height);
                clear.dispose();
                paintLines(bufferGraphics);
                dirty = false;
            }

            // the graphics is already translated to leftX, topY
            g.drawImage(bufferImage, 0, 0, width, height, 0, 0, width, height, null);
        }

        g.setAlpha(parentAlpha);
        if (clipBounds != null) g.setClipRect(oldClip);
        g.setScale(parentScaleX, parentScaleY);
        g.scaleTranslate(-leftX, -topY);
    }

    private void fillBackground(Graphics g) {
        Color oldColor = g.getColor();
        g.setColor(color);
        // textBounds is set only by computeBounds.
        g.fillRect((int) textBounds.left, (int) textBounds.top, (int) textBounds.width, (int) textBounds.height);
        g.setColor(oldColor);
    }

    public DoubleRectangle computeBounds() {
        // Before any layout this is an empty rectangle. Height sums each line's baseline plus its
        // trailing spacing; width is the block width.
        if (lines == null) return new DoubleRectangle(0, 0);
        Iterator it = lines.iterator();
        double height = 0.0;
        while (it.hasNext()) {
            PlaylistEntry pe = (PlaylistEntry) it.next();
            height += pe.getOwner().getBaseline() + pe.getEnd();
        }


        textBounds = new DoubleRectangle(width, height);
        return textBounds;
    }

    public BitmapFont getFont() {
        return font;
    }

    private ArrayList buildLines() {
        if (content == null) return null;
        StyledTextParser parser = new StyledTextParser();
        try {
            // The text is escaped and wrapped in a paragraph, so the parser always sees a <p>
            // element. Parse errors are printed, and whatever was parsed is still laid out.
            String toParse = HtmlEscaper.escapeHtml(content.getValue().trim());
            if (toParse.length() < 2 || !toParse.substring(0, 2).equals("<p")) {
                toParse = "<p>" + toParse;
            }

            if (!toParse.endsWith("</p>")) {
                toParse += "</p>";
            }

            XmlParser.parse(parser, toParse);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return layoutWords(parser.getElements());
    }

    private double computeJustifyGap(int lineNumber, PlaylistEntry pe) {
        int count = 0;
        // Spreads the free space over the spaces in the line, or over the characters when there
        // are none. For example, width 100, text 80 and 4 spaces give 5 per space.
        double size = width - pe.getOwner().measureText(pe.getName());
        StringTokenizer st = new StringTokenizer(pe.getName(), " ", true);
        while (st.hasMoreTokens()) {
            if (st.nextToken().equals(" ")) count++;
        }
        if (count == 0) return size / pe.getName().length();
        return size / count;
    }


    /**
     * Returns the text.
     *
     * @return the text
     */
    public String getText() {
        return content.getValue();
    }

    private void paintLines(ScaledGraphics g) {
        if (fillBackground) {
            fillBackground(g);
        }
        int count = 0;
        int xoffset = 0, yoffset = 0;
        Iterator it = lines.iterator();
        while (it.hasNext()) {
            PlaylistEntry pe = (PlaylistEntry) it.next();
            // The indent adds up within a line and resets after a break.
            xoffset += computeIndent(count);
            // Shift
            translateLine(g, (short) 1, xoffset, yoffset, pe);
            if (alignment == 3) {
                double gapWidth = computeJustifyGap(count, pe);
                pe.getOwner().setSpaceWidth(gapWidth);
            }
            int drawWidth = pe.getOwner().drawText(g, pe.getName());
            // The justified space width is reset after each draw, so other text using the same
            // font is unaffected.
            pe.getOwner().setSpaceWidth(0);
            // Unshift
            translateLine(g, (short) -1, xoffset, yoffset, pe);

            if (pe.isEnabled()) {
                count++;
                xoffset = 0;
                // A break moves y down by the line's baseline plus its trailing spacing.
                yoffset += pe.getIndex() + pe.getEnd();
            } else {
                xoffset += drawWidth;
            }
        }
    }

    private void setLineOffsets(int y1, int y2, Iterator it) {
        while (it.hasNext()) {
            PlaylistEntry next = (PlaylistEntry) it.next();
            next.setIndex(y1);
            next.setStart(y2);
        }
    }

    public void setAlignment(int alignment) {
        dirty = true;
        this.alignment = alignment;
        lines = buildLines();
    }

    /**
     * Any existing buffer is released first. Returns early if content or font is missing.
     */
    public void beginBuffer(int width, int height) {
        endBuffer();
        if (content == null || font == null) return;
        if (bufferImage != null) {
            return;
        }
        buffered = true;
        this.width = width;
        this.height = height;
        lines = buildLines();

        bufferImage = ImageLoader.getInstance().createBuffer(width, height);
        bufferGraphics = new ScaledGraphics((Graphics2D) bufferImage.getGraphics());
    }

    public void endBuffer() {
        if (!buffered || bufferImage == null) {
            buffered = false;
            return;
        }
        buffered = false;
        if (bufferImage == null) {
            return;
        }

        ImageLoader.getInstance().destroyBuffer(bufferImage);
        bufferImage = null;
    }

    public void resizeBuffer() {
        DoubleRectangle bounds = computeBounds();
        beginBuffer((int) bounds.width, (int) bounds.height);
    }

    public void setColor(Color color) {
        dirty = true;
        this.color = color;
    }

    /**
     * An explicit width turns off auto width, so a later setText keeps it.
     */
    public void setWidth(int width) {
        this.width = width;
        setAutoWidth(false);
        lines = buildLines();
    }

    public void setAutoWidth(boolean val) {
        autoWidth = val;
    }


    /**
     * Lines are not rebuilt here; the indent takes effect at the next layout or paint.
     */
    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setIndentWidth(int indentWidth) {
        this.indentWidth = indentWidth;
        hasIndent = true;
        lines = buildLines();
    }


    public void setText(String text) {
        content.setValue(text);
        dirty = true;
        if (autoWidth) {
            // Auto width sets the block width to the measured width of the whole text.
            width = getFont().measureText(content.getValue());
        }
        lines = buildLines();
    }

    private void translateLine(Graphics g, short sign, double xoffset, double yoffset, PlaylistEntry pe) {
        BitmapFont font = pe.getOwner();
        String text = pe.getName();
        switch (alignment) {
            case 0: // left
                g.translate((int) xoffset * sign, (int) yoffset * sign);
                break;
            case 1: // center
                g.translate((int) (xoffset + (width - font.measureText(text)) / 2) * sign, (int) yoffset * sign);
                break;
            case 2: // right
                g.translate((int) (xoffset + width - font.measureText(text)) * sign, (int) yoffset * sign);
                break;
            case 3: // justified
                g.translate((int) xoffset * sign, (int) yoffset * sign);
                break;
        }
        // Moves a font shorter than the tallest one in its element down by the difference. For
        // example, line height 20 with a 16 font moves it down 4.
        g.translate(0, (pe.getStart() - font.getLineHeight()) * sign);
    }
}
