import java.util.Vector;
import javax.microedition.media.Player;

public final class Globals {

    public static SharedState sharedState;
    public static short[] shortBuffer;
    // number of sound player slots
    public static short shortValue;
    public static boolean enabled;
    public static texasholdem09 midlet;
    public static GameObject primaryNode;
    public static int count;
    public static GameObject secondaryNode;
    public static int[] intBuffer;
    public static texasholdem09 mainCanvas;

    /**
     * Plays the sound held by {@code player}.
     * Unless the sound is already prefetched, it is put into a free player slot or, failing that,
     * replaces the oldest sound (the oldest of the same type once 16 of that type are loaded).
     * A prefetched sound is then started; a failed start is retried up to 20 times.
     */
    public static void playSound(GameObject player) {
        GameObject playerObj = (GameObject) player.refs[0];
        if (ChipsUtil.getPlayerState(playerObj) == Player.REALIZED
                && ((Player) playerObj.refs[2] != null || NodeOps.tryLoad(playerObj))) {
            GameObject ref = getInstance();
            boolean allowFreeSlot = true;
            boolean done = false;

            while (!done) {
                acquireLock();

                prefetched: {
                    try {
                        if (((Player) playerObj.refs[2]).getState() != Player.PREFETCHED) {
                            GameObject node = (GameObject) ref.refs[0];
                            String contentType = (String) playerObj.refs[1];
                            boolean useFreeSlot = allowFreeSlot;
                            int attemptReplaceAny = Integer.MAX_VALUE;
                            int selectedPlayerReplaceAnyIdx = -1;
                            boolean noReplacePossible = false;
                            final GameObject[] players = (GameObject[]) node.refs[0];
                            int attemptReplaceSameType = Integer.MAX_VALUE;
                            int selectedPlayerReplaceSameType = -1;
                            short howManySameType = 0;

                            acquireLock();
                            int slot;
                            search: {
                                for (int playerIdx = 0; playerIdx < shortValue; playerIdx++) {
                                    if (players[playerIdx] == null) {
                                        // empty slot found
                                        if (useFreeSlot && !noReplacePossible) {
                                            ChipsUtil.releaseLock();
                                            slot = playerIdx;
                                            break search;
                                        }
                                    } else if ((String) players[playerIdx].refs[1] == contentType) {
                                        howManySameType++;
                                    }
                                    if (contentType.equals("audio/midi")) {
                                        if (howManySameType == 16) {
                                            noReplacePossible = true;
                                        }
                                    } else if (contentType.equals("audio/x-wav")) {
                                        if (howManySameType == 16) {
                                            noReplacePossible = true;
                                        }
                                    } else if (contentType.equals("audio/amr") && howManySameType == 16) {
                                        noReplacePossible = true;
                                    }
                                    // oldest player with the same content type
                                    if (players[playerIdx] != null && (String) players[playerIdx].refs[1] == contentType
                                            && ((int[]) node.refs[1])[playerIdx] < attemptReplaceSameType) {
                                        attemptReplaceSameType = ((int[]) node.refs[1])[playerIdx];
                                        selectedPlayerReplaceSameType = playerIdx;
                                    }
                                    // oldest player of any content type
                                    if (((int[]) node.refs[1])[playerIdx] < attemptReplaceAny
                                            && !noReplacePossible
                                            && players[playerIdx] != null) {
                                        attemptReplaceAny = ((int[]) node.refs[1])[playerIdx];
                                        selectedPlayerReplaceAnyIdx = playerIdx;
                                    }
                                }

                                if (noReplacePossible) {
                                    selectedPlayerReplaceAnyIdx = selectedPlayerReplaceSameType;
                                }
                                if (selectedPlayerReplaceAnyIdx != -1) {
                                    GameObject replaceMe = players[selectedPlayerReplaceAnyIdx];
                                    for (int trackIdx = 0; trackIdx < 1; trackIdx++) {
                                        if ((GameObject) ((GameObject) ((GameObject[]) getInstance().refs[1])[trackIdx].refs[1]).refs[0] == replaceMe) {
                                            NodeOps.release(replaceMe);
                                            ChipsUtil.releaseLock();
                                            slot = selectedPlayerReplaceAnyIdx;
                                            break search;
                                        }
                                    }
                                    Analysis.unload(replaceMe);
                                }
                                ChipsUtil.releaseLock();
                                slot = selectedPlayerReplaceAnyIdx;
                            }

                            if (slot != -1) {
                                ((Player) playerObj.refs[2]).prefetch();
                                GameObject slots = (GameObject) ref.refs[0];
                                acquireLock();
                                ((GameObject[]) slots.refs[0])[slot] = playerObj;
                                int[] offsets = (int[]) slots.refs[1];
                                int offset = slots.ints[0];
                                slots.ints[0] = offset + 1;
                                offsets[slot] = offset;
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
            if (ChipsUtil.getPlayerState(playerObj) == Player.PREFETCHED && player.kind == 0
                    && !hasPending(getInstance())) {
                ChipsUtil.setVolume(player);
                if (player.extra != 0) {
                    player.extra = 0;
                }
                ((Player) playerObj.refs[2]).start();
            }
        } catch (Throwable e) {
            if (player.ints[0] < 20) {
                player.ints[0] = player.ints[0] + 1;
                playSound(player);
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
        int length = countLast(entries);
        for (int entryIdx = 0; entryIdx < length; entryIdx++) {
            GameObject entry = ((GameObject[]) entries.refs[5])[entryIdx];
            if (entry.shorts[6] != 0) {
                Analysis.attach((GameObject) ChipsUtil.getStackValue(0, (GameObject) ((GameObject) entry.refs[11]).refs[0]),
                        NodeOps.childAt(0, NodeOps.childAt(3, (GameObject) entry.refs[14])));

                GameObject nameResource = NodeOps.loadResource(-2144370604);
                GameObject stack = (GameObject) nameResource.refs[0];
                ByteString value = (ByteString) ChipsUtil.getStackValue(28 + Analysis.getIndex(NodeOps.getSlot((byte) entry.shorts[4], (GameObject) hand.refs[18])), stack);
                NodeOps.formatInto(value, NodeOps.getSlot((byte) entry.shorts[4], (GameObject) hand.refs[18]));
                GameObject label = NodeOps.childAt(10, (GameObject) entry.refs[14]);
                loadFrom(new ByteString(value), label);

                GameObject seat = NodeOps.getSlot((byte) entry.shorts[4], (GameObject) hand.refs[18]);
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
                Analysis.freeResource(styleResource);
                entry.shorts[6] = 0;
                Analysis.freeResource(nameResource);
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
                text = getChildBuffer(obj);
            } else {
                GameObject owner = (GameObject) ((GameObject) getRootScene().refs[9]).refs[2];
                if (Analysis.containsId(obj.ints[1], owner)) {
                    text = getChildBuffer(obj);
                } else {
                    GameObject resource = NodeOps.loadResource(-2144206763);
                    text = (ByteString) ChipsUtil.getStackValue(1, (GameObject) resource.refs[0]);
                    Analysis.freeResource(resource);
                }
            }

            int value;
            switch (obj.mode) {
                case 46:
                    GameObject player = (GameObject) ((GameObject) getRootScene().refs[9]).refs[2];
                    value = Analysis.containsId(obj.ints[1], player)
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
            loadFrom(text, target);
            Analysis.setValue(value, target);
            return;
        }
        int modeCode = getModeCode((GameObject) obj.refs[28]);
        if (modeCode == 0) {
            Analysis.setValue(0, (GameObject) obj.refs[7]);
        } else {
            Analysis.setValue(25, (GameObject) obj.refs[7]);
        }
        showSlot(modeCode, 26, obj);
    }

    /**
     * Creates the two text children (slots 5 and 6) of {@code gameObject}, showing {@code msg}
     * and {@code chatBubbleMsg} at the given size.
     */
    public static void createLabels(ByteString msg, ByteString chatBubbleMsg, short msgX, short msgY, boolean useOwnTemplates, GameObject gameObject) {
        GameObject resource = NodeOps.loadResource(3047517);
        GameObject stack = (GameObject) resource.refs[0];
        GameObject secondTemplate = (GameObject) ChipsUtil.getStackValue(3, stack);
        GameObject firstTemplate = (GameObject) ChipsUtil.getStackValue(1, stack);
        GameObject v2 = (GameObject) ChipsUtil.getStackValue(0, (GameObject) ((GameObject) gameObject.refs[4]).refs[0]);
        GameObject first = new GameObject(118);
        gameObject.refs[5] = first;
        setActiveFlag(false, (GameObject) gameObject.refs[5]);
        if (useOwnTemplates) {
            NodeOps.setTemplate((GameObject) v2.refs[2], (GameObject) gameObject.refs[5]);
        } else {
            NodeOps.setTemplate(firstTemplate, (GameObject) gameObject.refs[5]);
        }
        NodeOps.setSize(msgX, msgY, (GameObject) gameObject.refs[5]);
        setFlagIfChanged((byte) v2.timer, (GameObject) gameObject.refs[5]);
        loadFrom(new ByteString(msg), (GameObject) gameObject.refs[5]);
        NodeOps.addChild(gameObject, (GameObject) gameObject.refs[5]);

        GameObject v3 = (GameObject) ChipsUtil.getStackValue(1, (GameObject) ((GameObject) gameObject.refs[4]).refs[0]);
        GameObject second = new GameObject(118);
        gameObject.refs[6] = second;
        setActiveFlag(false, (GameObject) gameObject.refs[6]);
        if (useOwnTemplates) {
            NodeOps.setTemplate((GameObject) v3.refs[2], (GameObject) gameObject.refs[6]);
        } else {
            NodeOps.setTemplate(secondTemplate, (GameObject) gameObject.refs[6]);
        }
        NodeOps.setSize(msgX, msgY, (GameObject) gameObject.refs[6]);
        setFlagIfChanged((byte) v3.timer, (GameObject) gameObject.refs[6]);
        loadFrom(new ByteString(chatBubbleMsg), (GameObject) gameObject.refs[6]);
        NodeOps.addChild(gameObject, (GameObject) gameObject.refs[6]);

        NodeOps.setSize(msgX, msgY, gameObject);
        Analysis.freeResource(resource);
    }

    public static GameObject getSceneNode() {
        return (GameObject) ((GameObject) getRootScene().refs[9]).refs[16];
    }

    public static void setSlotFlag(int int2, boolean boolean2, GameObject gameObject) {
        Analysis.setFlag(int2, boolean2, gameObject);
    }

    /**
     * Records the winnings of the finished hand in the statistics of {@code rs}.
     */
    public static void updateStats(GameObject rs) {
        GameObject u = getCurrentNode((GameObject) ChipsUtil.getOwner((GameObject) ((GameObject) getRootScene().refs[9]).refs[8]).refs[18]);
        if (u.ints[5] > 0) {
            int winnings = u.ints[5];
            if ((byte) NodeOps.getConfig().extra == 10) {
                addClamped((byte) 8, 1, rs);
                boolean single = ((GameObject) ((GameObject) getRootScene().refs[9]).refs[11]).ints[1] == 0;
                if (!single) {
                    GameObject seats = (GameObject) ChipsUtil.getOwner((GameObject) ((GameObject) getRootScene().refs[9]).refs[8]).refs[18];
                    int activeCount = 0;
                    for (short i = 0; i < 4; i++) {
                        GameObject p = NodeOps.getSlot((byte) i, seats);
                        if (p.kind != 0 && getStatus(p) == 0) {
                            activeCount++;
                        }
                    }
                    if (activeCount >= 2) {
                        NodeOps.unlockAchievement((byte) 10, rs);
                    }
                }
            } else if (winnings >= 10000) {
                NodeOps.unlockAchievement((byte) 12, rs);
            }
            addClamped((byte) 7, 1, rs);
            addToSlot((byte) 13, 1, rs);
            addToSlot((byte) 23, winnings, rs);
            if (getStatPercent((byte) 15, rs) < winnings) {
                NodeOps.setStat((byte) 15, winnings, rs);
            }
            if (!ChipsUtil.isReady(rs)) {
                NodeOps.setStat((byte) 14, getStatPercent((byte) 23, rs) / getStatPercent((byte) 13, rs), rs);
            }
            if (winnings >= 5000 && winnings == u.ints[2]) {
                NodeOps.unlockAchievement((byte) 9, rs);
            }
        }
    }

    /**
     * Counts the children of {@code player160} whose status equals {@code byte2}.
     */
    public static int countWithStatus(byte byte2, GameObject player160) {
        int count = 0;
        for (int i = 0; i < player160.ints[2]; i++) {
            if (getStatus(((GameObject[]) player160.refs[0])[i]) == byte2) {
                count++;
            }
        }
        return count;
    }

    /**
     * Writes the state of {@code player220} to {@code rs}; read back by {@link #readState}.
     */
    public static void writeState(GameObject rs, GameObject player220) {
        ChipsUtil.setActive(player220.count != 0, rs);
        NodeOps.writeInt(player220.ints[0], rs);
        appendToBuffer(ChipsUtil.indexOf((GameObject) player220.refs[0], (GameObject) player220.refs[7]), rs);
        appendToBuffer(ChipsUtil.indexOf((GameObject) player220.refs[4], (GameObject) player220.refs[7]), rs);
        appendToBuffer(ChipsUtil.indexOf((GameObject) player220.refs[2], (GameObject) player220.refs[7]), rs);
        appendToBuffer(ChipsUtil.indexOf((GameObject) player220.refs[1], (GameObject) player220.refs[7]), rs);
        appendToBuffer(ChipsUtil.indexOf((GameObject) player220.refs[3], (GameObject) player220.refs[7]), rs);
        NodeOps.writeInt(player220.ints[1], rs);
        NodeOps.writeInt(player220.ints[2], rs);
        NodeOps.writeInt(player220.ints[3], rs);

        int size = ((Vector) player220.refs[8]).size();
        appendToBuffer((byte) size, rs);
        for (int i = 0; i < size; i++) {
            GameObject stack = (GameObject) player220.refs[7];
            appendToBuffer(ChipsUtil.indexOf((GameObject) ((Vector) player220.refs[8]).elementAt(i), stack), rs);
        }

        int maxPlayers = ChipsUtil.getSlotCount((GameObject) player220.refs[7]);
        // pad the list up to the slot count
        for (; size < maxPlayers; size++) {
            appendToBuffer((byte) 0, rs);
        }

        for (int i = 0; i < maxPlayers; i++) {
            appendToBuffer(ChipsUtil.indexOf(((GameObject[]) player220.refs[6])[i], (GameObject) player220.refs[7]), rs);
        }
        appendToBuffer(ChipsUtil.indexOf((GameObject) player220.refs[5], (GameObject) player220.refs[7]), rs);
    }

    /**
     * Reads the data of {@code player220} from {@code ob1}; the layout depends on the node's type.
     */
    private static void readNode(GameObject ob1, GameObject player220) {
        short mode = player220.mode;
        if (mode != 200) {
            if (mode != 164) {
                if (mode != 196) {
                    if (mode != 8) {
                        if (mode != 156) {
                            if (mode != 127) {
                                readBase(ob1, player220);
                                byte int9 = readByte(ob1);
                                player220.ints[4] = int9;
                                for (int in = 0; in < 5; in++) {
                                    ((byte[]) player220.refs[3])[in] = readByte(ob1);
                                }
                                for (int in = 0; in < 5; in++) {
                                    ((byte[]) player220.refs[4])[in] = readByte(ob1);
                                }
                                player220.count = readByte(ob1);
                                return;
                            }
                            readState(ob1, player220);
                            return;
                        }
                        ((ByteIntPair) player220.refs[12]).byteValue = readByte(ob1);
                        ((ByteIntPair) player220.refs[12]).intValue = readInt(ob1);
                        NodeOps.readExtra(ob1, player220);
                        Analysis.refresh(player220);
                        return;
                    }
                    NodeOps.readExtra(ob1, player220);
                    Analysis.refresh(player220);
                    return;
                }
                readBase(ob1, player220);
                return;
            }
            NodeOps.readExtra(ob1, player220);
            return;
        }
        readNode(ob1, (GameObject) player220.refs[7]);
        GameObject[] entries = (GameObject[]) player220.refs[9];
        GameObject pool = (GameObject) player220.refs[7];
        for (int i = 0; i < 10; i++) {
            entries[i] = new GameObject(ob1, 105);
            if (Analysis.getIndex(entries[i]) <= -1) {
                entries[i] = null;
                entries[i] = null;
            } else {
                byte slotIdx = (byte) entries[i].ints[2];
                if (-1 != slotIdx) {
                    GameObject slot = NodeOps.getSlot(slotIdx, pool);
                    GameObject entry = entries[i];
                    slot.refs[7] = null;
                    slot.refs[7] = entry;
                    Analysis.refresh(slot);
                }
            }
        }
        readState(ob1, player220);
        GameObject amountNode = (GameObject) player220.refs[13];
        Analysis.setAmount(readInt(ob1), amountNode);
        int kind;
        if (readByte(ob1) != 0) {
            kind = 1;
        } else {
            kind = 0;
        }
        player220.kind = (short) kind;
        player220.extra = readByte(ob1);
        GameObject pool1 = (GameObject) player220.refs[7];
        player220.refs[11] = NodeOps.getSlot(readByte(ob1), pool1);
        GameObject pool2 = (GameObject) player220.refs[7];
        player220.refs[10] = NodeOps.getSlot(readByte(ob1), pool2);
    }

    /**
     * Builds a string from {@code length} bytes of {@code ob1} starting at {@code off},
     * one character per byte.
     */
    public static String bytesToString(ByteString ob1, int off, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (ob1.data[off++] & 0xFF);
        }
        return new String(chars);
    }

    /**
     * Takes the next queued item into slot 4 when that slot is free.
     */
    public static void advanceQueue(int type, int int3BackOfQueue, GameObject gameObject) {
        if ((GameObject) gameObject.refs[4] == null && Analysis.hasQueued(gameObject)) {
            GameObject player163 = (GameObject) gameObject.refs[5];
            GameObject head = ((GameObject[]) player163.refs[0])[0];
            // shift the remaining items to the front
            for (int i = 0; i < player163.ints[0] - 1; i++) {
                ((GameObject[]) player163.refs[0])[i] = ((GameObject[]) player163.refs[0])[i + 1];
            }
            player163.ints[0] = player163.ints[0] - 1;
            ((GameObject[]) player163.refs[0])[player163.ints[0]] = null;

            gameObject.refs[4] = head;

            if (gameObject.mode != 16) {
                gameObject.ints[3] = ((GameObject) ((GameObject) gameObject.refs[7]).refs[0]).shorts[5];
                gameObject.ints[0] = ((GameObject) ((GameObject) gameObject.refs[6]).refs[0]).shorts[5];

                ByteString highText = (ByteString) gameObject.refs[9];
                Analysis.copy(getText(NodeOps.childAt(0, (GameObject) ((GameObject) gameObject.refs[7]).refs[0])), highText);

                ByteString lowText = (ByteString) gameObject.refs[8];
                Analysis.copy(getText(NodeOps.childAt(0, (GameObject) ((GameObject) gameObject.refs[6]).refs[0])), lowText);

                gameObject.count = NodeOps.getTypeCode((GameObject) gameObject.refs[4]);
                ChipsUtil.dispatchOpcode((GameObject) gameObject.refs[4]);
            }
        }
    }

    public static boolean isActiveMode(GameObject obj) {
        if (obj.ints[4] != 2 && obj.ints[4] != 3) {
            return false;
        }
        return true;
    }

    public static void deactivateAll(GameObject audioPlayerObj) {
        for (int i = 0; i < audioPlayerObj.ints[0]; i++) {
            Analysis.setVisible(false, ((GameObject[]) audioPlayerObj.refs[0])[i]);
        }
    }

    /**
     * Copies the property selected by {@code int6} from {@code gameObject} to {@code obj2}
     * when {@code boolean6} is set, else from {@code obj2} back to {@code gameObject}.
     */
    public static void syncProperty(int int6, boolean boolean6, GameObject gameObject, GameObject obj2) {
        if (boolean6) {
            short width = 0;
            short height = 0;
            if (int6 == 1 || int6 == 2 || int6 == 3) {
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
            switch (int6) {
                case 1:
                    setPosition(width, height, obj2);
                    return;
                case 2:
                    NodeOps.setSize(width, height, obj2);
                    return;
                case 3:
                    // keep the centre of obj2
                    NodeOps.setBounds(
                            (short) (NodeOps.getX(obj2) + (NodeOps.getWidth(obj2) >> 1) - (width >> 1)),
                            (short) (NodeOps.getY(obj2) + (getHeight(obj2) >> 1) - (height >> 1)),
                            width, height, obj2);
                    return;
                case 4: {
                    short[] scaled = getScaledValues(gameObject);
                    NodeOps.setBounds(scaled[0], scaled[1], scaled[2], scaled[3], obj2);
                    return;
                }
                case 5: {
                    boolean state = (Analysis.getFlags(gameObject) & 1) != 0;
                    ChipsUtil.setState(state, obj2);
                    return;
                }
                default:
                    return;
            }
        }
        switch (int6) {
            case 1:
                showSlot(obj2.extra, obj2.phase, gameObject);
                return;
            case 2:
            case 3:
                showSlot(obj2.state, obj2.kind, gameObject);
                return;
            case 4:
                NodeOps.storeBounds(obj2.extra, obj2.phase, obj2.state, obj2.kind, gameObject);
                return;
            case 5: {
                boolean selected = Analysis.isSelected(obj2);
                int[] values = (int[]) gameObject.refs[1];
                values[4] = selected ? 1 : 0;
                return;
            }
            default:
                return;
        }
    }

    /**
     * Reads the state written by {@link #writeState} into {@code field}.
     */
    private static void readState(GameObject audioPlayerObj, GameObject field) {
        int active;
        if (readByte(audioPlayerObj) == 1) {
            active = 1;
        } else {
            active = 0;
        }
        field.count = (short) active;
        int value = readInt(audioPlayerObj);
        field.ints[0] = value;

        GameObject pool = (GameObject) field.refs[7];
        field.refs[0] = NodeOps.getSlot(readByte(audioPlayerObj), pool);
        pool = (GameObject) field.refs[7];
        field.refs[4] = NodeOps.getSlot(readByte(audioPlayerObj), pool);
        pool = (GameObject) field.refs[7];
        field.refs[2] = NodeOps.getSlot(readByte(audioPlayerObj), pool);
        pool = (GameObject) field.refs[7];
        field.refs[1] = NodeOps.getSlot(readByte(audioPlayerObj), pool);
        pool = (GameObject) field.refs[7];
        field.refs[3] = NodeOps.getSlot(readByte(audioPlayerObj), pool);

        value = readInt(audioPlayerObj);
        field.ints[1] = value;
        value = readInt(audioPlayerObj);
        field.ints[2] = value;
        value = readInt(audioPlayerObj);
        field.ints[3] = value;

        int listSize = readByte(audioPlayerObj);
        ((Vector) field.refs[8]).removeAllElements();
        for (int i = 0; i < listSize; i++) {
            Vector vector = (Vector) field.refs[8];
            GameObject listPool = (GameObject) field.refs[7];
            vector.addElement(NodeOps.getSlot(readByte(audioPlayerObj), listPool));
        }

        int max = ChipsUtil.getSlotCount((GameObject) field.refs[7]);
        // skip the padding written after the list
        for (; listSize < max; listSize++) {
            readByte(audioPlayerObj);
        }

        for (int i = 0; i < max; i++) {
            GameObject[] slots = (GameObject[]) field.refs[6];
            GameObject slotPool = (GameObject) field.refs[7];
            slots[i] = NodeOps.getSlot(readByte(audioPlayerObj), slotPool);
        }

        GameObject lastPool = (GameObject) field.refs[7];
        field.refs[5] = NodeOps.getSlot(readByte(audioPlayerObj), lastPool);
    }
}
