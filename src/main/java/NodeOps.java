import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NodeOps {
    /**
     * Hint number hint is shown once: the first time, a type-88 dialog opens with the hint's text
     * (state) and the command its OK sends (ints[1]), and true comes back; later calls answer false.
     * The shown flags are the boolean[5] of the type-52 store, which is saved with the game. With
     * the options' hints off (the type-90 toggle in app data refs[21], count 0) no hint shows and
     * none is marked shown.
     */
    public static boolean showHint(byte hint, GameObject screen, int command, GameObject store) {
        boolean[] shown = (boolean[]) store.refs[0];
        // hint indexes a boolean[5], so only 0..4 are valid.
        if (shown[hint] || ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[21]).count == 0) {
            return false;
        }
        // The hint is marked before its dialog is queued. With hints off nothing is marked, so the
        // hint can still come once hints are on again.
        shown[hint] = true;
        // Like the screen's other dialogs (Globals.addConfirmDialog), the dialog takes the screen's two
        // soft-key holders (refs[7], refs[6]); refreshLabel writes its OK label into refs[5].
        // It waits in the screen's queue of dialogs first, as Globals.addConfirmDialog's do.
        ChipsUtil.insertEntry(new GameObject(screen, (GameObject) screen.refs[7], (GameObject) screen.refs[6], hint, command, 0), true, screen);
        return true;
    }

    // ---- node tree: constructor helpers ----

    /**
     * Shared set-up of the dialog types (81 and its subtypes): the owner goes in refs[0], the two
     * soft-key label holders in refs[4] and refs[5], the dialog kind in extra (the per-kind
     * switches of initScreen read (byte) extra) and the flag in count. refs[7] keeps the saved
     * dialog position that initScreen puts back and stores again.
     */
    public static void initDialog(GameObject owner, GameObject left, GameObject right, byte kind, boolean flag, GameObject obj) {
        obj.refs[0] = owner;
        obj.refs[4] = left;
        obj.refs[5] = right;
        // Each dialog gets a position array of its own.
        obj.refs[7] = new short[2];
        obj.extra = kind;
        obj.count = (short) (flag ? 1 : 0);
        obj.ints[0] = 0;
    }

    /** initDialog, then the value in ints[1], where the other dialog constructors put their int. */
    public static void initDialogWithValue(GameObject owner, GameObject left, GameObject right, byte kind, boolean flag, int value, GameObject obj) {
        initDialog(owner, left, right, kind, flag, obj);
        obj.ints[1] = value;
    }

    /** Types 4 and 41 start unlinked: no parent in refs[0], slot 0 (linkChild sets the real one). */
    public static void initNode(GameObject obj) {
        ChipsUtil.linkChild(null, 0, obj);
    }

    /**
     * Types 14 and 35 are visual containers (type 169 below them): dirty, no cursor, visible, no
     * children yet, and a live list in refs[6]. The root scene (type 35) registers itself as the
     * root scene and current state before the constructor goes on, because initScreen of its
     * type-122 child and remapKeys(0) already read getRootScene(); refs[4] is the top of what is
     * shown, which is the root scene itself. Globals.currentPlayer is the root scene too.
     */
    public static void initContainer(GameObject obj) {
        ChipsUtil.markDirty(obj);
        obj.cursor = -1;
        obj.shorts[3] = 1;
        obj.refs[1] = null;
        obj.refs[2] = null;
        obj.refs[3] = null;
        // Type 11 keeps its entries in a Vector (see childAt).
        obj.refs[6] = new GameObject(11);
        if (obj.mode == 35) {
            // the root scene covers the screen (the drawing context's width and height)
            int[] size = (int[]) ((GameObject) Globals.root.refs[1]).refs[1];
            obj.state = (short) size[0];
            obj.kind = (short) size[1];
            obj.refs[4] = obj;
            Globals.root.refs[0] = obj;
            Globals.currentState = obj;
            // ChipsUtil.exitMidlet saves through it, and Globals.setCurrentState keeps a value in it
            Globals.currentPlayer = obj;
        }
    }

    // ---- node tree: children ----

    /**
     * Child i of a node. Seat holders (type 45, and 126/200 forwarding to theirs) keep their seats
     * in refs[0], where a saved index of -1 stands for no seat; Vector lists (types 11 and 60) keep
     * their entries in a Vector; visual containers link their children from refs[3] through each
     * child's refs[0]. The seats' views (type 132) keep their seat views in refs[5].
     */
    public static GameObject childAt(int i, GameObject obj) {
        switch (obj.mode) {
            case 132:
                return ((GameObject[]) obj.refs[5])[i];
            case 45:
            case 196:
                // A saved index of -1 means no seat, so it gives null instead of an exception.
                return i < 0 ? null : ((GameObject[]) obj.refs[0])[i];
            case 126:
                return childAt(i, (GameObject) obj.refs[18]);
            case 200:
                return childAt(i, (GameObject) obj.refs[7]);
            case 11:
            case 60:
                return (GameObject) ((Vector) obj.refs[0]).elementAt(i);
            default:
                GameObject child = (GameObject) obj.refs[3];
                // Walks the sibling chain; an i beyond the last child gives null.
                for (; i > 0 && child != null; i--) {
                    child = (GameObject) child.refs[0];
                }
                return child;
        }
    }

    /** Entry i of a list widget (types 19 and 23 keep their ints[1] entries in refs[4]). */
    public static GameObject itemAt(int i, GameObject list) {
        return ((GameObject[]) list.refs[4])[i];
    }

    /**
     * Takes child out of its parent's child list (head refs[3], tail refs[2], next refs[0]); the
     * parent sits in the child's refs[1].
     */
    public static void detachNode(GameObject child) {
        GameObject parent = (GameObject) child.refs[1];
        if (parent != null) {
            Globals.removeFromList(child, parent);
            child.refs[1] = null;
        }
    }

    /**
     * Moves child to the end of parent's child list; a null parent only detaches it. appendChild
     * appends and invalidates the child.
     */
    public static void addChild(GameObject parent, GameObject child) {
        // the holders of a loaded view (types 2 and 198) stand for it, as in ChipsUtil.setState
        if (child.mode == 2 || child.mode == 198) {
            child = (GameObject) child.refs[0];
        }
        // The child is detached first so it is never in two child lists. With a null parent, this
        // is all that happens.
        detachNode(child);
        if (parent != null) {
            ChipsUtil.appendChild(child, parent);
            child.refs[1] = parent;
        }
    }

    /** Makes content the only child of holder. */
    public static void setContent(GameObject content, GameObject holder) {
        // Each detach removes the current head through the child's own parent link. Every child
        // must therefore have holder in its refs[1], or the loop never ends.
        while (holder.refs[3] != null) {
            detachNode((GameObject) holder.refs[3]);
        }
        addChild(holder, content);
    }

    /** The panel of a dialog kind (10, 11) goes into the dialog widget in refs[6]. */
    public static void attachTo(GameObject panel, GameObject screen) {
        addChild((GameObject) screen.refs[6], panel);
    }

    /** The part of the table's state that its screen starts with runs from its first step. */
    public static void activate(GameObject part) {
        Globals.enterState((byte) 0, part);
    }

    /** True when the list (type 11/60) holds item. */
    public static boolean listContains(GameObject item, GameObject list) {
        return ((Vector) list.refs[0]).indexOf(item) >= 0;
    }

    /**
     * A dialog that Globals.openDialog already set up: it holds the base of the dialogs (entry 72)
     * that the set-up loads into its refs[1] and its tear-down (Analysis.releaseDialog) drops.
     */
    public static boolean isReady(GameObject dialog) {
        return dialog.refs[1] != null;
    }

    /**
     * True when a resolved library node (type 101) needs no loading: its values are in (count 6,
     * Analysis.loadEntry). ChipsUtil.resolveNode checks this beside isActive (queued, count 1),
     * so a node that is already loaded is not queued and read again.
     */
    public static boolean isLoaded(GameObject node) {
        return Analysis.isComplete(node);
    }

    /** A seat still in the hand: active (1) or all-in (4). */
    public static boolean isInHand(GameObject seat) {
        byte status = Globals.getStatus(seat);
        return status == 1 || status == 4;
    }

    // ---- key/soft-key slots ----

    /**
     * Registers count entries of a resource in the slot array of registry (refs[0], GameObject[]),
     * from slot on: entry k is stack value id + k of res, kept in a type-48 slot (refs[2] the
     * entry, ints[0] its id) that is linked at the tail of the registry's list (refs[1], tail in
     * its refs[0]; prev in refs[0], next in refs[1]), the order detachSlot undoes. The registry
     * joins the live list so its entries run.
     */
    public static void attach(GameObject res, byte slot, int id, int count, GameObject registry) {
        GameObject list = (GameObject) registry.refs[1];
        for (int k = 0; k < count; k++) {
            GameObject entry = new GameObject((byte) (slot + k), 48);
            entry.refs[2] = (GameObject) ChipsUtil.getStackValue(id + k, res);
            entry.ints[0] = id + k;
            GameObject tail = (GameObject) list.refs[0];
            entry.refs[0] = tail;
            entry.refs[1] = null;
            // With an empty list (no tail), the entry goes in with no predecessor.
            if (tail != null) {
                tail.refs[1] = entry;
            }
            list.refs[0] = entry;
            ((GameObject[]) registry.refs[0])[slot + k] = entry;
        }
        // addIfAbsent keeps the registry from being listed twice when attach runs again.
        ChipsUtil.addIfAbsent(registry, (GameObject) Globals.getRootScene().refs[6]);
    }

    // ---- seats ----

    /**
     * The seats of a seat holder (type 45) that have a share in pot row (refs[2]), in order, into
     * v. ChipsUtil.findReachable passes the holder's pot count (ints[3]) - 1, the last pot, as
     * the showdown does for collectPotContenders.
     */
    public static void collectPotSeats(Vector v, int row, GameObject seats) {
        v.removeAllElements();
        for (int i = 0; i < ChipsUtil.getEntryCount(seats); i++) {
            // A share above 0 in that row is enough, whatever the seat's status.
            if (((int[][]) seats.refs[2])[row][i] > 0) {
                v.addElement(childAt(i, seats));
            }
        }
    }

    /**
     * The seats that take part in pot row `row` of a seat holder (type 45, as ChipsUtil.collectWinners
     * passes it for the showdown): status neither out 0 nor folded 2, and a share in that row of
     * the pot grid (refs[2], the rows Globals.computePots builds and Globals.sumRow adds up).
     */
    public static void collectPotContenders(Vector v, int row, GameObject seats) {
        // Unlike collectPotSeats, this appends without clearing v first.
        for (int i = 0; i < ChipsUtil.getEntryCount(seats); i++) {
            GameObject seat = childAt(i, seats);
            byte status = Globals.getStatus(seat);
            if (status != 0 && status != 2 && ((int[][]) seats.refs[2])[row][i] > 0) {
                v.addElement(seat);
            }
        }
    }

    /**
     * The seat after the one whose index the game's seat holder (refs[7], type 45) keeps in
     * ints[1] (a byte in the saved table, -1 from ChipsUtil.allocateSlots), or null while it is
     * unset. The holder's ints[3] is its pot count (Globals.computePots), not a seat.
     */
    public static GameObject seatAfterDealer(GameObject round) {
        GameObject seats = (GameObject) round.refs[7];
        if (seats.ints[1] < 0) {
            return null;
        }
        // Wraps past the last seat: a dealer at 5 of six seats gives seat 0.
        return childAt((seats.ints[1] + 1) % ChipsUtil.getEntryCount(seats), seats);
    }

    /** Empties a slot holder: every seat is released and its place cleared. */
    public static void freeSlots(GameObject holder) {
        GameObject[] slots = (GameObject[]) holder.refs[0];
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                Globals.releaseNode(slots[i]);
                slots[i] = null;
            }
        }
    }

    // ---- save data ----

    /**
     * Writes obj into the stream out in the layout Globals.deserialize reads back for its mode
     * (the saved game's record in queue.refs[1]).
     */
    public static void serialize(GameObject out, GameObject obj) {
        // The field order and widths have to match Globals.deserialize for the same mode. A change
        // here needs the same change there, or the saved record is misread.
        switch (obj.mode) {
            case 1:
            case 67:
            case 78:
            case 143:
            case 165:
                Globals.writeByte((byte) obj.kind, out);
                return;
            case 56:
                Globals.writeByte((byte) obj.phase, out);
                return;
            case 167:
            case 190:
                Globals.writeByte((byte) obj.extra, out);
                return;
            case 22:
                writeInt(obj.ints[0], out);
                writeInt(obj.ints[6], out);
                writeInt(obj.ints[8], out);
                writeInt(obj.ints[5], out);
                writeInt(obj.ints[3], out);
                // These ints are written as single bytes, so they have to stay within -128..127 to
                // come back intact.
                Globals.writeByte((byte) obj.ints[2], out);
                Globals.writeByte((byte) obj.ints[7], out);
                Globals.writeByte((byte) obj.ints[4], out);
                Globals.writeByte((byte) obj.ints[1], out);
                writeInt(obj.ints[9], out);
                ChipsUtil.writeBoolean(obj.kind == 1, out);
                ChipsUtil.writeBoolean(obj.count == 1, out);
                // Exactly five flags are written, so refs[0] has to hold at least five.
                for (int i = 0; i < 5; i++) {
                    ChipsUtil.writeBoolean(((boolean[]) obj.refs[0])[i], out);
                }
                return;
            case 52:
                for (int i = 0; i < 5; i++) {
                    ChipsUtil.writeBoolean(((boolean[]) obj.refs[0])[i], out);
                }
                return;
            case 90:
                // the settings, as Globals.deserialize reads them back (its default case): the
                // sound, eight bytes it skips, the vibration, the root scene's state, the language
                // chosen, an int it skips and this toggle
                ChipsUtil.writeBoolean(Analysis.isSoundOn(), out);
                // The eight zero bytes keep the layout the reader expects.
                writeBytes(new byte[8], 8, out);
                ChipsUtil.writeBoolean(ChipsUtil.isPending(ChipsUtil.getVibration()), out);
                writeInt(Globals.getRootScene().ints[1], out);
                writeInt(ChipsUtil.getChosenLanguage(obj), out);
                writeInt(0, out);
                ChipsUtil.writeBoolean(obj.count != 0, out);
                return;
            case 102:
                Globals.writeByte((byte) obj.ints[1], out);
                Globals.writeByte((byte) obj.ints[3], out);
                Globals.writeByte((byte) obj.ints[5], out);
                Globals.writeByte((byte) obj.ints[4], out);
                Globals.writeByte((byte) obj.ints[6], out);
                Globals.writeByte((byte) obj.ints[2], out);
                Globals.writeByte((byte) obj.ints[0], out);
                Globals.writeByte((byte) obj.ints[7], out);
                return;
            case 109:
                Globals.writeByte((byte) obj.index, out);
                ChipsUtil.writeBoolean(obj.phase == 1, out);
                ChipsUtil.writeBoolean(obj.state == 1, out);
                return;
            case 111:
                Globals.writeByte((byte) obj.extra, out);
                ChipsUtil.writeBoolean(obj.kind == 1, out);
                return;
            case 124:
                Globals.writeByte((byte) obj.kind, out);
                Globals.writeByte((byte) obj.count, out);
                return;
            case 126:
                ChipsUtil.writeBoolean(obj.extra == 1, out);
                Globals.writeByte((byte) obj.phase, out);
                Globals.writeByte((byte) obj.state, out);
                // The table's parts are written in this fixed order, not by index. The reader has
                // to take them in the same order.
                serialize(out, (GameObject) obj.refs[12]);
                serialize(out, (GameObject) obj.refs[16]);
                serialize(out, (GameObject) obj.refs[15]);
                serialize(out, (GameObject) obj.refs[7]);
                serialize(out, (GameObject) obj.refs[6]);
                serialize(out, (GameObject) obj.refs[8]);
                serialize(out, (GameObject) obj.refs[13]);
                serialize(out, (GameObject) obj.refs[14]);
                serialize(out, (GameObject) obj.refs[9]);
                serialize(out, (GameObject) obj.refs[10]);
                serialize(out, (GameObject) obj.refs[11]);
                serialize(out, (GameObject) obj.refs[2]);
                return;
            case 130: {
                GameObject parent = (GameObject) ((GameObject) obj.refs[3]).refs[7];
                Vector added = (Vector) obj.refs[4];
                Globals.writeByte((byte) obj.phase, out);
                // The count is written as a byte, then one byte for the index in parent of each
                // added child.
                Globals.writeByte((byte) added.size(), out);
                int n = 0;
                for (; n < added.size(); n++) {
                    Globals.writeByte(ChipsUtil.indexOfChild((GameObject) added.elementAt(n), parent), out);
                }
                // pad to the fixed record size the reader skips
                for (; n < ChipsUtil.getEntryCount(parent); n++) {
                    Globals.writeByte((byte) 0, out);
                }
                return;
            }
            case 155:
                for (int i = 0; i < 16; i++) {
                    ChipsUtil.writeBoolean(((boolean[]) obj.refs[0])[i], out);
                }
                for (int i = 0; i < 16; i++) {
                    ChipsUtil.writeBoolean(((boolean[]) obj.refs[1])[i], out);
                }
                for (int i = 0; i < 24; i++) {
                    writeInt(((int[]) obj.refs[2])[i], out);
                }
                for (int i = 0; i < 9; i++) {
                    writeInt(((int[]) obj.refs[4])[i], out);
                }
                writeInt(obj.ints[0], out);
                return;
            case 184:
                Globals.writeByte((byte) obj.extra, out);
                ChipsUtil.writeBoolean(obj.kind == 1, out);
                Globals.writeByte(ChipsUtil.indexOfChild((GameObject) obj.refs[4], (GameObject) ((GameObject) obj.refs[3]).refs[7]), out);
                return;
            // Any other mode writes nothing.
            default:
                return;
        }
    }

    // ---- screens ----

    /**
     * Screens that createItem does not list: -29 opens the "more games" catalogue (type 30, list
     * of up to four entries, layout entry 41). Any other id is no screen, and handleCommand
     * reports it as not handled.
     */
    public static GameObject createDefault(int id, GameObject nav) {
        switch (id) {
            case -29:
                return new GameObject(8, (41 << 15) | 41, 30);
            default:
                return null;
        }
    }

    /** Resets a node to its starting state; the hand hash (type 160) empties its input. */
    public static void resetNode(GameObject obj) {
        switch (obj.mode) {
            case 160:
                obj.ints[0] = 0;
                obj.ints[1] = 0;
                ((Buffer) obj.refs[3]).size = 0;
                return;
            default:
                Globals.reset(obj);
                return;
        }
    }

    /**
     * Resolves a packed library key (ChipsUtil.resolveNode on the library in
     * getRootScene().refs[9].refs[9], in the current language) and loads every entry that the
     * resolve queued, so the returned slot's refs[0] node holds its values in refs[3]. Pair with
     * Analysis.release.
     */
    public static GameObject loadResource(int key) {
        GameObject lib = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[9];
        GameObject slot = ChipsUtil.resolveNode(key, ChipsUtil.getLanguage(), key, lib);
        Vector pending = (Vector) Globals.root.refs[5];
        // The loop always takes element 0, so each loadEntry has to take its entry off the queue
        // for the loop to end.
        while (pending.size() > 0) {
            Analysis.loadEntry((GameObject) pending.elementAt(0));
        }
        return slot;
    }

    /**
     * Reads the library directory of a type-25 holder from its type-178 stream, which the 178
     * constructor left at data offset 0: int n, then n ints, the data offset of each entry.
     * refs[2] gets the n offsets plus the end of the data, so entry k spans [k, k+1).
     */
    public static void loadDirectory(GameObject holder) {
        GameObject lib = (GameObject) holder.refs[0];
        int n = Globals.readInt(lib);
        // One extra slot holds the end of the data, so entry k's length is dir[k + 1] - dir[k] for
        // the last entry too.
        int[] dir = new int[n + 1];
        for (int i = 0; i < n; i++) {
            dir[i] = Globals.readInt(lib);
        }
        // ints[1] is the total length, header included; data offsets count from after the header
        dir[n] = lib.ints[1] - 8;
        holder.refs[2] = dir;
    }

    /** Fills len bytes of buf from off with bytes read from the stream (chunked file, node or buffer). */
    public static void readBytes(byte[] buf, int off, int len, GameObject stream) {
        // a library stream (type 178) reads each byte through its refs[0], which Globals.readInt
        // passes here as buf: the bytes are gathered first
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = Globals.readByte(stream);
        }
        System.arraycopy(bytes, 0, buf, off, len);
    }

    /** A new array of the next len bytes of the stream. */
    public static byte[] readBytes(int len, GameObject stream) {
        byte[] bytes = new byte[len];
        readBytes(bytes, 0, len, stream);
        return bytes;
    }

    /** Closes the file of the current chunk of a type-178 stream before the next is opened. */
    public static void closeChunk(GameObject stream) {
        try {
            if (stream.refs[2] != null) {
                ((InputStream) stream.refs[2]).close();
            }
        } catch (Exception e) {}
        // refs[2] is cleared even if close threw, so the next chunk is opened fresh.
        stream.refs[2] = null;
    }

    /** Length of the data array of a type-116 buffer (kept in ints[0] by its constructor). */
    public static int getBufferLength(GameObject buffer) {
        return buffer.ints[0];
    }

    /** Writes value big-endian as four bytes at the stream position (Globals.writeByte). */
    public static void writeInt(int value, GameObject stream) {
        // 0x01020304 is written as the bytes 1, 2, 3, 4; -1 as four 0xFF bytes.
        Globals.writeByte((byte) (value >> 24), stream);
        Globals.writeByte((byte) (value >> 16), stream);
        Globals.writeByte((byte) (value >> 8), stream);
        Globals.writeByte((byte) value, stream);
    }

    /** Writes the first count bytes of bytes at the stream position. */
    public static void writeBytes(byte[] bytes, int count, GameObject stream) {
        for (int i = 0; i < count; i++) {
            Globals.writeByte(bytes[i], stream);
        }
    }

    /**
     * The per-player record of types 8, 156 and 164 (after what writeState writes itself):
     * state, phase, extra and kind as bytes, then every int of the type. readFields reads it back.
     */
    public static void writeFields(GameObject out, GameObject player) {
        Globals.writeByte((byte) player.state, out);
        Globals.writeByte((byte) player.phase, out);
        Globals.writeByte((byte) player.extra, out);
        Globals.writeByte((byte) player.kind, out);
        for (int i = 0; i < player.ints.length; i++) {
            writeInt(player.ints[i], out);
        }
        // the cards in its hand (NodeOps.dealHand)
        byte[] cards = player.refs[0] instanceof byte[] ? (byte[]) player.refs[0] : new byte[2];
        writeBytes(cards, 2, out);
    }

    /**
     * Reads the record writeFields wrote, in the same order; the player gets back what a hand
     * gives it (its cards, the buffer of its best cards, its choices).
     */
    public static void readFields(GameObject in, GameObject player) {
        player.state = Globals.readByte(in);
        player.phase = Globals.readByte(in);
        player.extra = Globals.readByte(in);
        player.kind = Globals.readByte(in);
        // Reads as many ints as this object's type has. The writer's type must have the same
        // count, or every field after them is shifted.
        for (int i = 0; i < player.ints.length; i++) {
            player.ints[i] = Globals.readInt(in);
        }
        player.refs[0] = new byte[] {Globals.readByte(in), Globals.readByte(in)};
        // The best-cards buffer and the four choices start empty, as dealHand gives them.
        player.refs[2] = new Buffer();
        player.refs[4] = new ByteRange[] {new ByteRange(), new ByteRange(), new ByteRange(), new ByteRange()};
    }

    /** Frees memory before the browser is launched for a buy/catalogue link. */
    public static void collectGarbage() {
        Runtime.getRuntime().gc();
    }

    /**
     * Creates the Player of a sound (type 10: refs[0] holds the data object whose refs[0] is the
     * byte[], refs[1] the content type) and realizes it. False when the device refuses it.
     */
    public static boolean tryLoad(GameObject sound) {
        try {
            byte[] data = (byte[]) ((GameObject) sound.refs[0]).refs[0];
            javax.microedition.media.Player player = javax.microedition.media.Manager.createPlayer(
                    new java.io.ByteArrayInputStream(data), (String) sound.refs[1]);
            // Any exception while creating or realizing the Player leaves refs[2] unchanged and
            // returns false.
            player.realize();
            sound.refs[2] = player;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A sound (type 10) gives up its prefetched resources but keeps its Player; any other node is
     * unlinked and freed.
     */
    public static void release(GameObject obj) {
        if (obj.mode != 10) {
            NodeOps.addChild(null, obj);
            return;
        }
        // A failure to deallocate is ignored, and so is a refs[2] that holds no Player.
        try {
            ((javax.microedition.media.Player) obj.refs[2]).deallocate();
        } catch (Exception e) {}
    }

    /** Takes a node off the root scene's update list (refs[6]). */
    public static void stop(GameObject obj) {
        Globals.removeChild(obj, (GameObject) Globals.getRootScene().refs[6]);
    }

    /** Sound on (true) or off for the sound manager (type 85): count is its on flag. */
    public static void setSoundOn(boolean on, GameObject soundManager) {
        soundManager.count = (short) (on ? 1 : 0);
        if (!on) {
            Globals.stopAllSounds(Globals.getSoundManager());
        }
    }

    /** Mutes (true) or unmutes all sound, through the sound manager of the root scene. */
    public static void setMuted(boolean muted) {
        setSoundOn(!muted, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
    }

    /**
     * Hands the board of the seat holder (type 45 refs[4], the five dealt cards that
     * ChipsUtil.copyNext reveals) to the hand viewer (type 180): the cards go into its refs[0],
     * the card array Globals.processHand reads, and index, the chosen entry of the candidates
     * just copied into its refs[6] (-1 for none), into its index. The board itself is not
     * changed.
     */
    public static void setCards(byte[] cards, int index, GameObject holder) {
        ChipsUtil.copyBytes(cards, (byte[]) holder.refs[0], 5);
        holder.index = (short) index;
    }

    // ---- randomness ----

    /** Uniform random number in [lo, hi], both ends included, from the shared LCG. */
    public static short random(short lo, short hi) {
        // There are hi - lo + 1 possible values. random(0, 1000) reduces the number modulo 1001,
        // random(0, 51) modulo 52.
        return (short) (lo + Globals.nextRandom(true) % (hi - lo + 1));
    }

    /**
     * True with a per-mille chance of value * factor (both on a 256 scale), the same threshold
     * the AI builds by hand elsewhere: 128 and 128 give 64 * 1000 >> 8 = 250.
     */
    public static boolean chance(int value, int factor) {
        // The product is taken as a long and scaled back by 256 before the 1000 scale is applied.
        // Because of <=, a threshold of 250 is true for 251 of the 1001 values 0..1000.
        return random((short) 0, (short) 1000) <= ((int) ((long) value * factor >> 8) * 1000 >> 8);
    }

    // ---- hand groups and the hand evaluator ----

    // Starting-hand groups 1 (best) .. 9 (rest) by rank pair: suited at hi*13+lo, offsuit at
    // lo*13+hi, pairs on the diagonal. Ranks 0..12 = 2..A.
    private static final String HAND_GROUPS =
        "7999999999999879999999999987789999999999766899999999997568999999999865589999999998654788"
        + "999999985437788899999754256669999986431554999999754314377777776432125555555532211";

    /** Group (1 best .. 9) of the two hole cards in cards[0] and cards[1]. */
    public static int handGroup(byte[] cards) {
        int a = cards[0] & 0xF;
        int b = cards[1] & 0xF;
        int hi = a > b ? a : b;
        int lo = a > b ? b : a;
        // The suit sits in bits 4-5, as in evaluateHand.
        boolean suited = (cards[0] & 0x30) == (cards[1] & 0x30);
        // Pairs and suited hands read index hi * 13 + lo (on or below the diagonal), offsuit hands
        // lo * 13 + hi (above it). A-K suited is 12 * 13 + 11 = 167, A-K offsuit 11 * 13 + 12 =
        // 155, and a pair of twos 0.
        int idx = (hi == lo || suited) ? hi * 13 + lo : lo * 13 + hi;
        return HAND_GROUPS.charAt(idx) - '0';
    }

    /** Pre-flop strength on the AI's 0..256 scale for a hand group: group 1 gives 256, 9 gives 28. */
    public static int scoreOf(int group) {
        // Integer division: group 5 gives 5 * 256 / 9 = 142.
        return (10 - group) * 256 / 9;
    }

    /**
     * Evaluates the n cards in cards (rank in the low nibble, suit in bits 4-5, negative = no
     * card) and returns the packed rank Globals.compareRanks reads: category in bits 0-3 (0 high
     * card .. 8 straight flush, 9 royal flush), kickers from bits 4-7 on. The five cards used are
     * flagged with 1 in state.refs[3] (one byte per input card) and copied to state.refs[0].
     */
    public static int evaluateHand(byte[] cards, int n, GameObject state) {
        int[] count = new int[13];
        int[] suitCount = new int[4];
        for (int i = 0; i < n; i++) {
            // A negative byte is no card and is skipped here and in every helper below.
            if (cards[i] < 0) continue;
            count[cards[i] & 0xF]++;
            suitCount[(cards[i] & 0x30) >> 4]++;
        }
        int flushSuit = -1;
        for (int s = 0; s < 4; s++) {
            // With the seven cards that estimate passes, at most one suit can reach five. A later
            // suit would otherwise replace an earlier one.
            if (suitCount[s] >= 5) flushSuit = s;
        }
        boolean[] used = new boolean[n];
        int[] kick = new int[5];
        int nk = 0;
        int cat = -1;
        if (flushSuit >= 0) {
            // The straight is looked for among the flush suit's ranks alone. A straight in mixed
            // suits beside a flush is therefore not taken for a straight flush.
            int top = straightTop(rankMask(cards, n, flushSuit));
            if (top >= 0) {
                cat = top == 12 ? 9 : 8;
                kick[nk++] = top;
                pickStraight(cards, n, top, flushSuit, used);
            }
        }
        int quads = -1, trips = -1, pair = -1, pair2 = -1;
        // Ranks are scanned from the ace down, so quads, trips, pair and pair2 each hold the
        // highest rank of their kind. A second set of trips or a second four fails its own test
        // and falls to the count >= 2 branch as a pair.
        for (int r = 12; r >= 0; r--) {
            if (count[r] == 4 && quads < 0) quads = r;
            else if (count[r] == 3 && trips < 0) trips = r;
            else if (count[r] >= 2) {
                if (pair < 0) pair = r;
                else if (pair2 < 0) pair2 = r;
            }
        }
        // a second set of trips counts as the pair of a full house
        for (int r = 12; r >= 0 && trips >= 0; r--) {
            // A rank replaces the pair only when it lies above it. The full house thus keeps the
            // highest pair it can make.
            if (r != trips && count[r] == 3 && (pair < 0 || r > pair)) pair = r;
        }
        // Each category is tried only while cat is still -1, in order from straight flush down.
        // The first one that fits is therefore the hand's best.
        if (cat < 0 && quads >= 0) {
            cat = 7;
            kick[nk++] = quads;
            pickRank(cards, n, quads, 4, used);
            // Kickers fill the hand up to five cards: quads take one, trips two, two pair one, a
            // pair three and high card five.
            nk = pickKickers(cards, n, 1, used, kick, nk);
        }
        if (cat < 0 && trips >= 0 && pair >= 0) {
            cat = 6;
            kick[nk++] = trips;
            kick[nk++] = pair;
            pickRank(cards, n, trips, 3, used);
            pickRank(cards, n, pair, 2, used);
        }
        if (cat < 0 && flushSuit >= 0) {
            cat = 5;
            // The flush is the five highest ranks of the flush suit, one card per rank.
            for (int r = 12; r >= 0 && nk < 5; r--) {
                for (int i = 0; i < n; i++) {
                    if (cards[i] >= 0 && (cards[i] & 0xF) == r && (cards[i] & 0x30) >> 4 == flushSuit) {
                        used[i] = true;
                        kick[nk++] = r;
                        break;
                    }
                }
            }
        }
        if (cat < 0) {
            int top = straightTop(rankMask(cards, n, -1));
            if (top >= 0) {
                cat = 4;
                kick[nk++] = top;
                pickStraight(cards, n, top, -1, used);
            }
        }
        if (cat < 0 && trips >= 0) {
            cat = 3;
            kick[nk++] = trips;
            pickRank(cards, n, trips, 3, used);
            nk = pickKickers(cards, n, 2, used, kick, nk);
        }
        if (cat < 0 && pair2 >= 0) {
            cat = 2;
            kick[nk++] = pair;
            kick[nk++] = pair2;
            pickRank(cards, n, pair, 2, used);
            pickRank(cards, n, pair2, 2, used);
            nk = pickKickers(cards, n, 1, used, kick, nk);
        }
        if (cat < 0 && pair >= 0) {
            cat = 1;
            kick[nk++] = pair;
            pickRank(cards, n, pair, 2, used);
            nk = pickKickers(cards, n, 3, used, kick, nk);
        }
        if (cat < 0) {
            cat = 0;
            nk = pickKickers(cards, n, 5, used, kick, nk);
        }
        int rank = cat;
        for (int k = 0; k < nk; k++) {
            // The category sits in the low nibble and each kicker in the next nibble up. A pair of
            // kings (11) with A, 9 and 5 (12, 7, 3) packs as 1 | 11 << 4 | 12 << 8 | 7 << 12 | 3
            // << 16 = 0x37CB1. Five kickers reach no higher than bit 23, so the value stays
            // positive.
            rank |= kick[k] << (k + 1) * 4;
        }
        Buffer marks = (Buffer) state.refs[3];
        // The marks are rebuilt on every call. A state passed to several calls, as in estimate,
        // keeps only the last hand's marks and cards.
        marks.size = 0;
        int m = 0;
        for (int i = 0; i < n; i++) {
            Globals.appendByte((byte) (used[i] ? 1 : 0), marks);
            // The used cards go into refs[0] in input order, not by rank. The check m < 5 keeps
            // the copy within five cards.
            if (used[i] && m < 5) ((byte[]) state.refs[0])[m++] = cards[i];
        }
        state.ints[0] = rank;
        return rank;
    }

    // bit r set for every rank r present (in suit, or any suit when suit is -1)
    private static int rankMask(byte[] cards, int n, int suit) {
        int mask = 0;
        for (int i = 0; i < n; i++) {
            if (cards[i] >= 0 && (suit < 0 || (cards[i] & 0x30) >> 4 == suit)) mask |= 1 << (cards[i] & 0xF);
        }
        return mask;
    }

    // highest card of the best straight in mask, -1 for none; the wheel A-2-3-4-5 tops at 3
    private static int straightTop(int mask) {
        // A straight is five consecutive ranks ending at top. For 5-6-7-8-9 (ranks 3..7), top 7
        // finds (mask >> 3 & 0x1F) == 0x1F. Tops are tried from the ace down to 4 (the six), so
        // every other straight is found before the wheel.
        for (int top = 12; top >= 4; top--) {
            if ((mask >> (top - 4) & 0x1F) == 0x1F) return top;
        }
        // The wheel needs ranks 0..3 (2 to 5) and the ace (12). It reports 3, the five, so every
        // other straight ranks above it.
        if ((mask & 0xF) == 0xF && (mask & 1 << 12) != 0) return 3;
        return -1;
    }

    private static void pickStraight(byte[] cards, int n, int top, int suit, boolean[] used) {
        for (int k = 0; k < 5; k++) {
            // Only the wheel goes below rank 0: with top 3, k = 4 gives -1, and the ace (12) is
            // taken in its place.
            int r = top - k < 0 ? 12 : top - k;
            for (int i = 0; i < n; i++) {
                if (!used[i] && cards[i] >= 0 && (cards[i] & 0xF) == r && (suit < 0 || (cards[i] & 0x30) >> 4 == suit)) {
                    used[i] = true;
                    break;
                }
            }
        }
    }

    private static void pickRank(byte[] cards, int n, int rank, int want, boolean[] used) {
        for (int i = 0; i < n && want > 0; i++) {
            // Takes the first want unused cards of that rank, in input order.
            if (!used[i] && cards[i] >= 0 && (cards[i] & 0xF) == rank) {
                used[i] = true;
                want--;
            }
        }
    }

    // adds up to want unused cards, highest rank first, one per rank, as kickers
    private static int pickKickers(byte[] cards, int n, int want, boolean[] used, int[] kick, int nk) {
        // Ranks that are already part of the made hand are skipped. Each kicker is therefore a new
        // rank, one card each, taken from the highest down.
        for (int r = 12; r >= 0 && want > 0; r--) {
            boolean taken = false;
            for (int i = 0; i < n; i++) {
                if (used[i] && cards[i] >= 0 && (cards[i] & 0xF) == r) taken = true;
            }
            if (taken) continue;
            for (int i = 0; i < n; i++) {
                if (!used[i] && cards[i] >= 0 && (cards[i] & 0xF) == r) {
                    used[i] = true;
                    kick[nk++] = r;
                    want--;
                    break;
                }
            }
        }
        return nk;
    }

    // ---- blind, stake and level tables ----

    // rate(level, column): column 0 heads-up starting stack, 1 table starting stack, 2 the
    // tournament buy-in, below which a career level is dropped (750 is also the lowest chip band
    // of Globals.updateLevel).
    private static final int[][] RATES = {
        {500, 500, 750}, {1000, 1000, 5000}, {5000, 5000, 25000}, {20000, 20000, 100000}, {100000, 100000, 350000}};

    public static int rate(int level, int column) {
        // The level is clamped to 0..4. The column is not clamped and has to be 0..2.
        return RATES[level < 0 ? 0 : level > 4 ? 4 : level][column];
    }

    // lookupCap(level, column): column 1 the bankroll that unlocks casino level, column 0 the
    // bankroll goal of a level.
    private static final int[][] CAPS = {
        {5000, 0}, {25000, 5000}, {100000, 25000}, {350000, 100000}, {1000000, 350000}};

    public static int lookupCap(int level, int column) {
        // The level is clamped to 0..4. The column has to be 0 or 1.
        return CAPS[level < 0 ? 0 : level > 4 ? 4 : level][column];
    }

    private static final int[] BLIND_BASE = {10, 20, 100, 400, 2000};
    // Blind steps: tournament play (mode 2) walks all seven, the other modes the first four.
    private static final int[] BLIND_STEPS = {1, 2, 3, 4, 6, 8, 10};

    /**
     * Big blind at casino level, blind step (the number of raises so far, capped by the caller),
     * game mode and quick-game flag. Quick games play level 0 stakes on their 1000-chip stacks.
     */
    public static int computeStake(int level, int step, int mode, boolean quick) {
        // A quick game takes 2 * 10 = 20 whatever the level.
        int base = quick ? 2 * BLIND_BASE[0] : BLIND_BASE[level < 0 ? 0 : level > 4 ? 4 : level];
        int last = mode == 2 ? 6 : 3;
        // The step is clamped to 0..6 in mode 2 and to 0..3 otherwise. Level 2 with step 5 gives
        // 100 * 4 = 400 in mode 1, but 100 * 8 = 800 in mode 2.
        return base * BLIND_STEPS[step < 0 ? 0 : step > last ? last : step];
    }

    // ---- achievements and statistics ----

    /** Flags achievement id as pending (not for quick play, not when already unlocked). */
    public static void unlockAchievement(byte id, GameObject stats) {
        ChipsUtil.markRange(id, id, stats);
    }

    public static void setStat(byte id, int value, GameObject stats) {
        ((int[]) stats.refs[2])[id] = value;
    }

    // ---- the game, its table and seats ----

    /** The running game (type 200): app data refs[8] holds it in its refs[2]. */
    public static GameObject gameState() {
        return (GameObject) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[8]).refs[2];
    }

    /** Next seat after the acting one (refs[0]) that can still act (status 1); the actor when none. */
    public static GameObject nextActive(GameObject game) {
        GameObject table = (GameObject) game.refs[7];
        int n = table.ints[2];
        int cur = ChipsUtil.indexOfChild((GameObject) game.refs[0], table);
        // k stops at n - 1, so the acting seat is never picked by the loop. It comes back only
        // when no other seat can act.
        for (int k = 1; k < n; k++) {
            GameObject p = ((GameObject[]) table.refs[0])[(cur + k) % n];
            if (Globals.getStatus(p) == 1) return p;
        }
        return (GameObject) game.refs[0];
    }

    /** Seat before the acting one that can still act: after a raise the round closes with it. */
    public static GameObject findPrevious(GameObject game) {
        GameObject table = (GameObject) game.refs[7];
        int n = table.ints[2];
        int cur = ChipsUtil.indexOfChild((GameObject) game.refs[0], table);
        for (int k = 1; k < n; k++) {
            // Adding n keeps the index non-negative: seat 0 of six seats looks at 5, 4 and so on
            // down to 1.
            GameObject p = ((GameObject[]) table.refs[0])[(cur - k + n) % n];
            if (Globals.getStatus(p) == 1) return p;
        }
        return (GameObject) game.refs[0];
    }

    /**
     * The seat to act next. A lone active seat acts only while it still owes chips to the bet;
     * otherwise the acting seat comes back, which ends the round for the caller.
     */
    public static GameObject findCurrent(GameObject game) {
        GameObject table = (GameObject) game.refs[7];
        int n = table.ints[2];
        int cur = ChipsUtil.indexOfChild((GameObject) game.refs[0], table);
        int active = Globals.countWithStatus((byte) 1, table);
        // k runs up to n, so the acting seat itself is the last one tried.
        for (int k = 1; k <= n; k++) {
            GameObject p = ((GameObject[]) table.refs[0])[(cur + k) % n];
            // When only one seat can still act, it acts only while its round bet (ints[1]) is
            // below the bet to match (game.ints[0]).
            if (Globals.getStatus(p) == 1 && (active > 1 || p.ints[1] < game.ints[0])) return p;
        }
        return (GameObject) game.refs[0];
    }

    /** True while somebody still has to act in this betting round. */
    public static boolean hasPendingAction(GameObject game) {
        GameObject table = (GameObject) game.refs[7];
        int active = Globals.countWithStatus((byte) 1, table);
        // No active seat means nothing is pending, and two or more always leave something pending.
        // With exactly one, something is pending only while that seat owes chips.
        if (active != 1) return active > 1;
        for (int i = 0; i < table.ints[2]; i++) {
            GameObject p = ((GameObject[]) table.refs[0])[i];
            if (Globals.getStatus(p) == 1) return p.ints[1] < game.ints[0];
        }
        return false;
    }

    /**
     * Records that player has acted in this round (game.refs[6], one entry per seat, the array
     * ChipsUtil.clearActed empties). Globals.clearLog leaves refs[6] null, so the array is made
     * here on first use, one entry per seat of the holder in refs[7].
     */
    public static void markActed(GameObject player, GameObject game) {
        if (game.refs[6] == null) {
            game.refs[6] = new GameObject[ChipsUtil.getEntryCount((GameObject) game.refs[7])];
        }
        byte seat = ChipsUtil.indexOfChild(player, (GameObject) game.refs[7]);
        // A player that is not at this holder (index -1) is not recorded.
        if (seat >= 0) ((GameObject[]) game.refs[6])[seat] = player;
    }

    /** The seat that acted last (kept in refs[4] when the turn moved on). */
    public static GameObject activeNode(GameObject game) {
        return (GameObject) game.refs[4];
    }

    /** Ends a betting round: round bets go back to 0 and the contributions are layered into pots. */
    public static void collectBets(GameObject table) {
        for (int i = 0; i < table.ints[2]; i++) {
            ((GameObject[]) table.refs[0])[i].ints[1] = 0;
        }
        Globals.computePots(table);
    }

    /** Gives chips back to a player's stack (the uncalled part of a bet). */
    public static void award(int amount, GameObject player) {
        player.ints[2] += amount;
    }

    public static void setRemaining(int stack, GameObject player) {
        player.ints[2] = stack;
    }

    /** True when seat has chips in the pot of the running game. */
    public static boolean isBetPlaced(byte seat, GameObject obj) {
        return ((int[]) ((GameObject) gameState().refs[7]).refs[1])[seat] > 0;
    }

    /** True for the human player (type 156). */
    public static boolean isLocal(GameObject player) {
        return player != null && Globals.isHumanPlayer(player);
    }

    /**
     * Chip move on the table view: the seat's panel is switched on for chips coming in (positive)
     * and off for chips going out; amount -1 stands for the seat's whole stack.
     */
    public static void applyDelta(byte seat, boolean positive, int amount, boolean redraw, GameObject view) {
        GameObject panel = ((GameObject[]) view.refs[5])[seat];
        // Only a positive, non-zero amount switches the panel on; -1, the whole stack, counts as
        // non-zero.
        ChipsUtil.setState(positive && amount != 0, panel);
        if (redraw) NodeOps.invalidate(panel);
    }

    public static void markPlayer(byte seat, GameObject screen) {
        screen.index = seat;
        NodeOps.invalidate(screen);
    }

    // ---- new game set-up, saving, exit ----

    /** A portrait number for a new seat record: the lowest one no other record in slots uses. */
    public static int firstFreeId(int id, GameObject[] slots) {
        // Tries 0, 1, 2 and so on: with 0, 1 and 3 taken it returns 2. The loop ends because the
        // slots can hold only finitely many numbers.
        for (int v = 0; ; v++) {
            boolean taken = false;
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null && slots[i].mode == 105 && slots[i].ints[0] == v) taken = true;
            }
            if (!taken) return v;
        }
    }

    /**
     * The app data's objects that save sections 0 to 7 keep (their index in app data, -1 for the
     * game's sections 2 and 3, which -78 writes): the settings (type 90 with the sound, the
     * vibration and the language), the achievements and statistics (155), the game settings
     * (102), the career profile (22), the hints shown (52) and the career map's place (124).
     */
    private static final int[] SAVED = {21, 22, -1, -1, 11, 2, 24, 10};

    /**
     * Writes save section k of the first save set (a type-116 buffer) to the record store named
     * after the set and the section ("a1" and 2 give "a12"), first the object it keeps, if any
     * (serialize, in the layout Globals.deserialize reads). The record is the block that
     * ChipsUtil.initFromStore reads back and checks and Globals.deserialize 116 takes: a
     * big-endian CRC32 of the rest in the first ChipsUtil.getHeaderSize() bytes, an int 1 when
     * the section holds data (its kind), then its bytes. The section is no longer pending.
     */
    public static void saveSection(int k, GameObject[] saveSets) {
        GameObject set = saveSets[0];
        GameObject section = ((GameObject[]) set.refs[0])[k];
        if (SAVED[k] >= 0) {
            // The write position starts at 0, so the object's bytes replace the section's old
            // ones.
            section.ints[1] = 0;
            serialize(section, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[SAVED[k]]);
            // A section with no object of its own (-1) keeps the kind it was written with.
            section.kind = 1;
        }
        byte[] bytes = (byte[]) section.refs[0];
        int header = ChipsUtil.getHeaderSize();
        // The block holds the header bytes (the CRC in the first four), then an int whose low byte
        // is the kind, then the data.
        byte[] block = new byte[header + 4 + bytes.length];
        block[header + 3] = (byte) section.kind;
        System.arraycopy(bytes, 0, block, header + 4, bytes.length);
        // The CRC covers the kind int and the data, from offset header on, and not the CRC itself.
        int crc = (int) Globals.crc32(block, header, bytes.length + 4);
        for (int i = 0; i < 4; i++) {
            // The CRC is stored big-endian: shifts of 24, 16, 8 and 0 go into bytes 0 to 3.
            block[i] = (byte) (crc >> 24 - 8 * i);
        }
        Globals.storeRecord(Globals.concat(new ByteString(k).bytes, (ByteString) set.refs[1]), block, -1, true);
        section.count = 0;
    }

    /**
     * At the start the save sections come back from the record store (type 172, checked by its
     * CRC32), and the objects they keep from them; a section whose record is missing or damaged
     * holds no data, and its object keeps its defaults. A language chosen before is the one in
     * use again.
     */
    public static void loadSaved() {
        GameObject app = (GameObject) Globals.getRootScene().refs[9];
        GameObject set = ((GameObject[]) app.refs[6])[0];
        for (int k = 0; k < 8; k++) {
            GameObject section = ((GameObject[]) set.refs[0])[k];
            GameObject record = new GameObject(new ByteString(Globals.concat(new ByteString(k).bytes, (ByteString) set.refs[1])), (byte) 0, 0);
            // A record is taken only if it was found (count 1) and its length equals the header,
            // the kind int and the section's own size (ints[0]). Any other length leaves the
            // section without data.
            if (record.count == 1 && record.ints[0] == ChipsUtil.getHeaderSize() + 4 + section.ints[0]) {
                Globals.deserialize(record, section);
            } else {
                section.kind = 0;
            }
            if (SAVED[k] >= 0) {
                // The read position is reset before the object is read and again after it, so the
                // next save writes from 0.
                section.ints[1] = 0;
                Globals.deserialize(section, (GameObject) app.refs[SAVED[k]]);
                section.ints[1] = 0;
            }
        }
        GameObject language = (GameObject) app.refs[13];
        // A stored language kind of 2 leaves count as it was. Any other kind becomes the language
        // in use.
        if (language.kind != 2) {
            language.count = language.kind;
        }
    }

    /** Start over: the achievement and statistics store is emptied. */
    public static void clearStats(GameObject obj) {
        switch (obj.mode) {
            case 155:
                // a game ends or is given up (-82, -83): the counters of its kind start again
                for (int i = 0; i < 9; i++) ((int[]) obj.refs[ChipsUtil.isQuickGame(obj) ? 3 : 4])[i] = 0;
                return;
            default:
                // the root scene (command -84, the reset in the options): its app data's store,
                // the achievements and the statistics too
                GameObject store = (GameObject) ((GameObject) obj.refs[9]).refs[22];
                for (int i = 0; i < 16; i++) {
                    ((boolean[]) store.refs[0])[i] = false;
                    ((boolean[]) store.refs[1])[i] = false;
                }
                for (int i = 0; i < 24; i++) ((int[]) store.refs[2])[i] = 0;
                for (int i = 0; i < 9; i++) ((int[]) store.refs[3])[i] = ((int[]) store.refs[4])[i] = 0;
                return;
        }
    }

    /** Menu exit after saving. */
    public static void exitGame(GameObject root) {
        ChipsUtil.exitMidlet(Globals.midlet);
    }

    // ---- dialogs and turn helpers ----

    /** True while obj is registered in the root scene's list of live objects. */
    public static boolean isActive(GameObject obj) {
        return ((Vector) ((GameObject) Globals.getRootScene().refs[6]).refs[0]).indexOf(obj) >= 0;
    }

    /** A dialog closed by confirm: its objects are torn down. */
    public static void finishAction(GameObject dialog) {
        Globals.releaseNode(dialog);
    }

    /**
     * Queues on the career map (Globals.advanceState) the popup of action code, which the map
     * keeps as its sub-state (ChipsUtil.dismissDialog goes on after 29 and 30): 3 the chips a game
     * brought and 6 a new best bankroll (messages, type 21, of the profile's ints[5]), 8 to 11 a
     * casino that opens (type 157, casino code - 7), 12 to 27 an achievement reached (type 95,
     * just unlocked: state 1, index code - 12), 30 the tournament offered at the profile's level
     * ints[7] (yes or no, type 27: yes sends 30). The hints (0, 1, 28) are queued by showHint
     * itself; the other codes have no popup.
     */
    public static void queueAction(byte code, GameObject screen) {
        // kind 1 is set for every code, including the codes that get no popup.
        screen.kind = 1;
        Analysis.setSubState(code, screen);
        GameObject popup = null;
        if (code == 3 || code == 6 || code == 30) {
            GameObject profile = (GameObject) screen.refs[17];
            // localized slot 89 (entries 120..124), its texts 3..5
            GameObject texts = loadResource(0x80000000 | 120 << 15 | 89);
            // Text 3 is for code 3, text 4 for code 6 and text 5 for code 30. The text is copied
            // before the resource is released.
            ByteString text = new ByteString((ByteString) ChipsUtil.getStackValue(code == 3 ? 3 : code == 6 ? 4 : 5, (GameObject) texts.refs[0]));
            Analysis.release(texts);
            Globals.replaceString(text, ChipsUtil.fromString(code == 30 ? "[CASINO]" : "[CHIPS]"), Globals.format(code == 30 ? profile.ints[7] : profile.ints[5]));
            popup = code == 30 ? new GameObject(screen, (GameObject) screen.refs[7], (GameObject) screen.refs[6], 30, 22, text, -1)
                    : new GameObject(screen, (GameObject) screen.refs[7], (GameObject) screen.refs[6], text, 22);
        } else if (code >= 8 && code <= 11) {
            // Casino code minus 7: code 8 gives 1, code 11 gives 4.
            popup = new GameObject(screen, (GameObject) screen.refs[7], (GameObject) screen.refs[6], code - 7);
        } else if (code >= 12 && code <= 27) {
            popup = new GameObject(screen, (GameObject) screen.refs[7], (GameObject) screen.refs[6], (byte) 0, false, 22, 95);
            popup.state = 1;
            // Code 12 is achievement 0, and code 27 is achievement 15.
            popup.index = (short) (code - 12);
        }
        if (popup != null) {
            ChipsUtil.insertEntry(popup, true, screen);
        }
    }

    /** Moves extra, the index of the acting entry, one step on, wrapping after the last entry. */
    public static void nextTurn(GameObject obj) {
        // extra is read as a byte. With 4 entries, 3 wraps to 0. An entry count of 0 throws
        // ArithmeticException.
        obj.extra = (short) (((byte) obj.extra + 1) % ChipsUtil.getEntryCount(obj));
    }

    /** Dispatches the entry whose turn it is. */
    public static void processTurn(GameObject obj) {
        Globals.enterState((byte) obj.extra, obj);
    }

    public static void setPhase(byte phase, GameObject obj) {
        obj.phase = phase;
    }

    /** Takes the card at index out of the deck buffer. */
    public static void removeCard(int index, Buffer deck) {
        // the last card fills its place
        deck.data[index] = deck.data[deck.size - 1];
        deck.size--;
    }

    // ---- geometry of view nodes ----
    // A view node keeps its position in extra (x) and phase (y) and its size in state (width) and
    // kind (height); refs[1] is its parent, and a container's timer and shorts[0] are its scroll
    // offsets (Globals.syncProperty, Globals.updateScroll, ChipsUtil.computeOffset/absoluteX).

    public static short xOf(GameObject node) {
        return node.extra;
    }

    public static short yOf(GameObject node) {
        return node.phase;
    }

    public static short widthOf(GameObject node) {
        return node.state;
    }

    /**
     * Absolute y: the node's own y plus each parent's, less each parent's vertical scroll. The
     * counterpart of ChipsUtil.absoluteX, which does the same for x.
     */
    public static short absoluteY(GameObject node) {
        GameObject parent = (GameObject) node.refs[1];
        if (parent == null) {
            return node.phase;
        }
        // Recursive up to the root. A y of 10 in a parent at absolute y 50, scrolled by 20, lies
        // at 40.
        return (short) (node.phase + absoluteY(parent) - parent.shorts[0]);
    }

    public static void setSize(int width, int height, GameObject node) {
        // Invalidating before and after the change marks both the old and the new area.
        invalidate(node);
        node.state = (short) width;
        node.kind = (short) height;
        updateNode(node);
    }

    public static void setBounds(short x, short y, short width, int height, GameObject node) {
        invalidate(node);
        node.extra = x;
        node.phase = y;
        node.state = width;
        node.kind = (short) height;
        updateNode(node);
    }

    /**
     * Writes x, y, width and height into the base values [0..3] of an animated property, the
     * values Globals.getBounds reads back.
     */
    public static void storeBounds(short x, short y, short width, short height, GameObject property) {
        int[] values = (int[]) property.refs[1];
        values[0] = x;
        values[1] = y;
        values[2] = width;
        values[3] = height;
    }

    public static short[] createRect(short x, short y, short width, short height) {
        return new short[] { x, y, width, height };
    }

    /**
     * Fits container around background: the container grows to the background's right and bottom
     * edges when they lie beyond its own size.
     */
    public static void fitInto(GameObject background, GameObject container) {
        int right = background.extra + background.state;
        int bottom = background.phase + background.kind;
        // A background at x 10 and 200 wide, in a container 150 wide, makes the container 210
        // wide. The container never shrinks here.
        setSize(Math.max(right, container.state), Math.max(bottom, container.kind), container);
    }

    // ---- repaint ----

    /**
     * Queues the node's area, in screen coordinates, as a dirty rectangle of the draw state (type
     * 113, whose placeRect merges at most three boxes). The Canvas keeps its draw state in
     * Globals.root.refs[1]; before it exists nothing is drawn, so nothing is queued.
     */
    public static void invalidate(GameObject node) {
        GameObject draw = (GameObject) Globals.root.refs[1];
        if (draw == null) {
            return;
        }
        Globals.placeRect(ChipsUtil.absoluteX(node), absoluteY(node), node.state, node.kind, draw);
    }

    /**
     * Redraws a child of a container: the part of the child that lies inside the container's
     * area is queued.
     */
    public static void redrawChild(GameObject parent, GameObject child) {
        int left = Math.max(ChipsUtil.absoluteX(child), ChipsUtil.absoluteX(parent));
        int top = Math.max(absoluteY(child), absoluteY(parent));
        int right = Math.min(ChipsUtil.absoluteX(child) + child.state, ChipsUtil.absoluteX(parent) + parent.state);
        int bottom = Math.min(absoluteY(child) + child.kind, absoluteY(parent) + parent.kind);
        GameObject draw = (GameObject) Globals.root.refs[1];
        if (draw != null) {
            Globals.placeRect((short) left, (short) top, (short) (right - left), (short) (bottom - top), draw);
        }
    }

    /**
     * Called after a container's scroll offset changed: its whole area shows new content.
     */
    public static void updateNode(GameObject node) {
        invalidate(node);
    }

    /**
     * Sets the fill colour of the draw state's Graphics (refs[7]) before ChipsUtil.drawRect
     * fills or outlines its rectangle.
     */
    public static void setDrawColor(int red, int green, int blue, GameObject draw) {
        ((Graphics) draw.refs[7]).setColor(red, green, blue);
    }

    // Sprite transforms in bits 16..18 (ChipsUtil.drawClipped, Globals.drawWithFlags): 1 is
    // TRANS_MIRROR_ROT180 (flipped vertically), 2 TRANS_MIRROR (horizontally), 3 TRANS_ROT180 (both).
    public static boolean isMirroredY(int transform) {
        // 0x30000 gives 3 (both flips) and so true; 0x20000 (horizontal only) gives false.
        int t = (transform >>> 16) & 7;
        return t == 1 || t == 3;
    }

    /**
     * Sets up the view types 120 and 191 the way the other view constructors do (types 70, 112,
     * 118, 201): marked dirty and with cursor -1.
     */
    public static void initVisual(GameObject view) {
        ChipsUtil.markDirty(view);
        view.cursor = -1;
    }

    /**
     * The audio manager's volume factor from its master level in kind (0..255): scaled so that a
     * track level of 255 times it gives 65536, the full level in ChipsUtil.setVolume.
     */
    public static short volumeFactor(GameObject audio) {
        // kind * 65536 stays within an int. kind 255 gives 16711680 / 65025 = 257, and 255 * 257 =
        // 65535; kind 0 gives 0.
        return (short) (audio.kind * 65536 / (255 * 255));
    }

    // ---- frames, templates and styles ----

    /**
     * X of frame index in a frame table (8 shorts per frame); ChipsUtil.frameY reads the Y
     * beside it.
     */
    public static short frameX(int index, GameObject frames) {
        // A frame starts at index << 3, 8 shorts per frame: frame 2's x is short 20.
        return ((short[]) frames.refs[1])[(index << 3) + 4];
    }

    public static short defaultX(GameObject node) {
        return node.timer;
    }

    /**
     * Places the node at the frame's (x, y) and takes the frame's width and height ([6] and [7],
     * the same fields ChipsUtil.drawGlyph reads for a glyph cell).
     */
    public static void applyFrame(short x, short y, GameObject node) {
        short[] frames = (short[]) ((GameObject) node.refs[3]).refs[1];
        // The frame's width and height are at offsets 6 and 7 of its 8 shorts.
        int base = node.ints[0] << 3;
        setBounds(x, y, frames[base + 6], frames[base + 7], node);
    }

    /**
     * Gives a label the font (template) it draws its text with; a label reads its font from
     * refs[2] (ChipsUtil.centerOver).
     */
    public static void setTemplate(GameObject font, GameObject label) {
        label.refs[2] = font;
        invalidate(label);
    }

    /**
     * Gives an icon the frame table of a style and shows the frame the icon had selected
     * (ints[0], kept by Globals.setFrame) from the new table.
     */
    public static void applyStyle(GameObject style, GameObject icon) {
        icon.refs[3] = style.refs[3];
        Globals.setFrame(icon.ints[0], icon);
        invalidate(icon);
    }

    // ---- lists and layout ----

    /**
     * Brings entry index of the screen's list (refs[15]) into its viewport and updates the
     * scroll arrows.
     */
    public static void scrollTo(byte index, GameObject screen) {
        GameObject list = (GameObject) screen.refs[15];
        Globals.scrollIntoView(((GameObject[]) list.refs[4])[index], false, (GameObject) list.refs[7]);
        ChipsUtil.updateScrollArrows(list);
    }

    /**
     * Passes a row count and level on to a child of a table (ChipsUtil.setDimensions ignores the
     * children that are not tables); the child's own total is its entry count.
     */
    public static void propagateSize(GameObject child, int rows, byte level, GameObject context) {
        if (child.refs[0] instanceof Vector) {
            ChipsUtil.setDimensions(child, rows, ((Vector) child.refs[0]).size(), level, context);
        }
    }

    /**
     * The second half of a settleLayout step: the screen is set up again for the sub-state the
     * step reached.
     */
    public static void applyLayout(GameObject screen) {
        ChipsUtil.initScreen(screen);
    }

    /**
     * Adds amount to the career profile's bankroll (type 22, ints[0]; command -82), and the
     * pending ints[2] and ints[3] return to their unset values 6 and -1.
     */
    public static void addToBankroll(int amount, GameObject profile) {
        // the result of a career game (a prize, the chips a table game ends with) goes back to
        // the bankroll, which the map shows (ints[5] the amount)
        profile.ints[0] += amount;
        profile.ints[5] = amount;
        profile.ints[2] = 6;
        profile.ints[3] = -1;
    }

    /**
     * A player's last action (ByteRange) has just been copied into the player by
     * ChipsUtil.setLastAction; it is applied to the running game, as the AI does after it fills
     * its decision (Analysis.commitAction).
     */
    public static void commitAction(ByteRange action, GameObject player) {
        Analysis.commitAction(player);
    }

    /**
     * Redraws a node after one of its values changed. The game session (type 145, app data
     * refs[8]; commands -74 and -81) instead starts a new game: a round (type 200) in refs[2],
     * whose last seat the player (type 156) takes with the starting stack (Globals.startingStack),
     * and the table's state (type 126) in refs[1], with its eleven parts (refs[6] to refs[16])
     * and refs[1] to refs[3], which the table screen links to itself and takes down.
     */
    public static void refresh(GameObject obj) {
        if (obj.mode == 8 && Analysis.characterId(obj) >= 0 && Analysis.characterId(obj) <= 21) {
            // a seat read back with its character (Globals.readNode 200) takes its name
            GameObject slot = loadResource((50 + Analysis.characterId(obj)) << 15 | 50 + Analysis.characterId(obj));
            obj.refs[5] = new ByteString((ByteString) ChipsUtil.getStackValue(9, (GameObject) slot.refs[0]));
            Analysis.release(slot);
        }
        if (obj.mode != 145) {
            NodeOps.invalidate(obj);
            return;
        }
        // The round is made first because Globals.startingStack reads it.
        obj.refs[2] = new GameObject(200);
        // the game is under way (Globals.getStoredValue 3: over)
        ((GameObject) obj.refs[0]).ints[7] = 0;
        GameObject seats = (GameObject) ((GameObject) obj.refs[2]).refs[7];
        // who has acted in a betting round, a place a seat (ChipsUtil.clearActed empties it)
        ((GameObject) obj.refs[2]).refs[6] = new GameObject[seats.ints[2]];
        GameObject player = new GameObject(156);
        player.ints[2] = Globals.startingStack((GameObject) obj.refs[2]);
        ChipsUtil.setMode((byte) 1, player);
        ((GameObject[]) seats.refs[0])[seats.ints[2] - 1] = player;
        GameObject table = new GameObject(126);
        for (int i = 1; i <= 16; i++) {
            // Parts go into refs 1..3 and 6..16; refs[4] and refs[5] are left as the constructor
            // set them.
            if (i <= 3 || i >= 6) {
                // a part keeps the tag registry, the table's state and the round (refs[0], 2, 3)
                GameObject part = new GameObject(new GameObject(15), 1);
                part.refs[0] = ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                part.refs[2] = table;
                part.refs[3] = obj.refs[2];
                table.refs[i] = part;
            }
        }
        obj.refs[1] = table;
        obj.count = 1;
    }

    /** Steps a node once so that what it shows follows its new state. */
    public static void refreshNode(GameObject obj) {
        ChipsUtil.processTick(obj);
    }

    /**
     * Gives a button its command (shorts[5], which Analysis.handleKey and Globals.advanceQueue
     * read); a soft-key holder (type 63) passes it to its button.
     */
    public static void setCommand(int command, GameObject obj) {
        if (obj.mode == 63) {
            obj = (GameObject) obj.refs[0];
        }
        obj.shorts[5] = (short) command;
    }

    /** Shows a node again: its state is set and it is redrawn. */
    public static void show(GameObject obj) {
        ChipsUtil.setState(true, obj);
        NodeOps.invalidate(obj);
    }

    /** A screen is busy while time is left on its timer (ints[1], in ms). */
    public static boolean isBusy(GameObject screen) {
        return screen.ints[1] > 0;
    }
    /** Zeroes every int of a player's state before ChipsUtil.initState fills it. */
    public static void clearInts(GameObject obj) {
        obj.ints = new int[obj.ints.length];
    }

    /** Generic command fall-through of Globals.handleCommand: the target handles it itself. */
    public static void applyCommand(int cmd, GameObject target) {
        Analysis.sendCommand(target, cmd, 0, target);
    }

    /**
     * Stores the number of players still in (Analysis.countActive) as the active count of the
     * game settings (app data refs[11]), the value ChipsUtil.getActiveCount reads.
     */
    public static void setActiveCount(int count) {
        GameObject settings = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11];
        if (ChipsUtil.isQuickGame(settings)) {
            settings.ints[6] = count;
        } else {
            settings.ints[4] = count;
        }
    }

    /** Gives a type 41 node its short table (refs[2], read by ChipsUtil.getSlotData). */
    public static void bindShorts(short[] table, GameObject node) {
        node.refs[2] = table;
        ChipsUtil.markDirty(node);
    }

    /** The renderer (type 201) draws from the given source. */
    public static void bindSource(GameObject source, GameObject renderer) {
        renderer.refs[0] = source;
    }

    /** max(low, value): clamp(0, x) keeps a share from going negative. */
    public static int clamp(int low, int value) {
        return value < low ? low : value;
    }

    /**
     * Type 155: the nine counters of a quick game (refs[3], which Globals.addScore and
     * Analysis.getStatValue use while ChipsUtil.isQuickGame holds) start at 0. The saved counters
     * (refs[4]) and ints[0] are set up next by Globals.initCounters.
     */
    public static void resetQuickCounters(GameObject obj) {
        obj.refs[3] = new int[9];
    }

    /**
     * The game that the dialogs of the table (types 55, 161, 168; Globals.initSession) keep in
     * refs[8]: the running round, whose refs[0] is the acting player and refs[7] the seats.
     */
    public static GameObject currentSession() {
        return gameState();
    }

    /**
     * Default selection of a casino list: the last casino unlocked in the career profile
     * (app data refs[2], refs[0] boolean[5]).
     */
    public static int defaultSelection(GameObject screen) {
        boolean[] unlocked = (boolean[]) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[2]).refs[0];
        int last = 0;
        for (int i = 0; i < unlocked.length; i++) {
            // The last true index wins; with none unlocked the result is 0.
            if (unlocked[i]) {
                last = i;
            }
        }
        return last;
    }

    /** (value & mask) >>> shift, e.g. the entry (mask 0x3FFF8000, shift 15) of a resource key. */
    public static int extractBits(int value, int mask, int shift) {
        // The unsigned shift still yields the entry of a key with bit 31 set. The key 0x80000000 |
        // 120 << 15 | 89, with mask 0x3FFF8000 and shift 15, gives 120.
        return (value & mask) >>> shift;
    }

    /** Marks the first n card bytes empty (-1), as the type 160 constructor does. */
    public static void fillBytes(byte[] bytes, int n) {
        for (int i = 0; i < n; i++) {
            // -1 is negative, which evaluateHand reads as no card.
            bytes[i] = (byte) -1;
        }
    }

    /** Puts the entry of a slot and its manager back among the live objects (root refs[6]). */
    public static void flush(GameObject entry, GameObject manager) {
        GameObject live = (GameObject) Globals.getRootScene().refs[6];
        ChipsUtil.addIfAbsent(entry, live);
        ChipsUtil.addIfAbsent(manager, live);
    }

    /** Global game state (Globals.root): refs[0] is the root scene. */
    public static GameObject getInstance() {
        return Globals.root;
    }

    /** Kind code of a queued dialog (its extra), kept by the table screen as the dismissal tag. */
    public static short getTypeCode(GameObject dialog) {
        return dialog.extra;
    }

    public static void hide(GameObject node) {
        ChipsUtil.setVisible(false, node);
    }

    public static int[] newIntArray(int n) {
        return new int[n];
    }

    /**
     * Called when a list screen is taken down (ChipsUtil.checkNode) with the app data's type-179
     * object, which no code sets up or reads: there is nothing of it to finish.
     */
    public static void finishFrame(GameObject frame) {
    }

    /**
     * Prepares the root scene for a game: the key map goes back to the identity and then to the
     * default remapping of ChipsUtil.remapKeys(0).
     */
    public static void prepareScene(GameObject scene) {
        scene.refs[8] = null;
        ChipsUtil.remapKeys(0);
    }

    /**
     * Refreshes the seat slots of a game (type 200): before a saved game is read back (-81) the
     * computer players' seats are made (type 8, their characters come with the records that
     * follow in the save, Globals.readNode); a new game (-74) has them already.
     */
    public static void refreshSlots(GameObject round) {
        GameObject seats = (GameObject) round.refs[7];
        for (int i = 0; i < seats.ints[2]; i++) {
            if (((GameObject[]) seats.refs[0])[i] == null) {
                ((GameObject[]) seats.refs[0])[i] = new GameObject(new GameObject(0, -1, 105), false);
            }
        }
        NodeOps.refresh(round);
    }

    /**
     * Gets a screen ready to be shown (ChipsUtil.loadResources): its layout entry (key in
     * ints[2]) is loaded into refs[2] / refs[3] unless it is, and its counters go back to what
     * Globals.initState sets: no entry chosen, nothing pending. The id (ints[1]), layout key and
     * flags (ints[5]) stay.
     */
    public static void reset(GameObject screen) {
        // The layout is loaded only once, so a screen shown again keeps the one it has.
        if (screen.refs[3] == null) {
            screen.refs[2] = loadResource(screen.ints[2]);
            screen.refs[3] = ((GameObject) screen.refs[2]).refs[0];
        }
        screen.count = -1;
        screen.ints[0] = 0;
        screen.ints[3] = 0;
        screen.ints[4] = 0;
    }

    /** As reset(screen); clearTexts also empties the two texts (refs[8], refs[9]). */
    public static void reset(boolean clearTexts, GameObject screen) {
        reset(screen);
        if (clearTexts) {
            screen.refs[9] = new ByteString();
            screen.refs[8] = new ByteString();
        }
    }

    /** Default contents of types 52 (5 hint flags), 102 (game settings) and 124. */
    public static void resetFields(GameObject obj) {
        switch (obj.mode) {
            case 52:
                obj.refs[0] = new boolean[5];
                return;
            case 102:
                for (int i = 0; i < obj.ints.length; i++) {
                    obj.ints[i] = 0;
                }
                obj.count = 0;
                return;
            default:
                obj.kind = 0;
                obj.count = 0;
        }
    }

    /** Forgets the remembered selection (ints[6] = 0 means: use the default). */
    public static void resetFocus(GameObject screen) {
        screen.ints[6] = 0;
    }

    /** Writes every section of the save sets (see saveSection). */
    public static void saveAllSections(GameObject[] sets) {
        int n = ((GameObject[]) sets[0].refs[0]).length;
        for (int k = 0; k < n; k++) {
            NodeOps.saveSection(k, sets);
        }
    }

    /**
     * Starts effect 'value' with argument arg in slot of a slot manager (type 121); an empty slot
     * is left alone.
     */
    public static void sendEvent(byte slot, byte value, int arg, GameObject manager) {
        GameObject node = ((GameObject[]) manager.refs[0])[slot];
        if (node != null) {
            node.state = value;
            // arg is cut down to a short.
            node.extra = (short) arg;
        }
    }

    /** A menu command sent to the navigator. */
    public static void sendCommand(int cmd, GameObject nav) {
        Globals.handleCommand(cmd, nav);
    }

    /** Stops and frees slot of a slot manager (type 121). */
    public static void releaseSlot(byte slot, GameObject manager) {
        ChipsUtil.clearRange(slot, 1, manager);
    }

    /**
     * Selects entry value of a list: the position a screen comes back to, or the state of a
     * toggle, which is a list of its states (0 off, 1 on).
     */
    public static void setState(GameObject widget, int value) {
        Analysis.selectItem(widget, 0, value);
    }

    /** Switches a player to state value (ints[1]); unless quiet the change is redrawn. */
    public static void switchState(int value, boolean quiet, GameObject player) {
        player.ints[1] = value;
        if (!quiet) {
            NodeOps.invalidate(player);
        }
    }

    /** Puts entry into seat slot i of target (the seat's refs[7]) and refreshes that seat. */
    public static void setEntry(GameObject entry, byte i, GameObject target) {
        GameObject seat = NodeOps.childAt(i, target);
        seat.refs[7] = entry;
        NodeOps.refresh(seat);
    }
    /**
     * The glyph code drawn for a text byte (also the code that kerning pairs are keyed by). The
     * soft hyphen (0xAD) is drawn only as the last character of a line, as a plain hyphen, and
     * elsewhere gives 0, which draws nothing and has no width. The font table is not needed to
     * decide: a code it has no glyph for is dropped later by lookupIndex.
     */
    public static byte resolveCode(byte code, boolean last, GameObject fontTable) {
        if (code == -83) {
            // -83 is 0xAD as a signed byte, and 45 is '-'.
            return last ? (byte) 45 : (byte) 0;
        }
        return code;
    }

    /**
     * Line-break class of a character for wrapLines: 0x10 forced break (10, 13), 8 breakable
     * blank that is trimmed at a line end (32, 29, and the soft hyphen -83, which stays drawn),
     * 4 hyphen (a break after it when a word character follows), 2 word character (letters,
     * digits and the accented upper half), 0x20 punctuation after which a break is a last resort.
     */
    public static int charFlags(byte c) {
        switch (c) {
            case 10:
            case 13:
                return 0x10;
            case 32:
            case 29:
            case -83:
                return 8;
            case 45:
                return 4;
            case 44:
            case 46:
            case 47:
            case 58:
            case 59:
            case 33:
            case 63:
                return 0x20;
            default:
                // Bytes are signed, so c < 0 covers the whole upper half, 0x80..0xFF. -83 (0xAD)
                // is caught by its own case before this.
                if ((c >= 48 && c <= 57) || (c >= 65 && c <= 90) || (c >= 97 && c <= 122) || c < 0) {
                    return 2;
                }
                return 0;
        }
    }

    /** Start offset of line i in a type-171 line table (entries of three ints: start, end, width). */
    public static int lineStart(GameObject lines, int i) {
        return ((int[]) lines.refs[0])[i * 3];
    }

    /** The decimal number shown in a text; a leading '-' makes it negative, parsing stops at the first non-digit. */
    public static int parseNumber(ByteString text) {
        int value = 0;
        int i = 0;
        boolean negative = text.bytes[0] == 45;
        if (negative) {
            i = 1;
        }
        // Parsing stops at the first non-digit, which includes the terminating 0; a lone "-" gives
        // 0. Ten or more digits can overflow an int and wrap.
        while (text.bytes[i] >= 48 && text.bytes[i] <= 57) {
            value = value * 10 + (text.bytes[i] - 48);
            i++;
        }
        return negative ? -value : value;
    }

    /**
     * Maps a parsed locale code to a language the game has (the list of type 93: 9, 11, 12, 14,
     * 19). A regional code (4096 * variant + language) falls back to its language; anything else
     * gives 1, unresolved.
     */
    public static short normalizeLocale(short code) {
        short[] languages = (short[]) new GameObject(93).refs[0];
        // Only the low 12 bits are kept: 4096 * 2 + 9 = 8201 gives 9. A language not in the list
        // gives 1.
        short language = (short) (code & 0xfff);
        for (int i = 0; i < languages.length; i++) {
            if (languages[i] == language) {
                return language;
            }
        }
        return 1;
    }

    /** A list node is valid while it is still linked in: it has a predecessor (refs[1]) or a successor (refs[2]). */
    public static boolean isValid(GameObject node) {
        return node.refs[1] != null || node.refs[2] != null;
    }

    /** Fills a seat's label template: every "[CHIPS]" in text becomes the seat's chip count (ints[2]). */
    public static void formatInto(ByteString text, GameObject seat) {
        ByteString placeholder = ChipsUtil.fromString("[CHIPS]");
        ByteString chips = new ByteString(seat.ints[2]);
        // Replacing goes on until no placeholder is left. The digits put in can never form the
        // placeholder, so the loop ends.
        while (Globals.replaceString(text, placeholder, chips)) {
        }
    }

    /** The screen's title text takes the player's title. */
    public static void formatTitle(ByteString text, ByteString title) {
        Analysis.copy(title, text);
    }

    /** Type 173: a name/value pair of strings, each copied, and the flag in ints[0]. */
    public static void initStrings(ByteString name, ByteString value, boolean flag, GameObject obj) {
        obj.refs[0] = new ByteString(name);
        obj.refs[1] = new ByteString(value);
        obj.ints[0] = flag ? 1 : 0;
    }

    /** An empty list node (type 41), as the scene's lists are built. */
    public static GameObject createList() {
        return new GameObject(41);
    }

    /** Takes a view out of the updated nodes (root scene refs[6]) and redraws it. */
    public static void closeView(GameObject view) {
        Globals.removeChild(view, (GameObject) Globals.getRootScene().refs[6]);
        NodeOps.refresh(view);
    }

    /** Clears a dispatcher slot (refs[0] entry) after detachSlot has released and unlinked what it held. */
    public static void unlink(byte slot, GameObject dispatcher) {
        ((GameObject[]) dispatcher.refs[0])[slot] = null;
    }

    /** Turns a resource handle's view off before the dispatcher slot bound to it is cleared. */
    public static void clearLinks(GameObject handle) {
        ChipsUtil.setState(false, handle);
    }

    /** Releases the resource bundle a node holds in refs[1]; the caller then drops the reference. */
    public static void releaseBundle(GameObject node) {
        Analysis.release((GameObject) node.refs[1]);
    }

    /** Releases the first count entries of an array and clears them. */
    public static void freeArray(GameObject[] items, int count) {
        Globals.releaseAll(items, count, null);
    }

    // ---- the hand ----
    // The table screen (type 28) runs the round of its game session (gameState(), type 200):
    // extra is the stage as ChipsUtil.closeBettingRound moves it (1 blinds, 3 pre-flop bets, 4 the
    // flop, 5 its bets, 6 the turn, 7 its bets, 8 the river, 9 its bets, 10 the showdown, 11 all
    // others folded), refs[0] the seat to act (ChipsUtil.passTurn, which also puts its
    // choices in its refs[4]), refs[10] the big blind. The seats (refs[7], type 45) keep the
    // players in refs[0], each one's chips in the hand in refs[1], the pots in refs[2] (rows by
    // Globals.computePots, ints[3] of them), the five board cards in refs[3], how many are shown
    // in ints[4] and the dealer in ints[1]. Stage 12 is a hand over, 13 the game over.

    /** The pot of the showdown that the table announced last (dialog 161 kind 14), or -1. */
    private static int potShown = -1;

    /** The number of hands the game has dealt, for its rising blinds. */
    private static int handsDealt;

    /**
     * One step of the game on the table screen: the next stage, deal or player. Returns the time
     * in ms to let the table show before the next step, or 0 while the player has to choose.
     */
    public static int playHand(GameObject screen) {
        GameObject round = gameState();
        GameObject seats = (GameObject) round.refs[7];
        // The fast setting halves every delay: 800 ms to deal becomes 400.
        int fast = ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11]).ints[5] != 0 ? 2 : 1;
        switch ((byte) round.extra) {
            case 0:
            case 12:
                if (gameOver(seats)) {
                    round.extra = 13;
                    return 2500;
                }
                if ((byte) round.extra == 0) {
                    // a new game
                    handsDealt = 0;
                }
                dealHand(round, seats);
                return 800 / fast;
            case 3:
            case 5:
            case 7:
            case 9: {
                GameObject player = (GameObject) round.refs[0];
                // The betting round closes in three cases: fewer than two seats are still in
                // (active or all in), the seat to act can no longer act, or count is set and
                // nobody owes anything.
                if (Globals.countWithStatus((byte) 1, seats) + Globals.countWithStatus((byte) 4, seats) < 2
                        || Globals.getStatus(player) != 1 || !hasPendingAction(round) && round.count != 0) {
                    ChipsUtil.closeBettingRound(round);
                    return 300;
                }
                if (isLocal(player)) {
                    // Returning 0 makes the screen wait for the player's choice (playerActs).
                    return 0;
                }
                estimate(player, round);
                Globals.decideAction(round, player);
                return 700 / fast;
            }
            case 4:
            case 6:
            case 8:
                dealStreet(round, seats);
                return 900 / fast;
            case 10:
            case 11:
                // The pot announced in the previous step is paid only now, after its dialog has
                // had time to show.
                if (potShown >= 0) {
                    // the pot just announced goes to its winners
                    Vector winners = new Vector();
                    ChipsUtil.collectWinners(winners, potShown, seats);
                    ChipsUtil.distributeAmount(winners, potShown, seats);
                    potShown = -1;
                }
                if (seats.ints[3] <= 0) {
                    // the hand is over: the statistics and the achievements take it
                    Globals.updateStats((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[22]);
                    round.extra = 12;
                    return 1200 / fast;
                }
                if ((byte) round.extra == 11) {
                    // the last one in takes every pot; the hands stay hidden
                    for (int i = 0; i < seats.ints[2]; i++) {
                        GameObject p = childAt(i, seats);
                        if (Globals.getStatus(p) != 0 && Globals.getStatus(p) != 2) {
                            p.ints[3] = 15;
                        }
                    }
                }
                // The last pot row (ints[3] - 1) is the one announced. potShown keeps that row
                // across steps in a static field until it has been paid.
                potShown = seats.ints[3] - 1;
                // the announcement (3.5 s in its ints[1], which also marks it as not yet set up)
                GameObject announcement = new GameObject(screen, (GameObject) screen.refs[7], (GameObject) screen.refs[6], (byte) 14, 161);
                announcement.ints[1] = 3500;
                ChipsUtil.insertEntry(announcement, true, screen);
                return 300;
            default:
                return 1000;
        }
    }

    /**
     * The game is over when the player (type 156) has no chips left or nobody else has; the
     * table then leaves for the menu. The others without chips are out (status 0), as
     * ChipsUtil.countOpen counts them for a tournament's place.
     */
    private static boolean gameOver(GameObject seats) {
        int others = 0;
        for (int i = 0; i < seats.ints[2]; i++) {
            GameObject p = childAt(i, seats);
            if (p != null && p.ints[2] > 0) {
                if (isLocal(p)) {
                    // The player counts 100 and every other seat with chips counts 1. The sum is
                    // therefore below 101 either when the player has no chips (the others alone
                    // stay below 100) or when the player is the only one with chips (exactly 100).
                    // The player with two others gives 102, and play goes on.
                    others += 100;
                } else {
                    others++;
                }
            } else if (p != null && !isLocal(p)) {
                // The count has a side effect: computer seats without chips are put out (mode 0)
                // while it is taken.
                ChipsUtil.setMode((byte) 0, p);
            }
        }
        return others < 101;
    }

    /**
     * A new hand: the players with chips take part (status 1, the others are out, 0), the
     * dealer moves on, the deck is shuffled, each player gets two cards and the board five, and
     * the blinds are posted (actions 6 and 7 through ChipsUtil.applyLastAction), which leaves
     * the first player after the big blind to act in the pre-flop bets.
     */
    private static void dealHand(GameObject round, GameObject seats) {
        int n = seats.ints[2];
        for (int i = 0; i < n; i++) {
            GameObject p = childAt(i, seats);
            if (p == null) {
                continue;
            }
            Globals.resetState(p);
            p.ints[3] = 0;
            p.ints[5] = 0;
            p.cursor = 0;
            p.refs[0] = new byte[2];
            // its best five cards, as Globals.rankHands ranks them
            p.refs[2] = new Buffer();
            // The four choices are made once and reused in later hands.
            if (p.refs[4] == null) {
                p.refs[4] = new ByteRange[] {new ByteRange(), new ByteRange(), new ByteRange(), new ByteRange()};
            }
            // Seats without chips sit out this hand (0). Only seats with status 1 get cards, the
            // dealer button and the blinds.
            ChipsUtil.setMode((byte) (p.ints[2] > 0 ? 1 : 0), p);
            ((int[]) seats.refs[1])[i] = 0;
        }
        ChipsUtil.clearGrid(seats);
        seats.ints[3] = 0;
        seats.ints[4] = 0;
        // the blinds rise every ten hands, in a tournament (mode 2) every five
        handsDealt++;
        GameObject blinds = (GameObject) round.refs[13];
        if (handsDealt % (((GameObject) blinds.refs[0]).ints[1] == 2 ? 5 : 10) == 0) {
            blinds.ints[1]++;
        }
        // shuffle and deal
        Buffer deck = (Buffer) new GameObject(69).refs[0];
        // This is a Fisher-Yates shuffle of the 52 cards: each position i from 51 down swaps with
        // a random j in 0..i.
        for (int i = 51; i > 0; i--) {
            int j = random((short) 0, (short) i);
            byte card = deck.data[i];
            deck.data[i] = deck.data[j];
            deck.data[j] = card;
        }
        // The board takes the deck's first five cards. The hole cards follow from position 5 in
        // seat order, two for each playing seat.
        int next = 0;
        seats.refs[3] = new byte[5];
        for (int k = 0; k < 5; k++) {
            ((byte[]) seats.refs[3])[k] = deck.data[next++];
        }
        // The dealer moves on to the next playing seat. An unset dealer (-1) starts the search
        // from seat 0.
        seats.ints[1] = nextIn(seats, seats.ints[1]);
        for (int i = 0; i < n; i++) {
            GameObject p = childAt(i, seats);
            if (p != null && Globals.getStatus(p) == 1) {
                ((byte[]) p.refs[0])[0] = deck.data[next++];
                ((byte[]) p.refs[0])[1] = deck.data[next++];
            }
        }
        // The hand is counted only after the statuses are set, so it counts only when the player
        // was dealt in.
        seen(0, round);
        // nobody has acted in the betting round (its refs[6] and refs[5])
        ChipsUtil.clearActed(round);
        round.refs[1] = null;
        // the big blind is owed from the start, so a small blind that puts a player all in does
        // not close the round before the big blind is in
        round.ints[0] = ChipsUtil.bigBlind(round);
        round.ints[1] = 0;
        round.ints[3] = 0;
        round.count = 0;
        round.extra = 1;
        // heads-up the dealer posts the small blind
        int small = Globals.countWithStatus((byte) 1, seats) == 2 ? seats.ints[1] : nextIn(seats, seats.ints[1]);
        int big = nextIn(seats, small);
        // Each post makes its seat the acting one (post sets refs[0]), so the blinds go through
        // applyLastAction as those seats' own actions.
        post(round, childAt(small, seats), (byte) 6, ChipsUtil.bigBlind(round) / 2);
        post(round, childAt(big, seats), (byte) 7, ChipsUtil.bigBlind(round));
        round.refs[10] = childAt(big, seats);
        // The big blind is the seat that closes the pre-flop round (refs[2]). It is also left in
        // refs[0] for passTurn.
        round.refs[2] = childAt(big, seats);
        round.extra = 3;
        round.count = 0;
        round.refs[0] = childAt(big, seats);
        ChipsUtil.passTurn(round);
    }

    /**
     * The statistics (the game's counters, Globals.addScore, and the career's totals,
     * Globals.addBonus, of the store in app data refs[22]) count what the player sees while it
     * plays the hand: 0 the hands, 2 to 4 the flops, turns and rivers.
     */
    private static void seen(int stat, GameObject round) {
        byte status = Globals.getStatus(Globals.getLocalPlayer(round));
        // The count is taken only while the player is still in, active or all in.
        if (status == 1 || status == 4) {
            GameObject store = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[22];
            Globals.addScore((byte) stat, 1, store);
            Globals.addBonus((byte) stat, 1, store);
        }
    }

    /** The next seat after seat that plays the hand (status 1), going round. */
    private static int nextIn(GameObject seats, int seat) {
        for (int k = 1; k <= seats.ints[2]; k++) {
            // k runs up to n, so the search ends back at seat itself, and seat -1 starts at 0.
            // With no playing seat at all, seat comes back unchanged.
            int i = ((seat < 0 ? -1 : seat) + k) % seats.ints[2];
            GameObject p = childAt(i, seats);
            if (p != null && Globals.getStatus(p) == 1) {
                return i;
            }
        }
        return seat;
    }

    /** A blind: the player's action (kind 6 small, 7 big) of amount, applied as it acts. */
    private static void post(GameObject round, GameObject player, byte kind, int amount) {
        ByteRange action = Analysis.getLastAction(player);
        action.kind = kind;
        // A blind larger than the stack takes the whole stack, which leaves that player with
        // nothing behind.
        action.amount = amount > player.ints[2] ? player.ints[2] : amount;
        round.refs[0] = player;
        ChipsUtil.applyLastAction(round);
    }

    /**
     * The flop, the turn or the river: the bets of the round go to the pots, the board shows
     * three, four or five cards, and unless fewer than two can still bet, the first player after
     * the dealer acts in a new betting round, which the one before it closes.
     */
    private static void dealStreet(GameObject round, GameObject seats) {
        collectBets(seats);
        // Stage 4 shows 3 cards, stage 6 shows 4 and stage 8 shows 5. seen then counts stat 2, 3
        // or 4: flops, turns and rivers.
        seats.ints[4] = (byte) round.extra == 4 ? 3 : (byte) round.extra == 6 ? 4 : 5;
        seen(seats.ints[4] - 1, round);
        round.extra = (short) (round.extra + 1);
        round.ints[0] = 0;
        round.ints[1] = 0;
        // After the flop the least bet is one big blind, and nobody owes anything yet (ints[0] is
        // 0).
        round.ints[3] = ChipsUtil.bigBlind(round);
        round.refs[1] = null;
        ChipsUtil.clearActed(round);
        round.count = 0;
        for (int i = 0; i < seats.ints[2]; i++) {
            GameObject p = childAt(i, seats);
            if (p != null) {
                p.cursor = 0;
            }
        }
        // With fewer than two seats able to bet, no turn is handed out and the round closes at
        // once.
        if (Globals.countWithStatus((byte) 1, seats) < 2) {
            // nobody left to bet against: the board is dealt out
            ChipsUtil.closeBettingRound(round);
            return;
        }
        GameObject dealer = childAt(seats.ints[1], seats);
        // refs[0] has to hold the dealer before findPrevious runs, because it counts back from
        // refs[0]. The round then closes with the dealer, or with the last playing seat before the
        // dealer.
        round.refs[0] = dealer;
        round.refs[2] = Globals.getStatus(dealer) == 1 ? dealer : findPrevious(round);
        ChipsUtil.passTurn(round);
    }

    /**
     * The player's chance to win against one other hand, on the AI's scale of 256 (refs[11] of
     * the betting round), from random hands and boards that fit what it can see; its draws are
     * in that figure (refs[10] -1).
     */
    private static void estimate(GameObject player, GameObject round) {
        byte street = Analysis.roundIndex((byte) round.extra);
        // Outside a betting street nothing is estimated, and both arrays keep their values.
        if (street < 0) {
            return;
        }
        GameObject seats = (GameObject) round.refs[7];
        byte[] mine = (byte[]) player.refs[0];
        byte[] board = (byte[]) seats.refs[3];
        int shown = seats.ints[4];
        GameObject state = new GameObject(160);
        int wins = 0;
        // Each of the 64 trials counts 2 for a win and 1 for a tie, so wins runs from 0 to 128.
        // Then wins * 256 / 128 maps it onto 0..256: 40 wins and 8 ties give 88, which becomes
        // 176.
        for (int t = 0; t < 64; t++) {
            byte[] deck = new byte[52];
            int n = 0;
            for (int c = 0; c < 52; c++) {
                // Card c is rank c % 13 with suit c / 13 in bits 4-5, the encoding evaluateHand
                // reads. For example c = 51 gives 12 | 3 << 4.
                byte card = (byte) (c % 13 | c / 13 << 4);
                boolean known = card == mine[0] || card == mine[1];
                for (int k = 0; k < shown; k++) {
                    known |= card == board[k];
                }
                // The deck is rebuilt in every trial from all the cards that are neither among the
                // player's two nor on the shown board.
                if (!known) {
                    deck[n++] = card;
                }
            }
            byte[] me = new byte[7];
            byte[] other = new byte[7];
            for (int k = 0; k < 5; k++) {
                byte card = board[k];
                if (k >= shown) {
                    // The unshown board cards and the opponent's two are drawn without
                    // replacement. The last card fills the taken card's place and n shrinks by
                    // one.
                    int j = random((short) 0, (short) (n - 1));
                    card = deck[j];
                    deck[j] = deck[--n];
                }
                me[k] = card;
                other[k] = card;
            }
            me[5] = mine[0];
            me[6] = mine[1];
            for (int k = 5; k < 7; k++) {
                int j = random((short) 0, (short) (n - 1));
                other[k] = deck[j];
                deck[j] = deck[--n];
            }
            // Both hands share the same board. The state object is reused between the two calls;
            // only the returned ranks count.
            int result = Globals.compareRanks(evaluateHand(me, 7, state), evaluateHand(other, 7, state));
            wins += result > 0 ? 2 : result == 0 ? 1 : 0;
        }
        ((int[]) player.refs[11])[street] = wins * 256 / 128;
        ((int[]) player.refs[10])[street] = -1;
    }

    /**
     * The player's choice on the table (its refs[4]: 0 fold, 1 check or call, 2 bet or raise,
     * 3 all in) becomes its action and is applied (Analysis.commitAction).
     */
    public static void playerActs(GameObject player, int choice) {
        ByteRange option = ((ByteRange[]) player.refs[4])[choice];
        ByteRange action = Analysis.getLastAction(player);
        action.kind = option.kind;
        action.amount = option.amount;
        // The option is copied field by field, so the offered choice keeps its own values.
        if (choice == 3 && option.kind == 3) {
            // an opening bet of the whole stack
            action.kind = 5;
        }
        // The action is applied only if this player is the one to act.
        if (gameState().refs[0] == player) {
            ChipsUtil.applyLastAction(gameState());
        }
    }

    /**
     * The hint on the table (dialog 147 kind 7), on the player's turn: the strength of its hand
     * and the action a computer player would take in its place (Globals.decideAction puts it in
     * the player's refs[3]).
     */
    public static void showStrength(GameObject screen) {
        GameObject round = gameState();
        GameObject player = (GameObject) round.refs[0];
        // The hint shows only on the player's own turn in a betting stage (odd and below 10), and
        // only while refs[4] is unset.
        if (!isLocal(player) || (byte) round.extra % 2 == 0 || (byte) round.extra >= 10 || screen.refs[4] != null) {
            return;
        }
        estimate(player, round);
        Globals.decideAction(round, player);
        ChipsUtil.insertEntry(new GameObject(screen, (GameObject) screen.refs[7], (GameObject) screen.refs[6], (byte) 7, 147), true, screen);
    }

    // The table's layout (entry 45) shows the game in the boxes of its seats (values 4 to 8, in
    // the order of the seats; heads-up the player's seat shows in the last box), each with the
    // name, the chips, the cards and what the player did in its first four children; the board
    // (value 9), the pot (10), a line about the game (11), the player's choices (12, a list) and
    // the title (13); the texts of the left soft key are values 19 and 20.

    private static final String RANKS = "23456789TJQKA";
    private static final String SUITS = "shdc";

    /** Shows the round on the table screen. */
    public static void showTable(GameObject screen) {
        GameObject layout = (GameObject) screen.refs[3];
        GameObject round = gameState();
        GameObject seats = (GameObject) round.refs[7];
        ByteString[] actions = (ByteString[]) round.refs[12];
        int n = seats.ints[2];
        boolean open = (byte) round.extra >= 10;
        int pot = 0;
        for (int box = 0; box < 5; box++) {
            // All five boxes are hidden first, so a seat that is gone leaves no box behind.
            ChipsUtil.setState(false, (GameObject) ChipsUtil.getStackValue(4 + box, layout));
        }
        for (int i = 0; i < n; i++) {
            GameObject p = childAt(i, seats);
            if (p == null) {
                continue;
            }
            pot += ((int[]) seats.refs[1])[i];
            // Heads-up the second seat shows in box 4 + 4 = 8.
            GameObject box = (GameObject) ChipsUtil.getStackValue(4 + (n == 2 && i == 1 ? 4 : i), layout);
            ChipsUtil.setState(true, box);
            byte status = Globals.getStatus(p);
            Globals.setLabelText(isLocal(p) ? (ByteString) ChipsUtil.getStackValue(14, layout) : (ByteString) p.refs[5], childAt(0, box));
            Globals.setLabelText(new ByteString(p.ints[2]), childAt(1, box));
            String cards = "";
            if (status == 1 || status == 4) {
                // Other players' cards show as "** **" until the showdown stages (10 and on).
                cards = isLocal(p) || open && status != 2 ? cardText(((byte[]) p.refs[0])[0]) + " " + cardText(((byte[]) p.refs[0])[1]) : "** **";
            }
            Globals.setLabelText(ChipsUtil.fromString(cards), childAt(2, box));
            ByteString did = new ByteString();
            ByteRange last = Analysis.getLastAction(p);
            if (status == 2) {
                did = actions[0];
            } else if (status == 4) {
                did = actions[5];
            } else if (last.kind >= 0 && p.ints[1] > 0) {
                did = ChipsUtil.fromString(Globals.bytesToString(actions[last.kind], 0, Globals.length(actions[last.kind].bytes)) + " " + p.ints[1]);
            } else if (last.kind == 1) {
                did = actions[1];
            }
            Globals.setLabelText(did, childAt(3, box));
            // the one to act is marked
            Analysis.applyFlags(p == round.refs[0] && (byte) round.extra % 2 == 1 && (byte) round.extra < 10, false, true, box);
        }
        String board = "";
        for (int k = 0; k < seats.ints[4]; k++) {
            board += cardText(((byte[]) seats.refs[3])[k]) + " ";
        }
        Globals.setLabelText(ChipsUtil.fromString(board), (GameObject) ChipsUtil.getStackValue(9, layout));
        ByteString potText = new ByteString((ByteString) ChipsUtil.getStackValue(15, layout));
        ChipsUtil.appendBytes(new ByteString(pot).bytes, potText);
        Globals.setLabelText(potText, (GameObject) ChipsUtil.getStackValue(10, layout));
        GameObject player = (GameObject) round.refs[0];
        boolean playersTurn = isLocal(player) && (byte) round.extra % 2 == 1 && (byte) round.extra < 10;
        Globals.setLabelText((ByteString) ChipsUtil.getStackValue(playersTurn ? 16 : (byte) round.extra == 13 ? 17 : 18, layout),
                (GameObject) ChipsUtil.getStackValue(11, layout));
        GameObject choices = (GameObject) ChipsUtil.getStackValue(12, layout);
        ChipsUtil.setState(playersTurn, choices);
        for (int k = 0; playersTurn && k < 4; k++) {
            ByteRange option = ((ByteRange[]) player.refs[4])[k];
            GameObject entry = itemAt(k, choices);
            // A choice with a negative kind is not on offer, and its entry is hidden.
            ChipsUtil.setVisible(option.kind >= 0, entry);
            if (option.kind >= 0) {
                // Choice 3 is always labelled with actions[5], whatever its kind.
                String text = Globals.bytesToString(actions[k == 3 ? 5 : option.kind], 0, Globals.length(actions[k == 3 ? 5 : option.kind].bytes));
                Globals.setLabelText(ChipsUtil.fromString(option.amount > 0 ? text + " " + option.amount : text), childAt(0, entry));
            }
        }
        // When nothing is selected, or the selected entry is hidden, the selection moves to entry
        // 1.
        if (playersTurn && (choices.ints[2] < 0 || Analysis.isHidden(itemAt(choices.ints[2], choices)))) {
            // the choice first offered is checking or calling
            Analysis.selectItem(choices, 1, -1);
        }
        Globals.setLabelText((ByteString) ChipsUtil.getStackValue(3, layout), (GameObject) ChipsUtil.getStackValue(13, layout));
        if (screen.refs[4] == null) {
            // on the player's turn the left soft key selects its choice, else it opens the menu
            Globals.setLabelText((ByteString) ChipsUtil.getStackValue(playersTurn ? 19 : 20, layout), (GameObject) screen.refs[7]);
        }
    }

    /** A card as text: its rank and its suit. */
    private static String cardText(byte card) {
        // Card 0x2C is rank 12 with suit 2, which gives "Ad".
        return "" + RANKS.charAt(card & 0xF) + SUITS.charAt(card >> 4 & 3);
    }

    /**
     * The player's bet or raise (choice 2) moves by a big blind up (direction 1) or down (-1),
     * between the least one (ChipsUtil.passTurn's amount) and all the player's chips.
     */
    public static void changeBet(GameObject player, int direction) {
        GameObject round = gameState();
        ByteRange bet = ((ByteRange[]) player.refs[4])[2];
        if (bet.kind < 0) {
            return;
        }
        // An opening bet (kind 3) can start at one big blind; a raise starts at the round's least
        // raise (ints[3]).
        int least = bet.kind == 3 ? ChipsUtil.bigBlind(round) : round.ints[3];
        int most = ((ByteRange[]) player.refs[4])[3].amount;
        int amount = bet.amount + direction * ChipsUtil.bigBlind(round);
        // The amount is clamped. With a big blind of 20, least 40 and most 300, a bet of 40 moved
        // down stays at 40, and 290 moved up becomes 300.
        bet.amount = amount < least ? least : amount > most ? most : amount;
    }
}
