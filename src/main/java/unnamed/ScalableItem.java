package unnamed;

/**
 * Item whose style and alignment can be read and whose font and size can be changed.
 */
public interface ScalableItem extends ItemSource {

    public int getStyle();

    public void setFont(PlayerControls font);

    public PlayerControls getFont();

    public void setSize(float size);

    public float getSize();

    public int getAlignment();

}
