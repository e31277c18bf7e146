/*
 * Boots the MIDlet once to its main menu and checks its parts in place: the menu list built from
 * the resource library, localized loading, the event queue's pause rules and cap, hand ranking at
 * the showdown, the save and its reload, and painting the root scene. Tests that touch the game's
 * objects take Globals.acquireLock and call ChipsUtil.releaseLock in a finally, so the game thread
 * is not left waiting when an assertion fails. Tests that post events hold the eventQueue monitor
 * while they post and count. Whatever a test changes, such as language, sound or pause, is set
 * back before it ends.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start, the keys, pausing, the showdown, saving and drawing, with the MIDlet booted to its main menu. */
public class MidletTest {
    /**
     * The main menu screen returned by the boot, shared by every test here.
     */
    static GameObject menu;

    @BeforeClass
    public static void boot() throws Exception {
        menu = Phone.boot();
    }

    @Test
    public void theBootReachesTheMainMenuWithItsItemsFromTheLibrary() {
        // refs[15] of the menu is its list: ints[1] holds the entry count, and NodeOps.itemAt
        // returns an entry whose shorts[5] is -97 for Career and -23 for Exit.
        GameObject list = (GameObject) menu.refs[15];
        // the catalogue of more games is not there, so its item (-29) has left the menu
        assertEquals(8, list.ints[1]);
        assertEquals(-97, NodeOps.itemAt(0, list).shorts[5]);
        assertEquals("Career", Phone.text(NodeOps.itemAt(0, list)));
        assertEquals(-23, NodeOps.itemAt(7, list).shorts[5]);
        assertEquals("Exit", Phone.text(NodeOps.itemAt(7, list)));
        // refs[10].refs[1] of the menu is the scene it is drawn in, which must be the root scene
        // object itself.
        assertEquals("the menu is drawn in the root scene", Globals.getRootScene(), ((GameObject) menu.refs[10]).refs[1]);
    }

    @Test
    public void aLocalizedEntryLoadsByTheLanguagesIndex() {
        // localized slot 86: entries 105 (de) .. 109 (it); fr is the fourth language
        Globals.acquireLock();
        // With de at entry 105, French as the fourth language resolves to entry 105 + 3 = 108, the
        // kind asserted below.
        Analysis.setLanguage((short) 14);
        GameObject slot = NodeOps.loadResource(-2144042922);
        try {
            GameObject node = (GameObject) slot.refs[0];
            assertEquals(108, node.kind);
            ByteString career = (ByteString) ChipsUtil.getStackValue(4, node);
            // Globals.length gives the byte length of the ByteString, and bytesToString turns
            // those bytes into the accented text.
            assertEquals("Carrière", Globals.bytesToString(career, 0, Globals.length(career.bytes)));
        } finally {
            // The slot is released, and language 11 restored, in the finally so a failed assertion
            // does not leave French in use for the other tests.
            Analysis.release(slot);
            Analysis.setLanguage((short) 11);
            ChipsUtil.releaseLock();
        }
    }

    /**
     * Waits until the game thread has emptied the queue, for at most five seconds, then 100 ms
     * more so the handling of the last event can finish.
     */
    private static void waitForQueue() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (Globals.game.eventCount > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
    }

    @Test
    public void startBuildsTheRootSceneAndPushesTheBootScreens() {
        assertTrue(Globals.game.gameThread.isAlive());
        assertEquals(35, Globals.getRootScene().mode);
        assertSame(Globals.getRootScene(), Globals.currentState);
        assertEquals(98, Globals.root.mode);
        assertSame(Globals.game, Globals.root.refs[6]);
        assertNotNull("a boot screen is on top of the navigator", Analysis.currentNode());
    }

