package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.bluray.system.RegisterAccess;
import org.junit.After;
import org.junit.Test;

/** The test page: its buttons set the menu and subtitle language registers, then select title 1. */
public class TesterXletTest {
    @After
    public void end() {
        Launcher.end("test over");
    }

    @Test
    public void buttonsSetTheLanguageRegistersAndSelectTitleOne() throws Exception {
        RegisterAccess registers = RegisterAccess.getInstance();
        Disc.start(3);
        // the page of MENU/TesterMenu.xml, its first button highlighted in red
        assertTrue(Disc.waitForPixel(100, 1000, 0x142028, Disc.WAIT));
        assertTrue(Disc.waitForPixel(170, 160, 0xff0000, Disc.WAIT));
        Disc.key(KeyEvent.VK_DOWN);
        Disc.key(KeyEvent.VK_ENTER);
        long until = System.currentTimeMillis() + Disc.WAIT;
        while (registers.getGPR(499) == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        // French (Canada): index 52 of the language table
        assertEquals(52, registers.getGPR(499));
        Disc.key(KeyEvent.VK_DOWN);
        Disc.key(KeyEvent.VK_DOWN);
        Disc.key(KeyEvent.VK_ENTER);
        while (registers.getPSR(RegisterAccess.PSR_TITLE_NR) != 1 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertEquals(52, registers.getGPR(606));
        assertEquals(1, registers.getGPR(515));
        assertEquals(1, registers.getPSR(RegisterAccess.PSR_TITLE_NR));
    }
}
