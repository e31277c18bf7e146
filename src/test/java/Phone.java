import static org.junit.Assert.fail;

/**
 * The MIDlet started in MicroEmulator, in this JVM (the system class loader, so a test sees the
 * program's statics), with the RecordStore in memory and the resource library the build wrote,
 * and a user's keys. Each test class boots it once (surefire gives each class its own JVM).
 */
final class Phone {
    /**
     * Key codes as the canvas gets them; KeyMapTest checks what they map to.
     */
    static final int UP = -1, DOWN = -2, RIGHT = -4, SELECT = -6, BACK = -7;

    /** Boots to the main menu: the sound question is answered, the title and the splash time out. */
    static GameObject boot() throws Exception {
        // the phone's language is English
        System.setProperty("microedition.locale", "en-GB");
        // The game opens the library with System.out.getClass().getResourceAsStream, which
        // MicroEmulator points at the suite when it loads the game itself; loaded by this JVM's
        // class loader, the game finds it through a PrintStream of this class loader's, which
        // also keeps what MicroEmulator reports.
        System.setOut(new java.io.PrintStream(System.out) {
            // Every line is also kept in printed, so a test can look for what the emulator
            // reported.
            public void println(String line) {
                printed.append(line).append('\n');
                super.println(line);
            }
        });
        Thread host = new Thread(new Runnable() {
            public void run() {
                // The system class loader shares the game's statics with the tests, and the
                // in-memory store starts empty in each JVM.
                org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "texasholdem09"});
            }
        });
        // As a daemon, the emulator thread does not keep the JVM alive once the tests end.
        host.setDaemon(true);
        host.start();
        long end = System.currentTimeMillis() + 20000;
        // Wait up to 20 s for the game to exist, have its thread and finish loading.
        while ((Globals.game == null || Globals.game.gameThread == null || Globals.game.loading)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Screen 154 asks about the sound; SELECT answers yes, as MenuScreensTest expects the
        // sound on.
        screen(154);
        press(SELECT);
        return screen(163);
    }

    /** What MicroEmulator printed. */
    static final StringBuffer printed = new StringBuffer();

    /** The screen the navigator shows, once it is of the given type and shows no dialog. */
    static GameObject screen(int type) throws InterruptedException {
        long end = System.currentTimeMillis() + 12000;
        while (System.currentTimeMillis() < end) {
            // the game thread shows screens holding the lock
            Globals.acquireLock();
            GameObject host = (GameObject) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[5]).refs[2];
            GameObject shown = (GameObject) host.refs[1];
            // Ready only when host.refs[0] and refs[2] are empty, the screen has no dialog in
            // refs[4] and it is the navigator's current node.
            boolean ready = shown != null && shown.mode == type && host.refs[0] == null && host.refs[2] == null
                    && (shown.refs.length < 5 || shown.refs[4] == null) && shown == Analysis.currentNode();
            // The lock is released before sleeping so the game thread can go on.
            ChipsUtil.releaseLock();
            if (ready) {
                // A short wait after the screen settles, before a test acts on it.
                Thread.sleep(100);
                return shown;
            }
            Thread.sleep(20);
        }
        // fail throws, so the return below is never reached.
        fail("no screen of type " + type);
        return null;
    }

    /** The dialog that the screen on top shows, once it is set up, of the given type. */
    static GameObject dialog(int type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Globals.acquireLock();
            GameObject screen = Analysis.currentNode();
            // A screen with fewer than five refs has no dialog slot.
            GameObject dialog = screen.refs.length > 4 ? (GameObject) screen.refs[4] : null;
            ChipsUtil.releaseLock();
            // The dialog counts as set up once its phase is 2.
            if (dialog != null && dialog.mode == type && dialog.phase == 2) {
                Thread.sleep(100);
                return dialog;
            }
            Thread.sleep(20);
        }
        fail("no dialog of type " + type);
        return null;
    }

    /** A key pressed and let go on the phone. */
    static void press(int keyCode) throws InterruptedException {
        Globals.canvas.keyPressed(keyCode);
        // The press and release are apart, as on a phone, and the game gets time to handle both.
        Thread.sleep(60);
        Globals.canvas.keyReleased(keyCode);
        Thread.sleep(100);
    }

    /** Moves the selection of the list on top to entry index and selects it. */
    static void pick(int index) throws InterruptedException {
        GameObject list = Analysis.keyList(Analysis.currentNode());
        for (int n = 0; list.ints[2] != index; n++) {
            // After 20 moves the entry is taken as unreachable, so a list that never reaches it
            // fails instead of looping.
            if (n == 20) {
                fail("entry " + index + " is not reached on screen " + Analysis.currentNode().mode);
            }
            press(list.ints[2] < index ? DOWN : UP);
        }
        press(SELECT);
    }

    /** The text of a label, or of the label in an entry (its first child). */
    static String text(GameObject node) {
        // A node of mode 118 is the label itself; otherwise its first child is.
        ByteString text = (ByteString) (node.mode == 118 ? node : NodeOps.childAt(0, node)).refs[3];
        return Globals.bytesToString(text, 0, Globals.length(text.bytes));
    }

    /** The app data (the root scene's refs[9]). */
    static GameObject app() {
        return (GameObject) Globals.getRootScene().refs[9];
    }

    /** The in-game menu's "main menu" (-24): the game is saved and the main menu shows. */
    static void leave() throws Exception {
        Globals.acquireLock();
        // The command runs holding the lock, as on the game thread.
        Globals.handleCommand(-24, (GameObject) Phone.app().refs[5]);
        ChipsUtil.releaseLock();
        Phone.screen(163);
    }

    /** Waits for the player's turn on the table (its choices show); the game is then held. */
    static GameObject myTurn() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Globals.acquireLock();
            GameObject screen = Analysis.currentNode();
            if (screen.mode == 28 && screen.refs[4] == null && mine(NodeOps.gameState()) && Analysis.keyList(screen) != null) {
                // This returns still holding the lock; the caller must call ChipsUtil.releaseLock.
                return NodeOps.gameState();
            }
            ChipsUtil.releaseLock();
            Thread.sleep(20);
        }
        fail("the player's turn does not come");
        return null;
    }

    /** The player is to act in a betting round. */
    static boolean mine(GameObject round) {
        // The stage is read as a signed byte, so only odd stages 1 to 9 count: 3 gives true, 10
        // false, and a negative stage never.
        return NodeOps.isLocal((GameObject) round.refs[0]) && (byte) round.extra % 2 == 1 && (byte) round.extra < 10;
    }

    /** Yes to the offer of the game left: the table comes back as it was (table), then the menu. */
    static void continuesAsItWas(String before) throws Exception {
        // SELECT answers yes to the offer.
        press(SELECT);
        screen(28);
        Globals.acquireLock();
        String after = table(NodeOps.gameState());
        ChipsUtil.releaseLock();
        // The table read after coming back must match the one read before leaving, field for
        // field.
        org.junit.Assert.assertEquals(before, after);
        leave();
    }

    /** The seats (names, chips, what they put in, status, cards), the board and the stage. */
    static String table(GameObject round) {
        GameObject seats = (GameObject) round.refs[7];
        StringBuffer text = new StringBuffer("stage " + round.extra + " to act " + ChipsUtil.indexOfChild((GameObject) round.refs[0], seats));
        for (int i = 0; i < seats.ints[2]; i++) {
            GameObject p = NodeOps.childAt(i, seats);
            ByteString name = (ByteString) p.refs[5];
            // A seat with no name is the player, shown as "you".
            text.append(" | " + (name == null ? "you" : Globals.bytesToString(name, 0, Globals.length(name.bytes))) + " " + p.ints[2]
                    + " " + ((int[]) seats.refs[1])[i] + " " + Globals.getStatus(p) + " " + ((byte[]) p.refs[0])[0] + "," + ((byte[]) p.refs[0])[1]);
        }
        byte[] board = (byte[]) seats.refs[3];
        // Five board bytes are always read, so the board must have at least five.
        for (int k = 0; k < 5; k++) {
            text.append(" " + board[k]);
        }
        return text.toString();
    }
}
