/* Stand-in for the maker's debug utility: forwards to the project's Logger. */
package com.javelindvd.bluray.utility;

import unnamed.Logger;

public class Debug {
    public static void log(String message) {
        Logger.log(message);
    }
}
