import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Globals {
    public static GameState canvas;
    public static short[] shortTable;
    public static short shortState;
    public static boolean flag;
    public static texasholdem09 midlet;
    public static GameObject primaryObject;
    public static int intState;
    public static GameObject secondaryObject;
    public static short[] shortCache;
    public static int[] intTable;
    public static GameObject currentState;

    public static void processHand(GameObject hand) {
        GameObject template = new GameObject(69);
        // refs[2] is first refilled from a fresh template, so marks from an earlier call do not
        // carry over.
        copyByteStream((Buffer) template.refs[0], (Buffer) hand.refs[2]);
        NodeOps.prepareBytes((byte[]) hand.refs[1], 5);
        hand.ints[0] = 0;
        // Takes kind + 3 bytes in order. Each byte found in refs[2] is marked there, and every
        // byte is also appended to refs[1].
        for (int i = 0; i < (byte) hand.kind + 3; i++) {
            byte value = ((byte[]) hand.refs[0])[i];
            int index = Analysis.findIndex(value, (Buffer) hand.refs[2]);
            if (index >= 0) {
                NodeOps.markIndex(index, (Buffer) hand.refs[2]);
            }
            ((byte[]) hand.refs[1])[hand.ints[0]] = value;
            hand.ints[0] = hand.ints[0] + 1;
        }
        hand.state = 0;
        NodeOps.resetNode((GameObject) hand.refs[4]);
        // ints[0] now equals kind + 3, the number of bytes written.
        NodeOps.writeBytes((byte[]) hand.refs[1], hand.ints[0], (GameObject) hand.refs[4]);
        hand.extra = 0;
    }

    public static void setFlags(boolean firstFlag, boolean secondFlag, GameObject obj) {
        Analysis.applyFlags(firstFlag, secondFlag, true, obj);
    }

    public static void updateOthers(boolean positive, byte skipSeat, int amount, GameObject table) {
        GameObject seats = (GameObject) ChipsUtil.getOwner((GameObject) ((GameObject) getRootScene().refs[9]).refs[8]).refs[18];
        int direction = positive ? 1 : -1;
        int seatCount = getSeatCount(table);
        for (int i = 0; i < seatCount; i++) {
            // skipSeat is left out, as is any seat whose status is 0.
            if (i != skipSeat) {
                GameObject seat = NodeOps.getSeat((byte) i, seats);
                if (!(getStatus(seat) == 0)) {
                    // A negative amount means each seat uses its own ints[2] instead.
                    NodeOps.updateSeat((byte) i, positive, amount >= 0 ? amount : seat.ints[2], false, table);
                }
            }
        }
        ChipsUtil.notifyAction((byte) direction);
    }

    public static short getShortAt(int index, GameObject obj) {
        // Records are 8 shorts long, and field 3 is returned. For example, index 2 reads element
        // 19.
        return ((short[]) obj.refs[1])[(index << 3) + 3];
    }

    public static void applyAllActions(GameObject table) {
        int callCount =
                ChipsUtil.countSeats((GameObject) table.refs[7]);
        for (int i = 0; i < callCount; i++) {
            // Seats with status 2 or 0 keep their previous ints[3] and buffer.
            if (getStatus(NodeOps.getSeat((byte) i,
                    (GameObject) table.refs[7])) != 2) {
                if (!(getStatus(NodeOps.getSeat((byte) i,
                        (GameObject) table.refs[7])) == 0)) {
                    GameObject seat = NodeOps.getSeat((byte) i, (GameObject) table.refs[7]);
                    byte[] td_table = (byte[]) ((GameObject) table.refs[7]).refs[3];
                    // The key is the table's five bytes followed by the seat's first two bytes, 7
                    // bytes in all.
                    byte[] key = new byte[7];
                    ChipsUtil.copyBytes(td_table, key, 5);
                    key[5] = ((byte[]) seat.refs[0])[0];
                    key[6] = ((byte[]) seat.refs[0])[1];
                    GameObject hashState = new GameObject(160);
                    int hash = NodeOps.processBytes(key, 7, hashState);
                    seat.ints[3] = hash;
                    copyByteStream((Buffer) hashState.refs[3], (Buffer) seat.refs[2]);
                }
            }
        }
    }

    public static void setFlagsWithDefault(int seat, boolean firstFlag, boolean secondFlag, GameObject obj) {
        selectSeat(seat, firstFlag, secondFlag, true, obj);
    }

    public static void setCurrentState(int value) {
        // Switching only on change avoids re-running the switch for the state already active.
        if (currentState.ints[1] != value) {
            NodeOps.switchState(value, false, currentState);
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
        if (keyCode == 42) {
            return 17;
        }
        if (keyCode == 35) {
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
        // Digit keys '0' to '9' (48 to 57) map to actions 7 to 16. For example, '5' (53) gives 12.
        if (keyCode >= 48 && keyCode <= 57) {
            action = keyCode - 48 + 7;
        } else {
            switch (keyCode) {
                case 0:
                    action = 0;
                    break;
                case 35:
                    action = 18;
                    break;
                case 42:
                    action = 17;
                    break;
                default:
                    if (keyCode >= 48 && keyCode <= 57) {
                        action = keyCode - 48 + 7;
                    } else {
                        switch (keyCode) {
                            case 8:
                                action = 23;
                                break;
                            case 35:
                                action = 18;
                                break;
                            case 42:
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
                        // The MIDP game actions UP, LEFT, RIGHT, DOWN and FIRE map to 1, 3, 4, 2
                        // and 20. Any other game action leaves action at 0.
                        switch (((Canvas) canvas).getGameAction(keyCode)) {
                            case 1:
                                action = 1;
                                break;
                            case 2:
                                action = 3;
                                break;
                            case 5:
                                action = 4;
                                break;
                            case 6:
                                action = 2;
                                break;
                            case 8:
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

    public static void loadFrom(ByteString text, GameObject target) {
        short s = target.mode;
        // Modes 99 and 63 are containers, so the text is passed down to the child that shows it.
        if (s == 99) {
            loadFrom(text, (GameObject) target.refs[1]);
        } else if (s == 63) {
            loadFrom(text,
                    NodeOps.getChild(0, (GameObject) target.refs[0]));
        } else {
            target.refs[3] = text;
            target.ints[0] = nullTerminatedLength(((ByteString) target.refs[3]).refs);
            wrapLines(target);
            target.shorts[0] = (short) (0 >= target.shorts[1] && target.shorts[1] > 0 ? target.shorts[1] - 1 : 0);
            NodeOps.refresh(target);
        }
    }

    private static int getModeCode(GameObject obj) {
        short s = obj.mode;
        if (s == 126) {
            return getModeCode((GameObject) obj.refs[5]);
        }
        if (s == 143) {
            // Mode 143 yields 2 only while the scene object's ints[1] is 2, and 0 otherwise.
            int i = ((GameObject) ((GameObject) getRootScene().refs[9]).refs[11]).ints[1] == 2 ? 1 : 0;
            return i != 0 ? 2 : 0;
        } else if (s == 109) {
            switch ((byte) obj.index) {
                case 11:
                    return 5;
                default:
                    return 2;
            }
        } else if (s == 67) {
            return 0;
        } else {
            return 2;
        }
    }

    public static void packBlock(int slot, int value, int[] samples, short[] block) {
        short shift = 0;
        // Counts the right shifts needed to fit value into a signed 16-bit short. For example,
        // 100000 needs two shifts, since 100000 >> 2 = 25000.
        for (int v = value; v < -32768 || v >= 32768; v >>= 1) {
            shift = (short) (shift + 1);
        }
        // Every slot shares the one scale kept in block[4], so a larger shift first rescales the
        // stored slots and block[6] by the difference. The scale only ever grows.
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
            // Shifts each sample right by the negated block[3], so block[3] is expected to be zero
            // or negative.
            samples[k] = samples[k] >> (-block[3]);
        }
        int base = 8 + block[0];
        short width = block[2];
        // Sample offset of this slot. For widths 2 and 4 it is halved into short units and moved
        // past the block[0] slot values. For width 1 it stays in bytes until the store.
        int pos = slot * (width * block[1]);
        if (width > 1) {
            pos = (pos >> 1) + base;
        }
        for (int k = 0; k < block[1]; k++) {
            int sample = samples[k];
            if (width == 4) {
                // A 4-byte sample takes two shorts, high half first. For example, with block[1] =
                // 3, slot 1 starts 6 shorts past base.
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
        NodeOps.setValue(value,
                ((GameObject[]) obj.refs[0])[slot]);
    }

    public static void startGame(GameObject game) {
        NodeOps.prepareScene(getRootScene());
        GameObject players =
                (GameObject) game.refs[0];
        Analysis.resetCounter(0, (GameObject) players.refs[7]);
        Analysis.resetCounter(0, (GameObject) players.refs[6]);
        ChipsUtil.setMode((byte) 1, game);
        // A game that is already ready is resumed and shown. The scene setup below is then
        // skipped.
        if (NodeOps.isReady(game)) {
            ChipsUtil.resume(game);
            NodeOps.show(game);
            return;
        }
        ChipsUtil.setState(true, (GameObject) ((GameObject) getRootScene().refs[9]).refs[12]);
        game.refs[1] = NodeOps.lookupObject(2359368);
        ChipsUtil.addIfAbsent(game, (GameObject) getRootScene().refs[6]);
    }

    public static void removeAt(GameObject list, int i) {
        // The removed entry is deactivated before its slot is overwritten.
        ChipsUtil.setState(false, ((GameObject[]) list.refs[4])[i]);
        int size = list.ints[1];
        short scrollBarWidth = getScrollBarWidth(((GameObject[]) list.refs[4])[i]);
        // Later entries move up one place. Each is repositioned at y = i * scrollBarWidth, so rows
        // are taken to share the removed entry's height.
        while (i < size - 1) {
            ((GameObject[]) list.refs[4])[i] = ((GameObject[]) list.refs[4])[i + 1];
            setPosition((short) 0,
                    (short) (i * scrollBarWidth),
                    ((GameObject[]) list.refs[4])[i]);
            i++;
        }
        list.ints[1] = size - 1;
        ChipsUtil.updateFlags(list);
        Analysis.relayout(list);
    }

    private static void setVariant(byte variant, GameObject obj) {
        if ((byte) obj.variant != variant) {
            obj.variant = variant;
            NodeOps.refresh(obj);
        }
    }

    public static boolean handleKeyInput(GameObject source, int key,
                                         int state, GameObject button) {
        // Key -128 from the control in refs[10] with state 0 selects the entry indexed by
        // refs[15].ints[2]. The key is still passed on to the generic handler afterwards.
        if (key == -128 && source == (GameObject) button.refs[10] && state == 0) {
            button.ints[6] = ((GameObject) button.refs[15]).ints[2];
            setFlags(false, false, NodeOps.getEntry(button.ints[6],
                    (GameObject) button.refs[15]));
            if (((GameObject) button.refs[14]) != null) {
                ChipsUtil.setState(false, (GameObject) button.refs[14]);
            }
            if (((GameObject) button.refs[1]) != null) {
                ChipsUtil.setState(false, (GameObject) button.refs[1]);
                NodeOps.invalidate((GameObject) button.refs[1]);
            }
        }
        return Analysis.handleKey(source, key, state, button);
    }

    public static void dispatchAction(byte action, boolean flagValue, GameObject obj) {
        short s = obj.mode;
        if (s != 32) {
            Analysis.dispatch(action, flagValue, obj);
            return;
        }
        // Mode 32 adjusts its two texts for actions 2 and 6 before the common dispatch. Other
        // modes go straight to the common dispatch.
        if (action == 2) {
            Analysis.selectMode((byte) 1, obj);
            loadFrom(new ByteString(), (GameObject) obj.refs[8]);
            GameObject resource = NodeOps.lookupObject(1474605);
            loadFrom((ByteString) ChipsUtil.getText(31, (GameObject) resource.refs[0]),
                    (GameObject) obj.refs[12]);
            Analysis.release(resource);
        } else if (action == 6) {
            loadFrom(new ByteString(), (GameObject) obj.refs[12]);
            loadFrom(new ByteString(), (GameObject) obj.refs[8]);
        }
        Analysis.dispatch(action, flagValue, obj);
    }

    public static void initSession(GameObject first, GameObject second, GameObject third, byte mode, GameObject session) {
        NodeOps.setupSession(first, second, third, mode, true, session);
        session.refs[8] =
                NodeOps.currentSession();
    }

    public static boolean hasPositiveCount(int row, byte column, GameObject obj) {
        return ((int[][]) obj.refs[2])[row][column] > 0;
    }

    public static void initState(int size, int limit, GameObject obj) {
        obj.ints[2] = limit;
        obj.ints[5] = 0;
        // A count of -1 marks no entry chosen yet.
        obj.count = -1;
        obj.ints[3] = 0;
        obj.ints[0] = 0;
        obj.refs[5] = (GameObject) ((GameObject) getRootScene().refs[9]).refs[17];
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
            // The loop test runs after the copy, so the terminating zero is also copied. This
            // shifts the null-terminated text left by offset, starting at i.
            text.refs[i] = text.refs[i + offset];
        } while (text.refs[i++] != 0);
    }

    public static void resetState(GameObject obj) {
        short s = obj.mode;
        // Modes 8, 156 and 164 clear their own range, with start -1 meaning no range. Every other
        // mode resets its first ints[2] children recursively.
        if (s != 8) {
            if (s == 156) {
                obj.ints[1] = 0;
                ((ByteRange) obj.refs[3]).start = -1;
                ((ByteRange) obj.refs[3]).length = 0;
                obj.cursor = 0;
                obj.index = 0;
                ((ByteRange) obj.refs[12]).start = -1;
            } else if (s == 164) {
                obj.ints[1] = 0;
                ((ByteRange) obj.refs[3]).start = -1;
                ((ByteRange) obj.refs[3]).length = 0;
            } else {
                for (int i = 0; i < obj.ints[2]; i++) {
                    resetState(((GameObject[]) obj.refs[0])[i]);
                }
            }
        } else {
            obj.ints[1] = 0;
            ((ByteRange) obj.refs[3]).start = -1;
            ((ByteRange) obj.refs[3]).length = 0;
            obj.cursor = 0;
            obj.index = 0;
        }
    }

    public static byte readByte(GameObject stream) {
        short s = stream.mode;
        if (s != 101) {
            if (s != 116) {
                // ints[2] counts bytes taken from the current chunk. When it reaches the limit in
                // ints[4], the next chunk, numbered by ints[0], is opened before reading.
                if (stream.ints[2] >= stream.ints[4]) {
                    NodeOps.closeChunk(stream);
                    stream.ints[0] = stream.ints[0] + 1;
                    ChipsUtil.openChunk(stream.ints[0], stream);
                }
                byte[] buffer = (byte[]) stream.refs[0];
                // a failed or ended read is ignored and the buffered byte is returned
                readDone: {
                    try {
                        int read;
                        do {
                            // A read of 0 bytes is retried. Only end of stream (-1) leaves the
                            // loop.
                            read = ((InputStream) stream.refs[2]).read(buffer, 0, 1);
                            if (read >= 1) {
                                break readDone;
                            }
                        } while (read >= 0);
                        throw new IOException();
                    } catch (Exception e1) {}
                }
                // The count advances even when the read failed, so the chunk limit is still
                // reached.
                stream.ints[2] = stream.ints[2] + 1;
                return buffer[0];
            }
            // Mode 116 reads from the in-memory array at position ints[1] without touching any
            // stream. Mode 101 forwards to the stream in refs[1].
            byte[] buffer = (byte[]) stream.refs[0];
            int position = stream.ints[1];
            stream.ints[1] = position + 1;
            return buffer[position];
        }
        return readByte((GameObject) stream.refs[1]);
    }

    public static void refreshAll(GameObject entry, boolean flagValue, GameObject panel) {
        if (((GameObject) panel.refs[4]) != null && flagValue) {
            ChipsUtil.insertEntry((GameObject) panel.refs[4], flagValue, (GameObject) panel.refs[5]);
            ((GameObject) panel.refs[4]).ints[0] = 0;
            ChipsUtil.processCommand((GameObject) panel.refs[4]);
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
        short s = stream.mode;
        if (s == 116) {
            // Java evaluates the left readShort first, so the high half is read before the low
            // one. The low half is masked to stop sign extension from clearing the high bits.
            return readShort(stream) << 16 | (readShort(stream) & 65535);
        }
        if (s != 178) {
            if (s != 101) {
                byte[] bytes = (byte[]) stream.refs[0];
                int i = stream.ints[1];
                // Big-endian: bytes 00 01 86 A0 give 100000. The position advances by 4 only after
                // all four bytes are read.
                int value = ((((bytes[i] & 255) << 24) | ((bytes[i + 1] & 255) << 16)) | ((bytes[i + 2] & 255) << 8)) | (bytes[i + 3] & 255);
                stream.ints[1] = stream.ints[1] + 4;
                return value;
            }
            return readInt((GameObject) stream.refs[1]);
        }
        byte[] buffer = (byte[]) stream.refs[0];
        // The buffer in refs[0] must hold at least 4 bytes.
        NodeOps.readBytes(buffer, 0, 4, stream);
        return (((buffer[0] & 255) << 24) | ((buffer[1] & 255) << 16)) | ((buffer[2] & 255) << 8) | (buffer[3] & 255);
    }

    public static void setStatus(byte b, GameObject obj) {
        // A count of 10 is sticky: once set, no later status replaces it.
        if ((byte) obj.count != 10) {
            obj.count = b;
        }
    }

    public static GameObject getSlot(int i,
                                     GameObject obj) {
        return ((GameObject[]) obj.refs[1])[NodeOps.clampValue(i, 32767, 0)];
    }

    public static int countRuns(GameObject p) {
        int i = 0;
        boolean mismatch = false;
        int pLen = nullTerminatedLength(((ByteString) p.refs[1]).refs);
        int aLen = nullTerminatedLength(((ByteString) p.refs[0]).refs);
        ByteString text = (ByteString) p.refs[1];
        // Walks the text in refs[1] from position ints[0] + 1. The first terminator ends the walk
        // and counts one more run.
        for (int j = 1; j < pLen + 1; j++) {
            if (!(text.refs[p.ints[0] + j] == (byte) 0 && !mismatch)) {
                if (ChipsUtil.matchesBytes(text.refs, p.ints[0] + j, aLen,
                        p)) {
                    // After a match, mismatch stays true, so a directly following match is counted
                    // again only when p.count is nonzero.
                    if (!mismatch || p.count != 0) {
                        i++;
                    }
                    mismatch = true;
                    // Skips the rest of the matched aLen bytes. The loop's own j++ covers the
                    // first one.
                    j += aLen - 1;
                } else {
                    mismatch = false;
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
                // Entries are nulled after release, so a second call never releases them again.
                // Null entries are skipped.
                objects[i] = null;
            }
        }
    }

    public static void setClipRegion(int x, int y, int width, int height, GameObject obj) {
        ((Graphics) obj.refs[7]).setClip(x, y, width, height);
    }
}
