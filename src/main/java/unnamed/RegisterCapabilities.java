/*
 * Reads player status register 31 once, when the class loads, and reports whether bit 0x10000 is
 * set.
 */
package unnamed;

import org.bluray.system.RegisterAccess;

public class RegisterCapabilities {
	
	private static final int playerStatusRegister = RegisterAccess.getInstance().getPSR(31);
	
	public static boolean isFeatureEnabled() {
		if( ( playerStatusRegister & 0x10000 ) == 0x10000 ){
			return true;
		}
		else {
			return false;
		}
	}

}