    @Test
    public void downAndUpMoveTheSelectionOfTheScreenOnTop() throws Exception {
        GameObject list = (GameObject) menu.refs[15];
        // ints[2] of a list is its selected index; Phone.press sends a real press and release
        // through the canvas.
        int selected = list.ints[2];
        Phone.press(Phone.DOWN);
        waitForQueue();
        assertEquals(0, Globals.game.eventCount);
        assertTrue("the game thread survived the key", Globals.game.gameThread.isAlive());
        assertEquals(selected + 1, list.ints[2]);
        Phone.press(Phone.UP);
        waitForQueue();
        assertEquals(selected, list.ints[2]);
        assertSame(menu, Analysis.currentNode());
    }

    @Test
    public void pauseDropsEverythingButResume() throws Exception {
        // The posts and the count checks stay together under the queue's monitor; type 5 sets
        // paused and type 6 clears it, as asserted.
        synchronized (Globals.game.eventQueue) {
            Globals.postEvent((short) 1, (short) 2, (short) 0, (short) 0, Globals.game);
            Globals.postEvent((short) 5, (short) 0, (short) 0, (short) 0, Globals.game);
            assertTrue(Globals.game.paused);
            assertEquals("the pause empties the queue and is its only entry", 1, Globals.game.eventCount);
            // While paused, another type-1 event is dropped and the count stays 1, but the resume
            // is queued behind the pause, making 2.
            Globals.postEvent((short) 1, (short) 2, (short) 0, (short) 0, Globals.game);
            assertEquals(1, Globals.game.eventCount);
            Globals.postEvent((short) 6, (short) 0, (short) 0, (short) 0, Globals.game);
            assertEquals(2, Globals.game.eventCount);
        }
        waitForQueue();
        assertFalse("the loop resumes on event 6", Globals.game.paused);
    }

    @Test
    public void keyEventsAreCappedBelowPauseAndResume() {
        synchronized (Globals.game.eventQueue) {
            // Counting starts from zero so the cap can be seen; the count is zeroed again at the
            // end, discarding what was posted.
            Globals.game.eventCount = 0;
            for (int i = 0; i < 7; i++) {
                Globals.postEvent((short) 1, (short) 2, (short) 0, (short) 0, Globals.game);
            }
            // Type-1 events stop at five entries, one type 3 still gets in as the sixth and a
            // second is refused, while the resume is taken as the seventh.
            assertEquals(5, Globals.game.eventCount);
            Globals.postEvent((short) 3, (short) 2, (short) 0, (short) 0, Globals.game);
            assertEquals(6, Globals.game.eventCount);
            Globals.postEvent((short) 3, (short) 2, (short) 0, (short) 0, Globals.game);
            assertEquals(6, Globals.game.eventCount);
            Globals.postEvent((short) 6, (short) 0, (short) 0, (short) 0, Globals.game);
            assertEquals(7, Globals.game.eventCount);
            // Each queue entry is a long with the event type in its top 16 bits, so the seventh
            // entry (index 6) shifted right by 48 gives 6.
            long last = Globals.game.eventQueue[6];
            assertEquals(6, last >> 48);
            Globals.game.eventCount = 0;
        }
    }

    /** Hole cards and a shared board: rank in the low nibble (12 the ace), suit in bits 4-5. */
    private static byte card(int rank, int suit) {
        // For example, card(11, 0), the king of spades on the board below, is 0x0B, and card(0,
        // 2), the two of clubs, is 0x20.
        return (byte) (suit << 4 | rank);
    }

    private static GameObject seat(GameObject seats, int i, byte a, byte b) {
        // Builds a type-105 seat and stores it in slot i of the seats' refs[0] array, with its two
        // hole cards in refs[0], a fresh Buffer in refs[2] and extra set to 1.
        GameObject seat = new GameObject(new GameObject(7, -1, 105), false);
        seat.refs[0] = new byte[] {a, b};
        seat.refs[2] = new Buffer();
        seat.extra = 1;
        ((GameObject[]) seats.refs[0])[i] = seat;
        return seat;
    }

