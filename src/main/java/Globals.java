/*
 * Holds the static state the game shares: the canvas, the MIDlet instances, the root node with its
 * random seed, and the two-thread lock flags. It also holds a large set of static helpers that
 * work on GameObject nodes, which keep all their data in generic slots (mode, kind, phase, extra,
 * ints, shorts and the refs array) and are mostly dispatched on mode. The helpers cover
 * zero-terminated byte-string text, big-endian save streams and record stores, node allocation,
 * teardown and linking, label line wrapping, sound players, menu command routing and the computer
 * players' betting decisions. Most paths reach shared nodes through getRootScene and fixed slots
 * of its refs[9], so root must be set before they run. Work shared with another thread runs
 * between acquireLock and ChipsUtil.releaseLock, which are called in pairs.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class Globals {

    /**
     * Read by mapKeyCode, which asks it for Canvas.getGameAction when a key code has no fixed
     * mapping.
     */
    public static GameState canvas;
    public static short[] slotTable;
    public static short selection;
    /**
     * playSound scans this many entries of the player pool; the static block sets it to 16.
     */
    public static short cellSize;
    public static Object lock = new Object();
    public static boolean active;
    public static texasholdem09 midlet;
    public static GameObject currentState;
    /**
     * Turn variable of acquireLock's two-thread handshake: a thread that wants the lock hands the
     * turn to the other thread, then waits while the other is interested and the turn is not its
     * own.
     */
    public static int step;
    /**
     * Shared root node: ints[0] is the nextRandom seed, refs[0] the root scene that getRootScene
     * returns, refs[3] the sound manager that getSoundManager builds lazily, and refs[5] a Vector
     * that releaseNode case 101 removes nodes from.
     */
    public static GameObject root;
    public static short[] typeIds;
    public static int[] values;
    /**
     * Its gameThread field tells acquireLock which of the two lock slots the calling thread uses,
     * and handleCommand calls its platformRequest to open the browser.
     */
    public static texasholdem09 game;
    public static boolean enabled = true;
    /**
     * setCurrentState compares the new value with this node's ints[1] and switches through NodeOps
     * only when they differ.
     */
    public static GameObject currentPlayer;
    /**
     * Per-thread interest counters for acquireLock: index 1 belongs to the game thread and index 0
     * to any other thread. A positive value means the thread holds or wants the lock, and values
     * above 1 count re-entries.
     */
    public static int[] pair;

    static {
        // Both interest counters start at zero, so the first acquireLock from either thread finds
        // no contender and returns at once.
        step = 1;
        pair = new int[2];
        active = true;
        typeIds = new short[] {9, 11, 12, 14, 19, 1};
        selection = 0;
        // The nested Math.max calls over 16, 16, 16 and 1 yield 16.
        cellSize = (short) Math.max(Math.max(Math.max(16, 16), 16), 1);
        // Quarter-wave sine table in 1/1024 units (0..90 degrees); not stored anywhere
        int[] sineTable = {
            0, 18, 36, 54, 71, 89, 107, 125, 143, 160,
            178, 195, 213, 230, 248, 265, 282, 299, 316, 333,
            350, 367, 384, 400, 416, 433, 449, 465, 481, 496,
            512, 527, 543, 558, 573, 587, 602, 616, 630, 644,
            658, 672, 685, 698, 711, 724, 737, 749, 761, 773,
            784, 796, 807, 818, 828, 839, 849, 859, 868, 878,
            887, 896, 904, 912, 920, 928, 935, 943, 949, 956,
            962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005,
            1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024,
            1024
        };
        values = new int[8];
        slotTable = new short[] {
            129, 24, -1, -1, 84, 169, 117, -1, 164, -1,
            -1, 84, 197, -1, 169, -1, 177, 108, -1, 169,
            -1, 81, -1, 19, -1, -1, -1, 81, 177, -1,
            129, -1, 142, -1, -1, 14, -1, -1, -1, -1,
            -1, 4, -1, 169, -1, 196, 81, -1, -1, -1,
            -1, -1, -1, -1, -1, 168, 100, -1, -1, 107,
            11, -1, -1, -1, -1, 129, -1, 24, 39, -1,
            142, 81, -1, 169, -1, -1, -1, 84, 24, 129,
            -1, 84, -1, -1, -1, -1, -1, -1, 81, 177,
            -1, 129, 100, -1, 100, 81, -1, 53, -1, 84,
            -1, -1, -1, -1, -1, -1, -1, -1, 151, 24,
            -1, 24, 169, 106, 59, -1, -1, 84, 117, -1,
            191, 84, -1, -1, -1, 169, -1, -1, -1, 89,
            24, -1, -1, 139, -1, -1, -1, -1, -1, -1,
            -1, -1, 169, 24, -1, -1, -1, 81, -1, -1,
            -1, 89, -1, -1, 129, -1, 8, 81, -1, -1,
            -1, 168, -1, 129, -1, 24, -1, 24, 81, 117,
            197, -1, 87, -1, 39, -1, -1, 139, 87, -1,
            84, 117, -1, 129, 24, -1, 139, 39, -1, -1,
            24, 125, 129, -1, -1, -1, -1, 177, -1, 129,
            127, 169, -1, 81, 181
        };
    }

    /**
     * Plays one full rotation of turns on gameObj. The seat in extra at entry is remembered, state
     * 0 is entered, and nextTurn and processTurn then alternate until extra names that seat again.
     * If entering state 0 leaves extra on the saved seat, no turn is taken. The loop relies on
     * NodeOps.nextTurn bringing extra back round. kind is cleared at the end whichever path runs.
     */
    public static void runRound(final GameObject gameObj) {
        byte actionPlayer = (byte)gameObj.extra;
        enterState((byte)0, gameObj);
        while (actionPlayer != (byte)gameObj.extra) {
            NodeOps.nextTurn(gameObj);
            NodeOps.processTurn(gameObj);
        }
        // When the rotation ends on player 0, the sub-object is stepped until its phase returns to
        // the saved value. kind stays 1 while this runs.
        if ((byte)gameObj.extra == 0) {
            final GameObject sub = (GameObject)((GameObject)gameObj.refs[2]).refs[2];
            final byte backup = (byte)sub.phase;
            // Setting phase to -1 makes it differ from the saved value, so the loop below steps at
            // least once unless the saved phase was itself -1.
            NodeOps.setPhase((byte)(-1), sub);
            sub.kind = 1;
            sub.extra = 1;
            while (backup != (byte)sub.phase) {
                // Each step advances the sub-object and refreshes its owner in refs[0], so every
                // intermediate phase is refreshed, not only the last.
                Analysis.advance(sub);
                NodeOps.refresh((GameObject)sub.refs[0]);
            }
            sub.kind = 0;
        }
        gameObj.kind = 0;
    }

    /**
     * Example: with ints[0] at 500, currentChips at 800 and ints[4] at 3, the result is ints[0] =
     * ints[5] = 800 and ints[4] = 6. With currentChips at 400 nothing changes, ints[4] included.
     */
    public static void advanceStage(final GameObject obj) {
        // Only raises ints[0], never lowers it. ints[5] mirrors the new value, and stage 3
        // maps to 6, 4 to 7, and any other stage to 5.
        if (obj.ints[0] < Analysis.currentChips(obj)) {
            obj.ints[0] = Analysis.currentChips(obj);
            obj.ints[5] = obj.ints[0];
            if (obj.ints[4] == 3) {
                obj.ints[4] = 6;
            }
            else if (obj.ints[4] == 4) {
                obj.ints[4] = 7;
            }
            else {
                obj.ints[4] = 5;
            }
        }
    }

    /**
     * Only mode 156 counts as human. resetState and readNode also treat 156 apart from mode 8:
     * they clear refs[12] and read a ByteRange into it before the common fields.
     */
    public static boolean isHumanPlayer(final GameObject obj) {
        return obj.mode == 156;
    }

    /**
     * Type 23 follows its selected child (ints[2], -1 for none) recursively. Type 5 follows
     * refs[4] when shorts[1] is non-zero. Other types come back unchanged.
     */
    public static GameObject resolveLink(GameObject gameObj) {
        final short type = gameObj.mode;
        if (type != 5) {
            if (type == 23) {
                if (gameObj.ints[2] != -1) {
                    gameObj = resolveLink(((GameObject[])gameObj.refs[4])[gameObj.ints[2]]);
                }
                return gameObj;
            }
        }
        else if (gameObj.shorts[1] != 0 && gameObj.refs[4] != null) {
            // A type-5 link is followed one hop only, and the target is returned as it is without
            // being resolved again.
            gameObj = (GameObject)gameObj.refs[4];
        }
        return gameObj;
    }

    /**
     * Combines two shorts by directive: 0 gives 0, 1 gives half the difference and any other value
     * the plain difference. The halving is an arithmetic shift, so it rounds toward negative
     * infinity: 7 and 2 give 5 >> 1 = 2, while 2 and 7 give -5 >> 1 = -3. The difference is
     * narrowed to a short before halving, so it wraps for operands more than 32767 apart.
     */
    public static short scaledDifference(final byte directive, final short arg1, final short arg2) {
        short diff = 0;
        switch (directive) {
            case 0:
                break;
            case 1:
                diff = (short)(arg1 - arg2);
                diff >>= 1;
                break;
            default:
                diff = (short)(arg1 - arg2);
                break;
        }
        return diff;
    }

    /**
     * Queues an input or lifecycle event for app. While app is paused or stopped only event 6 gets
     * through. Events 5 and 6 are acted on at once and then queued as well. Event 5 marks the app
     * paused, remembers in resumePending whether sound was already paused, pauses sound, stops
     * vibration and empties the queue. Event 6 unpauses sound. An event is queued only while the
     * count is below its type's limit: 8 for events 5 and 6, 5 for event 1 and 6 for all others,
     * which leaves room for the first two.
     */
    public static void postEvent(short eventType, short arg1, short arg2, short arg3, final texasholdem09 app) {
        if (app.paused || app.stopped) {
            if (eventType != 6) {
                return;
            }
        }
        switch (eventType) {
            case 6:
                getSoundManager();
                setSoundPaused(false, getSoundManager());
                break;
            case 5:
                app.paused = true;
                app.resumePending = isSoundPaused(getSoundManager());
                setSoundPaused(true, getSoundManager());
                Analysis.stopVibration(ChipsUtil.getVibration());
                synchronized (app.eventQueue) {
                    // The queue is emptied inside the same monitor the enqueue step uses, so
                    // anything pending from before the pause is dropped and the pause event then
                    // becomes the only entry.
                    app.eventCount = 0;
                }
                break;
        }
        boolean operationAccepted = true;
        synchronized (app.eventQueue) {
            switch (eventType) {
                case 6:
                case 5: {
                    if (app.eventCount >= 8) {
                        operationAccepted = false;
                    }
                    break;
                }
                case 1: {
                    if (app.eventCount >= 5) {
                        operationAccepted = false;
                    }
                    break;
                }
                default: {
                    if (app.eventCount >= 6) {
                        operationAccepted = false;
                    }
                    break;
                }
            }
            // Worked packing: type 2 with arguments 10, 20 and 30 gives 0x0002000A0014001E. Each
            // argument is masked to its own 16 bits, so a negative argument such as -1 fills only
            // its field with 0xFFFF and does not spill into its neighbours.
            if (operationAccepted) {
                // Type in the top 16 bits, then the three arguments, 16 bits each
                app.eventQueue[app.eventCount++] = (long) eventType << 48 | (long) arg1 << 32 & 0xffff00000000L
                        | (long) arg2 << 16 & 0xffff0000L | arg3 & 0xffffL;
            }
        }
    }

    /**
     * Moves the selection of list to index. The list keeps its items in refs[4], their count in
     * ints[1] and the current index in ints[2]. The previous item loses its flags, the new item is
     * scrolled into the viewport in refs[7] and gets its flags from the two options, the layout is
     * refreshed, and focus follows only when asked. ints[3] ends equal to ints[2]. Passing the
     * current index again skips the clearing step, so that item is flagged again without being
     * cleared first.
     */
    public static void selectItem(final int index, final boolean focus, final boolean firstOption, final boolean secondOption, final GameObject list) {
        final int previous = list.ints[2];
        list.ints[2] = index;
        // The old selection is cleared only if it lies within the count in ints[1]. The new
        // index is not range-checked.
        if (previous >= 0 && previous != index && previous < list.ints[1]) {
            setFlags(false, false, ((GameObject[])list.refs[4])[previous]);
        }
        final GameObject item = ((GameObject[])list.refs[4])[index];
        scrollIntoView(item, false, (GameObject)list.refs[7]);
        Analysis.applyFlags(true, firstOption, secondOption, item);
        Analysis.refreshLayout(list);
        if (focus) {
            Analysis.focus(item);
        }
        list.ints[3] = list.ints[2];
    }

    /**
     * Rounds value toward zero to a multiple of gridStep, then clamps it into min..max, testing
     * max first so min wins if the range is inverted. For example 237 with step 20 and range
     * 20..400 gives 220, and 11 gives 0 and then 20. gridStep must be non-zero, since integer
     * division by zero throws.
     */
    private static int clampToGrid(final int value, final int min, final int max, final int gridStep) {
        int clamped = value / gridStep * gridStep;
        if (clamped > max) {
            clamped = max;
        }
        if (clamped < min) {
            clamped = min;
        }
        return clamped;
    }

    /**
     * Removes every marked card of hand. Sequence 22 is started on the registry (refs[9].refs[0]).
     * Then each card in refs[5] that ChipsUtil.isMarked reports is passed to NodeOps.applyDelta
     * with -1 at its index, and a single notifyAction(-1) follows if at least one card was taken.
     * cardCount is read once before the loop, so the loop walks the indexes that existed at the
     * start.
     */
    public static void discardMarked(final GameObject hand) {
        boolean aborted = false;
        final GameObject holder = (GameObject)getRootScene().refs[9];
        Analysis.startSequence((byte)22, (GameObject)holder.refs[0]);
        final int cardCount = countEntries(hand);
        for (int idx = 0; idx < cardCount; ++idx) {
            final GameObject card = ((GameObject[])hand.refs[5])[(byte)idx];
            if (ChipsUtil.isMarked(card)) {
                NodeOps.applyDelta((byte)idx, false, -1, false, hand);
                aborted = true;
            }
        }
        if (aborted) {
            ChipsUtil.notifyAction((byte)(-1));
        }
    }

    /**
     * Returns nibble number idx + 1 of offset. The shift binds before the mask, so the mask is 0xF
     * moved to bit (idx + 1) * 4: for idx 0 and offset 0x4A3 the result is 0xA. For idx 6 the top
     * nibble is shifted down with its sign, so callers mask the returned byte with 0xF.
     */
    private static byte nibble(final short idx, final int offset) {
        return (byte)((offset & 0xF << (idx + 1) * 4) >> (idx + 1) * 4);
    }

    public static void setLayer(final short layer, final GameObject card) {
        card.shorts[5] = layer;
    }

    /**
     * Mode-32 cards take three extra children before the common set-up. Stack values x and x + 1
     * of the loaded resource go into refs[14] and refs[12], refs[13] wraps child 11 of refs[14] as
     * a mode-99 node, and initChildren then starts at x + 2. For x = 5 that is stack entries 5 and
     * 6, then initChildren from 7. The resource is released before initChildren, after its values
     * have been read out. Other modes call initChildren with x unchanged.
     */
    public static void buildChildren(final int x, final int y, final GameObject card) {
        if (card.mode != 32) {
            Analysis.initChildren(x, y, card);
            return;
        }
        final GameObject systemRoot = NodeOps.loadResource(1474605);
        final GameObject root = (GameObject)systemRoot.refs[0];
        int slotX = x + 1;
        card.refs[14] = ChipsUtil.getStackValue(x, root);
        int slotY = slotX + 1;
        card.refs[12] = ChipsUtil.getStackValue(slotX, root);
        card.refs[13] = new GameObject(NodeOps.childAt(11, (GameObject)card.refs[14]), 99);
        Analysis.release(systemRoot);
        Analysis.initChildren(slotY, y, card);
    }

    /**
     * Field order must match the writer. First the per-entry states, then for each column i the
     * rows j followed by refs[1][i], then ints 3, 0 and a byte into 1. The matrix fills column
     * by column.
     */
    private static void readBoardState(final GameObject source, final GameObject target) {
        // target.ints[2] is the seat count: the seat loop and both matrix loops read exactly that
        // many entries, so the writer must have used the same count.
        for (int i = 0; i < target.ints[2]; ++i) {
            // each seat as ChipsUtil.saveTable wrote it (readNode 8 / 156)
            readNode(source, ((GameObject[])target.refs[0])[i]);
        }
        for (int i = 0; i < target.ints[2]; ++i) {
            for (int j = 0; j < target.ints[2]; ++j) {
                ((int[][])target.refs[2])[j][i] = readInt(source);
            }
            ((int[])target.refs[1])[i] = readInt(source);
        }
        target.ints[3] = readInt(source);
        target.ints[0] = readInt(source);
        // ints[1] travels as a single byte, so only values from -128 to 127 survive a save and
        // load.
        target.ints[1] = readByte(source);
    }

    /**
     * Tests flag against ints[5]. A flag with several bits is true if any one of them is set, and
     * flag 0 is always false.
     */
    public static boolean hasFlag(final int flag, final GameObject obj) {
        return (obj.ints[5] & flag) != 0x0;
    }

    /**
     * Intersects the rectangle with the scene's box (left in phase, top in state, width in index,
     * height in extra), then sets the clip to the result and fills it. For a scene at x 10 with
     * width 100 and a rectangle at x 0 with width 50, the left edge moves to 10 and the right edge
     * stays at 50, so the fill is 40 wide. With no overlap the width or height comes out zero or
     * negative and is passed on unchanged.
     */
    public static void fillClippedRect(short x1, short y1, short width, short height, final GameObject scene) {
        final int right = scene.phase + scene.index;
        int clipRight = x1 + width;
        final int bottom = scene.state + scene.extra;
        int clipBottom = y1 + height;
        if (scene.phase > x1) {
            x1 = scene.phase;
        }
        if (scene.state > y1) {
            y1 = scene.state;
        }
        if (right < clipRight) {
            clipRight = right;
        }
        if (bottom < clipBottom) {
            clipBottom = bottom;
        }
        final short clipWidth = (short)(clipRight - x1);
        final short clipHeight = (short)(clipBottom - y1);
        setClipRegion(x1, y1, clipWidth, clipHeight, scene);
        ChipsUtil.fillRectangle(x1, y1, clipWidth, clipHeight, scene);
    }

    /**
     * Takes obj out of the Vector in parent.refs[0] by overwriting its entry with null, so the
     * size and the positions of the other entries stay as they were. For every mode except 60 only
     * the first occurrence is cleared, and parent.count is set to 1 when one was found. Mode 60
     * clears every occurrence and leaves count alone.
     */
    public static void removeChild(final GameObject obj, final GameObject parent) {
        if (parent.mode != 60) {
            final int idx = ((Vector)parent.refs[0]).indexOf(obj);
            if (idx >= 0) {
                ((Vector)parent.refs[0]).setElementAt(null, idx);
                parent.count = 1;
            }
        }
        else {
            final Vector list = (Vector)parent.refs[0];
            for (int idx = 0; idx < list.size(); ++idx) {
                if ((GameObject)list.elementAt(idx) == obj) {
                    list.setElementAt(null, idx);
                }
            }
        }
    }

    /**
     * Bit 0 of shorts[3], read through a byte cast, is the visibility flag.
     */
    public static boolean isVisible(final GameObject obj) {
        return ((byte)obj.shorts[3] & 0x1) != 0x0;
    }

    /**
     * Picks one action from the loaded resource's stack and sets it as the content of sprite's
     * child at index delta. Stack entry 2 is used when sprite.shorts[1] is zero. Otherwise entry 3
     * is used when hasMarker is set, and failing that entry 1 for the bottom position and entry 4
     * for any other. The resource is released once the content is set.
     */
    public static void moveCursor(final GameObject sprite, final int delta, final boolean hasMarker, final boolean isBottom) {
        final GameObject scratch = NodeOps.loadResource(3047517);
        final GameObject actions = (GameObject)scratch.refs[0];
        final GameObject token = NodeOps.childAt(delta, sprite);
        final int selectedIdx = isBottom ? 1 : 4;
        GameObject action;
        if (sprite.shorts[1] != 0) {
            if (hasMarker) {
                action = (GameObject)ChipsUtil.getStackValue(3, actions);
            }
            else {
                action = (GameObject)ChipsUtil.getStackValue(selectedIdx, actions);
            }
        }
        else {
            action = (GameObject)ChipsUtil.getStackValue(2, actions);
        }
        NodeOps.setContent(action, token);
        Analysis.release(scratch);
    }

    public static GameObject getSecondaryChild(final GameObject obj) {
        return (GameObject)obj.refs[27];
    }

    /**
     * Every mode, listed or not, makes the same call with -1 as the second argument, so the switch
     * does not change the result.
     */
    public static void enterState(final byte state, final GameObject rule) {
        switch (rule.mode) {
            case 109:
                Analysis.enterState(state, -1, rule);
                break;
            case 78:
                Analysis.enterState(state, -1, rule);
                break;
            case 130:
                Analysis.enterState(state, -1, rule);
                break;
            case 190:
                Analysis.enterState(state, -1, rule);
                break;
            case 167:
                Analysis.enterState(state, -1, rule);
                break;
            case 67:
                Analysis.enterState(state, -1, rule);
                break;
            case 143:
                Analysis.enterState(state, -1, rule);
                break;
            case 111:
                Analysis.enterState(state, -1, rule);
                break;
            case 165:
                Analysis.enterState(state, -1, rule);
                break;
            case 184:
                Analysis.enterState(state, -1, rule);
                break;
            default:
                Analysis.enterState(state, -1, rule);
                break;
        }
    }

    /**
     * Each element is a fresh Buffer, so callers such as decideAction, which uses one per rank
     * slot, can append to each without sharing storage.
     */
    public static Buffer[] newBuffers(final int count) {
        final Buffer[] objs = new Buffer[count];
        for (int i = 0; i < count; ++i) {
            objs[i] = new Buffer();
        }
        return objs;
    }

    /**
     * Compares two packed ranks. The low nibble is compared first. If the low nibbles are equal, a
     * number of further nibbles set by the low nibble (from 0 to 5, and 0 for any value above 9)
     * is compared from nibble 1 upward, and the first difference decides. Example: 0x9A31 and
     * 0x9B31 both have low nibble 1, which allows four more; nibble 1 is 3 in both, and nibble 2
     * is A against B, so the result is -1. Ranks that agree on every compared nibble give 0.
     */
    public static short compareRanks(int rankA, int rankB) {
        final byte a = (byte)(rankA & 0xF);
        final byte b = (byte)(rankB & 0xF);
        if (a > b) {
            return 1;
        }
        if (a < b) {
            return -1;
        }
        short kicker = 0;
        while (true) {
            int kicks;
            switch ((byte)(a & 0xF)) {
                case 9: {
                    kicks = 1;
                    break;
                }
                case 8: {
                    kicks = 1;
                    break;
                }
                case 7: {
                    kicks = 2;
                    break;
                }
                case 6: {
                    kicks = 2;
                    break;
                }
                case 0: {
                    kicks = 5;
                    break;
                }
                case 1: {
                    kicks = 4;
                    break;
                }
                case 2: {
                    kicks = 3;
                    break;
                }
                case 3: {
                    kicks = 3;
                    break;
                }
                case 5: {
                    kicks = 5;
                    break;
                }
                case 4: {
                    kicks = 1;
                    break;
                }
                default: {
                    kicks = 0;
                    break;
                }
            }
            // kicker counts the extra nibbles already compared. Once it reaches the allowance for
            // this low nibble, the ranks count as equal.
            if (kicker >= kicks) {
                break;
            }
            final int kickA = nibble(kicker, rankA) & 0xF;
            final int kickB = nibble(kicker, rankB) & 0xF;
            if (kickA > kickB) {
                return 1;
            }
            if (kickA < kickB) {
                return -1;
            }
            ++kicker;
        }
        return 0;
    }

    /**
     * Sets seat's status from the action in refs[3].extra: 10 gives status 7, 11 gives 6 and
     * anything else gives 5. Only for 10 and 11 is the node in refs[2] refreshed. setStatus leaves
     * a count of 10 in place, so a seat already at 10 keeps it.
     */
    public static void resolveAction(final GameObject seat) {
        boolean aggressive = false;
        if ((byte)((GameObject)seat.refs[3]).extra == 10) {
            aggressive = true;
            setStatus((byte)7, seat);
        }
        else if ((byte)((GameObject)seat.refs[3]).extra == 11) {
            aggressive = true;
            setStatus((byte)6, seat);
        }
        else {
            setStatus((byte)5, seat);
        }
        if (aggressive) {
            NodeOps.refresh((GameObject)seat.refs[2]);
        }
    }

    /**
     * The root scene. Its refs[9] holds the shared nodes that most helpers reach through fixed
     * slots, so root and its refs[0] must be set before those helpers run.
     */
    public static GameObject getRootScene() {
        return (GameObject)root.refs[0];
    }

    /**
     * Selects frame number frame from the frame table in refs[3]. The number wraps modulo the
     * frame count, the wrapped index goes to ints[0], and the frame's coordinates are applied.
     * With a table of 40 shorts there are 5 frames, so frame 7 becomes 2. A table shorter than 8
     * shorts gives a frame count of 0, and the modulo then throws. Without a frame table nothing
     * happens, ints[0] included.
     */
    public static void setFrame(int frame, GameObject obj) {
        GameObject frames = (GameObject) obj.refs[3];
        if (frames != null) {
            // each frame entry takes 8 shorts in the table
            int index = frame % (((short[]) frames.refs[1]).length >> 3);
            obj.ints[0] = index;
            short x = NodeOps.frameX(index, frames);
            short y = ChipsUtil.frameY(index, frames);
            // A nonzero timer or shorts[0] overrides the frame's own X or Y coordinate.
            if (obj.timer != 0) {
                x = NodeOps.defaultX(obj);
            }
            if (obj.shorts[0] != 0) {
                y = getLevel(obj);
            }
            NodeOps.applyFrame(x, y, obj);
        }
    }

    public static int getStoredValue(GameObject obj) {
        return obj.ints[7];
    }

    /**
     * Stores the loop flag in count. If the sound in refs[0] already has a Player in its refs[2],
     * the Player's loop count is set as well: -1 repeats without end in MMAPI and 1 plays once.
     * Any exception from the player, such as setLoopCount on a started player, is dropped, and
     * count still records the flag. The work runs between acquireLock and ChipsUtil.releaseLock.
     */
    public static void setLooping(boolean loop, GameObject obj) {
        acquireLock();
        obj.count = (short) (loop ? 1 : 0);
        if (obj.refs[0] != null && ((GameObject) obj.refs[0]).refs[2] != null) {
            try {
                Player player = (Player) ((GameObject) obj.refs[0]).refs[2];
                int loopCount;
                if (loop) {
                    loopCount = -1;
                } else {
                    loopCount = 1;
                }
                player.setLoopCount(loopCount);
            } catch (Exception ignored) {}
        }
        ChipsUtil.releaseLock();
    }

    /**
     * Appends value after ChipsUtil.ensureCapacity has made room for size + 1 bytes, and returns
     * the position written, which is the old size.
     */
    public static int appendByte(byte value, Buffer buffer) {
        int index = buffer.size;
        int newSize = index + 1;
        ChipsUtil.ensureCapacity(newSize, buffer);
        buffer.data[index] = value;
        buffer.size = newSize;
        return index;
    }

    /**
     * Sets two label texts from the stack in refs[3]. The entry at 4 + 3 × the position found for
     * selection goes to refs[7], and the next entry, or the one after it when getId is 7, goes to
     * refs[6]. Position 2 gives entries 10 and 11, or 10 and 12.
     */
    public static void loadLabels(int selection, GameObject obj) {
        int index = 4 + 3 * ChipsUtil.findIndexOf(selection, obj);
        setLabelText((ByteString) ChipsUtil.getStackValue(index, (GameObject) obj.refs[3]), (GameObject) obj.refs[7]);
        int nextIndex = index + 1;
        if (getId(obj) == 7) {
            nextIndex = index + 2;
        }
        setLabelText((ByteString) ChipsUtil.getStackValue(nextIndex, (GameObject) obj.refs[3]), (GameObject) obj.refs[6]);
    }

    /**
     * Unlinks node from a singly linked list: the head is list.refs[3], the tail list.refs[2], and
     * each node links to the next through its refs[0]. The walk finds the predecessor. The tail
     * moves back to it when node was last, and the head moves on when node was first. node must be
     * on the list. The removed node's link is cleared and it is invalidated for redraw.
     */
    public static void removeFromList(GameObject node, GameObject list) {
        GameObject next = (GameObject) node.refs[0];
        GameObject previous = null;
        for (GameObject cursor = (GameObject) list.refs[3]; cursor != null && node != cursor; cursor = (GameObject) cursor.refs[0]) {
            previous = cursor;
        }
        GameObject before = previous;
        if (next == null) {
            list.refs[2] = previous;
        }
        if (before != null) {
            before.refs[0] = next;
        } else {
            list.refs[3] = next;
        }
        node.refs[0] = null;
        NodeOps.invalidate(node);
    }

    /**
     * Moves obj to x, y, stored in extra and phase. The node is invalidated before and after the
     * move, with updateNode between, so both the old area and the new one are marked. Mode 146 is
     * a wrapper and moves its first element instead, the same element getHeight reads.
     */
    public static void setPosition(short x, short y, GameObject obj) {
        if (obj.mode != 146) {
            NodeOps.invalidate(obj);
            obj.extra = x;
            obj.phase = y;
            NodeOps.updateNode(obj);
            NodeOps.invalidate(obj);
            return;
        }
        setPosition(x, y, (GameObject) ChipsUtil.getStackValue(0, (GameObject) ((GameObject) obj.refs[0]).refs[0]));
    }

    public static short getLevel(GameObject obj) {
        return obj.kind;
    }

    /**
     * Shows the local player's ints[2] as decimal text in label refs[8] of the owner of the node
     * linked from refs[1]. The player is looked up among the seats in refs[2].refs[18].
     */
    public static void refreshValueText(GameObject obj) {
        GameObject model = resolveLink((GameObject) obj.refs[1]);
        GameObject source = (GameObject) ((GameObject) obj.refs[2]).refs[18];
        GameObject owner = ChipsUtil.getOwner(model);
        int value = getLocalPlayer(source).ints[2];
        GameObject label = (GameObject) owner.refs[8];
        setLabelText(new ByteString(value), label);
    }

    public static short getOffsetX(GameObject obj) {
        return obj.cursor;
    }

    /**
     * Maps a node mode to a code: 190 gives 0, 78 gives 1, 167 gives 2, 165 gives 3, 109 gives 4,
     * 67 gives 5, 184 gives 6, 130 gives 7, 143 gives 8 and 111 gives 10. Any other mode gives 9.
     * These are the same ten modes that enterState lists.
     */
    public static byte getKindCode(GameObject obj) {
        short kind = obj.mode;
        if (kind != 78) {
            if (kind != 109) {
                if (kind != 184) {
                    if (kind != 67) {
                        if (kind != 130) {
                            if (kind != 165) {
                                if (kind != 111) {
                                    if (kind != 190) {
                                        if (kind != 167) {
                                            if (kind != 143) {
                                                return 9;
                                            }
                                            return 8;
                                        }
                                        return 2;
                                    }
                                    return 0;
                                }
                                return 10;
                            }
                            return 3;
                        }
                        return 7;
                    }
                    return 5;
                }
                return 6;
            }
            return 4;
        }
        return 1;
    }

    /**
     * Returns a new ByteString built from text's byte array, with suffix appended to it through
     * ChipsUtil.appendBytes.
     */
    public static ByteString concat(byte[] suffix, ByteString text) {
        ByteString result = new ByteString(text.bytes);
        ChipsUtil.appendBytes(suffix, result);
        return result;
    }

    /**
     * Acts only on an active node. The node leaves the root scene's list in refs[6] and the
     * registry entry refs[12] is hidden. A node in state 1 is then allocated again, its focus
     * reset and its action finished.
     */
    public static void confirm(GameObject obj) {
        if (NodeOps.isActive(obj)) {
            removeChild(obj, (GameObject) getRootScene().refs[6]);
            ChipsUtil.setVisible(false, (GameObject) ((GameObject) getRootScene().refs[9]).refs[12]);
            if ((byte) obj.state == 1) {
                allocateNode(obj);
                NodeOps.resetFocus(obj);
                NodeOps.finishAction(obj);
            }
        }
    }

    /**
     * Example: a slot at 2,139,999,000 plus 5,000 would reach 2,140,004,000, so 2,140,000,000 is
     * stored instead. slot must index into the array for the current kind of game.
     */
    public static void addScore(byte slot, int amount, GameObject stats) {
        if (ChipsUtil.isQuickGame(stats)) {
            int[] values = (int[]) stats.refs[3];
            int total = ((int[]) stats.refs[3])[slot] + amount;
            // The total is clamped to plus or minus 2,140,000,000. A quick game keeps these values
            // in refs[3], a career game in refs[4].
            if (total >= 2140000000) {
                total = 2140000000;
            } else if (total <= -2140000000) {
                total = -2140000000;
            }
            values[slot] = total;
            return;
        }
        int[] values = (int[]) stats.refs[4];
        int total = ((int[]) stats.refs[4])[slot] + amount;
        if (total >= 2140000000) {
            total = 2140000000;
        } else if (total <= -2140000000) {
            total = -2140000000;
        }
        values[slot] = total;
    }

    /**
     * Removes the head of a singly linked queue (head in refs[1], tail in refs[0], each link in
     * the node's refs[0]) and lowers the count in ints[0]. When the head is also the tail, both
     * ends become null and the removed node's link is left as it was. Otherwise the head advances
     * and the old head's link is cleared. An empty queue is left unchanged, count included.
     */
    public static void popFront(GameObject queue) {
        GameObject head = (GameObject) queue.refs[1];
        if (head != null) {
            if (head == queue.refs[0]) {
                queue.refs[1] = null;
                queue.refs[0] = null;
            } else {
                queue.refs[1] = head.refs[0];
                head.refs[0] = null;
            }
            queue.ints[0] = queue.ints[0] - 1;
        }
    }

    /**
     * Modes 164, 196 and 45 each reset in their own way. 164 only resets its state, 196 resets its
     * counts, and 45 resets its counts, passes refs[3] and 5 to NodeOps.fillBytes and zeroes
     * ints[4]. Every other mode resets its state and then zeroes cursor, index, state, timer and
     * shorts[0].
     */
    public static void reset(GameObject obj) {
        short kind = obj.mode;
        if (kind != 164) {
            if (kind != 196) {
                if (kind != 45) {
                    Globals.resetState(obj);
                    obj.cursor = 0;
                    obj.index = 0;
                    obj.state = 0;
                    obj.timer = 0;
                    obj.shorts[0] = 0;
                    return;
                }
                ChipsUtil.resetCounts(obj);
                NodeOps.fillBytes((byte[]) obj.refs[3], 5);
                obj.ints[4] = 0;
                return;
            }
            ChipsUtil.resetCounts(obj);
            return;
        }
        Globals.resetState(obj);
    }

    /**
     * Big-endian. Java evaluates the two reads left to right, so the first byte read is the high
     * one. Bytes 0x01 and 0x2C give 300. The low byte is masked, so a byte such as 0x80 does not
     * sign-extend over the high byte.
     */
    private static short readShort(GameObject stream) {
        return (short) (readByte(stream) << 8 | readByte(stream) & 0xff);
    }

    /**
     * Apart from mode 158, a node is ready unless its kind is 0 while ints[1] is non-zero.
     */
    public static boolean isReady(GameObject obj) {
        if (obj.mode != 158) {
            if (obj.kind == 0 && obj.ints[1] != 0) {
                return false;
            }
            return true;
        }
        // For kind 158, phase is read under the lock because another thread may change it.
        acquireLock();
        short value = obj.phase;
        ChipsUtil.releaseLock();
        return value != 0;
    }

    /**
     * Binds target to source. first and second go into refs[5] and refs[6], and ChipsUtil.dispatch
     * runs for the target's type byte unless that byte is 5. Only then is source stored in refs[4]
     * and the node in refs[7] attached under it. forwardLayout calls this for a handler's refs[4].
     */
    public static void bindTargets(GameObject source, GameObject first, GameObject second, GameObject target) {
        target.refs[5] = first;
        target.refs[6] = second;
        if ((byte) target.shorts[1] != 5) {
            ChipsUtil.dispatch((byte) target.shorts[1], target);
        }
        target.refs[4] = source;
        NodeOps.addChild((GameObject) target.refs[4], (GameObject) target.refs[7]);
    }

    // length of a zero-terminated byte string
    public static int length(byte[] bytes) {
        int count;
        // There is no bound check: the array must contain a zero, or indexing runs off the end and
        // throws.
        for (count = 0; bytes[count] != 0; count++) {}
        return count;
    }

    /**
     * Example: the bytes of "  ab " become "ab", with two leading spaces and one trailing space
     * removed. Tabs and other blanks are kept.
     */
    public static ByteString trim(ByteString text) {
        ByteString result = new ByteString(text);
        // Only the space character (32) is removed. The length is measured again after every
        // deletion because copyRange shifts the bytes.
        while (length(result.bytes) > 0 && result.bytes[0] == 32) {
            copyRange(0, 1, result);
        }
        for (int last = length(result.bytes) - 1; last >= 0 && result.bytes[last] == 32; last = length(result.bytes) - 1) {
            copyRange(last, 1, result);
        }
        return result;
    }

    /**
     * Outside a quick game, settings ints[3] and ints[1] are both set to 5. A quick game's
     * settings stay as they are.
     */
    public static void resetCounters(GameObject obj) {
        GameObject settings = (GameObject) ((GameObject) getRootScene().refs[9]).refs[11];
        if (!ChipsUtil.isQuickGame(settings)) {
            settings.ints[3] = 5;
            settings.ints[1] = 5;
        }
    }

    /**
     * Looks up code in obj's table of 8-short entries. The entry index comes from lookupIndex on
     * the code resolved through NodeOps.resolveCode, and 255 means not mapped, which gives 0.
     * Otherwise the value is short 2 of the entry when primary and alternate are both set, and
     * short 6 otherwise, plus short 4 unless skipExtra is set. For index 3 the entry starts at
     * short 24, so the result reads table[26] or table[30], plus table[28].
     */
    public static int computeValue(GameObject obj, byte code, boolean skipExtra, boolean primary, boolean alternate, GameObject context) {
        short[] table = (short[]) obj.refs[1];
        int index = lookupIndex(NodeOps.resolveCode(code, primary, context), context);
        int result;
        if (index == 255) {
            result = 0;
        } else {
            int base = index << 3;
            if (primary && alternate) {
                result = table[base + 2];
            } else {
                result = table[base + 6];
            }
            if (!skipExtra) {
                result += table[base + 4];
            }
        }
        return result;
    }

    /**
     * Makes target a copy of source. growBy is taken over, and a new array as long as source's is
     * allocated (none when source has no array or an empty one). Then the first size bytes are
     * copied, with size counted up as they go. target's old contents are dropped. Returns target
     * for chaining.
     */
    public static Buffer copyBuffer(Buffer source, Buffer target) {
        target.size = 0;
        target.growBy = source.growBy;
        target.data = null;
        int capacity;
        if (source.data == null) {
            capacity = 0;
        } else {
            capacity = source.data.length;
        }
        if (capacity > 0) {
            int newCapacity;
            if (source.data == null) {
                newCapacity = 0;
            } else {
                newCapacity = source.data.length;
            }
            target.data = new byte[newCapacity];
        }
        for (int index = 0; index < source.size; index++) {
            target.data[index] = source.data[index];
            target.size++;
        }
        return target;
    }

    /**
     * True unless a member with shorts[6] set lacks an active child in refs[11]. Members with
     * shorts[6] clear always pass, and the first failing member ends the scan.
     */
    public static boolean allReady(GameObject obj) {
        boolean ready = true;
        int last = getLastIndex(obj);
        for (int index = 0; index < last; index++) {
            GameObject member = ((GameObject[]) obj.refs[5])[index];
            int memberReady = 1;
            if (member.shorts[6] != 0) {
                GameObject child = (GameObject) member.refs[11];
                if (child != null && NodeOps.isActive(child)) {
                    memberReady = 1;
                } else {
                    memberReady = 0;
                }
            }
            if (memberReady == 0) {
                ready = false;
                break;
            }
        }
        return ready;
    }

    /**
     * Stores entry 0 of the list in refs[3] as refs[12], sets the list's ints[1] to 3 and
     * allocates the node in refs[1] if there is one.
     */
    public static void startFirst(GameObject obj) {
        GameObject list = (GameObject) obj.refs[3];
        obj.refs[12] = ChipsUtil.getStackValue(0, list);
        list.ints[1] = 3;
        if (obj.refs[1] != null) {
            allocateNode((GameObject) obj.refs[1]);
        }
    }

    public static int filterIndex(byte index, GameObject obj) {
        byte result = index;
        // In game mode 0 (the game settings' ints[1]), any index other than the local player's
        // becomes 0. An index of -1 always passes through unchanged.
        if (index != -1 && ((GameObject) ((GameObject) getRootScene().refs[9]).refs[11]).ints[1] == 0 && index != Analysis.getLocalSeat()) {
            result = 0;
        }
        return result;
    }

    /**
     * Uses entry 216 of the loaded resource's stack as the option item. When shown, obj is copied
     * into the item's refs[1] and the item is refreshed before being made visible. When hidden,
     * only its visibility changes.
     */
    public static void toggleOption(boolean show, GameObject obj) {
        GameObject resource = NodeOps.loadResource(1474605);
        GameObject item = (GameObject) ChipsUtil.getStackValue(216, (GameObject) resource.refs[0]);
        if (show) {
            Analysis.copyInto((GameObject) item.refs[1], obj);
            NodeOps.refresh(item);
        }
        ChipsUtil.setVisible(show, item);
        Analysis.release(resource);
    }

    /**
     * Picks text 51 + textIndex from the loaded resource and puts it on a soft-key label: refs[7]
     * for action 26 and refs[6] for any other action. mapKeyCode gives 26 for key code -6 and 27
     * for -7, and resetRound passes 27. The resource is released only after the text has been read
     * from it.
     */
    public static void setTextFor(int textIndex, int softKey, GameObject screen) {
        GameObject resource = NodeOps.loadResource(-2143879081);
        ByteString text = (ByteString) ChipsUtil.getStackValue(51 + textIndex, (GameObject) resource.refs[0]);
        Analysis.release(resource);
        if (softKey == 26) {
            setLabelText(text, (GameObject) screen.refs[7]);
            return;
        }
        setLabelText(text, (GameObject) screen.refs[6]);
    }

    /**
     * Number of bytes a node takes when written. Mode 116 takes an int flag plus its buffer, the
     * layout deserialize reads back. Mode 178 takes its stored length in ints[1]. Any other mode
     * takes 8 plus the sizes of its ints[0] children in refs[0], computed recursively.
     */
    public static int getSerializedSize(GameObject obj) {
        short kind = obj.mode;
        if (kind != 116) {
            if (kind != 178) {
                int size = 8;
                for (int index = 0; index < obj.ints[0]; index++) {
                    size += getSerializedSize(((GameObject[]) obj.refs[0])[index]);
                }
                return size;
            }
            return obj.ints[1];
        }
        return 4 + NodeOps.getBufferLength(obj);
    }

    /**
     * Encodes the two flips in bits 16 and 17 (flipY 0x10000, flipX 0x20000, both 0x30000) and ORs
     * them onto 0xFF before drawing through ChipsUtil.drawClipped.
     */
    public static void drawWithFlags(GameObject image, short x, short y, short width, short height, short sourceX, short sourceY, boolean flipX, boolean flipY, GameObject target) {
        int flags;
        if (!flipX) {
            if (flipY) {
                flags = 65536;
            } else {
                flags = 0;
            }
        } else if (flipY) {
            flags = 196608;
        } else {
            flags = 131072;
        }
        ChipsUtil.drawClipped(image, x, y, width, height, sourceX, sourceY, 0xff | flags, target);
    }

    // linear congruential generator; the seed lives in root.ints[0]
    public static int nextRandom(boolean shortRange) {
        // Wide mode multiplies in long arithmetic, so the whole product survives. It returns the
        // high 32 bits cut to 31, a non-negative int, and the seed keeps the low 32 bits. Short
        // mode multiplies in int, wrapping at 32 bits, and returns bits 16 to 30, a value from 0
        // to 32767. From seed 0 the short mode stores 2531011 and returns 38, while the wide mode
        // returns 0.
        int seed = root.ints[0];
        int result;
        if (!shortRange) {
            int[] state = root.ints;
            long next = seed * 214013L + 2531011L;
            result = (int) (next >> 32) & 0x7fffffff;
            state[0] = (int) next;
        } else {
            int next = seed * 214013 + 2531011;
            result = next >> 16 & 0x7fff;
            root.ints[0] = next;
        }
        return result;
    }

    /**
     * Builds a rectangle from the four ints in refs[1]. While count is set, the offsets in entries
     * 4 to 7 are added, the same rule storePair and syncProperty follow.
     */
    public static short[] getBounds(GameObject obj) {
        int[] values = (int[]) obj.refs[1];
        if ((byte) obj.count != 0) {
            return NodeOps.createRect((short) (values[0] + values[4]), (short) (values[1] + values[5]), (short) (values[2] + values[6]),
                    (short) (values[3] + values[7]));
        }
        return NodeOps.createRect((short) values[0], (short) values[1], (short) values[2], (short) values[3]);
    }

    /**
     * Links obj to its parent in refs[2], to the registry node in refs[0], and to a new list in
     * refs[3].
     */
    public static void initLinks(GameObject parent, GameObject obj) {
        obj.refs[2] = parent;
        obj.refs[0] = ((GameObject) getRootScene().refs[9]).refs[0];
        obj.refs[3] = NodeOps.createList();
    }

    /**
     * Clears result, then adds every seat among the first ints[2] entries of refs[0] whose status
     * is not 0, keeping seat order.
     */
    public static void collectActive(Vector result, GameObject obj) {
        result.removeAllElements();
        for (int index = 0; index < obj.ints[2]; index++) {
            if (getStatus(((GameObject[]) obj.refs[0])[(byte) index]) != 0) {
                result.addElement(((GameObject[]) obj.refs[0])[(byte) index]);
            }
        }
    }

    private static void refreshLinked(GameObject obj) {
        NodeOps.refresh((GameObject) ((GameObject) getRootScene().refs[9]).refs[22]);
        resetCounters((GameObject) obj.refs[17]);
    }

    /**
     * After the tick, a node at index 0 or 1 with kind 0 scrolls its view (refs[2].refs[0]) back
     * to 0, 0.
     */
    public static void update(GameObject obj) {
        ChipsUtil.processTick(obj);
        if (((byte) obj.index == 1 || (byte) obj.index == 0) && obj.kind == 0) {
            Analysis.scrollTo(0, 0, (GameObject) ((GameObject) obj.refs[2]).refs[0]);
        }
    }

    private static void copyTo(GameObject source, GameObject target) {
        Analysis.readSlots(source, (GameObject) target.refs[1]);
        Analysis.readSlots(source, (GameObject) target.refs[2]);
    }

    // re-entrant lock shared by the game thread and one other thread
    public static void acquireLock() {
        Thread thread = Thread.currentThread();
        int self;
        if (thread == game.gameThread) {
            self = 1;
        } else {
            self = 0;
        }
        // A thread that already holds the lock only raises its count. Otherwise it marks its
        // interest, gives the turn to the other thread and polls every 10 ms until the other
        // thread is not interested or hands the turn back, in the manner of Peterson's algorithm.
        // An InterruptedException from the sleep is swallowed, so an interrupt only shortens one
        // wait.
        if (pair[self] <= 0) {
            int other;
            if (thread == game.gameThread) {
                other = 0;
            } else {
                other = 1;
            }
            pair[self] = 1;
            step = other;
            while (pair[other] > 0 && step != self) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {}
            }
            return;
        }
        pair[self]++;
    }

    /**
     * Walks down to a mode-97 node, through refs[1] for mode 137 and through refs[2] for every
     * other mode, and returns byte 2 of that node's byte array. The chain must reach a mode-97
     * node.
     */
    public static byte getTypeByte(GameObject obj) {
        short kind = obj.mode;
        if (kind != 97) {
            if (kind != 137) {
                return getTypeByte((GameObject) obj.refs[2]);
            }
            return getTypeByte((GameObject) obj.refs[1]);
        }
        return ((byte[]) obj.refs[0])[2];
    }

    /**
     * Mode 32 first blanks the labels in refs[12] and refs[8]; every mode then closes the view.
     */
    public static void clearTexts(GameObject obj) {
        if (obj.mode != 32) {
            NodeOps.closeView(obj);
            return;
        }
        setLabelText(new ByteString(), (GameObject) obj.refs[12]);
        setLabelText(new ByteString(), (GameObject) obj.refs[8]);
        NodeOps.closeView(obj);
    }

    /**
     * Standard CRC-32 (reflected polynomial 0xEDB88320, start value and final XOR 0xFFFFFFFF) over
     * count bytes from offset. The ASCII bytes of 123456789 give 0xCBF43926. The 256-entry table
     * is built on each call. Bytes are signed, but the index is masked with 0xFF after the XOR, so
     * sign extension does not reach it. The result is an unsigned 32-bit value held in a long.
     */
    public static long crc32(byte[] bytes, int offset, int count) {
        long[] table = new long[256];
        for (int index = 0; index < 256; index++) {
            long value = index;
            for (int bit = 0; bit < 8; bit++) {
                if ((value & 1L) != 0L) {
                    value = 0xedb88320L ^ value >> 1;
                } else {
                    value >>= 1;
                }
            }
            table[index] = value;
        }
        long crc = 4294967295L;
        for (int index = offset; index < count + offset; index++) {
            crc = table[(int) (crc ^ bytes[index]) & 0xff] ^ crc >> 8;
        }
        return crc ^ 0xffffffffL;
    }

    /**
     * Stops the node in refs[10], then puts it back into the root scene's list in refs[6] only
     * when the node in refs[5] is complete. addIfAbsent keeps it from being listed twice.
     */
    public static void refreshState(GameObject obj) {
        NodeOps.stop((GameObject) obj.refs[10]);
        if (Analysis.isComplete((GameObject) obj.refs[5])) {
            ChipsUtil.addIfAbsent((GameObject) obj.refs[10], (GameObject) getRootScene().refs[6]);
        }
    }

    // writes the data as the only record of the store, or reads the last record back
    public static byte[] storeRecord(ByteString name, byte[] data, int count, boolean write) {
        String storeName = bytesToString(name, 0, length(name.bytes));
        RecordStore store = null;
        // Writing first deletes the whole store, ignoring the failure when it does not exist yet,
        // so the record added next is its only record. The store is created on open only when
        // writing.
        if (write) {
            try {
                RecordStore.deleteRecordStore(storeName);
            } catch (Exception ignored) {}
        }
        try {
            store = RecordStore.openRecordStore(storeName, write);
            if (write) {
                // count -1 stands for the whole array.
                if (count == -1) {
                    count = data.length;
                }
                store.addRecord(data, 0, count);
            } else {
                // Reading takes the id just below getNextRecordID, which is the most recently
                // added record.
                data = store.getRecord(store.getNextRecordID() - 1);
            }
        } catch (Exception ex) {
            // A failed write returns null. A failed read returns the data argument as it was
            // passed.
            if (write) {
                data = null;
            }
        }
        // The store is closed on every path that opened it, and errors from closing are ignored.
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception ignored) {}
        return data;
    }

    /**
     * Index of the last entry: mode 132 counts in ints[0], mode 126 forwards to its list in
     * refs[18], and every other mode counts in ints[2]. An empty list gives -1.
     */
    public static int getLastIndex(GameObject obj) {
        short kind = obj.mode;
        if (kind != 132) {
            if (kind != 126) {
                return obj.ints[2] - 1;
            }
            return getLastIndex((GameObject) obj.refs[18]);
        }
        return obj.ints[0] - 1;
    }

    /**
     * Only while shorts[2] is zero: the icon in refs[7] shows frame 1 when selected and frame 2
     * otherwise, and is made visible.
     */
    public static void setIcon(boolean selected, GameObject obj) {
        if (obj.shorts[2] == 0) {
            int frame = 2;
            if (selected) {
                frame = 1;
            }
            setFrame(frame, (GameObject) obj.refs[7]);
            ChipsUtil.setVisible(true, (GameObject) obj.refs[7]);
        }
    }

    /**
     * Acts only when shorts[1] is set and the new state differs from shorts[2]. The new state is
     * stored, then command -125 is sent to the node with 1 or 0. A repeated call with the same
     * state does nothing.
     */
    public static void setChecked(boolean checked, GameObject obj) {
        if (obj.shorts[1] != 0 && (checked ? 1 : 0) != obj.shorts[2]) {
            Analysis.storeChecked(checked, obj);
            int value;
            if (checked) {
                value = 1;
            } else {
                value = 0;
            }
            Analysis.sendCommand(obj, -125, value, obj);
        }
    }

    /**
     * Mode 44 keeps its id in ints[0]; every other mode keeps it in ints[1].
     */
    public static int getId(GameObject obj) {
        short kind = obj.mode;
        if (kind != 44) {
            if (kind != 39 && kind != 68 && kind != 174 && kind != 187) {
                return obj.ints[1];
            }
            return obj.ints[1];
        }
        return obj.ints[0];
    }

    /**
     * refs[3] maps a range of byte codes. Short 0 is the first code, short 1 is how many codes
     * follow, and short 2 + n holds the index for code first + n, each read as an unsigned byte.
     * With first 32 and count 95, code 65 reads short 35, while code 31 or 127 gives 255, the
     * not-found value. Codes are taken unsigned, so -1 counts as 255.
     */
    public static int lookupIndex(byte code, GameObject obj) {
        short offset = (short) ((code & 0xff) - (((short[]) obj.refs[3])[0] & 0xff));
        if (offset >= 0 && offset < (((short[]) obj.refs[3])[1] & 0xff)) {
            return ((short[]) obj.refs[3])[2 + offset] & 0xff;
        }
        return 255;
    }

    /**
     * Creates the mode-178 child from the name in refs[1] on first use and loads its directory;
     * later calls keep the existing child.
     */
    public static void ensureChild(GameObject obj) {
        if (obj.refs[0] == null) {
            obj.refs[0] = new GameObject((ByteString) obj.refs[1], 178);
            NodeOps.loadDirectory(obj);
        }
    }

    /**
     * Writes value at position ints[1] of the byte array in refs[0] and advances the position.
     * count becomes 1 only when the stored byte actually changes, so rewriting identical data
     * leaves count unchanged. The array must already be long enough, since it does not grow.
     */
    public static void writeByte(byte value, GameObject stream) {
        int position = stream.ints[1];
        if (((byte[]) stream.refs[0])[position] != value) {
            ((byte[]) stream.refs[0])[position] = value;
            stream.count = 1;
        }
        stream.ints[1] = position + 1;
    }

    private static void notifyState(boolean state) {
        ChipsUtil.setBacklight(state, ChipsUtil.getDisplay());
    }

    /**
     * Mode 109 is finished at index 4, and mode 126 asks the node in refs[5]. Every other mode
     * reports not finished.
     */
    public static boolean isFinished(GameObject obj) {
        short kind = obj.mode;
        if (kind != 109) {
            if (kind != 126) {
                return false;
            }
            return isFinished((GameObject) obj.refs[5]);
        }
        if ((byte) obj.index == 4) {
            return true;
        }
        return false;
    }

    /**
     * Every mode other than 64 writes the flag into the sound manager's count, not into obj, and
     * stops all sounds when pausing. Mode 64, the mode getSoundManager creates, forwards to
     * refs[0]. Unpausing restarts nothing.
     */
    public static void setSoundPaused(boolean paused, GameObject obj) {
        if (obj.mode != 64) {
            getSoundManager().count = (short) (paused ? 1 : 0);
            if (paused) {
                stopAllSounds(getSoundManager());
            }
            return;
        }
        setSoundPaused(paused, (GameObject) obj.refs[0]);
    }

    /**
     * Unloads the child in refs[0], then clears that child's owner link in refs[1] through
     * linkNode.
     */
    public static void resetChild(GameObject obj) {
        Analysis.unload((GameObject) obj.refs[0]);
        linkNode(null, (GameObject) obj.refs[0]);
    }

    /**
     * Non-empty text that does not read exactly NULL is valid. Mode 96 hands the check to the root
     * scene.
     */
    public static boolean isValid(ByteString text, GameObject obj) {
        if (obj.mode != 96) {
            if (length(text.bytes) > 0 && !sameBytes(ChipsUtil.fromString("NULL"), text)) {
                return true;
            }
            return false;
        }
        return isValid(text, getRootScene());
    }

    public static GameObject getSoundManager() {
        // The sound manager is created lazily on first use and cached in root.refs[3].
        if (root.refs[3] == null) {
            root.refs[3] = new GameObject(64);
        }
        return (GameObject) root.refs[3];
    }

    /**
     * Entry 1 of the stack under refs[2].refs[0].
     */
    public static ByteString getTitle(GameObject obj) {
        return (ByteString) ChipsUtil.getStackValue(1, (GameObject) ((GameObject) obj.refs[2]).refs[0]);
    }

    public static void addBonus(byte slot, int amount, GameObject stats) {
        // Bonus values exist only in a career game, in refs[2]. In a quick game the call
        // does nothing.
        if (!ChipsUtil.isQuickGame(stats)) {
            int[] values = (int[]) stats.refs[2];
            int total = ((int[]) stats.refs[2])[slot] + amount;
            if (total >= 2140000000) {
                total = 2140000000;
            } else if (total <= -2140000000) {
                total = -2140000000;
            }
            values[slot] = total;
        }
    }

    /**
     * Queues a confirmation entry on screen. The new node carries the screen, its two soft-key
     * labels from refs[7] and refs[6], the commands for yes and no, the message id and the label
     * index. handleCommand -39, for example, asks with message 11 and runs -84 on yes and -68 on
     * no.
     */
    public static void addConfirmDialog(int yesCommand, int noCommand, int messageId, boolean flag, int labelIndex, GameObject screen) {
        ChipsUtil.insertEntry(new GameObject(screen, (GameObject) screen.refs[7], (GameObject) screen.refs[6], yesCommand, noCommand, messageId, labelIndex), flag, screen);
    }

    /**
     * Shifts the rectangle by obj's offsets in cursor and timer before clipping it to obj.
     */
    public static void drawOffset(short x, short y, short width, short height, GameObject obj) {
        Globals.fillClippedRect((short) (x + getOffsetX(obj)), (short) (y + obj.timer), width, height, obj);
    }

    // grows the byte array to a multiple of 16 and copies up to the terminating zero
    public static void ensureCapacity(int index, ByteString text) {
        if (index + 1 > text.bytes.length) {
            byte[] oldBytes = text.bytes;
            // The new length is (index + 1) rounded down to a multiple of 16, plus 16: index 20
            // gives 32, and index 15 gives 32 as well, so there is always room past index. An
            // array that is already long enough is left alone.
            text.bytes = new byte[(index + 1 >> 4) + 1 << 4];
            byte[] newBytes = text.bytes;
            int position = 0;
            while (true) {
                byte value = oldBytes[position];
                newBytes[position] = value;
                if (value == 0) {
                    return;
                }
                position++;
            }
        }
    }

   /**
    * Reads entry 87 + index of the resource's stack as an Integer, then releases the resource.
    */
   public static Integer loadTableInfo(int index)
   {
      GameObject resource = NodeOps.loadResource(917532);
      Integer info = (Integer) ChipsUtil.getStackValue(87 + index, (GameObject) resource.refs[0]);
      Analysis.release(resource);
      return info;
   }

   /**
    * cursor holds the mark, and only a change does any work. Marking also activates the node, and
    * either change refreshes it.
    */
   public static void setMarked(boolean value, GameObject obj)
   {
      if ((value ? 1 : 0) != obj.cursor) {
         obj.cursor = (short) (value ? 1 : 0);
         if (obj.cursor != 0) {
            NodeOps.activate(obj);
         }
         NodeOps.refresh(obj);
      }
   }

   public static boolean anyPlayerMatches(GameObject table)
   {
      // With no players this returns false. It stops at the first player that passes
      // ChipsUtil.isQuickGame.
      int players = countEntries(table);
      for (int i = 0; i < players; i++) {
         if (ChipsUtil.isQuickGame(((GameObject[]) table.refs[5])[(byte) i])) {
            return true;
         }
      }
      return false;
   }

   /**
    * Chooses a computer player's action for the current betting round.
    * Action codes: 0 fold, 1 check, 2 call, 3 bet, 4 raise.
    */
   public static void decideAction(GameObject table, GameObject player)
   {
      // Only extra values 3, 5, 7 and 9 are handled. Any other value leaves the decision untouched
      // and commits nothing.
      switch ((byte) table.extra) {
         case 3:
            {
               // Pre-flop: judge the hole cards alone.
               int handStrength = NodeOps.scoreOf(NodeOps.handGroup((byte[]) player.refs[0]));
               ByteRange decision = (ByteRange) player.refs[8];
               int bigBlind = ChipsUtil.bigBlind(table);
               // Noise shifts the hole score by up to about 25 either way. A roll below 1000
               // subtracts roll × 256 / 10000, and a roll above adds (roll - 1000) × 256 / 10000.
               // A roll of 500 takes off 12 and a roll of 1500 adds 12. The result is floored at
               // 0.
               short noise = NodeOps.random((short) 0, (short) 2000);
               int adjusted;
               if (noise < 1000) {
                  adjusted = handStrength - (noise << 8) / 10000;
               } else {
                  adjusted = handStrength + (noise - 1000 << 8) / 10000;
               }
               if (adjusted < 0) {
                  adjusted = 0;
               }
               int strength;
               // The settings' ints[0] scales the score by 1 + ints[0] / 10 in 8-bit fixed point,
               // and the product is capped at 256. With ints[0] at 5 the factor is 384, so an
               // adjusted score of 150 becomes 225.
               if ((strength = (int) ((long) ((getConfig(table).ints[0] << 8) / 10 + 256) * adjusted >> 8)) > 256) {
                  strength = 256;
               }
               int minRaise = 0;
               int maxRaise = 0;
               int canRaise = 0;
               int callAmount = 0;
               int canCall = 0;
               int canCheck = 0;
               int decided = 0;
               // Options 1 to 3 in refs[4] give what is allowed. Type 2 gives the call amount and
               // type 1 allows a check. The first type-4 option gives the smallest raise and the
               // second the largest. With only one raise option, maxRaise stays 0.
               for (short s = 1; s < 4; s++) {
                  ByteRange option = ((ByteRange[]) player.refs[4])[s];
                  byte optionType = option.kind;
                  if (optionType == 2) {
                     canCall = 1;
                     callAmount = option.amount;
                  } else if (optionType == 4) {
                     int raiseAmount = option.amount;
                     if (canRaise != 0) {
                        maxRaise = raiseAmount;
                     } else {
                        minRaise = raiseAmount;
                     }
                     canRaise = 1;
                  } else if (optionType == 1) {
                     canCheck = 1;
                  }
               }
               int isPair;
               // A pair when both hole cards share a low nibble; hasAce when either card's low
               // nibble is 12.
               if ((((byte[]) player.refs[0])[0] & 0xf) == (((byte[]) player.refs[0])[1] & 0xf)) {
                  isPair = 1;
               } else {
                  isPair = 0;
               }
               int hasAce;
               if ((((byte[]) player.refs[0])[0] & 0xf) != 12 && (((byte[]) player.refs[0])[1] & 0xf) != 12) {
                  hasAce = 0;
               } else {
                  hasAce = 1;
               }
               // A short stack plays strong hands all the way.
               if (player.ints[2] <= bigBlind * 5) {
                  // A hand outside groups 1 and 2, with no pair and no ace, folds unless this seat
                  // is in refs[11] or refs[10]. From those seats, with no bet pending and a score
                  // at most ints[24], it checks, or calls when it is the seat in refs[11].
                  // Otherwise it raises the most allowed, or calls when no raise is offered.
                  if (NodeOps.handGroup((byte[]) player.refs[0]) > 2 && isPair == 0 && hasAce == 0) {
                     if (table.refs[11] != player && table.refs[10] != player) {
                        decision.kind = 0;
                     } else if (!Analysis.isBetPending(table) && strength <= player.ints[24]) {
                        if (table.refs[11] == player) {
                           decision.kind = 2;
                           decision.amount = callAmount;
                        } else {
                           decision.kind = 1;
                        }
                     } else if (canRaise != 0) {
                        decision.kind = 4;
                        decision.amount = maxRaise;
                     } else {
                        decision.kind = 2;
                        decision.amount = callAmount;
                     }
                  } else if (canRaise != 0) {
                     decision.kind = 4;
                     decision.amount = maxRaise;
                  } else {
                     decision.kind = 2;
                     decision.amount = callAmount;
                  }
                  decided = 1;
               }
               if (decided == 0) {
                  // ints[21] and ints[20] are 0..256 probabilities turned into a 0..1000
                  // threshold. For example 64 gives 250, so a roll from 0 to 1000 at or below it,
                  // about a quarter of rolls, sets the flag.
                  int bluffThreshold = player.ints[21] * 1000 >> 8;
                  int bluffing;
                  if (NodeOps.random((short) 0, (short) 1000) <= bluffThreshold) {
                     bluffing = 1;
                  } else {
                     bluffing = 0;
                  }
                  int looseThreshold = player.ints[20] * 1000 >> 8;
                  int loose;
                  if (NodeOps.random((short) 0, (short) 1000) <= looseThreshold) {
                     loose = 1;
                  } else {
                     loose = 0;
                  }
                  // Hands in groups 1 and 2 when not bluffing, and any pair or ace, raise the most
                  // allowed, or call, when NodeOps.chance accepts the score against ints[19].
                  if ((bluffing == 0 && NodeOps.handGroup((byte[]) player.refs[0]) <= 2 || isPair != 0 || hasAce != 0)
                        && NodeOps.chance(strength, player.ints[19])) {
                     if (canRaise != 0) {
                        decision.kind = 4;
                        decision.amount = maxRaise;
                     } else {
                        decision.kind = 2;
                        decision.amount = callAmount;
                     }
                     decided = 1;
                  }
                  if (decided == 0) {
                     // Below ints[23] the hand is weak. From refs[10] with no bet pending it
                     // checks. Otherwise a loose player calls up to five big blinds, and everyone
                     // else folds.
                     if (strength < player.ints[23]) {
                        if (table.refs[10] == player && !Analysis.isBetPending(table)) {
                           decision.kind = 1;
                        } else if (loose != 0) {
                           if (callAmount <= 5 * bigBlind) {
                              decision.kind = 2;
                              decision.amount = callAmount;
                           } else {
                              decision.kind = 0;
                           }
                        } else {
                           decision.kind = 0;
                        }
                     } else if (strength < player.ints[24]) {
                        if (canCheck != 0) {
                           decision.kind = 1;
                        } else if (loose == 0) {
                           if (Analysis.isBetPending(table)) {
                              decision.kind = 0;
                           } else {
                              decision.kind = 2;
                              decision.amount = callAmount;
                           }
                        } else if (callAmount <= 5 * bigBlind) {
                           decision.kind = 2;
                           decision.amount = callAmount;
                        } else {
                           decision.kind = 0;
                        }
                     } else {
                        // Stronger hands size a bet in 8.8 fixed point. excess is how far the
                        // score lies above ints[24] on a 0..256 scale, and curve is excess to the
                        // fifth power. target adds curve × maxBet / 2, (ints[18] × excess) ×
                        // maxBet and one big blind, capped at 30 big blinds. With big blind 20,
                        // excess 128 and ints[18] 128: curve is 8, and target is 2400 + 38400 +
                        // 5120 = 45920, about 179 chips.
                        int maxBet = bigBlind * 30;
                        int excess = (int) (((long) (strength - player.ints[24]) << 8) / (256 - player.ints[24]));
                        int curve = excess;
                        for (short s = 0; s < 4; s++) {
                           curve = (int) ((long) curve * excess >> 8);
                        }
                        int target;
                        if ((target = curve * (maxBet / 2) + (int) ((long) player.ints[18] * excess >> 8) * maxBet + (bigBlind << 8))
                              > maxBet << 8) {
                           target = maxBet << 8;
                        }
                        // callLevel and raiseLevel use the same 8.8 scale. raiseLevel is the
                        // smallest raise less what this player has already put in (ints[1]), and
                        // -256 marks that no raise is possible.
                        int callLevel;
                        if (canCheck != 0) {
                           callLevel = bigBlind << 8;
                        } else {
                           callLevel = callAmount << 8;
                        }
                        int raiseLevel;
                        if (canRaise != 0) {
                           raiseLevel = minRaise - player.ints[1] << 8;
                        } else {
                           raiseLevel = -256;
                        }
                        // A target below the call level folds when under half of it and calls
                        // otherwise. Between the call and raise levels, the lower half checks or
                        // calls and the upper half raises the minimum unless bluffing. At or above
                        // the raise level the hand calls when no raise is possible, a bluffer
                        // checks or calls, and anyone else raises to the target.
                        if (target < callLevel) {
                           if (target < callLevel / 2) {
                              decision.kind = 0;
                           } else {
                              decision.kind = 2;
                              decision.amount = callAmount;
                           }
                        } else if (target < raiseLevel) {
                           if (target < (raiseLevel - callLevel) / 2 + callLevel) {
                              if (canCheck != 0) {
                                 decision.kind = 1;
                              } else {
                                 decision.kind = 2;
                                 decision.amount = callAmount;
                              }
                           } else if (bluffing != 0) {
                              decision.kind = 2;
                              decision.amount = callAmount;
                           } else {
                              decision.kind = 4;
                              decision.amount = minRaise;
                           }
                        } else if (raiseLevel == -256) {
                           decision.kind = 2;
                           decision.amount = callAmount;
                        } else if (bluffing != 0) {
                           if (canCheck != 0) {
                              decision.kind = 1;
                           } else {
                              decision.kind = 2;
                              decision.amount = callAmount;
                           }
                        } else {
                           decision.kind = 4;
                           // The target is raised by the chips already put in, then clamped to the
                           // raise range before rounding.
                           int raiseTotal = target + (player.ints[1] << 8);
                           if (raiseTotal > maxRaise << 8) {
                              decision.amount = maxRaise;
                           } else if (raiseTotal < minRaise << 8) {
                              decision.amount = minRaise;
                           } else {
                              // Round to the nearest multiple of ten.
                              int rounded = (raiseTotal / 10 + 128 >> 8 << 8) * 10;
                              // Example: a total of 46000 (179.7 chips) gives 46000 / 10 = 4600,
                              // plus 128 is 4728, cut to a multiple of 256 is 4608, and times 10
                              // is 46080. The raise is therefore 180 chips, and it is clamped once
                              // more after rounding.
                              if (rounded > maxRaise << 8) {
                                 decision.amount = maxRaise;
                              } else if (rounded < minRaise << 8) {
                                 decision.amount = minRaise;
                              } else {
                                 decision.amount = rounded >> 8;
                              }
                           }
                        }
                     }
                     // A hand in group 1 or 2 never folds: a fold becomes a call, or a check when
                     // no call is offered.
                     if (decision.kind == 0 && NodeOps.handGroup((byte[]) player.refs[0]) <= 2) {
                        if (canCall != 0) {
                           decision.kind = 2;
                           decision.amount = callAmount;
                        } else if (canCheck != 0) {
                           decision.kind = 1;
                        }
                     }
                  }
               }
               // Commits whatever refs[8] now holds; the later rounds commit in the same way.
               Analysis.commitAction(player);
               return;
            }
         case 5:
         case 7:
         case 9:
            {
               // Flop, turn and river.
               byte round = Analysis.roundIndex((byte) table.extra);
               ByteRange decision = (ByteRange) player.refs[8];
               int bigBlind = ChipsUtil.bigBlind(table);
               // Once per round (resetState clears cursor for modes 8 and 156), refs[11][round] is
               // raised to the power of the active player count minus one, by repeated 8.8
               // multiplication by its original value. With 205, about 0.8, and four active
               // players, two multiplications give 164 and then 131.
               if (player.cursor == 0) {
                  int decay = ((int[]) player.refs[11])[round];
                  for (int i = 0; i < Analysis.countActive(table) - 2; i++) {
                     ((int[]) player.refs[11])[round] = (int) ((long) ((int[]) player.refs[11])[round] * decay >> 8);
                  }
                  player.cursor = 1;
               }
               // refs[9][round] is the working strength. With a base p and a non-negative refs[10]
               // entry q, it is p + (256 - p) × q / 256, so p 128 and q 64 give 160. A negative q
               // leaves p.
               if (((int[]) player.refs[10])[round] >= 0) {
                  ((int[]) player.refs[9])[round] = ((int[]) player.refs[11])[round]
                        + (int) ((long) (256 - ((int[]) player.refs[11])[round]) * ((int[]) player.refs[10])[round] >> 8);
               } else {
                  ((int[]) player.refs[9])[round] = ((int[]) player.refs[11])[round];
               }
               int minBet = 0;
               int maxBet = 0;
               int canBet = 0;
               int callAmount = 0;
               // Bet and raise options (types 3 and 4) give minBet from the first such option and
               // maxBet from the second, while type 2 gives the call amount.
               for (int optionIndex = 1; optionIndex < 4; optionIndex++) {
                  ByteRange option = ((ByteRange[]) player.refs[4])[optionIndex];
                  byte optionType = option.kind;
                  if (optionType == 2) {
                     callAmount = option.amount;
                  } else if (optionType == 3 || optionType == 4) {
                     int amount = option.amount;
                     if (canBet != 0) {
                        maxBet = amount;
                     } else {
                        minBet = amount;
                     }
                     canBet = 1;
                  }
               }
               int shortStacked = 0;
               // A stack of at most five big blinds is short. A short stack never starts a bluff
               // or sizes a bet, and facing a bet it calls only when the call equals its whole
               // stack, unless its shorts[0] flag is set.
               if (player.ints[2] <= bigBlind * 5) {
                  shortStacked = 1;
               }
               GameObject board = (GameObject) table.refs[7];
               int bluffing = 0;
               int bluffAllIn = 0;
               int savedStrength = ((int[]) player.refs[9])[round];
               byte[] cards = (byte[]) board.refs[3];
               int cardCount = board.ints[4];
               // Board cards are bucketed by rank into 14 buffers at slot rank + 1, so each card's
               // suit bits stay available for the counts below.
               Buffer[] ranks = newBuffers(14);
               int[] suitCounts = new int[4];
               int[] groupCounts = new int[4];
               int hasAce = 0;
               for (int n = 0; n < 4; n++) {
                  suitCounts[n] = 0;
                  groupCounts[n] = 0;
               }
               // Slot 0 holds aces a second time so they also count as low cards.
               for (int n = 0; n < cardCount; n++) {
                  byte card = cards[n];
                  int rank = card & 0xf;
                  appendByte(card, ranks[rank + 1]);
                  if (rank == 12) {
                     hasAce = 1;
                     appendByte(card, ranks[0]);
                  }
               }
               // Ranks are tallied from slot 13 down to slot 1, leaving slot 0 out so aces count
               // once. groupCounts[k] counts ranks seen k + 1 times, and suitCounts counts the
               // cards per suit, from bits 4 and 5.
               for (int n = 13; n >= 0; n--) {
                  int size = ranks[n].size;
                  if (size > 0 && n > 0) {
                     if (size == 4) {
                        groupCounts[3]++;
                     } else if (size == 3) {
                        groupCounts[2]++;
                     } else if (size == 2) {
                        groupCounts[1]++;
                     } else if (size == 1) {
                        groupCounts[0]++;
                     }
                     for (int c = 0; c < size; c++) {
                        suitCounts[(ranks[n].data[c] & 0x30) >> 4]++;
                     }
                  }
               }
               int longestRun = 0;
               // longestRun is the largest number of occupied rank slots in any window of six
               // slots starting at slot 0 to 8. A window counts filled slots, not an unbroken run.
               // Rank values 3, 4, 5 and 7 fill slots 4, 5, 6 and 8, so the window from slot 3
               // counts 4.
               for (int start = 0; start < 9; start++) {
                  int run = 0;
                  for (int n = start; n < start + 6; n++) {
                     if (ranks[n].size > 0) {
                        run++;
                     }
                  }
                  if (run > longestRun) {
                     longestRun = run;
                  }
               }
               // maxSuit and maxGroup both start at 1, so a board with only single cards still
               // counts as group size 1.
               int maxSuit = 1;
               int maxGroup = 1;
               for (int n = 0; n < 4; n++) {
                  if (suitCounts[n] > maxSuit) {
                     maxSuit = suitCounts[n];
                  }
                  if (groupCounts[n] > 0) {
                     maxGroup = n + 1;
                  }
               }
               // How dangerous the board looks.
               int texture = 26;
               // Example: four in a window, three cards of one suit, a pair and an ace give 154 +
               // 38 + 51 + 102 = 345. The run value replaces the base 26 instead of adding to it.
               if (longestRun >= 4) {
                  texture = 154;
               } else if (longestRun == 3) {
                  texture = 52;
               }
               if (maxSuit == 4) {
                  texture += 154;
               } else if (maxSuit == 3) {
                  texture += 38;
               }
               if (maxGroup == 3) {
                  texture += 90;
               } else if (maxGroup == 2) {
                  texture += 51;
               }
               if (hasAce != 0) {
                  texture += 102;
               }
               int opponents = Analysis.countActive(table) - 1;
               int wantsBluff;
               // A bluff is only considered with at most ints[13] opponents and a working strength
               // at or below ints[12]. Then ints[7] × texture / 256 becomes a 0..1000 threshold
               // for the roll.
               if (opponents > player.ints[13]) {
                  wantsBluff = 0;
               } else if (((int[]) player.refs[9])[round] > player.ints[12]) {
                  wantsBluff = 0;
               } else {
                  int threshold = (int) ((long) player.ints[7] * texture >> 8) * 1000 >> 8;
                  if (NodeOps.random((short) 0, (short) 1000) <= threshold) {
                     wantsBluff = 1;
                  } else {
                     wantsBluff = 0;
                  }
               }
               // Only one bluff is made while timer stays set, and never from a short stack.
               if (wantsBluff != 0 && player.timer == 0 && shortStacked == 0) {
                  bluffing = 1;
                  player.timer = 1;
                  ((int[]) player.refs[9])[round] = 204800;
                  ((int[]) player.refs[9])[round] = ((int[]) player.refs[9])[round] / 1000;
                  int threshold = (int) ((long) player.ints[11] * texture >> 8) * 1000 >> 8;
                  if (NodeOps.random((short) 0, (short) 1000) <= threshold) {
                     bluffAllIn = 1;
                  } else {
                     bluffAllIn = 0;
                  }
               } else if (player.phase == 0 && player.index == 0 && player.shorts[0] == 0) {
                  int weak;
                  if (((int[]) player.refs[9])[round] < player.ints[16]) {
                     weak = 1;
                  } else {
                     weak = 0;
                  }
                  int slowPlay;
                  if (weak == 0 && round != 2) {
                     int chance = (int) ((long) ((int[]) player.refs[9])[round] * player.ints[9] >> 8) * 1000 >> 8;
                     if (NodeOps.random((short) 0, (short) 1000) <= chance) {
                        slowPlay = 1;
                     } else {
                        slowPlay = 0;
                     }
                  } else {
                     slowPlay = 0;
                  }
                  if (slowPlay != 0) {
                     if (Analysis.isBetPending(table)) {
                        player.shorts[0] = 1;
                     } else if (NodeOps.random((short) 0, (short) 1000) < 500) {
                        player.index = 1;
                     } else {
                        player.shorts[0] = 1;
                     }
                  }
               }
               // The index and shorts[0] flags survive only while the strength stays at or above
               // ints[16] and round is below 2.
               if (player.index != 0) {
                  int keep;
                  if (((int[]) player.refs[9])[round] >= player.ints[16] && round < 2) {
                     keep = 1;
                  } else {
                     keep = 0;
                  }
                  player.index = (short) keep;
               }
               if (player.shorts[0] != 0) {
                  int keep;
                  if (((int[]) player.refs[9])[round] >= player.ints[16] && round < 2) {
                     keep = 1;
                  } else {
                     keep = 0;
                  }
                  player.shorts[0] = (short) keep;
               }
               // Pot size as far as this player's stack can win it.
               int pot = 0;
               byte seat = ChipsUtil.indexOfChild(player, board);
               int cap = ((int[]) board.refs[1])[seat] + player.ints[2];
               // Example: this seat has put in 100 with 300 behind, so cap is 400. Bets of 50, 600
               // and 100 then count as 50 + 400 + 100 = 550.
               for (int p = 0; p < board.ints[2]; p++) {
                  if (((int[]) board.refs[1])[p] > cap) {
                     pot += cap;
                  } else {
                     pot += ((int[]) board.refs[1])[p];
                  }
               }
               // Facing a bet with a raise available and no shorts[0] flag, the choice to raise
               // follows the index flag, or else the strength against ints[17] and the pot odds.
               // Without that option the hand calls or folds through shouldCall.
               if (Analysis.isBetPending(table)) {
                  if (canBet != 0 && player.shorts[0] == 0) {
                     int raising;
                     if (player.index != 0) {
                        raising = 1;
                     } else if (((int[]) player.refs[9])[round] < player.ints[17]) {
                        raising = 0;
                     } else {
                        // potOdds is the call over the pot in 8.8 fixed point, so pot must be
                        // non-zero. The hand raises when a 0..1000 roll scaled by ints[22] beats
                        // the odds taken relative to strength.
                        int potOdds = (callAmount << 8) / pot;
                        if (potOdds > ((int[]) player.refs[9])[round]) {
                           raising = 0;
                        } else {
                           int oddsScaled = (int) (((long) potOdds << 8) / ((int[]) player.refs[9])[round]) * 1000 >> 8;
                           if ((int) ((long) (NodeOps.random((short) 0, (short) 1000) << 8) * player.ints[22] >> 8) >> 8 > oddsScaled) {
                              raising = 1;
                           } else {
                              raising = 0;
                           }
                        }
                     }
                     // Not raising and not bluffing, or having chips already in (ints[1]
                     // non-zero), sends the hand to call or fold.
                     if (raising == 0 && bluffing == 0 || player.ints[1] != 0) {
                        if (shouldCall(callAmount, pot, round, player) && shortStacked == 0) {
                           decision.kind = 2;
                           decision.amount = callAmount;
                        } else {
                           decision.kind = 0;
                        }
                     } else {
                        // A slow-played hand that raises now clears index and sets phase, and a
                        // set phase blocks any new slow-play choice later in the hand.
                        if (player.index != 0) {
                           player.index = 0;
                           player.phase = 1;
                        }
                        decision.kind = 4;
                        if (bluffAllIn == 0 && shortStacked == 0 && !NodeOps.chance(((int[]) player.refs[9])[round], player.ints[11])) {
                           // The raise is 2 × ints[10] × pot × strength in 8.8 arithmetic plus the
                           // chips already in, clamped to minBet..maxBet and snapped to big-blind
                           // steps. All-in bluffs, short stacks and a chance hit of strength
                           // against ints[11] bet maxBet instead.
                           int raiseAmount = ((int) ((long) (player.ints[10] * 2)
                                 * (int) ((long) (pot << 8) * ((int[]) player.refs[9])[round] >> 8) >> 8) >> 8)
                                 + player.ints[1];
                           int clamped;
                           if (raiseAmount < minBet) {
                              clamped = minBet;
                           } else if (raiseAmount > maxBet) {
                              clamped = maxBet;
                           } else {
                              clamped = clampToGrid(raiseAmount, minBet, maxBet, betStep(table));
                           }
                           decision.amount = clamped;
                        } else {
                           decision.amount = maxBet;
                        }
                     }
                     player.index = 0;
                  } else if (shortStacked == 0 && shouldCall(callAmount, pot, round, player)
                        || shortStacked != 0 && shouldCall(callAmount, pot, round, player) && callAmount == player.ints[2]
                        || player.shorts[0] != 0) {
                     decision.kind = 2;
                     decision.amount = callAmount;
                  } else {
                     decision.kind = 0;
                  }
               } else if (player.index != 0) {
                  decision.kind = 1;
               } else if (player.shorts[0] != 0) {
                  // The shorts[0] flag bets 38/256 of the pot, about 15 percent: a pot of 1000
                  // gives 148 before clamping and snapping.
                  decision.kind = 3;
                  int betAmount = (int) ((long) (pot << 8) * 38 >> 8) >> 8;
                  int clamped;
                  if (betAmount < minBet) {
                     clamped = minBet;
                  } else if (betAmount > maxBet) {
                     clamped = maxBet;
                  } else {
                     clamped = clampToGrid(betAmount, minBet, maxBet, betStep(table));
                  }
                  decision.amount = clamped;
               } else {
                  int betting;
                  // Otherwise betting needs strength of at least ints[14] and a roll within
                  // strength × ints[6] on the 0..1000 scale.
                  if (((int[]) player.refs[9])[round] < player.ints[14]) {
                     betting = 0;
                  } else {
                     int chance = (int) ((long) ((int[]) player.refs[9])[round] * player.ints[6] >> 8) * 1000 >> 8;
                     if (NodeOps.random((short) 0, (short) 1000) <= chance) {
                        betting = 1;
                     } else {
                        betting = 0;
                     }
                  }
                  if (betting == 0 && bluffing == 0) {
                     short roll = NodeOps.random((short) 0, (short) 1000);
                     // When not betting, the seat in table.refs[2] leads for 20 percent of the pot
                     // on 40 percent of rolls, and the others check.
                     if (table.refs[2] == player && roll < 400) {
                        decision.amount = clampToGrid(pot * 200 / 1000, minBet, maxBet, betStep(table));
                        decision.kind = 3;
                     } else {
                        decision.kind = 1;
                     }
                  } else {
                     decision.kind = 3;
                     if (bluffAllIn == 0 && !NodeOps.chance(((int[]) player.refs[9])[round], player.ints[11]) && shortStacked == 0) {
                        // The sized bet is pot × strength × ints[10] in 8.8 arithmetic, with one
                        // factor of ints[10] where the raise uses two.
                        int betAmount = (int) ((long) (int) ((long) (pot << 8) * ((int[]) player.refs[9])[round] >> 8)
                              * player.ints[10] >> 8) >> 8;
                        int clamped;
                        if (betAmount < minBet) {
                           clamped = minBet;
                        } else if (betAmount > maxBet) {
                           clamped = maxBet;
                        } else {
                           clamped = clampToGrid(betAmount, minBet, maxBet, betStep(table));
                        }
                        decision.amount = clamped;
                     } else {
                        decision.amount = maxBet;
                     }
                  }
               }
               ((int[]) player.refs[9])[round] = savedStrength;
               // The working strength has just been restored, so a bluff's 204 does not last past
               // this decision.
               Analysis.commitAction(player);
               break;
            }
         default:
            break;
      }
   }

     // Dispatches a menu command; returns whether one of the handlers took it.
     public static boolean handleCommand(int cmd, GameObject nav) {
          // Command -67 counts as handled at once and does nothing.
          boolean handled = cmd == -67;
          if(!handled) {
               // The first group applies only when the navigator's stack (refs[1]) has a screen on
               // top; with none the command is passed on.
               GameObject screen = ChipsUtil.getOwner((GameObject)nav.refs[1]);
               if(screen != null) {
                    handled = true;
                    GameObject rootScene = getRootScene();
                    GameObject registry = (GameObject)((GameObject)rootScene.refs[9]).refs[0];
                    // These three commands act on the owner of the root's refs[8] entry rather
                    // than on the screen.
                    if(cmd == -73 || cmd == 2 || cmd == 3) {
                         GameObject owner = ChipsUtil.getOwner((GameObject)((GameObject)rootScene.refs[9]).refs[8]);
                         // -73 acts only when the entry in the owner's refs[5] is mode 130: its
                         // refs[1] is reset and its refs[0] notified with 14.
                         if(cmd == -73) {
                              GameObject entry = (GameObject)owner.refs[5];
                              if(entry.mode == 130) {
                                   Globals.reset((GameObject)entry.refs[1]);
                                   ChipsUtil.dispatchNotify((byte)14, (GameObject)entry.refs[0]);
                              }
                         } else if(cmd == 2) {
                              // Command 2 counts one more in entry.ints[1] and replays action 0 on
                              // the seat chosen by ints[0], but only while the entry's refs[2] has
                              // kind 0.
                              GameObject entry = (GameObject)owner.refs[3];
                              if(((GameObject)entry.refs[2]).kind == 0) {
                                   entry.ints[1] = entry.ints[1] + 1;
                                   dispatchAction((byte)0, false, ((GameObject[])getSecondaryChild((GameObject)entry.refs[1]).refs[5])[(byte)entry.ints[0]]);
                                   NodeOps.refresh(entry);
                              }
                         } else {
                              // Command 3 resets refs[7] of the secondary child of a mode-109
                              // entry.
                              GameObject entry = (GameObject)owner.refs[5];
                              if(entry.mode == 109) {
                                   NodeOps.resetNode((GameObject)getSecondaryChild((GameObject)entry.refs[1]).refs[7]);
                              }
                         }
                    } else if(cmd == -72) {
                         // -72 resets the current node. On a mode-199 screen in phase 3 it also
                         // moves the screen to index 4 and runs advanceState.
                         NodeOps.resetNode(Analysis.currentNode());
                         if(screen.mode == 199 && (byte)screen.phase == 3) {
                              ChipsUtil.setIndex((byte)4, screen);
                              advanceState(screen);
                         }
                    } else if(cmd == -70) {
                         ChipsUtil.dismissDialog(screen);
                    } else if(cmd == -69) {
                         // -69 runs the opcode in the screen's refs[4]. Mode 199 first clears the
                         // state of refs[20]. Mode 28 with count 8 or 9 first blanks the label in
                         // refs[13] of the panel at the seat index of refs[28].refs[18].
                         short mode = screen.mode;
                         if(mode != 28) {
                              if(mode != 199) {
                                   ChipsUtil.processOpcode((GameObject)screen.refs[4]);
                              } else {
                                   ChipsUtil.setState(false, (GameObject)screen.refs[20]);
                                   ChipsUtil.processOpcode((GameObject)screen.refs[4]);
                              }
                         } else {
                              if((byte)screen.count == 8 || (byte)screen.count == 9) {
                                   GameObject game = (GameObject)screen.refs[30];
                                   byte playerIdx = ChipsUtil.indexOfChild((GameObject)game.refs[0], (GameObject)((GameObject)screen.refs[28]).refs[18]);
                                   GameObject panel = ((GameObject[])((GameObject)screen.refs[27]).refs[5])[playerIdx];
                                   setLabelText(new ByteString(), (GameObject)panel.refs[13]);
                              }

                              ChipsUtil.processOpcode((GameObject)screen.refs[4]);
                         }
                    } else if(cmd == 1) {
                         // Command 1 starts sequence 12 on the registry and closes the screen.
                         Analysis.startSequence((byte)12, registry);
                         Analysis.closeTarget(screen);
                    } else if(cmd == 4) {
                         NodeOps.resetNode((GameObject)getSecondaryChild(screen).refs[8]);
                    } else if(cmd == 13) {
                         NodeOps.applyCommand(cmd, screen);
                    } else if(cmd != 10) {
                         handled = false;
                    }

                    // After any handled command, a screen with id 29 is switched to mode 1 unless
                    // the state is busy or the screen is locked.
                    if(handled && getId(screen) == 29 && !Analysis.hasPending(registry) && !ChipsUtil.matchesCurrent(screen)) {
                         ChipsUtil.setMode((byte)1, screen);
                    }
               } else {
                    handled = false;
               }
          }

          if(!handled) {
               handled = true;
               // Navigation commands act on the navigator: its stack is in refs[1], its display
               // target in refs[2] and a held screen in refs[0]. -90 and -65 both pop the screen.
               GameObject stack = (GameObject)nav.refs[1];
               if(cmd == -90) {
                    Analysis.popScreen(nav);
               } else {
                    GameObject item;
                    GameObject state;
                    int[] toolItems;
                    int i;
                    if(cmd == -89) {
                         // -89 builds the toolbar from a zero-terminated list of item ids. An item
                         // with id 7 is added only when the language setting is 2 and
                         // ChipsUtil.getChosenLanguage also gives 2. When that setting's kind is
                         // 2, the detected locale stands in for it.
                         toolItems = new int[]{
                              -16, -15, -3, -14, -6, 0
                         };

                         for(i = 0; toolItems[i] != 0; ++i) {
                              item = ChipsUtil.createItem(toolItems[i], nav);
                              if(item != null) {
                                   state = (GameObject)((GameObject)getRootScene().refs[9]).refs[13];
                                   if(getId(item) != 7 || ((state.kind == 2? ChipsUtil.detectLocale() : state.kind) == 2 && ChipsUtil.getChosenLanguage(state) == 2)) {
                                        ChipsUtil.appendNode(item, (GameObject)nav.refs[1]);
                                   }
                              }
                         }

                         ChipsUtil.attachNode(ChipsUtil.getOwner((GameObject)nav.refs[1]), (GameObject)nav.refs[2]);
                    } else if(cmd == -88) {
                         // -88, -87 and -86 first unwind the stack with advanceUntil(0), then push
                         // a screen: item -17 for -88, the screen held in refs[0] for -87 (refs[0]
                         // is cleared afterwards), and item -16 for -86.
                         ChipsUtil.advanceUntil(0, stack);
                         item = ChipsUtil.createItem(-17, nav);
                         pushScreen(item, nav);
                    } else if(cmd == -87) {
                         ChipsUtil.advanceUntil(0, stack);
                         pushScreen((GameObject)nav.refs[0], nav);
                         nav.refs[0] = null;
                    } else if(cmd == -86) {
                         ChipsUtil.advanceUntil(0, stack);
                         item = ChipsUtil.createItem(-16, nav);
                         pushScreen(item, nav);
                    } else if(cmd == -85) {
                         item = ChipsUtil.getOwner((GameObject)nav.refs[1]);
                         if(item != null) {
                              ChipsUtil.attachNode(item, (GameObject)nav.refs[2]);
                         }
                    } else if(cmd == -76) {
                         // -76 creates item -18 and holds it in refs[0] for a later -87, without
                         // showing it.
                         item = ChipsUtil.createItem(-18, nav);
                         nav.refs[0] = item;
                    } else if(cmd == -65) {
                         Analysis.popScreen(nav);
                    } else if(cmd == -53) {
                         ChipsUtil.advanceUntil(0, stack);
                    } else if(cmd == -37 || cmd == -36) {
                         // -37 and -36 build a property key from the catalogue's prefix and
                         // MG_BUYURI_, and look it up with Analysis.getProperty. -37 also passes a
                         // MG_CATURI_ key to Analysis.append together with that key.
                         GameObject catalogue = (GameObject)((GameObject)getRootScene().refs[9]).refs[15];
                         NodeOps.collectGarbage();
                         ByteString prefix = (ByteString)catalogue.refs[1];
                         ByteString key = ChipsUtil.fromString("MG_BUYURI_");
                         key = new ByteString(ChipsUtil.appendBytes(prefix.bytes, key));
                         if(cmd == -37) {
                              prefix = (ByteString)catalogue.refs[1];
                              ByteString suffix = ChipsUtil.fromString("MG_CATURI_");
                              Analysis.append(ChipsUtil.appendBytes(prefix.bytes, suffix), key);
                         }

                         NodeOps.collectGarbage();
                         ByteString value = Analysis.getProperty(key);
                         // A value reading NULL, or an empty value, leaves cmd at 0, which falls
                         // back to -86 below.
                         if(sameBytes(ChipsUtil.fromString("NULL"), value)) {
                              cmd = 0;
                         } else if(value.bytes[0] == 0) {
                              cmd = 0;
                         } else {
                              String url = bytesToString(value, 0, length(value.bytes));
                              cmd = 0;
                              value = Analysis.getProperty(ChipsUtil.fromString("Browser-Launch-Enabled"));
                              String launchEnabled = bytesToString(value, 0, length(value.bytes));
                              // The browser is launched only when Browser-Launch-Enabled reads 1.
                              // In MIDP, platformRequest returning true means the MIDlet must exit
                              // before the request is served, so the game exits then. cmd becomes
                              // 1 after any call that does not throw, which suppresses the
                              // fallback.
                              if(launchEnabled != null && launchEnabled.equals("1")) {
                                   try {
                                        if(game.platformRequest(url)) {
                                             ChipsUtil.exitMidlet(game);
                                        }

                                        cmd = 1;
                                   } catch (Throwable ignored) {
                                   }
                              }
                         }

                         // Fall back to the in-game screen when the browser could not be launched.
                         if(cmd == 0) {
                              handleCommand(-86, nav);
                         }
                    } else {
                         // Any other command is tried as a screen id, and createItem returning
                         // null passes the command on to the game group below.
                         item = ChipsUtil.createItem(cmd, nav);
                         if(item != null) {
                              pushScreen(item, nav);
                         } else {
                              handled = false;
                         }
                    }
               }
          }

          if(!handled) {
               GameObject rootScene = getRootScene();
               GameObject[] saveSets = (GameObject[])((GameObject)rootScene.refs[9]).refs[6];
               GameObject session = (GameObject)((GameObject)rootScene.refs[9]).refs[8];
               GameObject toggle = (GameObject)((GameObject)rootScene.refs[9]).refs[21];
               GameObject settings = (GameObject)((GameObject)rootScene.refs[9]).refs[11];
               handled = true;
               // Chooses the follow-up: -26 in a quick game, otherwise -17; a save section of that
               // kind of game that holds a game (non-zero kind) overrides both with -25.
               if(cmd == -97) {
                    int next = -17;
                    if(ChipsUtil.isQuickGame(settings)) {
                         next = -26;
                    }

                    int sectionIndex = 2;
                    if(ChipsUtil.isQuickGame(settings)) {
                         sectionIndex = 3;
                    }

                    GameObject section = ChipsUtil.getSaveSection(sectionIndex, saveSets);
                    if(section.kind != 0) {
                         next = -25;
                    }

                    handleCommand(next, nav);
               } else if(cmd == -84) {
                    // -84 clears the root scene's stats, releases what the current screen holds in
                    // refs[13], then closes the screen through -68.
                    NodeOps.clearStats(rootScene);
                    GameObject target = ChipsUtil.getOwner((GameObject)nav.refs[1]);
                    if(target.refs[13] != null) {
                         Analysis.release((GameObject)target.refs[13]);
                    }

                    handleCommand(-68, nav);
               } else if(cmd == -83) {
                    // -83 clears the stats node and the saved game, then sends -26.
                    NodeOps.clearStats((GameObject)((GameObject)rootScene.refs[9]).refs[22]);
                    ChipsUtil.clearSavedGame(session);
                    NodeOps.sendCommand(-26, nav);
               } else if(cmd == -82) {
                    GameObject profile = (GameObject)((GameObject)rootScene.refs[9]).refs[2];
                    if(settings.ints[1] == 2) {
                         // ints[2] == 6 is the value this code writes back after use, so it means
                         // no place; ints[3] uses -1 the same way.
                         if(profile.ints[2] != 6) {
                              int i = ChipsUtil.getActiveCount(settings);
                              i = Analysis.prizeForPlace(i, profile.ints[2]);
                              NodeOps.addToBankroll(i, profile);
                         }
                    } else if(settings.ints[1] == 1) {
                         if(profile.ints[3] > -1) {
                              NodeOps.addToBankroll(profile.ints[3], profile);
                         }
                    }

                    // ints[4] is set to 4 before advanceStage, which turns it into 7 only when the
                    // chips rose; otherwise it stays at 4.
                    profile.ints[4] = 4;
                    advanceStage(profile);
                    int hands = Analysis.getStatValue((byte)0, (GameObject)((GameObject)rootScene.refs[9]).refs[22]);
                    // A level is drawn and its tournament offered only after a game of more than
                    // five hands; otherwise kind is cleared.
                    if(hands > 5) {
                         updateLevel(profile);
                         Analysis.flagTournamentOffer(profile);
                    } else {
                         profile.kind = 0;
                    }

                    // Reset the place and the chips to their unset values so the next -82 does not
                    // reuse them.
                    profile.ints[3] = -1;
                    profile.ints[2] = 6;
                    NodeOps.clearStats((GameObject)((GameObject)rootScene.refs[9]).refs[22]);
                    ChipsUtil.clearSavedGame(session);
                    NodeOps.sendCommand(-17, nav);
               } else if(cmd == -81) {
                    GameObject gameSettings = (GameObject)session.refs[0];
                    int sectionIndex = 2;
                    if(ChipsUtil.isQuickGame(gameSettings)) {
                         sectionIndex = 3;
                    }

                    GameObject section = ChipsUtil.getSaveSection(sectionIndex, saveSets);
                    // ints[1] and ints[7] are one byte each in the save.
                    gameSettings.ints[1] = readByte(section);
                    gameSettings.ints[7] = readByte(section);
                    NodeOps.refresh(session);
                    NodeOps.refreshSlots((GameObject)session.refs[2]);
                    // The reads here follow the same order as the writes in -78: ints[1], then
                    // ints[7], then the round in session.refs[2], then the table's state in
                    // session.refs[1]. Keep the two sides in step.
                    readNode(section, (GameObject)session.refs[2]);
                    deserialize(section, (GameObject)session.refs[1]);
                    // the one to act takes its choices again (they are not saved)
                    GameObject round = (GameObject)session.refs[2];
                    if((byte)round.extra % 2 == 1 && (byte)round.extra < 10 && round.refs[0] != null) {
                         // from the last to act, the turn comes to it again
                         round.refs[0] = round.refs[4];
                         ChipsUtil.passTurn(round);
                    }
                    NodeOps.sendCommand(-75, nav);
               } else if(cmd == -80) {
                    // -80 saves and then exits through -63; -79 saves and then shows the -86
                    // screen.
                    handleCommand(-78, nav);
                    handleCommand(-63, nav);
               } else if(cmd == -79) {
                    handleCommand(-78, nav);
                    handleCommand(-86, nav);
               } else if(cmd == -78) {
                    // Saving needs a session marked as unsaved (count non-zero), an owner for it,
                    // and a non-empty save section for this kind of game.
                    if(session.count != 0) {
                         if(ChipsUtil.getOwner(session) != null) {
                              int i = 2;
                              if(ChipsUtil.isQuickGame(settings)) {
                                   i = 3;
                              }

                              GameObject section = ChipsUtil.getSaveSection(i, saveSets);
                              if(section.kind != 0) {
                                   if(!ChipsUtil.isQuickGame(settings)) {
                                        GameObject profile = (GameObject)((GameObject)rootScene.refs[9]).refs[2];
                                        if(settings.ints[1] == 2) {
                                             profile.ints[2] = 6;
                                             // When the stored value is 3, ChipsUtil.countOpen of
                                             // the seats replaces the default 6.
                                             if(getStoredValue(settings) == 3) {
                                                  profile.ints[2] = ChipsUtil.countOpen((GameObject)NodeOps.gameState().refs[7]);
                                             }

                                             profile.ints[3] = -1;
                                        } else {
                                             profile.ints[2] = 6;
                                        }
                                   }

                                   // Section 4 is saved; the game is then written into section 2
                                   // or 3 of the first save set, by the kind of game.
                                   NodeOps.saveSection(4, saveSets);
                                   GameObject gameSettings = (GameObject)session.refs[0];
                                   i = 2;
                                   if(ChipsUtil.isQuickGame(gameSettings)) {
                                        i = 3;
                                   }

                                   // getSection rewinds the section to position 0, so the writes
                                   // below replace what it held.
                                   section = getSection(i, saveSets[0]);
                                   writeByte((byte)gameSettings.ints[1], section);
                                   writeByte((byte)getStoredValue(gameSettings), section);
                                   ChipsUtil.writeState(section, (GameObject)session.refs[2]);
                                   NodeOps.serialize(section, (GameObject)session.refs[1]);
                                   Analysis.markActive(true, section);
                                   // Clearing count makes -78 a no-op until the session is marked
                                   // unsaved again, so -80, -79 and -66 can each call it without
                                   // saving twice.
                                   session.count = 0;
                              }
                         }
                    }
               } else if(cmd == -74) {
                    GameObject profile = (GameObject)((GameObject)getRootScene().refs[9]).refs[2];
                    // -74 starts a new game. The profile's ints[3] is cleared and the session
                    // refreshed. Opponents are then built into the round's records (refs[9]) and
                    // seated in refs[7]. Finally the save section for this kind of game is marked
                    // in use and -75 runs.
                    profile.ints[3] = -1;
                    NodeOps.refresh(session);
                    GameObject round = (GameObject)session.refs[2];
                    GameObject[] records = (GameObject[])round.refs[9];
                    GameObject seats = (GameObject)round.refs[7];
                    if(!ChipsUtil.isQuickGame(settings)) {
                         // a career game: the player's stack is taken from the bankroll, for a
                         // tournament its buy-in (the casino's row, a tenth of its prizes)
                         profile.ints[0] = NodeOps.clamp(0, profile.ints[0] - (settings.ints[1] == 2 ? NodeOps.rate(ChipsUtil.getActiveCount(settings), 2) : getLocalPlayer(NodeOps.gameState()).ints[2]));
                    }
                    int gameMode = settings.ints[1];
                    int steps = ChipsUtil.getSteps(settings);
                    int items;
                    // ints[1] picks the layout: 0 builds a single slot, 3 builds one slot per
                    // countEntries entry, and any other value builds the shuffled table below.
                    if(settings.ints[1] != 0) {
                         if(settings.ints[1] == 3) {
                              // one opponent a seat: the last seat is the player's
                              items = countEntries(seats) - 1;

                              // Records are numbered from 18 upward, one for each seat except the
                              // last, and each is seated at its own index k with the starting
                              // stack.
                              for(int k = 0; k < items; ++k) {
                                   records[k] = new GameObject(NodeOps.firstFreeId(18 + k, records), 18 + k, 105);
                                   Analysis.assignSlot((byte)k, startingStack(NodeOps.gameState()), records[k], false, seats);
                                   records[k].ints[2] = (byte)k;
                              }
                         } else {
                              byte firstId;
                              // steps picks the first opponent id: 0, 2, 5, 8 or 12 for steps 0 to
                              // 4, and 0 for any other value.
                              switch(steps) {
                              case 0:
                                   firstId = 0;
                                   break;
                              case 1:
                                   firstId = 2;
                                   break;
                              case 2:
                                   firstId = 5;
                                   break;
                              case 3:
                                   firstId = 8;
                                   break;
                              case 4:
                                   firstId = 12;
                                   break;
                              default:
                                   firstId = 0;
                              }

                              if(gameMode == 1) {
                                   items = 6;
                              } else {
                                   items = 9;
                              }

                              // Eleven entries hold up to nine shuffled ids, the extra id stored
                              // at index items, and unused slots. Example: steps 2 and gameMode 1
                              // give firstId 5 and items 6, so indexes[0..5] start as 5..10.
                              int[] indexes = new int[11];

                              for(int k = 0; k < items; ++k) {
                                   indexes[k] = firstId + k;
                              }

                              // Number of trailing positions left out of the shuffle.
                              int fixedCount = 1;
                              if(4 == steps && settings.ints[1] == 2) {
                                   fixedCount = 4;
                              }

                              // Three swaps per entry shuffle the leading positions. Both swap
                              // indexes are bounded by items - fixedCount, as NodeOps.random draws
                              // them, so the trailing fixedCount positions keep their order.
                              int swaps = items * 3;

                              for(int b = 0; b < swaps; ++b) {
                                   short a = NodeOps.random((short)0, (short)(items - fixedCount));
                                   short c = NodeOps.random((short)0, (short)(items - fixedCount));
                                   int temp = indexes[a];
                                   indexes[a] = indexes[c];
                                   indexes[c] = temp;
                              }

                              // One more id from Analysis.pickIndex sits just past the list. In
                              // game mode 1 it changes places with a random list entry when the
                              // roll is 1. Otherwise it is swapped fixedCount times with one of
                              // the last two list positions.
                              indexes[items] = Analysis.pickIndex(steps, gameMode);
                              int swapIndex;
                              int swap;
                              if(settings.ints[1] == 1) {
                                   swapIndex = NodeOps.random((short)0, (short)1);
                                   if(swapIndex == 1) {
                                        swapIndex = NodeOps.random((short)0, (short)(items - 1));
                                        swap = indexes[items];
                                        indexes[items] = indexes[swapIndex];
                                        indexes[swapIndex] = swap;
                                   }
                              } else {
                                   for(int a = 0; a < fixedCount; ++a) {
                                        swapIndex = NodeOps.random((short)(items - 2), (short)(items - 1));
                                        swap = indexes[items];
                                        indexes[items] = indexes[swapIndex];
                                        indexes[swapIndex] = swap;
                                   }
                              }

                              byte[] seatOrder = new byte[]{
                                   2, 3, 0, 1
                              };
                              int slot = 0;

                              // Ten slots are always built. Only the first four get a seat, in the
                              // order 2, 3, 0, 1 taken from seatOrder.
                              for(int a = 0; a < 10; ++a) {
                                   // With items at 6, index 6 holds the extra id and indexes 7 to
                                   // 9 were never filled, so they give id 0. Only slots 0 to 3 are
                                   // seated.
                                   int id = 0 + indexes[a];
                                   records[slot] = new GameObject(NodeOps.firstFreeId(id, records), id, 105);
                                   if(slot <= 3) {
                                        Analysis.assignSlot(seatOrder[a], startingStack(NodeOps.gameState()), records[slot], false, seats);
                                        records[slot].ints[2] = seatOrder[a];
                                   }

                                   ++slot;
                              }
                         }
                    } else {
                         if(ChipsUtil.isQuickGame(settings)) {
                              items = Analysis.pickIndex(steps, gameMode);
                         } else {
                              items = profile.ints[1];
                              // A career heads-up game takes the opponent id stored in the
                              // profile's ints[1] and sets it back to -1, so that id is used once.
                              profile.ints[1] = -1;
                         }

                         // heads-up has two seats: the opponent's is the first, the player's the last
                         records[0] = new GameObject(NodeOps.firstFreeId(items, records), items, 105);
                         Analysis.assignSlot((byte)0, startingStack(NodeOps.gameState()), records[0], false, seats);
                         records[0].ints[2] = 0;
                         resetState(NodeOps.childAt((byte)0, seats));
                    }

                    NodeOps.refreshSlots((GameObject)session.refs[2]);
                    int sectionIndex = 2;
                    if(ChipsUtil.isQuickGame((GameObject)session.refs[0])) {
                         sectionIndex = 3;
                    }

                    Analysis.markActive(true, ChipsUtil.getSaveSection(sectionIndex, saveSets));
                    handleCommand(-75, nav);
               } else if(cmd == -66) {
                    handleCommand(-78, nav);
                    GameObject[] seats = (GameObject[])((GameObject)getRootScene().refs[9]).refs[6];
                    // Sections 2, 3 and 4 are left to -78, which saves section 4 and
                    // writes the game into section 2 or 3.
                    NodeOps.saveSection(0, seats);
                    // Sections 0, 1, 5, 6 and 7 are saved here after -78 has run; afterwards item
                    // refs[2].refs[0] of the navigator, if present, receives event 1.
                    NodeOps.saveSection(1, seats);
                    NodeOps.saveSection(5, seats);
                    NodeOps.saveSection(6, seats);
                    NodeOps.saveSection(7, seats);
                    GameObject item = (GameObject)((GameObject)nav.refs[2]).refs[0];
                    if(item != null) {
                         ChipsUtil.handleEvent(1, item);
                    }
               } else if(cmd == -63) {
                    // -63 exits through NodeOps.exitGame on the root scene.
                    NodeOps.exitGame(rootScene);
               } else if(cmd == -62) {
                    // vibration off and on: the type-134 controller that ChipsUtil.vibrate reads
                    ChipsUtil.setEnabled(false, ChipsUtil.getVibration());
               } else if(cmd == -61) {
                    ChipsUtil.setEnabled(true, ChipsUtil.getVibration());
               } else if(cmd == -55) {
                    NodeOps.setMuted(false);
               } else if(cmd == -54) {
                    NodeOps.setMuted(true);
               } else if(cmd == 11) {
                    // 11 and 12 set and clear the toggle node's count.
                    toggle.count = 1;
               } else if(cmd == 12) {
                    toggle.count = 0;
               } else {
                    handled = false;
               }
          }

          if(!handled) {
               handled = true;
               GameObject screen = ChipsUtil.getOwner((GameObject)nav.refs[1]);
               GameObject settings = (GameObject)((GameObject)getRootScene().refs[9]).refs[11];
               int i;
               if(cmd == -68 || cmd == 24 || cmd == 22) {
                    // 24: the soft key of a locked casino (refreshLabel 46) only closes it; 22:
                    // the OK of a hint or popup of the career, which then goes on
                    Analysis.closeTarget(screen);
               } else if(cmd == 30 && screen.mode == 199) {
                    // yes to the tournament offered on the map (popup 30): the offer closes and
                    // the casino of the level offered (the profile's ints[7]) shows its tournament
                    Analysis.closeTarget(screen);
                    Analysis.openCasino(((GameObject) ((GameObject) getRootScene().refs[9]).refs[2]).ints[7], true, screen);
               } else if(cmd == 25 && screen.mode == 28) {
                    // the table's left soft key: the hint
                    NodeOps.showStrength(screen);
               } else if(cmd == -39) {
                    // -39 asks with message 11: yes runs -84 and no closes the dialog with -68.
                    addConfirmDialog(-84, -68, 11, true, -1, screen);
               } else if(cmd == -25) {
                    // -25 asks with message 10 whether to resume, and yes runs -81. No leads to
                    // -83 in a quick game, to 8 when settings ints[3] is 0, 2 or 3, and to -82
                    // otherwise.
                    i = -82;
                    if(ChipsUtil.isQuickGame(settings)) {
                         i = -83;
                    } else if(settings.ints[3] == 0 || settings.ints[3] == 2 || settings.ints[3] == 3) {
                         i = 8;
                    }

                    addConfirmDialog(-81, i, 10, true, -1, screen);
               } else if(cmd == -24) {
                    handleCommand(-79, nav);
               } else if(cmd == -23) {
                    addConfirmDialog(-80, -68, 9, true, -1, screen);
               } else if(cmd == 8) {
                    // Commands 8, 14, 16, 18 and 20 each forward the next higher number through
                    // NodeOps.sendCommand.
                    NodeOps.sendCommand(9, nav);
               } else if(cmd == 9) {
                    // Command 9 asks with message 14, or 16 when settings ints[3] is 0 and 15 when
                    // it is 3: yes runs -82 and no runs -81.
                    i = 14;
                    if(settings.ints[3] == 0) {
                         i = 16;
                    } else if(settings.ints[3] == 3) {
                         i = 15;
                    }

                    addConfirmDialog(-82, -81, i, true, -1, screen);
               } else if(cmd == 14) {
                    NodeOps.sendCommand(15, nav);
               } else if(cmd == 16) {
                    NodeOps.sendCommand(17, nav);
               } else if(cmd == 18) {
                    NodeOps.sendCommand(19, nav);
               } else if(cmd == 20) {
                    NodeOps.sendCommand(21, nav);
               } else {
                    handled = false;
               }
          }

          return handled;
     }

     /**
      * Scrolls a list's viewport so that item shows: how far the item stands out of it, then the
      * viewport moved by that offset.
      */
     public static void scrollIntoView(GameObject item, boolean alignEnd, GameObject viewport) {
          short[] offset = new short[2];
          ChipsUtil.computeOffset(offset, item, alignEnd, viewport);
          ChipsUtil.adjustPosition(offset[0], offset[1], viewport);
     }

    // ---- node teardown ----

    public static void releaseNode(GameObject node) {
        // Teardown counterpart of allocateNode, chosen by mode; modes not listed are left
        // untouched.
        switch (node.mode) {
            case 0:
                if (node.refs[18] != null) {
                    // Mode 0 detaches up to 16 children held in refs[18], clears each entry, then
                    // drops the array and checks the node.
                    for (int i = 0; i < 16; i++) {
                        if (((GameObject[]) node.refs[18])[i] != null) {
                            NodeOps.addChild(null, ((GameObject[]) node.refs[18])[i]);
                            ((GameObject[]) node.refs[18])[i] = null;
                        }
                    }
                }
                node.refs[18] = null;
                ChipsUtil.checkNode(node);
                return;
            case 2:
                {
                    GameObject registry = (GameObject) ((GameObject) getRootScene().refs[9]).refs[0];
                    // Mode 2 clears sequence 4 on the registry when it is there. When refs[1] is
                    // current, the node is switched off and detached. refs[1] is then released.
                    if ((Analysis.hasSequence((byte)0x04, registry))) {
                        NodeOps.clearLinks(node);
                        ChipsUtil.clearRange((byte)0x04, 0x01, registry);
                    }
                    if (node.refs[1] != null) {
                        if ((ChipsUtil.matchesCurrent((GameObject) node.refs[1]))) {
                            ChipsUtil.setState(false, node);
                            NodeOps.addChild(null, node);
                        }
                        Analysis.release((GameObject) node.refs[1]);
                        node.refs[1] = null;
                    }
                    node.refs[0] = null;
                    return;
                }
            case 12:
                // Mode 12 resets key remapping and clears sequence 7 on the registry before the
                // shared resource release.
                ChipsUtil.remapKeys(0x00);
                ChipsUtil.clearRange((byte)0x07, 0x01, (GameObject) ((GameObject) getRootScene().refs[9]).refs[0]);
                releaseResources(node);
                return;
            case 16:
                // Mode 16 takes its view out of the root scene's list before the shared release.
                if (node.refs[10] != null) {
                    removeChild((GameObject) node.refs[10], (GameObject) getRootScene().refs[6]);
                }
                releaseResources(node);
                return;
            case 17:
            case 108:
            case 151:
                // Modes 17, 108 and 151 drop refs[15], which allocateNode filled from the stack,
                // then reset.
                node.refs[15] = null;
                NodeOps.reset(node);
                return;
            case 21:
            case 46:
            case 81:
            case 147:
                Analysis.releaseDialog(node);
                return;
            case 27:
                // refs[9] is dropped only while phase is 0 or 1. In later phases it is left for
                // releaseDialog.
                if (((byte) node.phase) < 2 && node.refs[9] != null) {
                    node.refs[9] = null;
                }
                Analysis.releaseDialog(node);
                return;
            case 28:
                {
                    ChipsUtil.clearRange((byte)0x0b, 0x09, (GameObject) node.refs[15]);
                    // The pair 0x0b / 0x09 on refs[15] matches the attach call made for mode 28
                    // in allocateNode, so teardown undoes that link first.
                    boolean detached = false;
                    if ((Analysis.hasSequence((byte)0x01, (GameObject) node.refs[15]))) {
                        ChipsUtil.detachSlot((byte)0x01, (GameObject) node.refs[15]);
                        NodeOps.unlink((byte)0x01, (GameObject) node.refs[15]);
                        detached = true;
                    }
                    if ((Analysis.hasSequence((byte)0x02, (GameObject) node.refs[15]))) {
                        ChipsUtil.detachSlot((byte)0x02, (GameObject) node.refs[15]);
                        NodeOps.unlink((byte)0x02, (GameObject) node.refs[15]);
                        detached = true;
                    }
                    // NodeOps.stop runs at most once, even when both slot 0x01 and slot 0x02 were
                    // detached.
                    if ((detached)) {
                        NodeOps.stop(node);
                    }
                    // The scene node's sound channel is reset, stopped and unlinked, and vibration
                    // is stopped, before the view's own parts are released.
                    GameObject sceneNode = (GameObject) ((GameObject) getRootScene().refs[9]).refs[14];
                    Analysis.stopVibrationIfOn(ChipsUtil.getVibration());
                    resetChild(sceneNode);
                    // the sound manager's channel is left stopped
                    Analysis.stopSound((GameObject) sceneNode.refs[0]);
                    ChipsUtil.linkLast(null, sceneNode);
                    if (node.refs[25] != null) {
                        Analysis.release((GameObject) node.refs[25]);
                        node.refs[25] = null;
                    }
                    if (node.refs[28] != null) {
                        // The parts of refs[28] are released in the order deserialize reads a
                        // mode-126 node's parts and switchPanel numbers them: refs 12, 16, 15, 7,
                        // 6, 8, 13, 14, 9, 10 and 11.
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[12]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[16]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[15]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[7]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[6]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[8]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[13]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[14]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[9]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[10]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[11]);
                        node.refs[28] = null;
                    }
                    // Shared parts are released only when refs[3] is current or active. Each of
                    // refs[14], [26], [23], [13] and [24] is released only when it is neither
                    // refs[4] nor shared with another holder, but all five are nulled afterwards
                    // either way.
                    if (node.refs[3] != null && (ChipsUtil.matchesCurrent((GameObject) node.refs[3]) || ChipsUtil.isActive((GameObject) node.refs[3]))) {
                        if (node.refs[12] != null) {
                            NodeOps.addChild(null, (GameObject) node.refs[12]);
                        }
                        if (node.refs[22] != null) {
                            releaseNode((GameObject) node.refs[22]);
                            node.refs[22] = null;
                        }
                        if (node.refs[29] != null) {
                            releaseRefs((GameObject) node.refs[29]);
                            node.refs[29] = null;
                        }
                        if (!(node.refs[4] == node.refs[14] || (Analysis.isShared((GameObject) node.refs[14], node)))) {
                            if (node.refs[14] != null) {
                                releaseNode((GameObject) node.refs[14]);
                            }
                            node.refs[14] = null;
                        }
                        if (!(node.refs[4] == node.refs[26] || (Analysis.isShared((GameObject) node.refs[26], node)))) {
                            if (node.refs[26] != null) {
                                releaseNode((GameObject) node.refs[26]);
                            }
                            node.refs[26] = null;
                        }
                        if (!(node.refs[4] == node.refs[23] || (Analysis.isShared((GameObject) node.refs[23], node)))) {
                            if (node.refs[23] != null) {
                                releaseNode((GameObject) node.refs[23]);
                            }
                            node.refs[23] = null;
                        }
                        if (!(node.refs[4] == node.refs[13] || (Analysis.isShared((GameObject) node.refs[13], node)))) {
                            if (node.refs[13] != null) {
                                releaseNode((GameObject) node.refs[13]);
                            }
                            node.refs[13] = null;
                        }
                        if (!(node.refs[4] == node.refs[24] || (Analysis.isShared((GameObject) node.refs[24], node)))) {
                            if (node.refs[24] != null) {
                                releaseNode((GameObject) node.refs[24]);
                            }
                            node.refs[24] = null;
                        }
                        node.refs[14] = null;
                        node.refs[23] = null;
                        node.refs[13] = null;
                        node.refs[26] = null;
                        node.refs[24] = null;
                        if (node.refs[27] != null) {
                            releaseRefs((GameObject) node.refs[27]);
                            node.refs[27] = null;
                        }
                        node.refs[12] = null;
                        node.refs[20] = null;
                        node.refs[18] = null;
                        node.refs[16] = null;
                        node.refs[21] = null;
                        node.refs[19] = null;
                        node.refs[17] = null;
                        ChipsUtil.resetIfSet(((GameObject[]) ((GameObject) getRootScene().refs[9]).refs[4])[16]);
                    }
                    if (node.refs[30] != null) {
                        releaseNode((GameObject) node.refs[30]);
                        node.refs[30] = null;
                    }
                    releaseResources(node);
                    return;
                }
            case 30:
                // Mode 30 clears the first ints[9] entries of refs[16], drops the array and zeroes
                // that count.
                if (node.refs[16] != null) {
                    for (int i = 0; i < node.ints[9]; i++) {
                        ((GameObject[]) node.refs[16])[i] = null;
                    }
                }
                node.refs[16] = null;
                node.ints[9] = (0x0);
                ChipsUtil.checkNode(node);
                return;
            case 43:
                // Mode 43 detaches refs[5] and refs[6] and releases refs[4].
                if (node.refs[5] != null) {
                    NodeOps.addChild(null, (GameObject) node.refs[5]);
                    node.refs[5] = null;
                }
                if (node.refs[6] != null) {
                    NodeOps.addChild(null, (GameObject) node.refs[6]);
                    node.refs[6] = null;
                }
                if (node.refs[4] != null) {
                    Analysis.release((GameObject) node.refs[4]);
                }
                return;
            case 51:
                // Mode 51 acts only while refs[1] is set: tag 0x18 is unlinked from refs[0] when
                // present, the bundle is released and refs[1] is cleared.
                if (node.refs[1] != null) {
                    if (node.refs[0] != null) {
                        NodeOps.unlink((byte)0x18, (GameObject) node.refs[0]);
                    }
                    NodeOps.releaseBundle(node);
                    node.refs[1] = null;
                }
                return;
            case 55:
                // Mode 55 resets the settings counters and zeroes ints[1] and ints[2] before
                // releasing the dialog.
                Globals.resetCounters(node);
                node.ints[1] = (0x0);
                node.ints[2] = (0x0);
                Analysis.releaseDialog(node);
                return;
            case 65:
            case 129:
            case 154:
            case 192:
                ChipsUtil.checkNode(node);
                return;
            case 71:
                if (node.refs[17] != null) {
                    node.refs[17] = null;
                }
                Analysis.releaseDialog(node);
                return;
            case 77:
                // Mode 77 frees slot 0x18 on the registry, drops refs[1], detaches refs[4] and
                // releases the resource in refs[0].
                NodeOps.releaseSlot((byte)0x18, (GameObject) ((GameObject) getRootScene().refs[9]).refs[0]);
                node.refs[1] = null;
                if (node.refs[4] != null) {
                    NodeOps.addChild(null, (GameObject) node.refs[4]);
                    node.refs[4] = null;
                }
                Analysis.release((GameObject) node.refs[0]);
                return;
            case 79:
                node.refs[18] = null;
                node.refs[17] = null;
                node.refs[16] = null;
                ChipsUtil.checkNode(node);
                return;
            case 88:
                // Modes 88, 95 and 157 release the dialog, then release and clear refs[8].
                Analysis.releaseDialog(node);
                if (node.refs[8] != null) {
                    Analysis.release((GameObject) node.refs[8]);
                    node.refs[8] = null;
                }
                return;
            case 89:
                NodeOps.reset(node);
                return;
            case 91:
                {
                    GameObject registry = (GameObject) ((GameObject) getRootScene().refs[9]).refs[0];
                    // Modes 91 and 163 free slot 2 of the registry, and mode 199 frees slot 3,
                    // stopping the node, when a sequence is held there.
                    if ((Analysis.hasSequence((byte)0x02, registry))) {
                        ChipsUtil.detachSlot((byte)0x02, registry);
                        NodeOps.unlink((byte)0x02, registry);
                        NodeOps.stop(node);
                    }
                    ChipsUtil.checkNode(node);
                    return;
                }
            case 95:
                Analysis.releaseDialog(node);
                if (node.refs[8] != null) {
                    Analysis.release((GameObject) node.refs[8]);
                    node.refs[8] = null;
                }
                return;
            case 101:
                // While active, the node is removed from the Vector held in
                // root.refs[5], and refs[3] is left as it is. This path needs
                // root to be non-null. count is zeroed on both paths.
                if ((ChipsUtil.isActive(node))) {
                    ((Vector)root.refs[5]).removeElement(node);
                    node.count = (0x0);
                    return;
                }
                node.refs[3] = null;
                node.count = (0x0);
                return;
            case 119:
                // Mode 119 clears its five entries and then the array.
                for (int i = 0; i < 5; i++) {
                    if (((GameObject[]) node.refs[0])[i] != null) {
                        ((GameObject[]) node.refs[0])[i] = null;
                    }
                }
                node.refs[0] = null;
                return;
            case 157:
                Analysis.releaseDialog(node);
                if (node.refs[8] != null) {
                    Analysis.release((GameObject) node.refs[8]);
                    node.refs[8] = null;
                }
                return;
            case 161:
            case 168:
                // Modes 161 and 168 zero ints[1] and ints[2] before releasing the dialog.
                node.ints[1] = (0x0);
                node.ints[2] = (0x0);
                Analysis.releaseDialog(node);
                return;
            case 163:
                {
                    GameObject registry = (GameObject) ((GameObject) getRootScene().refs[9]).refs[0];
                    if ((Analysis.hasSequence((byte)0x02, registry))) {
                        ChipsUtil.detachSlot((byte)0x02, registry);
                        NodeOps.unlink((byte)0x02, registry);
                        NodeOps.stop(node);
                    }
                    Analysis.clearState(node);
                    ChipsUtil.checkNode(node);
                    return;
                }
            case 165:
                // Mode 165 unlinks tag 0x14 from refs[0] only while refs[4] is set; refs[5] is
                // dropped either way.
                if (node.refs[4] != null) {
                    NodeOps.unlink((byte)0x14, (GameObject) node.refs[0]);
                    node.refs[4] = null;
                }
                node.refs[5] = null;
                return;
            case 170:
                ChipsUtil.clearRange((byte)0x06, 0x01, (GameObject) ((GameObject) getRootScene().refs[9]).refs[0]);
                releaseResources(node);
                return;
            case 177:
            case 197:
                releaseResources(node);
                return;
            case 183:
                // Mode 183 frees the ints[8] entries of refs[17] before dropping the array.
                NodeOps.freeArray((GameObject[]) node.refs[17], node.ints[8]);
                node.refs[17] = null;
                ChipsUtil.checkNode(node);
                return;
            case 194:
                // Mode 194 releases each of its ints[0] children recursively but leaves the array
                // itself in place.
                for (int i = 0; i < node.ints[0]; i++) {
                    if (((GameObject[]) node.refs[0])[i] != null) {
                        releaseNode(((GameObject[]) node.refs[0])[i]);
                    }
                }
                return;
            case 198:
                // Mode 198 works like mode 2 without the registry step, and clears refs[0] only
                // when refs[1] was set.
                if (node.refs[1] != null) {
                    if ((ChipsUtil.matchesCurrent((GameObject) node.refs[1]))) {
                        ChipsUtil.setState(false, node);
                        NodeOps.addChild(null, node);
                    }
                    Analysis.release((GameObject) node.refs[1]);
                    node.refs[1] = null;
                    node.refs[0] = null;
                }
                return;
            case 199:
                {
                    if (!(node.refs[21] == null)) {
                        // Tag 0x19 on refs[16] matches the registerSequence call made for mode 199 in
                        // allocateNode, which stored the new entry in refs[21]. The unlink only
                        // happens while refs[21] is still set.
                        NodeOps.unlink((byte)0x19, (GameObject) node.refs[16]);
                        node.refs[21] = null;
                    }
                    node.refs[22] = null;
                    node.refs[19] = null;
                    node.refs[23] = null;
                    GameObject registry = (GameObject) ((GameObject) getRootScene().refs[9]).refs[0];
                    if ((Analysis.hasSequence((byte)0x03, registry))) {
                        ChipsUtil.detachSlot((byte)0x03, registry);
                        NodeOps.unlink((byte)0x03, registry);
                        NodeOps.stop(node);
                    }
                    ChipsUtil.checkNode(node);
                    return;
                }
            case 200:
                // Mode 200 drops the eight texts that allocateNode placed in refs[12].
                node.refs[12] = null;
                return;
            case 203:
                Analysis.reset(node);
                Analysis.releaseDialog(node);
                return;
            default:
                return;
        }
    }

    // ---- node linking ----

    public static void linkNode(GameObject owner, GameObject target) {
        // Sets target's owner link in refs[1]. Every mode, listed or not, does the same, and a
        // null owner clears the link.
        switch (target.mode) {
            case 100:
            case 56:
            case 92:
            case 94:
                target.refs[1] = (owner);
                return;
            default:
                target.refs[1] = (owner);
                return;
        }
    }

    // ---- node allocation ----

    public static void allocateNode(GameObject node) {
        // Set-up counterpart of releaseNode. Many modes call Analysis.initLinks and then take
        // refs[15] from stack entry -1 of the resource in refs[3]. Others take fixed stack entries
        // into fixed refs. Unlisted modes go to ChipsUtil.initTable.
        switch (node.mode) {
            case 0:
            case 30:
                Analysis.initLinks(node);
                node.refs[15] = (GameObject) ChipsUtil.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 2:
                node.refs[0] = ChipsUtil.getStackValue(0, (GameObject) ((GameObject) node.refs[1]).refs[0]);
                return;
            case 12:
            case 16:
            case 170:
            case 177:
            case 197:
                startFirst(node);
                return;
            case 17:
            case 108:
                Analysis.initLinks(node);
                node.refs[15] = (GameObject) ChipsUtil.getStackValue(-1, (GameObject) node.refs[3]);
                node.refs[16] = (GameObject) ChipsUtil.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 27:
                ChipsUtil.initTable(node);
                node.refs[8] = ChipsUtil.getStackValue(6, (GameObject) ((GameObject) node.refs[2]).refs[0]);
                return;
            case 28:
                startFirst(node);
                // Mode 28 attaches refs[3] to refs[15] with tag 0x0b, the link that releaseNode
                // removes with clearRange 0x0b, 0x09. The child in refs[30] is allocated before
                // the part refs are read from the stack.
                NodeOps.attach((GameObject) node.refs[3], (byte)0x0b, 0xb0, 0x9, (GameObject) node.refs[15]);
                allocateNode((GameObject) node.refs[30]);
                node.refs[20] = ChipsUtil.getStackValue(125, (GameObject) node.refs[3]);
                node.refs[16] = ChipsUtil.getStackValue(127, (GameObject) node.refs[3]);
                node.refs[18] = ChipsUtil.getStackValue(126, (GameObject) node.refs[3]);
                node.refs[21] = ChipsUtil.getStackValue(128, (GameObject) node.refs[3]);
                node.refs[17] = ChipsUtil.getStackValue(130, (GameObject) node.refs[3]);
                node.refs[19] = ChipsUtil.getStackValue(129, (GameObject) node.refs[3]);
                Analysis.buildLayout(node);
                // The resources of refs[22], [27] and [29] are loaded only when kind is 0.
                if (node.kind == 0) {
                    ChipsUtil.loadResources((GameObject) node.refs[22]);
                    ChipsUtil.loadResources((GameObject) node.refs[27]);
                    ChipsUtil.loadResources((GameObject) node.refs[29]);
                }
                return;
            case 46:
                ChipsUtil.initTable(node);
                node.refs[9] = ChipsUtil.getStackValue(6, (GameObject) ((GameObject) node.refs[2]).refs[0]);
                return;
            case 65:
                Analysis.initLinks(node);
                node.refs[15] = (GameObject) ChipsUtil.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 71:
                ChipsUtil.initTable(node);
                GameObject source = (GameObject) ((GameObject) node.refs[2]).refs[0];
                node.refs[14] = ChipsUtil.getStackValue(6, source);
                node.refs[15] = ChipsUtil.getStackValue(7, source);
                // Mode 71 keeps five entries, stack entries 21 to 25, in refs[17].
                node.refs[17] = new GameObject[0x5];
                for (int i = 0; i < 0x5; i++) {
                    ((GameObject[]) node.refs[17])[i] = (GameObject) ChipsUtil.getStackValue(0x15 + i, source);
                }
                node.refs[16] = ChipsUtil.getStackValue(5, source);
                // setVisibleFlag is applied to part 0x1 of the slot found on refs[16], so refs[16]
                // must be assigned before this line.
                ChipsUtil.setVisibleFlag(0x00, false, NodeOps.childAt(0x1, NodeOps.childAt(0x1, (GameObject) node.refs[16])));
                return;
            case 77:
                node.refs[4] = ChipsUtil.getStackValue(1, (GameObject) ((GameObject) node.refs[0]).refs[0]);
                GameObject data = (GameObject) ChipsUtil.getStackValue(3, (GameObject) ((GameObject) node.refs[0]).refs[0]);
                node.refs[2] = ChipsUtil.getStackValue(2, (GameObject) ((GameObject) node.refs[0]).refs[0]);
                node.refs[3] = ChipsUtil.getStackValue(4, (GameObject) ((GameObject) node.refs[0]).refs[0]);
                // Mode 77 wraps stack entry 3 as a mode-99 node in refs[1], which releaseNode
                // later drops.
                node.refs[1] = new GameObject(data, 0x63);
                return;
            case 79:
                Analysis.initLinks(node);
                node.refs[15] = (GameObject) ChipsUtil.getStackValue(-1, (GameObject) node.refs[3]);
                node.refs[18] = ChipsUtil.getStackValue(0x6, (GameObject) node.refs[3]);
                node.refs[17] = ChipsUtil.getStackValue(0x7, (GameObject) node.refs[3]);
                node.refs[16] = ChipsUtil.getStackValue(0x8, (GameObject) node.refs[3]);
                return;
            case 89:
                Analysis.initLinks(node);
                return;
            case 91:
                Analysis.initLinks(node);
                node.refs[15] = (GameObject) ChipsUtil.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 129:
                Analysis.initLinks(node);
                node.refs[15] = (GameObject) ChipsUtil.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 151:
                Analysis.initLinks(node);
                node.refs[15] = (GameObject) ChipsUtil.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 154:
                Analysis.initLinks(node);
                node.refs[15] = (GameObject) ChipsUtil.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 163:
                Analysis.initLinks(node);
                node.refs[15] = (GameObject) ChipsUtil.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 183:
                Analysis.initLinks(node);
                node.refs[15] = (GameObject) ChipsUtil.getStackValue(-1, (GameObject) node.refs[3]);
                node.refs[16] = ChipsUtil.getStackValue(4, (GameObject) node.refs[3]);
                return;
            case 192:
                Analysis.initLinks(node);
                node.refs[15] = (GameObject) ChipsUtil.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 198:
                node.refs[0] = ChipsUtil.getStackValue(0, (GameObject) ((GameObject) node.refs[1]).refs[0]);
                return;
            case 199:
                Analysis.initLinks(node);
                node.refs[15] = (GameObject) ChipsUtil.getStackValue(-1, (GameObject) node.refs[3]);
                node.refs[19] = ChipsUtil.getStackValue(10, (GameObject) node.refs[3]);
                node.refs[23] = ChipsUtil.getStackValue(11, (GameObject) node.refs[3]);
                node.refs[22] = ChipsUtil.getStackValue(8, (GameObject) node.refs[3]);
                // The new node in refs[21] is registered under tag 0x19 on refs[16]; releaseNode
                // unlinks that tag while refs[21] is set.
                node.refs[21] = new GameObject(0x01, 0x3c);
                Analysis.registerSequence((byte)0x19, (GameObject) node.refs[21], 0x41a, (GameObject) node.refs[16]);
                node.refs[20] = ChipsUtil.getStackValue(7, (GameObject) node.refs[3]);
                return;
            case 200:
                GameObject table = NodeOps.loadResource(1474605);
                GameObject entries = (GameObject) table.refs[0];
                // Mode 200 copies texts 33 to 40 of the loaded resource into refs[12], then
                // releases the resource.
                node.refs[12] = new ByteString[8];
                for (int i = 0; i < 8; i++) {
                    ((ByteString[]) node.refs[12])[i] = (ByteString) ChipsUtil.getStackValue(33 + i, entries);
                }
                Analysis.release(table);
                return;
            default:
                ChipsUtil.initTable(node);
                return;
        }
    }


    /**
     * Runs mode-specific handling for command, then always passes the command to
     * ChipsUtil.dispatchNotify, whatever the mode and even when no case matches.
     */
    public static void processCommand(byte command, GameObject obj) {
        switch (obj.mode) {
            case 67:
                Analysis.startSequenceAtSpeed(command, (byte) 1, (GameObject) obj.refs[0]);
                break;

            case 130: {
                // Mode 130 resets its totals when refs[2] has a non-zero kind, whatever the
                // command.
                if (((GameObject) obj.refs[2]).kind != 0) {
                    Analysis.resetTotals((GameObject) obj.refs[0]);
                }
                // Command 14 works from each player's byte buffer (refs[2]): bytes 0 to 4 concern
                // the five board entries, and bytes 5 and 6 the seat's parts in refs[4] and
                // refs[5].
                if (command == 14) {
                    GameObject table = getSecondaryChild((GameObject) obj.refs[1]);
                    GameObject players = (GameObject) ((GameObject) obj.refs[2]).refs[18];
                    Buffer readBuf = new Buffer();
                    GameObject firstPending = (GameObject) ((Vector) obj.refs[4]).elementAt(0);
                    GameObject obj1 = (GameObject) ((GameObject) obj.refs[1]).refs[21];
                    GameObject obj2 = (GameObject) ((GameObject) obj.refs[1]).refs[19];
                    GameObject obj3 = (GameObject) ((GameObject) obj.refs[1]).refs[17];
                    copyBuffer((Buffer) firstPending.refs[2], readBuf);
                    // An empty buffer on the first pending player closes the betting round, and
                    // the buffer is then read again.
                    if (readBuf.size == 0) {
                        ChipsUtil.closeBettingRound((GameObject) obj.refs[3]);
                        copyBuffer((Buffer) firstPending.refs[2], readBuf);
                    }
                    // Board positions whose byte is 0 are laid out through ChipsUtil.applyAt.
                    for (int i = 0; i < 5; i++) {
                        if (readBuf.data[i] == 0) {
                            ChipsUtil.applyAt(obj1, obj3, obj2, i, (GameObject) ((GameObject) obj.refs[1]).refs[22]);
                        }
                    }
                    for (int i = 0; i < ChipsUtil.getEntryCount(players); i++) {
                        GameObject adjacent = NodeOps.childAt((byte) i, players);
                        // Seats with status 0 or 2 are skipped. A seat that is not pending gets
                        // both parts laid out, and a pending seat only the parts whose byte is 0.
                        if (getStatus(adjacent) != 0 && getStatus(adjacent) != 2) {
                            boolean refill = false;
                            for (int v = 0; v < ((Vector) obj.refs[4]).size(); v++) {
                                if (adjacent == ((Vector) obj.refs[4]).elementAt(v)) {
                                    refill = true;
                                    break;
                                }
                            }
                            GameObject handler = ((GameObject[]) table.refs[5])[(byte) i];
                            copyBuffer((Buffer) adjacent.refs[2], readBuf);
                            if (readBuf.data[5] == 0 || !refill) {
                                forwardLayout(obj1, obj3, obj2, handler);
                            }
                            if (readBuf.data[6] == 0 || !refill) {
                                Analysis.linkCards(obj1, obj3, obj2, handler);
                            }
                        }
                    }
                    // For each pending player, a part with a non-zero byte gets popup 14.
                    for (int i = 0; i < ((Vector) obj.refs[4]).size(); i++) {
                        GameObject pendingPlayer = (GameObject) ((Vector) obj.refs[4]).elementAt(i);
                        byte seatIndexLocal = ChipsUtil.indexOfChild(pendingPlayer, players);
                        copyBuffer((Buffer) pendingPlayer.refs[2], readBuf);
                        GameObject seatObj = ((GameObject[]) table.refs[5])[seatIndexLocal];
                        boolean r1 = (readBuf.data[5] != 0);
                        boolean r2 = (readBuf.data[6] != 0);
                        GameObject outerObj = (GameObject) ((GameObject) getRootScene().refs[9]).refs[0];
                        if (r1) ChipsUtil.applyWithDefault((byte) 14, NodeOps.childAt(3, (GameObject) ((GameObject) seatObj.refs[4]).refs[10]), outerObj);
                        if (r2) ChipsUtil.applyWithDefault((byte) 14, NodeOps.childAt(3, (GameObject) ((GameObject) seatObj.refs[5]).refs[10]), outerObj);
                    }
                    GameObject boardNode = (GameObject) ((GameObject) obj.refs[1]).refs[22];

                    GameObject mainNode = (GameObject) ((GameObject) getRootScene().refs[9]).refs[0];
                    // readBuf still holds the last pending player's bytes from the loop above, so
                    // that player's board bytes equal to 1 choose which board popups are shown.
                    for (int i = 0; i < 5; i++) {
                        if (readBuf.data[i] == 1) {
                            GameObject card = ((GameObject[]) boardNode.refs[0])[i];
                            GameObject popup = NodeOps.childAt(3, (GameObject) card.refs[10]);
                            ChipsUtil.applyWithDefault((byte) 14, popup, mainNode);
                        }
                    }
                    NodeOps.sendEvent((byte) 14, (byte) 1, -73, (GameObject) obj.refs[0]);
                } else if (command == 24) {
                    NodeOps.setActiveCount(Analysis.countActive((GameObject) obj.refs[1]));
                }
                break;
            }

            case 165: {
                if (command == 20) {
                    GameObject table = (GameObject) ((GameObject) obj.refs[2]).refs[18];
                    GameObject seat = (GameObject) ((GameObject) obj.refs[3]).refs[3];
                    byte nextPlayerOffset = ChipsUtil.indexOfChild(seat, table);
                    int activeCount = 0;
                    int slotBase = 0;
                    // two passes around the table, the second filling the slots after the first five
                    for (int round = 0; round < 2; round++) {
                        byte nodeIdx;
                        do {
                            // The walk starts at the seat after refs[3].refs[3] and ends back on
                            // it, so each pass visits every seat once, that seat last.
                            GameObject nextPlayer = Analysis.findNext(seat, table);
                            seat = nextPlayer;
                            nodeIdx = ChipsUtil.indexOfChild(nextPlayer, table);
                            boolean inactive = (getStatus(nextPlayer) == 0);
                            if (!inactive) {
                                int visualIdx = nodeIdx;
                                // In game mode 0, seat 0 uses slot 2 and every other seat slot 4.
                                if (((GameObject) ((GameObject) getRootScene().refs[9]).refs[11]).ints[1] == 0) {
                                    if (nodeIdx == 0) {
                                        visualIdx = nodeIdx + 2;
                                    } else {
                                        visualIdx = 4;
                                    }
                                }
                                GameObject slot = ((GameObject[]) obj.refs[5])[visualIdx + slotBase];
                                // Each active seat's part starts 203 after the previous one and
                                // lasts 350.
                                Analysis.schedulePart(slot, activeCount * 203, 350, (GameObject) obj.refs[4]);
                                activeCount++;
                            }
                        } while (nodeIdx != nextPlayerOffset);
                        slotBase = 5;
                    }
                    ((GameObject[]) ((GameObject) obj.refs[0]).refs[0])[20].ints[1] = activeCount * 203 + 350 - 203;
                    Analysis.startSequenceAtSpeed((byte) 20, (byte) 1, (GameObject) obj.refs[0]);
                    // The sound chosen is 9 plus the seat count minus 2.
                    Analysis.playSound(9 + (ChipsUtil.getEntryCount((GameObject) ((GameObject) obj.refs[2]).refs[18]) - 2), false, (GameObject) ((GameObject) getRootScene().refs[9]).refs[14]);
                } else if (command == 13) {
                    GameObject stackNode = getSecondaryChild((GameObject) obj.refs[1]);
                    Analysis.bindNode(Globals.getRootScene(), stackNode);
                }
                break;
            }

            case 109: {
                if (command == 21) {
                    byte seatIndex = ChipsUtil.indexOfChild((GameObject) obj.refs[4], (GameObject) ((GameObject) obj.refs[2]).refs[18]);
                    GameObject stackNode = getSecondaryChild((GameObject) obj.refs[1]);
                    GameObject seat = (GameObject) stackNode.refs[7];
                    Analysis.schedulePart(((GameObject[]) stackNode.refs[3])[seatIndex], 0, 300, seat);
                    NodeOps.sendEvent((byte) 21, (byte) 1, 3, (GameObject) ((GameObject) getRootScene().refs[9]).refs[0]);
                }
                break;
            }

            case 184:
                if (command == 24) {
                    NodeOps.setActiveCount(Analysis.countActive((GameObject) obj.refs[1]));
                }
                break;

            case 190:
                switch (command) {
                    case 18:
                    case 19:
                        Analysis.startSequenceAtSpeed(command, (byte) 1, (GameObject) obj.refs[0]);
                }
                break;
        }

        ChipsUtil.dispatchNotify(command, obj);
    }

    /**
     * Equal when the zero-terminated lengths match and every byte before the terminator matches;
     * bytes after the terminator are ignored.
     */
    public static boolean sameBytes(ByteString str1, ByteString str2) {
        boolean result;
        int len1 = length(str2.bytes);
        if (length(str1.bytes) == len1) {
            byte[] b1 = str1.bytes;
            for (int i = 0; i < len1; i++) {
                if (str2.bytes[i] != b1[i]) return false;
            }
            return true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Reads dest's saved fields from src by dest's mode, and each layout must match the writer
     * field for field. Modes 22, 52, 102, 124, 155 and the default read only when src.kind is
     * non-zero, and otherwise consume nothing.
     */
    public static void deserialize(GameObject src, GameObject dest) {
        switch (dest.mode) {
            case 1:
                dest.kind = readByte(src);
                break;
            case 22:
                if (src.kind != 0) {
                    dest.ints[0] = readInt(src);
                    dest.ints[6] = readInt(src);
                    dest.ints[8] = readInt(src);
                    dest.ints[5] = readInt(src);
                    dest.ints[3] = readInt(src);
                    dest.ints[2] = readByte(src);
                    dest.ints[7] = readByte(src);
                    dest.ints[4] = readByte(src);
                    dest.ints[1] = readByte(src);
                    dest.ints[9] = readInt(src);
                    // Flags are stored as bytes, and only the value 1 counts as true.
                    dest.kind = (short) ((readByte(src) == 1) ? 1 : 0);
                    dest.count = (short) ((readByte(src) == 1) ? 1 : 0);
                    for (byte i = 0; i < 5; i = (byte) (i + 1)) {
                        boolean[] targetArr = (boolean[]) dest.refs[0];
                        targetArr[i] = readByte(src) == 1;
                    }
                }
                break;
            case 52:
                if (src.kind != 0) {
                    for (byte i = 0; i < 5; i = (byte) (i + 1)) {
                        boolean[] targetArr = (boolean[]) dest.refs[0];
                        targetArr[i] = readByte(src) == 1;
                    }
                }
                break;
            case 56:
                dest.phase = readByte(src);
                break;
            case 67:
                dest.kind = readByte(src);
                break;
            case 78:
                dest.kind = readByte(src);
                break;
            case 102:
                if (src.kind != 0) {
                    dest.ints[1] = readByte(src);
                    dest.ints[3] = readByte(src);
                    dest.ints[5] = readByte(src);
                    dest.ints[4] = readByte(src);
                    dest.ints[6] = readByte(src);
                    dest.ints[2] = readByte(src);
                    dest.ints[0] = readByte(src);
                    dest.ints[7] = readByte(src);
                }
                break;
            case 109:
                dest.index = readByte(src);
                dest.phase = (short) ((readByte(src) == 1) ? 1 : 0);
                dest.state = (short) ((readByte(src) == 1) ? 1 : 0);
                break;
            case 111:
                dest.extra = readByte(src);
                dest.kind = (short) ((readByte(src) == 1) ? 1 : 0);
                break;
            case 116:
                // Mode 116 reads a flag int, then copies its buffer length of raw bytes straight
                // from src's array at src's cursor and advances that cursor. count 0 marks the
                // buffer as unchanged, the flag writeByte sets when a byte changes.
                Analysis.clearFlag(0, dest);
                Analysis.setHoldsData((readInt(src) == 1), dest);
                byte[] bufferData = (byte[]) dest.refs[0];
                int bufferLength = NodeOps.getBufferLength(dest);
                System.arraycopy((byte[]) src.refs[0], src.ints[1], bufferData, 0, bufferLength);
                src.ints[1] += bufferLength;
                dest.count = 0;
                break;
            case 124:
                if (src.kind != 0) {
                    dest.kind = readByte(src);
                    dest.count = readByte(src);
                }
                break;
            case 126:
                dest.extra = (short) ((readByte(src) == 1) ? 1 : 0);
                dest.phase = readByte(src);
                dest.state = readByte(src);
                // Mode 126 reads three header bytes, then its parts recursively in a fixed order
                // that releaseNode and switchPanel follow too.
                deserialize(src, (GameObject) dest.refs[12]);
                deserialize(src, (GameObject) dest.refs[16]);
                deserialize(src, (GameObject) dest.refs[15]);
                deserialize(src, (GameObject) dest.refs[7]);
                deserialize(src, (GameObject) dest.refs[6]);
                deserialize(src, (GameObject) dest.refs[8]);
                deserialize(src, (GameObject) dest.refs[13]);
                deserialize(src, (GameObject) dest.refs[14]);
                deserialize(src, (GameObject) dest.refs[9]);
                deserialize(src, (GameObject) dest.refs[10]);
                deserialize(src, (GameObject) dest.refs[11]);
                deserialize(src, (GameObject) dest.refs[2]);
                break;
            case 130: {
                GameObject parent = (GameObject) ((GameObject) dest.refs[3]).refs[7];
                dest.phase = readByte(src);
                byte addedCount = readByte(src);
                // Mode 130 reads how many pending entries follow, each a seat index into the
                // parent, then skips padding up to the parent's entry count, the fixed-size scheme
                // writeState also uses.
                for (byte loopCount = 0; loopCount < addedCount; loopCount++) {
                    ((Vector) dest.refs[4]).addElement(NodeOps.childAt(readByte(src), parent));
                }
                // skip the unused entries of the fixed-size record
                int parentChildCount = ChipsUtil.getEntryCount(parent);
                for (; addedCount < parentChildCount; addedCount++) {
                    readByte(src);
                }
                break;
            }
            case 143:
                dest.kind = readByte(src);
                break;
            case 155:
                if (src.kind != 0) {
                    for (int i = 0; i < 16; i++) {
                        boolean[] targetArr = (boolean[]) dest.refs[0];
                        targetArr[i] = readByte(src) == 1;
                    }
                    for (int i = 0; i < 16; i++) {
                        boolean[] targetArr = (boolean[]) dest.refs[1];
                        targetArr[i] = readByte(src) == 1;
                    }
                    for (int i = 0; i < 24; i++) {
                        // Counters read as 0 or negative are stored as 0.
                        int read = readInt(src);
                        ((int[]) dest.refs[2])[i] = read <= 0 ? 0 : read;
                    }
                    for (int i = 0; i < 9; i++) {
                        int read = readInt(src);
                        ((int[]) dest.refs[4])[i] = read <= 0 ? 0 : read;
                    }
                    int value = readInt(src);
                    dest.ints[0] = value <= 0 ? 0 : value;
                }
                break;
            case 165:
                dest.kind = readByte(src);
                break;
            case 167:
                dest.extra = readByte(src);
                break;
            case 184: {
                GameObject parent = (GameObject) ((GameObject) dest.refs[3]).refs[7];
                dest.extra = readByte(src);
                dest.kind = (short) ((readByte(src) == 1) ? 1 : 0);
                // Mode 184 reads a seat index and stores that seat in refs[4].
                dest.refs[4] = NodeOps.childAt(readByte(src), parent);
                break;
            }
            case 190:
                dest.extra = readByte(src);
                break;
            default:
                // The default layout reads a settings record: a sound flag, several skipped shorts
                // and bytes, a vibration flag, two ints applied as the current state and the
                // chosen language, one skipped int and the count flag.
                if (src.kind != 0) {
                    boolean soundOn = readByte(src) == 1;
                    readShort(src);
                    readByte(src);
                    readByte(src);
                    readShort(src);
                    readShort(src);
                    boolean localFlag4 = readByte(src) == 1;
                    int targetIndex = readInt(src);
                    int targetState = readInt(src);
                    readInt(src);
                    dest.count = (short) ((readByte(src) == 1) ? 1 : 0);
                    NodeOps.setSoundOn(soundOn, (GameObject) ((GameObject) getRootScene().refs[9]).refs[14]);
                    ChipsUtil.setEnabled(localFlag4, ChipsUtil.getVibration());
                    Globals.setCurrentState((short) targetIndex);
                    ChipsUtil.setChosenLanguage((short) targetState, dest);
                }
                break;
        }
    }

    /**
     * Lays out a header of eight shorts, then size shorts, then a packed area of size × header1 ×
     * stride bytes rounded up to whole shorts. The header holds [0] size, [1] stride, [2] header1,
     * [3] header2, [4] 0, [5] 1, [6] 0 and [7] -1. packBlock reads [0] as the slot count, [1] as
     * values per slot and [2] as bytes per value. Size 4, header1 2 and stride 3 give 8 + 4 + 12 =
     * 24 shorts.
     */
    public static short[] allocShortTable(short size, byte header1, byte header2, byte stride) {
        short[] table = new short[8 + size + ((size * header1 * stride + 1) >> 1)];
        table[0] = size;
        table[2] = header1;
        table[3] = header2;
        table[4] = 0;
        table[1] = stride;
        table[5] = 1;
        table[6] = 0;
        table[7] = -1;
        return table;
    }

    /**
     * Runs a chain of phases 0 to 8 kept in phase. Each block runs only while phase holds its
     * number. A block that queues an action through NodeOps.queueAction ends the call; otherwise
     * it calls ChipsUtil.setIndex with the next number, and the next block runs in the same call
     * if phase then holds that number. The stats node in refs[17] supplies ints[4] (the stage
     * advanceStage sets), ints[5], ints[7] and ints[0].
     */
    public static void advanceState(GameObject gameObj) {
        boolean advance;
        if ((byte) gameObj.phase == 0) {
            advance = true;
            GameObject lookupNode = (GameObject) ((GameObject) getRootScene().refs[9]).refs[24];
            // Phase 0 shows hint 1 or hint 2 when NodeOps.showHint accepts it, queueing action 0
            // or 1.
            if (NodeOps.showHint((byte) 1, gameObj, 22, lookupNode)) {
                NodeOps.queueAction((byte) 0, gameObj);
                advance = false;
            } else if (NodeOps.showHint((byte) 2, gameObj, 22, lookupNode)) {
                NodeOps.queueAction((byte) 1, gameObj);
                advance = false;
            }
            if (advance) {
                ChipsUtil.setIndex((byte) 1, gameObj);
            }
        }

        if ((byte) gameObj.phase == 1) {
            advance = true;
            // Phase 1 queues an action by stage: 1 gives 5, 2 gives 4, 3 and 6 give 2, and 4 gives
            // 3 when ints[5] is positive. Stages 4 and 7 also refresh the state. Phase moves to 2
            // either way, and the call returns if an action was queued.
            switch (((GameObject) gameObj.refs[17]).ints[4]) {
                case 1:
                    NodeOps.queueAction((byte) 5, gameObj);
                    advance = false;
                    break;
                case 2:
                    NodeOps.queueAction((byte) 4, gameObj);
                    advance = false;
                    break;
                case 3:
                case 6:
                    NodeOps.queueAction((byte) 2, gameObj);
                    advance = false;
                    break;
                case 4:
                    if (((GameObject) gameObj.refs[17]).ints[5] > 0) {
                        NodeOps.queueAction((byte) 3, gameObj);
                        advance = false;
                    }
                    refreshState(gameObj);
                    break;
                case 7:
                    refreshState(gameObj);
                    break;
            }

            advance = !advance;
            ChipsUtil.setIndex((byte) 2, gameObj);
            if (advance) return;
        }

        if ((byte) gameObj.phase == 2) {
            ((GameObject) gameObj.refs[17]).ints[5] = 0;
            advance = true;
            // Phase 2 clears ints[5] and queues action 6 for stages 5, 6 and 7, returning after
            // moving to phase 3.
            switch (((GameObject) gameObj.refs[17]).ints[4]) {
                case 5:
                case 6:
                case 7:
                    NodeOps.queueAction((byte) 6, gameObj);
                    advance = false;
                    break;
                default:
                    break;
            }
            ChipsUtil.setIndex((byte) 3, gameObj);
            if (!advance) return;
        }

        if ((byte) gameObj.phase == 3) {
            advance = true;
            // Phase 3 clears the state of refs[13] and sets ints[8] to -1 when
            // ChipsUtil.isSizeMatch fails. Phase then stays at 3, and Analysis.setRound gets 0 for
            // refs[7] instead of moving on.
            if (!ChipsUtil.isSizeMatch(false, (GameObject) gameObj.refs[13])) {
                ChipsUtil.setState(false, (GameObject) gameObj.refs[13]);
                ((GameObject) gameObj.refs[17]).ints[8] = -1;
                advance = false;
            }

            if (advance) {
                ChipsUtil.setIndex((byte) 4, gameObj);
            } else {
                Analysis.setRound(0, (GameObject) gameObj.refs[7]);
            }
        }

        if ((byte) gameObj.phase == 4) {
            Analysis.setRound(5, (GameObject) gameObj.refs[7]);
            advance = true;
            GameObject flagsNode = (GameObject) ((GameObject) getRootScene().refs[9]).refs[22];
            boolean anyPending = false;
            // Phase 4 handles up to 16 pending flags in refs[22].refs[1], one per call. The first
            // pending flag is cleared, copied into refs[0] outside a quick game, and queues action
            // index + 12. Later flags stay pending for later calls.
            for (int i = 0; i < 16; i++) {
                if (((boolean[]) flagsNode.refs[1])[(byte) i]) {
                    anyPending = true;
                    break;
                }
            }
            if (anyPending) {
                for (int i = 0; i < 16; i++) {
                    boolean pending = ((boolean[]) flagsNode.refs[1])[(byte) i];
                    if (pending && !ChipsUtil.isQuickGame(flagsNode)) {
                        ((boolean[]) flagsNode.refs[0])[(byte) i] = true;
                    }
                    ((boolean[]) flagsNode.refs[1])[(byte) i] = false;
                    if (pending) {
                        NodeOps.queueAction((byte) (i + 12), gameObj);
                        advance = false;
                        break;
                    }
                }
            }
            if (advance) {
                ChipsUtil.setIndex((byte) 5, gameObj);
            }
        }

        if ((byte) gameObj.phase == 5) {
            advance = true;
            // Phase 5 checks levels 1 to 4. The first level not yet marked in refs[0] whose cap
            // ints[0] reaches is marked and queues action level + 7.
            for (int i = 1; i < 5; i++) {
                GameObject stats = (GameObject) gameObj.refs[17];
                boolean reached = false;
                if (!((boolean[]) stats.refs[0])[i] && stats.ints[0] >= NodeOps.lookupCap(i, 1)) {
                    ((boolean[]) stats.refs[0])[i] = true;
                    reached = true;
                }
                if (reached) {
                    NodeOps.queueAction((byte) (i + 7), gameObj);
                    advance = false;
                    break;
                }
            }
            if (advance) {
                ChipsUtil.setIndex((byte) 6, gameObj);
            }
        }

        if ((byte) gameObj.phase == 6) {
            advance = true;
            // Phase 6 shows hint 0 and queues action 28, unless ints[7] is 6.
            if (((GameObject) gameObj.refs[17]).ints[7] != 6 && NodeOps.showHint((byte) 0, gameObj, 22, (GameObject) ((GameObject) getRootScene().refs[9]).refs[24])) {
                NodeOps.queueAction((byte) 28, gameObj);
                advance = false;
            }
            if (advance) {
                ChipsUtil.setIndex((byte) 7, gameObj);
            }
        }

        if ((byte) gameObj.phase == 7) {
            advance = true;
            GameObject stats = (GameObject) gameObj.refs[17];
            GameObject settings = (GameObject) ((GameObject) getRootScene().refs[9]).refs[11];
            // Phase 7 queues 29 when ints[1] is not -1 and ints[0] reaches the cap for the active
            // count, and otherwise 30 when refs[17] has a non-zero kind. It moves to phase 8 and
            // returns only if something was queued.
            if (stats.ints[1] != -1 && stats.ints[0] >= NodeOps.lookupCap(ChipsUtil.getActiveCount(settings), 0)) {
                NodeOps.queueAction((byte) 29, gameObj);
                advance = false;
            } else if (((GameObject) gameObj.refs[17]).kind != 0) {
                NodeOps.queueAction((byte) 30, gameObj);
                advance = false;
            }
            ChipsUtil.setIndex((byte) 8, gameObj);
            if (!advance) return;
        }

        if ((byte) gameObj.phase == 8) {
            ((GameObject) gameObj.refs[17]).ints[4] = 0;
            // Phase 8 clears the stage and resets the fields of the registry's refs[10].
            NodeOps.resetFields((GameObject) ((GameObject) getRootScene().refs[9]).refs[10]);
        }
    }

    /**
     * Walk down to the mode-126 node and store value in its slot 6.
     */
    public static void setWidth(int value, GameObject object) {

        switch (object.mode) {
        default:
            setWidth(value, (GameObject) object.refs[2]);
            break;
        case 126:
            object.ints[6] = value;
            break;
        }
    }

    /**
     * Whether the controller node has pending items; mode-64 nodes
     * delegate to their first child.
     */
    private static boolean isSoundPaused(GameObject object) {

        switch (object.mode) {
        default:
            // The sound manager's count is the paused flag that setSoundPaused writes, whatever
            // node is passed.
            return getSoundManager().count != 0;
        case 64:
            return isSoundPaused((GameObject) object.refs[0]);
        }
    }

    /**
     * Compute line breaks for the text held by `label`.
     * With index 0 the text is a single line whose trailing blanks are trimmed;
     * otherwise the text is wrapped to the node's width and the line spans and
     * line widths are stored in refs[4] and refs[5].
     */
    public static void wrapLines(GameObject label) {
        if (label.index == 0) {
            label.shorts[1] = 1;
            ByteString text = (ByteString) label.refs[3];
            int length = label.ints[0];
            if (text != null && label.refs[2] != null) {
                if (label.cursor == 0) {
                    // drop trailing blanks (codes 32 and 29)
                    while (length > 0 && (text.bytes[length - 1] == 32 || text.bytes[length - 1] == 29)) {
                        --length;
                    }
                    label.ints[0] = length;
                }
                // The single line's width comes from measureText with the last-character flag set.
                short[] widths = new short[1];
                widths[0] = (short) measureText(text, 0, length, true, (GameObject) label.refs[2]);
                label.refs[5] = widths;
            } else if (text == null) {
                // With no text, the length is cleared. Text without a font keeps the widths it
                // already had.
                label.ints[0] = 0;
                return;
            }
            return;
        }

        short maxWidth = NodeOps.widthOf(label);
        GameObject font = (GameObject) label.refs[2];
        if (maxWidth != 0 && font != null) {
            // lines keeps three ints per line in refs[0]: the start, the end and the width.
            GameObject lines = new GameObject(192, 192, 171);
            ByteString text = (ByteString) label.refs[3];
            short lineCount = 1;
            // priority of the current break candidate; 4 means none yet, lower is better
            int breakLevel = 4;
            short breakPos = -1;
            int lineWidth = 0;
            int breakWidth = 0;
            boolean afterCr = false;
            // characters at the break that are not drawn
            short skip = 0;
            Analysis.addSegment(lines, 2);
            ChipsUtil.setEntryValue(lines, 0, 0);
            short pos = 0;
            byte first = text.bytes[0];
            byte next = first;
            int nextFlags = NodeOps.charFlags(first);
            if (first == 0) {
                Analysis.setSegmentEnd(lines, 0, 0);
                ChipsUtil.setEntryValue(lines, 1, 1);
                lineCount = 2;
            }
            while (next != 0) {
                byte current = next;
                int flags = nextFlags;
                byte following = text.bytes[pos + 1];
                next = following;
                nextFlags = NodeOps.charFlags(following);
                boolean fits = true;
                // fits tests the width with this character measured as the last on the line. An
                // exactly full line fits only if the next character has flag 8.
                int widthWithChar = lineWidth + Analysis.charWidth(current, lineWidth == 0, true, font);
                if (widthWithChar > maxWidth) {
                    fits = false;
                } else if (widthWithChar == maxWidth) {
                    fits = (nextFlags & 8) != 0;
                }
                // The running width adds the character as measured in mid-line.
                lineWidth += Analysis.charWidth(current, lineWidth == 0, false, font);
                boolean breakFound = false;
                // A CR directly before an LF only notes afterCr. If the following character has
                // flag 0x10, its break then skips two characters.
                if (current == 13 && following == 10) {
                    afterCr = true;
                } else {
                    // Break candidates by priority, lower being better: flag 0x10 is a forced
                    // break (level 0), flag 8 is level 1, a flag-4 character before a flag-2 one
                    // is level 2 (only while it fits), and flag 0x20 is level 3. A candidate is
                    // taken when the current one has the same or a worse level. A candidate right
                    // after a level-1 one adds to its skip, so a row of flag-8 characters is
                    // dropped together at the break.
                    if ((flags & 0x10) != 0) {
                        short breakSkip = (short) (1 + (afterCr ? 1 : 0));
                        if (breakLevel == 1 && breakPos == pos - breakSkip) {
                            skip += breakSkip;
                        } else {
                            skip = breakSkip;
                        }
                        breakLevel = 0;
                        breakFound = true;
                    } else if (breakLevel >= 1 && (flags & 8) != 0) {
                        // Code -83 is a candidate only when it fits, and it stays on the line with
                        // skip 0.
                        if (current != -83 || fits) {
                            int charSkip = 1;
                            if (current == -83) {
                                charSkip = 0;
                            }
                            if (breakLevel == 1 && breakPos == pos - 1) {
                                skip += charSkip;
                            } else {
                                skip = (short) charSkip;
                            }
                            breakLevel = 1;
                            breakFound = true;
                        }
                    } else if (breakLevel >= 3 && (flags & 0x20) != 0) {
                        breakLevel = 3;
                        skip = 1;
                        breakFound = true;
                    }

                    if (fits) {
                        if (breakLevel >= 2 && (flags & 4) != 0 && (nextFlags & 2) != 0) {
                            breakLevel = 2;
                            skip = 0;
                            breakFound = true;
                        }
                        // While it fits, the last character closes the text like a forced break,
                        // keeping any skip already found for it.
                        if (breakLevel != 0 && following == 0) {
                            breakLevel = 0;
                            if (!breakFound) {
                                skip = 0;
                            }
                            breakFound = true;
                        }
                    } else if (breakLevel == 4) {
                        breakPos = (short) (pos - 1);
                        breakWidth = lineWidth - Analysis.charWidth(current, lineWidth == 0, false, font);
                    }
                    if (breakFound) {
                        breakPos = pos;
                        breakWidth = lineWidth;
                    }
                    // At a break, the skipped characters are taken off the line end and its width.
                    // The last kept character is then measured again with the end flag, unless the
                    // line is empty.
                    if (breakLevel == 0 || !fits) {
                        pos = breakPos;
                        byte last = text.bytes[breakPos];
                        while (pos - skip < breakPos) {
                            breakWidth = breakWidth - Analysis.charWidth(last, breakWidth == 0, false, font);
                            breakPos--;
                            if (breakPos >= 0) {
                                last = text.bytes[breakPos];
                            }
                        }
                        if (breakPos > NodeOps.lineStart(lines, lineCount - 1)) {
                            int trimmed = breakWidth - Analysis.charWidth(last, breakWidth == 0, false, font);
                            breakWidth = trimmed + Analysis.charWidth(last, trimmed == 0, true, font);
                        }
                        Analysis.addSegment(lines, lineCount + 1);
                        ((int[]) lines.refs[0])[(lineCount - 1) * 3 + 2] = breakWidth;
                        Analysis.setSegmentEnd(lines, lineCount - 1, breakPos);
                        // The next line starts just after the break, and the scan resumes there
                        // with fresh state.
                        ChipsUtil.setEntryValue(lines, lineCount, pos + 1);
                        lineCount++;
                        next = text.bytes[pos + 1];
                        nextFlags = NodeOps.charFlags(next);
                        breakPos = -1;
                        lineWidth = 0;
                        afterCr = false;
                        breakLevel = 4;
                        skip = 0;
                    }
                }
                pos++;
            }

            // A closing entry at pos with end -1 serves as the sentinel after the last line.
            Analysis.addSegment(lines, lineCount + 1);
            ChipsUtil.setEntryValue(lines, lineCount, pos);
            Analysis.setSegmentEnd(lines, lineCount, -1);
            int lastLine = lineCount - 1;
            // each entry packs the line start (low 16 bits) and line end (high 16 bits)
            int[] lineSpans = new int[lastLine + 1];
            for (int line = 0; line <= lastLine; line++) {
                // The cast sign-extends the start, so the next step must mask the low half before
                // adding the end; the sentinel's end -1 ends up as 0xffff.
                lineSpans[line] = lineSpans[line] & ~0xffff | (short) NodeOps.lineStart(lines, line);
                lineSpans[line] = lineSpans[line] & 0xffff | ((int[]) lines.refs[0])[line * 3 + 1] << 16;
            }
            short[] lineWidths = new short[lastLine];
            for (int line = 0; line < lastLine; line++) {
                lineWidths[line] = (short) ((int[]) lines.refs[0])[line * 3 + 2];
            }
            label.refs[4] = lineSpans;
            label.refs[5] = lineWidths;
            label.shorts[2] = maxWidth;
            label.shorts[1] = (short) lastLine;
            // The height is the line count times the row height, less getTypeByte of the label.
            NodeOps.setSize(maxWidth, (short) (lastLine * Analysis.rowHeight(label) - getTypeByte(label)), label);
        }
    }

    /**
     * Return the text object held by object; mode-99 nodes delegate to refs[1].
     */
    public static ByteString getText(GameObject object) {
        switch (object.mode) {
        default:
            return (ByteString) object.refs[3];
        case 99:
            return getText((GameObject) object.refs[1]);
        }
    }

    /**
     * Shut down the panel currently held in slot 5 of `view` according to
     * its mode, then switch slot 5 to the panel chosen by `mode` and refresh it.
     */
    public static void switchPanel(byte mode, GameObject view) {
        GameObject panel = (GameObject) view.refs[5];

        // Shutting down the old panel: most modes leave with state -1. 109 dispatches 6 first and
        // clears extra afterwards, 184 discards marked cards first, and 190 only sets extra to -1.
        // 165 also clears its list and reapplies each seat's byte pair.
        switch (panel.mode) {
        default:
            break;
        case 1:
            enterState((byte) -1, panel);
            break;
        case 78:
            enterState((byte) -1, panel);
            break;

        case 67:
            enterState((byte) -1, panel);
            break;

        case 109:
            Analysis.dispatchTo((byte) 6, getSecondaryChild((GameObject) panel.refs[1]));
            enterState((byte) -1, panel);
            panel.extra = 0;
            break;

        case 184:
            discardMarked(getSecondaryChild((GameObject) panel.refs[1]));
            enterState((byte) -1, panel);
            break;

        case 130:
            enterState((byte) -1, panel);
            break;

        case 190:
            panel.extra = -1;
            break;

        case 143:
            enterState((byte) -1, panel);
            break;

        case 167:
            enterState((byte) -1, panel);
            break;

        case 165:
            enterState((byte) -1, panel);
            GameObject node = getSecondaryChild((GameObject) panel.refs[1]);
            int rows = ChipsUtil.getEntryCount((GameObject) panel.refs[2]);
            if (panel.refs[4] != null) {
                int size = ((Vector) ((GameObject) panel.refs[4]).refs[0]).size();
                for (int k = 0; k < size; k++) {
                    removeChild(NodeOps.childAt(k, (GameObject) panel.refs[4]), (GameObject) panel.refs[4]);
                }
            }
            for (int j = 0; j < rows; j++) {
                byte[] pair = (byte[]) NodeOps.childAt((byte) j,
                        (GameObject) ((GameObject) panel.refs[2]).refs[18]).refs[0];
                ChipsUtil.applyBytePair(pair[0], pair[1], ((GameObject[]) node.refs[5])[(byte) j]);
            }
            // When entry 15 of the root scene's list is active, every seat still in the hand is
            // reactivated; otherwise only the current seat is.
            if (ChipsUtil.isActive(((GameObject[]) ((GameObject) getRootScene().refs[9]).refs[4])[15])) {
                GameObject seats = (GameObject) ((GameObject) panel.refs[2]).refs[18];
                for (int l = 0; l < rows; l++) {
                    if (NodeOps.isInHand(NodeOps.childAt((byte) l, seats))) {
                        dispatchAction((byte) 0, false, ((GameObject[]) node.refs[5])[(byte) l]);
                    }
                }
            } else {
                byte seat = Analysis.getLocalSeat();
                dispatchAction((byte) 0, false, ((GameObject[]) node.refs[5])[seat]);
            }
            break;
        }
        // mode n picks refs 12, 16, 15, 7, 6, 8, 13, 14, 9, 10 and 11 for n from 0 to 10, the
        // order deserialize reads a mode-126 node's parts. Other values keep the current panel,
        // which is refreshed again.
        switch (mode) {
        case 0:
            view.refs[5] = view.refs[12];
            break;

        case 1:
            view.refs[5] = view.refs[16];
            break;

        case 2:
            view.refs[5] = view.refs[15];
            break;

        case 3:
            view.refs[5] = view.refs[7];
            break;

        case 4:
            view.refs[5] = view.refs[6];
            break;

        case 5:
            view.refs[5] = view.refs[8];
            break;

        case 6:
            view.refs[5] = view.refs[13];
            break;

        case 7:
            view.refs[5] = view.refs[14];
            break;

        case 8:
            view.refs[5] = view.refs[9];
            break;

        case 9:
            view.refs[5] = view.refs[10];
            break;

        case 10:
            view.refs[5] = view.refs[11];
            break;

        default:
            break;
        }

        NodeOps.refreshNode((GameObject) view.refs[5]);
    }

    /**
     * Return the node of the current seat; mode-200 nodes delegate to refs[7].
     */
    public static GameObject getLocalPlayer(GameObject seats) {
        switch (seats.mode) {
        default:
            return NodeOps.childAt(Analysis.getLocalSeat(), seats);
        case 200:
            return getLocalPlayer((GameObject) seats.refs[7]);
        }
    }

    /**
     * Release the references held by node according to its mode.
     */
    public static void releaseRefs(GameObject node) {
        // Mode 132 clears its text, frees slots 21 and 22 on the registry when they are held, and
        // releases each of its ints[0] children. The default branch releases the ints[2] children
        // in refs[0] and drops the rows of the matrix in refs[2].
        switch (node.mode) {
        case 164:
            node.refs[3] = null;
            break;

        case 180:
            ((Vector) node.refs[6]).removeAllElements();
            removeChild(node, (GameObject) getRootScene().refs[6]);
            break;

        case 202:
            if (node.refs[0] != null) {
                node.refs[0] = null;
            }
            if (node.refs[2] != null) {
                node.refs[2] = null;
            }
            if (node.refs[1] != null) {
                node.refs[1] = null;
            }
            break;

        case 132:
            if (node.refs[2] != null) {
                Analysis.setText(null, (GameObject) node.refs[2]);
                node.refs[2] = null;
            }
            node.refs[3] = null;
            if (node.refs[7] != null) {
                NodeOps.releaseSlot((byte) 21,
                        (GameObject) ((GameObject) getRootScene().refs[9]).refs[0]);
                node.refs[7] = null;
            }
            node.refs[4] = null;
            if (node.refs[8] != null) {
                NodeOps.releaseSlot((byte) 22,
                        (GameObject) ((GameObject) getRootScene().refs[9]).refs[0]);
                node.refs[8] = null;
            }
            for (int j = 0; j < node.ints[0]; j++) {
                if (((GameObject[]) node.refs[5])[j] != null) {
                    releaseRefs(((GameObject[]) node.refs[5])[j]);
                    ((GameObject[]) node.refs[5])[j] = null;
                }
            }
            node.refs[5] = null;
            break;

        case 142:
            node.refs[8] = null;
            node.refs[4] = null;
            node.refs[5] = null;
            break;

        case 8:
            Analysis.clearCache(node);
            break;

        case 156:
            node.refs[12] = null;
            Analysis.clearCache(node);
            break;

        case 32:
            if (node.refs[12] != null) {
                node.refs[12] = null;
            }
            ChipsUtil.release(node);
            if (node.refs[13] != null) {
                node.refs[13] = null;
            }
            if (node.refs[14] != null) {
                node.refs[14] = null;
            }
            node.refs[8] = null;
            node.refs[4] = null;
            node.refs[5] = null;
            break;

        case 70:
            node.refs[8] = null;
            node.refs[4] = null;
            node.refs[5] = null;
            break;

        default:
            for (int k = 0; k < node.ints[2]; k++) {
                if (((GameObject[]) node.refs[0])[k] != null) {
                    releaseRefs(((GameObject[]) node.refs[0])[k]);
                    ((GameObject[]) node.refs[0])[k] = null;
                }
                if (((int[][]) node.refs[2])[k] != null) {
                    ((int[][]) node.refs[2])[k] = null;
                }
            }
            node.refs[0] = null;
            node.refs[2] = null;
            node.refs[1] = null;
            break;
        }
    }

    /**
     * Replace slot 3 of object with a zeroed 9-element int buffer.
     */
    public static void allocateBuffer(GameObject object) {
        object.refs[3] = null;
        object.refs[3] = new int[9];
        for (int j = 0; j < 9; j++)
            ((int[]) object.refs[3])[j] = 0;

    }

    /**
     * Place a rectangle (x,y,w,h) into the pooled rectangle store for this node.
     * Attempts to find a slot where the rectangle can fit without exceeding
     * the tolerance budget; otherwise it picks the slot producing the smallest
     * union sizing. Also considers merging two existing slots if beneficial.
     */
    public static void placeRect(short x, short y, short width,
            short height, GameObject object) {

        if (width > 0 && height > 0) {
            boolean mergePair = false;
            short bestX = 0;
            short bestY = 0;
            short bestWidth = 0;
            short bestHeight = 0;
            int bestArea = 2000000;
            int bestSlot = 0;
            int otherSlot = 1;
            int area = width * height;
            // Store layout, as initFromArray builds it: up to three slots, with x in refs[3], y in
            // refs[4], width in refs[5], height in refs[2] and area in refs[0]. ints[3] is the
            // slot count and ints[2] the waste allowed.
            int[] areas = (int[]) object.refs[0];
            int count = object.ints[3];

            for (int slot = 0; slot < count; slot++) {
                short slotX = ((short[]) object.refs[3])[slot];
                short slotY = ((short[]) object.refs[4])[slot];
                short slotWidth = ((short[]) object.refs[5])[slot];
                short slotHeight = ((short[]) object.refs[2])[slot];
                short left = x;
                if (slotX < x) {
                    left = slotX;
                }
                short top = y;
                if (slotY < y) {
                    top = slotY;
                }
                short slotRight = (short) (slotX + slotWidth);
                short right = (short) (x + width);
                if (slotRight > right) {
                    right = slotRight;
                }
                short unionWidth = (short) (right - left);
                short slotBottom = (short) (slotY + slotHeight);
                short bottom = (short) (y + height);
                if (slotBottom > bottom) {
                    bottom = slotBottom;
                }
                short unionHeight = (short) (bottom - top);
                int unionArea = unionWidth * unionHeight;
                // The rectangle merges into this slot when the union wastes no more than ints[2]
                // beyond the two areas. A slot (0, 0, 10, 10) of area 100 and a new rectangle (5,
                // 5, 10, 10) give a 15 × 15 union of 225, so the waste is 25. The stored area
                // becomes the union's area.
                if (unionArea - (((int[]) object.refs[0])[slot] + area) <= object.ints[2]) {
                    ((short[]) object.refs[3])[slot] = left;
                    ((short[]) object.refs[4])[slot] = top;
                    ((short[]) object.refs[5])[slot] = unionWidth;
                    ((short[]) object.refs[2])[slot] = unionHeight;
                    areas[slot] = unionArea;
                    return;
                }
                if (unionArea < bestArea) {
                    bestArea = unionArea;
                    bestX = left;
                    bestY = top;
                    bestWidth = unionWidth;
                    bestHeight = unionHeight;
                    bestSlot = slot;
                }
            }

            // With fewer than three slots in use, the rectangle takes a new slot.
            if (count < 3) {
                ((short[]) object.refs[3])[count] = x;
                ((short[]) object.refs[4])[count] = y;
                ((short[]) object.refs[5])[count] = width;
                ((short[]) object.refs[2])[count] = height;
                areas[count] = width * height;
                object.ints[3] = object.ints[3] + 1;
                return;
            }
            // With all three slots full and none fitting, the best slot union is compared with
            // merging any two slots. If a pair is cheaper, that pair is merged into its first slot
            // and the new rectangle takes the second.
            for (int first = 0; first < 2; first++) {
                for (int second = first + 1; second < 3; second++) {
                    short firstX = ((short[]) object.refs[3])[first];
                    short firstY = ((short[]) object.refs[4])[first];
                    short firstWidth = ((short[]) object.refs[5])[first];
                    short firstHeight = ((short[]) object.refs[2])[first];
                    short secondX = ((short[]) object.refs[3])[second];
                    short secondY = ((short[]) object.refs[4])[second];
                    short secondWidth = ((short[]) object.refs[5])[second];
                    short secondHeight = ((short[]) object.refs[2])[second];
                    short left = secondX;
                    if (firstX < secondX) {
                        left = firstX;
                    }
                    short top = secondY;
                    if (firstY < secondY) {
                        top = firstY;
                    }
                    short firstRight = (short) (firstX + firstWidth);
                    short right = (short) (secondX + secondWidth);
                    if (firstRight > right) {
                        right = firstRight;
                    }
                    short unionWidth = (short) (right - left);
                    short firstBottom = (short) (firstY + firstHeight);
                    short bottom = (short) (secondY + secondHeight);
                    if (firstBottom > bottom) {
                        bottom = firstBottom;
                    }
                    short unionHeight = (short) (bottom - top);
                    int unionArea = unionWidth * unionHeight;
                    if (unionArea < bestArea) {
                        mergePair = true;
                        bestArea = unionArea;
                        bestX = left;
                        bestY = top;
                        bestWidth = unionWidth;
                        bestHeight = unionHeight;
                        bestSlot = first;
                        otherSlot = second;
                    }
                }
            }

            ((short[]) object.refs[3])[bestSlot] = bestX;
            ((short[]) object.refs[4])[bestSlot] = bestY;
            ((short[]) object.refs[5])[bestSlot] = bestWidth;
            ((short[]) object.refs[2])[bestSlot] = bestHeight;
            areas[bestSlot] = bestArea;

            if (mergePair) {
                ((short[]) object.refs[3])[otherSlot] = x;
                ((short[]) object.refs[4])[otherSlot] = y;
                ((short[]) object.refs[5])[otherSlot] = width;
                ((short[]) object.refs[2])[otherSlot] = height;
                areas[otherSlot] = width * height;
            }
            return;
        }
    }

    /**
     * Status byte of node: modes 164, 8 and 156 keep it in extra, others in phase.
     */
    public static byte getStatus(GameObject node) {
        switch (node.mode) {
        case 164:
        case 8:
        case 156:
            return (byte) node.extra;
        }
        return (byte) node.phase;
    }

    /**
     * Plays the sound held by {@code channel}.
     * Unless the sound is already prefetched, it is put into a free player slot or, failing that,
     * replaces the oldest sound (the oldest of the same type once 16 of that type are loaded).
     * A prefetched sound is then started; a failed start is retried up to 20 times.
     */
    public static void playSound(GameObject channel) {
        GameObject sound = (GameObject) channel.refs[0];
        // Loading work starts only when the Player is REALIZED and either exists already or can be
        // loaded now.
        if (ChipsUtil.getPlayerState(sound) == Player.REALIZED
                && (sound.refs[2] != null || NodeOps.tryLoad(sound))) {
            GameObject audio = getSoundManager();
            boolean allowFreeSlot = true;
            boolean done = false;

            // The loop repeats until a pass ends without an exception. A failure stops free slots
            // from being used, so the next pass must evict.
            while (!done) {
                acquireLock();

                prefetched: {
                    try {
                        if (((Player) sound.refs[2]).getState() != Player.PREFETCHED) {
                            GameObject pool = (GameObject) audio.refs[0];
                            String contentType = (String) sound.refs[1];
                            boolean useFreeSlot = allowFreeSlot;
                            int oldestStamp = Integer.MAX_VALUE;
                            int oldestSlot = -1;
                            boolean typeFull = false;
                            final GameObject[] players = (GameObject[]) pool.refs[0];
                            int oldestSameTypeStamp = Integer.MAX_VALUE;
                            int oldestSameTypeSlot = -1;
                            short sameTypeCount = 0;

                            // The nested acquireLock only raises the re-entry count, and each path
                            // below releases once for it.
                            acquireLock();
                            int slot;
                            search: {
                                for (int playerIdx = 0; playerIdx < cellSize; playerIdx++) {
                                    if (players[playerIdx] == null) {
                                        // empty slot found
                                        if (useFreeSlot && !typeFull) {
                                            ChipsUtil.releaseLock();
                                            slot = playerIdx;
                                            break search;
                                        }
                                    } else if (players[playerIdx].refs[1] == contentType) {
                                        sameTypeCount++;
                                    }
                                    // A content type counts as full once 16 loaded players share
                                    // its type string, compared by reference. Three types are
                                    // checked: MIDI, WAV and AMR.
                                    if (contentType.equals("audio/midi")) {
                                        if (sameTypeCount == 16) {
                                            typeFull = true;
                                        }
                                    } else if (contentType.equals("audio/x-wav")) {
                                        if (sameTypeCount == 16) {
                                            typeFull = true;
                                        }
                                    } else if (contentType.equals("audio/amr") && sameTypeCount == 16) {
                                        typeFull = true;
                                    }
                                    // oldest player with the same content type
                                    if (players[playerIdx] != null && players[playerIdx].refs[1] == contentType
                                            && ((int[]) pool.refs[1])[playerIdx] < oldestSameTypeStamp) {
                                        oldestSameTypeStamp = ((int[]) pool.refs[1])[playerIdx];
                                        oldestSameTypeSlot = playerIdx;
                                    }
                                    // oldest player of any content type
                                    if (((int[]) pool.refs[1])[playerIdx] < oldestStamp
                                            && !typeFull
                                            && players[playerIdx] != null) {
                                        oldestStamp = ((int[]) pool.refs[1])[playerIdx];
                                        oldestSlot = playerIdx;
                                    }
                                }

                                if (typeFull) {
                                    oldestSlot = oldestSameTypeSlot;
                                }
                                // The oldest player is evicted. If it is the sound of the current
                                // track (one track is checked), it is released and its slot reused
                                // directly; otherwise it is unloaded.
                                if (oldestSlot != -1) {
                                    GameObject evicted = players[oldestSlot];
                                    for (int trackIdx = 0; trackIdx < 1; trackIdx++) {
                                        if (((GameObject) ((GameObject[]) getSoundManager().refs[1])[trackIdx].refs[1]).refs[0] == evicted) {
                                            NodeOps.release(evicted);
                                            ChipsUtil.releaseLock();
                                            slot = oldestSlot;
                                            break search;
                                        }
                                    }
                                    Analysis.unload(evicted);
                                }
                                ChipsUtil.releaseLock();
                                slot = oldestSlot;
                            }

                            // With a slot found, the sound is prefetched outside the inner lock
                            // and entered in the pool with the next stamp from pool.ints[0], which
                            // orders players by age. With no slot, the pass ends without
                            // prefetching.
                            if (slot != -1) {
                                ((Player) sound.refs[2]).prefetch();
                                acquireLock();
                                ((GameObject[]) pool.refs[0])[slot] = sound;
                                int[] stamps = (int[]) pool.refs[1];
                                int stamp = pool.ints[0];
                                pool.ints[0] = stamp + 1;
                                stamps[slot] = stamp;
                                ChipsUtil.releaseLock();
                                break prefetched;
                            }
                        }
                        done = true;
                    } catch (Throwable e) {
                        allowFreeSlot = false;
                    }
                }

                ChipsUtil.releaseLock();
            }
        }

        acquireLock();
        try {
            if (ChipsUtil.getPlayerState(sound) == Player.PREFETCHED && channel.kind == 0
                    && !isSoundPaused(getSoundManager())) {
                ChipsUtil.setVolume(channel);
                if (channel.extra != 0) {
                    channel.extra = 0;
                }
                ((Player) sound.refs[2]).start();
            }
        } catch (Throwable e) {
            if (channel.ints[0] < 20) {
                channel.ints[0] = channel.ints[0] + 1;
                playSound(channel);
            }
        }
        ChipsUtil.releaseLock();
    }

    /**
     * Returns the child at slot 13 for objects of type 32, else the child at slot 8.
     */
    public static GameObject selectChild(GameObject obj) {
        if (obj.mode != 32) {
            return (GameObject) obj.refs[8];
        }
        return (GameObject) obj.refs[13];
    }

    /**
     * Rebuilds every entry of {@code entries} that is marked as changed and clears the marks.
     */
    public static void rebuildSlots(GameObject hand, GameObject entries) {
        int length = countEntries(entries);
        for (int entryIdx = 0; entryIdx < length; entryIdx++) {
            GameObject entry = ((GameObject[]) entries.refs[5])[entryIdx];
            if (entry.shorts[6] != 0) {
                NodeOps.addChild((GameObject) ChipsUtil.getStackValue(0, (GameObject) ((GameObject) entry.refs[11]).refs[0]),
                        NodeOps.childAt(0, NodeOps.childAt(3, (GameObject) entry.refs[14])));

                GameObject nameResource = NodeOps.loadResource(-2144370604);
                GameObject stack = (GameObject) nameResource.refs[0];
                ByteString value = (ByteString) ChipsUtil.getStackValue(28 + Analysis.characterId(NodeOps.childAt((byte) entry.shorts[4], (GameObject) hand.refs[18])), stack);
                NodeOps.formatInto(value, NodeOps.childAt((byte) entry.shorts[4], (GameObject) hand.refs[18]));
                GameObject label = NodeOps.childAt(10, (GameObject) entry.refs[14]);
                setLabelText(new ByteString(value), label);

                GameObject seat = NodeOps.childAt((byte) entry.shorts[4], (GameObject) hand.refs[18]);
                ChipsUtil.showValue(seat.ints[2], entry);
                boolean actionable = ChipsUtil.isActionable(seat);
                GameObject styleResource = NodeOps.loadResource(1474605);
                GameObject stack1 = (GameObject) styleResource.refs[0];
                GameObject child0 = NodeOps.childAt(0, (GameObject) entry.refs[14]);
                GameObject child1 = NodeOps.childAt(1, (GameObject) entry.refs[14]);
                GameObject child2 = NodeOps.childAt(2, (GameObject) entry.refs[14]);
                NodeOps.applyStyle((GameObject) ChipsUtil.getStackValue(actionable ? 169 : 166, stack1), child0);
                NodeOps.applyStyle((GameObject) ChipsUtil.getStackValue(actionable ? 170 : 167, stack1), child1);
                NodeOps.applyStyle((GameObject) ChipsUtil.getStackValue(actionable ? 171 : 168, stack1), child2);
                ChipsUtil.setState(actionable, NodeOps.childAt(9, (GameObject) entry.refs[14]));
                Analysis.release(styleResource);
                entry.shorts[6] = 0;
                Analysis.release(nameResource);
            }
        }
        entries.count = 0;
    }

    /**
     * Loads the text and value shown by {@code obj}'s label, which depend on the object's type.
     */
    public static void refreshLabel(GameObject obj) {
        if (obj.mode != 28) {
            GameObject target = (GameObject) obj.refs[5];

            ByteString text;
            if (obj.mode != 46) {
                text = getTitle(obj);
            } else {
                GameObject owner = (GameObject) ((GameObject) getRootScene().refs[9]).refs[2];
                if (Analysis.isCasinoUnlocked(obj.ints[1], owner)) {
                    text = getTitle(obj);
                } else {
                    GameObject resource = NodeOps.loadResource(-2144206763);
                    text = (ByteString) ChipsUtil.getStackValue(1, (GameObject) resource.refs[0]);
                    Analysis.release(resource);
                }
            }

            int value;
            switch (obj.mode) {
                case 46:
                    GameObject player = (GameObject) ((GameObject) getRootScene().refs[9]).refs[2];
                    value = Analysis.isCasinoUnlocked(obj.ints[1], player)
                            ? (Integer) ChipsUtil.getStackValue(2, (GameObject) ((GameObject) obj.refs[2]).refs[0])
                            : 24;
                    break;
                case 88:
                case 95:
                    value = obj.ints[1];
                    break;
                case 147:
                    value = (byte) obj.extra == 7 ? -68 : 22;
                    break;
                case 21:
                    value = obj.ints[1];
                    break;
                default:
                    value = (Integer) ChipsUtil.getStackValue(2, (GameObject) ((GameObject) obj.refs[2]).refs[0]);
                    break;
            }
            setLabelText(text, target);
            NodeOps.setCommand(value, target);
            return;
        }
        int modeCode = getModeCode((GameObject) obj.refs[28]);
        if (modeCode == 0) {
            NodeOps.setCommand(0, (GameObject) obj.refs[7]);
        } else {
            NodeOps.setCommand(25, (GameObject) obj.refs[7]);
        }
        setTextFor(modeCode, 26, obj);
    }

    /**
     * Creates the two text children (slots 5 and 6) of {@code row}, showing {@code caption}
     * and {@code valueText} at the given size.
     */
    public static void createLabels(ByteString caption, ByteString valueText, short width, short height, boolean useOwnTemplates, GameObject row) {
        GameObject resource = NodeOps.loadResource(3047517);
        GameObject stack = (GameObject) resource.refs[0];
        GameObject secondTemplate = (GameObject) ChipsUtil.getStackValue(3, stack);
        GameObject firstTemplate = (GameObject) ChipsUtil.getStackValue(1, stack);
        GameObject firstStyle = (GameObject) ChipsUtil.getStackValue(0, (GameObject) ((GameObject) row.refs[4]).refs[0]);
        row.refs[5] = new GameObject(118);
        ChipsUtil.setVisible(false, (GameObject) row.refs[5]);
        if (useOwnTemplates) {
            NodeOps.setTemplate((GameObject) firstStyle.refs[2], (GameObject) row.refs[5]);
        } else {
            NodeOps.setTemplate(firstTemplate, (GameObject) row.refs[5]);
        }
        NodeOps.setSize(width, height, (GameObject) row.refs[5]);
        setVariant((byte) firstStyle.timer, (GameObject) row.refs[5]);
        setLabelText(new ByteString(caption), (GameObject) row.refs[5]);
        NodeOps.addChild(row, (GameObject) row.refs[5]);

        GameObject secondStyle = (GameObject) ChipsUtil.getStackValue(1, (GameObject) ((GameObject) row.refs[4]).refs[0]);
        row.refs[6] = new GameObject(118);
        ChipsUtil.setVisible(false, (GameObject) row.refs[6]);
        if (useOwnTemplates) {
            NodeOps.setTemplate((GameObject) secondStyle.refs[2], (GameObject) row.refs[6]);
        } else {
            NodeOps.setTemplate(secondTemplate, (GameObject) row.refs[6]);
        }
        NodeOps.setSize(width, height, (GameObject) row.refs[6]);
        setVariant((byte) secondStyle.timer, (GameObject) row.refs[6]);
        setLabelText(new ByteString(valueText), (GameObject) row.refs[6]);
        NodeOps.addChild(row, (GameObject) row.refs[6]);

        NodeOps.setSize(width, height, row);
        Analysis.release(resource);
    }

    public static GameObject getSceneNode() {
        return (GameObject) ((GameObject) getRootScene().refs[9]).refs[16];
    }

    public static void playTrack(int id, boolean loop, GameObject soundManager) {
        Analysis.setFlag(id, loop, soundManager);
    }

    /**
     * Records the winnings of the finished hand in the statistics of {@code stats}.
     */
    public static void updateStats(GameObject stats) {
        GameObject human = getLocalPlayer((GameObject) ChipsUtil.getOwner((GameObject) ((GameObject) getRootScene().refs[9]).refs[8]).refs[18]);
        if (human.ints[5] > 0) {
            int winnings = human.ints[5];
            if ((byte) NodeOps.gameState().extra == 10) {
                addScore((byte) 8, 1, stats);
                boolean single = ((GameObject) ((GameObject) getRootScene().refs[9]).refs[11]).ints[1] == 0;
                if (!single) {
                    GameObject seats = (GameObject) ChipsUtil.getOwner((GameObject) ((GameObject) getRootScene().refs[9]).refs[8]).refs[18];
                    int activeCount = 0;
                    for (short i = 0; i < 4; i++) {
                        GameObject p = NodeOps.childAt((byte) i, seats);
                        if (p.kind != 0 && getStatus(p) == 0) {
                            activeCount++;
                        }
                    }
                    if (activeCount >= 2) {
                        NodeOps.unlockAchievement((byte) 10, stats);
                    }
                }
            } else if (winnings >= 10000) {
                NodeOps.unlockAchievement((byte) 12, stats);
            }
            addScore((byte) 7, 1, stats);
            addBonus((byte) 13, 1, stats);
            addBonus((byte) 23, winnings, stats);
            if (getStatPercent((byte) 15, stats) < winnings) {
                NodeOps.setStat((byte) 15, winnings, stats);
            }
            if (!ChipsUtil.isQuickGame(stats)) {
                NodeOps.setStat((byte) 14, getStatPercent((byte) 23, stats) / getStatPercent((byte) 13, stats), stats);
            }
            if (winnings >= 5000 && winnings == human.ints[2]) {
                NodeOps.unlockAchievement((byte) 9, stats);
            }
        }
    }

    /**
     * Counts the children of {@code seats} whose status equals {@code status}.
     */
    public static int countWithStatus(byte status, GameObject seats) {
        int count = 0;
        for (int i = 0; i < seats.ints[2]; i++) {
            if (getStatus(((GameObject[]) seats.refs[0])[i]) == status) {
                count++;
            }
        }
        return count;
    }

    /**
     * Writes the state of {@code round} to {@code out}; read back by {@link #readState}.
     */
    public static void writeState(GameObject out, GameObject round) {
        ChipsUtil.writeBoolean(round.count != 0, out);
        NodeOps.writeInt(round.ints[0], out);
        writeByte(ChipsUtil.indexOfChild((GameObject) round.refs[0], (GameObject) round.refs[7]), out);
        writeByte(ChipsUtil.indexOfChild((GameObject) round.refs[4], (GameObject) round.refs[7]), out);
        writeByte(ChipsUtil.indexOfChild((GameObject) round.refs[2], (GameObject) round.refs[7]), out);
        writeByte(ChipsUtil.indexOfChild((GameObject) round.refs[1], (GameObject) round.refs[7]), out);
        writeByte(ChipsUtil.indexOfChild((GameObject) round.refs[3], (GameObject) round.refs[7]), out);
        NodeOps.writeInt(round.ints[1], out);
        NodeOps.writeInt(round.ints[2], out);
        NodeOps.writeInt(round.ints[3], out);

        int size = ((Vector) round.refs[8]).size();
        writeByte((byte) size, out);
        for (int i = 0; i < size; i++) {
            writeByte(ChipsUtil.indexOfChild((GameObject) ((Vector) round.refs[8]).elementAt(i), (GameObject) round.refs[7]), out);
        }

        int maxPlayers = ChipsUtil.getEntryCount((GameObject) round.refs[7]);
        // pad the list up to the slot count
        for (; size < maxPlayers; size++) {
            writeByte((byte) 0, out);
        }

        for (int i = 0; i < maxPlayers; i++) {
            writeByte(ChipsUtil.indexOfChild(((GameObject[]) round.refs[6])[i], (GameObject) round.refs[7]), out);
        }
        writeByte(ChipsUtil.indexOfChild((GameObject) round.refs[5], (GameObject) round.refs[7]), out);
    }

    /**
     * Reads the data of {@code node} from {@code source}; the layout depends on the node's type.
     */
    private static void readNode(GameObject source, GameObject node) {
        short mode = node.mode;
        if (mode != 200) {
            if (mode != 164) {
                if (mode != 196) {
                    if (mode != 8) {
                        if (mode != 156) {
                            if (mode != 127) {
                                readBoardState(source, node);
                                node.ints[4] = readByte(source);
                                for (int in = 0; in < 5; in++) {
                                    ((byte[]) node.refs[3])[in] = readByte(source);
                                }
                                for (int in = 0; in < 5; in++) {
                                    ((byte[]) node.refs[4])[in] = readByte(source);
                                }
                                node.count = readByte(source);
                                return;
                            }
                            readState(source, node);
                            return;
                        }
                        ((ByteRange) node.refs[12]).kind = readByte(source);
                        ((ByteRange) node.refs[12]).amount = readInt(source);
                        NodeOps.readFields(source, node);
                        NodeOps.refresh(node);
                        return;
                    }
                    NodeOps.readFields(source, node);
                    NodeOps.refresh(node);
                    return;
                }
                readBoardState(source, node);
                return;
            }
            NodeOps.readFields(source, node);
            return;
        }
        readNode(source, (GameObject) node.refs[7]);
        GameObject[] entries = (GameObject[]) node.refs[9];
        GameObject pool = (GameObject) node.refs[7];
        for (int i = 0; i < 10; i++) {
            entries[i] = new GameObject(source, 105);
            if (Analysis.characterId(entries[i]) <= -1) {
                entries[i] = null;
            } else {
                byte slotIdx = (byte) entries[i].ints[2];
                if (-1 != slotIdx) {
                    GameObject slot = NodeOps.childAt(slotIdx, pool);
                    slot.refs[7] = entries[i];
                    NodeOps.refresh(slot);
                }
            }
        }
        readState(source, node);
        GameObject amountNode = (GameObject) node.refs[13];
        Analysis.setAmount(readInt(source), amountNode);
        int kind;
        if (readByte(source) != 0) {
            kind = 1;
        } else {
            kind = 0;
        }
        node.kind = (short) kind;
        node.extra = readByte(source);
        node.refs[11] = NodeOps.childAt(readByte(source), pool);
        node.refs[10] = NodeOps.childAt(readByte(source), pool);
    }

    /**
     * Builds a string from {@code length} bytes of {@code text} starting at {@code off},
     * one character per byte.
     */
    public static String bytesToString(ByteString text, int off, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (text.bytes[off++] & 0xFF);
        }
        return new String(chars);
    }

    /**
     * Takes the next queued item into slot 4 when that slot is free.
     */
    public static void advanceQueue(int mode, int elapsed, GameObject screen) {
        if (screen.refs[4] == null && Analysis.hasQueued(screen)) {
            GameObject queue = (GameObject) screen.refs[5];
            GameObject head = ((GameObject[]) queue.refs[0])[0];
            // shift the remaining items to the front
            for (int i = 0; i < queue.ints[0] - 1; i++) {
                ((GameObject[]) queue.refs[0])[i] = ((GameObject[]) queue.refs[0])[i + 1];
            }
            queue.ints[0] = queue.ints[0] - 1;
            ((GameObject[]) queue.refs[0])[queue.ints[0]] = null;

            screen.refs[4] = head;

            if (screen.mode != 16) {
                screen.ints[3] = ((GameObject) ((GameObject) screen.refs[7]).refs[0]).shorts[5];
                screen.ints[0] = ((GameObject) ((GameObject) screen.refs[6]).refs[0]).shorts[5];

                ByteString highText = (ByteString) screen.refs[9];
                Analysis.copy(getText(NodeOps.childAt(0, (GameObject) ((GameObject) screen.refs[7]).refs[0])), highText);

                ByteString lowText = (ByteString) screen.refs[8];
                Analysis.copy(getText(NodeOps.childAt(0, (GameObject) ((GameObject) screen.refs[6]).refs[0])), lowText);

                screen.count = NodeOps.getTypeCode((GameObject) screen.refs[4]);
                ChipsUtil.loadResources((GameObject) screen.refs[4]);
            }
        }
    }

    public static boolean isActiveMode(GameObject obj) {
        if (obj.ints[4] != 2 && obj.ints[4] != 3) {
            return false;
        }
        return true;
    }

    public static void deactivateAll(GameObject list) {
        for (int i = 0; i < list.ints[0]; i++) {
            ChipsUtil.setVisible(false, ((GameObject[]) list.refs[0])[i]);
        }
    }

    /**
     * Copies the property selected by {@code property} from {@code gameObject} to {@code other}
     * when {@code toOther} is set, else from {@code other} back to {@code gameObject}.
     */
    public static void syncProperty(int property, boolean toOther, GameObject gameObject, GameObject other) {
        if (toOther) {
            short width = 0;
            short height = 0;
            if (property == 1 || property == 2 || property == 3) {
                int[] values = (int[]) gameObject.refs[1];
                if ((byte) gameObject.count != 0) {
                    width = (short) (values[0] + values[4]);
                } else {
                    width = (short) values[0];
                }
                int[] values1 = (int[]) gameObject.refs[1];
                if ((byte) gameObject.count != 0) {
                    height = (short) (values1[1] + values1[5]);
                } else {
                    height = (short) values1[1];
                }
            }
            switch (property) {
                case 1:
                    setPosition(width, height, other);
                    return;
                case 2:
                    NodeOps.setSize(width, height, other);
                    return;
                case 3:
                    // keep the centre of other
                    NodeOps.setBounds(
                            (short) (NodeOps.xOf(other) + (NodeOps.widthOf(other) >> 1) - (width >> 1)),
                            (short) (NodeOps.yOf(other) + (getHeight(other) >> 1) - (height >> 1)),
                            width, height, other);
                    return;
                case 4: {
                    short[] scaled = getBounds(gameObject);
                    NodeOps.setBounds(scaled[0], scaled[1], scaled[2], scaled[3], other);
                    return;
                }
                case 5: {
                    boolean state = (Analysis.getFlags(gameObject) & 1) != 0;
                    ChipsUtil.setState(state, other);
                    return;
                }
                default:
                    return;
            }
        }
        switch (property) {
            case 1:
                storePair(other.extra, other.phase, gameObject);
                return;
            case 2:
            case 3:
                storePair(other.state, other.kind, gameObject);
                return;
            case 4:
                NodeOps.storeBounds(other.extra, other.phase, other.state, other.kind, gameObject);
                return;
            case 5: {
                boolean selected = Analysis.isChecked(other);
                int[] values = (int[]) gameObject.refs[1];
                values[4] = selected ? 1 : 0;
                return;
            }
            default:
                return;
        }
    }

    /**
     * Reads the state written by {@link #writeState} into {@code round}.
     */
    private static void readState(GameObject source, GameObject round) {
        int active;
        if (readByte(source) == 1) {
            active = 1;
        } else {
            active = 0;
        }
        round.count = (short) active;
        round.ints[0] = readInt(source);

        GameObject pool = (GameObject) round.refs[7];
        round.refs[0] = NodeOps.childAt(readByte(source), pool);
        round.refs[4] = NodeOps.childAt(readByte(source), pool);
        round.refs[2] = NodeOps.childAt(readByte(source), pool);
        round.refs[1] = NodeOps.childAt(readByte(source), pool);
        round.refs[3] = NodeOps.childAt(readByte(source), pool);

        round.ints[1] = readInt(source);
        round.ints[2] = readInt(source);
        round.ints[3] = readInt(source);

        int listSize = readByte(source);
        ((Vector) round.refs[8]).removeAllElements();
        for (int i = 0; i < listSize; i++) {
            ((Vector) round.refs[8]).addElement(NodeOps.childAt(readByte(source), pool));
        }

        int max = ChipsUtil.getEntryCount(pool);
        // skip the padding written after the list
        for (; listSize < max; listSize++) {
            readByte(source);
        }

        for (int i = 0; i < max; i++) {
            ((GameObject[]) round.refs[6])[i] = NodeOps.childAt(readByte(source), pool);
        }

        round.refs[5] = NodeOps.childAt(readByte(source), pool);
    }

    public static int sumRow(int row, GameObject obj) {
        int sum = 0;
        for (int col = 0; col < obj.ints[2]; col++) {
            sum += ((int[][]) obj.refs[2])[row][col];
        }
        return sum;
    }

    public static void computePots(GameObject obj) {
        int n = countWithStatus((byte) 4, obj);
        ChipsUtil.clearGrid(obj);
        for (int col = 0; col < obj.ints[2]; col++) {
            ((int[][]) obj.refs[2])[0][col] = ((int[]) obj.refs[1])[col];
        }
        if (n == 0) {
            obj.ints[3] = 1;
            return;
        }

        int[] levels = new int[obj.ints[2]];
        int k = 0;
        for (byte seat = 0; seat < obj.ints[2]; seat++) {
            if (getStatus(NodeOps.childAt(seat, obj)) == 4) {
                levels[k] = ((int[]) obj.refs[1])[seat];
                k++;
            }
        }
        ChipsUtil.sortDescending(levels, n);

        int uniq = 0;
        for (int j = 0; j < n; j++) {
            if (j == 0 || levels[uniq - 1] != levels[j]) {
                levels[uniq] = levels[j];
                uniq++;
            }
        }
        int levelCount = uniq;
        ChipsUtil.sortDescending(levels, uniq);

        int[] sorted = new int[obj.ints[2]];
        for (int m = 0; m < obj.ints[2]; m++) {
            sorted[m] = ((int[]) obj.refs[1])[m];
        }
        ChipsUtil.sortDescending(sorted, obj.ints[2]);

        obj.ints[3] = levelCount;
        if (sorted[0] > levels[0]) {
            obj.ints[3] = obj.ints[3] + 1;
        }
        for (int m = 0; m < obj.ints[3] - 1; m++) {
            int amount = levels[levelCount - m - 1];
            if (m != 0) {
                amount -= levels[levelCount - m];
            }
            int row = m;
            for (int col = 0; col < obj.ints[2]; col++) {
                if (((int[][]) obj.refs[2])[row][col] - amount > 0) {
                    ((int[][]) obj.refs[2])[row + 1][col] = ((int[][]) obj.refs[2])[row][col] - amount;
                    ((int[][]) obj.refs[2])[row][col] = amount;
                }
            }
        }
    }

    public static void clearLog(GameObject obj) {
        obj.refs[6] = null;
        obj.refs[8] = new Vector(0, 32);
    }

    public static int startingStack(GameObject obj) {
        // Mode 200 carries no settings of its own and defers to the object in refs[13].
        // smallBlind does the same.
        if (obj.mode != 200) {
            int result;
            if (((GameObject) obj.refs[0]).ints[1] == 2) {
                int stage = getOffsetX((GameObject) obj.refs[0]);
                int amount;
                if (stage == 1) {
                    amount = 1000;
                } else {
                    int high = 5000;
                    int low = 1000;
                    if (stage == 3) {
                        high = 10000;
                        low = 2000;
                    }
                    if (obj.ints[3] == 2) {
                        amount = high - obj.ints[0];
                        obj.ints[0] = 0;
                        obj.ints[3] = 0;
                    } else {
                        amount = low
                                + NodeOps.clamp(0, (high - obj.ints[0] - (3 - obj.ints[3]) * low) / 500)
                                * 500;
                        obj.ints[0] = obj.ints[0] + amount;
                        obj.ints[3] = obj.ints[3] + 1;
                    }
                }
                result = amount;
            } else if (ChipsUtil.isQuickGame((GameObject) obj.refs[0])) {
                result = 1000;
            } else if (((GameObject) obj.refs[0]).ints[1] == 0) {
                result = NodeOps.rate(ChipsUtil.getActiveCount((GameObject) obj.refs[0]), 0);
            } else if (((GameObject) obj.refs[0]).ints[1] == 3) {
                result = 1000;
            } else {
                result = NodeOps.rate(ChipsUtil.getActiveCount((GameObject) obj.refs[0]), 1);
            }
            return result;
        }
        return startingStack((GameObject) obj.refs[13]);
    }

    public static void setLayoutText(int index, ByteString text, GameObject screen) {
        setLabelText(text, (GameObject) ChipsUtil.getStackValue(index, (GameObject) screen.refs[8]));
    }

    public static void updateScroll(GameObject list) {
        if (list.ints[1] > 0) {
            GameObject active = ChipsUtil.findActiveItem(list);
            GameObject lastItem = Analysis.lastItem(list);
            GameObject pane = (GameObject) list.refs[7];
            int overflows;
            // shorts[1] picks the axis. overflows is 1 when the child's extent, adjusted by the
            // active item's, exceeds the pane's, and the short casts wrap at 16 bits.
            if (list.shorts[1] != 0) {
                short y = NodeOps.absoluteY(lastItem);
                if ((short) (getHeight(lastItem) + y - NodeOps.absoluteY(active)) > getHeight(pane)) {
                    overflows = 1;
                } else {
                    overflows = 0;
                }
            } else {
                short x = ChipsUtil.absoluteX(lastItem);
                if ((short) (NodeOps.widthOf(lastItem) + x - ChipsUtil.absoluteX(active)) > NodeOps.widthOf(pane)) {
                    overflows = 1;
                } else {
                    overflows = 0;
                }
            }

            short scrollX = pane.timer;
            short scrollY = pane.shorts[0];
            // The offset formula is used only when shorts[2] is set and nothing overflows.
            // Otherwise the pane aligns with the active item's edge.
            if (list.shorts[2] != 0 && overflows == 0) {
                if (list.shorts[1] != 0) {
                    scrollY = (short) (-(getHeight(pane) + NodeOps.yOf(active)
                            - (short) (lastItem.phase + lastItem.kind - 1)) / 2);
                } else {
                    scrollX = (short) (-(NodeOps.widthOf(pane) + NodeOps.xOf(active)
                            - (short) (lastItem.extra + lastItem.state - 1)) / 2);
                }
            } else {
                if (list.shorts[1] != 0) {
                    scrollY = NodeOps.yOf(active);
                } else {
                    scrollX = NodeOps.xOf(active);
                }
            }
            ChipsUtil.setScrollOffset(scrollX, scrollY, pane);
        }
        ChipsUtil.updateScrollArrows(list);
        Analysis.finishLayout(list);
    }

    public static boolean isActive2(GameObject obj) {
        if ((byte) obj.index != 12
                && (byte) obj.index != 4
                && (byte) obj.index != 3) {
            return true;
        }
        return false;
    }

    public static void releaseResources(GameObject obj) {
        if (obj.refs[10] != null) {
            removeChild((GameObject) obj.refs[10], (GameObject) getRootScene().refs[6]);
        }
        if (obj.refs[4] != null) {
            Analysis.removeDialogLayer(obj);
        }
        if (obj.refs[4] != null) {
            releaseNode((GameObject) obj.refs[4]);
        }
        obj.refs[4] = null;
        ((GameObject) obj.refs[7]).refs[0] = null;
        ((GameObject) obj.refs[6]).refs[0] = null;
        if (obj.refs[12] != null) {
            NodeOps.addChild(null, (GameObject) obj.refs[12]);
            obj.refs[12] = null;
        }
        if (obj.refs[1] != null) {
            releaseNode((GameObject) obj.refs[1]);
        }
        if (obj.mode != 16) {
            GameObject arr = (GameObject) obj.refs[5];
            releaseNode(arr);
            for (int index = 0; index < 7; index++) {
                ((GameObject[]) arr.refs[0])[index] = null;
            }
            arr.ints[0] = 0;
        }
        if (obj.refs[3] != null) {
            Analysis.release((GameObject) obj.refs[2]);
            obj.refs[2] = null;
            obj.refs[3] = null;
        }
    }

    public static short getCurrentValue(GameObject obj) {
        if (obj.mode != 93) {
            return obj.kind;
        }
        return obj.count;
    }

    public static void setupViews(GameObject obj) {
        if (obj.refs[10] == null) {
            GameObject root = getRootScene();
            if (obj.mode != 28) {
                obj.refs[10] = new GameObject(191);
            } else {
                obj.refs[10] = new GameObject(120);
            }

            ((GameObject) obj.refs[10]).refs[4] = obj;
            GameObject view = (GameObject) obj.refs[10];
            NodeOps.setBounds(NodeOps.xOf(root), NodeOps.yOf(root),
                    NodeOps.widthOf(root), getHeight(root), view);

            allocateNode(obj);
        }
        if (obj.refs[12] != null) {
            GameObject first = (GameObject) ChipsUtil.getStackValue(1, (GameObject) obj.refs[3]);
            ((GameObject) obj.refs[7]).refs[0] = first;
            GameObject second = (GameObject) ChipsUtil.getStackValue(2, (GameObject) obj.refs[3]);
            ((GameObject) obj.refs[6]).refs[0] = second;
            NodeOps.addChild((GameObject) obj.refs[10], (GameObject) obj.refs[12]);
        }
        if (obj.refs[1] != null) {
            NodeOps.addChild((GameObject) obj.refs[10], (GameObject) obj.refs[1]);
            ChipsUtil.setState(false, (GameObject) obj.refs[1]);
        }
    }

    public static int sumBets(GameObject obj) {
        int sum = 0;
        for (int seat = 0; seat < obj.ints[2]; seat++) {
            sum += ((int[]) obj.refs[1])[seat];
        }
        return sum;
    }

    public static int measureText(ByteString text, int start, int length,
            boolean flag, GameObject obj) {
        int result;
        if (length == 0) {
            result = 0;
        } else {
            GameObject tableA = (GameObject) obj.refs[1];
            GameObject tableB = (GameObject) obj.refs[0];
            int end = length;
            int total = 0;
            if (length < 0) {
                end = length(text.bytes) - start;
            }
            if (end > 0) {
                boolean first = true;
                byte last;
                do {
                    last = text.bytes[start + end - 1];
                } while ((last == -1 || last == 10
                        || lookupIndex(last, tableA) == 255) && --end > 0);
                int pos = start + 1;
                byte prev = text.bytes[start];
                while (end-- > 1) {
                    byte cur = prev;
                    int idx = pos;
                    pos++;
                    byte next = text.bytes[idx];
                    prev = next;
                    total += computeValue(tableB, cur, first, false, flag, tableA);
                    if (((byte[]) tableA.refs[0])[0] > 3) {
                        short score = NodeOps.resolveCode(cur, false, tableA);
                        boolean isLast;
                        if (end == 1) {
                            isLast = true;
                        } else {
                            isLast = false;
                        }
                        int bi = ChipsUtil.search(score,
                                NodeOps.resolveCode(next, isLast, tableA), tableA);
                        if (bi != -1) {
                            total += (short) ((int[][]) tableA.refs[1])[bi][1];
                        }
                    }
                    first = false;
                }
                // The final byte is measured separately with the last flag set; the loop leaves
                // end at -1 when the trimming left nothing to measure.
                if (end == 0) {
                    total += computeValue(tableB, prev, first, true, flag, tableA);
                }
            }
            result = total;
        }
        return result;
    }

    public static void applyDelta(byte seat, boolean positive, int amount,
            boolean flag, GameObject obj) {
        int sign = 1;
        if (!positive) {
            sign = -1;
        }
        NodeOps.applyDelta(seat, positive, amount, flag, obj);
        ChipsUtil.notifyAction((byte) sign);
    }

    public static void assignSound(GameObject entry, GameObject channel) {
        acquireLock();
        if (channel.refs[0] != null) {
            if (ChipsUtil.isPlaying(channel)
                    || (isFinished(channel) && ((GameObject) root.refs[0]).shorts[3] == 0)) {
                Analysis.stopSound(channel);
            }
            if (channel.refs[1] == entry
                    && ((GameObject) channel.refs[0]).refs[2] != null) {
                ChipsUtil.releaseLock();
                return;
            }
            if (ChipsUtil.getPlayerState((GameObject) channel.refs[0]) != Player.PREFETCHED
                    && ((GameObject) channel.refs[0]).refs[2] != null) {
                Analysis.detach((GameObject) channel.refs[0]);
            }
        }
        channel.refs[1] = entry;
        channel.ints[0] = 0;
        if (channel.refs[1] != null) {
            GameObject sound = (GameObject) entry.refs[0];
            channel.refs[0] = sound;
            // The player is created lazily the first time its sound is assigned.
            if (sound.refs[2] == null) {
                NodeOps.tryLoad(sound);
            }
            setLooping(channel.count != 0, channel);
        } else {
            channel.refs[0] = null;
        }
        ChipsUtil.releaseLock();
    }

    public static void updateCards(byte street, GameObject obj) {
        switch (street) {
            case 0:
                for (int index = 0; index < 5; index++) {
                    ChipsUtil.setState(false, (GameObject) ((GameObject[]) obj.refs[0])[index].refs[10]);
                }
                return;
            case 2:
                for (int index = 0; index <= 2; index++) {
                    ChipsUtil.setState(true, (GameObject) ((GameObject[]) obj.refs[0])[index].refs[10]);
                }
                ChipsUtil.setState(false, (GameObject) ((GameObject[]) obj.refs[0])[3].refs[10]);
                ChipsUtil.setState(false, (GameObject) ((GameObject[]) obj.refs[0])[4].refs[10]);
                return;
            case 3:
                ChipsUtil.setState(true, (GameObject) ((GameObject[]) obj.refs[0])[3].refs[10]);
                ChipsUtil.setState(false, (GameObject) ((GameObject[]) obj.refs[0])[4].refs[10]);
                return;
            case 4:
                ChipsUtil.setState(true, (GameObject) ((GameObject[]) obj.refs[0])[4].refs[10]);
                break;
        }
    }

    /**
     * Fixed-point arithmetic with 8 fractional bits. potOdds is callAmount / pot times 256, so pot
     * must not be zero. The hand's strength for the round in refs[9] is compared on the same scale.
     */
    private static boolean shouldCall(int callAmount, int pot, byte round, GameObject player) {
        if (((int[]) player.refs[9])[round] < player.ints[15]) {
            return false;
        }
        int potOdds = (callAmount << 8) / pot;
        if (potOdds < ((int[]) player.refs[9])[round]) {
            return true;
        }
        // Turns strength / potOdds into a 0..1000 bound. A roll of 0..1000, scaled by ints[8] as an
        // 8.8 factor (256 = 1.0), must exceed that bound to return true.
        int oddsLimit = (int) (((long) ((int[]) player.refs[9])[round] << 8) / potOdds) * 1000 >> 8;
        if ((int) ((long) (NodeOps.random((short) 0, (short) 1000) << 8)
                * player.ints[8] >> 8) >> 8 > oddsLimit) {
            return true;
        }
        return false;
    }

    public static void resetRound(GameObject obj) {
        clearTexts(obj);
        setTextFor(Globals.getCurrentValue((GameObject) obj.refs[28]), 27, obj);
    }

    public static void stopAllSounds(GameObject audio) {
        acquireLock();
        for (int index = 0; index < 1; index++) {
            Analysis.stopSound(((GameObject[]) audio.refs[1])[index]);
        }
        ChipsUtil.releaseLock();
    }

    public static void endHand(GameObject obj) {
        ChipsUtil.setVisible(false, (GameObject) ((GameObject) obj.refs[15]).refs[5]);
        ChipsUtil.setVisible(false, (GameObject) ((GameObject) obj.refs[15]).refs[6]);
        Analysis.sendCommand((GameObject) obj.refs[15], -128, 1, (GameObject) obj.refs[15]);
        GameObject cursorNode = (GameObject) obj.refs[10];
        int found;
        while (true) {
            if (cursorNode == getRootScene()) {
                found = 1;
                break;
            }
            if ((cursorNode = (GameObject) cursorNode.refs[1]) == null) {
                found = 0;
                break;
            }
        }
        if (found != 0) {
            NodeOps.release((GameObject) obj.refs[10]);
        }
        Analysis.startSequence((byte) 25, (GameObject) obj.refs[16]);
        NodeOps.reset(true, obj);
        if (obj.kind != 0) {
            obj.kind = 0;
            int allowed = 1;
            if ((byte) obj.extra != -1 && NodeOps.isBetPlaced((byte) obj.extra, obj)) {
                allowed = 0;
            }
            if (allowed != 0) {
                advanceState(obj);
            }
        }
    }

    public static short cardToIndex(byte card) {
        return (short) ((short) ((card & 0x30) >> 4) * 13 + (short) (card & 0xf));
    }

    public static void copyBytes(byte[] dest, byte[] src, int destOffset,
            int srcOffset, int length) {
        for (int k = 0; k < length; k++) {
            dest[destOffset + k] = src[srcOffset + k];
            if (src[srcOffset + k] == 0) {
                return;
            }
        }
    }

    public static boolean replaceString(ByteString text, ByteString find,
            ByteString replacement) {
        byte[] textBytes = text.bytes;
        byte[] findBytes = find.bytes;
        int start;
        int j = 0;
        scan:
        {
            if (findBytes[0] == 0) {
                start = 0;
            } else {
                for (int k = 0; textBytes[k] != 0; k++) {
                    if (textBytes[k] == findBytes[0]) {
                        int m = k;
                        do {
                            if (findBytes[j] == 0) {
                                start = k;
                                break scan;
                            }
                        } while (textBytes[m++] == findBytes[j++]);

                        j = 0;
                    }
                }
                start = -1;
            }
        }
        if (start != -1) {
            int len1 = length(find.bytes);
            int pos = start;
            int len2 = length(replacement.bytes);
            if (len2 < len1) {
                for (int q = 0; q < len2; q++) {
                    text.bytes[pos + q] = replacement.bytes[q];
                }
                copyRange(pos + len2, len1 - len2, text);
            } else {
                for (int q = 0; q < len1; q++) {
                    text.bytes[pos + q] = replacement.bytes[q];
                }
                for (; len1 < len2; len1++) {
                    int idx = pos + len1;
                    byte ch = replacement.bytes[len1];
                    int last = length(text.bytes);
                    if (idx <= last) {
                        ensureCapacity(last + 1, text);
                        for (int m = last + 1; m > idx; m--) {
                            text.bytes[m] = text.bytes[m - 1];
                        }
                        text.bytes[idx] = ch;
                    }
                }
            }
        }
        return start != -1;
    }

    public static void updateLevel(GameObject obj) {
        if (obj.ints[7] != 6
                && obj.ints[0] < NodeOps.rate(obj.ints[7], 2)) {
            obj.ints[7] = 6;
        }
        if (obj.ints[7] == 6
                && obj.ints[0] >= NodeOps.rate(0, 2)) {
            if (obj.count != 0) {
                obj.ints[7] = 0;
                obj.count = 0;
                return;
            }
            short roll = NodeOps.random((short) 1, (short) 100);
            int cumulative = 1;
            for (int level = 0; level < 5 && obj.ints[7] == 6; level++) {
                int low = cumulative;
                int chips = obj.ints[0];
                int tier = -1;
                if (!(chips < 750 || chips >= 5000)) {
                    tier = 0;
                } else if (!(chips < 5000 || chips >= 25000)) {
                    tier = 1;
                } else if (!(chips < 25000 || chips >= 100000)) {
                    tier = 2;
                } else if (!(chips < 100000 || chips >= 350000)) {
                    tier = 3;
                } else if (!(chips < 350000)) {
                    tier = 4;
                }

                int weight = 0;
                if (tier != -1) {
                    GameObject res = NodeOps.loadResource(917532);
                    weight = (Integer) ChipsUtil.getStackValue(55 + level * 5 + tier,
                            (GameObject) res.refs[0]);
                    Analysis.release(res);
                }
                cumulative += weight;

                if (roll >= low && roll < cumulative) {
                    obj.ints[7] = level;
                }
            }
        }
    }

    public static GameObject getSection(int index, GameObject saveSet) {
        GameObject section = ((GameObject[]) saveSet.refs[0])[index];
        Analysis.seekBuffer(0, section);
        return section;
    }

    private static void setDimensions(short width, short height, GameObject obj) {
        ((int[]) obj.refs[1])[4] = width;
        ((int[]) obj.refs[1])[5] = height;
    }

    public static int getStatPercent(byte type, GameObject obj) {
        if (ChipsUtil.isValidType(type, true)) {
            int percent;
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                    if (((int[]) obj.refs[2])[0] != 0) {
                        percent = 100 * ((int[]) obj.refs[2])[type] / ((int[]) obj.refs[2])[0];
                    } else {
                        percent = 0;
                    }
                    break;
                case 5:
                    if (((int[]) obj.refs[2])[20] != 0) {
                        percent = 100 * ((int[]) obj.refs[2])[type] / ((int[]) obj.refs[2])[20];
                    } else {
                        percent = 0;
                    }
                    break;
                case 17:
                    if (((int[]) obj.refs[2])[22] != 0) {
                        percent = 100 * ((int[]) obj.refs[2])[type] / ((int[]) obj.refs[2])[22];
                    } else {
                        percent = 0;
                    }
                    break;
                case 19:
                    if (((int[]) obj.refs[2])[21] != 0) {
                        percent = 100 * ((int[]) obj.refs[2])[type] / ((int[]) obj.refs[2])[21];
                    } else {
                        percent = 0;
                    }
                    break;
                default:
                    percent = 0;
                    break;
            }
            return percent;
        }
        return ((int[]) obj.refs[2])[type];
    }

    public static int smallBlind(GameObject obj) {
        if (obj.mode != 200) {
            int limit;
            if (((GameObject) obj.refs[0]).ints[1] == 2) {
                limit = 7;
            } else {
                limit = 4;
            }

            int activeCount;
            int rounds;
            if (((GameObject) obj.refs[0]).ints[1] == 2) {
                rounds = 5;
            } else {
                rounds = 3;
            }
            activeCount = ChipsUtil.getActiveCount((GameObject) obj.refs[0]);
            if (obj.ints[1] < limit) {
                rounds = obj.ints[1];
            }
            return NodeOps.computeStake(activeCount, rounds, ((GameObject) obj.refs[0]).ints[1],
                    ((GameObject) obj.refs[0]).count != 0) / 2;
        }

        return smallBlind((GameObject) obj.refs[13]);
    }

    public static void forwardLayout(GameObject obj, GameObject other, GameObject extra, GameObject target) {
        bindTargets(obj, other, extra, (GameObject) target.refs[4]);
    }


    public static void processHand(GameObject hand) {
        GameObject template = new GameObject(69);
        copyBuffer((Buffer) template.refs[0], (Buffer) hand.refs[2]);
        NodeOps.fillBytes((byte[]) hand.refs[1], 5);
        hand.ints[0] = 0;
        // Takes kind + 3 bytes in order. Each byte found in refs[2] is taken out of it, and every
        // byte is also appended to refs[1].
        for (int i = 0; i < (byte) hand.kind + 3; i++) {
            byte value = ((byte[]) hand.refs[0])[i];
            int index = Analysis.findIndex(value, (Buffer) hand.refs[2]);
            if (index >= 0) {
                NodeOps.removeCard(index, (Buffer) hand.refs[2]);
            }
            ((byte[]) hand.refs[1])[hand.ints[0]] = value;
            hand.ints[0] = hand.ints[0] + 1;
        }
        hand.state = 0;
        NodeOps.resetNode((GameObject) hand.refs[4]);
        NodeOps.writeBytes((byte[]) hand.refs[1], hand.ints[0], (GameObject) hand.refs[4]);
        hand.extra = 0;
    }

    public static void setFlags(boolean firstFlag, boolean secondFlag, GameObject obj) {
        Analysis.applyFlags(firstFlag, secondFlag, true, obj);
    }

    public static void updateOthers(boolean positive, byte skipSeat, int amount, GameObject table) {
        GameObject seats = (GameObject) ChipsUtil.getOwner((GameObject) ((GameObject) getRootScene().refs[9]).refs[8]).refs[18];
        int direction = positive ? 1 : -1;
        int seatCount = countEntries(table);
        for (int i = 0; i < seatCount; i++) {
            if (i != skipSeat) {
                GameObject seat = NodeOps.childAt((byte) i, seats);
                if (!(getStatus(seat) == 0)) {
                    NodeOps.applyDelta((byte) i, positive, amount >= 0 ? amount : seat.ints[2], false, table);
                }
            }
        }
        ChipsUtil.notifyAction((byte) direction);
    }

    public static short getShortAt(int index, GameObject obj) {
        return ((short[]) obj.refs[1])[(index << 3) + 3];
    }

    public static void rankHands(GameObject round) {
        int seatCount =
                ChipsUtil.getEntryCount((GameObject) round.refs[7]);
        for (int i = 0; i < seatCount; i++) {
            if (getStatus(NodeOps.childAt((byte) i,
                    (GameObject) round.refs[7])) != 2) {
                if (!(getStatus(NodeOps.childAt((byte) i,
                        (GameObject) round.refs[7])) == 0)) {
                    GameObject seat = NodeOps.childAt((byte) i, (GameObject) round.refs[7]);
                    byte[] board = (byte[]) ((GameObject) round.refs[7]).refs[3];
                    // The cards are the board's five bytes followed by the seat's two hole cards, 7
                    // bytes in all.
                    byte[] cards = new byte[7];
                    ChipsUtil.copyBytes(board, cards, 5);
                    cards[5] = ((byte[]) seat.refs[0])[0];
                    cards[6] = ((byte[]) seat.refs[0])[1];
                    GameObject evaluation = new GameObject(160);
                    seat.ints[3] = NodeOps.evaluateHand(cards, 7, evaluation);
                    copyBuffer((Buffer) evaluation.refs[3], (Buffer) seat.refs[2]);
                }
            }
        }
    }

    public static void setFlagsWithDefault(int index, boolean focus, boolean firstOption, GameObject list) {
        selectItem(index, focus, firstOption, true, list);
    }

    public static void setCurrentState(int value) {
        if (currentPlayer.ints[1] != value) {
            NodeOps.switchState(value, false, currentPlayer);
        }
    }

    // Maps a device key code to the game's own action code.
    public static int mapKeyCode(int keyCode, GameState state) {
        if (keyCode == -1) {
            return 1;
        }
        if (keyCode == -2) {
            return 2;
        }
        if (keyCode == -3) {
            return 3;
        }
        if (keyCode == -4) {
            return 4;
        }
        if (keyCode == -11) {
            return 22;
        }
        if (keyCode == -8) {
            return 23;
        }
        if (keyCode == Canvas.KEY_STAR) {
            return 17;
        }
        if (keyCode == Canvas.KEY_POUND) {
            return 18;
        }
        if (keyCode == -5) {
            return 20;
        }
        if (keyCode == -6) {
            return 26;
        }
        if (keyCode == -7) {
            return 27;
        }
        if (keyCode == 99999) {
            return 0;
        }
        if (keyCode == 99999) {
            return 0;
        }
        if (keyCode == 99999) {
            return 0;
        }
        if (keyCode == 99999) {
            return 0;
        }
        if (keyCode == 99999) {
            return 0;
        }
        if (keyCode == 99999) {
            return 0;
        }
        int action;
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            action = keyCode - Canvas.KEY_NUM0 + 7;
        } else {
            switch (keyCode) {
                case 0:
                    action = 0;
                    break;
                case Canvas.KEY_POUND:
                    action = 18;
                    break;
                case Canvas.KEY_STAR:
                    action = 17;
                    break;
                default:
                    if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                        action = keyCode - Canvas.KEY_NUM0 + 7;
                    } else {
                        switch (keyCode) {
                            case 8:
                                action = 23;
                                break;
                            case Canvas.KEY_POUND:
                                action = 18;
                                break;
                            case Canvas.KEY_STAR:
                                action = 17;
                                break;
                            default:
                                action = 0;
                                break;
                        }
                    }
                    if (action != 0) {
                        break;
                    }
                    try {
                        switch (canvas.getGameAction(keyCode)) {
                            case Canvas.UP:
                                action = 1;
                                break;
                            case Canvas.LEFT:
                                action = 3;
                                break;
                            case Canvas.RIGHT:
                                action = 4;
                                break;
                            case Canvas.DOWN:
                                action = 2;
                                break;
                            case Canvas.FIRE:
                                action = 20;
                                break;
                            default:
                                break;
                        }
                        break;
                    } catch (Exception e1) {
                        break;
                    }
            }
        }
        return action;
    }

    public static void setLabelText(ByteString text, GameObject target) {
        short mode = target.mode;
        if (mode == 99) {
            setLabelText(text, (GameObject) target.refs[1]);
        } else if (mode == 63) {
            setLabelText(text,
                    NodeOps.childAt(0, (GameObject) target.refs[0]));
        } else {
            target.refs[3] = text;
            target.ints[0] = length(text.bytes);
            wrapLines(target);
            target.shorts[0] = (short) (0 >= target.shorts[1] && target.shorts[1] > 0 ? target.shorts[1] - 1 : 0);
            NodeOps.refresh(target);
        }
    }

    private static int getModeCode(GameObject obj) {
        short mode = obj.mode;
        if (mode == 126) {
            return getModeCode((GameObject) obj.refs[5]);
        }
        if (mode == 143) {
            return ((GameObject) ((GameObject) getRootScene().refs[9]).refs[11]).ints[1] == 2 ? 2 : 0;
        } else if (mode == 109) {
            switch ((byte) obj.index) {
                case 11:
                    return 5;
                default:
                    return 2;
            }
        } else if (mode == 67) {
            return 0;
        } else {
            return 2;
        }
    }

    public static void packBlock(int slot, int value, int[] samples, short[] block) {
        short shift = 0;
        for (int v = value; v < -32768 || v >= 32768; v >>= 1) {
            shift = (short) (shift + 1);
        }
        if (shift > block[4]) {
            int k = 0;
            while (k < block[0]) {
                block[8 + k] = (short) (block[8 + k] >> (shift - block[4]));
                k++;
            }
            block[6] = (short) (block[6] >> (shift - block[4]));
            block[4] = shift;
        }
        block[8 + slot] = (short) (value >> block[4]);
        for (int k = 0; k < block[1]; k++) {
            samples[k] = samples[k] >> (-block[3]);
        }
        int base = 8 + block[0];
        short width = block[2];
        int pos = slot * (width * block[1]);
        if (width > 1) {
            pos = (pos >> 1) + base;
        }
        for (int k = 0; k < block[1]; k++) {
            int sample = samples[k];
            if (width == 4) {
                block[pos++] = (short) (sample >> 16);
                block[pos] = (short) sample;
            } else if (width == 2) {
                block[pos] = (short) sample;
            } else {
                // one byte per sample: two samples share a short, even positions in the high byte
                int index = base + (pos >> 1);
                block[index] = (short) ((block[index] & (255 << ((pos & 1) << 3))) | ((sample & 255) << ((~pos & 1) << 3)));
            }
            pos++;
        }
    }

    public static void setSlotValue(byte slot, byte value, GameObject obj) {
        NodeOps.setCommand(value,
                ((GameObject[]) obj.refs[0])[slot]);
    }

    public static void openDialog(GameObject dialog) {
        NodeOps.prepareScene(getRootScene());
        GameObject players =
                (GameObject) dialog.refs[0];
        Analysis.hideSoftKey(0, (GameObject) players.refs[7]);
        Analysis.hideSoftKey(0, (GameObject) players.refs[6]);
        ChipsUtil.setMode((byte) 1, dialog);
        if (NodeOps.isReady(dialog)) {
            ChipsUtil.processOpcode(dialog);
            NodeOps.show(dialog);
            return;
        }
        ChipsUtil.setState(true, (GameObject) ((GameObject) getRootScene().refs[9]).refs[12]);
        dialog.refs[1] = NodeOps.loadResource(2359368);
        ChipsUtil.addIfAbsent(dialog, (GameObject) getRootScene().refs[6]);
    }

    public static void removeAt(GameObject list, int i) {
        ChipsUtil.setState(false, ((GameObject[]) list.refs[4])[i]);
        int size = list.ints[1];
        short rowHeight = getHeight(((GameObject[]) list.refs[4])[i]);
        // Later entries move up one place. Each is repositioned at y = i * rowHeight, so rows
        // are taken to share the removed entry's height.
        while (i < size - 1) {
            ((GameObject[]) list.refs[4])[i] = ((GameObject[]) list.refs[4])[i + 1];
            setPosition((short) 0,
                    (short) (i * rowHeight),
                    ((GameObject[]) list.refs[4])[i]);
            i++;
        }
        list.ints[1] = size - 1;
        ChipsUtil.updateScrollArrows(list);
        Analysis.refreshLayout(list);
    }

    private static void setVariant(byte variant, GameObject obj) {
        if ((byte) obj.timer != variant) {
            obj.timer = variant;
            NodeOps.refresh(obj);
        }
    }

    public static boolean handleKeyInput(GameObject source, int key,
                                         int state, GameObject button) {
        if (key == -128 && source == button.refs[10] && state == 0) {
            button.ints[6] = ((GameObject) button.refs[15]).ints[2];
            setFlags(false, false, NodeOps.childAt(button.ints[6],
                    (GameObject) button.refs[15]));
            if (button.refs[14] != null) {
                ChipsUtil.setState(false, (GameObject) button.refs[14]);
            }
            if (button.refs[1] != null) {
                ChipsUtil.setState(false, (GameObject) button.refs[1]);
                NodeOps.invalidate((GameObject) button.refs[1]);
            }
        }
        return Analysis.handleKey(source, key, state, button);
    }

    public static void dispatchAction(byte action, boolean flagValue, GameObject obj) {
        short mode = obj.mode;
        if (mode != 32) {
            Analysis.showAction(action, flagValue, obj);
            return;
        }
        if (action == 2) {
            Analysis.selectMode((byte) 1, obj);
            setLabelText(new ByteString(), (GameObject) obj.refs[8]);
            GameObject resource = NodeOps.loadResource(1474605);
            setLabelText((ByteString) ChipsUtil.getStackValue(31, (GameObject) resource.refs[0]),
                    (GameObject) obj.refs[12]);
            Analysis.release(resource);
        } else if (action == 6) {
            setLabelText(new ByteString(), (GameObject) obj.refs[12]);
            setLabelText(new ByteString(), (GameObject) obj.refs[8]);
        }
        Analysis.showAction(action, flagValue, obj);
    }

    public static void initSession(GameObject first, GameObject second, GameObject third, byte mode, GameObject session) {
        NodeOps.initDialog(first, second, third, mode, true, session);
        session.refs[8] =
                NodeOps.currentSession();
    }

    public static boolean hasPositiveCount(int row, byte column, GameObject obj) {
        return ((int[][]) obj.refs[2])[row][column] > 0;
    }

    public static void initState(int size, int limit, GameObject obj) {
        obj.ints[2] = limit;
        obj.ints[5] = 0;
        obj.count = -1;
        obj.ints[3] = 0;
        obj.ints[0] = 0;
        obj.refs[5] = ((GameObject) getRootScene().refs[9]).refs[17];
        obj.ints[1] = size;
        obj.ints[4] = 0;
        obj.refs[9] = new ByteString();
        obj.refs[8] = new ByteString();
        obj.refs[7] = new GameObject(63);
        obj.refs[6] = new GameObject(63);
    }

    public static void copyRange(int i,
                                 int offset, ByteString text) {
        do {
            text.bytes[i] = text.bytes[i + offset];
        } while (text.bytes[i++] != 0);
    }

    public static void resetState(GameObject obj) {
        short mode = obj.mode;
        if (mode != 8) {
            if (mode == 156) {
                obj.ints[1] = 0;
                ((ByteRange) obj.refs[3]).kind = -1;
                ((ByteRange) obj.refs[3]).amount = 0;
                obj.cursor = 0;
                obj.index = 0;
                ((ByteRange) obj.refs[12]).kind = -1;
            } else if (mode == 164) {
                obj.ints[1] = 0;
                ((ByteRange) obj.refs[3]).kind = -1;
                ((ByteRange) obj.refs[3]).amount = 0;
            } else {
                for (int i = 0; i < obj.ints[2]; i++) {
                    resetState(((GameObject[]) obj.refs[0])[i]);
                }
            }
        } else {
            obj.ints[1] = 0;
            ((ByteRange) obj.refs[3]).kind = -1;
            ((ByteRange) obj.refs[3]).amount = 0;
            obj.cursor = 0;
            obj.index = 0;
        }
    }

    public static byte readByte(GameObject stream) {
        short mode = stream.mode;
        if (mode != 101) {
            if (mode != 116 && mode != 172) {
                if (stream.ints[2] >= stream.ints[4]) {
                    NodeOps.closeChunk(stream);
                    stream.ints[0] = stream.ints[0] + 1;
                    ChipsUtil.openResource(stream.ints[0], stream);
                }
                byte[] buffer = (byte[]) stream.refs[0];
                // a failed or ended read is ignored and the buffered byte is returned
                readDone: {
                    try {
                        int read;
                        do {
                            read = ((InputStream) stream.refs[2]).read(buffer, 0, 1);
                            if (read >= 1) {
                                break readDone;
                            }
                        } while (read >= 0);
                        throw new IOException();
                    } catch (Exception e1) {}
                }
                stream.ints[2] = stream.ints[2] + 1;
                return buffer[0];
            }
            // Mode 116 (and a record read back, 172) reads from the in-memory array at position
            // ints[1] without touching any stream. Mode 101 forwards to the stream in refs[1].
            byte[] buffer = (byte[]) stream.refs[0];
            int position = stream.ints[1];
            stream.ints[1] = position + 1;
            return buffer[position];
        }
        return readByte((GameObject) stream.refs[1]);
    }

    public static void refreshAll(GameObject entry, boolean flagValue, GameObject panel) {
        if (panel.refs[4] != null && flagValue) {
            ChipsUtil.insertEntry((GameObject) panel.refs[4], flagValue, (GameObject) panel.refs[5]);
            ((GameObject) panel.refs[4]).ints[0] = 0;
            ChipsUtil.updateScrollArrows((GameObject) panel.refs[4]);
        }
        ChipsUtil.insertEntry(entry, flagValue, (GameObject) panel.refs[5]);
        GameObject target = ((GameObject) panel.refs[10]);
        if (Analysis.contains((GameObject) getRootScene().refs[4], target)) {
            ChipsUtil.addIfAbsent((GameObject) panel.refs[10], (GameObject) getRootScene().refs[6]);
        }
    }

    public static boolean isAudioType(byte b, GameObject obj) {
        if (b == 1) {
            ((String) obj.refs[1]).equals("audio/x-wav");
            ((String) obj.refs[1]).equals("audio/midi");
            if (((String) obj.refs[1]).equals("audio/amr")) {}
        } else if (b == 0) {
            ((String) obj.refs[1]).equals("audio/x-wav");
            ((String) obj.refs[1]).equals("audio/midi");
            ((String) obj.refs[1]).equals("audio/amr");
            return true;
        }
        return false;
    }

    public static int readInt(GameObject stream) {
        short mode = stream.mode;
        if (mode == 116) {
            return readShort(stream) << 16 | (readShort(stream) & 65535);
        }
        if (mode != 178) {
            if (mode != 101) {
                byte[] bytes = (byte[]) stream.refs[0];
                int i = stream.ints[1];
                int value = ((((bytes[i] & 255) << 24) | ((bytes[i + 1] & 255) << 16)) | ((bytes[i + 2] & 255) << 8)) | (bytes[i + 3] & 255);
                stream.ints[1] = stream.ints[1] + 4;
                return value;
            }
            return readInt((GameObject) stream.refs[1]);
        }
        byte[] buffer = (byte[]) stream.refs[0];
        NodeOps.readBytes(buffer, 0, 4, stream);
        return (((buffer[0] & 255) << 24) | ((buffer[1] & 255) << 16)) | ((buffer[2] & 255) << 8) | (buffer[3] & 255);
    }

    public static void setStatus(byte b, GameObject obj) {
        if ((byte) obj.count != 10) {
            obj.count = b;
        }
    }

    public static GameObject getSlot(int i,
                                     GameObject obj) {
        return ((GameObject[]) obj.refs[1])[NodeOps.extractBits(i, 32767, 0)];
    }

    public static int countRuns(GameObject p) {
        int i = 0;
        boolean afterMatch = false;
        int pLen = length(((ByteString) p.refs[1]).bytes);
        int aLen = length(((ByteString) p.refs[0]).bytes);
        ByteString text = (ByteString) p.refs[1];
        for (int j = 1; j < pLen + 1; j++) {
            if (!(text.bytes[p.ints[0] + j] == (byte) 0 && !afterMatch)) {
                if (ChipsUtil.matchesBytes(text.bytes, p.ints[0] + j, aLen,
                        p)) {
                    // After a match, afterMatch stays true, so a directly following match is counted
                    // again only when p.count is nonzero.
                    if (!afterMatch || p.count != 0) {
                        i++;
                    }
                    afterMatch = true;
                    j += aLen - 1;
                } else {
                    afterMatch = false;
                }
            } else {
                i++;
                break;
            }
        }
        return i;
    }

    public static void initFromArray(int[] values, GameObject obj) {
        obj.refs[3] = new short[3];
        obj.refs[4] = new short[3];
        obj.refs[5] = new short[3];
        obj.refs[2] = new short[3];
        obj.refs[0] = new int[3];
        obj.ints[1] = -1;
        obj.kind = 1;
        obj.refs[1] = new int[]{values[0], values[1], values[2]};
        obj.refs[6] = NodeOps.createRect((short) 0, (short) 0, (short) values[0], (short) values[1]);
        obj.ints[2] = values[0];
    }

    public static void releaseAll(GameObject[] objects, int length, GameObject owner) {
        for (int i = 0; i < length; i++) {
            if (objects[i] != null) {
                Analysis.release(objects[i]);
                objects[i] = null;
            }
        }
    }

    public static void setClipRegion(int x, int y, int width, int height, GameObject obj) {
        ((Graphics) obj.refs[7]).setClip(x, y, width, height);
    }


    /**
     * A node's height, the pair of NodeOps.getWidth: nodes keep x, y, width and height in extra,
     * phase, state and kind (syncProperty and storeBounds read them in that order). Kind 146
     * answers for its first element, as setPosition does.
     */
    public static short getHeight(GameObject obj) {
        if (obj.mode != 146) {
            return obj.kind;
        }
        return getHeight((GameObject) ChipsUtil.getStackValue(0, (GameObject) ((GameObject) obj.refs[0]).refs[0]));
    }

    /**
     * Number of entries: getLastIndex plus one. Mode 132 counts in ints[0], mode 126 forwards to
     * the list in refs[18], and every other list keeps its count in ints[2].
     */
    public static int countEntries(GameObject obj) {
        switch (obj.mode) {
            case 132:
                return obj.ints[0];
            case 126:
                return countEntries((GameObject) obj.refs[18]);
            default:
                return obj.ints[2];
        }
    }

    /**
     * Type 155 keeps nine counters in refs[4] beside the 24 in refs[2]; deserialize case 155
     * reads them back in that order, after the two flag arrays. All start at zero.
     */
    public static void initCounters(GameObject obj) {
        obj.refs[4] = null;
        obj.refs[4] = new int[9];
        for (int i = 0; i < 9; i++) {
            ((int[]) obj.refs[4])[i] = 0;
        }
        obj.ints[0] = 0;
    }

    /**
     * Pushes item on the type-83 navigator's stack in refs[1] and shows the new top in refs[2],
     * the same two steps handleCommand case -89 does inline.
     */
    public static void pushScreen(GameObject item, GameObject nav) {
        ChipsUtil.appendNode(item, (GameObject) nav.refs[1]);
        ChipsUtil.attachNode(ChipsUtil.getOwner((GameObject) nav.refs[1]), (GameObject) nav.refs[2]);
    }

    /**
     * The write-back half of syncProperty: stores a pair (position or size of the other node)
     * in refs[1][0] and [1]. While count is set, the offsets in [4] and [5] are added on read,
     * so they are taken off here.
     */
    public static void storePair(short first, short second, GameObject obj) {
        int[] values = (int[]) obj.refs[1];
        if ((byte) obj.count != 0) {
            values[0] = first - values[4];
            values[1] = second - values[5];
        } else {
            values[0] = first;
            values[1] = second;
        }
    }

    /**
     * The settings object of a round, in refs[0]. Mode 200 carries none of its own and defers to
     * refs[13], as startingStack and bigBlind do.
     */
    public static GameObject getConfig(GameObject round) {
        if (round.mode == 200) {
            return getConfig((GameObject) round.refs[13]);
        }
        return (GameObject) round.refs[0];
    }

    /** Bets are snapped to multiples of the big blind, which is also the minimum bet. */
    public static int betStep(GameObject round) {
        return ChipsUtil.bigBlind(round);
    }

    /** The decimal text of value, as showValue builds it. */
    public static ByteString format(int value) {
        ByteString out = new ByteString();
        ChipsUtil.appendBytes(new ByteString(value).bytes, out);
        return out;
    }

    /**
     * The table shown under a screen: the screen keeps its round in refs[8] and the round keeps
     * the table in refs[7].
     */
    public static GameObject tableOf(GameObject screen) {
        return (GameObject) ((GameObject) screen.refs[8]).refs[7];
    }

    /**
     * Restores a stored part selection of a type-28 view: selection n makes part refs[12 + n]
     * the current part in refs[5] and activates it (selection 0, refs[12], is done inline).
     */
    public static void restore(byte selection, GameObject view) {
        view.refs[5] = (GameObject) view.refs[12 + selection];
        NodeOps.activate((GameObject) view.refs[5]);
    }

    /**
     * The title of the table of seats: the name of the game mode (settings ints[1]) from the
     * table's entry 45 (values 41 to 44).
     */
    public static ByteString titleOf(GameObject seats) {
        GameObject table = NodeOps.loadResource(1474605);
        ByteString title = (ByteString) ChipsUtil.getStackValue(41 + ((GameObject) ((GameObject) getRootScene().refs[9]).refs[11]).ints[1],
                (GameObject) table.refs[0]);
        Analysis.release(table);
        return title;
    }

    /**
     * The table's stored layout mode (its state) goes to the part it shows: the part's count is
     * the mode it switches the table to when ChipsUtil.clearSlot runs (-1 none).
     */
    public static void applyMode(byte mode, GameObject part) {
        part.count = mode;
    }

    /** Places a screen at an int position, narrowed like every other position. */
    public static void setOrigin(int x, int y, GameObject screen) {
        setPosition((short) x, (short) y, screen);
    }

    /**
     * Tells the renderer that the node with this id left its list: the id is dropped from the
     * renderer's slot table and the renderer is redrawn. The navigator (ChipsUtil.detachSlot
     * passes it) keeps no such table.
     */
    public static void notifyRemoved(int id, GameObject renderer) {
        if (renderer.refs.length <= 15) {
            return;
        }
        int at = ChipsUtil.findIndexOf(id, renderer);
        if (at >= 0) {
            ChipsUtil.setVisibleFlag(at, false, (GameObject) renderer.refs[15]);
        }
        NodeOps.invalidate(renderer);
    }

    /** The caption of a list screen: the text goes to the title widget in refs[6]. */
    public static void setCaption(ByteString text, GameObject screen) {
        setLabelText(text, (GameObject) screen.refs[6]);
    }
}
