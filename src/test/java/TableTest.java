import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The table of a quick game (menu entry 1): hands played with the keys, the game modes, the
 * rules of the pots and raises, a computer player's decision and the hint. Each test starts a
 * game from the main menu and goes back to it.
 */
public class TableTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    /** A test that failed while it held the game lets it go on, back on the main menu. */
    @After
    public void letGo() throws Exception {
        // A test that failed while holding the game may have taken it more than once, so this
        // releases until Globals.pair[0] is no longer positive rather than only once.
        while (Globals.pair[0] > 0) {
            ChipsUtil.releaseLock();
        }
        // Mode 163 is the main menu. A test that ended elsewhere is left, so the next one starts
        // from the menu.
        if (Analysis.currentNode().mode != 163) {
            Phone.leave();
        }
    }

    /** From the main menu, a quick game in this mode (settings ints[1]) with weak opponents. */
    private static GameObject startQuickGame(int mode) throws Exception {
        if (offered()) {
            // no: a new game
            Phone.pick(1);
        }
        // the setup's hint shows the first time
        long end = System.currentTimeMillis() + 5000;
        // The loop waits up to 5 s for the setup together with its hint. Past that, the test goes
        // on without the hint, as on later starts.
        while (System.currentTimeMillis() < end && (Analysis.currentNode().mode != 79 || Analysis.currentNode().refs[4] == null)) {
            Thread.sleep(20);
        }
        if (Analysis.currentNode().refs[4] != null) {
            Phone.dialog(88);
            Phone.press(Phone.SELECT);
        }
        GameObject setup = Phone.screen(79);
        // Each pick(1) steps the mode. The loop has no time limit, so a mode the setup never
        // reaches keeps it going.
        while (((GameObject) setup.refs[17]).ints[2] != mode) {
            Phone.pick(1);
        }
        Phone.pick(3);
        return Phone.screen(28);
    }

    /**
     * Quick game on the main menu: the game left under way is offered (dialog 27), or, with none,
     * the setup opens; true when offered.
     */
    private static boolean offered() throws Exception {
        Phone.pick(1);
        long end = System.currentTimeMillis() + 5000;
        // The loop ends false as soon as the main menu gives way, meaning the setup opened
        // directly, or after 5 s.
        while (System.currentTimeMillis() < end && Analysis.currentNode().mode == 163) {
            GameObject dialog = (GameObject) Analysis.currentNode().refs[4];
            // Only dialog 27 in phase 2 counts as the offer.
            if (dialog != null && dialog.mode == 27 && dialog.phase == 2) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void aQuickGameLeftForTheMenuIsOfferedAndComesBackAsItWas() throws Exception {
        startQuickGame(1);
        String before = Phone.table(Phone.myTurn());
        ChipsUtil.releaseLock();
        Phone.leave();
        assertTrue("Quick game offers the game left", offered());
        Phone.continuesAsItWas(before);
    }

    @Test
    public void aGameLeftWhileAComputerPlayerIsTheOnlyOneToActAgainstAnAllInGoesOnWhenContinued() throws Exception {
        startQuickGame(1);
        GameObject round = Phone.myTurn();
        GameObject seats = (GameObject) round.refs[7];
        int total = chips(round);
        // the player folds, the next one goes all in, the others fold but the last
        act(round, 0, 0);
        GameObject allIn = (GameObject) round.refs[0];
        // An all-in totals this seat's stack plus what it already put in.
        act(round, 4, allIn.ints[2] + allIn.ints[1]);
        // Everyone still with status 1 folds but one, which leaves a single seat to answer the
        // all-in.
        while (Globals.countWithStatus((byte) 1, seats) > 1) {
            act(round, 0, 0);
        }
        GameObject last = (GameObject) round.refs[0];
        // A call is what the current bet (round.ints[0]) exceeds this seat's bet by, capped by its
        // stack. With 1000 to match, 20 in and 500 left, it can call 500.
        int toCall = Math.min(round.ints[0] - last.ints[1], last.ints[2]);
        int lastSeat = ChipsUtil.indexOfChild(last, seats);
        // left while it thinks, saved as at the exit and read back as at a start
        Globals.handleCommand(-24, (GameObject) Phone.app().refs[5]);
        ChipsUtil.saveAll(Globals.currentPlayer);
        NodeOps.loadSaved();
        ChipsUtil.releaseLock();
        Phone.screen(163);
        assertTrue("Quick game offers the game left", offered());
        Phone.press(Phone.SELECT);
        Phone.screen(28);
        Globals.acquireLock();
        ByteRange[] choices = (ByteRange[]) seat(lastSeat, NodeOps.gameState()).refs[4];
        ChipsUtil.releaseLock();
        boolean call = false;
        for (int k = 0; k < 4; k++) {
            call |= choices[k].kind == 2 && choices[k].amount == toCall;
        }
        assertTrue("the one to act can call the all-in", call);
        // the hand plays out and the next one is dealt with no chip lost
        round = Phone.myTurn();
        assertEquals(total, chips(round));
        ChipsUtil.releaseLock();
        Phone.leave();
    }

    /** The seat to act makes this choice, as the table applies it. */
    private static void act(GameObject round, int kind, int amount) {
        ByteRange action = Analysis.getLastAction((GameObject) round.refs[0]);
        action.kind = (byte) kind;
        action.amount = amount;
        ChipsUtil.applyLastAction(round);
    }

    private static GameObject seat(int i, GameObject round) {
        return NodeOps.childAt(i, (GameObject) round.refs[7]);
    }

    /** All chips of the table: the stacks and what each player put in the hand. */
    private static int chips(GameObject round) {
        GameObject seats = (GameObject) round.refs[7];
        int sum = 0;
        // seats.ints[2] is the number of seats. seats.refs[1] holds what each seat put in the
        // hand, index for index, so stacks plus these stay constant while chips only move.
        for (int i = 0; i < seats.ints[2]; i++) {
            sum += seat(i, round).ints[2] + ((int[]) seats.refs[1])[i];
        }
        return sum;
    }

    /** A label of the layout of a screen or dialog (its refs[2] entry's value i). */
    private static String label(int i, GameObject holder) {
        return Phone.text((GameObject) ChipsUtil.getStackValue(i, (GameObject) ((GameObject) holder.refs[2]).refs[0]));
    }

    private static byte card(String c) {
        // The rank index goes in the low four bits and the suit index above them; "As" is 12 | 0
        // << 4 = 12 and "Kd" is 11 | 2 << 4 = 43. The shift binds tighter than the |.
        return (byte) ("23456789TJQKA".indexOf(c.charAt(0)) | "shdc".indexOf(c.charAt(1)) << 4);
    }

    private static byte[] cards(String text) {
        String[] c = text.split(" ");
        byte[] b = new byte[c.length];
        for (int i = 0; i < c.length; i++) {
            b[i] = card(c[i]);
        }
        return b;
    }

    @Test
    public void handsArePlayedWithTheKeysToTheShowdownAndNoChipIsLost() throws Exception {
        startQuickGame(1);
        GameObject round = Phone.myTurn();
        assertEquals("five players of 1000 chips", 5000, chips(round));
        // What is in the hand is the total less the stacks; a smaller gap means the blinds were
        // not posted.
        assertTrue("the blinds are in", chips(round) - stacks(round) >= 30);
        ChipsUtil.releaseLock();
        // checking and calling (folding to a big bet, so as to stay in the game) to the end of
        // the hand, whose announcement names the winner
        GameObject announcement = null;
        while (announcement == null) {
            GameObject r = myTurnOrAnnouncement();
            if (r.mode == 161) {
                announcement = r;
            } else {
                checkOrCall((GameObject) r.refs[0]);
            }
        }
        String winner = label(10, announcement);
        assertTrue(winner, winner.endsWith(" wins") || winner.equals("You win!") || winner.equals("Split pot"));
        assertFalse("the hand is named", label(12, announcement).length() == 0);
        ChipsUtil.releaseLock();
        round = Phone.myTurn();
        assertEquals("the pot went to its winners", 5000, chips(round));
        // the blinds' round (stage 1), closed, goes on to the pre-flop bets
        round.extra = 1;
        round.count = 0;
        ChipsUtil.closeBettingRound(round);
        assertEquals(3, round.extra);
        // heads-up, a small blind of all the player's 5 chips: the big blind posts, then takes
        // back what it put in above them
        GameObject seats = (GameObject) round.refs[7];
        int me = ChipsUtil.indexOfChild((GameObject) round.refs[0], seats);
        int other = (me + 1) % seats.ints[2];
        for (int i = 0; i < seats.ints[2]; i++) {
            // Every seat but the player and the next one gets 0 chips, so only those two are dealt
            // in.
            seat(i, round).ints[2] = i == me ? 1000 : i == other ? 5 : 0;
        }
        seats.ints[1] = me;
        round.extra = 12;
        NodeOps.playHand(Analysis.currentNode());
        assertEquals(0, seat(other, round).ints[2]);
        assertEquals(5, ((int[]) seats.refs[1])[other]);
        assertEquals(5, ((int[]) seats.refs[1])[me]);
        ChipsUtil.releaseLock();
        Phone.leave();
    }

    /**
     * On the player's turn (the game held), it checks or calls with its key, or folds to a big
     * bet, so as to stay in the game; the game goes on.
     */
    private static void checkOrCall(GameObject me) throws Exception {
        int call = ((ByteRange[]) me.refs[4])[1].amount;
        ChipsUtil.releaseLock();
        // A call above 100 chips is folded with entry 0, so that the player keeps chips for later
        // hands.
        if (call > 100) {
            Phone.pick(0);
        } else {
            Phone.press(Phone.SELECT);
        }
    }

    private static int stacks(GameObject round) {
        int sum = 0;
        for (int i = 0; i < ((GameObject) round.refs[7]).ints[2]; i++) {
            sum += seat(i, round).ints[2];
        }
        return sum;
    }

    /** The player's turn, or the announcement of a pot (dialog 161); the game is then held. */
    private static GameObject myTurnOrAnnouncement() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Globals.acquireLock();
            GameObject screen = Analysis.currentNode();
            GameObject dialog = (GameObject) screen.refs[4];
            if (dialog != null && dialog.mode == 161 && dialog.phase == 2) {
                return dialog;
            }
            // Returns with the game still held, as does the announcement branch above; every
            // caller must call ChipsUtil.releaseLock, or the game stays stopped.
            if (screen.mode == 28 && dialog == null && Phone.mine(NodeOps.gameState()) && Analysis.keyList(screen) != null) {
                return NodeOps.gameState();
            }
            ChipsUtil.releaseLock();
            Thread.sleep(20);
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("neither the player's turn nor an announcement comes");
        return null;
    }

    @Test
    public void theStatisticsCountTheHandsAndShowTheFoldsAsAShareOfThem() throws Exception {
        // a new game's counters start at 0
        startQuickGame(1);
        // the player folds at each of its turns; a hand it never acts in is one that all others
        // folded to its big blind
        int folds = 0;
        int wins = 0;
        while (folds < 3) {
            GameObject r = myTurnOrAnnouncement();
            ChipsUtil.releaseLock();
            if (r.mode != 161) {
                Phone.pick(0);
                folds++;
            } else {
                if (label(10, r).equals("You win!")) {
                    wins++;
                }
                // The test waits for this announcement to close, so the next poll does not count
                // the same pot twice.
                while (Analysis.currentNode().refs[4] == r) {
                    Thread.sleep(20);
                }
            }
        }
        // the table's menu, while the others play the hand out: its statistics
        Phone.press(Phone.SELECT);
        Phone.screen(91);
        Phone.pick(0);
        GameObject rows = Phone.dialog(203);
        GameObject[] row = (GameObject[]) rows.refs[8];
        assertEquals("Hands", Phone.text((GameObject) row[0].refs[5]));
        assertEquals("the hands dealt to the player", "" + (folds + wins), Phone.text((GameObject) row[0].refs[6]));
        assertEquals("Folded", Phone.text((GameObject) row[5].refs[5]));
        // This is integer percent, rounded down: 3 folds and 1 win show "75%", and 3 folds and no
        // win show "100%".
        assertEquals("folds a share of the hands", 100 * folds / (folds + wins) + "%", Phone.text((GameObject) row[5].refs[6]));
        Phone.press(Phone.BACK);
        Phone.leave();
    }

    @Test
    public void eachGameModeDealsItsSeatsAndStacks() throws Exception {
        int[] seats = {2, 5, 5, 5};
        for (int mode = 0; mode < 4; mode++) {
            startQuickGame(mode);
            GameObject round = Phone.myTurn();
            assertEquals("seats of mode " + mode, seats[mode], ((GameObject) round.refs[7]).ints[2]);
            int total = chips(round);
            ChipsUtil.releaseLock();
            if (mode == 2) {
                // the tournament shares a budget of 5000 among each three players it seats
                assertEquals(9000, total);
            } else {
                assertEquals("1000 chips each in mode " + mode, 1000 * seats[mode], total);
            }
            if (mode == 0) {
                // heads-up the opponent is character 17 + level (Sam)
                assertEquals("Sam", Globals.bytesToString((ByteString) seat(0, round).refs[5], 0, 3));
            }
            if (mode == 3) {
                // one opponent a seat: characters 18 to 21
                assertEquals("Tina", Globals.bytesToString((ByteString) seat(0, round).refs[5], 0, 4));
                assertEquals("Walt", Globals.bytesToString((ByteString) seat(3, round).refs[5], 0, 4));
            }
            Phone.leave();
        }
    }

    @Test
    public void aRaiseCannotGoBelowTheLeastAndAShortOneDoesNotReopenTheBetting() throws Exception {
        startQuickGame(1);
        GameObject round = Phone.myTurn();
        GameObject me = (GameObject) round.refs[0];
        while (((ByteRange[]) me.refs[4])[2].kind < 0) {
            // no raise to make: the player checks or calls, or folds to a big bet
            checkOrCall(me);
            round = Phone.myTurn();
            me = (GameObject) round.refs[0];
        }
        ByteRange raise = ((ByteRange[]) me.refs[4])[2];
        int least = raise.amount;
        int bigBlind = ChipsUtil.bigBlind(round);
        ChipsUtil.releaseLock();
        GameObject choices = Analysis.keyList(Analysis.currentNode());
        // Entry 2 of the key list is the raise, matching me.refs[4][2]. The presses -3 and -4
        // change its amount only while it is selected.
        while (choices.ints[2] != 2) {
            Phone.press(choices.ints[2] < 2 ? Phone.DOWN : Phone.UP);
        }
        Phone.press(-3);
        int lowered = raise.amount;
        Phone.press(-4);
        int raised = raise.amount;
        Phone.press(-3);
        Phone.press(Phone.SELECT);
        Globals.acquireLock();
        int bet = me.ints[1];
        ChipsUtil.releaseLock();
        assertEquals("left does not go below the least", least, lowered);
        assertEquals("right raises by a big blind", least + bigBlind, raised);
        assertEquals("the player raised to the least", least, bet);
        Phone.leave();
        // a raise below the least (ChipsUtil.applyLastAction) stands as a bet that does not
        // reopen the betting: the least raise stays
        startQuickGame(1);
        round = Phone.myTurn();
        me = (GameObject) round.refs[0];
        int current = round.ints[0];
        int leastBefore = round.ints[3];
        ByteRange action = Analysis.getLastAction(me);
        action.kind = 4;
        // This is one chip above the current bet, so it falls short of the least raise whenever
        // that is more than one chip.
        action.amount = current + 1;
        ChipsUtil.applyLastAction(round);
        int after = round.ints[3];
        ChipsUtil.releaseLock();
        assertEquals("the least raise stays", leastBefore, after);
        Phone.leave();
    }

    @Test
    public void potsGoToTheBestHandsWithASidePotForTheAllInAndEqualHandsSplit() throws Exception {
        startQuickGame(1);
        GameObject round = Phone.myTurn();
        GameObject seats = (GameObject) round.refs[7];
        // the showdown: seat 0 is all in for 100, seats 1 and 2 put in 300, seat 3 folded after
        // 50, the player folded
        seats.refs[3] = cards("Ah Kd 7c 4s 2h");
        String[] hands = {"As Ac", "Ks Kc", "Qs Qc", "3s 3c", "5d 6d"};
        int[] in = {100, 300, 300, 50, 0};
        byte[] status = {4, 1, 1, 2, 2};
        int[] before = new int[5];
        for (int i = 0; i < 5; i++) {
            seat(i, round).refs[0] = cards(hands[i]);
            ((int[]) seats.refs[1])[i] = in[i];
            ChipsUtil.setMode(status[i], seat(i, round));
            before[i] = seat(i, round).ints[2];
        }
        round.extra = 10;
        Globals.computePots(seats);
        Globals.rankHands(round);
        // The main pot is 100 from each of seats 0 to 2 plus seat 3's 50, which makes 350. The
        // side pot is the 200 more from each of seats 1 and 2, which makes 400. The queens win
        // neither.
        assertEquals("a main pot and a side pot", 2, seats.ints[3]);
        showdown(seats);
        assertEquals("the aces take the main pot", before[0] + 350, seat(0, round).ints[2]);
        assertEquals("the kings take the side pot", before[1] + 400, seat(1, round).ints[2]);
        assertEquals(before[2], seat(2, round).ints[2]);
        // the board plays for both: the pot is split, the odd chip to the first
        seats.refs[3] = cards("Ah Kd Qc Js Th");
        // Seats 1 and 2 share the 200 both matched; the one chip only seat 1 put in also goes back
        // to it, so it gains 101 against 100.
        int[] split = {0, 101, 100, 0, 0};
        byte[] splitStatus = {2, 1, 1, 2, 2};
        for (int i = 0; i < 5; i++) {
            ((int[]) seats.refs[1])[i] = split[i];
            ChipsUtil.setMode(splitStatus[i], seat(i, round));
            before[i] = seat(i, round).ints[2];
        }
        Globals.computePots(seats);
        Globals.rankHands(round);
        showdown(seats);
        assertEquals(before[1] + 101, seat(1, round).ints[2]);
        assertEquals(before[2] + 100, seat(2, round).ints[2]);
        ChipsUtil.releaseLock();
        Phone.leave();
    }

    /** Each pot from the last goes to the best hands in it, as NodeOps.playHand hands them out. */
    private static void showdown(GameObject seats) {
        Vector winners = new Vector();
        // The pots are paid from the last one down, and the loop ends only once seats.ints[3]
        // reaches 0.
        while (seats.ints[3] > 0) {
            ChipsUtil.collectWinners(winners, seats.ints[3] - 1, seats);
            ChipsUtil.distributeAmount(winners, seats.ints[3] - 1, seats);
        }
    }

    @Test
    public void aComputerPlayerDecidesByItsPersonality() throws Exception {
        startQuickGame(1);
        GameObject round = Phone.myTurn();
        GameObject me = (GameObject) round.refs[0];
        // The computer player is whichever of seats 0 and 1 is not round.refs[10].
        GameObject ai = seat(0, round) == round.refs[10] ? seat(1, round) : seat(0, round);
        ai.refs[0] = cards("7c 2d");
        // not a short stack (which plays strong hands only), should it have gone all in
        ai.ints[2] = 1000;
        ByteRange[] options = (ByteRange[]) ai.refs[4];
        for (int k = 0; k < 4; k++) {
            ChipsUtil.copyPair(((ByteRange[]) me.refs[4])[k], options[k]);
            if (options[k].kind == 2) {
                // a call of one big blind (a bigger one is too much for 7 2, loose or not)
                options[k].amount = ChipsUtil.bigBlind(round);
            }
        }
        // The decision is repeated five times, so each outcome must hold on every run, not just
        // once.
        for (int t = 0; t < 5; t++) {
            // a tight player (folds below 256 before the flop, never bluffs or calls loosely)
            for (int k = 6; k <= 24; k++) {
                ai.ints[k] = 0;
            }
            ai.ints[23] = 256;
            ai.ints[24] = 256;
            Globals.decideAction(round, ai);
            assertEquals("the tight player folds 7 2", 0, ((ByteRange) ai.refs[8]).kind);
            // a loose one (nothing is too weak for it) plays on
            ai.ints[23] = 0;
            ai.ints[24] = 0;
            Globals.decideAction(round, ai);
            assertTrue("the loose player plays 7 2", ((ByteRange) ai.refs[8]).kind >= 1);
        }
        ChipsUtil.releaseLock();
        Phone.leave();
    }

    @Test
    public void theHintRatesTheHandAndTheGameEndsWhenThePlayerIsOut() throws Exception {
        startQuickGame(1);
        GameObject round = Phone.myTurn();
        ((GameObject) round.refs[0]).refs[0] = cards("As Ad");
        ChipsUtil.releaseLock();
        Phone.press(Phone.BACK);
        GameObject hint = Phone.dialog(147);
        assertEquals("Strong hand", label(5, hint));
        Phone.press(Phone.BACK);
        round = Phone.myTurn();
        ((GameObject) round.refs[0]).refs[0] = cards("7c 2d");
        ChipsUtil.releaseLock();
        Phone.press(Phone.BACK);
        hint = Phone.dialog(147);
        assertEquals("Weak hand", label(5, hint));
        Phone.press(Phone.BACK);
        // the player without chips folds: the game is over and the main menu shows
        round = Phone.myTurn();
        ((GameObject) round.refs[0]).ints[2] = 0;
        ChipsUtil.releaseLock();
        Phone.pick(0);
        // the hand plays out, then the game is over
        long end = System.currentTimeMillis() + 30000;
        while (Analysis.currentNode().mode != 163 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Phone.screen(163);
    }
}
