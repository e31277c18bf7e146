import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. The first startApp builds the global state, the sound manager and
 * the root scene, starts the game thread and pushes the boot screens; later calls resume.
 * Events reach the game thread through eventQueue (packed by Globals.postEvent): 1 key pressed,
 * 2 key released, 3 key repeated (arg1 the action code), 5 pause, 6 resume.
 */
public class texasholdem09 extends MIDlet implements Runnable {
    public long[] eventQueue = new long[8];
    public int eventCount;
    public boolean paused;
    public boolean stopped;
    public boolean resumePending;
    public boolean exiting;
    public boolean openUrlOnExit;
    public String exitUrl;
    public Thread gameThread;
    // -1 until ChipsUtil.postPause stamps the first pause
    public int startTime = -1;
    // set while startApp builds the program, so that no pause is posted before the loop runs
    public boolean loading;
    public boolean suspended;
    // ms until the table (NodeOps.playHand) takes its next step
    private int tableWait;

    protected void startApp() {
        // Any later startApp is a resume. Event 6 clears paused on the game thread, and nothing is
        // built twice.
        if (gameThread != null) {
            Globals.postEvent((short) 6, (short) 0, (short) 0, (short) 0, this);
            return;
        }
        // Cleared only after the thread is started, so a pauseApp during the build posts no pause.
        loading = true;
        Globals.midlet = this;
        Globals.game = this;
        GameState canvas = new GameState();
        Globals.canvas = canvas;
        // The canvas is made current before anything reads its size for the drawing context below.
        Display.getDisplay(this).setCurrent(canvas);
        // The global state (type 98): refs[5] the resource cache, refs[6] this MIDlet, refs[1] the
        // drawing context with the screen size, refs[3] the sound manager, refs[0] the root scene.
        Globals.root = new GameObject(98);
        Globals.root.refs[6] = this;
        Globals.root.refs[1] = new GameObject(new int[] {canvas.getWidth(), canvas.getHeight(), 0}, 113);
        Globals.getSoundManager();
        new GameObject(35);
        // the backdrop of dialogs (app data refs[12], type 146) loads its view (entry 0), and
        // the catalogue of more games (refs[15], type 96) its data (entry 2) and its option
        GameObject app = (GameObject) Globals.getRootScene().refs[9];
        ChipsUtil.loadResources((GameObject) app.refs[12]);
        ChipsUtil.loadResources((GameObject) app.refs[15]);
        ChipsUtil.initScreen((GameObject) app.refs[15]);
        // The texts are in the phone's language (ChipsUtil.detectLocale) when the game has it.
        short language = ChipsUtil.detectLocale();
        if (language != 2) {
            ((GameObject) app.refs[13]).count = language;
        }
        // what was saved comes back: the settings (a language chosen before stays), the career,
        // the achievements and statistics, a game to continue
        NodeOps.loadSaved();
        // The boot screens, pushed on the screen navigator as handleCommand -89 builds them.
        Globals.handleCommand(-89, (GameObject) app.refs[5]);
        // The thread starts only once the global state, the root scene and the boot screens exist,
        // because its first pass already shows a screen and steps it.
        gameThread = new Thread(this);
        gameThread.start();
        loading = false;
    }

    protected void pauseApp() {
        ChipsUtil.postPause(this);
    }

    protected void destroyApp(boolean unconditional) {
        if (!exiting) {
            ChipsUtil.exitMidlet(this);
        }
    }

