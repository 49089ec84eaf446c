package player;

import static org.junit.Assert.assertEquals;

import org.bluray.system.RegisterAccess;
import org.junit.Test;

public class JumperXletTest {
    /** First play is JumperXlet; it selects title 1, and the launcher goes on to title 1. */
    @Test
    public void firstPlayStartsTitleOne() throws Exception {
        RegisterAccess registers = RegisterAccess.getInstance();
        Launcher.start("disc", Launcher.FIRST_PLAY);
        long until = System.currentTimeMillis() + 10000;
        while (registers.getPSR(RegisterAccess.PSR_TITLE_NR) != 1 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertEquals(1, registers.getPSR(RegisterAccess.PSR_TITLE_NR));
        Launcher.end("test over");
    }
}
