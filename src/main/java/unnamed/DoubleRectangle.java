package unnamed;

/**
 * The fields are public and mutable. equals and hashCode read them, so changing a rectangle used
 * as a HashMap key makes it unreachable under the new values.
 */
public class DoubleRectangle {
    /** The X coordinate of this <code>DoubleRectangle</code>. */
    public double left;
    /** The Y coordinate of this <code>DoubleRectangle</code>. */
    public double top;
    /** The width of this <code>DoubleRectangle</code>. */
    public double width;
    /** The height of this <code>DoubleRectangle</code>. */
    public double height;

    /**
     * Constructs a new Rectangle of width and height 0, and location 0,0.
     */
    public DoubleRectangle()
    {
        left = 0.0;
        top = 0.0;
        width = 0.0;
        height = 0.0;
    }

    public DoubleRectangle(double width, double height)
    {
		this.left = 0.0;
        this.top = 0.0;
        this.width = width;
        this.height = height;
    }

    /**
     * Constructs a new Rectangle of the specified dimensions, located at the
     * specified coordinates.
     *
     * @param left the x coordinate
     * @param top the y coordinate
     * @param width the width
     * @param height the height
     */
    public DoubleRectangle(double left, double top, double width, double height)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * Constructs a copy of the specified DoubleRectangle.
     *
     * @param rect the rectangle to copy
     * @throws IllegalArgumentException if rect is null
     */
    public DoubleRectangle(DoubleRectangle rect)
    {
        if (rect == null) {
			throw new IllegalArgumentException
				("BRectangle(BRectangle rect): cannot construct with a null parameter");
		}

        left = rect.left;
        top = rect.top;
        width = rect.width;
        height = rect.height;
    }

    /**
     * Constructs a new DoubleRectangle equal to the Rectangle rect.
     *
     * @param rect the rectangle to copy
     * @throws IllegalArgumentException if rect is null
     */
    public DoubleRectangle(java.awt.Rectangle rect)
    {
        if (rect == null) {
			throw new IllegalArgumentException
				("BRectangle(Rectangle rect): cannot construct with a null parameter");
		}

        left = rect.x;
        top = rect.y;
        width = rect.width;
        height = rect.height;
    }

    public java.awt.Rectangle toRectangle ()
    {
        // The casts truncate toward zero (1.9 gives 1, -1.9 gives -1), and values outside the int
        // range clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
        return new java.awt.Rectangle((int) left, (int) top, (int) width, (int) height);
    }

    public DoubleRectangle copy ()
    {
        return new DoubleRectangle(left, top, width, height);
    }

    /**
     * Returns a DoubleRectangle which is the intersection of two rectangles.
     * If the rectangles do not intersect, the resulting width or height is negative.
     *
     * @param rect the DoubleRectangle to intersect with this
     * @return the intersection of the two rectangles
     */
    public DoubleRectangle intersect(DoubleRectangle rect)
    {
        // rect must not be null. Disjoint rectangles give a negative size: (0,0,10,10) with
        // (20,0,5,5) gives left 20 and width -10.
        double tx1 = this.left;
        double ty1 = this.top;
        double rx1 = rect.left;
        double ry1 = rect.top;
        double tx2 = tx1;

        tx2 += this.width;

        double ty2 = ty1;
        ty2 += this.height;
        double rx2 = rx1;
        rx2 += rect.width;

        double ry2 = ry1;
        ry2 += rect.height;

        if (tx1 < rx1) {
			tx1 = rx1;
		}

        if (ty1 < ry1) {
			ty1 = ry1;
		}

        if (tx2 > rx2) {
			tx2 = rx2;
		}

        if (ty2 > ry2) {
			ty2 = ry2;
		}

        tx2 -= tx1;
        ty2 -= ty1;

        // tx2,ty2 will never overflow (they will never be
        // larger than the smallest of the two source w,h)
        // they might underflow, though...
        if (tx2 < Integer.MIN_VALUE) {
			tx2 = Integer.MIN_VALUE;
		}

        if (ty2 < Integer.MIN_VALUE) {
			ty2 = Integer.MIN_VALUE;
		}

        return new DoubleRectangle (tx1, ty1, tx2, ty2);
    }