    public void run() {
        long[] events = new long[8];
        long last = System.currentTimeMillis();
        while (!exiting) {
            int count;
            // Only the copy is done under the queue's lock. The events are handled after it is
            // released, so posting is never blocked by the handling.
            synchronized (eventQueue) {
                count = eventCount;
                System.arraycopy(eventQueue, 0, events, 0, count);
                eventCount = 0;
            }
            for (int i = 0; i < count; i++) {
                long e = events[i];
                // Each event packs four shorts, high to low: type, arg1, arg2, arg3. For example,
                // 0x0001_0005_0000_0000 is a key press (1) of action 5.
                handleEvent((short) (e >> 48), (short) (e >> 32), (short) (e >> 16), (short) e);
            }
            long now = System.currentTimeMillis();
            // after an exit (ChipsUtil.exitMidlet) the display no longer serves repaints
            if (!paused && !exiting) {
                Globals.acquireLock();
                try {
                    showScreen();
                    step((int) (now - last));
                } finally {
                    ChipsUtil.releaseLock();
                }
                Globals.canvas.repaint();
                Globals.canvas.serviceRepaints();
            }
            // This is updated even while paused, so the time spent paused is never passed to step
            // as one large elapsed value.
            last = now;
            try {
                // 40 ms gives at most 25 steps a second. While paused the loop only polls for the
                // resume event.
                Thread.sleep(paused ? 200 : 40);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void handleEvent(short type, short arg1, short arg2, short arg3) {
        switch (type) {
            // Type 5 changes nothing here. Only 6 clears paused.
            case 6:
                paused = false;
                break;
            case 1:
            case 2:
            case 3:
                // Keys that arrive while paused are dropped, not kept for later.
                if (!paused) {
                    handleKey(type, arg1);
                }
                break;
        }
    }

    /**
     * A key action goes through the root scene's key table (Analysis.setEntry) to the screen on
     * top of the navigator: -0x77 pressed, -0x79 released, -0x78 repeated, the action as value.
     * The list of the dialog it shows or its own (Analysis.keyList) has it first when there is
     * one; what it leaves goes on to the screen's handler (Analysis.sendCommand,
     * Globals.handleKeyInput).
     */
    private void handleKey(short type, int action) {
        GameObject scene = Globals.getRootScene();
        byte[] keyTable = (byte[]) scene.refs[7];
        // An action outside the table keeps its own code. One inside is replaced by the table's
        // value.
        if (keyTable != null && action >= 0 && action < keyTable.length) {
            action = keyTable[action];
        }
        // A table entry of 0 swallows the key.
        if (action == 0) {
            return;
        }
        GameObject screen = Analysis.currentNode();
        if (screen == null) {
            return;
        }
        int event = type == 1 ? -0x77 : type == 2 ? -0x79 : -0x78;
        Globals.acquireLock();
        try {
            GameObject list = Analysis.keyList(screen);
            if (list != null) {
                Analysis.sendCommand(list, event, action, list);
            } else {
                Globals.handleKeyInput(screen, event, action, screen);
            }
        } finally {
            ChipsUtil.releaseLock();
        }
    }

    /**
     * The navigator's host (type 133, app data refs[5].refs[2]) shows one screen, in its refs[1];
     * ChipsUtil.attachNode leaves the screen to show next in its refs[0] (while none is shown) or
     * refs[2]. The screen shown is taken down (Globals.releaseNode) and its view leaves the root
     * scene; the next one loads its resources (ChipsUtil.loadResources, also for its title view
     * of type 2), gets its soft-key bar (type 77) and type-198 view, sets up its layout and views
     * (ChipsUtil.initScreen), takes its first step (ChipsUtil.processTick) and its view joins
     * the root scene.
     */
    private static GameObject host() {
        return (GameObject) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[5]).refs[2];
    }

    private void showScreen() {
        GameObject host = host();
        // A screen left in refs[2] wins over one in refs[0]. Both are cleared on every pass, so a
        // request is used once and the other is dropped.
        GameObject next = (GameObject) (host.refs[2] != null ? host.refs[2] : host.refs[0]);
        host.refs[0] = null;
        host.refs[2] = null;
        GameObject shown = (GameObject) host.refs[1];
        // Asking again for the screen already shown does nothing. It is not rebuilt.
        if (next == null || next == shown) {
            return;
        }
        if (shown != null) {
            Globals.releaseNode(shown);
            NodeOps.addChild(null, (GameObject) shown.refs[10]);
            shown.refs[10] = null;
        }
        ChipsUtil.loadResources(next);
        // Only parts 1 to 14 are looked at, and no further than the screen's refs. Just three
        // places count: 1 (type 2), 13 (type 77) and 14 (type 198).
        for (int i = 1; i < next.refs.length && i <= 14; i++) {
            GameObject part = next.refs[i] instanceof GameObject ? (GameObject) next.refs[i] : null;
            if (part != null && part.mode == 2 && i == 1) {
                ChipsUtil.loadResources(part);
            } else if (part != null && (part.mode == 77 && i == 13 || part.mode == 198 && i == 14)) {
                Globals.allocateNode(part);
            }
        }
        ChipsUtil.initScreen(next);
        ChipsUtil.processTick(next);
        // The view joins the root scene only after initScreen and the first tick, so it is never
        // drawn half set up.
        NodeOps.addChild(Globals.getRootScene(), (GameObject) next.refs[10]);
        host.refs[1] = next;
    }

    /**
     * A dialog that Globals.openDialog has opened (phase 1) is set up (Globals.allocateNode,
     * ChipsUtil.initScreen, Globals.refreshLabel for its right soft key) and shown: its layer
     * (refs[3]) joins the root scene at the place initScreen kept in refs[7], with its panel
     * (refs[6]) shown.
     */
    private void showDialog(GameObject dialog) {
        Globals.allocateNode(dialog);
        // initScreen has to run before refs[7] is read below, since it fills that position.
        ChipsUtil.initScreen(dialog);
        Globals.refreshLabel(dialog);
        GameObject layer = (GameObject) dialog.refs[3];
        short[] at = (short[]) dialog.refs[7];
        Globals.setPosition(at[0], at[1], layer);
        ChipsUtil.setVisible(true, (GameObject) dialog.refs[6]);
        ChipsUtil.setEnabled(true, (GameObject) dialog.refs[5]);
        NodeOps.addChild(Globals.getRootScene(), layer);
    }

    /**
     * The live objects of the root scene (its update list, where Globals.removeChild leaves
     * empty places) are stepped with the elapsed ms: a running sequence (type 60) advances its
     * clock in ints[2], which ChipsUtil.isSlotValid reads against the length of its slot; a timed
     * screen (types 12, 170, 197: ints[5] is 1 and ints[6] its time in ms), there by its view
     * (refs[4] the screen), counts down and leaves the navigator when its time is up. The screen
     * on top takes the next queued dialog from the notification list (type 194, its refs[5] as
     * Globals.initState sets it) when it shows none (Globals.advanceQueue).
     */
    private void step(int elapsed) {
        GameObject screen = Analysis.currentNode();
        // The length check guards refs[5] on screens with short refs arrays.
        if (screen != null && screen.refs.length > 9 && screen.refs[5] instanceof GameObject
                && ((GameObject) screen.refs[5]).mode == 194) {
            Globals.advanceQueue(screen.mode, elapsed, screen);
            GameObject dialog = (GameObject) screen.refs[4];
            if (dialog != null && (byte) dialog.phase == 1) {
                showDialog(dialog);
            } else if (dialog != null && (dialog.mode == 55 || dialog.mode == 161 || dialog.mode == 168)) {
                // these dialogs last the time in their ints[1]
                dialog.ints[1] -= elapsed;
                // The dialog closes on the step that takes ints[1] to zero or below. For example,
                // 1000 ms at 40 ms steps lasts 25 steps.
                if (dialog.ints[1] <= 0) {
                    Analysis.closeTarget(screen);
                }
            }
        }
        // The table moves only while it is the screen actually shown, with no dialog up and
        // nothing queued. A popup therefore halts play.
        if (screen != null && screen.mode == 28 && screen.refs[4] == null
                && !Analysis.hasQueued(screen) && host().refs[1] == screen) {
            tableWait -= elapsed;
            if (tableWait <= 0) {
                // State 13 ends the game. After it, playHand is not called again.
                if ((byte) NodeOps.gameState().extra == 13) {
                    GameObject app = (GameObject) Globals.getRootScene().refs[9];
                    if (ChipsUtil.isQuickGame((GameObject) app.refs[11])) {
                        // a quick game is over: its counters and its save are cleared (as -83
                        // does), back to the menu
                        NodeOps.clearStats((GameObject) app.refs[22]);
                        ChipsUtil.clearSavedGame((GameObject) app.refs[8]);
                        Globals.handleCommand(-86, (GameObject) app.refs[5]);
                    } else {
                        // a career game: the player leaves with its chips (the profile's cash-out),
                        // the game is over (settings ints[7] 3: -78 takes a tournament's place),
                        // and the career settles it (-82) on the map, over the main menu (-86)
                        ((GameObject) app.refs[2]).ints[3] = Globals.getLocalPlayer(NodeOps.gameState()).ints[2];
                        ((GameObject) app.refs[11]).ints[7] = 3;
                        Globals.handleCommand(-78, (GameObject) app.refs[5]);
                        Globals.handleCommand(-86, (GameObject) app.refs[5]);
                        Globals.handleCommand(-82, (GameObject) app.refs[5]);
                    }
                    // The live objects are not stepped on the tick that ends a game.
                    return;
                }
                int wait = NodeOps.playHand(screen);
                NodeOps.showTable(screen);
                // A hand step that asks for no wait still waits 250 ms before the next one.
                tableWait = wait == 0 ? 250 : wait;
            }
        }
        if (screen != null && screen.mode == 199 && screen.refs[4] == null && !Analysis.hasQueued(screen)
                && host().refs[1] == screen && (byte) screen.phase < 8) {
            // the career map goes through what the last game brought (hints, results,
            // achievements, casinos that open), a popup at a time
            Globals.advanceState(screen);
        }
        java.util.Vector live = (java.util.Vector) ((GameObject) Globals.getRootScene().refs[6]).refs[0];
        // The walk runs backwards so that removeElementAt does not shift the entries still to
        // come. Null places left by removeChild are dropped here.
        for (int i = live.size() - 1; i >= 0; i--) {
            GameObject obj = (GameObject) live.elementAt(i);
            if (obj == null) {
                live.removeElementAt(i);
                continue;
            }
            if (obj.mode == 191) {
                // A type-191 entry is stepped through the object in its refs[4].
                obj = (GameObject) obj.refs[4];
            }
            if (obj.mode == 60) {
                obj.ints[2] += elapsed;
            } else if (obj.mode == 16) {
                // the screen before the table builds the table screen (-76) and shows it (-87)
                obj.ints[6] += elapsed;
                if (obj.ints[6] >= 1000) {
                    // It is removed before the commands, so the table screen is built only once.
                    live.removeElementAt(i);
                    GameObject nav = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[5];
                    Globals.handleCommand(-76, nav);
                    Globals.handleCommand(-87, nav);
                }
            } else if ((obj.mode == 12 || obj.mode == 170 || obj.mode == 197) && obj.ints[5] == 1) {
                // For example, ints[6] at 3000 runs out after 75 steps of 40 ms.
                obj.ints[6] -= elapsed;
                if (obj.ints[6] <= 0) {
                    live.removeElementAt(i);
                    Analysis.closeTarget(obj);
                }
            }
        }
    }
}
