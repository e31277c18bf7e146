public final class ChipsUtil {
    /**
     * This compares length bytes starting at offset with the start of the expected array, so the
     * expected array must hold at least length bytes.
     */
    public static boolean matchesBytes(byte[] bytes, int offset, int length, GameObject obj) {
        byte[] expected = ((ByteString) obj.refs[0]).refs;
        for (int i = 0; i < length; i++) {
            if (bytes[i + offset] != expected[i]) return false;
        }
        return true;
    }

    public static void removeFromArray(GameObject obj, GameObject arr) {
        Globals.acquireLock();
        // Only the first Globals.shortValue slots are scanned, and only the first matching slot is
        // cleared.
        for (int i = 0; i < Globals.shortValue; i++) {
            if (((GameObject[]) arr.refs[0])[i] == obj) { ((GameObject[]) arr.refs[0])[i] = null; break; }
        }
        releaseLock();
    }

    public static void flushSlot(byte slot, GameObject obj) {
        GameObject inv = (GameObject) (((GameObject[]) obj.refs[0])[slot].refs)[2];
        NodeOps.flush(inv, obj);
    }

    /**
     * Only the low four bits are counted, so each must be below 13 for the count lookup to stay in
     * range. A count of 0 returns false.
     */
    public static boolean hasRepeatedNibble(byte[] bytes, int count) {
        int[] counts = new int[13];
        for (int i = 0; i < 13; i++) counts[i] = 0;
        for (int i = 0; i < count; i++) {
            int val = bytes[i] & 0xF;
            counts[val]++;
            if (counts[val] > 1) return true;
        }
        return false;
    }

    public static void setEntryValue(GameObject obj, int index, int value) {
        int[] arr = (int[]) obj.refs[0];
        // Entries are three ints wide and only the first field is written. For example, index 2
        // writes arr[6].
        arr[index * 3 + 0] = value;
    }

    public static void dispatchOpcode(GameObject obj) {
        switch (obj.mode) {
            case 1:
            case 24:
            case 67:
            case 78:
            case 109:
            case 111:
            case 130:
            case 143:
            case 167:
            case 184:
            case 190:
                return;
            case 2: {
                obj.refs[1] = NodeOps.loadResource(32769);
                GameObject d = (GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[0];
                NodeOps.attach((GameObject) ((GameObject) obj.refs[1]).refs[0], (byte) 4, 1, 1, d);
                return;
            }
            case 12:
                NodeOps.reset(obj);
                {
                    GameObject d = (GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[0];
                    NodeOps.attach((GameObject) obj.refs[3], (byte) 7, 3, 1, d);
                }
                return;
            case 16:
            case 177:
            case 197:
                NodeOps.reset(obj);
                return;
            case 21:
                Globals.startGame(obj);
                // startGame runs on every dispatch, but the resource is loaded only while the slot
                // is empty, so a repeated dispatch keeps the first one.
                if (obj.refs[2] == null) obj.refs[2] = NodeOps.loadResource(1376298);
                return;
            case 27:
                Globals.startGame(obj);
                if (obj.refs[2] == null) obj.refs[2] = NodeOps.loadResource(1441836);
                return;
            case 28: {
                NodeOps.reset(obj);
                GameObject global = Globals.getRoot();
                // obj.refs[30] must be set first because obj.refs[31] is read out of it.
                obj.refs[30] = NodeOps.getTable();
                obj.refs[31] = ((GameObject) obj.refs[30]).refs[7];
                obj.refs[28] = getOwner((GameObject) ((GameObject) ((GameObject) global.refs[9]).refs[8]));
                obj.refs[25] = NodeOps.loadResource(196614);
                linkLast((GameObject) obj.refs[25], (GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[14]);
                obj.refs[22] = new GameObject(119);
                obj.refs[27] = new GameObject(132);
                obj.refs[29] = new GameObject(202);
                // initOptions runs only when the mode reads 202. Every other mode gets initLayout.
                switch (((GameObject) obj.refs[27]).mode) {
                    case 202:
                        initOptions((GameObject) obj.refs[27]);
                        break;
                    default:
                        initLayout((GameObject) obj.refs[27]);
                        break;
                }
                // obj.refs[22] is dispatched between the two layout setups, so its resources load
                // after obj.refs[27] is built and before obj.refs[29] is.
                dispatchOpcode((GameObject) obj.refs[22]);
                switch (((GameObject) obj.refs[29]).mode) {
                    case 202:
                        initOptions((GameObject) obj.refs[29]);
                        break;
                    default:
                        initLayout((GameObject) obj.refs[29]);
                        break;
                }
                int n = Globals.countLast((GameObject) obj.refs[31]);
                for (int i = 0; i < n; i++) {
                    // The index is cast to byte, so this only holds for counts up to 127.
                    NodeOps.setEntry(NodeOps.getEntry((byte) i, (GameObject) obj.refs[31]), (byte) i, (GameObject) obj.refs[27]);
                }
                GameObject menuTree = NodeOps.loadResource(1114146);
                NodeOps.attach((GameObject) menuTree.refs[0], (byte) 1, 24, 1, (GameObject) obj.refs[15]);
                NodeOps.attach((GameObject) menuTree.refs[0], (byte) 2, 22, 1, (GameObject) obj.refs[15]);
                Analysis.release(menuTree);
                return;
            }
            case 43:
                obj.refs[4] = NodeOps.loadResource(1540143);
                return;
            case 46:
                Globals.startGame(obj);
                if (obj.refs[2] == null) obj.refs[2] = NodeOps.loadResource(2457675);
                return;
            case 55:
            case 161:
            case 168:
                // A positive obj.ints[2] only registers the object and skips startGame entirely.
                if (obj.ints[2] > 0) {
                    addIfAbsent(obj, (GameObject) Globals.getRoot().refs[6]);
                    return;
                }
                Globals.startGame(obj);
                if (obj.refs[2] == null) {
                    switch (obj.mode) {
                        case 55:
                            obj.refs[2] = NodeOps.loadResource(2621520);
                            break;
                        default:
                            obj.refs[2] = NodeOps.loadResource(2588751);
                            break;
                    }
                }
                return;
            case 71:
                Globals.startGame(obj);
                if (obj.refs[2] == null) obj.refs[2] = NodeOps.loadResource(2555982);
                return;
            case 77:
                obj.refs[0] = NodeOps.loadResource(983070);
                return;
            case 81:
                Globals.startGame(obj);
                return;
            case 88:
                Globals.startGame(obj);
                if (obj.refs[2] == null) {
                    obj.refs[2] = NodeOps.loadResource(1605681);
                    obj.refs[8] = NodeOps.loadResource(-2143059876);
                }
                return;
            case 95:
                Globals.startGame(obj);
                if (obj.refs[2] == null) {
                    obj.refs[2] = NodeOps.loadResource(2523213);
                    obj.refs[8] = NodeOps.loadResource(884763);
                }
                return;
            case 96:
                obj.refs[0] = NodeOps.loadResource(65538);
                return;
            case 119: {
                GameObject tree = NodeOps.loadResource(1474605);
                GameObject root = (GameObject) tree.refs[0];
                obj.refs[1] = (GameObject) getStackValue(123, root);
                // The five slots are filled only when slot 0 is empty, using values 63, 67, 71, 75
                // and 79.
                if (((GameObject[]) obj.refs[0])[0] == null) {
                    for (int i = 0; i < 5; i++) {
                        ((GameObject[]) obj.refs[0])[i] = new GameObject(root, 63 + i * 4, 112);
                    }
                }
                Analysis.release(tree);
                return;
            }
            case 146:
                obj.refs[0] = NodeOps.loadResource(0);
                return;
            case 147:
                Globals.startGame(obj);
                if (obj.refs[2] == null) obj.refs[2] = NodeOps.loadResource(2392137);
                return;
            case 157:
                Globals.startGame(obj);
                if (obj.refs[2] == null) {
                    obj.refs[2] = NodeOps.loadResource(2490444);
                    obj.refs[8] = NodeOps.loadResource(950301);
                }
                return;
            case 165: {
                GameObject tree = NodeOps.loadResource(1474605);
                GameObject root = (GameObject) tree.refs[0];
                obj.refs[5] = new GameObject[10];
                for (int i = 0; i < 10; i++) {
                    ((GameObject[]) obj.refs[5])[i] = (GameObject) getStackValue(202 + i, root);
                }
                obj.refs[4] = new GameObject(10, 60);
                Analysis.setupList((byte) 20, (GameObject) obj.refs[4], 350, (GameObject) obj.refs[0]);
                Analysis.release(tree);
                return;
            }
            case 170:
                initMode(1);
                NodeOps.reset(obj);
                {
                    GameObject d = (GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[0];
                    NodeOps.attach((GameObject) obj.refs[3], (byte) 6, 3, 1, d);
                }
                return;
            case 198:
                obj.refs[1] = NodeOps.loadResource(229383);
                return;
            case 203:
                Globals.startGame(obj);
                if (obj.refs[2] == null) obj.refs[2] = NodeOps.loadResource(2654289);
                return;
            default:
                NodeOps.reset(obj);
                // Modes 154 and 30 get no child. For every other mode a new child is created and
                // dispatched recursively, followed by any child already in obj.refs[14].
                if (obj.mode != 154 && obj.mode != 30) obj.refs[13] = new GameObject(77);
                else obj.refs[13] = null;
                if ((GameObject) obj.refs[13] != null) dispatchOpcode((GameObject) obj.refs[13]);
                if ((GameObject) obj.refs[14] != null) dispatchOpcode((GameObject) obj.refs[14]);
                return;
        }
    }

    /**
     * This follows the refs[1] chain until it reaches a mode 7 node and then replaces that node's
     * refs[1]. The chain must reach one, and the recursion depth equals the chain length.
     */
    public static void linkLast(GameObject obj, GameObject thisArg) {
        switch (thisArg.mode) {
            case 7:
                thisArg.refs[1] = obj;
                return;
            default:
                linkLast(obj, (GameObject) thisArg.refs[1]);
                return;
        }
    }

    public static void updateBlockState(GameObject obj) {
        int evt = 25;
        boolean allIn = false;

        byte actionType = Analysis.getLastAction((GameObject) obj.refs[0]).type;

        // Action types 0, 1 and unknown types leave through break outer and skip the chip
        // movement. Types 2 to 7 fall through to it.
        outer : {
            switch (actionType) {
                case 0: {
                    evt = 16;
                    setMode((byte) 2, (GameObject) obj.refs[0]);
                    if (Globals.isDealerSeat((GameObject) obj.refs[0])) {
                        GameObject s = (GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[22];
                        Globals.addClamped((byte) 5, 1, s);
                        Globals.addToSlot((byte) 1, 1, s);
                    }
                    break outer;
                }
                case 1:
                    evt = 15;
                    break outer;
                case 2:
                case 6:
                case 7:
                    break;
                case 3:
                case 4:
                case 5: {
                    if (obj.ints[0] >= Analysis.getLastAction((GameObject) obj.refs[0]).amount) {
                        allIn = true;
                        break;
                    }
                    obj.refs[2] = NodeOps.findPrevious(obj);
                    // Worked example: with obj.ints[0] at 20 and a new amount of 50, raiseTo is
                    // 80, which is the new amount plus the same 30 increment again.
                    int raiseTo = 2 * Analysis.getLastAction((GameObject) obj.refs[0]).amount - obj.ints[0];
                    // Halving rounds down. With obj.ints[3] at 40 and obj.ints[1] at 20 this gives
                    // 21 / 2 = 10, so raiseBy must be at least 10 to count as a full raise.
                    int minRaise = (obj.ints[3] + 1 - obj.ints[1]) / 2;
                    int raiseBy = Analysis.getLastAction((GameObject) obj.refs[0]).amount - obj.ints[1];
                    obj.ints[0] = Analysis.getLastAction((GameObject) obj.refs[0]).amount;
                    if ((GameObject) obj.refs[5] != null) {
                        NodeOps.markActed((GameObject) obj.refs[5], obj);
                        obj.refs[5] = null;
                        ((GameObject) obj.refs[7]).ints[0]++;
                    }
                    // a full raise reopens the betting round
                    if (raiseBy >= minRaise) {
                        obj.refs[1] = null;
                        if (raiseTo >= obj.ints[3]) obj.ints[3] = raiseTo;
                        obj.ints[1] = obj.ints[0];
                    } else if ((GameObject) obj.refs[1] == null) {
                        obj.refs[1] = NodeOps.nextActive(obj);
                    }
                    NodeOps.markActed((GameObject) obj.refs[0], obj);
                    break;
                }
                default:
                    break outer;
            }

            evt = 17;
            int callAmt = Analysis.getLastAction((GameObject) obj.refs[0]).amount;
            // For type 2 and all-in actions the amount is added whole. Otherwise only the part
            // above the seat's ints[1] is added. For example, amount 50 and ints[1] 20 adds 30.
            if (Analysis.getLastAction((GameObject) obj.refs[0]).type != 2 && !allIn)
                callAmt -= ((GameObject) obj.refs[0]).ints[1];

            GameObject owner = (GameObject) obj.refs[7];
            byte s = getCurrentValue((GameObject) obj.refs[0], (GameObject) obj.refs[7]);
            ((int[]) owner.refs[1])[s] += callAmt;
            advance(callAmt, (GameObject) obj.refs[0]);

            if (Globals.getStatus((GameObject) obj.refs[0]) == 4) {
                obj.refs[5] = NodeOps.nextActive(obj);
                // This is true when the action type is 2, 6 or 7, or when the action was all-in.
                boolean displayAllIn = !(actionType != 2 && !allIn && actionType != 7 && actionType != 6);
                if (displayAllIn) {
                    ((GameObject) obj.refs[7]).ints[0]++;
                    NodeOps.markActed((GameObject) obj.refs[5], obj);
                    obj.refs[5] = null;
                }
            }

            // Type 7 resets the round figures from computeWidth. For example, a width of 10 gives
            // 10, 10 and 20.
            if (actionType == 7) {
                obj.ints[0] = computeWidth((GameObject) obj.refs[13]);
                obj.ints[1] = obj.ints[0];
                obj.ints[3] = obj.ints[0] * 2;
            }
        }

        // An evt of 25 is the sentinel for no event, so nothing is triggered for the skipped
        // action types.
        if (25 != evt) Analysis.trigger(evt, false, (GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[14]);

        if (!Globals.isDealerSeat((GameObject) obj.refs[0]) && (Globals.getStatus((GameObject) obj.refs[0]) == 2 || Globals.getStatus((GameObject) obj.refs[0]) == 4))
            ((GameObject) obj.refs[0]).state = 0;

        if ((GameObject) obj.refs[0] == (GameObject) obj.refs[2] && (actionType == 2 || allIn || actionType == 1 || actionType == 0))
            rebalanceCounts(obj);

        // rebalanceCounts can run more than once in a single call. Each later check reads
        // obj.count again after the earlier call may have set it.
        if (obj.count == 0 && !refreshSelection(obj)) rebalanceCounts(obj);
        if (actionType != 6 && obj.count == 0 && !NodeOps.hasPendingAction(obj)) rebalanceCounts(obj);
    }

    public static void clearChildren(GameObject obj) {
        int count = getSeatCount((GameObject) obj.refs[7]);
        for (int i = 0; i < count; i++) ((GameObject[]) obj.refs[6])[i] = null;
        obj.refs[5] = null;
    }

    public static boolean refreshSelection(GameObject obj) {
        GameObject found = NodeOps.findCurrent(obj);
        // Returning false means the current seat did not change. On a change, the previous seat is
        // kept in obj.refs[4].
        if ((GameObject) obj.refs[0] == found) {
            return false;
        }
        obj.refs[4] = (GameObject) obj.refs[0];
        obj.refs[0] = found;

        switch ((byte) obj.extra) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
                Action[] options = (Action[]) ((GameObject) obj.refs[0]).refs[4];
                GameObject curr = (GameObject) obj.refs[0];
                // All four options are reset to -1 first, so any option not filled below stays
                // unavailable.
                for (int i = 0; i < 4; i++) {
                    ((Action[]) curr.refs[4])[i].type = -1;
                    ((Action[]) curr.refs[4])[i].amount = -1;
                }
                int stack = ((GameObject) obj.refs[0]).ints[2];
                options[0].type = 0;
                if (obj.ints[0] == 0) {
                    options[1].type = 1;
                    options[1].amount = 0;
                    options[2].type = 3;
                    Action bet = options[2];
                    int width = computeWidth((GameObject) obj.refs[13]);
                    // The opening bet and the call are both capped at the seat's remaining stack.
                    if (width > stack) width = stack;
                    bet.amount = width;
                    options[3].type = 3;
                    options[3].amount = stack;
                } else {
                    // When stage 3 comes back to obj.refs[10] with the bet still at its ints[1], a
                    // check is offered instead of a call.
                    if ((byte) obj.extra == 3 && (GameObject) obj.refs[0] == (GameObject) obj.refs[10] && obj.ints[0] == ((GameObject) obj.refs[10]).ints[1]) {
                        options[1].type = 1;
                    } else {
                        options[1].type = 2;
                        int toCall = obj.ints[0] - ((GameObject) obj.refs[0]).ints[1];
                        if (toCall > stack) toCall = stack;
                        options[1].amount = toCall;
                    }
                    // A raise is offered only if stack plus ints[1] exceeds the current bet and
                    // more than one seat has type 1 status.
                    if (((GameObject) obj.refs[0]).ints[2] + ((GameObject) obj.refs[0]).ints[1] > obj.ints[0] && Globals.countByType((byte) 1, (GameObject) obj.refs[7]) > 1) {
                        boolean ok = true;
                        // raising is not offered again before the action comes back to the last raiser
                        if ((GameObject) obj.refs[1] != null) {
                            byte a = getCurrentValue((GameObject) obj.refs[1], (GameObject) obj.refs[7]);
                            GameObject table = (GameObject) obj.refs[7];
                            byte b = getCurrentValue(NodeOps.nextActive(obj), table);
                            byte mid = getCurrentValue((GameObject) obj.refs[0], (GameObject) obj.refs[7]);
                            int step = mid;
                            int n = getSeatCount((GameObject) obj.refs[7]);
                            // This walks the seats one step at a time, wrapping modulo n. Raising
                            // is refused if the current seat is a, or if b is reached before a.
                            // For example, with n = 6, mid = 2, a = 4 and b = 5, steps 3 and 4 end
                            // at a with ok still true. With b = 3 it is refused at the first step.
                            for (int i = 0; i < n; i++) {
                                if (mid == a) { ok = false; break; }
                                step = (step + 1) % n;
                                if (step == b) { ok = false; break; }
                                if (step == a) break;
                            }
                        }
                        if (ok) {
                            options[2].type = 4;
                            int raiseTo = obj.ints[3];
                            // The raise target is capped at stack plus ints[1], which is also the
                            // all-in amount offered in slot 3.
                            if (raiseTo > stack + ((GameObject) obj.refs[0]).ints[1]) {
                                raiseTo = stack + ((GameObject) obj.refs[0]).ints[1];
                            }
                            options[2].amount = raiseTo;
                            options[3].type = 4;
                            options[3].amount = stack + ((GameObject) obj.refs[0]).ints[1];
                        }
                    }
                }
                break;
        }

        return true;
    }

    public static boolean isPending(GameObject obj) {
        switch (obj.mode) {
            case 96:
                // Mode 96 reports pending from ints[4], while every other mode uses count.
                return obj.ints[4] != 0;
            default:
                return obj.count != 0;
        }
    }

    private static void initLayout(GameObject obj) {
        GameObject m = NodeOps.loadResource(1474605);
        GameObject r = (GameObject) m.refs[0];

        byte self = Analysis.getLocalSeat();
        obj.ints[0] = getSeatCount((GameObject) NodeOps.getTable().refs[7]);
        obj.refs[5] = new GameObject[obj.ints[0]];

        boolean h = ((GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[11]).ints[1] == 0;
        for (int i = 0; i < obj.ints[0]; i++) {
            // The local seat gets its own entry. When the setting reads 0, every other seat is
            // built with the value 2 rather than its index.
            if (i == self) ((GameObject[]) obj.refs[5])[i] = new GameObject(self, 70);
            else if (h) ((GameObject[]) obj.refs[5])[i] = new GameObject((byte) 2, 32);
            else ((GameObject[]) obj.refs[5])[i] = new GameObject((byte) i, 32);
            executeOpcode(((GameObject[]) obj.refs[5])[i]);
        }

        obj.refs[2] = (GameObject) getStackValue(196, r);

        obj.refs[7] = new GameObject(1, 60);
        Analysis.setupList((byte) 21, (GameObject) obj.refs[7], 300, (GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[0]);
        obj.refs[3] = new GameObject[obj.ints[0]];
        // This branch fills only slots 0 and 1, so it needs at least two seats. The other slots
        // stay null.
        if (((GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[11]).ints[1] == 0) {
            ((GameObject[]) obj.refs[3])[0] = (GameObject) getStackValue(199, r);
            ((GameObject[]) obj.refs[3])[1] = (GameObject) getStackValue(201, r);
        } else {
            for (int i = 0; i < obj.ints[0]; i++) ((GameObject[]) obj.refs[3])[i] = (GameObject) getStackValue(197 + i, r);
        }

        int avail = Globals.countLast(obj);
        obj.refs[8] = new GameObject(avail, 60);
        Analysis.setupList((byte) 22, (GameObject) obj.refs[8], 250, (GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[0]);
        obj.refs[4] = new GameObject[avail];
        if (((GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[11]).ints[1] == 0) {
            ((GameObject[]) obj.refs[4])[0] = (GameObject) getStackValue(214, r);
        } else {
            for (int i = 0; i < avail; i++) ((GameObject[]) obj.refs[4])[i] = (GameObject) getStackValue(212 + i, r);
        }

        ByteString lf = (ByteString) getStackValue(32, r);
        obj.refs[6] = lf;
        obj.refs[1] = (GameObject) getStackValue(218, r);
        obj.refs[0] = (GameObject) getStackValue(217, r);

        Analysis.release(m);
    }

    public static short getCurrentSetting() {
        return Globals.getValueOf((GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[13]);
    }

    public static void rebalanceCounts(GameObject obj) {
        obj.count = 1;
        GameObject table = (GameObject) obj.refs[7];
        // Bets are capped only when at most one seat still has type 1 status.
        if (Globals.countByType((byte) 1, table) <= 1) {
            boolean capToSecond = false;
            if (Globals.countByType((byte) 1, table) == 1) {
                if (Globals.countByType((byte) 4, table) == 0) {
                    capToSecond = true;
                }
            } else if (Globals.countByType((byte) 4, table) == 1) {
                capToSecond = true;
            }
            int activeBet = -1;
            int allInTop = -1;
            int allInSecond = -1;
            int top = -1;
            int second = -1;
            // find the two highest bets overall and among all-in seats
            for (int i = 0; i < table.ints[2]; i++) {
                byte seat = (byte) i;
                // The >= comparisons mean two seats tied at the highest bet leave top equal to
                // second, so no cap is applied below. For example, bets of 30, 100 and 60 give top
                // 100 and second 60.
                if (((int[]) table.refs[1])[seat] >= second) {
                    second = ((int[]) table.refs[1])[seat];
                    if (((int[]) table.refs[1])[seat] >= top) {
                        second = top;
                        top = ((int[]) table.refs[1])[seat];
                    }
                }
                if (Globals.getStatus(((GameObject[]) table.refs[0])[seat]) == 4 && ((int[]) table.refs[1])[seat] >= allInSecond) {
                    allInSecond = ((int[]) table.refs[1])[seat];
                    if (((int[]) table.refs[1])[seat] >= allInTop) {
                        allInSecond = allInTop;
                        allInTop = ((int[]) table.refs[1])[seat];
                    }
                }
                if (Globals.getStatus(((GameObject[]) table.refs[0])[seat]) == 1) {
                    activeBet = ((int[]) table.refs[1])[seat];
                }
            }
            // Because ties make second equal top, this branch runs only when exactly one seat
            // holds the top bet. That is why winner is always overwritten by the loop below. If
            // none of the three conditions match, cap stays 0 and every bet is cut to zero.
            if (top > second) {
                int cap = 0;
                if (capToSecond) {
                    cap = second;
                } else if (allInTop == top) {
                    cap = allInSecond;
                } else if (activeBet == top) {
                    cap = allInTop;
                }
                int winner = table.ints[2];
                int refund = 0;
                // cut every bet down to the cap and hand the excess to the top bettor
                for (byte seat = 0; seat < table.ints[2]; seat++) {
                    if (((int[]) table.refs[1])[seat] == top) {
                        winner = seat;
                        ((int[]) table.refs[1])[seat] -= top - cap;
                        refund += top - cap;
                    } else if (((int[]) table.refs[1])[seat] > cap) {
                        refund += ((int[]) table.refs[1])[seat] - cap;
                        ((int[]) table.refs[1])[seat] -= ((int[]) table.refs[1])[seat] - cap;
                    }
                }
                NodeOps.award(refund, ((GameObject[]) table.refs[0])[winner]);
            }
        }
        // Only stage values 1, 3, 5, 7, 9 and 10 go on to advance the stage. Any other value stops
        // after the bet capping.
        if ((byte) obj.extra != 3 && (byte) obj.extra != 1 && (byte) obj.extra != 5 && (byte) obj.extra != 7 && (byte) obj.extra != 9
                && (byte) obj.extra != 10) {
            return;
        }
        int folded = Globals.countByType((byte) 0, (GameObject) obj.refs[7]);
        int out = Globals.countByType((byte) 2, (GameObject) obj.refs[7]);
        // When exactly one seat is neither type 0 nor type 2, the bets are collected and the stage
        // jumps straight to 11.
        boolean lastStanding = getSeatCount((GameObject) obj.refs[7]) - folded - out == 1;
        if (!lastStanding) {
            switch ((byte) obj.extra) {
                case 1:
                    if (obj.count != 0) {
                        obj.extra = 4;
                        return;
                    }
                    obj.extra = 3;
                    return;
                case 3:
                    obj.extra = 4;
                    return;
                case 5:
                    obj.extra = 6;
                    return;
                case 7:
                    obj.extra = 8;
                    return;
                case 9: {
                    // Bets are collected before endRound and advanceStage run, and obj.ints[2] is
                    // read only after the stage has advanced.
                    NodeOps.collectBets((GameObject) obj.refs[7]);
                    obj.extra = 10;
                    Globals.endRound((GameObject) obj.refs[7]);
                    Globals.advanceStage(obj);
                    obj.ints[2] = getActivePlayer(obj).ints[3];
                    return;
                }
                case 10:
                    Globals.advanceStage(obj);
                    return;
                default:
                    return;
            }
        }
        NodeOps.collectBets((GameObject) obj.refs[7]);
        obj.extra = 11;
        Globals.endRound((GameObject) obj.refs[7]);
    }
}
