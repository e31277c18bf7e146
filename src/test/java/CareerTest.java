import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The career (menu entry 0): the map, a casino's game, its result, casinos and achievements. */
public class CareerTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    /** The career profile (type 22: ints[0] the bankroll, refs[0] the open casinos). */
    private static GameObject profile() {
        return (GameObject) Phone.app().refs[2];
    }

    /** The store of achievements and statistics (type 155). */
    private static GameObject store() {
        return (GameObject) Phone.app().refs[22];
    }

    /** The career map, after the hints that show the first time. */
    private static GameObject map() throws Exception {
        // The hints may take several popups. After 8 s, Phone.screen(199) decides.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            GameObject screen = Analysis.currentNode();
            GameObject dialog = screen.mode == 199 ? (GameObject) screen.refs[4] : null;
            // A hint (type 88) is closed only once its phase is 2, when it is fully shown.
            if (dialog != null && dialog.mode == 88 && dialog.phase == 2) {
                Phone.press(Phone.SELECT);
            } else if (screen.mode == 199 && dialog == null && (byte) screen.phase == 8) {
                return screen;
            }
            Thread.sleep(50);
        }
        return Phone.screen(199);
    }

    @Test
    public void aCareerGameLeftForTheMenuIsSavedAndComesBackAsItWas() throws Exception {
        // Each test starts from the main menu (type 163), whatever the test before it left.
        if (Analysis.currentNode().mode != 163) {
            Phone.leave();
        }
        Phone.pick(0);
        map();
        Phone.press(Phone.SELECT);
        Phone.dialog(46);
        Phone.press(Phone.BACK);
        String before = Phone.table(Phone.myTurn());
        ChipsUtil.releaseLock();
        Phone.leave();
        // Career offers to continue the saved game; yes loads it
        Phone.pick(0);
        Phone.dialog(27);
        Phone.continuesAsItWas(before);
    }

    @Test
    public void aCareerGameTakesItsStakeAndBringsBackItsResultOpeningACasinoAndAnAchievement() throws Exception {
        if (Analysis.currentNode().mode != 163) {
            Phone.leave();
        }
        Phone.pick(0);
        map();
        // A new career starts with 500 chips.
        assertEquals(500, profile().ints[0]);
        assertFalse("casino 1 is locked", ((boolean[]) profile().refs[0])[1]);
        // a locked casino shows as locked, and its key only closes it
        Phone.press(-4);
        Phone.press(Phone.SELECT);
        Phone.dialog(46);
        Phone.press(Phone.BACK);
        Phone.screen(199);
        Phone.press(-3);
        int hands = ((int[]) store().refs[2])[0];
        Phone.press(Phone.SELECT);
        Phone.dialog(46);
        Phone.press(Phone.BACK);
        Phone.screen(28);
        // The whole bankroll of 500 became the stack at casino 0.
        assertEquals("the stack of casino 0 came from the bankroll", 0, profile().ints[0]);
        othersFoldTheirChips();
        // the game is over: the map settles it, a popup at a time (the chips it brought first)
        GameObject popup = mapDialog(95);
        assertEquals("the achievement of a pot of 10000 without a showdown", 12, popup.index);
        Phone.press(Phone.BACK);
        Phone.dialog(157);
        Phone.press(Phone.BACK);
        map();
        assertTrue("the hands played are counted", ((int[]) store().refs[2])[0] > hands);
        // The pot holds the others' 10000 chips, so the bankroll ends above 10000.
        assertTrue("the bankroll has the chips the player left with", profile().ints[0] > 10000);
        assertTrue("casino 1 opened", ((boolean[]) profile().refs[0])[1]);
        assertTrue("the achievement stands unlocked", ((boolean[]) store().refs[0])[12]);
        assertFalse(((boolean[]) store().refs[1])[12]);
    }

    /**
     * At the player's turn, all others fold and leave their chips, 10000, in the pot, and the
     * player checks or calls, as its key does: the game is over.
     */
    private static void othersFoldTheirChips() throws Exception {
        GameObject round = Phone.myTurn();
        GameObject seats = (GameObject) round.refs[7];
        GameObject me = (GameObject) round.refs[0];
        // seats.ints[2] is the number of seats walked.
        for (int i = 0; i < seats.ints[2]; i++) {
            GameObject p = NodeOps.childAt(i, seats);
            if (p != me) {
                // Mode 2 folds the player. With ints[2] at 0, it has no chips left to come back.
                ChipsUtil.setMode((byte) 2, p);
                p.ints[2] = 0;
                // two of them put in 5000 each (as much, so that nothing is handed back)
                ((int[]) seats.refs[1])[i] = i < 2 ? 5000 : 0;
            }
        }
        // enough chips that its call does not put it all in: the others' chips above its own
        // would then be a pot that nobody plays for
        me.ints[2] += round.ints[0];
        // Action 1 is the check or call the player's key would make.
        NodeOps.playerActs(me, 1);
        ChipsUtil.releaseLock();
    }

    /** The map's popups are closed one by one until the one of the given type shows. */
    private static GameObject mapDialog(int type) throws Exception {
        // Each popup other than the one awaited is closed with BACK, once fully shown (phase 2),
        // until 20 s run out.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            GameObject screen = Analysis.currentNode();
            GameObject dialog = screen.mode == 199 ? (GameObject) screen.refs[4] : null;
            if (dialog != null && dialog.phase == 2) {
                if (dialog.mode == type) {
                    return dialog;
                }
                Phone.press(Phone.BACK);
            }
            Thread.sleep(50);
        }
        fail("no popup of type " + type + " on the map");
        return null;
    }

    @Test
    public void aCareerGameOfMoreThanFiveHandsOffersATournamentWhosePlacePaysItsPrize() throws Exception {
        if (Analysis.currentNode().mode != 163) {
            Phone.leave();
        }
        Phone.pick(0);
        long end = System.currentTimeMillis() + 5000;
        // Up to 5 s are waited for the menu to give way. If it stays, it is offering to continue a
        // saved game.
        while (Analysis.currentNode().mode == 163 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        if (Analysis.currentNode().mode == 163) {
            // the game left is continued
            Phone.dialog(27);
            Phone.press(Phone.SELECT);
        } else {
            map();
            Phone.press(Phone.SELECT);
            Phone.dialog(46);
            Phone.press(Phone.BACK);
        }
        // the game ends after its sixth hand; the level drawn is the first casino's (the
        // profile's count forces it)
        ((int[]) store().refs[4])[0] = 6;
        // A count of 1 forces the first casino's level. Test 4 sets it to 0, which does not force
        // it.
        profile().count = 1;
        othersFoldTheirChips();
        // the map brings the result, then the offer, whose yes shows the casino's tournament
        mapDialog(21);
        Phone.press(Phone.BACK);
        mapDialog(27);
        Phone.pick(0);
        GameObject casino = Phone.dialog(46);
        // A casino dialog in state 1 shows the tournament's rows.
        assertEquals("the tournament's rows", 1, casino.state);
        Phone.press(Phone.BACK);
        GameObject round = Phone.myTurn();
        // App data refs[11].ints[1] at 2 marks a tournament.
        assertEquals("a tournament", 2, ((GameObject) Phone.app().refs[11]).ints[1]);
        int bankroll = profile().ints[0];
        // two others fold and are out (what they put in is no more than the big blind's, who
        // plays on), and the player's chips are gone: it is third
        GameObject seats = (GameObject) round.refs[7];
        GameObject me = (GameObject) round.refs[0];
        int[] in = (int[]) seats.refs[1];
        // The big blind (round.refs[10]) and the player play on. Exactly two others are put out.
        int big = in[ChipsUtil.indexOfChild((GameObject) round.refs[10], seats)];
        for (int i = 0, out = 0; i < seats.ints[2] && out < 2; i++) {
            GameObject p = NodeOps.childAt(i, seats);
            if (p != me && p != round.refs[10]) {
                ChipsUtil.setMode((byte) 2, p);
                p.ints[2] = 0;
                // Each folded player's stake is capped at the big blind's, so none of it is handed
                // back.
                in[i] = Math.min(in[i], big);
                out++;
            }
        }
        me.ints[2] = 0;
        ChipsUtil.releaseLock();
        Phone.pick(0);
        mapDialog(21);
        // prizeForPlace(0, 2) is casino 0's prize for the third place, counting places from 0.
        assertEquals("the third place's prize", bankroll + Analysis.prizeForPlace(0, 2), profile().ints[0]);
    }

    @Test
    public void aBankrollBelowTheSecondCasinosIsOfferedOnlyTheFirstCasinosTournament() throws Exception {
        GameObject profile = profile();
        // The lock keeps the game thread off the profile while it is changed. The finally block
        // restores the values and releases the lock.
        Globals.acquireLock();
        int bankroll = profile.ints[0], level = profile.ints[7], forced = profile.count;
        try {
            profile.count = 0;
            profile.ints[0] = 4999;
            // Each pass starts from level 6 again, and 200 passes check that no call ever offers
            // the second casino to 4999 chips.
            for (int i = 0; i < 200; i++) {
                profile.ints[7] = 6;
                Globals.updateLevel(profile);
                assertEquals("the casino offered to 4999 chips (the second opens at 5000)", 0, profile.ints[7]);
            }
        } finally {
            profile.ints[0] = bankroll;
            profile.ints[7] = level;
            profile.count = (short) forced;
            ChipsUtil.releaseLock();
        }
    }
}
