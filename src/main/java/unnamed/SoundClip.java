package unnamed;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.havi.ui.HSound;

/**
 * A short sound, such as a click, registered by name; refresh plays it once.
 */
public class SoundClip extends MediaResource
{
	private final HSound sound = new HSound();

	public SoundClip(String name, URL url) throws java.io.IOException
	{
		super(name);
		sound.load(url);
	}

	public void refresh()
	{
		sound.stop();
		sound.play();
	}

	public List getItems()
	{
		return new ArrayList();
	}
}
