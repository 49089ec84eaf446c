/*
 * Listens for update state changes and records only states 4, 5 and 6 in VaultManager, waking
 * every thread waiting on the shared update lock. Any other state is ignored.
 */
package unnamed;

import net.rcdb.UpdateState;
import net.rcdb.UpdateStateChangeEvent;
import net.rcdb.UpdateStateChangeListener;

class UpdateStateHandler implements UpdateStateChangeListener 
{
    //------------------------------------------------------------------------------
	public void updateStateChanged(UpdateStateChangeEvent ev)
	{
		int newState = ev.getNewState();
		switch(newState)
		{
			case 4:
			case 5:
			case 6:
			{
				// Setting the state and calling notifyAll under the same lock means a woken waiter
				// sees the new state. notifyAll also requires holding this monitor.
				synchronized(VaultManager.getUpdateLock())
				{
					VaultManager.setUpdateState(newState);
					System.out.println("Got an update state change event: new state = " + UpdateState.STATES[newState]);
					VaultManager.getUpdateLock().notifyAll();
				}
				break;
			}
			default:
			{
				break;
			}
		}
	}
    //------------------------------------------------------------------------------
}
