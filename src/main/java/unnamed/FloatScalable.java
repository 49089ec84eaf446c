package unnamed;

/**
 * An interface that defines the scaling behavior for a float scalable object.
 */
public interface FloatScalable {

    /**
     * Sets the x scale factor of the object.
     *
     * @param scaleX the new x scale factor
     */
    void setScaleX(float scaleX);

    /**
     * Sets the y scale factor of the object.
     *
     * @param scaleY the new y scale factor
     */
    void setScaleY(float scaleY);
}
