/*
 * Picks exit (entry 7) twice through the phone helpers: declining the confirm at entry 1 returns
 * to the main menu with the game running, and accepting at entry 0 ends the game thread and leaves
 * record store "a10" behind.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import org.junit.Test;

/** Exit from the main menu: the confirm asks, the game saves, and the MIDlet ends. */
public class ExitTest {
    @Test
    public void exitAsksThenSavesAndEnds() throws Exception {
        Phone.boot();
        Phone.pick(7);
        Phone.dialog(27);
        Phone.pick(1);
        Phone.screen(163);
        assertFalse("no keeps the game going", Globals.game.exiting);
        Phone.pick(7);
        Phone.dialog(27);
        Phone.pick(0);
        // Polls for at most five seconds, so a thread that never stops fails the assertion below
        // instead of hanging the run.
        long end = System.currentTimeMillis() + 5000;
        while (Globals.game.gameThread.isAlive() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(Globals.game.exiting);
        assertFalse("the game thread has ended", Globals.game.gameThread.isAlive());
        assertTrue("the settings are saved", java.util.Arrays.asList(RecordStore.listRecordStores()).contains("a10"));
    }
}
