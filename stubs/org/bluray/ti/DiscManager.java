/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.bluray.ti;

/** One disc, whose id is bluray.disc.id. */
public class DiscManager {
    private static final DiscManager INSTANCE = new DiscManager();

    public static DiscManager getDiscManager() {
        return INSTANCE;
    }

    public Disc getCurrentDisc() {
        return new Disc() {
            public String getId() {
                return System.getProperty("bluray.disc.id", "00000000000000000000000000000001");
            }
        };
    }
}
