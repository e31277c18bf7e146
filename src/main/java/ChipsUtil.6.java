import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class ChipsUtil {

    /**
     * Sizes all three slot structures from one count: 2 when the root-scene flag is 0, otherwise
     * 5. That gives an n-entry object array, an n x n int matrix and an n-entry int array.
     */
    public static void allocateSlots(GameObject gameObject) {
        gameObject.objectRegister[0] = null;
        gameObject.objectRegister[2] = null;
        gameObject.objectRegister[1] = null;
        gameObject.intArgs[3] = -1;
        gameObject.intArgs[2] = -1;
        gameObject.intArgs[1] = -1;
        if (((GameObject) ((GameObject) Globals.getRootScene().objectRegister[9]).objectRegister[11]).intArgs[1] == 0) {
            gameObject.intArgs[2] = 2;
        } else {
            gameObject.intArgs[2] = 5;
        }
        gameObject.objectRegister[0] = new GameObject[gameObject.intArgs[2]];
        for (int slot = 0; slot < gameObject.intArgs[2]; slot++) {
            ((GameObject[]) gameObject.objectRegister[0])[slot] = null;
        }
        gameObject.objectRegister[2] = new int[gameObject.intArgs[2]][gameObject.intArgs[2]];
        gameObject.objectRegister[1] = new int[gameObject.intArgs[2]];
    }

    public static ByteString appendBytes(byte[] bytes, ByteString target) {
        // Appending a buffer to itself is skipped and returns the target unchanged.
        if (target.bytes == bytes) {
            return target;
        }
        // Lengths are taken before ensureCapacity, because growing the target may replace
        // target.bytes.
        int oldLength = Globals.nullTerminatedLength(target.bytes);
        int addLength = Globals.nullTerminatedLength(bytes);
        Globals.ensureCapacity(oldLength + addLength, target);
        // copies the terminator as well
        Globals.copyBytes(target.bytes, bytes, oldLength, 0, addLength + 1);
        return target;
    }

    public static ByteString fromString(String s) {
        byte[] bytes = new byte[s.length()];
        for (int k = 0; k < s.length(); k++) {
            // Each char is cut to its low 8 bits, so characters above 255 lose their high byte.
            bytes[k] = (byte) s.charAt(k);
        }
        ByteString str = new ByteString();
        Analysis.setBytes(bytes, 0, bytes.length, str);
        return str;
    }

    /**
     * Fields are read in stream order, so they must match the writer exactly. Engine 97 has a
     * fixed 17-byte header, and its first byte decides whether an int-array list follows.
     */
    public static GameObject readInto(GameObject data, GameObject modal) {
        if (modal.gameBoardEngine != 97) {
            int len = Globals.readInt(data);
            modal.objectRegister[0] = (Object) NodeOps.readBytes(len, data);
        } else {
            modal.objectRegister[2] = (Object) (short[]) Analysis.readValue((byte) 52, false, false, data);
            modal.objectRegister[3] = (Object) new short[Globals.readInt(data)];
            modal.objectRegister[0] = (Object) NodeOps.readBytes(17, data);

            if (((byte[]) modal.objectRegister[0])[0] > 3) {
                modal.count = ChipsUtil.readShort(data);
                // With a count of 0 or less, objectRegister[1] is not replaced and the loop reads
                // nothing.
                if (modal.count > 0) {
                    modal.objectRegister[1] = new int[modal.count][];
                }
                int k2 = 0;
                while (k2 < modal.count) {
                    ((int[][]) modal.objectRegister[1])[k2] = (int[]) Analysis.readValue((byte) 111, false, false, data);
                    k2++;
                }
            }
        }
        return modal;
    }

    public static void applyToCache(int value) {
        if (ChipsUtil.canApply(ChipsUtil.getCache())) {
            ChipsUtil.applyValue(value, ChipsUtil.getCache());
        }
    }

    /**
     * Engines 2 and 198 forward to the node in objectRegister[0]. Engine 146 attaches its cached
     * node to the root scene or detaches it. All others keep the state as 0/1 in count.
     */
    public static void setState(boolean arg, GameObject gameObject) {
        GameObject cacheRef;
        switch (gameObject.gameBoardEngine) {
        case 2:
            cacheRef = (GameObject) gameObject.objectRegister[0];
            if (cacheRef != null) {
                ChipsUtil.setState(arg, cacheRef);
            }
            return;
        case 146:
            cacheRef = (GameObject) gameObject.objectRegister[0];
            GameObject curCache = (GameObject) ChipsUtil.getStackValue(0, (GameObject) cacheRef.objectRegister[0]);
            if (arg) {
                NodeOps.attachChild(Globals.getRootScene(), curCache);
            } else {
                NodeOps.attachChild(null, curCache);
            }
            return;
        case 198:
            cacheRef = (GameObject) gameObject.objectRegister[0];
            if (cacheRef != null) {
                ChipsUtil.setState(arg, cacheRef);
            }
            return;
        }

        // The node is marked dirty only when the state really changes.
        if (gameObject.count != (arg ? 1 : 0)) {
            NodeOps.markDirty(gameObject);
            gameObject.count = (short) (arg ? 1 : 0);
            if (gameObject.gameBoardEngine == 118 && Analysis.isSelected(gameObject)
                    && gameObject.index != 0) {
                NodeOps.markDirty(gameObject);
            }
            NodeOps.markDirty(gameObject);
        }
    }

    public static void collapseMoving(byte kind, boolean enabled, int value, GameObject gameObject) {
        Globals.applyDelta(kind, enabled, value, false, gameObject);
    }

    private static void layoutItems(int itemDef, int rowIdx, int colIdx, GameObject gameObject) {
        GameObject boardEngine = (GameObject) ((GameObject) gameObject.objectRegister[2]).objectRegister[0];
        GameObject trashRoot = NodeOps.nodeById(1474605);
        GameObject trashArray = (GameObject) trashRoot.objectRegister[0];
        ByteRange bounds = Analysis.findBounds((GameObject) ((GameObject) gameObject.objectRegister[8]).objectRegister[0]);

        GameObject itemFromStack = (GameObject) ChipsUtil.getStackValue(itemDef, boardEngine);
        gameObject.objectRegister[6] = itemFromStack;
        GameObject itemChild = (GameObject) ChipsUtil.getStackValue(rowIdx, boardEngine);
        gameObject.objectRegister[10] = itemChild;
        byte kind = bounds.kind;
        // Stack entries from 33 upward are chosen by the bounds kind. Kinds 0 and 1 have no column
        // value.
        ByteString trashItem = (ByteString) ChipsUtil.getStackValue(33 + kind, trashArray);
        Globals.loadFrom(trashItem, (GameObject) gameObject.objectRegister[10]);

        if (kind != 0 && kind != 1) {
            GameObject colChild = (GameObject) ChipsUtil.getStackValue(colIdx, boardEngine);
            Globals.loadFrom(new ByteString(bounds.length), colChild);
        }
        Analysis.flushNode(trashRoot);
    }

    public static int computeWidth(GameObject gameObject) {
        if (gameObject.gameBoardEngine == 200) {
            return ChipsUtil.computeWidth((GameObject) gameObject.objectRegister[13]);
        }
        GameObject winDef = (GameObject) gameObject.objectRegister[0];
        int dw = winDef.intArgs[1];
        int defaultSpacing = (dw == 2) ? 7 : 4;
        int gap = (dw == 2) ? 5 : 3;
        GameObject sourceNode = (GameObject) gameObject.objectRegister[0];
        int cellCount = ChipsUtil.getActiveCount((GameObject) gameObject.objectRegister[0]);
        int spacing = gameObject.intArgs[1];
        // A spacing at or above the default is replaced by the smaller gap. For example, with dw =
        // 2, a spacing of 9 becomes 5.
        if (spacing >= defaultSpacing) spacing = gap;
        return NodeOps.computeLayout(cellCount, spacing,
                sourceNode.intArgs[1], sourceNode.count != 0);
    }

    public static boolean matchesCurrent(GameObject gameObject) {
        return NodeOps.matchesNode(gameObject, (GameObject) Globals.getRootScene().objectRegister[6]);
    }

    /**
     * Puts each symbol in bucket objectRegister[4][(symbol & 15) + 1]. Symbols whose low nibble is
     * 12 also go into bucket 0. n is cast to byte, so counts above 127 wrap and read nothing.
     */
    public static void decodeSymbolsIntoSets(byte[] names, int n, GameObject gameObject) {
        for (byte i = 0; i < (byte) n; i++) {
            byte symbol = names[i];
            int j = symbol & 15;
            Globals.appendByte(symbol, ((Buffer[]) gameObject.objectRegister[4])[j + 1]);
            if (j == 12) {
                Globals.appendByte(symbol, ((Buffer[]) gameObject.objectRegister[4])[0]);
            }
        }
        // Walks buckets 13 down to 0. Each non-empty index is appended to objectRegister[1] at
        // intArgs[0]. For i > 0, i is filed under its bucket size in objectRegister[5][size - 1],
        // and each symbol goes under bits 4-5 of its value (0..3) in objectRegister[6].
        for (byte i = 13; i >= 0; i -= 1) {
            byte k = (byte) ((Buffer[]) gameObject.objectRegister[4])[i].count;
            if (k > 0) {
                ((byte[]) gameObject.objectRegister[1])[gameObject.intArgs[0]] = i;
                gameObject.intArgs[0]++;
                if (i > 0) {
                    Globals.appendByte(i,
                            ((Buffer[]) gameObject.objectRegister[5])[k - 1]);
                    for (short m = 0; m < k; m++) {
                        byte ch = ((Buffer[]) gameObject.objectRegister[4])[i].symbols[m];
                        Globals.appendByte(ch,
                                ((Buffer[]) gameObject.objectRegister[6])[(ch & 48) >> 4]);
                    }
                }
            }
        }
    }

    /**
     * Changes bytes in place: separators are removed, and for the short codes the bytes are cut to
     * two. Input under two bytes yields 1, and so does any code that matches nothing.
     */
    private static short parseLocale(ByteString bytes) {
        if (Globals.nullTerminatedLength(bytes.bytes) < 2) {
            return (short) 1;
        }
        ChipsUtil.normalizeBytes(bytes);
        byte[] arrayOfByte = new byte[3];
        arrayOfByte[0] = 32;
        arrayOfByte[1] = 95;
        arrayOfByte[2] = 45;
        // drop the first space, underscore and dash
        for (int j = 0; j < arrayOfByte.length; j++) {
            byte b = arrayOfByte[j];
            int length = Globals.nullTerminatedLength(bytes.bytes);
            int i = -1;
            for (int k = 0; k < length; k++) {
                if (b == bytes.bytes[k]) {
                    i = k;
                    break;
                }
            }
            if (i != -1) {
                Globals.copyRange(i, 1, bytes);
            }
        }
        if (Globals.sameBytes(ChipsUtil.fromString("menu"), bytes)) {
            return 2;
        }
        // Each four-letter result has the two-letter result in its low byte and a variant number
        // in multiples of 4096. For example, 16395 = 4 * 4096 + 11.
        if (Globals.sameBytes(ChipsUtil.fromString("deat"), bytes)) {
            return 4105;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("dede"), bytes)) {
            return 8201;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("enau"), bytes)) {
            return 4107;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("enca"), bytes)) {
            return 8203;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("engb"), bytes)) {
            return 12299;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("enus"), bytes)) {
            return 16395;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("esco"), bytes)) {
            return 4108;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("eses"), bytes)) {
            return 8204;
        }
        // The full four-letter codes must be tested before this cut, or they would all fall
        // through to the two-letter results.
        Analysis.assignBytes(sliceBytes(0, 2, bytes), bytes);
        if (Globals.sameBytes(ChipsUtil.fromString("de"), bytes)) {
            return 9;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("en"), bytes)) {
            return 11;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("es"), bytes)) {
            return 12;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("fr"), bytes)) {
            return 14;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("it"), bytes)) {
            return 19;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("ae"), bytes)) {
            return 16395;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("cf"), bytes)) {
            return 14;
        }
        if (Globals.sameBytes(ChipsUtil.fromString("xl"), bytes)) {
            return 12;
        }
        return 1;
    }

    public static void updateFlags(GameObject gameObject) {
        if ((GameObject) gameObject.objectRegister[5] == null) {
            return;
        }
        boolean bool = false;
        if (gameObject.intArgs[1] > 0) {
            int j;
            int i;
            short[] arrayOfShort = new short[2];
            ChipsUtil.computeOffset(arrayOfShort, ChipsUtil.findActiveItem(gameObject), false, (GameObject) gameObject.objectRegister[7]);
            if (arrayOfShort[0] == 0) {
                j = 1;
            } else {
                j = 0;
            }
            if (arrayOfShort[1] == 0) {
                i = 1;
            } else {
                i = 0;
            }
            ChipsUtil.computeOffset(arrayOfShort, Analysis.peekItem(gameObject), true, (GameObject) gameObject.objectRegister[7]);
            // The state stays off only when both offset pairs are zero. If intArgs[1] is 0, it is
            // always off.
            bool = arrayOfShort[0] == 0 && arrayOfShort[1] == 0 && j != 0 && i != 0 ? false : true;
        }
        ChipsUtil.setState(bool, (GameObject) gameObject.objectRegister[5]);
        ChipsUtil.setState(bool, (GameObject) gameObject.objectRegister[6]);
    }

    /**
     * Returns the next token of objectRegister[1], split on the delimiter in objectRegister[0],
     * starting at intArgs[0]. Leading delimiters are skipped: all of them when count is 0, only
     * the first one otherwise.
     */
    public static ByteString nextToken(GameObject gameObject) {
        byte[] arrayOfByte1 = ((ByteString) gameObject.objectRegister[1]).bytes;
        int i = Globals.nullTerminatedLength(((ByteString) gameObject.objectRegister[0]).bytes);
        int n = Globals.nullTerminatedLength(((ByteString) gameObject.objectRegister[1]).bytes);
        boolean bool = true;
        int m = gameObject.intArgs[0] - 1;
        while (m < n) {
            m++;
            if (!ChipsUtil.matchesBytes(arrayOfByte1, m, i, gameObject)) {
                continue;
            }
            if (gameObject.intArgs[0] != m || !bool) {
                break;
            }
            if (gameObject.count == 0) {
                bool = true;
            } else {
                bool = false;
            }
            // The start moves past the delimiter. m is set so that the next pass tests the byte
            // just after it.
            gameObject.intArgs[0] += i;
            m += i - 1;
        }
        ByteString str = new ByteString((ByteString) gameObject.objectRegister[1],
                gameObject.intArgs[0],
                m - gameObject.intArgs[0]);
        // The position is left on the delimiter that ended the token, so the next call skips it as
        // a leading one. If no delimiter is found, the token runs to the end and the position
        // becomes the length.
        gameObject.intArgs[0] = m;
        return str;
    }

    public static boolean checkBit(byte bit, GameObject gameObject) {
        return Globals.hasFlag(gameObject.intArgs[3] - 1, bit, gameObject);
    }

    public static void drawClipped(short x, short y, short width, short height, boolean fill, int dx, int dy, int dz, GameObject gameObject) {
        short cursor = (short) (x + gameObject.cursor);
        short timer = (short) (y + gameObject.timer);
        NodeOps.layoutSlots(dx, dy, dz, gameObject);
        // In outline mode, each one-pixel edge is drawn only when it lies inside the region given
        // by state/extra vertically and phase/index horizontally.
        if (!fill) {
            if (gameObject.state <= timer) {
                Globals.clipRect(cursor, timer, width, (short) 1, gameObject);
            }
            if (gameObject.phase <= cursor) {
                Globals.clipRect(cursor, timer, (short) 1, height, gameObject);
            }
            if (gameObject.state + gameObject.extra >= timer + height) {
                Globals.clipRect(cursor, (short) (timer + height - 1), width, (short) 1, gameObject);
            }
            if (gameObject.phase + gameObject.index >= cursor + width) {
                Globals.clipRect((short) (cursor + width - 1), timer, (short) 1, height, gameObject);
            }
        } else {
            Globals.clipRect(cursor, timer, width, height, gameObject);
        }
    }

    public static int getActiveCount(GameObject gameObject) {
        if (ChipsUtil.isReady(gameObject)) {
            return gameObject.intArgs[6];
        }
        return gameObject.intArgs[4];
    }

    public static void initMode(int i) {
        GameObject localGameObject = Globals.getRootScene();
        // Values other than 0, 1 and 2 change nothing.
        switch (i) {
        case 0:
            Analysis.setEntry(15, 2, localGameObject);
            Analysis.setEntry(9, 1, localGameObject);
            Analysis.setEntry(12, 5, localGameObject);
            Analysis.setEntry(11, 3, localGameObject);
            Analysis.setEntry(13, 4, localGameObject);
            Analysis.setEntry(26, 5, localGameObject);
            Analysis.setEntry(27, 6, localGameObject);
            break;
        case 1:
            Analysis.setEntry(26, 0, localGameObject);
            Analysis.setEntry(27, 0, localGameObject);
            break;
        case 2:
            Analysis.setEntry(7, 7, localGameObject);
            Analysis.setEntry(8, 8, localGameObject);
            Analysis.setEntry(9, 9, localGameObject);
            Analysis.setEntry(10, 10, localGameObject);
            Analysis.setEntry(11, 11, localGameObject);
            Analysis.setEntry(12, 12, localGameObject);
            Analysis.setEntry(13, 13, localGameObject);
            Analysis.setEntry(14, 14, localGameObject);
            Analysis.setEntry(15, 15, localGameObject);
            Analysis.setEntry(16, 16, localGameObject);
        }
    }

    public static GameObject findReachable(GameObject gameObject) {
        GameObject localGameObject = NodeOps.findCandidate(gameObject);
        if (localGameObject == null) {
            localGameObject = Analysis.nextCandidate((GameObject) gameObject.objectRegister[3], (GameObject) gameObject.objectRegister[7]);
        }
        Vector localVector = new Vector(0, 32);
        NodeOps.collectChildren(localVector, ((GameObject) gameObject.objectRegister[7]).intArgs[3] - 1, (GameObject) gameObject.objectRegister[7]);

        boolean bool = false;
        int j = ChipsUtil.countChildren((GameObject) gameObject.objectRegister[7]);
        // Tries at most as many candidates as objectRegister[7] has children. It returns null
        // unless one is among the collected children and its status is neither 3 nor 5.
        for (int i = 0; i < j; i++) {
            if ((localVector.indexOf(localGameObject) >= 0) &&
                    (Globals.getStatus(localGameObject) != 3) && (Globals.getStatus(localGameObject) != 5)) {
                bool = true;
                break;
            }
            localGameObject = Analysis.nextCandidate(localGameObject, (GameObject) gameObject.objectRegister[7]);
        }
        if (!bool) {
            localGameObject = null;
        }
        localVector.removeAllElements();
        return localGameObject;
    }

    public static void releaseLock() {
        int[] scratch = Globals.scores;
        // Keeps one counter per thread kind: slot 1 for the main canvas thread, slot 0 for all
        // others. Each call must pair with an increment on the same thread.
        boolean useMain = Thread.currentThread() == Globals.mainCanvas.thread;
        int lockIndex = useMain ? 1 : 0;
        scratch[lockIndex]--;
    }

    public static void setPosition(short timer, short phase, GameObject gameObject) {
        gameObject.timer = timer;
        gameObject.shorts[0] = phase;
        NodeOps.markDirty(gameObject);
    }

    /**
     * Looks up the entry covering i in a packed table: [0] is the entry count, [4] a left shift
     * applied to every key, [6] a fallback key, [7] the cached index (-1 for none), and keys start
     * at [8] in ascending order. Returns the last entry whose shifted key is <= i. With keys 0,
     * 10, 20, shift 0 and i = 15, the result is 1.
     */
    public static int findIndex(int i, short[] arrayOfShort) {
        if (arrayOfShort[7] != -1) {
            // try the cached entry and the one after it first
            short cached = arrayOfShort[7];
            short next;
            // The last entry has no successor, so next wraps to 0, and a zero next means "no upper
            // bound".
            if (cached < arrayOfShort[0] - 1) {
                next = (short) (cached + 1);
            } else {
                next = 0;
            }
            if (arrayOfShort[8 + cached] << arrayOfShort[4] <= i
                    && (next == 0 || arrayOfShort[8 + next] << arrayOfShort[4] > i)) {
                return cached;
            }
            short afterNext;
            if (next < arrayOfShort[0] - 1) {
                afterNext = (short) (next + 1);
            } else {
                afterNext = 0;
            }
            if (arrayOfShort[8 + next] << arrayOfShort[4] <= i
                    && (afterNext == 0 || arrayOfShort[8 + afterNext] << arrayOfShort[4] > i)) {
                arrayOfShort[7] = next;
                return next;
            }
        }
        int mid = arrayOfShort[0] >> 1;
        int high = arrayOfShort[0] - 1;
        int low = 0;
        // When key < i, mid always advances by at least 1, so low creeps toward high and the loop
        // ends.
        while (high != low) {
            int key = arrayOfShort[8 + mid] << arrayOfShort[4];
            if (key < i) {
                low = mid;
                int step = high - mid >> 1;
                if (step <= 0) {
                    step = 1;
                }
                mid += step;
                continue;
            }
            if (key <= i) {
                arrayOfShort[7] = (short) mid;
                return mid;
            }
            high = mid - 1;
            mid = high - (high - low >> 1);
        }
        // i lies below the first key. The cache is cleared and the lookup is retried once with the
        // fallback key. Skipping the retry when [6] equals i stops endless recursion.
        if (low == 0 && arrayOfShort[8] << arrayOfShort[4] > i) {
            arrayOfShort[7] = -1;
            if (arrayOfShort[6] != 0 && arrayOfShort[6] != i) {
                return ChipsUtil.findIndex(arrayOfShort[6], arrayOfShort);
            }
            return -1;
        }
        arrayOfShort[7] = (short) low;
        return low;
    }

    /**
     * The read order is int, flag, int, element count, elements, and it must match the stream. A
     * negative count reads no elements.
     */
    public static void readVector(GameObject parent, GameObject rootRef) {
        int value = Globals.readInt(parent);
        rootRef.intArgs[2] = value;
        rootRef.kind = (short) (isFlagSet(parent) ? 1 : 0);
        value = Globals.readInt(parent);
        rootRef.intArgs[1] = value;
        Vector localVector = (Vector) rootRef.objectRegister[0];
        int k = Globals.readInt(parent);
        localVector.removeAllElements();
        localVector.ensureCapacity(k);
        for (int j = 0; j < k; j++) {
            localVector.addElement((GameObject) Analysis.readValue((byte) 0, true, false, parent));
        }
        rootRef.count = 0;
    }

    public static void applyWithDefault(byte arg0, GameObject other, GameObject window) {
        Analysis.applyIndexed(arg0, other, -1, window);
    }

    public static void resetIfSet(GameObject gameObject) {
        if (gameObject.gameBoardEngine != 39) {
            return;
        }
        gameObject.count = 0;
    }

    /**
     * The fields are copied into the node's own range, so the caller may reuse range afterwards.
     */
    public static void storeBounds(ByteRange range, GameObject gameObject) {
        if (gameObject.gameBoardEngine != 156) {
            ((ByteRange) gameObject.objectRegister[3]).length = range.length;
            ((ByteRange) gameObject.objectRegister[3]).kind = range.kind;
            NodeOps.writeBounds((ByteRange) gameObject.objectRegister[3], gameObject);
            gameObject.count = 1;
        } else {
            ((ByteRange) gameObject.objectRegister[12]).length = range.length;
            ((ByteRange) gameObject.objectRegister[12]).kind = range.kind;
            NodeOps.writeBounds((ByteRange) gameObject.objectRegister[12], gameObject);
            gameObject.count = 1;
        }
    }

    /**
     * Splits the row sum evenly over the vector, and the first elements each take one unit of the
     * remainder. For example, 10 over 3 gives 4, 3, 3. The vector must be non-empty, or the
     * division throws ArithmeticException.
     */
    public static void distributeAmount(Vector vector, int c, GameObject gameObject) {
        int j = Globals.sumRow(c, gameObject);
        int k = j / vector.size();
        int m = j - k * vector.size();
        for (int i = 0; i < vector.size(); i++) {
            int n = 0;
            if (m > 0) {
                n = 1;
                m--;
            }
            NodeOps.setWeight(k + n, (GameObject) vector.elementAt(i));
            GameObject target = (GameObject) vector.elementAt(i);
            target.intArgs[5] = target.intArgs[5] + (k + n);
        }
        gameObject.intArgs[3] = gameObject.intArgs[3] - 1;
        gameObject.intArgs[0] = gameObject.intArgs[0] - 1;
    }

    public static ByteRange copyPair(ByteRange src, ByteRange dst) {
        dst.kind = src.kind;
        dst.length = src.length;
        return dst;
    }

    /**
     * Works only when both arrays exist. objectRegister[3] has intArgs[1] + 1 rows and
     * objectRegister[1] has intArgs[2] entries.
     */
    public static void releaseBuffers(GameObject gameObject) {
        if ((((short[][]) gameObject.objectRegister[3] != null)
                && ((GameObject[]) gameObject.objectRegister[1] != null))) {
            if (gameObject.objectRegister[2] != null) {
                NodeOps.freeSlots((GameObject) gameObject.objectRegister[2]);
            }
            int i;
            for (i = 0; i < gameObject.intArgs[1]; i++) {
                ((short[][]) gameObject.objectRegister[3])[i] = null;
                ((GameObject[]) gameObject.objectRegister[1])[i] = null;
            }
            for (; i < gameObject.intArgs[2]; i++) {
                ((GameObject[]) gameObject.objectRegister[1])[i] = null;
            }
            ((short[][]) gameObject.objectRegister[3])[gameObject.intArgs[1]] = null;
            gameObject.objectRegister[3] = null;
            gameObject.objectRegister[1] = null;
        }
    }

    /**
     * Entries are 8 shorts long and field 5 is returned. For example, index 2 reads [21].
     */
    public static short readShortAt(int index, GameObject gameObject) {
        return ((short[]) gameObject.objectRegister[1])[(index << 3) + 5];
    }

    public static void setDimensions(GameObject parent, int matches, int total, byte level, GameObject ctxRef) {
        if ((parent != null) && ((parent instanceof GameObject))
                && (ChipsUtil.isLinked(((GameObject) parent).gameBoardEngine, (short) 11))) {
            if (level != 0) {
                // Puts level in the upper 16 bits. A negative level sign-extends, and level 0
                // leaves the old value.
                parent.intArgs[1] = level << 16 >> 0;
            }
            parent.intArgs[2] = matches;
            Analysis.setSize(matches, total, parent);
            for (int i = 0; i < ((Vector) parent.objectRegister[0]).size(); i++) {
                NodeOps.propagateSize(NodeOps.childAt(i, parent), matches, level, ctxRef);
            }
        }
    }

    public static void fillRectangle(int x, int y, int w, int h, GameObject gameObject) {
        ((Graphics) gameObject.objectRegister[7]).fillRect(x, y, w, h);
    }

    public static void setVisible(boolean visible, GameObject gameObject) {
        if ((visible ? 1 : 0) == gameObject.shorts[1]) {
            return;
        }
        // When hiding, the node is disabled and command -125 is sent before its flags are cleared
        // and the new state is stored.
        if (!visible) {
            if (gameObject.shorts[2] != 0) {
                Analysis.setEnabled(false, gameObject);
                Analysis.sendCommand(gameObject, -125, 3, gameObject);
            }
            Globals.setFlags(false, false, gameObject);
        }
        gameObject.shorts[1] = ((short) (visible ? 1 : 0));
        Analysis.sendCommand(gameObject, -126, visible ? 1 : 0, gameObject);
        // A redraw happens only on hiding, and only when the node is active for the root scene's
        // objectRegister[4].
        if ((gameObject.shorts[1] == 0) && (Analysis.isActiveFor((GameObject) Globals.getRootScene().objectRegister[4], gameObject))) {
            NodeOps.redrawNode(gameObject);
        }
    }

    public static void setActive(boolean active, GameObject gameObject) {
        if (active) {
            Globals.appendToBuffer((byte) 1, gameObject);
        } else {
            Globals.appendToBuffer((byte) 0, gameObject);
        }
    }

    public static void rebuildVector(GameObject gameObject) {
        GameObject localGameObject2 = (GameObject) gameObject.objectRegister[0];
        Vector localVector = new Vector(0, 32);
        Globals.collectVisible(localVector, (GameObject) gameObject.objectRegister[18]);
        Analysis.mergeInto(localVector, (Vector) localGameObject2.objectRegister[6]);
        int i = Analysis.indexOfItem(localVector, (GameObject) gameObject.objectRegister[17]);
        NodeOps.writeNodes((byte[]) ((GameObject) gameObject.objectRegister[18]).objectRegister[4], i, localGameObject2);

        localVector.removeAllElements();
    }
}
