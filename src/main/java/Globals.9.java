import java.util.Vector;
import javax.microedition.media.Player;

public final class Globals {

    public static GameState canvas;
    public static short[] shortBuffer;
    public static short shortValue;
    public static boolean paused;
    public static texasholdem09 midlet;
    public static GameObject currentPlayer;
    public static int count;
    public static GameObject currentPlayer2;
    public static int[] chipCounts;

    public static int sumRow(int row, GameObject obj) {
        int sum = 0;
        for (int col = 0; col < obj.ints[2]; col++) {
            sum += ((int[][]) obj.refs[2])[row][col];
        }
        return sum;
    }

    /**
     * Splits each seat's contribution in refs[1] into pot layers in the grid refs[2], one row per
     * pot, and stores the pot count in ints[3]. The split only moves chips between rows, so the
     * grid total always equals sumBets. Example: contributions 100, 300, 500, with seats 0 and 1
     * at status 4, give levels {300, 100} and three rows: 100/100/100, 0/200/200 and 0/0/200.
     */
    public static void computePots(GameObject obj) {
        int n = countByType((byte) 4, obj);
        ChipsUtil.clearGrid(obj);
        for (int col = 0; col < obj.ints[2]; col++) {
            ((int[][]) obj.refs[2])[0][col] = ((int[]) obj.refs[1])[col];
        }
        // With no status-4 seat, everything stays in row 0 as a single pot.
        if (n == 0) {
            obj.ints[3] = 1;
            return;
        }

        int[] levels = new int[obj.ints[2]];
        int k = 0;
        for (byte seat = 0; seat < obj.ints[2]; seat++) {
            if (getStatus(NodeOps.getSeat(seat, obj)) == 4) {
                levels[k] = ((int[]) obj.refs[1])[seat];
                k++;
            }
        }
        ChipsUtil.sortDescending(levels, n);

        int uniq = 0;
        for (int j = 0; j < n; j++) {
            // Levels are already in descending order, so equal values are adjacent.
            // Short-circuiting at j == 0 keeps levels[-1] from being read.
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
        // One extra pot is needed when some seat put in more than the highest status-4 level. That
        // excess always lands in the last row.
        if (sorted[0] > levels[0]) {
            obj.ints[3] = obj.ints[3] + 1;
        }
        // Layers are cut from the smallest level upward. Each amount is the gap to the previous
        // level, so in the example row 1 is capped at 300 - 100 = 200 per seat.
        for (int m = 0; m < obj.ints[3] - 1; m++) {
            int amount = levels[levelCount - m - 1];
            if (m != 0) {
                amount -= levels[levelCount - m];
            }
            int row = m;
            for (int col = 0; col < obj.ints[2]; col++) {
                // A seat that put in no more than the layer keeps its whole share in this row, and
                // the next row stays 0 for it.
                if (((int[][]) obj.refs[2])[row][col] - amount > 0) {
                    ((int[][]) obj.refs[2])[row + 1][col] = ((int[][]) obj.refs[2])[row][col] - amount;
                    ((int[][]) obj.refs[2])[row][col] = amount;
                }
            }
        }
    }

    public static void clearLog(GameObject obj) {
        obj.refs[6] = null;
        // Starts with no capacity and grows 32 slots at a time.
        Vector vector = new Vector(0, 32);
        obj.refs[8] = vector;
    }

    public static int computeBet(GameObject obj) {
        // Mode 200 carries no settings of its own and defers to the object in refs[13].
        // computeCallAmount does the same.
        if (obj.mode != 200) {
            int result;
            if (((GameObject) obj.refs[0]).ints[1] == 2) {
                int stage = getCursor((GameObject) obj.refs[0]);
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
                    // Three calls share out one budget: high for stage 3, otherwise 5000. ints[0]
                    // holds what has been handed out so far and ints[3] counts the calls. The
                    // third call returns the exact remainder and resets both, so the three amounts
                    // always add up to high.
                    if (obj.ints[3] == 2) {
                        amount = high - obj.ints[0];
                        obj.ints[0] = 0;
                        obj.ints[3] = 0;
                    } else {
                        // The expression passed to clamp reserves low for this call and each one
                        // still to come. The division and multiplication round its share down to a
                        // multiple of 500. Example: high 5000, low 1000, first call gives (5000 -
                        // 0 - 3000) / 500 = 4.
                        amount = low
                                + NodeOps.clamp(0, (high - obj.ints[0] - (3 - obj.ints[3]) * low) / 500)
                                * 500;
                        obj.ints[0] = obj.ints[0] + amount;
                        obj.ints[3] = obj.ints[3] + 1;
                    }
                }
                result = amount;
            } else if (ChipsUtil.isReady((GameObject) obj.refs[0])) {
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
        return computeBet((GameObject) obj.refs[13]);
    }

    public static void applyAction(int index, ByteString text, GameObject obj) {
        loadFrom(text, (GameObject) ChipsUtil.getStackValue(index, (GameObject) obj.refs[8]));
    }

    public static void updateBetting(GameObject obj) {
        if (obj.ints[1] > 0) {
            GameObject active = ChipsUtil.findActiveItem(obj);
            GameObject seat = Analysis.getChild(obj);
            GameObject pot = (GameObject) obj.refs[7];
            int over;
            // shorts[1] picks the axis. over is 1 when the child's extent, adjusted by the active
            // item's, exceeds the pot's, and the short casts wrap at 16 bits.
            if (obj.shorts[1] != 0) {
                GameObject p = Analysis.getChild(obj);
                short y = NodeOps.getExtent(p);
                if ((short) (getScore(p) + y - NodeOps.getExtent(ChipsUtil.findActiveItem(obj))) > getScore(pot)) {
                    over = 1;
                } else {
                    over = 0;
                }
            } else {
                GameObject p = Analysis.getChild(obj);
                short size = ChipsUtil.getSize(p);
                if ((short) (NodeOps.getWidth(p) + size - ChipsUtil.getSize(ChipsUtil.findActiveItem(obj))) > NodeOps.getWidth(pot)) {
                    over = 1;
                } else {
                    over = 0;
                }
            }

            short timerValue = pot.timer;
            short s = pot.shorts[0];
            // The offset formula is used only when shorts[2] is set and nothing overflows.
            // Otherwise the pot aligns with the active item's edge.
            if (obj.shorts[2] != 0 && over == 0) {
                if (obj.shorts[1] != 0) {
                    s = (short) (-(getScore(pot) + NodeOps.getLeft(active)
                            - (short) (seat.phase + seat.kind - 1)) / 2);
                } else {
                    timerValue = (short) (-(NodeOps.getWidth(pot) + NodeOps.getTop(active)
                            - (short) (seat.extra + seat.state - 1)) / 2);
                }
            } else {
                if (obj.shorts[1] != 0) {
                    s = NodeOps.getLeft(active);
                } else {
                    timerValue = NodeOps.getTop(active);
                }
            }
            ChipsUtil.setPosition(timerValue, s, pot);
        }
        ChipsUtil.updateFlags(obj);
        Analysis.finishLayout(obj);
    }

    /**
     * Only the low 8 bits of index are compared. Indexes 3, 4 and 12 return false.
     */
    public static boolean isActive2(GameObject obj) {
        if ((byte) obj.index != 12
                && (byte) obj.index != 4
                && (byte) obj.index != 3) {
            return true;
        }
        return false;
    }

    /**
     * Undoes setupViews. The view is detached from the root scene before its children are
     * released.
     */
    public static void releaseResources(GameObject obj) {
        if ((GameObject) obj.refs[10] != null) {
            removeChild((GameObject) obj.refs[10], (GameObject) getRootScene().refs[6]);
        }
        if ((GameObject) obj.refs[4] != null) {
            Analysis.flush(obj);
        }
        if ((GameObject) obj.refs[4] != null) {
            releaseNode((GameObject) obj.refs[4]);
        }
        obj.refs[4] = null;
        ((GameObject) obj.refs[7]).refs[0] = null;
        ((GameObject) obj.refs[6]).refs[0] = null;
        if ((GameObject) obj.refs[12] != null) {
            NodeOps.linkTo(null, (GameObject) obj.refs[12]);
            obj.refs[12] = null;
        }
        if ((GameObject) obj.refs[1] != null) {
            releaseNode((GameObject) obj.refs[1]);
        }
        // Mode 16 keeps refs[5]. Otherwise all 7 of its slots are cleared and its count is zeroed.
        if (obj.mode != 16) {
            GameObject arr = (GameObject) obj.refs[5];
            releaseNode(arr);
            for (int index = 0; index < 7; index++) {
                ((GameObject[]) arr.refs[0])[index] = null;
            }
            arr.ints[0] = 0;
        }
        // refs[2] is disposed only while refs[3] is set, because both are cleared together.
        if ((GameObject) obj.refs[3] != null) {
            Analysis.dispose((GameObject) obj.refs[2]);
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
        // The view is created only once, with type 120 in mode 28 and 191 otherwise, and takes the
        // root scene's bounds. The links below are redone on every call.
        if ((GameObject) obj.refs[10] == null) {
            GameObject root = getRootScene();
            if (obj.mode != 28) {
                GameObject view = new GameObject(191);
                obj.refs[10] = view;
            } else {
                GameObject view = new GameObject(120);
                obj.refs[10] = view;
            }

            ((GameObject) obj.refs[10]).refs[4] = obj;
            GameObject view = (GameObject) obj.refs[10];
            NodeOps.setBounds(NodeOps.getTop(root), NodeOps.getLeft(root),
                    NodeOps.getWidth(root), getScore(root), view);

            allocateNode(obj);
        }
        if ((GameObject) obj.refs[12] != null) {
            GameObject first = (GameObject) ChipsUtil.getStackValue(1, (GameObject) obj.refs[3]);
            ((GameObject) obj.refs[7]).refs[0] = first;
            GameObject second = (GameObject) ChipsUtil.getStackValue(2, (GameObject) obj.refs[3]);
            ((GameObject) obj.refs[6]).refs[0] = second;
            NodeOps.linkTo((GameObject) obj.refs[10], (GameObject) obj.refs[12]);
        }
        if ((GameObject) obj.refs[1] != null) {
            NodeOps.linkTo((GameObject) obj.refs[10], (GameObject) obj.refs[1]);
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
            // A negative length measures up to the zero terminator.
            if (length < 0) {
                end = nullTerminatedLength(text.bytes) - start;
            }
            // Trailing bytes of -1, 10, or with no entry in tableA (findIndex 255) are dropped
            // before measuring.
            if (end > 0) {
                boolean first = true;
                byte last;
                do {
                    last = text.bytes[start + end - 1];
                } while ((last == -1 || last == 10
                        || findIndex(last, tableA) == 255) && --end > 0);
                int pos = start + 1;
                byte prev = text.bytes[start];
                while (end-- > 1) {
                    byte cur = prev;
                    int idx = pos;
                    pos++;
                    byte next = text.bytes[idx];
                    prev = next;
                    total += charWidth(tableB, cur, first, false, flag, tableA);
                    // When the tableA header value exceeds 3, each adjacent pair may add the
                    // adjustment stored in tableA.refs[1]. The second byte of the final pair is
                    // flagged as last.
                    if (((byte[]) tableA.refs[0])[0] > 3) {
                        short score = (short) NodeOps.cardScore(cur, false, tableA);
                        boolean isLast;
                        if (end == 1) {
                            isLast = true;
                        } else {
                            isLast = false;
                        }
                        int bi = ChipsUtil.search(score,
                                (short) NodeOps.cardScore(next, isLast, tableA), tableA);
                        if (bi != -1) {
                            total += (short) ((int[][]) tableA.refs[1])[bi][1];
                        }
                    }
                    first = false;
                }
                // The final byte is measured separately with the last flag set.
                total += charWidth(tableB, prev, first, true, flag, tableA);
            }
            result = total;
        }
        return result;
    }

    public static void applyDelta(byte b, boolean positive, int amount,
            boolean flag, GameObject obj) {
        int sign = 1;
        if (!positive) {
            sign = -1;
        }
        NodeOps.applyDelta(b, positive, amount, flag, obj);
        ChipsUtil.notifyAction((byte) sign);
    }

    /**
     * Every return path must release the lock taken here.
     */
    public static void seatPlayer(GameObject obj, GameObject other) {
        acquireLock();
        if ((GameObject) other.refs[0] != null) {
            if (ChipsUtil.isPlaying(other)
                    || (isFinished(other) && ((GameObject) currentPlayer2.refs[0]).shorts[3] == 0)) {
                Analysis.cleanup(other);
            }
            // Reassigning the same object while its player exists is a no-op.
            if ((GameObject) other.refs[1] == obj
                    && (Player) ((GameObject) other.refs[0]).refs[2] != null) {
                ChipsUtil.releaseLock();
                return;
            }
            if (ChipsUtil.getPlayerState((GameObject) other.refs[0]) != 300
                    && (Player) ((GameObject) other.refs[0]).refs[2] != null) {
                Analysis.detach((GameObject) other.refs[0]);
            }
        }
        other.refs[1] = obj;
        other.ints[0] = 0;
        if ((GameObject) other.refs[1] != null) {
            GameObject owner = (GameObject) obj.refs[0];
            other.refs[0] = owner;
            // The player is created lazily the first time its owner is seated.
            if ((Player) owner.refs[2] == null) {
                NodeOps.initPlayer(owner);
            }
            setLooping(other.count != 0, other);
        } else {
            other.refs[0] = null;
        }
        ChipsUtil.releaseLock();
    }

    /**
     * Each street only touches the cards it deals, so the earlier streets must already have run.
     * Street 1 and other values change nothing.
     */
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
     * Fixed-point arithmetic with 8 fractional bits. scaled is amount / total times 256, so total
     * must not be zero. The seat's value in refs[9] is compared on the same scale.
     */
    private static boolean canAffordCall(int amount, int total, byte seat, GameObject obj) {
        if (((int[]) obj.refs[9])[seat] < obj.ints[15]) {
            return false;
        }
        int scaled = (amount << 8) / total;
        if (scaled < ((int[]) obj.refs[9])[seat]) {
            return true;
        }
        // Turns value / scaled into a 0..1000 bound. A roll of 0..1000, scaled by ints[8] as an
        // 8.8 factor (256 = 1.0), must exceed that bound to return true.
        int limit = (int) (((long) ((int[]) obj.refs[9])[seat] << 8) / scaled) * 1000 >> 8;
        if ((int) ((long) (NodeOps.randomBetween((short) 0, (short) 1000) << 8)
                * obj.ints[8] >> 8) >> 8 > limit) {
            return true;
        }
        return false;
    }

    public static void resetRound(GameObject obj) {
        clearRound(obj);
        showSlot(NodeOps.getValue((GameObject) obj.refs[28]), 27, obj);
    }

    public static void discardHand(GameObject obj) {
        acquireLock();
        for (int index = 0; index < 1; index++) {
            Analysis.cleanup(((GameObject[]) obj.refs[1])[index]);
        }
        ChipsUtil.releaseLock();
    }

    public static void endHand(GameObject obj) {
        updateFlag(false, (GameObject) ((GameObject) obj.refs[15]).refs[5]);
        updateFlag(false, (GameObject) ((GameObject) obj.refs[15]).refs[6]);
        NodeOps.applyValue((GameObject) obj.refs[15], -128, 1, (GameObject) obj.refs[15]);
        GameObject cursorNode = (GameObject) obj.refs[10];
        int found;
        // Follows the refs[1] parent chain to see if the view hangs under the root scene, and
        // releases it only then. refs[10] must not be null.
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
        Analysis.notify((byte) 25, (GameObject) obj.refs[16]);
        NodeOps.reset(true, obj);
        if (obj.kind != 0) {
            obj.kind = 0;
            int allowed = 1;
            // A bet already placed by the seat in extra blocks the state advance.
            if ((byte) obj.extra != -1 && NodeOps.isBetPlaced((byte) obj.extra, obj)) {
                allowed = 0;
            }
            if (allowed != 0) {
                advanceState(obj);
            }
        }
    }

    /**
     * The two bits above the low nibble pick a block of 13, and the low nibble is added. Example:
     * 0x25 gives 2 * 13 + 5 = 31. The result stays in 0..51 only while the low nibble is 0..12.
     */
    public static short cardToIndex(byte card) {
        return (short) ((short) ((card & 0x30) >> 4) * 13 + (short) (card & 0xf));
    }

    /**
     * Copying stops right after a zero byte, so the terminator is copied and dest past it is
     * untouched.
     */
    public static void copyBytes(byte[] dest, byte[] src, int destOffset,
            int srcOffset, int length) {
        for (int k = 0; k < length; k++) {
            dest[destOffset + k] = src[srcOffset + k];
            if (src[srcOffset + k] == 0) {
                return;
            }
        }
    }

    /**
     * Replaces only the first match, working on zero-terminated bytes in place. An empty find
     * matches at position 0. Returns whether anything was replaced.
     */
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
            int len1 = nullTerminatedLength(find.bytes);
            int pos = start;
            int len2 = nullTerminatedLength(replacement.bytes);
            // A shorter replacement overwrites the front of the match and hands the leftover
            // length to copyRange.
            if (len2 < len1) {
                for (int q = 0; q < len2; q++) {
                    text.bytes[pos + q] = replacement.bytes[q];
                }
                copyRange(pos + len2, len1 - len2, text);
            } else {
                for (int q = 0; q < len1; q++) {
                    text.bytes[pos + q] = replacement.bytes[q];
                }
                // Each extra byte of a longer replacement is inserted one at a time. Each
                // insertion shifts the tail, including the terminator, right by one, so the cost
                // grows with length times tail.
                for (; len1 < len2; len1++) {
                    int idx = pos + len1;
                    byte ch = replacement.bytes[len1];
                    int last = nullTerminatedLength(text.bytes);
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

    /**
     * ints[7] holds a level 0..4, and 6 means none is chosen. A level is dropped once the chips
     * fall below its rate(level, 2) threshold.
     */
    public static void updateLevel(GameObject obj) {
        if (obj.ints[7] != 6
                && obj.ints[0] < NodeOps.rate(obj.ints[7], 2)) {
            obj.ints[7] = 6;
        }
        if (obj.ints[7] == 6
                && obj.ints[0] >= NodeOps.rate(0, 2)) {
            // A nonzero count forces level 0 once and clears itself, with no roll.
            if (obj.count != 0) {
                obj.ints[7] = 0;
                obj.count = 0;
                return;
            }
            short roll = NodeOps.randomBetween((short) 1, (short) 100);
            int cumulative = 1;
            // Weighted draw. Each level covers rolls from its running start up to, but not
            // including, the running sum. For weights 40 and 30, level 0 takes rolls 1..40 and
            // level 1 takes 41..70. If the weights add up to less than 100, high rolls leave the
            // level at 6.
            for (int level = 0; level < 5 && obj.ints[7] == 6; level++) {
                int low = cumulative;
                int chips = obj.ints[0];
                int tier = -1;
                // Chip bands 750..4999, 5000..24999, 25000..99999, 100000..349999 and 350000 and
                // up pick column 0..4. Below 750, every weight is 0.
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
                    // The weight table has 5 entries per level, starting at entry 55.
                    weight = (Integer) ChipsUtil.getStackValue(55 + level * 5 + tier,
                            (GameObject) res.refs[0]);
                    Analysis.dispose(res);
                }
                cumulative += weight;

                if (roll >= low && roll < cumulative) {
                    obj.ints[7] = level;
                }
            }
        }
    }

    public static GameObject getPlayer(int index, GameObject obj) {
        GameObject player = ((GameObject[]) obj.refs[0])[index];
        Analysis.resetChild(0, player);
        return player;
    }

    private static void setDimensions(short width, short height, GameObject obj) {
        ((int[]) obj.refs[1])[4] = width;
        ((int[]) obj.refs[1])[5] = height;
    }

    /**
     * Types 1..4 are shares of slot 0, 5 of slot 20, 17 of slot 22 and 19 of slot 21. The result
     * is truncated, so 1 of 3 gives 33. A zero base gives 0. Types failing isValidType return the
     * raw count.
     */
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

    public static int computeCallAmount(GameObject obj) {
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
            // Fewer than limit entries in ints[1] use that count as the rounds. The stake is
            // halved.
            if (obj.ints[1] < limit) {
                rounds = obj.ints[1];
            }
            return NodeOps.computeStake(activeCount, rounds, ((GameObject) obj.refs[0]).ints[1],
                    ((GameObject) obj.refs[0]).count != 0) / 2;
        }

        return computeCallAmount((GameObject) obj.refs[13]);
    }

    public static void forwardLayout(GameObject obj, GameObject other, GameObject extra, GameObject target) {
        linkParent(obj, other, extra, (GameObject) target.refs[4]);
    }

}