    @Test
    public void theShowdownRanksTheBetterHandHigher() {
        // A new type-200 object keeps its seats in refs[7]; refs[3] of the seats is the five-card
        // board.
        GameObject game = new GameObject(200);
        GameObject seats = (GameObject) game.refs[7];
        // Slots 0 and 1 are filled below, so at least two seats are needed.
        assertTrue(seats.ints[2] >= 2);
        // board: K spades, 9 spades, 5 spades, 2 clubs, K diamonds
        seats.refs[3] = new byte[] {card(11, 0), card(7, 0), card(3, 0), card(0, 2), card(11, 3)};
        GameObject flush = seat(seats, 0, card(1, 0), card(4, 0));   // 3 and 6 of spades
        GameObject trips = seat(seats, 1, card(11, 1), card(12, 2)); // K hearts, A clubs
        // rankHands writes each seat's rank into ints[3], whose low nibble is the hand class: 5
        // for this flush, 3 for the trips, 1 for a pair.
        Globals.rankHands(game);
        assertEquals("flush", 5, flush.ints[3] & 0xF);
        assertEquals("three of a kind", 3, trips.ints[3] & 0xF);
        // compareRanks returns 1 when its first rank is higher and -1 when it is lower.
        assertEquals(1, Globals.compareRanks(flush.ints[3], trips.ints[3]));

        // the same pair of kings on both sides: the ace kicker beats the queen
        seats.refs[3] = new byte[] {card(11, 0), card(7, 1), card(3, 1), card(0, 2), card(11, 3)};
        // These seats replace the earlier ones in slots 0 and 1; both hands are a pair (class 1),
        // so the order comes from the rest of the rank word.
        GameObject aceKicker = seat(seats, 0, card(12, 1), card(5, 2));
        GameObject queenKicker = seat(seats, 1, card(10, 0), card(5, 3));
        Globals.rankHands(game);
        assertEquals(1, aceKicker.ints[3] & 0xF);
        assertEquals(1, Globals.compareRanks(aceKicker.ints[3], queenKicker.ints[3]));
        assertEquals(-1, Globals.compareRanks(queenKicker.ints[3], aceKicker.ints[3]));
    }

    @Test
    public void whatTheSaveWritesComesBackAtTheStartAndADamagedSectionKeepsItsDefaults() throws Exception {
        // The app object holds the profile in refs[2], the unlocked flags and statistics in
        // refs[22], the hints toggle in refs[21] and the language in refs[13].
        GameObject app = (GameObject) Globals.getRootScene().refs[9];
        GameObject profile = (GameObject) app.refs[2];
        GameObject store = (GameObject) app.refs[22];
        GameObject toggle = (GameObject) app.refs[21];
        GameObject language = (GameObject) app.refs[13];
        Globals.acquireLock();
        try {
            // Each field is given a value different from its default, so after the reload the
            // value can only have come from the save.
            profile.ints[0] = 1234;
            ((boolean[]) profile.refs[0])[2] = true;
            ((boolean[]) store.refs[0])[3] = true;
            ((int[]) store.refs[2])[0] = 7;
            NodeOps.setMuted(true);
            toggle.count = 0;
            Analysis.setLanguage((short) 9);
            // the exit's save
            Globals.handleCommand(-66, (GameObject) app.refs[5]);
            // a new start: the objects have their defaults, then the saved sections are read
            profile.ints[0] = 500;
            ((boolean[]) profile.refs[0])[2] = false;
            ((boolean[]) store.refs[0])[3] = false;
            ((int[]) store.refs[2])[0] = 0;
            NodeOps.setMuted(false);
            toggle.count = 1;
            // Language kind 2 with count 11 is the state the saved language must overwrite; 9 is
            // expected back.
            language.kind = 2;
            language.count = 11;
            NodeOps.loadSaved();
        } finally {
            ChipsUtil.releaseLock();
        }
        assertEquals(1234, profile.ints[0]);
        assertTrue(((boolean[]) profile.refs[0])[2]);
        assertTrue(((boolean[]) store.refs[0])[3]);
        assertEquals(7, ((int[]) store.refs[2])[0]);
        assertFalse("the sound stays off", Analysis.isSoundOn());
        assertEquals(0, toggle.count);
        assertEquals("the language chosen is in use", 9, language.count);

        // a record changed in the store fails its check: its section keeps the defaults
        GameObject block = new GameObject(ChipsUtil.fromString("a15"), (byte) 0, 0);
        byte[] read = (byte[]) block.refs[0];
        read[10] ^= 1;
        Globals.storeRecord(ChipsUtil.fromString("a15"), read, -1, true);
        Globals.acquireLock();
        try {
            profile.ints[0] = 500;
            ((int[]) store.refs[2])[0] = 0;
            NodeOps.loadSaved();
            // Language 11 and unmuted sound are restored right after the reload, as the other
            // tests expect.
            Analysis.setLanguage((short) 11);
            NodeOps.setMuted(false);
        } finally {
            ChipsUtil.releaseLock();
        }
        // The other section is still read, so one failed check does not stop the rest of the load.
        assertEquals("the damaged profile keeps its defaults", 500, profile.ints[0]);
        assertEquals("the statistics come back", 7, ((int[]) store.refs[2])[0]);
    }

