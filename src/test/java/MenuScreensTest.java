/*
 * Boots the MIDlet once for the class, then walks the options, quick setup, language list,
 * achievements and more-games screens by picking list entries, and reads the game's own state
 * through its helper classes. Every test starts and ends on the main menu (screen 163). The first
 * four tests undo what they change, so any test order works against the one booted game.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The screens behind the main menu, used with the keys (menu: 2 achievements, 4 options, 7 exit). */
public class MenuScreensTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    /** The options screen (type 65) and its layout's value i. */
    private static GameObject options(int i) throws Exception {
        // Takes the layout held in refs[3] of the options screen and returns its stack value i;
        // screen(65) first waits until the options screen is on top with no dialog.
        return (GameObject) ChipsUtil.getStackValue(i, (GameObject) Phone.screen(65).refs[3]);
    }

    @Test
    public void eachToggleOfTheOptionsChangesTheSettingItsReadersRead() throws Exception {
        Phone.pick(4);
        assertTrue("sound is on, as the boot question was answered", Analysis.isSoundOn());
        // Value 4 of the options layout shows the sound toggle in ints[2]: 1 for on, 0 for off.
        assertEquals(1, options(4).ints[2]);
        Phone.pick(0);
        assertFalse(Analysis.isSoundOn());
        assertEquals("the toggle shows off", 0, options(4).ints[2]);
        Phone.pick(1);
        assertFalse("vibration is off: ChipsUtil.vibrate does nothing", ChipsUtil.isPending(ChipsUtil.getVibration()));
        Phone.pick(2);
        // Entry 2 is the hints toggle, whose state the app keeps as the count of its refs[21].
        assertEquals(0, ((GameObject) Phone.app().refs[21]).count);
        // Picking 1, 0 and 2 again flips each setting back, so later tests see sound, vibration
        // and hints on, as after the boot.
        Phone.pick(1);
        Phone.pick(0);
        Phone.pick(2);
        assertTrue(Analysis.isSoundOn());
        assertTrue(ChipsUtil.isPending(ChipsUtil.getVibration()));
        assertEquals(1, ((GameObject) Phone.app().refs[21]).count);
        Phone.press(Phone.BACK);
        Phone.screen(163);
    }

    @Test
    public void withTheHintsOffTheQuickSetupOpensWithoutItsHint() throws Exception {
        Phone.pick(4);
        Phone.screen(65);
        // Turns the hints off before the quick setup (main menu entry 1, screen 79) is opened.
        Phone.pick(2);
        Phone.press(Phone.BACK);
        Phone.screen(163);
        Phone.pick(1);
        GameObject setup = Phone.screen(79);
        // The half-second wait lets a hint that is shown some time after the screen opens appear,
        // so the null check is not passed just by checking too early.
        Thread.sleep(500);
        assertNull("no hint", setup.refs[4]);
        assertFalse("nor one waiting", Analysis.hasQueued(setup));
        // The app's refs[24] keeps the seen hints as a boolean array, and slot 4 is the quick
        // setup's.
        assertFalse("the hint stays unseen", ((boolean[]) ((GameObject) Phone.app().refs[24]).refs[0])[4]);
        Phone.press(Phone.BACK);
        Phone.screen(163);
        // Entry 2 of the options again turns the hints back on.
        Phone.pick(4);
        Phone.screen(65);
        Phone.pick(2);
        Phone.press(Phone.BACK);
        Phone.screen(163);
    }

    @Test
    public void theLanguageChosenInTheListShowsAtOnceOnTheMenu() throws Exception {
        Phone.pick(4);
        Phone.screen(65);
        // Entry 3 of the options opens the language list (screen 192), whose entry 0 gives the
        // German labels asserted below.
        Phone.pick(3);
        Phone.screen(192);
        Phone.pick(0);
        // The options screen relabels itself at once: entry 3 of its list in refs[15] shows the
        // new language without the screen being left.
        assertEquals("Sprache", Phone.text(NodeOps.itemAt(3, (GameObject) Phone.screen(65).refs[15])));
        Phone.press(Phone.BACK);
        GameObject menu = Phone.screen(163);
        assertEquals("Karriere", Phone.text(NodeOps.itemAt(0, (GameObject) menu.refs[15])));
        Phone.pick(4);
        Phone.screen(65);
        Phone.pick(3);
        Phone.screen(192);
        // Entry 1 of the language list brings English back, checked on the main menu's first
        // entry.
        Phone.pick(1);
        Phone.screen(65);
        Phone.press(Phone.BACK);
        assertEquals("Career", Phone.text(NodeOps.itemAt(0, (GameObject) Phone.screen(163).refs[15])));
    }

    /** The text of the achievement popup's text box (entry 77 value 9, its line label). */
    private static String popupText() throws Exception {
        // Waits for dialog 95 and walks its refs[2].refs[0] to the layout, whose value 9 is the
        // text box; refs[4] of the box holds its lines, and the first is read.
        GameObject popup = Phone.dialog(95);
        GameObject box = (GameObject) ChipsUtil.getStackValue(9, (GameObject) ((GameObject) popup.refs[2]).refs[0]);
        return Phone.text(((GameObject[]) box.refs[4])[0]);
    }

    @Test
    public void anAchievementShowsLockedOrUnlockedAndTheResetLocksItAgain() throws Exception {
        // The app's refs[22] keeps the unlocked flags as a boolean array; slot 1 is written
        // directly below to unlock an achievement without playing a hand.
        boolean[] unlocked = (boolean[]) ((GameObject) Phone.app().refs[22]).refs[0];
        Phone.pick(2);
        // The first visit shows dialog 88, which SELECT closes before the list (screen 0) can be
        // used; the second visit goes straight to screen 0.
        Phone.dialog(88);
        Phone.press(Phone.SELECT);
        Phone.screen(0);
        Phone.pick(1);
        assertEquals("Still to do: Win with a straight.", popupText());
        Phone.press(Phone.SELECT);
        Phone.screen(0);
        // Set directly, so the list is left and entered again before the popup is read a second
        // time.
        unlocked[1] = true;
        Phone.press(Phone.BACK);
        Phone.screen(163);
        Phone.pick(2);
        Phone.screen(0);
        Phone.pick(1);
        assertEquals("Win with a straight.", popupText());
        Phone.press(Phone.SELECT);
        Phone.screen(0);
        Phone.press(Phone.BACK);
        Phone.screen(163);
        Phone.pick(4);
        Phone.screen(65);
        // Entry 4 of the options is the reset, confirmed through dialog 27 with entry 0; slot 1 is
        // false afterwards.
        Phone.pick(4);
        Phone.dialog(27);
        Phone.pick(0);
        Phone.screen(65);
        assertFalse(unlocked[1]);
        Phone.press(Phone.BACK);
        Phone.screen(163);
    }

    /** Sets a property of the suite, as its descriptor would give it. */
    private static void property(String name, String value) throws Exception {
        // The private static instance and its jad Manifest are opened with setAccessible, and
        // putValue adds or replaces the attribute in the running suite's descriptor.
        java.lang.reflect.Field instance = org.microemu.app.Common.class.getDeclaredField("instance");
        instance.setAccessible(true);
        java.lang.reflect.Field jad = org.microemu.app.Common.class.getDeclaredField("jad");
        jad.setAccessible(true);
        ((java.util.jar.Manifest) jad.get(instance.get(null))).getMainAttributes().putValue(name, value);
    }

    @Test
    public void moreGamesFallsBackToTheMenuWithoutItsLinkAndOpensItWithIt() throws Exception {
        property("MG_Impl", " Static ");
        // The game thread holds this lock while it shows screens, and the finally releases it even
        // if a call throws, so the game thread is not left blocked.
        Globals.acquireLock();
        try {
            ChipsUtil.initScreen((GameObject) Phone.app().refs[15]);
            Globals.handleCommand(-86, (GameObject) Phone.app().refs[5]);
        } finally {
            ChipsUtil.releaseLock();
        }
        GameObject menu = Phone.screen(163);
        // With MG_Impl set the menu has nine entries, one more than the eight it has after a plain
        // boot.
        assertEquals("the menu offers more games", 9, ((GameObject) menu.refs[15]).ints[1]);
        Phone.pick(7);
        Phone.screen(30);
        // Without a buy link, entry 0 of screen 30 leads back to the main menu.
        Phone.pick(0);
        Phone.screen(163);
        // With a link and browser launch enabled, the same pick stays on screen 30 and the link
        // shows up in what was printed.
        property("MG_BUYURI_TH09", "http://localhost/buy");
        property("Browser-Launch-Enabled", "1");
        Phone.pick(7);
        Phone.screen(30);
        Phone.pick(0);
        Phone.screen(30);
        // The whole printed log is the assertion message, so a missing link shows what was printed
        // instead.
        assertTrue(Phone.printed.toString(), Phone.printed.indexOf("http://localhost/buy") >= 0);
        // Right gives the keys to "All games" (-37), whose link is read under the joined name
        property("MG_BUYURI_TH09MG_CATURI_TH09", "http://localhost/all");
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.SELECT);
        Phone.screen(30);
        assertTrue(Phone.printed.toString(), Phone.printed.indexOf("http://localhost/all") >= 0);
        Phone.press(Phone.BACK);
        Phone.screen(163);
    }
}
