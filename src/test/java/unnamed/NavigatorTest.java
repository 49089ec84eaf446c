package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The navigation rules the menus rest on: list ends, wrapping and locked indexes. */
public class NavigatorTest {
    @Test
    public void endsHoldWithoutWrappingAndLockedIndexesAreSkipped() {
        Navigator1D bar = new Navigator1D(5);
        bar.start();
        assertEquals(0, bar.previousIndex());
        bar.lockIndex(1);
        bar.lockIndex(2);
        assertEquals(3, bar.nextIndex());
        assertEquals(4, bar.nextIndex());
        assertEquals(4, bar.nextIndex());
        bar.setWrapEnd(true);
        assertEquals(0, bar.nextIndex());
        bar.stop();
        assertEquals(0, bar.nextIndex());
    }
}