    @Test
    public void paintDrawsAShownRectangleOfAGroupInTheRootScene() throws Exception {
        // A type-169 group at (4, 6) holds a type-6 box at (2, 1), 3 wide and 2 high; slot 0 of
        // the box's refs[2] set to 255 draws it as 0xff0000.
        GameObject group = new GameObject(169);
        NodeOps.setBounds((short) 4, (short) 6, (short) 20, (short) 20, group);
        GameObject box = new GameObject(6);
        NodeOps.setBounds((short) 2, (short) 1, (short) 3, (short) 2, box);
        short[] rgb = (short[]) box.refs[2];
        rgb[0] = 255;
        NodeOps.addChild(group, box);
        GameObject root = Globals.getRootScene();
        NodeOps.addChild(root, group);
        // The root's origin is extra minus timer across and phase minus shorts[0] down; adding 4 +
        // 2 = 6 and 6 + 1 = 7 puts (x, y) on the box's top-left pixel, so (x + 2, y + 1) is its
        // last pixel and x + 3 is just outside.
        int x = root.extra - root.timer + 6;
        int y = root.phase - root.shorts[0] + 7;
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(64, 64);
        int[] pixel = new int[1];
        // the loop repaints only while the game runs: paused, it leaves the drawing context alone
        Globals.game.paused = true;
        // The 200 ms wait lets a frame already under way finish before the test paints on its own.
        Thread.sleep(200);
        try {
            Globals.canvas.paint(image.getGraphics());
            image.getRGB(pixel, 0, 1, x + 2, y + 1, 1, 1);
            assertEquals("the box's far corner", 0xff0000, pixel[0] & 0xffffff);
            image.getRGB(pixel, 0, 1, x + 3, y + 1, 1, 1);
            assertTrue("beside the box", (pixel[0] & 0xffffff) != 0xff0000);
            // an empty text drawn to its end draws nothing
            GameObject font = (GameObject) NodeOps.childAt(0, NodeOps.itemAt(0, (GameObject) menu.refs[15])).refs[2];
            // The font is refs[2] of the first child of the menu's first entry; the call, with -1
            // as its end, must go through without throwing.
            ChipsUtil.drawText((GameObject) Globals.root.refs[1], new ByteString(), (short) 0, (short) 0, 0, -1, font);

            image = javax.microedition.lcdui.Image.createImage(64, 64);
            // Hiding the group and repainting on a fresh image checks that the box's top-left
            // pixel is no longer red.
            ChipsUtil.setState(false, group);
            Globals.canvas.paint(image.getGraphics());
            image.getRGB(pixel, 0, 1, x, y, 1, 1);
            assertTrue("a hidden group draws nothing", (pixel[0] & 0xffffff) != 0xff0000);
        } finally {
            // Detaching the group with a null parent and unpausing the loop leave the root scene
            // as the other tests expect, even when an assertion fails.
            NodeOps.addChild(null, group);
            Globals.game.paused = false;
        }
    }
}
