/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.bluray.system;

/** The player's registers: 128 PSRs (PSR 31 says local storage is there) and 4096 GPRs. */
public class RegisterAccess {
    public static final int PSR_TITLE_NR = 4;
    public static final int PSR_PLAYITEM_ID = 7;
    public static final int PSR_PLAYER_PROFILE = 31;

    private static final RegisterAccess INSTANCE = new RegisterAccess();

    private final int[] psr = new int[128];
    private final int[] gpr = new int[4096];

    private RegisterAccess() {
        psr[PSR_PLAYER_PROFILE] = 0x10000;
    }

    public static RegisterAccess getInstance() {
        return INSTANCE;
    }

    public synchronized int getPSR(int num) {
        return psr[num];
    }

    /** Not in the API: the player itself sets its status registers. */
    public synchronized void setPSR(int num, int value) {
        psr[num] = value;
    }

    public synchronized int getGPR(int num) {
        return gpr[num];
    }

    public synchronized void setGPR(int num, int value) {
        gpr[num] = value;
    }
}
