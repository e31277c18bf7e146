import java.util.Vector;

public final class Globals {

    public static GameState canvas;
    public static short[] slotTable;
    public static short selection;
    public static short cellSize;
    public static Object lock = new Object();
    public static boolean active;
    public static texasholdem09 midlet;
    public static GameObject currentState;
    public static int step;
    public static GameObject root;
    public static short[] typeIds;
    public static int[] values;
    public static texasholdem09 game;
    public static boolean enabled = true;
    public static GameObject currentPlayer;
    public static int[] pair;

    static {
        step = 1;
        pair = new int[2];
        active = true;
        typeIds = new short[] {9, 11, 12, 14, 19, 1};
        selection = 0;
        // This always evaluates to 16.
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
     * The acting player in extra is remembered, then turns advance until extra returns to it: one
     * full rotation. nextTurn must eventually bring extra back, or this never ends. Only the low 8
     * bits are compared.
     */
    public static void runRound(final GameObject gameObj) {
        byte actionPlayer = (byte)gameObj.extra;
        dispatchOpcode((byte)0, gameObj);
        while (actionPlayer != (byte)gameObj.extra) {
            Engine.nextTurn(gameObj);
            Engine.processTurn(gameObj);
        }
        // When the rotation ends on player 0, the sub-object is stepped until its phase returns to
        // the saved value. mode stays 1 while this runs.
        if ((byte)gameObj.extra == 0) {
            final GameObject sub = (GameObject)((GameObject)gameObj.refs[2]).refs[2];
            final byte backup = (byte)sub.phase;
            Engine.beginRound((byte)(-1), sub);
            sub.mode = 1;
            sub.extra = 1;
            while (backup != (byte)sub.phase) {
                Actions.advance(sub);
                Actions.refresh((GameObject)sub.refs[0]);
            }
            sub.mode = 0;
        }
        gameObj.mode = 0;
    }

    public static void advanceStage(final GameObject obj) {
        // Only raises integers[0], never lowers it. integers[5] mirrors the new value, and stage 3
        // maps to 6, 4 to 7, and any other stage to 5.
        if (obj.integers[0] < Actions.currentValue(obj)) {
            obj.integers[0] = Actions.currentValue(obj);
            obj.integers[5] = obj.integers[0];
            if (obj.integers[4] == 3) {
                obj.integers[4] = 6;
            }
            else if (obj.integers[4] == 4) {
                obj.integers[4] = 7;
            }
            else {
                obj.integers[4] = 5;
            }
        }
    }

    public static boolean isDealerSeat(final GameObject obj) {
        return obj.type == 156;
    }

    /**
     * Type 23 follows its selected child (integers[2], -1 for none) recursively. Type 5 follows
     * refs[4] when shorts[1] is non-zero. Other types come back unchanged.
     */
    public static GameObject resolveLink(GameObject gameObj) {
        final short type = gameObj.type;
        if (type != 5) {
            if (type == 23) {
                if (gameObj.integers[2] != -1) {
                    gameObj = resolveLink(((GameObject[])gameObj.refs[4])[gameObj.integers[2]]);
                }
                return gameObj;
            }
        }
        else if (gameObj.shorts[1] != 0 && (GameObject)gameObj.refs[4] != null) {
            gameObj = (GameObject)gameObj.refs[4];
        }
        return gameObj;
    }

    /**
     * Directive 0 yields 0, 1 yields half the difference, anything else the full difference. The
     * shift rounds down: 10-3 gives 3, and 3-8 gives -3. The difference is truncated to 16 bits.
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

    public static void postEvent(short eventType, short arg1, short arg2, short arg3, final texasholdem09 app) {
        // While paused or stopped, only type 6 is queued; everything else is dropped.
        if (app.paused || app.stopped) {
            if (eventType != 6) {
                return;
            }
        }
        switch (eventType) {
            case 6:
                getInstance();
                setEnabled(false, getInstance());
                break;
            case 5:
                // Type 5 empties the queue before enqueuing itself, so it ends up as the only
                // entry.
                app.paused = true;
                app.resumePending = hasPending(getInstance());
                setEnabled(true, getInstance());
                Actions.hideNotification(Controls.getCache());
                synchronized (app.eventQueue) {
                    app.eventCount = 0;
                }
                break;
        }
        boolean operationAccepted = true;
        // Each type gets its own ceiling: types 5 and 6 may fill to 8 entries, type 1 only to 5,
        // the rest to 6. This keeps room for pause and stop events when the queue is busy. Entries
        // up to index 7 are written.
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
            if (operationAccepted) {
                // Type in the top 16 bits, then the three arguments, 16 bits each
                app.eventQueue[app.eventCount++] = (long) eventType << 48 | (long) arg1 << 32 & 0xffff00000000L
                        | (long) arg2 << 16 & 0xffff0000L | arg3 & 0xffffL;
            }
        }
    }

    public static void selectItem(final int index, final boolean focus, final boolean firstOption, final boolean secondOption, final GameObject list) {
        final int previous = list.integers[2];
        list.integers[2] = index;
        // The old selection is cleared only if it lies within the count in integers[1]. The new
        // index is not range-checked.
        if (previous >= 0 && previous != index && previous < list.integers[1]) {
            setSelected(false, false, ((GameObject[])list.refs[4])[previous]);
        }
        final GameObject item = ((GameObject[])list.refs[4])[index];
        attachItem(item, false, (GameObject)list.refs[7]);
        Actions.setState(true, firstOption, secondOption, item);
        Actions.refreshLayout(list);
        if (focus) {
            Engine.focus(item);
        }
        list.integers[3] = list.integers[2];
    }

    private static int clampToGrid(final int value, final int min, final int max, final int gridStep) {
        // Snaps toward zero, then clamps; max is applied first, so min wins if min > max. Example:
        // 37 on an 8 grid gives 32, and -7 on a 4 grid gives -4. A gridStep of 0 throws
        // ArithmeticException.
        int clamped = value / gridStep * gridStep;
        if (clamped > max) {
            clamped = max;
        }
        if (clamped < min) {
            clamped = min;
        }
        return clamped;
    }

    public static void discardMarked(final GameObject hand) {
        boolean aborted = false;
        final GameObject holder = (GameObject)getRootScene().refs[9];
        Actions.applyCode((byte)22, (GameObject)holder.refs[0]);
        final int cardCount = countLast(hand);
        for (int idx = 0; idx < cardCount; ++idx) {
            final GameObject card = ((GameObject[])hand.refs[5])[(byte)idx];
            if (Controls.isMarked(card)) {
                Engine.discardCard((byte)idx, false, -1, false, hand);
                aborted = true;
            }
        }
        // Notifies once after the loop, and only if at least one marked card was discarded.
        if (aborted) {
            Controls.notifyAction((byte)(-1));
        }
    }

    /**
     * Returns nibble idx+1, so idx 0 reads bits 4-7. The shift binds tighter than &, giving the
     * mask 0xF << (idx+1)*4. Example: offset 0x321, idx 0 gives 2. Callers mask with 0xF because
     * high nibbles can come out negative after the byte cast.
     */
    private static byte nibble(final short idx, final int offset) {
        return (byte)((offset & 0xF << (idx + 1) * 4) >> (idx + 1) * 4);
    }

    public static void setLayer(final short layer, final GameObject card) {
        card.shorts[5] = layer;
    }

    public static void buildChildren(final int x, final int y, final GameObject card) {
        if (card.type != 32) {
            Actions.initChildren(x, y, card);
            return;
        }
        // Type 32 takes two slots from the resource at x and x+1, and its own children then start
        // at x+2. refs[14] must be set before refs[13] is derived from it.
        final GameObject systemRoot = Engine.openResource(1474605);
        final GameObject root = (GameObject)systemRoot.refs[0];
        int slotX = x + 1;
        final GameObject topSlot = (GameObject)Controls.getElement(x, root);
        card.refs[14] = topSlot;
        int slotY = slotX + 1;
        final GameObject bottomSlot = (GameObject)Controls.getElement(slotX, root);
        card.refs[12] = bottomSlot;
        final GameObject cardObj = new GameObject(Engine.derive(11, (GameObject)card.refs[14]), 99);
        card.refs[13] = cardObj;
        // The resource is released only after both slots have been taken from it.
        Actions.release(systemRoot);
        Actions.initChildren(slotY, y, card);
    }

    /**
     * Field order must match the writer. First the per-entry states, then for each column i the
     * rows j followed by refs[1][i], then integers 3, 0 and a byte into 1. The matrix fills column
     * by column.
     */
    private static void readBoardState(final GameObject source, final GameObject target) {
        for (int i = 0; i < target.integers[2]; ++i) {
            readState(source, ((GameObject[])target.refs[0])[i]);
        }
        for (int i = 0; i < target.integers[2]; ++i) {
            for (int j = 0; j < target.integers[2]; ++j) {
                ((int[][])target.refs[2])[j][i] = readInt(source);
            }
            ((int[])target.refs[1])[i] = readInt(source);
        }
        target.integers[3] = readInt(source);
        target.integers[0] = readInt(source);
        target.integers[1] = readByte(source);
    }

    public static boolean hasFlag(final int flag, final GameObject obj) {
        // True if any bit of flag is set, not all of them.
        return (obj.integers[5] & flag) != 0x0;
    }

    public static void clipRect(short x1, short y1, short width, short height, final GameObject scene) {
        // Intersects the request with the scene rectangle (origin phase,state; size index,extra).
        // Example: scene 0,0,100,100 and request 90,-10,20,30 give 90,0,10,20. Without overlap the
        // width or height comes out zero or negative and is passed on as is.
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
        setClipRegion((int)x1, (int)y1, (int)clipWidth, (int)clipHeight, scene);
        Controls.clip((int)x1, (int)y1, (int)clipWidth, (int)clipHeight, scene);
    }

    public static void removeChild(final GameObject obj, final GameObject parent) {
        // Slots are nulled rather than removed, so the other indices stay stable. Type 60 clears
        // every occurrence and leaves count alone. Other types clear the first occurrence and set
        // count to 1.
        if (parent.type != 60) {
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

    public static boolean isVisible(final GameObject obj) {
        // Visibility is bit 0 of shorts[3].
        return ((byte)obj.shorts[3] & 0x1) != 0x0;
    }

    public static void moveCursor(final GameObject sprite, final int delta, final boolean hasMarker, final boolean isBottom) {
        final GameObject scratch = Engine.openResource(3047517);
        final GameObject actions = (GameObject)scratch.refs[0];
        final GameObject token = Engine.derive(delta, sprite);
        final int selectedIdx = isBottom ? 1 : 4;
        GameObject action;
        // With shorts[1] zero, element 2 is always used. Otherwise the marker selects 3, then
        // isBottom picks 1 or 4.
        if (sprite.shorts[1] != 0) {
            if (hasMarker) {
                action = (GameObject)Controls.getElement(3, actions);
            }
            else {
                action = (GameObject)Controls.getElement(selectedIdx, actions);
            }
        }
        else {
            action = (GameObject)Controls.getElement(2, actions);
        }
        Engine.attach(action, token);
        Actions.release(scratch);
    }

    public static GameObject getSecondaryChild(final GameObject obj) {
        return (GameObject)obj.refs[27];
    }

    public static void dispatchOpcode(final byte pool, final GameObject rule) {
        switch (rule.type) {
            case 109:
                Actions.dispatch(pool, -1, rule);
                break;
            case 78:
                Actions.dispatch(pool, -1, rule);
                break;
            case 130:
                Actions.dispatch(pool, -1, rule);
                break;
            case 190:
                Actions.dispatch(pool, -1, rule);
                break;
            case 167:
                Actions.dispatch(pool, -1, rule);
                break;
            case 67:
                Actions.dispatch(pool, -1, rule);
                break;
            case 143:
                Actions.dispatch(pool, -1, rule);
                break;
            case 111:
                Actions.dispatch(pool, -1, rule);
                break;
            case 165:
                Actions.dispatch(pool, -1, rule);
                break;
            case 184:
                Actions.dispatch(pool, -1, rule);
                break;
            default:
                Actions.dispatch(pool, -1, rule);
                break;
        }
    }

    public static Buffer[] newSlots(final int count) {
        final Buffer[] objs = new Buffer[count];
        for (int i = 0; i < count; ++i) {
            objs[i] = new Buffer();
        }
        return objs;
    }

    /**
     * Compares packed hand ranks: the low 4 bits hold the category, and a higher category wins
     * outright. On a tie, up to `kicks` further nibbles (bits 4-7 first) are compared in order.
     * The category sets how many; unlisted categories compare equal.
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

    public static void resolveAction(final GameObject seat) {
        boolean aggressive = false;
        // Seat extras 10 and 11 set statuses 7 and 6 and refresh the seat. Any other value sets 5
        // with no refresh.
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
            Controls.refreshSeat((GameObject)seat.refs[2]);
        }
    }

    public static GameObject getRootScene() {
        return (GameObject)root.refs[0];
    }
}
