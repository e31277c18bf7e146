import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

public final class Analysis {

    /** The last entry of a list widget (refs[4], ints[1] entries). */
    public static GameObject lastItem(GameObject list) {
        // The list must have at least one entry: with ints[1] at 0, itemAt is asked for -1.
        return NodeOps.itemAt(list.ints[1] - 1, list);
    }

    /** The seat after seat in the seat holder, going round. */
    public static GameObject nextCandidate(GameObject seat, GameObject seats) {
        // With six seats, seat 5 is followed by 6 % 6 = seat 0.
        int next = ChipsUtil.indexOfChild(seat, seats) + 1;
        return NodeOps.childAt(next % ChipsUtil.getEntryCount(seats), seats);
    }

    /** The first child of a visual container (head of its child list). */
    public static GameObject contentOf(GameObject node) {
        return (GameObject) node.refs[3];
    }

    /**
     * True when a tag registry (type 121, refs[0] GameObject[27]) has no sequence registered; its
     * one caller, ChipsUtil.dispatchNotify, passes the registry it also hands to startSequence.
     */
    public static boolean isEmpty(GameObject registry) {
        GameObject[] slots = (GameObject[]) registry.refs[0];
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                return false;
            }
        }
        return true;
    }

    public static int indexOfItem(Vector v, GameObject item) {
        return v.indexOf(item);
    }

    /** Position of the entry with command id in a list widget, -1 when absent. */
    public static int indexOfItem(GameObject list, int id) {
        for (int i = 0; i < list.ints[1]; i++) {
            // a menu entry's command id is its shorts[5], as handleKey and ChipsUtil read it
            if (NodeOps.itemAt(i, list).shorts[5] == id) {
                return i;
            }
        }
        return -1;
    }

    /** Seeks an in-memory stream (type 116) to position pos. */
    public static void seekBuffer(int pos, GameObject stream) {
        // ints[1] is the read position; loadEntry sets it to 0 the same way.
        stream.ints[1] = pos;
    }

    /** The type-132 seat panel shows its seat container (refs[2]) under the root scene. */
    public static void bindNode(GameObject root, GameObject panel) {
        NodeOps.addChild(root, (GameObject) panel.refs[2]);
    }

    /**
     * The dialog kinds 8, 10 and 11 of type 55 add shared resource widgets to the form; closing
     * takes them out again so the shared form is as it was loaded.
     */
    public static void restoreNode(GameObject screen) {
        // Only the low byte of extra selects the kind.
        switch ((byte) screen.extra) {
            case 8:
                NodeOps.addChild(null, (GameObject) screen.refs[9]);
                NodeOps.addChild(null, (GameObject) screen.refs[12]);
                NodeOps.addChild(null, (GameObject) screen.refs[11]);
                // The refs are cleared after the widgets are taken out, so the screen no longer
                // holds them.
                screen.refs[9] = null;
                screen.refs[12] = null;
                screen.refs[11] = null;
                return;
            case 10:
            case 11:
                NodeOps.addChild(null, (GameObject) screen.refs[10]);
                screen.refs[10] = null;
                return;
            default:
                return;
        }
    }

    /**
     * The soft-key bar (type 77) has handed its button (refs[4]) to the screen's panel: it is
     * drawn there now. The bar keeps it, to hide it and to take it back out at teardown.
     */
    public static void invalidateButton(GameObject bar) {
        NodeOps.invalidate((GameObject) bar.refs[4]);
    }

    /** Gives up a sound's player (refs[2]) so that initPlayer builds a fresh one. */
    public static void detach(GameObject sound) {
        Globals.acquireLock();
        try {
            ((Player) sound.refs[2]).close();
        } catch (Exception e) {
        }
        // This is also reached when close throws or there is no player: the exception is
        // swallowed, so refs[2] is cleared and the lock is given back either way.
        sound.refs[2] = null;
        ChipsUtil.releaseLock();
    }

    /**
     * Seeks a library stream (type 178) to data offset pos, counted from the end of the 8-byte
     * header: the chunk holding it is (re)opened when needed and the bytes before it skipped.
     * The constructor calls it with 0, which leaves the stream at the directory.
     */
    public static void seekLibrary(int pos, GameObject lib) {
        // pos 40000 with 32768-byte chunks: at 40008 falls in chunk 1 at 40008 - 32768 = 7240.
        int at = pos + 8;
        int chunk = at / lib.ints[3];
        at -= chunk * lib.ints[3];
        // A chunk can only be read forward, so a target behind the current position in the same
        // chunk reopens it from the start.
        if (chunk != lib.ints[0] || at < lib.ints[2]) {
            NodeOps.closeChunk(lib);
            lib.ints[0] = chunk;
            ChipsUtil.openResource(chunk, lib);
        }
        // Bytes are skipped one at a time; ints[2], the position in the open chunk, must advance
        // with each readByte.
        while (lib.ints[2] < at) {
            Globals.readByte(lib);
        }
    }

    /**
     * Loads library entry node.kind into a type-101 node now: its bytes go into a type-116 buffer
     * in refs[1] (so the node reads in memory), then int n and n tagged values fill refs[3].
     * count 6 marks the node loaded, and it leaves the pending queue.
     */
    public static void loadEntry(GameObject node) {
        GameObject holder = (GameObject) node.refs[0];
        GameObject lib = (GameObject) holder.refs[0];
        int[] dir = (int[]) holder.refs[2];
        // An entry's length is the distance to the next directory offset.
        int start = dir[node.kind];
        int len = dir[node.kind + 1] - start;
        seekLibrary(start, lib);
        // The whole entry is read into memory at once, so its values are decoded without further
        // seeks in the library.
        GameObject data = new GameObject(len, 116);
        NodeOps.readBytes((byte[]) data.refs[0], 0, len, lib);
        data.ints[1] = 0;
        node.refs[1] = data;
        // the objects read so far, in their order, for references within the entry
        node.refs[4] = new Vector();
        // The count is read from the node itself, which from here on reads from the buffer in
        // refs[1].
        Object[] values = new Object[Globals.readInt(node)];
        for (int i = 0; i < values.length; i++) {
            byte tag = Globals.readByte(node);
            // Tag -1 means null. Otherwise the low seven bits are the tag, and a set high bit
            // marks a shared value; LibraryWriter writes 0x80 for & and @ references.
            values[i] = tag == -1 ? null : readValue((byte) (tag & 127), false, tag < 0, node);
        }
        // The buffer and the object list are dropped once read; from here on the entry lives only
        // in refs[3].
        node.refs[1] = null;
        node.refs[4] = null;
        node.refs[3] = values;
        node.ints[1] = 0;
        // count 6 is set last, after refs[3] holds the values, so isComplete reports a node as
        // loaded only once everything is in place.
        node.count = 6;
        ((Vector) Globals.root.refs[5]).removeElement(node);
    }

    /**
     * Reads one value of the given tag from a stream. nullable: a byte precedes, 0 for null.
     * shared: the value is one of a dependency entry's values (byte dependency index, short
     * value index), which needs the type-101 node as stream; dependency 255 is the entry itself,
     * and the index counts the objects read before in it. Tags: 0 object (short type, byte
     * form: 0 slots by readSlots, 1 data by ChipsUtil.readInto, 2 list by ChipsUtil.readVector,
     * 3 widget by ChipsUtil.copyRecord), 67 widget (short type, then as form 3), 1 Integer,
     * 2 text (short length, bytes), 3 byte[] (int length, bytes), 4 String (short
     * length, bytes), 52 short[] and 111 int[]
     * (int count, elements). Numbers are big-endian.
     */
    public static Object readValue(byte tag, boolean nullable, boolean shared, GameObject stream) {
        // With nullable, a 0 byte means null and any other byte means a value follows.
        if (nullable && Globals.readByte(stream) == 0) {
            return null;
        }
        if (shared) {
            // Masked with 255 so that 255, read as the byte -1, compares as 255.
            int index = Globals.readByte(stream) & 255;
            if (index == 255) {
                // The ordinal counts only the objects of this entry read so far.
                return ((Vector) stream.refs[4]).elementAt(readShortValue(stream));
            }
            // A dependency must already be loaded: its refs[3] has to hold its Object[] of values.
            GameObject dep = ((GameObject[]) stream.refs[2])[index];
            return ((Object[]) dep.refs[3])[readShortValue(stream)];
        }
        switch (tag) {
            case 0:
            case 67: {
                // The object joins the list before its body is read, so it gets a lower ordinal
                // than the objects inside it, just as LibraryWriter.name counts.
                GameObject obj = new GameObject(readShortValue(stream));
                ((Vector) stream.refs[4]).addElement(obj);
                // Tag 67 carries no form byte and is always read as a widget.
                byte form = tag == 67 ? 3 : Globals.readByte(stream);
                if (form == 1) {
                    ChipsUtil.readInto(stream, obj);
                    decode(obj);
                } else if (form == 2) {
                    ChipsUtil.readVector(stream, obj);
                } else if (form == 3) {
                    ChipsUtil.copyRecord(stream, obj);
                    bindView(obj);
                } else {
                    readSlots(stream, obj);
                }
                return obj;
            }
            case 1:
                return new Integer(Globals.readInt(stream));
            case 2: {
                int len = readShortValue(stream);
                // The ByteString buffer is rounded up by setBytes and ends in a zero byte.
                ByteString text = new ByteString();
                Analysis.setBytes(NodeOps.readBytes(len, stream), 0, len, text);
                return text;
            }
            case 3:
                return NodeOps.readBytes(Globals.readInt(stream), stream);
            case 4:
                // a java String, such as the content type of a sound (type 10 refs[1])
                return new String(NodeOps.readBytes(readShortValue(stream), stream));
            case 52: {
                short[] values = new short[Globals.readInt(stream)];
                for (int i = 0; i < values.length; i++) {
                    values[i] = readShortValue(stream);
                }
                return values;
            }
            // Tag 111, and any tag not listed above, is read as an int[].
            default: {
                int[] values = new int[Globals.readInt(stream)];
                for (int i = 0; i < values.length; i++) {
                    values[i] = Globals.readInt(stream);
                }
                return values;
            }
        }
    }

    /**
     * The slot reader of a library object: the slots that the entry gives, each with its index,
     * so that the others keep what the type's constructor put there. A count byte, then (index,
     * tagged value) for refs, then (index, short) for shorts, (index, int) for ints, and (field,
     * short) for the fields cursor, count, extra, timer, index, state, phase, kind (0..7).
     */
    public static void readSlots(GameObject source, GameObject dest) {
        // Counts are signed bytes: a count over 127 reads as negative, and its group then reads
        // nothing.
        for (int n = Globals.readByte(source); n > 0; n--) {
            int i = Globals.readByte(source);
            byte tag = Globals.readByte(source);
            // The same tag rule as in loadEntry applies: -1 is null, and a set high bit marks a
            // shared value.
            dest.refs[i] = tag == -1 ? null : readValue((byte) (tag & 127), false, tag < 0, source);
        }
        for (int n = Globals.readByte(source); n > 0; n--) {
            dest.shorts[Globals.readByte(source)] = readShortValue(source);
        }
        for (int n = Globals.readByte(source); n > 0; n--) {
            dest.ints[Globals.readByte(source)] = Globals.readInt(source);
        }
        for (int n = Globals.readByte(source); n > 0; n--) {
            byte field = Globals.readByte(source);
            short value = readShortValue(source);
            switch (field) {
                case 0: dest.cursor = value; break;
                case 1: dest.count = value; break;
                case 2: dest.extra = value; break;
                case 3: dest.timer = value; break;
                case 4: dest.index = value; break;
                case 5: dest.state = value; break;
                case 6: dest.phase = value; break;
                // Field code 7, and any other code not listed, sets kind.
                default: dest.kind = value;
            }
        }
    }

    /**
     * What a view read with its children still needs: a list (type 19 and below) takes its first
     * child as the viewport (refs[7]), the next two as its arrows back and on (refs[6], refs[5],
     * shown while it scrolls), and the viewport's children as its entries (refs[4], as
     * ChipsUtil.layoutRows builds them; ints[0] room, ints[1] count, ints[2] none selected); a
     * label (type 118) measures and wraps its text.
     */
    private static void bindView(GameObject view) {
        if (ChipsUtil.isKindOf(view.mode, (short) 19)) {
            GameObject viewport = NodeOps.childAt(0, view);
            // the children after the viewport: the arrows back (refs[6]) and on (refs[5])
            view.refs[6] = NodeOps.childAt(1, view);
            view.refs[5] = NodeOps.childAt(2, view);
            int n = 0;
            // The viewport's children are counted along the refs[0] chain from its head, then
            // taken by position.
            for (GameObject c = contentOf(viewport); c != null; c = (GameObject) c.refs[0]) {
                n++;
            }
            GameObject[] items = new GameObject[n];
            for (int i = 0; i < n; i++) {
                items[i] = NodeOps.childAt(i, viewport);
            }
            view.refs[7] = viewport;
            view.refs[4] = items;
            // Room and count start equal: every entry read has a place.
            view.ints[0] = n;
            view.ints[1] = n;
            view.ints[2] = -1;
        } else if (view.mode == 118 && view.refs[2] != null && view.refs[3] != null) {
            Globals.setLabelText((ByteString) view.refs[3], view);
        }
    }

    /**
     * What a data object read by ChipsUtil.readInto still needs: a picture (type 59) decodes its
     * bytes (refs[0]) into the Image in refs[1]; font data (type 97) fills its code table
     * (refs[3], read by Globals.lookupIndex: first code, number of codes, then each code's glyph
     * or 255) from the glyph codes in refs[2].
     */
    private static void decode(GameObject obj) {
        if (obj.mode == 59) {
            byte[] data = (byte[]) obj.refs[0];
            // Image.createImage throws IllegalArgumentException on bytes it cannot decode;
            // setImage relies on that.
            obj.refs[1] = Image.createImage(data, 0, data.length);
        } else if (obj.mode == 97) {
            short[] codes = (short[]) obj.refs[2];
            short[] table = (short[]) obj.refs[3];
            // The codes must be ascending with codes[0] the smallest, as LibraryWriter writes
            // them; a lower code would index before the table.
            table[0] = codes[0];
            table[1] = (short) (table.length - 2);
            for (int i = 2; i < table.length; i++) {
                table[i] = 255;
            }
            for (int g = 0; g < codes.length; g++) {
                // With codes 32..126 and a table of 97: table[1] is 95, and 'A' (65), glyph 33,
                // goes to table[2 + 33] = table[35].
                table[2 + codes[g] - codes[0]] = (short) g;
            }
        }
    }

    /** A big-endian short of the stream: first byte high. */
    public static short readShortValue(GameObject stream) {
        // & binds before |, so the low byte is masked and its sign cannot spread over the high
        // byte. The left read happens first. 0x01 0xF4 gives 500; 0xFF 0xFE gives -2.
        return (short) (Globals.readByte(stream) << 8 | Globals.readByte(stream) & 255);
    }

    /**
     * Copy constructor part: the new object takes the template's refs, shorts and ints (as many
     * as both layouts have).
     */
    public static void copyInto(GameObject src, GameObject dest) {
        // allocBuffers leaves an array null when its size is 0 (types 1, 24, 67, ... have no
        // shorts or ints), so a null array counts as empty.
        int n = Math.min(src.refs == null ? 0 : src.refs.length, dest.refs == null ? 0 : dest.refs.length);
        for (int i = 0; i < n; i++) {
            dest.refs[i] = src.refs[i];
        }
        n = Math.min(src.shorts == null ? 0 : src.shorts.length, dest.shorts == null ? 0 : dest.shorts.length);
        for (int i = 0; i < n; i++) {
            dest.shorts[i] = src.shorts[i];
        }
        n = Math.min(src.ints == null ? 0 : src.ints.length, dest.ints == null ? 0 : dest.ints.length);
        for (int i = 0; i < n; i++) {
            dest.ints[i] = src.ints[i];
        }
    }

    /**
     * Gives back one use of a library slot and of its dependencies' slots; at none left the
     * node drops its values (Globals.releaseNode) and is loaded again by the next resolve. What
     * ChipsUtil.detachSlot gives back of a tag registry is the slot's sequence (type 60), which
     * belongs to its layout and has nothing to give back.
     */
    public static void release(GameObject slot) {
        // Only library slots (type 44) count uses; anything else is ignored.
        if (slot.mode != 44) {
            return;
        }
        GameObject lib = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[9];
        int[] children = new int[12];
        // Up to 12 dependency ids are returned. Each gives back one use of its own, recursively,
        // before this slot does.
        int n = ChipsUtil.fillChildIds(slot.ints[0], children, lib);
        for (int i = 0; i < n; i++) {
            release(Globals.getSlot(children[i], lib));
        }
        slot.ints[1]--;
        // ints[1] never stays negative; a release at or below 0 drops the node's values.
        if (slot.ints[1] <= 0) {
            slot.ints[1] = 0;
            Globals.releaseNode((GameObject) slot.refs[0]);
        }
    }

    /**
     * A library slot (type 44) whose entry can be taken as it is: in use (ints[1] counts its
     * users; at 0 Globals.releaseNode dropped its values) and loaded in the language in use
     * (kind; setLanguage clears it). Otherwise ChipsUtil.resolveNode loads the entry again, with
     * its dependencies as they are now (the table's casino, 22 + level, changes with the game).
     */
    public static boolean isReady(GameObject slot) {
        return slot.kind != 0 && slot.ints[1] > 0;
    }

    /** The language a slot was loaded in. */
    public static void applyKind(short language, GameObject slot) {
        slot.kind = language;
    }

    /** Index of a language code in the language list (type 93: refs[0] holds the codes). */
    public static int languageIndex(short language, GameObject languages) {
        short[] codes = (short[]) languages.refs[0];
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == language) {
                return i;
            }
        }
        // An unknown code gives index 0, the first language.
        return 0;
    }

    /** The program's string constants: 47 the prefix of the library's file names, 46 their separator (empty). */
    public static ByteString getString(byte id) {
        // Any other id, 46 included, gives an empty text.
        if (id == 47) {
            return ChipsUtil.fromString("/");
        }
        return new ByteString();
    }

    /** A property of the suite (JAD/manifest) by name; empty when absent. */
    public static ByteString getProperty(ByteString name) {
        String value = Globals.game.getAppProperty(Globals.bytesToString(name, 0, Globals.length(name.bytes)));
        if (value == null) {
            // The result is never null: an absent property gives an empty text.
            return new ByteString();
        }
        return ChipsUtil.fromString(value);
    }

    /**
     * Plays sound id of the sound manager (type 85) when sound is on: the sound is value id of the
     * bank linked at refs[1].refs[1], seated on the track channel refs[0], looping if loop. Away
     * from the table, which links the bank (entry 6) while it runs, the bank is loaded for it.
     */
    public static void playSound(int id, boolean loop, GameObject soundManager) {
        // count 0 means sound off: nothing plays, and ints[0] keeps the last id played.
        if (soundManager.count == 0) {
            return;
        }
        if (((GameObject) soundManager.refs[1]).refs[1] == null) {
            // 196614 is 6 << 15 | 6, the same packing initDefaults uses for entry 50 + id.
            ChipsUtil.linkLast(NodeOps.loadResource(196614), soundManager);
        }
        GameObject bank = (GameObject) ((GameObject) soundManager.refs[1]).refs[1];
        GameObject channel = (GameObject) soundManager.refs[0];
        // The channel's count is its loop flag: 1 loops, 0 plays once.
        channel.count = (short) (loop ? 1 : 0);
        Globals.assignSound((GameObject) ChipsUtil.getStackValue(id, (GameObject) bank.refs[0]), channel);
        Globals.playSound(channel);
        soundManager.ints[0] = id;
    }

    /**
     * Closes and drops the Player of a sound (type 10); a channel (type 158, Globals.resetChild
     * passes the sound manager's) stands for the sound it plays, in its refs[0].
     */
    public static void unload(GameObject sound) {
        if (sound.mode == 158) {
            // A channel with no sound has nothing to close.
            if (sound.refs[0] == null) {
                return;
            }
            sound = (GameObject) sound.refs[0];
        }
        // A failing close is swallowed, so refs[2] is cleared in every case.
        try {
            if (sound.refs[2] != null) {
                ((Player) sound.refs[2]).close();
            }
        } catch (Exception e) {}
        sound.refs[2] = null;
    }

    /** Drops the per-hand state a player (types 8, 156) got from ChipsUtil.initState. */
    public static void clearCache(GameObject player) {
        player.refs[3] = null;
        player.refs[6] = null;
        player.refs[8] = null;
        player.refs[9] = null;
        player.refs[10] = null;
        player.refs[11] = null;
    }

    /**
     * A library node is complete once loaded (count 6); a queue of dialogs (type 194, a screen's
     * refs[5]: Globals.refreshState) once it holds none; any other node once it is linked.
     */
    public static boolean isComplete(GameObject obj) {
        if (obj.mode == 101) {
            return obj.count == 6;
        }
        if (obj.mode == 194) {
            return obj.ints[0] == 0;
        }
        return ChipsUtil.isActive(obj);
    }

    /** readValue, for ChipsUtil's two callers (copyRecord, initState). */
    public static Object obtainSlot(byte tag, boolean nullable, boolean shared, GameObject stream) {
        return readValue(tag, nullable, shared, stream);
    }

    // ---- betting ----

    /**
     * The action a player chose last (kind 0 fold .. 7 big blind, amount), in the range that
     * ChipsUtil.setLastAction fills: refs[12] for the human (type 156), refs[3] for the others
     * (types 8 and 164; type 8's refs[8] is the same object, type 164 has no refs[8]).
     */
    public static ByteRange getLastAction(GameObject player) {
        return (ByteRange) player.refs[player.mode == 156 ? 12 : 3];
    }

    /**
     * Applies the action the acting player has put in refs[8] to the running game. For the player
     * (type 156) Globals.decideAction only advises (the hint, NodeOps.showStrength); its own
     * action comes through NodeOps.playerActs.
     */
    public static void commitAction(GameObject player) {
        GameObject game = NodeOps.gameState();
        // Only the acting player (game.refs[0]) is applied, and never the human.
        if (game.refs[0] == player && player.mode != 156) ChipsUtil.applyLastAction(game);
    }

    /** True when the acting player faces a bet above what it has put in this round. */
    public static boolean isBetPending(GameObject game) {
        // ints[0] is the bet to match and the player's ints[1] what it has put in: 200 against 100
        // is pending.
        return game.ints[0] > ((GameObject) game.refs[0]).ints[1];
    }

    /** Betting round of a hand stage: -1 before the flop, 0 flop, 1 turn, 2 river (and after). */
    public static byte roundIndex(byte stage) {
        // There are two stages a round: 4 and 5 give 0, 6 and 7 give 1, and 8, 9 and everything
        // later give 2.
        if (stage < 4) return -1;
        int round = (stage - 4) / 2;
        return (byte) (round > 2 ? 2 : round);
    }

    /** Players still in the hand (active or all-in) at a game (200), table screen (28) or table. */
    public static int countActive(GameObject obj) {
        switch (obj.mode) {
            case 200:
                return countActive((GameObject) obj.refs[7]);
            case 28:
                return countActive((GameObject) obj.refs[30]);
            default:
                // Status 1 is active and status 4 is all-in; both still count in the hand.
                return Globals.countWithStatus((byte) 1, obj) + Globals.countWithStatus((byte) 4, obj);
        }
    }

    /** The seat after seat, round the table. */
    public static GameObject findNext(GameObject seat, GameObject table) {
        int n = ChipsUtil.getEntryCount(table);
        // The seat after the last goes back to seat 0.
        return ((GameObject[]) table.refs[0])[(ChipsUtil.indexOfChild(seat, table) + 1) % n];
    }

    /** Seat index of the human player (type 156) in the running game, -1 when none. */
    public static byte getLocalSeat() {
        GameObject table = (GameObject) NodeOps.gameState().refs[7];
        // ints[2] is the number of seats to look at; empty seats (null) are skipped.
        for (int i = 0; i < table.ints[2]; i++) {
            GameObject p = ((GameObject[]) table.refs[0])[i];
            if (p != null && Globals.isHumanPlayer(p)) return (byte) i;
        }
        return -1;
    }

    /** Chips of the human player in the running game. */
    public static int currentChips(GameObject profile) {
        byte seat = getLocalSeat();
        // Without a human seated, the profile's own chips are returned.
        if (seat < 0) return profile.ints[0];
        return ((GameObject[]) ((GameObject) NodeOps.gameState().refs[7]).refs[0])[seat].ints[2];
    }

    /** Index in candidates (players) of the best packed hand rank (ints[3]). */
    public static int bestIndex(Vector candidates, GameObject game) {
        int best = 0;
        for (int i = 1; i < candidates.size(); i++) {
            // The comparison is strictly greater, so on a tie the earlier candidate stays. An
            // empty or one-element vector gives 0.
            if (Globals.compareRanks(((GameObject) candidates.elementAt(i)).ints[3],
                    ((GameObject) candidates.elementAt(best)).ints[3]) > 0) best = i;
        }
        return best;
    }

    /**
     * Seats a new player, built from the seat record (type 105), at seat of table with stack
     * chips; flag is GameObject(src, config)'s config.
     */
    public static void assignSlot(byte seat, int stack, GameObject record, boolean flag, GameObject table) {
        GameObject player = new GameObject(record, flag);
        // The new player replaces whatever sat at seat.
        player.ints[2] = stack;
        ChipsUtil.setMode((byte) 1, player);
        ((GameObject[]) table.refs[0])[seat] = player;
    }

    /** Opponent id placed after the shuffled run: the champion of the casino level, ids 17..21. */
    public static int pickIndex(int level, int gameMode) {
        // Levels below 0 act as 0 and above 4 as 4: level 2 gives 19, level 7 gives 21.
        return 17 + (level < 0 ? 0 : level > 4 ? 4 : level);
    }

    /** Position of card in the deck buffer, -1 when it is not there. */
    public static int findIndex(byte card, Buffer deck) {
        for (int i = 0; i < deck.size; i++) {
            // Only the first size bytes of data are searched.
            if (deck.data[i] == card) return i;
        }
        return -1;
    }

    /** The second hole card view of a seat gets the same bindings as the first (refs[4]) does. */
    public static void linkCards(GameObject first, GameObject second, GameObject third, GameObject seatView) {
        Globals.bindTargets(first, second, third, (GameObject) seatView.refs[5]);
    }

    // ---- statistics and prizes ----

    /**
     * A row of the statistics from the game's counters (refs[3] in quick play, refs[4] otherwise,
     * as Globals.addScore keeps them): code 0 the hands, codes 1..8 their share in per cent of
     * the hands (0 when there are none).
     */
    public static int getStatValue(byte code, GameObject stats) {
        int[] counts = (int[]) stats.refs[ChipsUtil.isQuickGame(stats) ? 3 : 4];
        if (ChipsUtil.isValidType(code, false)) {
            // This is a per cent of the hands, truncated: 10 of 40 gives 25, 1 of 3 gives 33. No
            // hands gives 0 rather than a division by zero.
            return counts[0] == 0 ? 0 : 100 * counts[code] / counts[0];
        }
        return counts[code];
    }

    // share of the prize pool (per cent) for places 1..5 of a tournament
    private static final int[] PRIZE_SHARES = {50, 25, 12, 8, 5};

    /** Prize for place `place` + 1 of a ten-player tournament at casino level (buy-in NodeOps.rate). */
    public static int tournamentPrize(int level, int place) {
        // The pool is ten buy-ins. With rate 200 it is 2000: place 0 gets 1000 and place 4 gets
        // 100. place must be 0..4.
        return 10 * NodeOps.rate(level, 2) * PRIZE_SHARES[place] / 100;
    }

    /**
     * Prize at casino level for a tournament's place as ChipsUtil.countOpen counts it (the
     * players still in besides the player: 0 for the winner); none after the fifth.
     */
    public static int prizeForPlace(int level, int place) {
        return place >= 0 && place <= 4 ? tournamentPrize(level, place) : 0;
    }

    // ---- saved data readers ----

    public static void setHoldsData(boolean holds, GameObject section) {
        // a save section read back (Globals.deserialize 116): whether it holds data
        section.kind = (short) (holds ? 1 : 0);
    }

    /** Blind structure (type 36): ints[2] as saved by ChipsUtil.writeState. */
    public static void setAmount(int value, GameObject blinds) {
        blinds.ints[2] = value;
    }

    // ---- screens ----

    /** Sets the step (phase) of a screen. */
    public static void setRound(int step, GameObject obj) {
        ChipsUtil.setIndex((byte) step, obj);
    }

    /** Steps phase on by one (a byte, so it wraps). */
    public static void advance(GameObject obj) {
        // The step wraps as a byte: 127 steps on to -128.
        obj.phase = (byte) (obj.phase + 1);
    }

    /**
     * Times a part in a type-60 sequence (the one registered under tag 20 or 21): the part keeps
     * its element if it already has one, else takes the first free one (else element 0), starting
     * delay ms into the sequence and lasting duration ms.
     */
    public static void schedulePart(GameObject entry, int delay, int duration, GameObject sequence) {
        Vector parts = (Vector) sequence.refs[0];
        int index = parts.indexOf(entry);
        if (index < 0) {
            // The first null element is the first free one.
            index = parts.indexOf(null);
        }
        if (index < 0) {
            // a full one-part sequence (tag 21) takes the seat now shown in place of the last one
            index = 0;
        }
        // setPart resets the duration to 0, so the duration is written after it.
        setPart(entry, index, delay, sequence);
        ((short[]) sequence.refs[1])[index * 2 + 1] = (short) duration;
    }

    /** Clears the counters of a panel. */
    public static void resetTotals(GameObject obj) {
        for (int i = 0; i < obj.ints.length; i++) obj.ints[i] = 0;
    }

    /** Stops the sound playing in a track slot (type 158). */
    public static void stopSound(GameObject slot) {
        GameObject sound = (GameObject) slot.refs[0];
        if (sound != null && sound.refs[2] != null) {
            // A failing stop is ignored.
            try {
                ((Player) sound.refs[2]).stop();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Tear-down of a dialog opened by Globals.openDialog: it leaves the live list and its loaded
     * resources (refs[1] dialog base, refs[2] dialog layout) are released.
     */
    public static void releaseDialog(GameObject dialog) {
        // The dialog leaves the live list first, so it is no longer ticked while its resources go.
        Globals.removeChild(dialog, (GameObject) Globals.getRootScene().refs[6]);
        // The refs are cleared after releasing, so a repeated teardown does not give back a use
        // twice.
        if (dialog.refs[2] != null) {
            release((GameObject) dialog.refs[2]);
            dialog.refs[2] = null;
        }
        if (dialog.refs[1] != null) {
            release((GameObject) dialog.refs[1]);
            dialog.refs[1] = null;
        }
    }

    public static boolean isMirroredX(int transform) {
        // bits 16..18 hold the Sprite transform
        int t = (transform >>> 16) & 7;
        // Sprite transforms are 0..7. TRANS_MIRROR (2) and TRANS_ROT180 (3) both mirror left to
        // right, which is what drawCell makes of flipX alone and of flipX with flipY.
        return t == Sprite.TRANS_MIRROR || t == Sprite.TRANS_ROT180;
    }

    public static short[] pack(short first, short second) {
        return new short[] { first, second };
    }

    /**
     * Screen position of a node: ChipsUtil.absoluteX and NodeOps.absoluteY add up the parents'
     * positions less their scroll offsets.
     */
    public static short[] getScreenPos(GameObject node) {
        return new short[] { ChipsUtil.absoluteX(node), NodeOps.absoluteY(node) };
    }

    /**
     * True when node is container itself or lies below it on the parent chain (refs[1]).
     */
    public static boolean contains(GameObject container, GameObject node) {
        for (GameObject n = node; n != null; n = (GameObject) n.refs[1]) {
            if (n == container) {
                return true;
            }
        }
        return false;
    }

    /**
     * The last action of a player, the range ChipsUtil.setLastAction fills: refs[12] for the human
     * player (type 156), refs[3] otherwise.
     */
    public static ByteRange findBounds(GameObject player) {
        if (player.mode != 156) {
            return (ByteRange) player.refs[3];
        }
        return (ByteRange) player.refs[12];
    }

    /**
     * Draws glyph cell index of a glyph sheet at (x, y), width by height, into the draw state:
     * the sheet's refs[1] holds 8 shorts per cell with the source x and y first, and refs[0] the
     * image object (its refs[1] is the Image, as ChipsUtil.drawClipped reads it). The last two
     * flags select the rotations of the Sprite transform (TRANS_ROT90 / TRANS_ROT270).
     */
    public static void drawCell(int index, GameObject draw, short x, short y, short width, short height,
            boolean flipX, boolean flipY, boolean rot90, boolean rot270, GameObject sheet) {
        short[] cells = (short[]) sheet.refs[1];
        // There are eight shorts a cell: cell 5 starts at 40.
        int base = index << 3;
        int transform;
        // A rotation wins over the flips, which are then ignored; rot90 wins over rot270.
        if (rot90) {
            transform = Sprite.TRANS_ROT90;
        } else if (rot270) {
            transform = Sprite.TRANS_ROT270;
        } else {
            // Both flips give 2 | 1 = 3, TRANS_ROT180: mirrored both ways is half a turn.
            transform = (flipX ? Sprite.TRANS_MIRROR : 0) | (flipY ? Sprite.TRANS_MIRROR_ROT180 : 0);
        }
        // The transform goes in bits 16..18 with 0xff in the low byte: TRANS_MIRROR packs as
        // 0x200ff.
        ChipsUtil.drawClipped((GameObject) sheet.refs[0], x, y, cells[base], cells[base + 1], width, height,
                0xff | (transform << 16), draw);
    }

    /**
     * Gives an icon (type 181) its image, decoded from the resource bytes: a picture (type 59)
     * in refs[2], whose refs[1] is the Image that ChipsUtil.drawClipped draws. Undecodable data
     * leaves the icon without one.
     */
    public static void setImage(byte[] data, GameObject icon) {
        // The icon is invalidated before and after, so both the old image's area and the new one
        // are redrawn.
        NodeOps.invalidate(icon);
        GameObject image = new GameObject(59);
        image.refs[0] = data;
        try {
            decode(image);
            icon.refs[2] = image;
        } catch (IllegalArgumentException e) {
            icon.refs[2] = null;
        }
        NodeOps.invalidate(icon);
    }

    /**
     * Sets the command of a soft key (NodeOps.setCommand): the language list's right soft key
     * goes back to the options (-65) or, at the start, ends the game (-63).
     */
    public static void setKeyCommand(int command, GameObject softKey) {
        NodeOps.setCommand(command, softKey);
    }

    /**
     * True when the background's style index (ints[0], set just before) is style.
     */
    public static boolean hasStyle(int style, GameObject background) {
        return background.ints[0] == style;
    }

    /**
     * The career map (type 199) redraws its locked bar only once after kind was set: handled
     * clears the request.
     */
    public static void setHandled(boolean handled, GameObject screen) {
        screen.kind = (short) (handled ? 0 : 1);
    }

    /**
     * Scroll a container to the offset (x, y): its timer and shorts[0] (ChipsUtil.setScrollOffset).
     */
    public static void scrollTo(int x, int y, GameObject view) {
        ChipsUtil.setScrollOffset((short) x, (short) y, view);
    }

    /**
     * Keeps a list's selected entry (ints[2]) inside its viewport (refs[7]) and updates the scroll
     * arrows (refs[5], refs[6]).
     */
    public static void refreshLayout(GameObject list) {
        if (list.ints[1] > 0 && list.ints[2] >= 0 && list.ints[2] < list.ints[1]) {
            Globals.scrollIntoView(NodeOps.itemAt(list.ints[2], list), false, (GameObject) list.refs[7]);
        }
        ChipsUtil.updateScrollArrows(list);
    }

    /**
     * Ends the layout of a list: its viewport (refs[7]) is redrawn at its new scroll offset.
     */
    public static void finishLayout(GameObject list) {
        NodeOps.invalidate((GameObject) list.refs[7]);
    }

    /**
     * Moves a list's selection by direction, wrapping around at both ends and skipping entries
     * that cannot be picked (shorts[1] == 0), then selects the entry found.
     */
    public static void stepSelection(int direction, boolean wrap, GameObject list) {
        int count = list.ints[1];
        int index = list.ints[2];
        for (int tries = 0; tries < count; tries++) {
            index += direction;
            if (index < 0 || index >= count) {
                if (!wrap) {
                    return;
                }
                index = index < 0 ? count - 1 : 0;
            }
            if (((GameObject[]) list.refs[4])[index].shorts[1] != 0) {
                Globals.selectItem(index, true, true, true, list);
                return;
            }
        }
    }

    /**
     * The table screen (type 28) has its three sub-views: the board (type 119) in refs[22], the
     * seats (132) in refs[27] and the mode's frame (202) in refs[29]. ChipsUtil.loadResources 28
     * builds them when it loads the table; a table without them gets them here. allocateNode
     * has no set-up of these types; the mode-28 teardown in releaseNode releases them.
     */
    public static void buildLayout(GameObject table) {
        // Only refs[22] is tested; the three views are always made together here.
        if (table.refs[22] == null) {
            table.refs[22] = new GameObject(119);
            table.refs[27] = new GameObject(132);
            table.refs[29] = new GameObject(202);
        }
    }

    /**
     * Shows layout in target: it becomes target's content and receives the command (code, value).
     */
    public static void showLayout(GameObject target, GameObject layout, int code, int value) {
        // The content is set first, so the layout is in place when it receives the command.
        NodeOps.setContent(target, layout);
        sendCommand(layout, code, value, target);
    }

    // ---- screens, lists, widget events and the tag registry ----
    // The registry (type 121, root.refs[9].refs[0]) keeps in refs[0] one type-48 slot per tag
    // (27 tags). A slot links to the previous and next slot through refs[0] and refs[1] (the
    // type-72 list in registry.refs[1] holds the tail in refs[0], as ChipsUtil.detachSlot reads
    // it), holds its type-60 sequence in refs[2] and the sequence length in ms in ints[1]; the
    // sequence's ints[2] is its elapsed time (ChipsUtil.isSlotValid).

    /** Registers a sequence under a tag, replacing any earlier one. */
    public static void registerSequence(byte tag, GameObject sequence, int duration, GameObject registry) {
        if (((GameObject[]) registry.refs[0])[tag] != null) {
            // A tag already in use is cleared first, so its old slot leaves the list before the
            // new one joins.
            ChipsUtil.clearRange(tag, 1, registry);
        }
        GameObject slot = new GameObject(tag, 48);
        slot.refs[2] = sequence;
        slot.ints[1] = duration;
        GameObject list = (GameObject) registry.refs[1];
        GameObject tail = (GameObject) list.refs[0];
        // The new slot is appended at the tail: its refs[0] is the old tail, and the old tail's
        // refs[1] becomes the new slot.
        slot.refs[0] = tail;
        if (tail != null) {
            tail.refs[1] = slot;
        }
        list.refs[0] = slot;
        ((GameObject[]) registry.refs[0])[tag] = slot;
    }

    /** Puts node into a type-60 sequence at index, starting offset ms into the sequence. */
    public static void setPart(GameObject node, int index, int offset, GameObject sequence) {
        ((Vector) sequence.refs[0]).setElementAt(node, index);
        ((short[]) sequence.refs[1])[index * 2] = (short) offset;
        ((short[]) sequence.refs[1])[index * 2 + 1] = 0;
    }

    /** Adds part as element index of the sequence already registered under tag. */
    public static void addPart(byte tag, GameObject part, int index, GameObject registry) {
        GameObject slot = ((GameObject[]) registry.refs[0])[tag];
        setPart(part, index, 0, (GameObject) slot.refs[2]);
    }

    /** Starts (or restarts) the sequence registered under tag; an empty tag does nothing. */
    public static void startSequence(byte tag, GameObject registry) {
        GameObject slot = ((GameObject[]) registry.refs[0])[tag];
        if (slot == null) {
            return;
        }
        GameObject sequence = (GameObject) slot.refs[2];
        // Elapsed time is set back to 0, so a running sequence restarts from its beginning.
        sequence.ints[2] = 0;
        // addIfAbsent means that starting twice does not put the sequence or the registry in the
        // live list twice.
        ChipsUtil.addIfAbsent(sequence, (GameObject) Globals.getRootScene().refs[6]);
        ChipsUtil.addIfAbsent(registry, (GameObject) Globals.getRootScene().refs[6]);
    }

    /** Starts the sequence under tag at the given speed (1 = normal, 16.16 in the sequence). */
    public static void startSequenceAtSpeed(byte tag, byte speed, GameObject registry) {
        // The speed goes into the sequence's ints[1] as 16.16 fixed point: speed 1 is 65536, speed
        // 2 is 131072.
        GameObject slot = ((GameObject[]) registry.refs[0])[tag];
        if (slot == null) {
            return;
        }
        ((GameObject) slot.refs[2]).ints[1] = speed << 16;
        startSequence(tag, registry);
    }

    /** True while any registered sequence is still running. */
    public static boolean hasPending(GameObject registry) {
        // Tags pass through a byte cast, which the 27 tags fit.
        for (int i = 0; i < ((GameObject[]) registry.refs[0]).length; i++) {
            if (ChipsUtil.isSlotValid((byte) i, registry)) {
                return true;
            }
        }
        return false;
    }

    /** Sends action code to every seat panel of a type-132 table view. */
    public static void dispatchTo(byte action, GameObject view) {
        for (int i = 0; i < view.ints[0]; i++) {
            Globals.dispatchAction(action, false, ((GameObject[]) view.refs[5])[i]);
        }
    }

    /**
     * Enters state of a rule/panel (every caller passes step -1, "no step yet"): extra takes the
     * state and kind marks the change as running; runRound/settleLayout step until extra comes
     * back and then clear kind.
     */
    public static void enterState(byte state, int step, GameObject rule) {
        rule.extra = state;
        rule.kind = 1;
    }

    /** Shows action on a seat panel (timer is its variant) and marks it selected or not. */
    public static void showAction(byte action, boolean selected, GameObject panel) {
        // The panel is redrawn only when the variant changes; the comparison uses the low byte of
        // timer.
        if ((byte) panel.timer != action) {
            panel.timer = action;
            NodeOps.refresh(panel);
        }
        Globals.setFlags(selected, false, panel);
    }

    /** Type 32 only: shorts[6] is its text mode. */
    public static void selectMode(byte mode, GameObject panel) {
        if (panel.shorts[6] != mode) {
            panel.shorts[6] = mode;
            NodeOps.refresh(panel);
        }
    }

    /**
     * Delivers a widget event (-128 flags, -126 shown, -125 checked, -111 the list's selection
     * settled, -119..-121 keys) to the lists (type 19 and below, ChipsUtil.handleEvent) from
     * target up through its parents, and then, unless one used it, to the screen on top of the
     * navigator.
     */
    public static void sendCommand(GameObject source, int event, int value, GameObject target) {
        // Delivery runs from target up the parent chain (refs[1]); the first list that handles the
        // event ends it.
        for (GameObject node = target; node != null; node = (GameObject) node.refs[1]) {
            if (ChipsUtil.isKindOf(node.mode, (short) 19) && ChipsUtil.handleEvent(source, event, value, node)) {
                return;
            }
        }
        // The screen on top is the owner of the navigator's stack.
        GameObject screen = ChipsUtil.getOwner((GameObject) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[5]).refs[1]);
        if (screen != null) {
            Globals.handleKeyInput(source, event, value, screen);
        }
    }

    /**
     * Selection flags of a list item in bits 1 and 2 of shorts[3]; redraw on request. A text
     * label (type 118, three shorts: ChipsUtil.setVisible hides one before its text is loaded)
     * has none.
     */
    public static void applyFlags(boolean selected, boolean focused, boolean redraw, GameObject item) {
        // Items with fewer than four shorts carry no flags.
        if (item.shorts.length < 4) {
            return;
        }
        // Bits 1 and 2 are cleared and the other bits kept: shorts[3] of 7 with only selected
        // becomes 3.
        int flags = item.shorts[3] & ~6;
        if (selected) {
            flags |= 2;
        }
        if (focused) {
            flags |= 4;
        }
        item.shorts[3] = (short) flags;
        if (redraw) {
            NodeOps.invalidate(item);
        }
    }

    /** Checked state of a toggle (shorts[2]); Globals.setChecked then sends -125. */
    public static void storeChecked(boolean checked, GameObject toggle) {
        toggle.shorts[2] = (short) (checked ? 1 : 0);
        NodeOps.invalidate(toggle);
    }

    public static boolean isChecked(GameObject toggle) {
        return toggle.shorts[2] != 0;
    }

    /** A widget whose shorts[1] (set by ChipsUtil.setVisible) is 0 is hidden. */
    public static boolean isHidden(GameObject widget) {
        return widget.shorts[1] == 0;
    }

    /**
     * Brings node to the front of its parent's children (the parent's refs[3] is drawn last, and
     * each child links to the one before it through refs[0]), then redraws it.
     */
    public static void focus(GameObject node) {
        // Types 2 and 198 stand for the node in their refs[0].
        if (node.mode == 2 || node.mode == 198) {
            node = (GameObject) node.refs[0];
        }
        GameObject parent = (GameObject) node.refs[1];
        if (parent != null && parent.refs[2] != parent.refs[3]) {
            // The node is taken out of the chain before it is linked as the new head, so it is
            // never in the chain twice.
            Globals.removeFromList(node, parent);
            node.refs[0] = parent.refs[3];
            parent.refs[3] = node;
        }
        NodeOps.invalidate(node);
    }

    /** Switches the table view's seat selection to seat. */
    public static void selectSeat(byte seat, boolean focused, GameObject view) {
        for (int i = 0; i < view.ints[0]; i++) {
            // Every other seat is cleared. A seat outside 0..ints[0]-1 clears them all.
            Globals.setFlags(i == seat, focused && i == seat, ((GameObject[]) view.refs[5])[i]);
        }
    }

    /** Selects entry index (or, with -1, the first pickable one from start) and returns it. */
    public static int selectItem(GameObject list, int start, int index) {
        if (index < 0) {
            index = start;
            // The search stops at the last entry, which is selected even when it cannot be picked.
            while (index < list.ints[1] - 1 && ((GameObject[]) list.refs[4])[index].shorts[1] == 0) {
                index++;
            }
        }
        Globals.selectItem(index, true, true, true, list);
        return index;
    }

    /**
     * Sets the option of an object. The catalogue of more games (type 96, MG_Impl: 0 NULL,
     * 1 static, 2 wap, 3 wapstatic) takes its games from its data (entry 2 in refs[0]: 0 the
     * prefix of the link properties MG_BUYURI_ / MG_CATURI_, 1 the number of games, then their
     * names): refs[1] the prefix, refs[2] the names, ints[2] their number; option 0 has none.
     * Any other object keeps the option in ints[1].
     */
    public static void selectOption(int option, GameObject screen) {
        if (screen.mode != 96) {
            screen.ints[1] = option;
            return;
        }
        // ints[2] is reset first, so option 0 leaves refs[1] and refs[2] as they were but counts
        // no games.
        screen.ints[2] = 0;
        if (option != 0) {
            GameObject data = (GameObject) ((GameObject) screen.refs[0]).refs[0];
            // Value 1 is the number of names, which follow from value 2: with 3 games they are
            // values 2, 3 and 4.
            int n = ((Integer) ChipsUtil.getStackValue(1, data)).intValue();
            ByteString[] names = new ByteString[n];
            for (int i = 0; i < n; i++) {
                names[i] = (ByteString) ChipsUtil.getStackValue(2 + i, data);
            }
            screen.refs[1] = ChipsUtil.getStackValue(0, data);
            screen.refs[2] = names;
            screen.ints[2] = n;
        }
    }

    /** Appends layout row id to the table in refs[9], one row height below the last. */
    public static void addLabel(int id, GameObject screen) {
        GameObject table = (GameObject) screen.refs[9];
        GameObject row = (GameObject) ChipsUtil.getStackValue(id, (GameObject) screen.refs[8]);
        int n = table.ints[1];
        // Rows are 25 high, so row 2 goes to y 50. The table's refs[4] must have room for n + 1
        // rows.
        Globals.setPosition((short) 0, (short) (n * 25), row);
        NodeOps.addChild(NodeOps.childAt(0, table), row);
        ((GameObject[]) table.refs[4])[n] = row;
        table.ints[1] = n + 1;
        ChipsUtil.updateScrollArrows(table);
    }

    /**
     * Sets up a key-sequence item: its id goes to ints[1] (which Globals.getId reads for these
     * types, 20 until set), the keys to refs[0], the position reached in them to ints[0].
     */
    public static void configure(int id, int[] keys, int length, int param, GameObject item) {
        item.ints[1] = id;
        // The position goes back to 0, so a reconfigured item starts its keys over.
        item.ints[0] = 0;
        // Only the first length keys are kept, in a new array.
        int[] copy = new int[length];
        System.arraycopy(keys, 0, copy, 0, length);
        item.refs[0] = copy;
        item.ints[2] = param;
    }

    /**
     * The generic handling of an event that a screen's widgets passed on. The select key (5)
     * presses the selected entry of the screen's list (refs[15]), or else the left soft key
     * (refs[7]), and the back key (6) the right soft key (refs[6]), as long as the key is held
     * (Globals.setChecked). A button let go (-125 with 0) sends its command (shorts[5]) to the
     * navigator; an entry of the boot question (type 154) then leaves it, and one of the language
     * list (type 192) is the language to take before it leaves. An entry of the achievements
     * (type 0) opens its popup (type 95), the profile's entry without a command (type 91) the
     * statistics (type 203), and an entry that holds a toggle switches it. When the selection of a list
     * settles (-111), a toggle (a list across, shorts[1] 0) sends the command of its new state,
     * and the language list shows its right soft key in the language selected. On More games
     * (type 30) Left and Right hand the keys to the games list or the link list. True when the
     * event was used.
     */
    public static boolean handleKey(GameObject source, int event, int value, GameObject screen) {
        GameObject nav = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[5];
        GameObject list = keyList(screen);
        // There is no entry when the list is missing, has no entries or has nothing selected
        // (ints[2] -1).
        GameObject entry = list != null && list.ints[2] >= 0 && list.ints[1] > 0 ? NodeOps.itemAt(list.ints[2], list) : null;
        GameObject left = (GameObject) ((GameObject) screen.refs[7]).refs[0];
        GameObject right = (GameObject) ((GameObject) screen.refs[6]).refs[0];
        if ((event == -0x77 || event == -0x79) && (value == 5 || value == 6)) {
            // select works the right soft key where there is nothing else to select
            GameObject button = value == 6 ? right : entry != null ? entry : left != null && !isHidden(left) ? left : right;
            if (button == null || isHidden(button)) {
                return false;
            }
            // The button is pressed on -0x77 and let go on -0x79, so it stays down exactly as long
            // as the key does. Value 5 is select, 6 back.
            Globals.setChecked(event == -0x77, button);
            return true;
        }
        // -0x7d with 0: the selected entry was let go.
        if (event == -0x7d && value == 0 && source == entry) {
            GameObject toggle = NodeOps.childAt(1, entry);
            if (toggle != null && ChipsUtil.isKindOf(toggle.mode, (short) 19)) {
                // an entry that holds a toggle switches it to its next state
                stepSelection(1, true, toggle);
                sendCommand(toggle, -0x6f, 1, toggle);
                return true;
            }
            // Screens with four refs or fewer have no place for a dialog.
            boolean dialog = screen.refs.length > 4 && screen.refs[4] != null;
            if (screen.mode == 28 && !dialog) {
                // the player's choice on the table, on its turn
                GameObject player = (GameObject) NodeOps.gameState().refs[0];
                if (NodeOps.isLocal(player)) {
                    NodeOps.playerActs(player, list.ints[2]);
                    NodeOps.showTable(screen);
                }
                return true;
            }
            if (screen.mode == 0 && !dialog) {
                // an achievement shows in its popup (type 95): index the achievement, state 0
                GameObject popup = new GameObject(screen, (GameObject) screen.refs[7], (GameObject) screen.refs[6], (byte) 0, false, 95);
                popup.index = (short) list.ints[2];
                ChipsUtil.insertEntry(popup, true, screen);
                return true;
            }
            if (screen.mode == 91 && !dialog && entry.shorts[5] == 0) {
                // the profile's entry without a command shows the statistics (type 203) in their
                // nine rows (ints[1], which also marks the new dialog as not yet set up)
                GameObject statistics = new GameObject(screen, (GameObject) screen.refs[7], (GameObject) screen.refs[6]);
                statistics.ints[1] = 9;
                ChipsUtil.insertEntry(statistics, true, screen);
                return true;
            }
            if (screen.mode == 199 && !dialog && list.ints[2] < 5) {
                openCasino(list.ints[2], false, screen);
                return true;
            }
            if (screen.mode == 79 && !dialog && entry.shorts[5] == -74) {
                // the quick game (count) takes its setup: the opponents (ChipsUtil.getSteps, also
                // the stakes' level), the game mode and the speed
                GameObject settings = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11];
                settings.count = 1;
                settings.ints[2] = ChipsUtil.getSteps(screen);
                // The stakes' level is half the opponents, rounded down: 5 opponents give 2.
                settings.ints[6] = settings.ints[2] / 2;
                settings.ints[1] = ((GameObject) screen.refs[17]).ints[2];
                settings.ints[5] = ((GameObject) screen.refs[16]).ints[2];
            }
            if (screen.mode == 163 && !dialog && entry.shorts[5] == -26) {
                // Quick game asks -97 as a quick game (the flag, as the setup's Start sets it):
                // a quick game left under way is offered again, else the setup (-26) opens
                ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11]).count = 1;
                // count is set before -97, which reads it as the quick-game flag.
                Globals.handleCommand(-97, nav);
                return true;
            }
            if (screen.mode == 192 && !dialog) {
                setLanguage(entry.shorts[5]);
            } else {
                Globals.handleCommand(entry.shorts[5], nav);
            }
            // After the language or command is handled, the boot question and the language list
            // close themselves.
            if ((screen.mode == 154 || screen.mode == 192) && !dialog) {
                closeTarget(screen);
            }
            return true;
        }
        // This applies only while choice 2 (bet or raise) is selected: Right (4) adds a step and
        // Left (3) takes one away.
        if (screen.mode == 28 && (event == -0x77 || event == -0x78) && (value == 3 || value == 4) && entry != null && list.ints[2] == 2) {
            // left and right move the player's bet or raise
            NodeOps.changeBet((GameObject) NodeOps.gameState().refs[0], value == 4 ? 1 : -1);
            NodeOps.showTable(screen);
            return true;
        }
        // Left (3) stores 0 and Right (4) stores 1.
        if (screen.mode == 30 && event == -0x77 && (value == 3 || value == 4)) {
            // More games: Left gives the keys to the games list, Right to the link list below it
            // (ints[10], which keyList reads)
            screen.ints[10] = value - 3;
            return true;
        }
        // A soft key let go sends its own command.
        if (event == -0x7d && value == 0 && (source == left || source == right)) {
            return Globals.handleCommand(source.shorts[5], nav);
        }
        // A list across (shorts[1] 0) with entries sends the command of its selected entry when
        // its selection settles.
        if (event == -0x6f && source.shorts[1] == 0 && source.ints[1] > 0) {
            return Globals.handleCommand(NodeOps.itemAt(source.ints[2], source).shorts[5], nav);
        }
        if (event == -0x6f && source == list && screen.mode == 192) {
            Globals.setCaption(labelFor(entry.shorts[5]), screen);
        }
        return false;
    }

    /**
     * The list that the keys move on a screen: that of the dialog it shows (refs[4]; the yes/no
     * frame of a confirm dialog, type 27, in its refs[8]), else its own (refs[15]; the table's
     * the player's choices; More games' its link list when handleKey gave that the keys).
     */
    public static GameObject keyList(GameObject screen) {
        GameObject dialog = screen.refs.length > 4 ? (GameObject) screen.refs[4] : null;
        if (dialog != null) {
            // A dialog other than a confirm dialog (type 27) takes the keys but has no list.
            return dialog.mode == 27 ? (GameObject) dialog.refs[8] : null;
        }
        if (screen.mode == 28) {
            // the table: the player's choices (NodeOps.showTable), while they show
            GameObject choices = (GameObject) ChipsUtil.getStackValue(12, (GameObject) screen.refs[3]);
            // With count 0 the choices are hidden and no list takes the keys.
            return choices.count != 0 ? choices : null;
        }
        if (screen.mode == 30 && screen.ints[10] != 0) {
            // More games: the link list (layout slot 4) while it has the keys (handleKey's Right)
            // and a row
            GameObject links = (GameObject) ChipsUtil.getStackValue(4, (GameObject) screen.refs[3]);
            // A link list without rows leaves the keys with the screen's own list.
            if (links.ints[1] > 0) {
                return links;
            }
        }
        return screen.refs.length > 15 ? (GameObject) screen.refs[15] : null;
    }

    /**
     * Switches every text to language code (9 de, 11 en, 12 es, 14 fr, 19 it): the language
     * object (type 93) keeps it as the current language (count) and as chosen (kind); the library
     * slots that depend on a localized entry (count set by ChipsUtil.resolveNode) load again on
     * their next use, those in use (ints[1]) as new nodes (kind 0 makes them not ready).
     */
    public static void setLanguage(short code) {
        GameObject app = (GameObject) Globals.getRootScene().refs[9];
        GameObject language = (GameObject) app.refs[13];
        language.count = code;
        ChipsUtil.setChosenLanguage(code, language);
        GameObject[] slots = (GameObject[]) ((GameObject) app.refs[9]).refs[1];
        for (int i = 0; i < slots.length; i++) {
            // count != 0 marks a slot resolved against a localized entry.
            if (slots[i] != null && slots[i].count != 0) {
                if (slots[i].ints[1] == 0) {
                    // A slot no one uses is dropped and made anew on its next load.
                    slots[i] = null;
                } else {
                    // A slot in use is kept but loses its language, so isReady turns false and the
                    // slot loads again.
                    slots[i].kind = 0;
                }
            }
        }
    }

    public static GameObject currentNode() {
        return ChipsUtil.getOwner((GameObject) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[5]).refs[1]);
    }

    /**
     * Closes what the screen on top shows last: the dialog it shows (refs[4]), which the screen
     * then follows up as its type does (ChipsUtil.dismissDialog), or else the screen itself, which
     * leaves the navigator stack so that the one below it is attached to the host.
     */
    public static void closeTarget(GameObject screen) {
        if (screen.refs.length > 4 && screen.refs[4] != null) {
            ChipsUtil.dismissDialog(screen);
            return;
        }
        GameObject nav = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[5];
        GameObject stack = (GameObject) nav.refs[1];
        // The stack is popped only when this screen is on top; the top screen is attached to the
        // host either way.
        if (ChipsUtil.getOwner(stack) == screen) {
            Globals.popFront(stack);
        }
        ChipsUtil.attachNode(ChipsUtil.getOwner(stack), (GameObject) nav.refs[2]);
    }

    /** Common set-up of a text dialog screen: registered for ticks and set to its first phase. */
    public static void startDialog(GameObject screen) {
        ChipsUtil.setMode((byte) 2, screen);
        ChipsUtil.addIfAbsent(screen, (GameObject) Globals.getRootScene().refs[6]);
    }

    /**
     * The dialog a screen shows (refs[4]) is closed: its layer leaves the scene with the backdrop
     * (app data refs[12]), it is taken down (Globals.releaseNode), and the screen's soft keys get
     * back the commands and texts Globals.advanceQueue kept (ints[3] and refs[9] the left one in
     * refs[7], ints[0] and refs[8] the right one in refs[6]).
     */
    public static void dismiss(GameObject screen) {
        GameObject dialog = (GameObject) screen.refs[4];
        if (dialog == null) {
            return;
        }
        // refs[4] is cleared first, so the screen shows no dialog while it is taken down.
        screen.refs[4] = null;
        NodeOps.addChild(null, (GameObject) dialog.refs[3]);
        // The panel (refs[6]) goes back where it was, with its first child, which initScreen made
        // the layer's content, so that a dialog of a layout still loaded (the table's announcements
        // in entry 79, a dependency of the table) finds it as it was.
        GameObject panel = (GameObject) dialog.refs[6];
        GameObject content = (GameObject) ((GameObject) dialog.refs[3]).refs[3];
        if (content != panel) {
            // The child chain is copied before anything moves, so moving children does not disturb
            // the walk along refs[0].
            Vector rest = new Vector();
            for (GameObject c = (GameObject) panel.refs[3]; c != null; c = (GameObject) c.refs[0]) {
                rest.addElement(c);
            }
            NodeOps.setContent(content, panel);
            for (int i = 0; i < rest.size(); i++) {
                NodeOps.addChild(panel, (GameObject) rest.elementAt(i));
            }
            // The panel goes back to the position kept in the dialog's refs[7].
            Globals.setPosition(((short[]) dialog.refs[7])[0], ((short[]) dialog.refs[7])[1], panel);
        }
        // The backdrop's state is switched off along with the dialog.
        ChipsUtil.setState(false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[12]);
        Globals.releaseNode(dialog);
        restoreKey((GameObject) screen.refs[7], (ByteString) screen.refs[9], screen.ints[3]);
        restoreKey((GameObject) screen.refs[6], (ByteString) screen.refs[8], screen.ints[0]);
    }

    private static void restoreKey(GameObject holder, ByteString text, int command) {
        Globals.setLabelText(new ByteString(text), holder);
        NodeOps.setCommand(command, holder);
        ChipsUtil.setEnabled(true, holder);
    }

    public static void setSubState(byte state, GameObject screen) {
        screen.extra = state;
    }

    /** A screen that is no longer active stops being ticked. */
    public static void setActive(boolean active, GameObject screen) {
        if (active) {
            // addIfAbsent means a screen made active twice is ticked once.
            ChipsUtil.addIfAbsent(screen, (GameObject) Globals.getRootScene().refs[6]);
        } else {
            Globals.removeChild(screen, (GameObject) Globals.getRootScene().refs[6]);
        }
    }

    /**
     * While the host is not in the scene (ChipsUtil.attachNode finds it incomplete), the screen
     * to attach waits in its refs[0], replacing the one that waited before (pending).
     */
    public static void deferAttach(GameObject child, GameObject pending, GameObject host) {
        host.refs[0] = child;
    }

    /**
     * A save section (type 116) holds a game (kind): -74 marks the section of the game it starts,
     * -78 the one it saves it in; -97 then offers to continue it and -78 writes it.
     */
    public static void markActive(boolean holds, GameObject section) {
        section.kind = (short) (holds ? 1 : 0);
    }

    /**
     * A deselected save section is emptied: it holds no game any more (ChipsUtil.clearSavedGame,
     * when the game was settled or not continued) and its write position returns to 0.
     */
    public static void setSelected(boolean keep, GameObject section) {
        if (!keep) {
            // kind 0 means no game; ints[1] 0 puts the write position back at the start.
            section.kind = 0;
            section.ints[1] = 0;
        }
    }

    /** Toggle 1 of the options: the sound bank (root.refs[9].refs[14]) is on while count != 0. */
    public static boolean isSoundOn() {
        return ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]).count != 0;
    }

    /** The vibration setting (type 134) was switched off or the game paused: stop vibrating. */
    public static void stopVibration(GameObject vibration) {
        // vibrate(0) stops any vibration running on the display.
        Display.getDisplay((texasholdem09) Globals.root.refs[6]).vibrate(0);
    }

    /**
     * A casino of the career (level) shows on the map (type 46) its stakes and, when it is open,
     * builds the game (-74): the game settings take its table game (mode 1) or, as the
     * tournament offered (Globals.handleCommand 30), its tournament (mode 2), at its level
     * (ints[4], also the opponents' level, ints[2]).
     */
    public static void openCasino(int level, boolean tournament, GameObject map) {
        GameObject settings = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11];
        // count 0 marks a career game; handleKey sets 1 for a quick game.
        settings.count = 0;
        // Mode 1 is the table game and 2 the tournament.
        settings.ints[1] = tournament ? 2 : 1;
        settings.ints[2] = level;
        settings.ints[4] = level;
        ChipsUtil.insertEntry(new GameObject(map, (GameObject) map.refs[7], (GameObject) map.refs[6], level, tournament), true, map);
    }

    /**
     * Flags the offer of the level that Globals.updateLevel drew (the profile's ints[7], 6 for
     * none) after a career game of more than five hands: the map offers its tournament (30).
     */
    public static void flagTournamentOffer(GameObject profile) {
        profile.kind = (short) (profile.ints[7] != 6 ? 1 : 0);
    }

    /** The queue in refs[5] has an item waiting in its first place. */
    public static boolean hasQueued(GameObject owner) {
        return ((GameObject[]) ((GameObject) owner.refs[5]).refs[0])[0] != null;
    }

    /**
     * The dialog a screen shows (refs[4]) leaves the scene before it is released: its layer
     * (refs[3]), as Analysis.dismiss takes it down.
     */
    public static void removeDialogLayer(GameObject obj) {
        NodeOps.addChild(null, (GameObject) ((GameObject) obj.refs[4]).refs[3]);
    }

    /** Data source of a glyph cache entry. */
    public static GameObject getSource(GameObject entry) {
        return (GameObject) entry.refs[0];
    }

    /** The moved tile is redrawn where it now is. */
    public static void notifyChange(GameObject tile) {
        NodeOps.invalidate(tile);
    }

    /** Type 203: the list scrolls back to its first row. */
    public static void resetList(GameObject screen) {
        screen.ints[0] = 0;
    }

    /** Shows the result dialog in refs[6] for result. */
    public static void showResult(byte result, GameObject screen) {
        screen.index = result;
        ChipsUtil.setVisible(true, (GameObject) screen.refs[6]);
    }

    /**
     * One step of the packed hand rank built by ChipsUtil.rankFlush: the rank (low nibble) of the
     * card at position pos becomes kicker nibble pos, i.e. bits (pos+1)*4 .. (pos+1)*4+3, the
     * layout that Globals.compareRanks reads. acc starts with the category in its low nibble.
     */
    public static int accumulate(byte card, int pos, int acc) {
        return acc | (card & 0xF) << (pos + 1) * 4;
    }

    /**
     * Pushes slot onto the int stack of a type 86: refs[0] is the int[9], ints[0] the index of
     * the top entry (-1 when empty).
     */
    public static void addSlot(int slot, GameObject obj) {
        // The pre-increment puts the first slot at index 0 when starting from -1. The int[9] holds
        // nine slots; a tenth push runs past it.
        obj.ints[0]++;
        ((int[]) obj.refs[0])[obj.ints[0]] = slot;
    }

    /**
     * Category (0..3) of achievement index: the sixteen achievements come in four groups of four,
     * which pick the icon frame and the icon images 50/56/59/53.
     */
    public static int categoryOf(byte index) {
        // Index 9 is in category 2, and 12..15 in category 3.
        return index >> 2;
    }

    /** Clears bit 'bit' of the flag word kept in count (see getFlags). */
    public static void clearFlag(int bit, GameObject obj) {
        // A count of 5 with bit 2 cleared becomes 1.
        obj.count = (short) (obj.count & ~(1 << bit));
    }

    /** True when casino `casino` is unlocked in the career profile (type 22, refs[0] boolean[5]). */
    public static boolean isCasinoUnlocked(int casino, GameObject career) {
        return ((boolean[]) career.refs[0])[casino];
    }

    /** Replaces the contents of dst with the elements of src, in order (src is left as is). */
    public static void copyElements(Vector src, Vector dst) {
        dst.removeAllElements();
        for (int i = 0; i < src.size(); i++) {
            dst.addElement(src.elementAt(i));
        }
    }

    /** Copies the entries [from, to) of source into table. */
    public static void fillRange(GameObject table, int from, int to, GameObject source) {
        for (int i = from; i < to; i++) {
            table.refs[i] = source.refs[i];
        }
    }

    /** Flag word of a node: its state (ChipsUtil.setState) is bit 0, kept in count. */
    public static int getFlags(GameObject obj) {
        return obj.count;
    }

    /**
     * Character id behind an opponent entry (type 105: ints[1], -1 when the entry is empty); a
     * seat reaches its entry through refs[7].
     */
    public static int characterId(GameObject obj) {
        if (obj.mode == 105) {
            // A refs[7] chain must end at a type-105 entry.
            return obj.ints[1];
        }
        return characterId((GameObject) obj.refs[7]);
    }

    /** True when a sequence is registered under tag (registry type 121: refs[0] GameObject[27]). */
    public static boolean hasSequence(byte tag, GameObject registry) {
        return ((GameObject[]) registry.refs[0])[tag] != null;
    }

    /** True when the state bit (bit 0 of getFlags) of an item is set. */
    public static boolean hasFlag(GameObject obj) {
        return (getFlags(obj) & 1) != 0;
    }

    /**
     * Defaults of a player built by ChipsUtil.initState without reset: no mode yet (-1), which
     * also marks its entry in refs[7] as unseated. A computer player (character id 0..21 in its
     * entry) takes its character from library entry 50 + id: value 1 its personality, the ints
     * 6 to 24 that Globals.decideAction reads, and value 9 its name, which it keeps in refs[5].
     */
    public static void initDefaults(GameObject player) {
        // Mode -1 is set before anything else, so every player leaves with it.
        ChipsUtil.setMode((byte) -1, player);
        int id = characterId(player);
        // id < 0 is an empty entry, and the characters are entries 50..71, so only ids 0..21 load
        // one.
        if (player.mode == 156 || id < 0 || id > 21) {
            return;
        }
        // Entry 50 + id, packed as entry << 15 | entry: id 3 gives 53 << 15 | 53 = 1736757.
        GameObject slot = NodeOps.loadResource((50 + id) << 15 | 50 + id);
        int[] personality = (int[]) ChipsUtil.getStackValue(1, (GameObject) slot.refs[0]);
        // The personality lands in ints[6] onward and must fit within the player's ints.
        System.arraycopy(personality, 0, player.ints, 6, personality.length);
        player.refs[5] = new ByteString((ByteString) ChipsUtil.getStackValue(9, (GameObject) slot.refs[0]));
        // The slot is released only after the personality and name are taken out.
        release(slot);
    }

    /**
     * Last item of a scroll list whose state bit is set and that sits under the list's viewport,
     * the counterpart of ChipsUtil.findActiveItem. Without one the last item is returned.
     */
    public static GameObject findLastActiveItem(GameObject list) {
        GameObject[] items = (GameObject[]) list.refs[4];
        for (int j = list.ints[1] - 1; j >= 0; j--) {
            if (hasFlag(items[j]) && Analysis.contains((GameObject) items[j].refs[1], (GameObject) list.refs[7])) {
                return items[j];
            }
        }
        // An empty list has no last item: ints[1] must be at least 1.
        return items[list.ints[1] - 1];
    }

    /**
     * Resets a node before it is shown again. Dialogs (no shorts) restart their clock and step;
     * every other node goes through Globals.reset.
     */
    public static void reset(GameObject obj) {
        switch (obj.mode) {
            case 55:
            case 71:
            case 147:
            case 161:
            case 168:
            case 203:
                // Clock (ints[0]) and step (phase) go back to 0.
                obj.ints[0] = 0;
                obj.phase = 0;
                return;
            default:
                Globals.reset(obj);
        }
    }

    /**
     * Globals.openDialog hides the screen's two soft keys (the buttons in refs[0] of its type-63
     * holders) when a dialog takes the keys; Globals.refreshLabel gives the right one the dialog's
     * text and command, and dismiss gives both back.
     */
    public static void hideSoftKey(int index, GameObject holder) {
        ChipsUtil.setEnabled(false, holder);
    }

    /**
     * Closes the screen on top of the navigator's stack (type 83: refs[1] stack, refs[2] host)
     * and shows the one below it.
     */
    public static void popScreen(GameObject nav) {
        Globals.popFront((GameObject) nav.refs[1]);
        ChipsUtil.attachNode(ChipsUtil.getOwner((GameObject) nav.refs[1]), (GameObject) nav.refs[2]);
    }

    /**
     * Key remapping table of the root scene (type 35, refs[7]; its refs[8] holds the language):
     * action 'from' is delivered as 'to', 0 = ignored. The byte[32] is made on first use as the
     * identity.
     */
    public static void setEntry(int from, int to, GameObject scene) {
        if (scene.refs[7] == null) {
            // The map is made on first use as the identity, so actions not set map to themselves.
            // from must be 0..31, and to is kept as a byte.
            byte[] map = new byte[32];
            for (int i = 0; i < map.length; i++) {
                map[i] = (byte) i;
            }
            scene.refs[7] = map;
        }
        ((byte[]) scene.refs[7])[from] = (byte) to;
    }

    /** Sets the value of slot in a slot manager (type 121); an empty slot is left alone. */
    public static void setFlag(byte slot, byte value, GameObject manager) {
        GameObject node = ((GameObject[]) manager.refs[0])[slot];
        if (node != null) {
            node.state = value;
        }
    }

    /** Globals.playTrack: plays track id of the sound manager (type 85), as playSound. */
    public static void setFlag(int id, boolean loop, GameObject soundManager) {
        playSound(id, loop, soundManager);
    }

    /** Language code of a list row (shorts[5]) as the int the callers compare with. */
    public static int toIndex(short code) {
        return code;
    }
    /** Appends the text of src to dst. */
    public static void append(ByteString src, ByteString dst) {
        ChipsUtil.appendBytes(src.bytes, dst);
    }

    /** Replaces the text of dst with the text of src. */
    public static void copy(ByteString src, ByteString dst) {
        setBytes(src.bytes, 0, Globals.length(src.bytes), dst);
    }

    /** Replaces the text of str with len bytes of bytes from off, zero-terminated. */
    public static void setBytes(byte[] bytes, int off, int len, ByteString str) {
        // The size is a multiple of 16 with room for at least one zero after the text: len 0 and
        // len 14 give 16, len 15 gives 32.
        byte[] text = new byte[(len + 1 >> 4) + 1 << 4];
        // The new array is zero-filled, so the bytes after the text form its terminator.
        System.arraycopy(bytes, off, text, 0, len);
        str.bytes = text;
    }

    /**
     * Makes room for count entries in a type-171 line table: refs[0] holds three ints per entry
     * (start, end, width) and grows by ints[0] ints at a time; ints[1] is the entry count.
     */
    public static void addSegment(GameObject lines, int count) {
        int[] old = (int[]) lines.refs[0];
        int need = count * 3;
        int size = old == null ? 0 : old.length;
        if (need > size) {
            // The table grows to what is needed plus the step in ints[0]: 5 entries need 15 ints,
            // so with step 30 it becomes 45. It never shrinks, and the contents so far are kept.
            int[] grown = new int[need + lines.ints[0]];
            if (old != null) {
                System.arraycopy(old, 0, grown, 0, size);
            }
            lines.refs[0] = grown;
        }
        // The count is set even when it drops.
        lines.ints[1] = count;
    }

    /** Sets the last character index of line i (-1 marks the sentinel after the last line). */
    public static void setSegmentEnd(GameObject lines, int i, int end) {
        ((int[]) lines.refs[0])[i * 3 + 1] = end;
    }

    /**
     * Advance width of a character in a font (refs[0] metrics, refs[1] code table). The first
     * character of a line has no leading spacing; the last one uses its final width.
     */
    public static int charWidth(byte c, boolean first, boolean last, GameObject font) {
        return Globals.computeValue((GameObject) font.refs[0], c, first, last, true, (GameObject) font.refs[1]);
    }

    /** Width and height as a pair. */
    public static short[] measure(short width, short height) {
        short[] size = new short[2];
        size[0] = width;
        size[1] = height;
        return size;
    }

    /** Line pitch of a text label: byte 1 of its font's header. */
    public static int rowHeight(GameObject label) {
        return ChipsUtil.lineHeight((GameObject) label.refs[2]);
    }

    /**
     * The language list's right soft key text in language code (values 4.. of its layout, entry
     * 33, in the order of the language list of type 93).
     */
    public static ByteString labelFor(int code) {
        // 1081377 is 33 << 15 | 33, entry 33 in the packing initDefaults uses.
        GameObject layout = NodeOps.loadResource(1081377);
        // Values from 4 on hold one text per language: the third language in the list is value 6.
        ByteString text = (ByteString) ChipsUtil.getStackValue(4
                + languageIndex((short) code, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[13]), (GameObject) layout.refs[0]);
        release(layout);
        return text;
    }

    /** The first of count entries whose name (refs[1]) equals name, or null; empty entries are skipped. */
    public static GameObject findByName(GameObject[] items, int count, ByteString name, GameObject owner) {
        for (int i = 0; i < count; i++) {
            // Null entries are skipped and the first match wins.
            if (items[i] != null && Globals.sameBytes(name, (ByteString) items[i].refs[1])) {
                return items[i];
            }
        }
        return null;
    }

    /** Sets a label's text; null clears it. */
    public static void setText(ByteString text, GameObject label) {
        // null becomes an empty text.
        Globals.setLabelText(text == null ? new ByteString() : text, label);
    }

    /**
     * Shows text in a scrolling text box: its line label (refs[4][0]) takes a copy and wraps it,
     * and the scroll bar (child 1) shows only while the text is taller than the box. With toTop
     * the text is scrolled back to its first line.
     */
    public static void setText(GameObject box, ByteString text, boolean toTop) {
        GameObject line = ((GameObject[]) box.refs[4])[0];
        Globals.setLabelText(new ByteString(text), line);
        // Line count times row height: 5 lines of height 14 make 70, taller than a box of 60, so
        // the bar shows.
        int textHeight = line.shorts[1] * rowHeight(line);
        ChipsUtil.setVisible(textHeight > Globals.getHeight(box), NodeOps.childAt(1, box));
        if (toTop) {
            // Only y goes back to 0; x is kept.
            Globals.setPosition(NodeOps.xOf(line), (short) 0, line);
        }
        ChipsUtil.updateScrollArrows(box);
    }

    /**
     * Loads a linked node's layout resource (id in ints[2]) unless NodeOps.reset did: the bundle
     * goes to refs[2] and its entry stack to refs[3], which allocateNode then reads from the top.
     */
    public static void initLinks(GameObject node) {
        // The resource is loaded only when refs[3] is empty; a node that already has its stack
        // keeps it.
        if (node.refs[3] == null) {
            node.refs[2] = NodeOps.loadResource(node.ints[2]);
            node.refs[3] = ((GameObject) node.refs[2]).refs[0];
        }
        // values 0..2 are the panel and the two soft keys, as for the timed screens; the reads
        // from the top (-1) start at value 3
        Globals.startFirst(node);
    }

    /** Whether child is one of the entries of owner's layout stack (refs[3]), so the layout still holds it. */
    public static boolean isShared(GameObject child, GameObject owner) {
        // owner.refs[3] is a loaded library node, and its refs[3] is the Object[] that loadEntry
        // filled.
        Object[] entries = (Object[]) ((GameObject) owner.refs[3]).refs[3];
        for (int i = 0; i < entries.length; i++) {
            if (entries[i] == child) {
                return true;
            }
        }
        return false;
    }

    /** Stops a vibration still running on the device controller (type 134). */
    public static void stopVibrationIfOn(GameObject controller) {
        if (ChipsUtil.isPending(controller)) {
            ChipsUtil.vibrate(0, controller);
        }
    }

    /** Type 163 teardown: back to no entry chosen, as the constructor sets it. */
    public static void clearState(GameObject node) {
        node.kind = -1;
        node.ints[8] = 0;
    }

    /**
     * Generic card views take one child from the shared layout resource at index first, placed at
     * y; it is the view's panel (refs[10]), which the seat views show (ChipsUtil.initScreen 32).
     */
    public static void initChildren(int first, int y, GameObject card) {
        GameObject bundle = NodeOps.loadResource(1474605);
        GameObject child = (GameObject) ChipsUtil.getStackValue(first, (GameObject) bundle.refs[0]);
        // The bundle's use is given back at once; the child stays reachable through the card's
        // refs[10].
        Analysis.release(bundle);
        NodeOps.addChild(card, child);
        Globals.setPosition((short) 0, (short) y, child);
        card.refs[10] = child;
    }
}
