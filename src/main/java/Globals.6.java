import java.util.Vector;

/**
 * Static shared state plus the command handler, the record reader, the table allocator and the
 * staged per-object state machine used by the game.
 */
public final class Globals {
    public static short[] shortBuffer;
    public static boolean paused;
    public static texasholdem09 midlet;

    public static short shortValue;
    public static int count;

    /**
     * Runs mode-specific handling for command b, then always passes the command to
     * ChipsUtil.dispatchNotify, whatever the mode and even when no case matches.
     */
    public static void processCommand(byte b, GameObject obj) {
        switch (obj.mode) {
            case 67:
                Analysis.applyCommand(b, (byte) 1, (GameObject) obj.refs[0]);
                break;

            case 130: {
                if (((GameObject) obj.refs[2]).kind != 0) {
                    Analysis.resetTotals((GameObject) obj.refs[0]);
                }
                // For command 14 the pending list in refs[4] must hold at least one entry, since
                // Vector.elementAt(0) throws on an empty list.
                if (b == 14) {
                    GameObject table = getSecondaryChild((GameObject) obj.refs[1]);
                    GameObject players = (GameObject) ((GameObject) obj.refs[2]).refs[18];
                    Buffer readBuf = new Buffer();
                    GameObject firstPending = (GameObject) ((Vector) obj.refs[4]).elementAt(0);
                    GameObject obj1 = (GameObject) ((GameObject) obj.refs[1]).refs[21];
                    GameObject obj2 = (GameObject) ((GameObject) obj.refs[1]).refs[19];
                    GameObject obj3 = (GameObject) ((GameObject) obj.refs[1]).refs[17];
                    copyByteStream((Buffer) firstPending.refs[2], readBuf);
                    // A zero total means the first pending stream has nothing in it, so counts are
                    // rebalanced and the stream is copied again before its markers are read.
                    if (readBuf.total == 0) {
                        ChipsUtil.rebalanceCounts((GameObject) obj.refs[3]);
                        copyByteStream((Buffer) firstPending.refs[2], readBuf);
                    }
                    // Markers 0 to 4 here come from the first pending player's stream; the player
                    // loop below overwrites readBuf.
                    for (int i = 0; i < 5; i++) {
                        if (readBuf.markers[i] == 0) {
                            ChipsUtil.applyAt(obj1, obj3, obj2, i, (GameObject) ((GameObject) obj.refs[1]).refs[22]);
                        }
                    }
                    for (int i = 0; i < ChipsUtil.getChildCount(players); i++) {
                        GameObject adjacent = NodeOps.getChildAt((byte) i, players);
                        // Players with status 0 or 2 are skipped.
                        if (getStatus(adjacent) != 0 && getStatus(adjacent) != 2) {
                            boolean refill = false;
                            for (int v = 0; v < ((Vector) obj.refs[4]).size(); v++) {
                                if (adjacent == ((Vector) obj.refs[4]).elementAt(v)) {
                                    refill = true;
                                    break;
                                }
                            }
                            GameObject handler = ((GameObject[]) table.refs[5])[(byte) i];
                            copyByteStream((Buffer) adjacent.refs[2], readBuf);
                            // Markers 5 and 6 only matter for players in the pending list;
                            // everyone else always gets layout and card links.
                            if (readBuf.markers[5] == 0 || !refill) {
                                forwardLayout(obj1, obj3, obj2, handler);
                            }
                            if (readBuf.markers[6] == 0 || !refill) {
                                Analysis.linkCards(obj1, obj3, obj2, handler);
                            }
                        }
                    }
                    for (int i = 0; i < ((Vector) obj.refs[4]).size(); i++) {
                        GameObject pendingPlayer = (GameObject) ((Vector) obj.refs[4]).elementAt(i);
                        byte seatIndexLocal = ChipsUtil.indexOfChild(pendingPlayer, players);
                        copyByteStream((Buffer) pendingPlayer.refs[2], readBuf);
                        GameObject seatObj = ((GameObject[]) table.refs[5])[seatIndexLocal];
                        boolean r1 = (readBuf.markers[5] != 0);
                        boolean r2 = (readBuf.markers[6] != 0);
                        GameObject outerObj = (GameObject) ((GameObject) getRootScene().refs[9]).refs[0];
                        if (r1) ChipsUtil.clearRange((byte) 14, NodeOps.getNibble(3, (GameObject) ((GameObject) seatObj.refs[4]).refs[10]), outerObj);
                        if (r2) ChipsUtil.clearRange((byte) 14, NodeOps.getNibble(3, (GameObject) ((GameObject) seatObj.refs[5]).refs[10]), outerObj);
                    }
                    GameObject boardNode = (GameObject) ((GameObject) obj.refs[1]).refs[22];

                    GameObject mainNode = (GameObject) ((GameObject) getRootScene().refs[9]).refs[0];
                    // readBuf now holds the stream copied last, which is the last pending
                    // player's, so board markers are taken from that player.
                    for (int i = 0; i < 5; i++) {
                        if (readBuf.markers[i] == 1) {
                            GameObject card = ((GameObject[]) boardNode.refs[0])[i];
                            GameObject popup = NodeOps.getNibble(3, (GameObject) card.refs[10]);
                            ChipsUtil.clearRange((byte) 14, popup, mainNode);
                        }
                    }
                    NodeOps.sendAction((byte) 14, (byte) 1, -73, (GameObject) obj.refs[0]);
                } else if (b == 24) {
                    NodeOps.applyCount(Analysis.countActive((GameObject) obj.refs[1]));
                }
                break;
            }

            case 165: {
                if (b == 20) {
                    GameObject table = (GameObject) ((GameObject) obj.refs[2]).refs[18];
                    GameObject seat = (GameObject) ((GameObject) obj.refs[3]).refs[3];
                    byte nextPlayerOffset = ChipsUtil.indexOfChild(seat, table);
                    int activeCount = 0;
                    int slotBase = 0;
                    // two passes around the table, the second filling the slots after the first five
                    for (int round = 0; round < 2; round++) {
                        byte nodeIdx;
                        do {
                            GameObject nextPlayer = Analysis.findNext(seat, table);
                            seat = nextPlayer;
                            nodeIdx = ChipsUtil.indexOfChild(nextPlayer, table);
                            boolean inactive = (getStatus(nextPlayer) == 0);
                            if (!inactive) {
                                int visualIdx = nodeIdx;
                                // With settings ints[1] equal to 0, node 0 maps to slot 2 and
                                // every other node to slot 4.
                                if (((GameObject) ((GameObject) getRootScene().refs[9]).refs[11]).ints[1] == 0) {
                                    if (nodeIdx == 0) {
                                        visualIdx = nodeIdx + 2;
                                    } else {
                                        visualIdx = 4;
                                    }
                                }
                                // slotBase is 0 then 5, so refs[5] needs at least 10 slots.
                                GameObject slot = ((GameObject[]) obj.refs[5])[visualIdx + slotBase];
                                // activeCount keeps counting across both rounds, so slots are
                                // spaced 203 apart along one line.
                                Analysis.setCost(slot, activeCount * 203, 350, (GameObject) obj.refs[4]);
                                activeCount++;
                            }
                        } while (nodeIdx != nextPlayerOffset);
                        slotBase = 5;
                    }
                    ((GameObject[]) ((GameObject) obj.refs[0]).refs[0])[20].ints[1] = activeCount * 203 + 350 - 203;
                    Analysis.applyCommand((byte) 20, (byte) 1, (GameObject) obj.refs[0]);
                    // For example, 6 children give a boundary of 13.
                    Analysis.setBoundary(9 + (NodeOps.countChildren((GameObject) ((GameObject) obj.refs[2]).refs[18]) - 2), false, (GameObject) ((GameObject) getRootScene().refs[9]).refs[14]);
                } else if (b == 13) {
                    GameObject stackNode = getSecondaryChild((GameObject) obj.refs[1]);
                    Analysis.bindNode(Analysis.getRoot(), stackNode);
                }
                break;
            }

            case 109: {
                if (b == 21) {
                    byte seatIndex = ChipsUtil.indexOfChild((GameObject) obj.refs[4], (GameObject) ((GameObject) obj.refs[2]).refs[18]);
                    GameObject stackNode = getSecondaryChild((GameObject) obj.refs[1]);
                    GameObject seat = (GameObject) stackNode.refs[7];
                    Analysis.setCost(((GameObject[]) stackNode.refs[3])[seatIndex], 0, 300, seat);
                    NodeOps.sendAction((byte) 21, (byte) 1, 3, (GameObject) ((GameObject) getRootScene().refs[9]).refs[0]);
                }
                break;
            }

            case 184:
                if (b == 24) {
                    NodeOps.applyCount(Analysis.countActive((GameObject) obj.refs[1]));
                }
                break;

            case 190:
                // Only commands 18 and 19 are passed on for mode 190.
                switch (b) {
                    case 18:
                    case 19:
                        Analysis.applyCommand(b, (byte) 1, (GameObject) obj.refs[0]);
                }
                break;
        }

        ChipsUtil.dispatchNotify(b, obj);
    }

