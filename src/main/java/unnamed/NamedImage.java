package unnamed;

import java.awt.Image;

/**
 * NamedImage is an image container class that holds an image and its name.
 */
public class NamedImage {

	/**
	 * name is fixed at construction. image may be null and can be replaced through setImage.
	 */
	private String name;
	private Image image;

	/**
	 * Constructor.
	 *
	 * @param name the name of the image.
	 * @param image the image itself.
	 */
	public NamedImage(String name, Image image) {
		this.name = name;
		this.image = image;
	}

	/**
	 * Gets the name of the image.
	 *
	 * @return the name.
	 */
	public String getName() {
		return name;

	}
	/**
	 * Gets the image.
	 *
	 * @return the image.
	 */
	public Image getImage() {
		return image;
	}

	/**
	 * Sets the image.
	 *
	 * @param image the image to set.
	 */
	public void setImage(Image image) {
		this.image = image;
	}

	/**
	 * Returns whether or not the image is valid.
	 *
	 * @return true if valid.
	 */
	public boolean hasImage() {
		// This reports only whether an image reference is currently held.
		if (image != null) {
			return true;
		}

		return false;
	}
}