    /**
     * Returns a new <code>DoubleRectangle</code>. The new rectangle's top-left coordinate is
     * the minimum of the two rectangles' top-left coordinates and its size extends to the
     * maximum of the two bottom-right coordinates of the two rectangles.
     * Thus the new rectangle is the union of the two rectangles.
     * If either of the rectangles has a negative width or
     * a negative height, a copy of the other rectangle is returned.
     *
     * @param rect the DoubleRectangle to unite with this
     * @return the union of the two rectangles
     */
    public DoubleRectangle union(DoubleRectangle rect)
    {
        // If either one is empty, then just return the other.
        // This also handles the case where both are empty and we
        // don't want to combine the top/left dimensions of them
        // (which is irrelevant data for an empty rect) with the
        // width and height of the other rect, which would generate
        // a new rect with definitely non-empty dimensions.
        double tw = this.width;
        // A zero size is not treated as empty, so its corner still counts: (5,5,0,0) with
        // (0,0,1,1) gives (0,0,5,5).
        double th = this.height;
        if (tw < 0.0 || th < 0.0) {
            return new DoubleRectangle(rect);
        }
        double rw = rect.width;
        double rh = rect.height;
        if (rw < 0.0 || rh < 0.0) {
            return new DoubleRectangle(this);
        }
        double tx1 = this.left;
        double ty1 = this.top;
        double tx2 = tx1 + tw;
        double ty2 = ty1 + th;
        if (tx2 < tx1) {
			tx2 = Double.MAX_VALUE;
		}

        if (ty2 < ty1) {
			ty2 = Double.MAX_VALUE;
		}

        double rx1 = rect.left;
        double ry1 = rect.top;
        double rx2 = rx1 + rw;
        double ry2 = ry1 + rh;
        if (rx2 < rx1) {
			rx2 = Double.MAX_VALUE;
		}

        if (ry2 < ry1) {
			ry2 = Double.MAX_VALUE;
		}

        if (tx1 > rx1) {
			tx1 = rx1;
		}

        if (ty1 > ry1) {
			ty1 = ry1;
		}

        if (tx2 < rx2) {
			tx2 = rx2;
		}

        if (ty2 < ry2) {
			ty2 = ry2;
		}

        tx2 -= tx1;
        ty2 -= ty1;

        return new DoubleRectangle (tx1, ty1, tx2, ty2);
    }

    public void translate(double dx, double dy)
    {
        // This shifts left by dx and top by dy. For double inputs the overflow branches are never
        // entered, so width and height stay unchanged.
        double oldv = this.left;
        double newv = oldv + dx;

        if (dx < 0.0) {
			// moving leftward
            if (newv > oldv) {
				// negative overflow
                if (this.width >= 0.0) {
					// only adjust if not negative
                    this.width += newv - Integer.MIN_VALUE;
                }

                newv = Integer.MIN_VALUE;
            }
        } else {
			// moving rightward (or staying still)
            if (newv < oldv) {
				// positive overflow
                if (this.width >= 0.0) {
					// only adjust if not negative
                    this.width += newv - Integer.MAX_VALUE;
                    if ( width < 0 ) {
						this.width = Integer.MAX_VALUE;
					}
                }

                newv = Integer.MAX_VALUE;
            }
        }

        this.left = newv;

        oldv = this.top;
        newv = oldv + dy;

        if (dy < 0.0) {
			// moving upward
            if (newv > oldv) {
				// negative overflow
                if (this.height >= 0.0) {
					// only adjust if not negative
                    this.height += newv - Integer.MIN_VALUE;
                }

                newv = Integer.MIN_VALUE;
            }
        } else {
			// moving downward (or staying still)
            if (newv < oldv) {
				// positive overflow
                if (this.height >= 0.0) {
					// only adjust if not negative
                    this.height += newv - Integer.MAX_VALUE;
                    if (this.height < 0) {
						this.height = Integer.MAX_VALUE;
					}
                }

                newv = Integer.MAX_VALUE;
            }
        }

        this.top = newv;
    }

    /**
     * Returns a string representation of this <code>DoubleRectangle</code>.
     *
     * @return a string representation of this rectangle
     */
    public String toString()
    {
        StringBuffer strBuf = new StringBuffer(getClass().getName());

        strBuf.append("[x=").append(left);
        strBuf.append(",y=").append(top);
        strBuf.append(",width=").append(width);
        strBuf.append(",height=").append(height).append("]");

        return strBuf.toString();
    }

    /**
     * Returns <code>true</code> if the <code>Object</code> <code>o</code>
     * is a <code>DoubleRectangle</code> with the same location and size,
     * <code>false</code> otherwise.
     *
     * @param o the object to be tested
     * @return true if o is the same as this
     */
    public boolean equals(Object o)
    {
		// This uses ==, so 0.0 equals -0.0, and a NaN field never matches any other rectangle.
		if (this == o) {
			return true;
		} else if (o instanceof DoubleRectangle) {
			DoubleRectangle r = (DoubleRectangle)o;

			if (this.left == r.left && this.top == r.top && this.width == r.width && this.height == r.height)
			{
			    return true;
			} else return false;
		} else return false;
    }

    /**
     * The hash code for this <code>DoubleRectangle</code>.
     * This method returns a hash code value according to the following algorithm:
     *
     * <pre>      (number)x ^ (number)y ^ (number)width ^ (number)height</pre>
     * where (number)x is the truncated double value for the x coordinate.
     *
     * @return a hash code for this <code>DoubleRectangle</code>
     */
    public int hashCode()
    {
        // Truncation makes rectangles that differ only in fractions share a hash, for example left
        // 0.2 and left 0.7. Equal rectangles always hash alike.
        return ((int) left ^ (int) top ^ (int) width ^ (int) height);
    }
}