    /**
     * Compares only up to the null-terminated length of each string, so bytes after the terminator
     * are ignored. Two strings of length 0 compare equal.
     */
    public static boolean sameBytes(ByteString str1, ByteString str2) {
        boolean result;
        int len1 = nullTerminatedLength(str2.bytes);
        if (nullTerminatedLength(str1.bytes) == len1) {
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
     * Reads fields from src in order, so the read order in each case must match the writer
     * exactly. Where a case is gated on src.kind, a zero kind reads nothing and dest keeps its old
     * values.
     */
    public static void deserialize(GameObject src, GameObject dest) {
        switch (dest.mode) {
            case 1:
                dest.kind = readByte(src);
                break;
            case 22:
                if (src.kind != 0) {
                    // Stream order differs from array index order; keep this sequence when adding
                    // fields.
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
                    // Flags are true only for a byte of exactly 1; any other value reads as false.
                    dest.kind = (short) ((readByte(src) == 1) ? 1 : 0);
                    dest.count = (short) ((readByte(src) == 1) ? 1 : 0);
                    for (byte i = 0; i < 5; i = (byte) (i + 1)) {
                        boolean[] targetArr = (boolean[]) dest.refs[0];
                        boolean value;
                        if (readByte(src) != 1) {
                            value = false;
                        } else {
                            value = true;
                        }
                        targetArr[i] = value;
                    }
                }
                break;
            case 52:
                if (src.kind != 0) {
                    for (byte i = 0; i < 5; i = (byte) (i + 1)) {
                        boolean[] targetArr = (boolean[]) dest.refs[0];
                        boolean value;
                        value = (readByte(src) == 1);
                        targetArr[i] = value;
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
                Analysis.clearFlag(0, dest);
                // This field is a full int, not a byte, and true only when it equals 1.
                Analysis.setAllIn((readInt(src) == 1), dest);
                byte[] bufferData = (byte[]) dest.refs[0];
                int bufferLength = NodeOps.getBufferLength(dest);
                // Copies a raw block of NodeOps.getBufferLength(dest) bytes, starting at read
                // offset src.ints[1]. The offset is then advanced by that length so later reads
                // stay aligned.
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
                // Nested records are read in this fixed order, not in refs index order.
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
                // Entries are appended to the existing Vector, which is not cleared here.
                for (byte loopCount = 0; loopCount < addedCount; loopCount++) {
                    ((Vector) dest.refs[4]).addElement(NodeOps.getChildAt(readByte(src), parent));
                }
                // skip the unused entries of the fixed-size record
                int parentChildCount = ChipsUtil.getChildCount(parent);
                // If addedCount already equals or exceeds the child count, nothing is skipped.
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
                    for (int index3 = 0; index3 < 16; index3++) {
                        boolean[] targetArr = (boolean[]) dest.refs[0];
                        boolean value;
                        value = (readByte(src) == 1);
                        targetArr[index3] = value;
                    }
                    for (int index3 = 0; index3 < 16; index3++) {
                        boolean[] targetArr = (boolean[]) dest.refs[1];
                        boolean value;
                        value = (readByte(src) == 1);
                        targetArr[index3] = value;
                    }
                    for (int index3 = 0; index3 < 24; index3++) {
                        int index4 = readInt(src);
                        int tableValue = index4;
                        // Negative and zero values are stored as 0.
                        if (index4 <= 0) {
                            tableValue = 0;
                        }
                        ((int[]) dest.refs[2])[index3] = tableValue;
                    }
                    for (int index3 = 0; index3 < 9; index3++) {
                        int index4 = readInt(src);
                        int tableValue = index4;
                        if (index4 <= 0) {
                            tableValue = 0;
                        }
                        ((int[]) dest.refs[4])[index3] = tableValue;
                    }
                    int value = readInt(src);
                    int tableValue;
                    tableValue = value;
                    if (value <= 0) {
                        tableValue = 0;
                    }
                    dest.ints[0] = tableValue;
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
                GameObject child = NodeOps.getChildAt(readByte(src), parent);
                dest.refs[4] = child;
                break;
            }
            case 190:
                dest.extra = readByte(src);
                break;
            default:
                if (src.kind != 0) {
                    // Every field is read even when discarded, to keep the read offset in step
                    // with the fixed layout.
                    boolean localFlag1 = readByte(src) == 1;
                    readShort(src);
                    readByte(src);
                    readByte(src);
                    readShort(src);
                    readShort(src);
                    boolean localFlag4 = readByte(src) == 1;
                    int targetIndex = readInt(src);
                    int targetState = readInt(src);
                    readInt(src);
                    GameObject target = dest;
                    dest.count = (short) ((readByte(src) == 1) ? 1 : 0);
                    NodeOps.setVisibleFlag(localFlag1, (GameObject) ((GameObject) getRootScene().refs[9]).refs[14]);
                    ChipsUtil.setEnabled(localFlag4, ChipsUtil.getCache());
                    // The two ints are narrowed to short, so values outside the short range wrap.
                    NodeOps.setTarget((short) targetIndex);
                    short priority = (short) targetState;
                    ChipsUtil.setPriority(priority, target);
                }
                break;
        }
    }

    /**
     * Layout is an 8-entry header, then size entries, then ceil(size * header1 * stride / 2)
     * entries. For example size 10, header1 2 and stride 3 give 8 + 10 + 30 = 48 shorts. Header:
     * [0] size, [1] stride, [2] header1, [3] header2, [4] 0, [5] 1, [6] 0, [7] -1.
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
     * Stages 0 to 8 are tested with separate ifs, not else-if, so each test sees phase as left by
     * the stages before it. A stage that queues an action or applies a result does not set the
     * next index, except stages 1 and 7, which set it anyway and then return.
     */
    public static void advanceState(GameObject gameObj) {
        boolean advance;
        if ((byte) gameObj.phase == 0) {
            advance = true;
            GameObject lookupNode = (GameObject) ((GameObject) getRootScene().refs[9]).refs[24];
            if (NodeOps.isCardAt((byte) 1, gameObj, 22, lookupNode)) {
                Analysis.applyResult((byte) 0, gameObj);
                advance = false;
            } else if (NodeOps.isCardAt((byte) 2, gameObj, 22, lookupNode)) {
                Analysis.applyResult((byte) 1, gameObj);
                advance = false;
            }
            if (advance) {
                ChipsUtil.setIndex((byte) 1, gameObj);
            }
        }

        if ((byte) gameObj.phase == 1) {
            advance = true;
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
                    refreshHud(gameObj);
                    break;
                case 7:
                    refreshHud(gameObj);
                    break;
            }

            // After the flip, true means an action was queued. The index moves to 2 either way,
            // and the call returns only when an action was queued.
            advance = !advance;
            ChipsUtil.setIndex((byte) 2, gameObj);
            if (advance) return;
        }

        if ((byte) gameObj.phase == 2) {
            ((GameObject) gameObj.refs[17]).ints[5] = 0;
            advance = true;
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
            // On a size mismatch the index stays at 3, and the round is set to 0 instead.
            if (!ChipsUtil.isSizeMatch(false, (GameObject) gameObj.refs[13])) {
                Analysis.setAllowed(false, (GameObject) gameObj.refs[13]);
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
            // Set before the pending check, so it applies even when an action is queued.
            Analysis.setRound(5, (GameObject) gameObj.refs[7]);
            advance = true;
            GameObject flagsNode = (GameObject) ((GameObject) getRootScene().refs[9]).refs[22];
            boolean anyPending = false;
            for (int i = 0; i < 16; i++) {
                if (((boolean[]) flagsNode.refs[1])[(byte) i]) {
                    anyPending = true;
                    break;
                }
            }
            if (anyPending) {
                // Handles only the first pending flag per call. Flags before it are cleared; later
                // ones stay set for the next call. For example, a pending flag at 3 queues action
                // 15.
                for (int i = 0; i < 16; i++) {
                    boolean pending = ((boolean[]) flagsNode.refs[1])[(byte) i];
                    if (pending && !ChipsUtil.isReady(flagsNode)) {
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
            for (int i = 1; i < 5; i++) {
                GameObject stats = (GameObject) gameObj.refs[17];
                boolean reached = false;
                // Thresholds 1 to 4 are checked in order and each fires only once, because its
                // flag stays set. One action (8 to 11) is queued per call.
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
            // The card check is skipped when ints[7] is 6.
            if (((GameObject) gameObj.refs[17]).ints[7] != 6 && NodeOps.isCardAt((byte) 0, gameObj, 22, (GameObject) ((GameObject) getRootScene().refs[9]).refs[24])) {
                Analysis.applyResult((byte) 28, gameObj);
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
            // ints[1] of -1 disables the cap check, leaving only the kind check.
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
            NodeOps.resetChildren((GameObject) ((GameObject) getRootScene().refs[9]).refs[10]);
        }
    }
}
