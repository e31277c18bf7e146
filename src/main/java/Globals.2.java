import java.util.Vector;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class Globals {
    public static Context context;
    public static short[] shortTable;
    public static short primaryValue;
    public static short secondaryValue;
    public static boolean active;
    public static texasholdem09 midlet;
    public static int lockTurn;
    public static GameObject root;
    public static short[] shortBuffer;
    public static int[] intTable;
    public static texasholdem09 app;
    public static boolean enabled = true;
    public static GameObject current;
    public static int[] lockCounts;

    public static void setFrame(int frame, GameObject obj) {
        GameObject frames = (GameObject) obj.refs[3];
        if (frames != null) {
            // each frame entry takes 8 shorts in the table
            int index = frame % (((short[]) frames.refs[1]).length >> 3);
            obj.ints[0] = index;
            short x = Engine.frameX(index, frames);
            short y = Logic.frameY(index, frames);
            // A nonzero offsetY or shorts[0] overrides the frame's own X or Y coordinate.
            if (obj.offsetY != 0) {
                x = Engine.defaultX(obj);
            }
            if (obj.shorts[0] != 0) {
                y = getLevel(obj);
            }
            Engine.applyFrame(x, y, obj);
        }
    }

    public static int getStoredValue(GameObject obj) {
        return obj.ints[7];
    }

    public static void setLooping(boolean loop, GameObject obj) {
        acquireLock();
        obj.flag = (short) (loop ? 1 : 0);
        if ((GameObject) obj.refs[0] != null && (Player) ((GameObject) obj.refs[0]).refs[2] != null) {
            try {
                Player player = (Player) ((GameObject) obj.refs[0]).refs[2];
                int loopCount;
                // A loop count of -1 makes the Player repeat indefinitely. The flag is stored even
                // when no player exists, and player errors are ignored.
                if (loop) {
                    loopCount = -1;
                } else {
                    loopCount = 1;
                }
                player.setLoopCount(loopCount);
            } catch (Exception ignored) {}
        }
        Core.releaseLock();
    }

    public static int appendByte(byte value, Buffer buffer) {
        // Returns the position of the byte just written, which is the old size.
        int index = buffer.size;
        int newSize = index + 1;
        Core.ensureCapacity(newSize, buffer);
        buffer.data[index] = value;
        buffer.size = newSize;
        return index;
    }

    public static void loadLabels(int selection, GameObject obj) {
        // Each selection owns 3 consecutive entries, starting at index 4. When the count is 7, the
        // second label skips one entry.
        int index = 4 + 3 * Core.getSelection(selection, obj);
        setText((ByteString) Core.elementAt(index, (GameObject) obj.refs[3]), (GameObject) obj.refs[7]);
        int nextIndex = index + 1;
        if (getCount(obj) == 7) {
            nextIndex = index + 2;
        }
        setText((ByteString) Core.elementAt(nextIndex, (GameObject) obj.refs[3]), (GameObject) obj.refs[6]);
    }

    public static void removeFromList(GameObject node, GameObject list) {
        GameObject next = (GameObject) node.refs[0];
        GameObject previous = null;
        // Walks the singly linked list from the head in refs[3], following refs[0], to find the
        // node before the target. The node must be in the list.
        for (GameObject cursor = (GameObject) list.refs[3]; cursor != null && node != cursor; cursor = (GameObject) cursor.refs[0]) {
            previous = cursor;
        }
        GameObject before = previous;
        // When the removed node was the tail, its predecessor becomes the new tail in refs[2].
        // That predecessor is null if the list is now empty.
        if (next == null) {
            list.refs[2] = previous;
        }
        if (before != null) {
            before.refs[0] = next;
        } else {
            list.refs[3] = next;
        }
        node.refs[0] = null;
        Engine.invalidate(node);
    }

    public static void setPosition(short x, short y, GameObject obj) {
        if (obj.kind != 146) {
            // Invalidating both before and after the move marks the old and the new areas.
            Engine.invalidate(obj);
            obj.posX = x;
            obj.posY = y;
            Engine.updateLayout(obj);
            Engine.invalidate(obj);
            return;
        }
        // Kind 146 passes the position to its first element.
        setPosition(x, y, (GameObject) Core.elementAt(0, (GameObject) ((GameObject) obj.refs[0]).refs[0]));
    }

    public static short getLevel(GameObject obj) {
        return obj.level;
    }

    public static void refreshValueText(GameObject obj) {
        GameObject model = getModel((GameObject) obj.refs[1]);
        GameObject source = (GameObject) ((GameObject) obj.refs[2]).refs[18];
        GameObject owner = Core.getOwner(model);
        int value = getCurrentItem(source).ints[2];
        GameObject label = (GameObject) owner.refs[8];
        setText(new ByteString(value), label);
    }

    public static short getOffsetX(GameObject obj) {
        return obj.offsetX;
    }

    public static byte getKindCode(GameObject obj) {
        short kind = obj.kind;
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

    public static ByteString concat(byte[] suffix, ByteString text) {
        ByteString result = new ByteString(text.bytes);
        Core.append(suffix, result);
        return result;
    }

    public static void confirm(GameObject obj) {
        if (Engine.isActive(obj)) {
            applyTo(obj, (GameObject) getGame().refs[6]);
            Core.setVisible(false, (GameObject) ((GameObject) getGame().refs[9]).refs[12]);
            if ((byte) obj.posY == 1) {
                open(obj);
                Core.resetFocus(obj);
                Engine.finishAction(obj);
            }
        }
    }

    public static void addScore(byte slot, int amount, GameObject player) {
        if (Core.isLocalPlayer(player)) {
            int[] values = (int[]) player.refs[3];
            int total = ((int[]) player.refs[3])[slot] + amount;
            // The total is clamped to plus or minus 2,140,000,000. Local players keep these values
            // in refs[3], others in refs[4].
            if (total >= 2140000000) {
                total = 2140000000;
            } else if (total <= -2140000000) {
                total = -2140000000;
            }
            values[slot] = total;
            return;
        }
        int[] values = (int[]) player.refs[4];
        int total = ((int[]) player.refs[4])[slot] + amount;
        if (total >= 2140000000) {
            total = 2140000000;
        } else if (total <= -2140000000) {
            total = -2140000000;
        }
        values[slot] = total;
    }

    public static void popFront(GameObject queue) {
        GameObject head = (GameObject) queue.refs[1];
        if (head != null) {
            // Head is refs[1] and tail is refs[0]. Removing the only element must clear both ends
            // so no stale tail is left behind. The count in ints[0] drops only when something was
            // removed.
            if (head == (GameObject) queue.refs[0]) {
                queue.refs[1] = null;
                queue.refs[0] = null;
            } else {
                queue.refs[1] = (GameObject) head.refs[0];
                head.refs[0] = null;
            }
            queue.ints[0] = queue.ints[0] - 1;
        }
    }

    public static void reset(GameObject obj) {
        short kind = obj.kind;
        if (kind != 164) {
            if (kind != 196) {
                if (kind != 45) {
                    Logic.resetState(obj);
                    obj.offsetX = 0;
                    obj.status = 0;
                    obj.posY = 0;
                    obj.offsetY = 0;
                    obj.shorts[0] = 0;
                    return;
                }
                Core.clear(obj);
                Engine.clearBytes((byte[]) obj.refs[3], 5);
                obj.ints[4] = 0;
                return;
            }
            Core.clear(obj);
            return;
        }
        Logic.resetState(obj);
    }

    private static short readShort(GameObject stream) {
        // Big-endian: the first byte read becomes the high byte, since Java evaluates operands
        // left to right. The low byte is masked so its sign bit does not spread into the high
        // byte.
        return (short) (readByte(stream) << 8 | readByte(stream) & 0xff);
    }

    public static boolean isReady(GameObject obj) {
        if (obj.kind != 158) {
            if (obj.level == 0 && obj.ints[1] != 0) {
                return false;
            }
            return true;
        }
        // For kind 158, posX is read under the lock because another thread may change it.
        acquireLock();
        short value = obj.posX;
        Core.releaseLock();
        return value != 0;
    }

    public static void bindTargets(GameObject source, GameObject first, GameObject second, GameObject target) {
        target.refs[5] = first;
        target.refs[6] = second;
        if ((byte) target.shorts[1] != 5) {
            Core.applyStyle((byte) target.shorts[1], target);
        }
        target.refs[4] = source;
        Logic.bind((GameObject) target.refs[4], (GameObject) target.refs[7]);
    }

    // length of a zero-terminated byte string
    public static int length(byte[] bytes) {
        int count;
        // The array must contain a 0, or the scan runs past its end and throws.
        for (count = 0; bytes[count] != 0; count++) {}
        return count;
    }

    public static ByteString trim(ByteString text) {
        ByteString result = new ByteString(text);
        // Only the space character (32) is removed. The length is measured again after every
        // deletion because deleteChars shifts the bytes.
        while (length(result.bytes) > 0 && result.bytes[0] == 32) {
            deleteChars(0, 1, result);
        }
        for (int last = length(result.bytes) - 1; last >= 0 && result.bytes[last] == 32; last = length(result.bytes) - 1) {
            deleteChars(last, 1, result);
        }
        return result;
    }

    public static void resetCounters(GameObject obj) {
        GameObject player = (GameObject) ((GameObject) getGame().refs[9]).refs[11];
        if (!Core.isLocalPlayer(player)) {
            player.ints[3] = 5;
            player.ints[1] = 5;
        }
    }

    public static int computeValue(GameObject obj, byte code, boolean skipExtra, boolean primary, boolean alternate, GameObject context) {
        short[] table = (short[]) obj.refs[1];
        int index = lookupIndex(Engine.resolveCode(code, primary, context), context);
        int result;
        // 255 is the "not found" index from lookupIndex, and it yields 0.
        if (index == 255) {
            result = 0;
        } else {
            // Each entry is 8 shorts. Slot 2 is used when both primary and alternate are set,
            // otherwise slot 6. Slot 4 is added unless skipExtra is true.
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

    public static Buffer copyBuffer(Buffer source, Buffer target) {
        target.size = 0;
        target.flags = source.flags;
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
            // The new array matches the source's full capacity, not just its size, so the target
            // has the same room to grow. Only the first size bytes are copied.
            target.data = new byte[newCapacity];
        }
        for (int index = 0; index < source.size; index++) {
            target.data[index] = source.data[index];
            target.size++;
        }
        return target;
    }

    public static boolean allReady(GameObject obj) {
        boolean ready = true;
        int last = getLastIndex(obj);
        for (int index = 0; index < last; index++) {
            GameObject member = ((GameObject[]) obj.refs[5])[index];
            int memberReady = 1;
            if (member.shorts[6] != 0) {
                GameObject child = (GameObject) member.refs[11];
                if (child != null && Engine.isActive(child)) {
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

    public static void startFirst(GameObject obj) {
        GameObject list = (GameObject) obj.refs[3];
        GameObject first = (GameObject) Core.elementAt(0, list);
        obj.refs[12] = first;
        list.ints[1] = 3;
        if ((GameObject) obj.refs[1] != null) {
            open((GameObject) obj.refs[1]);
        }
    }

    public static int filterIndex(byte index, GameObject obj) {
        byte result = index;
        // When ints[1] of that player is 0, any index other than the local player's becomes 0. An
        // index of -1 always passes through unchanged.
        if (index != -1 && ((GameObject) ((GameObject) getGame().refs[9]).refs[11]).ints[1] == 0 && index != Logic.localPlayerIndex()) {
            result = 0;
        }
        return result;
    }

    public static void toggleOption(boolean show, GameObject obj) {
        GameObject resource = Engine.loadResource(1474605);
        GameObject item = (GameObject) Core.elementAt(216, (GameObject) resource.refs[0]);
        if (show) {
            Engine.copyInto((GameObject) item.refs[1], obj);
            Logic.refreshItem(item);
        }
        Core.setVisible(show, item);
        Logic.release(resource);
    }

    public static void setTextFor(int textIndex, int target, GameObject obj) {
        GameObject resource = Engine.loadResource(-2143879081);
        ByteString text = (ByteString) Core.elementAt(51 + textIndex, (GameObject) resource.refs[0]);
        Logic.release(resource);
        if (target == 26) {
            setText(text, (GameObject) obj.refs[7]);
            return;
        }
        setText(text, (GameObject) obj.refs[6]);
    }

    public static int getSerializedSize(GameObject obj) {
        // Kind 116 is a 4-byte header plus its data. Kind 178 stores its size in ints[1]. Every
        // other kind is an 8-byte header plus the sizes of its ints[0] children.
        short kind = obj.kind;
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
        return 4 + Engine.dataLength(obj);
    }

    public static void drawWithFlags(GameObject image, short x, short y, short width, short height, short sourceX, short sourceY, boolean flipX, boolean flipY, GameObject target) {
        int flags;
        // Flip flags sit in bits 16..17: flipY is 0x10000, flipX is 0x20000, and both together are
        // 0x30000.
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
        Core.draw(image, x, y, width, height, sourceX, sourceY, 0xff | flags, target);
    }

    // linear congruential generator; the seed lives in root.ints[0]
    public static int nextRandom(boolean shortRange) {
        // Both ranges use the same multiplier and increment on one shared seed, so calls of either
        // kind advance a single sequence.
        int seed = root.ints[0];
        int result;
        if (!shortRange) {
            int[] state = root.ints;
            // The long path keeps the full 64-bit product. The result is bits 32..62 of it, and
            // only the low 32 bits are stored back. From seed 0 the product is 2531011, so the
            // result is 0.
            long next = seed * 214013L + 2531011L;
            result = (int) (next >> 32) & 0x7fffffff;
            state[0] = (int) next;
        } else {
            // The int path wraps on overflow and returns bits 16..30, giving 0..32767. From seed 0
            // the next seed is 2531011, and 2531011 >> 16 gives 38.
            int next = seed * 214013 + 2531011;
            result = next >> 16 & 0x7fff;
            root.ints[0] = next;
        }
        return result;
    }

    public static short[] getBounds(GameObject obj) {
        int[] values = (int[]) obj.refs[1];
        if ((byte) obj.flag != 0) {
            return Engine.rect((short) (values[0] + values[4]), (short) (values[1] + values[5]), (short) (values[2] + values[6]),
                    (short) (values[3] + values[7]));
        }
        return Engine.rect((short) values[0], (short) values[1], (short) values[2], (short) values[3]);
    }

    public static void initLinks(GameObject parent, GameObject obj) {
        obj.refs[2] = parent;
        GameObject shared = (GameObject) ((GameObject) getGame().refs[9]).refs[0];
        obj.refs[0] = shared;
        GameObject list = Engine.createList();
        obj.refs[3] = list;
    }

    public static void collectActive(Vector result, GameObject obj) {
        result.removeAllElements();
        for (int index = 0; index < obj.ints[2]; index++) {
            if (getActiveFlag(((GameObject[]) obj.refs[0])[(byte) index]) != 0) {
                result.addElement(((GameObject[]) obj.refs[0])[(byte) index]);
            }
        }
    }

    private static void refreshLinked(GameObject obj) {
        Engine.refresh((GameObject) ((GameObject) getGame().refs[9]).refs[22]);
        resetCounters((GameObject) obj.refs[17]);
    }

    public static void update(GameObject obj) {
        Engine.tick(obj);
        if (((byte) obj.status == 1 || (byte) obj.status == 0) && obj.level == 0) {
            Logic.scrollTo(0, 0, (GameObject) ((GameObject) obj.refs[2]).refs[0]);
        }
    }

    private static void copyTo(GameObject source, GameObject target) {
        Core.copyFirst(source, (GameObject) target.refs[1]);
        Core.copySecond(source, (GameObject) target.refs[2]);
    }

    // re-entrant lock shared by the game thread and one other thread
    public static void acquireLock() {
        Thread thread = Thread.currentThread();
        int self;
        if (thread == app.gameThread) {
            self = 1;
        } else {
            self = 0;
        }
        // Re-entry by a thread that already holds the lock only bumps its count, so it never waits
        // on itself.
        if (lockCounts[self] <= 0) {
            int other;
            if (thread == app.gameThread) {
                other = 0;
            } else {
                other = 1;
            }
            // Raise our own flag before handing the turn to the other thread. If the order were
            // reversed, both threads could pass the wait loop at the same time.
            lockCounts[self] = 1;
            lockTurn = other;
            // Wait only while the other thread also wants the lock and the turn is still theirs.
            // Polling every 10 ms keeps this from burning the CPU.
            while (lockCounts[other] > 0 && lockTurn != self) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {}
            }
            return;
        }
        lockCounts[self]++;
    }

    public static byte getTypeByte(GameObject obj) {
        short kind = obj.kind;
        if (kind != 97) {
            if (kind != 137) {
                // Follows refs[1] for kind 137 and refs[2] for other kinds until it reaches kind
                // 97, which holds the byte at index 2.
                return getTypeByte((GameObject) obj.refs[2]);
            }
            return getTypeByte((GameObject) obj.refs[1]);
        }
        return ((byte[]) obj.refs[0])[2];
    }

    public static void clearTexts(GameObject obj) {
        if (obj.kind != 32) {
            Engine.closeView(obj);
            return;
        }
        setText(new ByteString(), (GameObject) obj.refs[12]);
        setText(new ByteString(), (GameObject) obj.refs[8]);
        Engine.closeView(obj);
    }

    /**
     * CRC-32 over count bytes starting at offset, using the reflected polynomial 0xedb88320. The
     * 256-entry table is rebuilt on every call. A count of 0 returns 0.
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
            // The byte is sign-extended before the xor, but the & 0xff keeps only the low 8 bits
            // for the table index. The crc never grows past 32 bits, because the shift drops 8
            // bits and table values fit in 32.
            crc = table[(int) (crc ^ bytes[index]) & 0xff] ^ crc >> 8;
        }
        return crc ^ 0xffffffffL;
    }

    public static void refreshState(GameObject obj) {
        Engine.stop((GameObject) obj.refs[10]);
        if (Logic.isComplete((GameObject) obj.refs[5])) {
            Core.attachTo((GameObject) obj.refs[10], (GameObject) getGame().refs[6]);
        }
    }

    // writes the data as the only record of the store, or reads the last record back
    public static byte[] storeRecord(ByteString name, byte[] data, int count, boolean write) {
        String storeName = toJavaString(name, 0, length(name.bytes));
        RecordStore store = null;
        if (write) {
            try {
                // Deleting the store first makes the new record its only one. A failure here, such
                // as a store that does not exist yet, is ignored.
                RecordStore.deleteRecordStore(storeName);
            } catch (Exception ignored) {}
        }
        try {
            store = RecordStore.openRecordStore(storeName, write);
            if (write) {
                // A count of -1 means the whole array is written.
                if (count == -1) {
                    count = data.length;
                }
                store.addRecord(data, 0, count);
            } else {
                // Reading assumes the most recently added record is still present at the ID just
                // below the next free one.
                data = store.getRecord(store.getNextRecordID() - 1);
            }
        } catch (Exception ex) {
            // A failed write returns null. A failed read returns the data argument unchanged, so
            // callers can pass a default.
            if (write) {
                data = null;
            }
        }
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception ignored) {}
        return data;
    }

    public static int getLastIndex(GameObject obj) {
        short kind = obj.kind;
        if (kind != 132) {
            if (kind != 126) {
                return obj.ints[2] - 1;
            }
            return getLastIndex((GameObject) obj.refs[18]);
        }
        return obj.ints[0] - 1;
    }

    public static void setIcon(boolean selected, GameObject obj) {
        if (obj.shorts[2] == 0) {
            int frame = 2;
            if (selected) {
                frame = 1;
            }
            setFrame(frame, (GameObject) obj.refs[7]);
            Core.setVisible(true, (GameObject) obj.refs[7]);
        }
    }

    public static void setChecked(boolean checked, GameObject obj) {
        // Acts only when shorts[1] is nonzero and the state actually changes. It then sends event
        // -125 with 1 for checked or 0 for unchecked.
        if (obj.shorts[1] != 0 && (checked ? 1 : 0) != obj.shorts[2]) {
            Logic.setState(checked, obj);
            int value;
            if (checked) {
                value = 1;
            } else {
                value = 0;
            }
            Logic.sendEvent(obj, -125, value, obj);
        }
    }

    public static int getCount(GameObject obj) {
        short kind = obj.kind;
        if (kind != 44) {
            if (kind != 39 && kind != 68 && kind != 174 && kind != 187) {
                return obj.ints[1];
            }
            return obj.ints[1];
        }
        return obj.ints[0];
    }

    public static int lookupIndex(byte code, GameObject obj) {
        // Table layout: [0] is the first code, [1] is the number of codes, and from [2] on there
        // is one index per code. All are read as unsigned bytes. With first code 10 and count 3,
        // code 12 reads entry [4], and codes outside 10..12 give 255.
        short offset = (short) ((code & 0xff) - (((short[]) obj.refs[3])[0] & 0xff));
        if (offset >= 0 && offset < (((short[]) obj.refs[3])[1] & 0xff)) {
            return ((short[]) obj.refs[3])[2 + offset] & 0xff;
        }
        return 255;
    }

    public static void ensureChild(GameObject obj) {
        if ((GameObject) obj.refs[0] == null) {
            GameObject child = new GameObject((ByteString) obj.refs[1], 178);
            obj.refs[0] = child;
            Engine.loadChild(obj);
        }
    }

    public static void writeByte(byte value, GameObject stream) {
        int position = stream.ints[1];
        // The dirty flag is set only when the stored byte actually changes. The position advances
        // either way.
        if (((byte[]) stream.refs[0])[position] != value) {
            ((byte[]) stream.refs[0])[position] = value;
            stream.flag = 1;
        }
        stream.ints[1] = position + 1;
    }

    private static void notifyState(boolean state) {
        Core.setPaused(state, Core.getDisplay());
    }

    public static boolean isFinished(GameObject obj) {
        short kind = obj.kind;
        if (kind != 109) {
            if (kind != 126) {
                return false;
            }
            return isFinished((GameObject) obj.refs[5]);
        }
        if ((byte) obj.status == 4) {
            return true;
        }
        return false;
    }

    public static void setOverlayVisible(boolean visible, GameObject obj) {
        if (obj.kind != 64) {
            getOverlay().flag = (short) (visible ? 1 : 0);
            if (visible) {
                showOverlay(getOverlay());
            }
            return;
        }
        setOverlayVisible(visible, (GameObject) obj.refs[0]);
    }

    public static void resetChild(GameObject obj) {
        Logic.unload((GameObject) obj.refs[0]);
        assignOwner(null, (GameObject) obj.refs[0]);
    }

    public static boolean isValid(ByteString text, GameObject obj) {
        if (obj.kind != 96) {
            // Text is valid only when it is non-empty and not the literal "NULL". Kind 96 defers
            // the check to the game object.
            if (length(text.bytes) > 0 && !equalsText(Core.fromString("NULL"), text)) {
                return true;
            }
            return false;
        }
        return isValid(text, getGame());
    }

    public static GameObject getOverlay() {
        // The overlay is created lazily on first use and cached in root.refs[3].
        if ((GameObject) root.refs[3] == null) {
            GameObject holder = root;
            GameObject overlay = new GameObject(64);
            holder.refs[3] = overlay;
        }
        return (GameObject) root.refs[3];
    }

    private static ByteString getTitle(GameObject obj) {
        return (ByteString) Core.elementAt(1, (GameObject) ((GameObject) obj.refs[2]).refs[0]);
    }

    public static void addBonus(byte slot, int amount, GameObject player) {
        // Bonus values exist only for non-local players, in refs[2]. For a local player the call
        // does nothing.
        if (!Core.isLocalPlayer(player)) {
            int[] values = (int[]) player.refs[2];
            int total = ((int[]) player.refs[2])[slot] + amount;
            if (total >= 2140000000) {
                total = 2140000000;
            } else if (total <= -2140000000) {
                total = -2140000000;
            }
            values[slot] = total;
        }
    }

    public static void addEntry(int first, int second, int third, boolean flag, int fourth, GameObject obj) {
        Core.addChild(new GameObject(obj, (GameObject) obj.refs[7], (GameObject) obj.refs[6], first, second, third, fourth), flag, obj);
    }

    public static void drawOffset(short x, short y, short width, short height, GameObject obj) {
        Logic.drawAt((short) (x + getOffsetX(obj)), (short) (y + obj.offsetY), width, height, obj);
    }

    // grows the byte array to a multiple of 16 and copies up to the terminating zero
    public static void ensureCapacity(int index, ByteString text) {
        // Grows only when index does not fit. The new size is the next multiple of 16 strictly
        // above index + 1. For index 20 that is (21 >> 4) + 1 = 2, times 16 = 32; index 15 also
        // gives 32.
        if (index + 1 > text.bytes.length) {
            byte[] oldBytes = text.bytes;
            text.bytes = new byte[(index + 1 >> 4) + 1 << 4];
            byte[] newBytes = text.bytes;
            int position = 0;
            // Copies up to and including the first 0 and drops everything after it. The old array
            // must contain a 0, or the copy runs past its end.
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
}
