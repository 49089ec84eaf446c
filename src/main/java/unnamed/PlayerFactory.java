package unnamed;

import javax.media.Player;

import org.bluray.net.BDLocator;

/**
 * Implementations may throw any Exception, so callers must catch the general type.
 */
public interface PlayerFactory
{
	/*
		Creates player objects for a locator.
	*/
	
	public Player create(BDLocator smll) throws Exception;
}
