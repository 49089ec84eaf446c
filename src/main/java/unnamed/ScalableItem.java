package unnamed;

/**
 * Item whose index and playlist number can be read and whose player controls and rate can be
 * changed.
 */
public interface ScalableItem extends ItemSource {

    public int getIndex();

    public void setControls(PlayerControls font);

    public PlayerControls getControls();

    public void setRate(float size);

    public float getRate();

    public int getPlaylistNumber();

}
