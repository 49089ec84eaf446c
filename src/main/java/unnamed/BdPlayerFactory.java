/*
 * Creates a media Player for a Blu-ray locator by wrapping it in a MediaLocator; creation errors
 * propagate.
 */
package unnamed;

import javax.media.Manager;
import javax.media.Player;

import org.bluray.net.BDLocator;
import org.davic.media.MediaLocator;

public class BdPlayerFactory implements PlayerFactory
{

	public Player create(BDLocator locator) throws Exception
	{
		Player player = Manager.createPlayer(new MediaLocator(locator));
		return player;
	}

}
