/*
 * Static helpers for a poker game whose objects are mostly GameObject nodes. A node is a generic
 * holder of refs, ints and shorts plus small fields (mode, count, extra, phase, kind, cursor,
 * timer, index, state) whose meaning depends on its mode, so most methods switch on mode before
 * touching any slot. Betting runs through three methods that share one round node: passTurn fills
 * the current seat's four option ranges, applyLastAction moves chips for the chosen option and
 * updates the raise figures, and closeBettingRound hands back uncalled chips and advances the
 * stage kept in extra. Screens and dialogs are built in two steps, with loadResources fetching
 * bundles and initScreen laying them out, while resolveNode walks the key graph of fillChildIds so
 * dependencies are loaded before the keys that need them. Shared state is reached through Globals,
 * above all the root scene's refs[9] object and the update list in root refs[6], which
 * addIfAbsent, matchesCurrent and the removal calls maintain.
 */
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public final class ChipsUtil {

    /**
     * Prepares to read one part of a resource that is split into parts of ints[3] bytes out of
     * ints[1] bytes in total. The part's length goes to ints[4] and the read position ints[2]
     * restarts at 0. The stream opened from the part number combined with the name in refs[1] is
     * stored in refs[2], or null when no such resource exists. A part size of zero or less leaves
     * ints[4] as it was.
     */
    public static void openResource(int number, GameObject self) {

        int chunkSize = self.ints[3];
        if(chunkSize > 0) {
            // Example: 250 bytes in parts of 100 give chunkCount 2, so parts 0 and 1 are 100 bytes
            // long and part 2 gets the remaining 250 - 200 = 50. Any number at or past chunkCount
            // takes that same remainder, which is 0 when the total divides evenly.
            int chunkCount = self.ints[1] / chunkSize;
            int chunkLength;
            if(number < chunkCount)
                chunkLength = chunkSize;
            else
                chunkLength = self.ints[1] - chunkCount * chunkSize;
            self.ints[4] = chunkLength;
        }
        // The read position is reset even when the resource turns out to be missing, so callers
        // must check refs[2] before they read.
        self.ints[2] = 0;
        ByteString name = (ByteString)self.refs[1];
        name = Globals.concat(new ByteString(number).bytes, name);
        String path = Globals.bytesToString(name, 0,Globals.length(name.bytes));
        // Class.getResourceAsStream returns null for a missing resource, and that null is what
        // lands in refs[2]. The lookup goes through the class of System.out, so the path is
        // resolved by that class's loader.
        InputStream resourceStream = System.out.getClass().getResourceAsStream(path);
        if(resourceStream == null) {
            self.refs[2] = null;
            return ;
        }
        self.refs[2] = resourceStream;
    }

    /**
     * Inserts dialog into this node's dialog list, or passes the request on, depending on mode.
     * Mode 194 keeps up to 7 dialogs in the array refs[0], with the count in ints[0], and puts the
     * new one at the front or at the end. Mode 28 first switches its phase to 2 through setMode
     * and then, like every other mode, hands the call to Globals.refreshAll.
     */
    public static void insertEntry(GameObject dialog, boolean atFront, GameObject self) {

        switch(self.mode) {
        case 194:
            // A full list (count already 7) drops the new dialog without telling the caller, and
            // the count stays the same.
            if(self.ints[0] + 1 <= 7) {
                if(atFront) {
                    // Entries move one place right starting from the end, so none is overwritten
                    // before it has moved. With a count of 3, slot 2 goes to 3, then 1 to 2, then
                    // 0 to 1, which frees slot 0.
                    for(int i1 = self.ints[0]; i1 > 0; i1--)
                        ((GameObject[])self.refs[0])[i1] = ((GameObject[])self.refs[0])[i1 - 1];

                    ((GameObject[])self.refs[0])[0] = dialog;
                } else {
                    ((GameObject[])self.refs[0])[self.ints[0]] = dialog;
                }
                self.ints[0]++;
            }
            break;

        case 28:
            setMode((byte) 2, self);
            Globals.refreshAll(dialog, atFront, self);

            break;
        default:
            Globals.refreshAll(dialog, atFront, self);
            break;
        }
    }

    /**
     * Returns a new two-element array holding the first two shorts, so the caller can adjust the
     * pair without changing the array the getter handed out.
     */
    private static short[] copyPair(short[] array) {

        short tempArray[] = new short[2];
        tempArray[0] = array[0];
        tempArray[1] = array[1];
        return tempArray;
    }

    /**
     * Pops the front entry at least once. It keeps popping while an owner remains in refs[1] and
     * that owner's id differs from mark, so it stops at the owner whose id equals mark or when
     * refs[1] becomes null.
     */
    public static void advanceUntil(int mark, GameObject self) {

        do {
            Globals.popFront(self);
        } while(ChipsUtil.getOwner(self) != null && Globals.getId(ChipsUtil.getOwner(self)) != mark);
    }

    /**
     * Clears the saved game of the owner in refs[0]. Section 3 of the save sets is used for a
     * quick game and section 2 otherwise; the section's selection flag is cleared and its count
     * set back to 1.
     */
    public static void clearSavedGame(GameObject self) {

        GameObject saveSets[] = (GameObject[])((GameObject)Globals.getRootScene().refs[9]).refs[6];
        short section = 2;
        GameObject owner = (GameObject)self.refs[0];
        if(isQuickGame(owner))
            section = 3;
        Analysis.setSelected(false, getSaveSection(section, saveSets));
        Analysis.setSelected(false, Globals.getSection(section, saveSets[0]));
        Globals.getSection(section, saveSets[0]).count = 1;
    }

    /**
     * Width of length bytes of text from start in font, as Globals.measureText computes it with
     * its flag set to true. centerOver passes -1 as the length.
     */
    private static int measureWidth(ByteString text, int start, int length, GameObject font) {

        return Globals.measureText(text, start, length, true, font);
    }

    /**
     * Closes a node in the way its mode requires. Mode 71 switches off its panel in refs[8],
     * detaches it and leaves the root scene's update list. Modes 161 and 168 go straight to
     * finishState. Mode 55 first undoes the mark that processOpcode set for extras 8 to 11 and
     * then runs finishState. Every other mode only refreshes.
     */
    public static void closeNode(GameObject self) {
        short mode = self.mode;
        if(mode != 71) {
            if(mode != 168 && mode != 161) {
                if(mode != 55) {
                    NodeOps.refreshNode(self);
                    return;
                }
                // These four extras are the ones processOpcode marks with Globals.setMarked(true),
                // so closing clears the same set and restores the node through
                // Analysis.restoreNode.
                if((byte) self.extra == 9 || (byte) self.extra == 8 || (byte) self.extra == 11
                                    || (byte) self.extra == 10) {
                    Globals.setMarked(false, self);
                    Analysis.restoreNode(self);
                }
                finishState(self);
                return;
            }
            finishState(self);
            return;
        }
        // The panel is switched off before it is detached, and the node is taken off the root
        // scene's list in refs[6] so later frames stop updating it.
        setState(false, (GameObject) self.refs[8]);
        NodeOps.detachNode((GameObject) self.refs[8]);
        Globals.removeChild(self, (GameObject) Globals.getRootScene().refs[6]);
        NodeOps.refreshNode(self);
    }

    /**
     * Stores the number typed into the text field refs[1] as block 0, position 0, of the packed
     * short table refs[2], and stores value as block 1 at position source.ints[0].
     * Analysis.fillRange then redoes refs[0] from 0 to that same position using source.refs[1].
     */
    public static void updateEntry(GameObject self, int value, GameObject source) {
        int position = source.ints[0];
        int[] textValues = {NodeOps.parseNumber(new ByteString(Globals.getText((GameObject) self.refs[1])))};
        int[] entryValues = new int[1];
        entryValues[0] = value;
        Globals.packBlock(0, 0, textValues, (short[]) self.refs[2]);
        Globals.packBlock(1, (short) position, entryValues, (short[]) self.refs[2]);
        Analysis.fillRange((GameObject) self.refs[0], 0, source.ints[0], (GameObject) source.refs[1]);
    }

    // Writes the table's nodes, its matrix (column by column), its column values and its header.
    private static void saveTable(GameObject out, GameObject table) {
        for(int i1 = 0; i1 < table.ints[2]; i1++)
            writeState(out, ((GameObject[]) table.refs[0])[i1]);

        // The matrix is written column by column, each column followed by its value. For n = 2 the
        // ints come out as m[0][0], m[1][0], v[0], m[0][1], m[1][1], v[1].
        for(int i1 = 0; i1 < table.ints[2]; i1++) {
            for(int i2 = 0; i2 < table.ints[2]; i2++)
                NodeOps.writeInt(((int[][]) table.refs[2])[i2][i1], out);
            NodeOps.writeInt(((int[]) table.refs[1])[i1], out);
        }
        // After the matrix come ints[3] and ints[0] as full ints, then ints[1] cut to a single
        // byte, so a value of ints[1] outside -128..127 does not survive a save.
        NodeOps.writeInt(table.ints[3], out);
        NodeOps.writeInt(table.ints[0], out);
        Globals.writeByte((byte) table.ints[1], out);
    }

    /**
     * Lower-cases a Latin-1 byte string in place, up to the length Globals.length reports. Each of
     * the three ranges maps by adding 32: A–Z to a–z, À–Ö to à–ö and Ø–Þ to ø–þ, so 'É' (201)
     * becomes 'é' (233). The multiplication sign (215) lies between the last two ranges and is
     * left alone, as are all bytes outside the ranges.
     */
    private static void lowerCaseBytes(ByteString text) {
        int stringLength = Globals.length(text.bytes);
        for(int i1 = 0; i1 < stringLength; i1++) {
            // Masking with 0xff reads the byte as 0..255. Without it the accented capitals would
            // be negative and would fail the range tests.
            int c = text.bytes[i1] & 0xff;
            if((c >= 'A') && (c <= 'Z'))
                text.bytes[i1] = (byte)(('a' + c) - 65);
            else if((c >= 'À') && (c <= 'Ö'))
                text.bytes[i1] = (byte)(('à' + c) - 192);
            else if((c >= 'Ø') && (c <= 'Þ'))
                text.bytes[i1] = (byte)(('ø' + c) - 216);
        }
    }

    /**
     * Looks the section up in the first save set only; the other save sets are not consulted.
     */
    public static GameObject getSaveSection(int section, GameObject saveSets[]) {
        return Globals.getSection(section, saveSets[0]);
    }

    /**
     * Reads a record from the stream source into dest in a fixed order: the slot data through
     * Analysis.readSlots, two shorts for timer and shorts[0], a flag byte for index, a byte for
     * cursor, and then a short child count followed by that many children. Changing the order
     * breaks the reading of data that was stored in this layout.
     */
    public static void copyRecord(GameObject source, GameObject dest) {
        Analysis.readSlots(source, dest);

        dest.timer = readShort(source);
        dest.shorts[0] = readShort(source);
        // A nonzero flag byte becomes index 1 and a zero byte becomes 0; isFlagSet consumes the
        // byte either way.
        dest.index = (short) (isFlagSet(source) ? 1 : 0);

        dest.cursor = Globals.readByte(source);

        // Each child is read as a type 67 object by Analysis.obtainSlot and added to dest. A count
        // of 0 or less reads no children.
        short gObjectCount = readShort(source);
        for(short i1 = 0; i1 < gObjectCount; i1 = (short)(i1 + 1)) {

            NodeOps.addChild(dest,
                            (GameObject)Analysis.obtainSlot((byte) 67, true, false, source));
        }
    }

    /**
     * The owner lives in refs[1]; advanceUntil and getTopItem read it through here.
     */
    public static GameObject getOwner(GameObject self) {

        return (GameObject)self.refs[1];
    }

    /**
     * Finishes the frame of root refs[9].refs[20]. When refs[15] is set, its ints[2] is copied
     * into ints[6] and the reference is dropped. The node's resources are released last.
     */
    public static void checkNode(GameObject self) {
        NodeOps.finishFrame((GameObject)((GameObject) Globals.getRootScene().refs[9]).
                            refs[20]);
        if(self.refs[15] != null) {
            self.ints[6] = ((GameObject) self.refs[15]).ints[2];
            // A value of -1 is stored as 0, the value that initScreen and processTick for mode 199
            // treat as "use the default selection".
            if(self.ints[6] == -1)
                self.ints[6] = 0;
            self.refs[15] = null;
        }
        Globals.releaseResources(self);
    }

    /**
     * Length in bytes of the block header that initFromStore reserves for the checksum. Read and
     * write positions such as ints[1] start at this offset in a new or loaded block.
     */
    public static int getHeaderSize() {

        return 4;
    }

    /**
     * Takes the seat index from the count of refs[2].refs[18], where -1 means nothing was chosen.
     * The seat is selected only when its entry in the items' refs[5] array is enabled, after which
     * sequence 22 starts on refs[0]. count is set to 1 whatever happens.
     */
    public static void updateSelection(GameObject self) {
        GameObject items = Globals
                            .getSecondaryChild((GameObject) self.refs[1]);
        byte selected = (byte)((GameObject) ((GameObject) self.refs[2]).refs[18]).count;
        if(selected != -1) {
            if(isEnabled(((GameObject[]) items.refs[5])[selected])) {
                Analysis.selectSeat(selected, false, items);
                Analysis.startSequence((byte) 22,(GameObject) self.refs[0]);
            }
        }
        self.count = 1;
    }

    /**
     * Returns the entry of refs[5] at index getHeaderSize(), which is 4.
     */
    public static GameObject getActiveSlot(GameObject self) {

        return ((GameObject[])self.refs[5])[ChipsUtil.getHeaderSize()];
    }

    /**
     * Enabled means a nonzero shorts[5]; updateSelection uses this to skip disabled seats.
     */
    public static boolean isEnabled(GameObject self) {

        return self.shorts[5] != 0;
    }

    /**
     * Builds the object for a negative id from a fixed table of constructor arguments. Every entry
     * except -75 passes, as its second argument, a key that fillChildIds also lists, and -6 and -7
     * share the same key. Any id without an entry here, including every id of 0 or more, is built
     * by NodeOps.createDefault, which also receives gameObject.
     */
    public static GameObject createItem(int id, GameObject gameObject) {
        GameObject item = null;

        switch(id) {
        case -75:
            item = new GameObject(16);
            break;
        case -28:
            item = new GameObject(13, 1572912, 0);
            break;
        case -27:
            item = new GameObject(10, 1507374, 183);
            break;
        case -26:
            item = new GameObject(17, 1409067, 79);
            break;
        case -22:
            item = new GameObject(12, 1212453, 17);
            break;
        case -21:
            item = new GameObject(14, 1245222, 65);
            break;
        case -20:
            item = new GameObject(16, 1277991, 91);
            break;
        case -18:
            item = new GameObject(29, 1474605, 28);
            break;
        case -17:
            item = new GameObject(11, 1179684, 199);
            break;
        case -16:
            item = new GameObject(9, 1146915, 163);
            break;
        case -15:
            item = new GameObject(4, 1015839, 4200, 12);
            break;
        case -14:
            item = new GameObject(6, 1310760, 154);
            break;
        case -7:
            item = new GameObject(15, 1081377, 192);
            break;
        case -6:
            item = new GameObject(7, 1081377, 192);
            break;
        case -3:
            item = new GameObject(2, 1048608, 3000, 170);
            break;
        }
        // item stays null only for ids without a case, since every case assigns a new object.
        if(item == null) {
            item = NodeOps.createDefault(id, gameObject);
        }
        return item;
    }

    /**
     * Drops the reference in refs[0]; isPlaying and setVolume then find no player and do nothing.
     */
    public static void clearHandle(GameObject self) {
        self.refs[0] = null;
    }

    /**
     * Sets the player's volume from the node's phase scaled by the extra of root refs[3], as (100
     * × phase × extra) >> 16. With phase 256 and extra 128 that is 3,276,800 >> 16 = 50. The
     * player is refs[0].refs[2], and nothing happens when refs[0] is null or the player has no
     * VolumeControl.
     */
    public static void setVolume(GameObject self) {
        Globals.acquireLock();
        // Every Exception from the player is swallowed here, so the matching releaseLock after the
        // block still runs.
        try {
            if(self.refs[0] != null) {
                VolumeControl volumeControl = (VolumeControl)((Player) ((GameObject) self.refs[0])
                                    .refs[2]).getControl("VolumeControl");
                if(volumeControl != null) {
                    Globals.getSoundManager();
                    volumeControl.setLevel((100 * self.phase
                                        * ((GameObject) Globals.root.refs[3]).extra) >> 16);
                }
            }
        } catch(Exception exception) {
        }
        releaseLock();
    }

    /**
     * Copies the first cnt bytes, both from index 0. Both arrays must hold at least cnt bytes, and
     * a cnt of 0 or less copies nothing.
     */
    public static void copyBytes(byte[] source, byte[] destination, int cnt) {
        for(int i1 = 0; i1 < cnt; i1++) {
            destination[i1] = source[i1];
        }
    }

    /**
     * Reads from the stream source, in order, a type 0 slot into refs[0], an int into ints[0] and
     * a flag byte. It then makes count 0 when the flag is set and 1 when it is not.
     */
    public static void initState(GameObject source, GameObject dest) {

        dest.refs[0] = (GameObject) Analysis
                            .obtainSlot((byte)0, true, false, source);
        dest.ints[0] = Globals.readInt(source);
        boolean flag = isFlagSet(source);
        // count and extra change only when the flag disagrees with count. A set flag with count 1
        // gives count 0, a clear flag with count 0 gives count 1, and in both cases extra restarts
        // at 0. When they already agree, extra keeps its value.
        if(flag != ((byte) dest.count == 0)) {
            dest.count = (short)(flag ? 0 : 1);
            dest.extra = 0;
        }
    }

    /**
     * Callers test against base 5 (notifyTarget, centerOver) and base 11 (setDimensions).
     * Globals.slotTable gives each type the next type to follow, and -1 ends a chain.
     */
    public static boolean isKindOf(short type, short base) {
        short parents[] = Globals.slotTable;
        // Follows the links in Globals.slotTable from type until it reaches base (true) or
        // -1 (false). Equal arguments return true at once, even when both are -1.
        for(; type != base; type = parents[type])
            if(type == -1)
                return false;

        return true;
    }

    /**
     * Sets up the screen's views, then puts the soft-key bar's button (refs[13].refs[4]) and the
     * view in refs[14] under the panel in refs[12]. The button is invalidated, and the refs[14]
     * view is switched off with setState(false). Either step is skipped when its slot is null.
     */
    public static void releaseAll(GameObject self) {
        Globals.setupViews(self);
        if(self.refs[13] != null) {
            GameObject extractedObject = (GameObject) self.refs[13];
            GameObject guiTool = (GameObject) extractedObject.refs[4];
            NodeOps.addChild((GameObject) self.refs[12], guiTool);
            Analysis.invalidateButton(extractedObject);
        }
        if(self.refs[14] != null) {
            NodeOps.addChild((GameObject) self.refs[12], (GameObject) self.refs[14]);
            setState(false, (GameObject) self.refs[14]);
        }
    }

    /**
     * Looks for a flush in the per-suit buffers refs[6] that groupCards fills. For the first suit
     * with at least five cards, it stores the suit (0..3) in kind, copies the first five card
     * bytes into refs[0] and returns a rank that Analysis.accumulate folds from a starting value
     * of 5. With no such suit it returns 0 and leaves kind and refs[0] unchanged.
     */
    public static int rankFlush(GameObject self) {
        for(short suit = 0; suit < 4; suit++) {
            if(((Buffer[]) self.refs[6])[suit].size >= 5) {
                self.kind = (byte)suit;
                int rank = 5;
                // groupCards appends to each suit buffer while walking the value buckets from 13
                // down. So, when the buffers were empty before it ran, data[0..4] are this suit's
                // five cards from the highest buckets.
                for(int j2 = 0; j2 < 5; j2++) {
                    rank = Analysis.accumulate(((Buffer[]) self.refs[6])[suit].data[j2], j2, rank);
                    ((byte[]) self.refs[0])[j2] = ((Buffer[]) self.refs[6])[suit].data[j2];
                }

                return rank;
            }
        }

        return 0;
    }

    public static boolean isActive2(GameObject self) {
        return self.count != 0;
    }

    /**
     * Stores newMode where each mode keeps its sub-state. Modes 164, 8 and 156 use extra; every
     * other mode, 28 included, uses phase. finishState and release2 read phase back.
     */
    public static void setMode(byte newMode, GameObject self) {
        switch(self.mode) {
        case 164:
            self.extra = newMode;
            break;
        case 8: case 156:
            // For modes 8 and 156, a new value of -1 also sets ints[2] of refs[7] to -1.
            if(newMode == -1)
                ((GameObject) self.refs[7]).ints[2] = -1;
            self.extra = newMode;
            break;
        case 28:
            self.phase = newMode;
            break;
        default:
            self.phase = newMode;
            break;
        }
    }

    /**
     * A slot is valid when it holds an entry whose item (entry.refs[2]) is still on the root
     * scene's update list and whose progress in ints[2] lies strictly between 0 and the entry's
     * ints[1]. With ints[1] at 10, progress 1 to 9 passes, while 0 and 10 do not.
     */
    public static boolean isSlotValid(byte slot, GameObject self) {
        if(((GameObject[]) self.refs[0])[slot] != null) {
            GameObject entry = ((GameObject[]) self.refs[0])[slot];
            GameObject object1 = (GameObject) entry.refs[2];
            int progress = object1.ints[2];
            if((matchesCurrent(object1)) && (progress > 0) && (progress < entry.ints[1]))
                return true;
        }
        return false;
    }

    /**
     * Moves a node by dx, dy. Modes 106 and 113 keep their offset in cursor and timer and need no
     * update. Other modes keep it in timer and shorts[0], the scroll pair that setScrollOffset and
     * computeOffset use, and they are updated through NodeOps.updateNode.
     */
    public static void adjustPosition(short dx, short dy, GameObject self) {
        switch(self.mode) {
        case 106: case 113:
            self.cursor += dx;
            self.timer += dy;
            break;
        default:
            self.timer += dx;
            self.shorts[0] += dy;
            NodeOps.updateNode(self);
            break;
        }
    }

    /**
     * Reads one byte from the stream and treats any nonzero value as true. Each call consumes a
     * byte, so it must be called exactly once for each stored flag, matching writeBoolean.
     */
    public static boolean isFlagSet(GameObject self) {

        if(Globals.readByte(self) != 0)
            return true;
        else
            return false;
    }

    /**
     * Replaces refs[4] with an array of size entries and records size in ints[0]. The first
     * min(size, ints[1]) entries carry over and the rest stay null; ints[1], the number of entries
     * in use, is not changed here. Example: size 4 with 6 entries in use keeps entries 0 to 3,
     * while size 13 with 6 in use keeps all six and adds seven empty slots.
     */
    private static void resizeArray(int size, GameObject self) {

        self.ints[0] = size;
        GameObject array[] = new GameObject[self.ints[0]];
        int kept;
        if(self.ints[0] < self.ints[1])
            kept = self.ints[0];
        else
            kept = self.ints[1];
        for(int i1 = 0; i1 < kept; i1++)
            array[i1] = ((GameObject[]) self.refs[4])[i1];

        self.refs[4] = array;
    }

    /**
     * Reads a short at the stream's current position.
     */
    public static short readShort(GameObject self) {
        return Analysis.readShortValue(self);
    }

    public static int appendBytes(byte[] localBuffer, int count,
                        GameObject self) {
        // The caller must ensure the buffer in refs[0] has room for count more bytes from
        // position ints[1]. When the write position passes the high mark, ints[2] and ints[3] are
        // both raised to it.
        System.arraycopy(localBuffer, 0, ((byte[]) self.refs[0]), self.ints[1], count);
        self.ints[1] += count;
        if(self.ints[1] > self.ints[2]) {
            self.ints[2] = self.ints[1];
            self.ints[3] = self.ints[1];
        }
        // The count is returned unchanged. With ints[1] at 10, ints[2] at 10 and a count of 5, the
        // position and both marks end at 15. After a rewind to position 4, the same write leaves
        // the marks at 10 and only moves the position to 9.
        return count;
    }

    /**
     * Sets flag state newState through Globals.setFlagsWithDefault, with its third argument false.
     * processOpcode, processTick and selectPickableItem pass a child index as newState.
     */
    public static void setVisibleFlag(int newState, boolean flag, GameObject self) {
        Globals.setFlagsWithDefault(newState, flag, false, self);
    }

    /**
     * Centres the panel in scene.refs[0] vertically on tile1 and then notifies tile2. It acts only
     * when tile1 is non-null, its type derives from 5 and its cursor is one of -4, -3, -1, 2, 3,
     * 4, 5, 6 or 7; a null tile1 fails the instanceof test and returns at once.
     */
    public static void notifyTarget(GameObject tile1, GameObject tile2,
                        GameObject scene) {

        if(!(tile1 instanceof GameObject) || !isKindOf((short)((GameObject) tile1).mode, (short)5))
            return;
        byte j = (byte)tile1.cursor;
        if(j != -1 && j!= 6 && j != 5 && j != 3 && j != 4 && j != 2 && j != -3
                            && j != 7 && j != -4)
            return;
        // The offset is half the height difference. A 30-pixel tile and a 20-pixel panel give (30
        // - 20) / 2 = 5, so the panel sits 5 pixels below the tile's top. A taller panel gives a
        // negative offset, and the halving truncates toward zero.
        int offset = Globals.getHeight(tile1);
        offset -= Globals.getHeight((GameObject) scene.refs[0]);
        offset /= 2;
        GameObject parent = (GameObject) scene.refs[0];
        GameObject gameObject = tile1;
        // x is forced to 0; only the vertical position follows the tile.
        Globals.setPosition((short)0,
                            (short)(NodeOps.absoluteY(gameObject) + offset), parent);
        Analysis.notifyChange(tile2);
    }

    /**
     * Resets a list node: ints[1] becomes 65536 (1 << 16), ints[0] becomes 0, and refs[0] gets a
     * new empty Vector that grows 32 elements at a time.
     */
    public static void resetList(GameObject self) {

        self.ints[1] = 1 << 16;
        self.ints[0] = 0;
        self.refs[0] = new Vector(0, 32);
    }

    /**
     * Compares the number typed into refs[1]'s text with an expected size: the stored value when
     * soft is true, otherwise ints[0] of root refs[9].refs[2]. The result is true only when the
     * two are equal.
     */
    public static boolean isSizeMatch(boolean soft, GameObject self) {
        int expectedSize;
        if(soft) {
            expectedSize = Globals.getStoredValue(self);
        } else {
            GameObject gameObject = (GameObject) ((GameObject)Globals.getRootScene().refs[9]).refs[2];
            expectedSize = gameObject.ints[0];
        }
        if(expectedSize - NodeOps.parseNumber(Globals.getText(
                                (GameObject) self.refs[1])) == 0)
            return true;
        else
            return false;
    }

    /**
     * Releases according to phase. Phase 1 switches off root refs[9].refs[12] and releases the
     * node. Any other nonzero phase sets the phase to 6 and switches off refs[3]. Phase 0 does
     * neither. The tick for refs[0] runs in all three cases.
     */
    public static void release2(GameObject self) {
        if((byte) self.phase == 1) {
            setState(false, (GameObject) ((GameObject) Globals
                                .getRootScene().refs[9]).refs[12]);
            Globals.releaseNode(self);
        } else if((byte) self.phase != 0) {
            setMode((byte)6, self);
            setState(false, (GameObject) self.refs[3]);

        }
        processTick((GameObject) self.refs[0]);
    }

    /**
     * Attaches child to refs[2] once the node is complete; before that, the request is deferred
     * through Analysis.deferAttach with refs[0]. A node with a nonzero count ignores the request.
     * After the completeness check, both paths store child in refs[2] whether or not a value was
     * already there.
     */
    public static void attachNode(GameObject child, GameObject self) {
        if(self.count != 0)
            return;
        if(!(Analysis.isComplete(self))) {
            Analysis.deferAttach(child, (GameObject) self.refs[0], self);
            return;
        }
        if(self.refs[2] != null) {
            self.refs[2] = child;
            return;
        }
        self.refs[2] = child;
    }

    public static void markDirty(GameObject self) {
        self.count = 1;
    }

    /**
     * Clears the per-seat figures that saveTable writes: ints[0], the n × n matrix, the n column
     * values, and each of the n seat nodes, where n is ints[2].
     */
    public static void resetCounts(GameObject self) {
        self.ints[0] = 0;
        clearGrid(self);
        for(int i1 = 0; i1 < self.ints[2]; i1++)
            ((int[]) self.refs[1])[i1] = 0;

        for(int i1 = 0; i1 < self.ints[2]; i1++)
            Globals.resetState(((GameObject[]) self.refs[0])[i1]);
    }

    /**
     * Appends child to a list that keeps its first node in refs[0], its last in refs[1] and its
     * length in ints[0]. Each new child's refs[0] points at the previous last node, so the links
     * run from the newest node back toward the first. The first node's own refs[0] is not touched
     * here.
     */
    public static void appendNode(GameObject child, GameObject self) {

        if(self.refs[0] == null) {
            self.refs[0] = child;
            self.refs[1] = child;
        } else {
            child.refs[0] = self.refs[1];
            self.refs[1] = child;
        }
        self.ints[0]++;
    }

    /**
     * Returns the first of the ints[1] items in refs[4] that has its flag set and whose refs[1]
     * contains refs[7]. When none qualifies, items[0] is returned, so callers such as
     * updateScrollArrows get the first item as a fallback.
     */
    public static GameObject findActiveItem(GameObject self) {
        GameObject items[] = (GameObject[]) self.refs[4];
        for(int j = 0; j < self.ints[1]; j++) {
            if(Analysis.hasFlag(items[j])) {
                if(Analysis.contains((GameObject) items[j].refs[1],
                                    							(GameObject) self.refs[7]))
                    return items[j];
            }
        }

        return items[0];
    }

    public static short detectLocale() {
        // The result is cached in Globals.selection, where 0 means not yet resolved.
        if(Globals.selection != 0) {
            return Globals.selection;
        } else {
            // The Force-Locale property is tried first. parseLocale returns 2 for "menu", 1 for
            // text it cannot match, and a code for a known name, and it changes the string it is
            // given.
            ByteString locale = new ByteString(Analysis.getProperty(fromString("Force-Locale")));
            Globals.selection = parseLocale(locale);
            // A forced value of 2 is returned at once, without being normalized.
            if(Globals.selection == 2) {
                return Globals.selection;
            }
            // Only an unmatched forced value falls back to the device's microedition.locale
            // property. A missing or failing property is parsed as the text "NULL".
            if(Globals.selection == 1) {
                String systemLocale = "NULL";
                try {
                    systemLocale = System.getProperty("microedition.locale");
                }
                catch(Exception ex) {
                }
                if(systemLocale == null) {
                    systemLocale = "NULL";
                }
                Globals.selection = parseLocale(fromString(systemLocale));
            }
            // Every path that reaches this line is passed through NodeOps.normalizeLocale,
            // including a code that came straight from Force-Locale.
            Globals.selection = NodeOps.normalizeLocale(Globals.selection);
            // If nothing has matched yet, a forced value that starts with "auto-" has its
            // remainder parsed as a last attempt.
            if(Globals.selection == 1) {
                ByteString prefix = sliceBytes(0, 5, locale);
                if(Globals.sameBytes(fromString("auto-"), prefix)) {
                    Globals.selection = parseLocale(sliceBytes(5, -1, locale));
                    Globals.selection = NodeOps.normalizeLocale(Globals.selection);
                }
            }
            // With nothing matched, 2 is stored, so later calls return it from the cache without
            // trying again.
            if(Globals.selection == 1) {
                Globals.selection = 2;
            }
            return Globals.selection;
        }
    }

    /**
     * When refs[2].kind is nonzero, the sequence for code starts on refs[0]. Otherwise, if refs[0]
     * is empty, refs[1] is switched to 2 through setMode.
     */
    public static void dispatchNotify(byte code, GameObject self) {
        if(((GameObject) self.refs[2]).kind != 0) {
            Analysis.startSequence(code,
                                (GameObject) self.refs[0]);
            return;
        }
        if(Analysis.isEmpty((GameObject) self.refs[0]))
            setMode((byte)2, (GameObject) self.refs[1]);
    }

    /**
     * Saves everything, but only for a mode 35 node: command -66 goes to refs[9].refs[5] first,
     * then every section of the root's save sets is written. exitMidlet calls this with
     * Globals.currentPlayer, so nothing is saved on exit when that node has another mode.
     */
    public static void saveAll(GameObject self) {

        if(self.mode != 35)
            return;
        GameObject navigator = (GameObject) self.refs[9];
        navigator = (GameObject) navigator.refs[5];
        Globals.handleCommand(-66, navigator);
        GameObject saveSets[] = (GameObject[]) ((GameObject) Globals
                            .getRootScene().refs[9]).refs[6];
        NodeOps.saveAllSections(saveSets);

    }

    /**
     * Builds a label from stack entry slot of refs[3], with the [CHIPS] marker replaced by the
     * digits of refs[17].ints[5]. The replacement works on a new ByteString built from the entry,
     * and the marker is passed as the second argument of Globals.replaceString, as in the [CASINO]
     * replacement in initScreen.
     */
    public static ByteString buildLabel(int slot, GameObject self) {
        ByteString template = new ByteString(fromString("[CHIPS]"));
        ByteString value = new ByteString((ByteString)getStackValue(slot,
                            (GameObject) self.refs[3]));
        Globals.replaceString(value, template,
                            new ByteString(((GameObject) self.refs[17]).ints[5]));
        return value;
    }

    /**
     * Phases 3, 4 and 6 also clear ints[1] and take the node off the root scene's update list.
     * Every phase clears ints[2] and refreshes the node.
     */
    private static void finishState(GameObject self) {
        if((byte) self.phase == 3 || (byte) self.phase == 4 || (byte) self.phase == 6) {
            self.ints[1] = 0;
            Globals.removeChild(self, (GameObject) Globals.getRootScene().refs[6]);
        }
        self.ints[2] = 0;
        NodeOps.refreshNode(self);
    }

    /**
     * Mode 63 forwards to its child in refs[0], setting both its visibility and its state. Other
     * modes keep enabled as count 1 or 0, act only on a change, and stop vibration when switched
     * off.
     */
    public static void setEnabled(boolean enabled, GameObject self) {
        if(self.mode != 63) {
            if(self.count != (enabled ? 1 : 0)) {
                self.count = (short)(enabled ? 1 : 0);
                if(!enabled) {
                    Analysis.stopVibration(self);
                }
            }
            return;
        } else {
            setVisible(enabled, (GameObject) self.refs[0]);
            setState(enabled, (GameObject) self.refs[0]);
            return;
        }
    }

    /**
     * Stores phase and mirrors it into the kind of root refs[9].refs[10]. initScreen case 199
     * copies that kind back into phase on each init, so the value survives a rebuild of the
     * screen.
     */
    public static void setIndex(byte phase, GameObject self) {
        self.phase = phase;
        ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[10]).
                            kind = (byte) self.phase;
    }

    /**
     * Detaches and clears each non-null slot of refs[0] from start to start + count - 1.
     * detachSlot runs before the slot is set to null because it reads the entry from that slot.
     */
    public static void clearRange(byte start, int count, GameObject self) {

        for(int i1 = start; i1 < start + count; i1++) {
            if(((GameObject[]) self.refs[0])[i1] != null) {
                byte b1 = (byte) i1;
                if(((GameObject[]) self.refs[0])[b1] != null) {
                    detachSlot((byte) i1, self);
                    ((GameObject[]) self.refs[0])[b1] = null;
                }
            }
        }
    }

    /**
     * Mode 79 derives the value from refs[18].ints[2]: 0 gives 0, 1 gives 2, 2 gives 4, and any
     * other value gives 6. Other modes return ints[2] as stored.
     */
    public static int getSteps(GameObject self) {

        if(self.mode != 79)
            return self.ints[2];

        int steps = 6;
        GameObject classInstance = (GameObject) self.refs[18];
        switch(classInstance.ints[2]) {
        case 0:
            steps = 0;
            break;

        case 1:
            steps = 2;
            break;

        case 2:
            steps = 4;
            break;
        default:
            break;
        }
        return steps;
    }

    /**
     * Loads bundle 1114146, stores its stack entry 26 in refs[11], adds that entry to the root
     * scene and releases the bundle. The entry stays referenced by refs[11] and the scene after
     * the release.
     */
    public static void initSubsystem(GameObject self) {
        GameObject object = NodeOps.loadResource(1114146);
        GameObject item = (GameObject) object.refs[0];
        item = (GameObject) getStackValue(26, item);
        self.refs[11] = item;
        NodeOps.addChild(
                            Globals.getRootScene(), (GameObject) self.refs[11]);
        Analysis.release(object);
    }

    /**
     * True when refs[3] is set and contained in root refs[4]. processTick mode 28 sets up its
     * views again while refs[4] is missing or not bound.
     */
    public static boolean isBound(GameObject self) {
        if(self.refs[3] != null) {
            GameObject target = (GameObject) Globals
                                .getRootScene().refs[4];
            GameObject gameObject = (GameObject) self.refs[3];
            if(Analysis.contains(target, gameObject))
                return true;
        }
        return false;
    }

    /**
     * Applies stack entry 132 (flag true) or 131 (flag false) of bundle 1474605 as the style of
     * refs[6], then releases the bundle.
     */
    public static void refreshIcon(boolean flag, GameObject self) {
        GameObject object = NodeOps.loadResource(1474605);
        GameObject item = (GameObject) object.refs[0];
        item = (GameObject) getStackValue(flag ? 132 : 131, item);
        NodeOps.applyStyle(item, (GameObject) self.refs[6]);
        Analysis.release(object);
    }

    /**
     * Mode 102 answers from its own count; any other node defers to root refs[9].refs[11], so
     * callers may pass any node. initScreen case 163 clears that object's count.
     */
    public static boolean isQuickGame(GameObject self) {

        if(self.mode != 102)
            return isQuickGame((GameObject) ((GameObject) Globals
                                .getRootScene().refs[9]).refs[11]);
        return self.count != 0;
    }

    public static void setChosenLanguage(short newState, GameObject self) {
        // Mode 90 forwards to the shared root-scene object, and getChosenLanguage reads from the same
        // place.
        if(self.mode != 90) {
            self.kind = newState;
            return;
        } else {
            setChosenLanguage(newState, (GameObject) ((GameObject) Globals
                                .getRootScene().refs[9]).refs[13]);
            return;
        }
    }

    /**
     * Reads kind from the same object setChosenLanguage writes, following mode 90 to root
     * refs[9].refs[13].
     */
    public static short getChosenLanguage(GameObject self) {
        if(self.mode != 90)
            return self.kind;
        else
            return getChosenLanguage((GameObject) ((GameObject) Globals
                                .getRootScene().refs[9]).refs[13]);
    }

    /**
     * Searches the first five children of refs[15] for one whose shorts[5], mapped through
     * Analysis.toIndex, equals value. A miss returns 0, the same as a match at index 0.
     */
    public static int findIndexOf(int value, GameObject self) {
        for(int index = 0; index < 5; index++) {
            if(value == Analysis.toIndex(NodeOps
                                .childAt(index, (GameObject) self.refs[15]).shorts[5])) {
                return index;
            }
        }
        return 0;
    }

    /**
     * count holds a panel index, with -1 meaning none. The panel in refs[2] is switched and count
     * is reset to -1, so a second call does nothing.
     */
    public static void clearSlot(GameObject self) {
        if( (byte)self.count != -1) {
            Globals.switchPanel((byte) self.count, (GameObject) self.refs[2]);
            self.count = -1;
        }
    }

    /**
     * Draws glyph index of the sheet at x, y and returns the pen position after it. The layout
     * data gives the glyph's minX at offset 4, its box width at offset 6 and its height at offset
     * 7.
     */
    private static short drawGlyph(GameObject font,  GameObject gc, int index,
                        short x, short y, boolean first, GameObject pairs) {
        short left = x;
        short[] bounds = (short[]) font.refs[1];
        // each slot takes 8 shorts of layout data
        int base = index << 3;
        short boxWidth = bounds[base + 6];
        short minX = bounds[base + 4];
        // Only the first glyph of a run is pulled left by minX, so that glyph's box starts at x.
        if (first) {
            left = (short) (x - minX);
        }
        Analysis.drawCell(index, gc, left, y, boxWidth, bounds[base + 7], false, false, false, false, font);
        // The pen moves on by width plus minX. For x 10, minX 2 and width 7, a first glyph is
        // drawn at 8 and the call returns 17, while a later glyph is drawn at 10 and returns 19.
        return (short) (left + boxWidth + minX);
    }

    /**
     * Accepts types 1 to 5, 17 and 19 when allowExtended is set, and types 1 to 8 otherwise. Only
     * the low byte is compared, so 257 counts as 1. layoutRows passes its isPercent flag as
     * allowExtended.
     */
    public static boolean isValidType(int type, boolean allowExtended) {
        if(allowExtended) {
            if((byte)type != 1 && (byte)type != 2 && (byte)type != 3 &&
                                (byte)type != 4 && (byte)type != 5 && (byte)type != 17
                    && (byte)type != 19)
                return false;
            return true;
        }
        if( (byte)type != 1 && (byte)type != 2 && (byte)type != 3 && (byte)type != 4
                            && (byte)type != 5 && (byte)type != 6 && (byte)type != 7 && (byte)type != 8)
            return false;
        else
            return true;
    }

    /**
     * Only a mode 65 screen reacts, and only to event 1, by saving section 0 of the root's save
     * sets.
     */
    public static void handleEvent(int event, GameObject screen) {
        if(screen.mode != 65)
            return;
        if(event == 1) {
            GameObject saveSets[] = (GameObject[]) ((GameObject) Globals
                                .getRootScene().refs[9]).refs[6];
            NodeOps.saveSection(0, saveSets);
        }
    }

    /**
     * Returns refs[18] of the owner of root refs[9].refs[8].
     */
    public static GameObject getTopItem() {
        return (GameObject) getOwner((GameObject) ((GameObject) Globals
                            .getRootScene().refs[9]).refs[8]).refs[18];
    }

    /**
     * True while the player in refs[0].refs[2] is in Player.STARTED. The state is read under
     * Globals' lock, and getPlayerState takes the lock again inside this one. With no node or no
     * player it returns false without locking.
     */
    public static boolean isPlaying(GameObject self) {
        GameObject instance = (GameObject) self.refs[0];
        if(instance != null && instance.refs[2] != null) {
            Globals.acquireLock();
            boolean playing = instance != null
                                && getPlayerState(instance) == Player.STARTED;
            releaseLock();
            return playing;
        }
        return false;
    }


    // Binary search for a key in a table sorted by column 0
    public static int search(short hi, short lo, GameObject obj) {
        int key = (lo & 0xFFFF) | ((hi << 16) & 0xFFFF0000);
        int low = 0;
        int high = obj.count - 1;
        while (low <= high) {
            int mid = (low + high) >> 1;
            int c = ((int[][]) obj.refs[1])[mid][0];
            if (key == c) return mid;
            else if (key < c) high = mid - 1;
            else low = mid + 1;
        }
        return -1;
    }

    // Absolute x: the node's own x plus each parent's, less each parent's horizontal scroll
    public static short absoluteX(GameObject obj) {
        // refs[1] is the parent and timer its horizontal scroll. Example: a node at 5 inside a
        // top-level parent at 20 that is scrolled by 3 gives 5 + 20 - 3 = 22.
        GameObject child = (GameObject) obj.refs[1];
        if (child == null) return obj.extra;
        return (short) (obj.extra + absoluteX(child) - child.timer);
    }

    // A library node (type 101) is queued (count neither 0 nor 6); any other node is set up (refs[1])
    public static boolean isActive(GameObject obj) {
        if (obj.mode != 101) return obj.refs[1] != null;
        else return ((byte) obj.count == 6 || (byte) obj.count == 0) ? false : true;
    }

    // Takes child 0 of child 3 of refs[14] out of the scene and releases the bundle in refs[11]
    public static void release(GameObject obj) {
        if (obj.refs[14] != null) NodeOps.addChild(null, NodeOps.childAt(0, NodeOps.childAt(3, (GameObject) obj.refs[14])));
        if (obj.refs[11] != null) Analysis.release((GameObject) obj.refs[11]);
    }

    // Appends obj as the last child of other
    public static void appendChild(GameObject child, GameObject parent) {
        // parent.refs[3] is the first child and refs[2] the last; each child's refs[0] links to
        // the next, the chain refreshChildren walks. The new child's link is cleared so it ends
        // the chain.
        GameObject last = (GameObject) parent.refs[2];
        child.refs[0] = null;
        if (last != null) last.refs[0] = child;
        else parent.refs[3] = child;
        parent.refs[2] = child;
        NodeOps.invalidate(child);
    }

    // Flags the achievements start..end not unlocked yet (refs[0]) as pending (refs[1]), not in a quick game
    public static void markRange(byte start, byte end, GameObject obj) {
        if (isQuickGame(obj))
            return;
        // Both ends are included, so start 2 and end 4 visit entries 2, 3 and 4.
        for (int k = start; k <= end; k++) {
            if (!((boolean[]) obj.refs[0])[(byte) k]) {
                ((boolean[]) obj.refs[1])[k] = true;
            }
        }
    }

    // Copies the byte at the current position and moves the position on
    public static void copyNext(GameObject obj) {
        byte[] dst = (byte[]) obj.refs[3];
        byte[] src = (byte[]) obj.refs[4];
        short idx = (short) obj.ints[4];
        dst[idx] = src[idx];
        obj.ints[4] = obj.ints[4] + 1;
    }

    // Both neighbours (refs[1], refs[2]) are valid; the first may be missing
    public static boolean isLinked(GameObject obj) {
        GameObject next = (GameObject) obj.refs[2];
        if (next == null || !NodeOps.isValid(next))
            return false;
        GameObject prev = (GameObject) obj.refs[1];
        return (prev == null || NodeOps.isValid(prev));
    }

    // Moves refs[8] under refs[5] for priorities 1 and 3, else under refs[6]
    public static void dispatch(byte priority, GameObject obj) {
        if (priority == 3 || priority == 1) NodeOps.addChild((GameObject) obj.refs[5], (GameObject) obj.refs[8]);
        else NodeOps.addChild((GameObject) obj.refs[6], (GameObject) obj.refs[8]);
    }

    // The vibration setting is on
    public static boolean isVibrationOn() {
        return isPending(getVibration());
    }

    // Op 4 sets shorts[1]; a small blind (6) unchecks the panel, a big blind (7) checks it
    private static void applyState(byte op, ByteRange param, GameObject target) {
        if (op == 4) target.shorts[1] = 1;
        byte kind = param.kind;
        if (kind == 6 || kind == 7) {
            if (kind == 6) Globals.setChecked(false, target);
            else Globals.setChecked(true, target);
        }
    }

    // The largest number of cards of one suit (bits 4-5)
    public static int maxSuitCount(byte[] cards, int count) {
        int[] perSuit = new int[4];
        for (int i = 0; i < 4; i++) perSuit[i] = 0;
        for (int i = 0; i < count; i++) {
            // Bits 4-5 give 0..3, so 0x35 goes to group 3. The result is 0 when count is 0.
            int idx = (cards[i] & 0x30) >> 4;
            perSuit[idx]++;
        }
        int max = 0;
        for (int i = 0; i < 4; i++) {
            if (perSuit[i] > max) max = perSuit[i];
        }
        return max;
    }

    // Moves amount from the seat's stack to its bet; an empty stack makes it all-in (4)
    public static void betChips(int amount, GameObject seat) {
        seat.ints[1] = seat.ints[1] + amount;
        NodeOps.setRemaining(seat.ints[2] - amount, seat);
        // The test reads ints[2] after NodeOps.setRemaining has been given the reduced stack. A
        // bet equal to the stack leaves 0 and sets extra to 4.
        if (seat.ints[2] == 0) {
            seat.extra = 4;
        }
    }

    // Starts effect act in slot 22 of the tag registry
    public static void notifyAction(byte act) {
        NodeOps.sendEvent((byte) 22, act, 4, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0]);
    }

    // The vibration setting (type 134)
    public static GameObject getVibration() {
        // The setting is created on first use in root refs[4] and shared after that. isVibrationOn
        // and vibrateFor read its count, and vibrate checks it again.
        if (Globals.root.refs[4] == null) Globals.root.refs[4] = new GameObject(134);
        return (GameObject) Globals.root.refs[4];
    }

    // Adds item to the container unless it holds it already
    public static void addIfAbsent(GameObject item, GameObject container) {
        // A mode 60 container accepts nothing. Other containers get item appended to the Vector in
        // refs[0] unless NodeOps.listContains finds it there already. The root scene's refs[6],
        // used throughout, is the update list that matchesCurrent checks.
        if (container.mode == 60)
            return;
        if (!NodeOps.listContains(item, container))
            ((Vector) container.refs[0]).addElement(item);
    }

    // Grows the buffer to at least minCap bytes
    public static void ensureCapacity(int minCap, Buffer buf) {
        int current = (buf.data == null ? 0 : buf.data.length);
        if (current >= minCap) return;
        // Capacity grows by at least growBy: with a 10-byte array, growBy 32 and minCap 12, the
        // new array holds 42 bytes. Only the first size bytes are copied, and a null array counts
        // as capacity 0.
        if (minCap - current < buf.growBy) minCap = current + buf.growBy;
        byte[] newArr = new byte[minCap];
        for (int i = 0; i < buf.size; i++) newArr[i] = buf.data[i];
        buf.data = newArr;
    }

    // Sets up the views and registers refs[10] for ticks when ints[6] is positive
    private static void flush(GameObject obj) {
        Globals.setupViews(obj);
        if (obj.ints[6] > 0) addIfAbsent((GameObject) obj.refs[10], (GameObject) Globals.getRootScene().refs[6]);
    }

    // Stamps the start time once, then posts the pause event (5) unless the game is already
    // paused, exiting, loading or suspended
    public static void postPause(texasholdem09 midlet) {
        int now = (int) System.currentTimeMillis();
        if (midlet.startTime == -1) midlet.startTime = now;
        // Posts only when no pause, exit, load or suspend flag is set.
        if (!midlet.paused && !midlet.exiting && !midlet.loading) {
            if (midlet.suspended) return;
            Globals.postEvent((short) 5, (short) 0, (short) 0, (short) 0, midlet);
            return;
        }
    }

    // Zeroes the square grid
    public static void clearGrid(GameObject obj) {
        for (int i = 0; i < obj.ints[2]; i++) {
            for (int j = 0; j < obj.ints[2]; j++) {
                ((int[][]) obj.refs[2])[j][i] = 0;
            }
        }
    }

    // Vibrates for duration ms when the vibration setting is on
    public static void vibrate(int duration, GameObject vibration) {
        if (vibration.count != 0) {
            Display.getDisplay((texasholdem09) Globals.root.refs[6]).vibrate(duration);
        }
    }

    // The eight sections of a save set
    private static GameObject[] createSaveSections(GameObject[] data) {
        GameObject[] sections = new GameObject[8];
        sections[2] = new GameObject(978, 116);
        sections[3] = new GameObject(978, 116);
        sections[0] = new GameObject(23, 116);
        sections[4] = new GameObject(19, 116);
        sections[1] = new GameObject(168, 116);
        sections[5] = new GameObject(35, 116);
        sections[6] = new GameObject(6, 116);
        sections[7] = new GameObject(2, 116);
        return sections;
    }

    // Four less the seats that are out (status 0)
    public static int countOpen(GameObject obj) {
        int total = 4;
        int size = Globals.countEntries(obj);
        // Only the first Globals.countEntries(obj) seats are checked, so with 3 entries of which
        // one is out, the result is 4 - 1 = 3.
        for (int i = 0; i < size; i++) {
            if (Globals.getStatus(((GameObject[]) obj.refs[0])[i]) == 0) {
                total--;
            }
        }
        return total;
    }

    /**
     * Compares length bytes of bytes, starting at offset, with the start of the delimiter in
     * refs[0]; nextToken calls it at each position. bytes must hold offset + length entries, and a
     * length of 0 matches anywhere.
     */
    public static boolean matchesBytes(byte[] bytes, int offset, int length, GameObject obj) {
        byte[] expected = ((ByteString) obj.refs[0]).bytes;
        for (int i = 0; i < length; i++) {
            if (bytes[i + offset] != expected[i]) return false;
        }
        return true;
    }

    public static void removeFromArray(GameObject obj, GameObject arr) {
        Globals.acquireLock();
        // Only the first Globals.cellSize slots are scanned, and only the first matching slot is
        // cleared.
        for (int i = 0; i < Globals.cellSize; i++) {
            if (((GameObject[]) arr.refs[0])[i] == obj) { ((GameObject[]) arr.refs[0])[i] = null; break; }
        }
        releaseLock();
    }

    /**
     * Passes the item of slot (refs[0][slot].refs[2]) and obj to NodeOps.flush. The slot must not
     * be empty.
     */
    public static void flushSlot(byte slot, GameObject obj) {
        GameObject inv = (GameObject) (((GameObject[]) obj.refs[0])[slot].refs)[2];
        NodeOps.flush(inv, obj);
    }

    /**
     * True as soon as two of the first count cards share the same low four bits. Example: 0x25 and
     * 0x35 both give 5, so the second of them returns true. With count 0 or all values distinct
     * the result is false.
     */
    public static boolean hasPairedRank(byte[] cards, int count) {
        int[] perRank = new int[13];
        for (int i = 0; i < 13; i++) perRank[i] = 0;
        for (int i = 0; i < count; i++) {
            int val = cards[i] & 0xF;
            perRank[val]++;
            if (perRank[val] > 1) return true;
        }
        return false;
    }

    /**
     * Entries are three ints wide and only the first int of an entry is written, so index 2 sets
     * arr[6].
     */
    public static void setEntryValue(GameObject obj, int index, int value) {
        int[] arr = (int[]) obj.refs[0];
        arr[index * 3 + 0] = value;
    }

    /**
     * Loads what a node needs for its mode before initScreen lays it out. Modes with nothing to
     * load return at once. Dialog modes open through Globals.openDialog and fetch their form
     * bundle into refs[2] only while that slot is empty. The table screen (mode 28) builds its
     * whole tree. Unlisted modes are reset and get a new type 77 child in refs[13], except modes
     * 154 and 30, and then refs[13] and refs[14] are loaded in turn.
     */
    public static void loadResources(GameObject obj) {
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
            // Mode 2 loads bundle 32769 into refs[1] and attaches its root to the object at root
            // refs[9].refs[0] with the arguments 4, 1, 1.
            case 2: {
                obj.refs[1] = NodeOps.loadResource(32769);
                GameObject d = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                NodeOps.attach((GameObject) ((GameObject) obj.refs[1]).refs[0], (byte) 4, 1, 1, d);
                return;
            }
            case 12:
                NodeOps.reset(obj);
                {
                    GameObject d = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                    NodeOps.attach((GameObject) obj.refs[3], (byte) 7, 3, 1, d);
                }
                return;
            case 16:
            case 177:
            case 197:
                NodeOps.reset(obj);
                return;
            case 21:
                Globals.openDialog(obj);
                // openDialog runs on every dispatch, but the resource is loaded only while the slot
                // is empty, so a repeated dispatch keeps the first one.
                if (obj.refs[2] == null) obj.refs[2] = NodeOps.loadResource(1376298);
                return;
            case 27:
                Globals.openDialog(obj);
                if (obj.refs[2] == null) obj.refs[2] = NodeOps.loadResource(1441836);
                return;
            // The table screen. After the reset, the game state goes to refs[30], its seat list
            // (its refs[7]) to refs[31], and the owner of root refs[9].refs[8] to refs[28].
            // initScreen case 28 and dismissDialog read these slots later.
            case 28: {
                NodeOps.reset(obj);
                GameObject global = Globals.getRootScene();
                obj.refs[30] = NodeOps.gameState();
                obj.refs[31] = ((GameObject) obj.refs[30]).refs[7];
                obj.refs[28] = getOwner((GameObject) ((GameObject) ((GameObject) global.refs[9]).refs[8]));
                obj.refs[25] = NodeOps.loadResource(196614);
                // Bundle 196614 is linked at the end of the chain that starts at root
                // refs[9].refs[14]; linkLast walks that chain to its mode 7 node.
                linkLast((GameObject) obj.refs[25], (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
                obj.refs[22] = new GameObject(119);
                obj.refs[27] = new GameObject(132);
                obj.refs[29] = new GameObject(202);
                // refs[27] and refs[29] are set up by initOptions when their mode is 202 and by
                // initLayout otherwise. loadResources itself does nothing for modes 132 and 202,
                // so their content is built here.
                switch (((GameObject) obj.refs[27]).mode) {
                    case 202:
                        initOptions((GameObject) obj.refs[27]);
                        break;
                    default:
                        initLayout((GameObject) obj.refs[27]);
                        break;
                }
                // The type 119 object gets its five slots and its stack entry from case 119 below.
                loadResources((GameObject) obj.refs[22]);
                switch (((GameObject) obj.refs[29]).mode) {
                    case 202:
                        initOptions((GameObject) obj.refs[29]);
                        break;
                    default:
                        initLayout((GameObject) obj.refs[29]);
                        break;
                }
                // Each seat entry of refs[31] is given its own index and refs[27] through
                // NodeOps.setEntry.
                int n = Globals.countEntries((GameObject) obj.refs[31]);
                for (int i = 0; i < n; i++) {
                    NodeOps.setEntry(NodeOps.childAt((byte) i, (GameObject) obj.refs[31]), (byte) i, (GameObject) obj.refs[27]);
                }
                // The bundle is attached twice to refs[15], with (1, 24, 1) and (2, 22, 1), and is
                // released only after both attachments.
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
                Globals.openDialog(obj);
                if (obj.refs[2] == null) obj.refs[2] = NodeOps.loadResource(2457675);
                return;
            case 55:
            case 161:
            case 168:
                // A positive obj.ints[2] only registers the object and skips openDialog entirely.
                if (obj.ints[2] > 0) {
                    addIfAbsent(obj, (GameObject) Globals.getRootScene().refs[6]);
                    return;
                }
                Globals.openDialog(obj);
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
                Globals.openDialog(obj);
                if (obj.refs[2] == null) obj.refs[2] = NodeOps.loadResource(2555982);
                return;
            case 77:
                obj.refs[0] = NodeOps.loadResource(983070);
                return;
            case 81:
                Globals.openDialog(obj);
                return;
            // Modes 88, 95 and 157 also fill refs[8] inside the same empty-slot guard, so refs[2]
            // and refs[8] are loaded together.
            case 88:
                Globals.openDialog(obj);
                if (obj.refs[2] == null) {
                    obj.refs[2] = NodeOps.loadResource(1605681);
                    obj.refs[8] = NodeOps.loadResource(-2143059876);
                }
                return;
            case 95:
                Globals.openDialog(obj);
                if (obj.refs[2] == null) {
                    obj.refs[2] = NodeOps.loadResource(2523213);
                    obj.refs[8] = NodeOps.loadResource(884763);
                }
                return;
            case 96:
                obj.refs[0] = NodeOps.loadResource(65538);
                return;
            // Takes entry 123 of bundle 1474605 into refs[1]. The first time only (slot 0 still
            // null), it fills five slots of refs[0] with objects made from the bundle root and 63
            // + 4i, that is 63, 67, 71, 75 and 79. The refs[0] array must already exist with room
            // for five.
            case 119: {
                GameObject tree = NodeOps.loadResource(1474605);
                GameObject root = (GameObject) tree.refs[0];
                obj.refs[1] = getStackValue(123, root);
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
                Globals.openDialog(obj);
                if (obj.refs[2] == null) obj.refs[2] = NodeOps.loadResource(2392137);
                return;
            case 157:
                Globals.openDialog(obj);
                if (obj.refs[2] == null) {
                    obj.refs[2] = NodeOps.loadResource(2490444);
                    obj.refs[8] = NodeOps.loadResource(950301);
                }
                return;
            // Keeps entries 202 to 211 of bundle 1474605 in refs[5]. A new (10, 60) object in
            // refs[4] is registered as sequence 20 with 350 on refs[0].
            case 165: {
                GameObject tree = NodeOps.loadResource(1474605);
                GameObject root = (GameObject) tree.refs[0];
                obj.refs[5] = new GameObject[10];
                for (int i = 0; i < 10; i++) {
                    ((GameObject[]) obj.refs[5])[i] = (GameObject) getStackValue(202 + i, root);
                }
                obj.refs[4] = new GameObject(10, 60);
                Analysis.registerSequence((byte) 20, (GameObject) obj.refs[4], 350, (GameObject) obj.refs[0]);
                Analysis.release(tree);
                return;
            }
            // Key preset 1 is applied before the reset; it zeroes entries 26 and 27 of the root
            // scene.
            case 170:
                remapKeys(1);
                NodeOps.reset(obj);
                {
                    GameObject d = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                    NodeOps.attach((GameObject) obj.refs[3], (byte) 6, 3, 1, d);
                }
                return;
            case 198:
                obj.refs[1] = NodeOps.loadResource(229383);
                return;
            case 132:
            case 202:
                // the table's seats and the frame of its mode are built by the table (case 28)
                return;
            case 203:
                Globals.openDialog(obj);
                if (obj.refs[2] == null) obj.refs[2] = NodeOps.loadResource(2654289);
                return;
            default:
                NodeOps.reset(obj);
                // Modes 154 and 30 get no type 77 child, so refs[13] is null for them and
                // prepareScreen skips the soft-key button. A refs[14] that is already set is
                // loaded in either case.
                if (obj.mode != 154 && obj.mode != 30) obj.refs[13] = new GameObject(77);
                else obj.refs[13] = null;
                if (obj.refs[13] != null) loadResources((GameObject) obj.refs[13]);
                if (obj.refs[14] != null) loadResources((GameObject) obj.refs[14]);
                return;
        }
    }

    /**
     * Walks the refs[1] chain from thisArg to the first mode 7 node and makes obj its refs[1],
     * replacing whatever was linked there. The chain must reach a mode 7 node before it reaches a
     * null link.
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

    public static void applyLastAction(GameObject round) {
        int sound = 25;
        boolean allIn = false;

        byte actionType = Analysis.getLastAction((GameObject) round.refs[0]).kind;

        outer : {
            switch (actionType) {
                case 0: {
                    sound = 16;
                    setMode((byte) 2, (GameObject) round.refs[0]);
                    if (Globals.isHumanPlayer((GameObject) round.refs[0])) {
                        GameObject s = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[22];
                        Globals.addScore((byte) 5, 1, s);
                        Globals.addBonus((byte) 1, 1, s);
                    }
                    break outer;
                }
                case 1:
                    sound = 15;
                    break outer;
                case 2:
                case 6:
                case 7:
                    break;
                case 3:
                case 4:
                case 5: {
                    if (round.ints[0] >= Analysis.getLastAction((GameObject) round.refs[0]).amount) {
                        allIn = true;
                        break;
                    }
                    round.refs[2] = NodeOps.findPrevious(round);
                    // Worked example: with round.ints[0] at 20 and a new amount of 50, raiseTo is
                    // 80, which is the new amount plus the same 30 increment again.
                    int raiseTo = 2 * Analysis.getLastAction((GameObject) round.refs[0]).amount - round.ints[0];
                    // Halving rounds down. With round.ints[3] at 40 and round.ints[1] at 20 this gives
                    // 21 / 2 = 10, so raiseBy must be at least 10 to count as a full raise.
                    int minRaise = (round.ints[3] + 1 - round.ints[1]) / 2;
                    int raiseBy = Analysis.getLastAction((GameObject) round.refs[0]).amount - round.ints[1];
                    round.ints[0] = Analysis.getLastAction((GameObject) round.refs[0]).amount;
                    if (round.refs[5] != null) {
                        NodeOps.markActed((GameObject) round.refs[5], round);
                        round.refs[5] = null;
                        ((GameObject) round.refs[7]).ints[0]++;
                    }
                    // a full raise reopens the betting round
                    if (raiseBy >= minRaise) {
                        round.refs[1] = null;
                        if (raiseTo >= round.ints[3]) round.ints[3] = raiseTo;
                        round.ints[1] = round.ints[0];
                    } else if (round.refs[1] == null) {
                        round.refs[1] = NodeOps.nextActive(round);
                    }
                    NodeOps.markActed((GameObject) round.refs[0], round);
                    break;
                }
                default:
                    break outer;
            }

            sound = 17;
            int amount = Analysis.getLastAction((GameObject) round.refs[0]).amount;
            if (Analysis.getLastAction((GameObject) round.refs[0]).kind != 2 && !allIn)
                amount -= ((GameObject) round.refs[0]).ints[1];

            GameObject table = (GameObject) round.refs[7];
            byte s = indexOfChild((GameObject) round.refs[0], (GameObject) round.refs[7]);
            ((int[]) table.refs[1])[s] += amount;
            betChips(amount, (GameObject) round.refs[0]);

            if (Globals.getStatus((GameObject) round.refs[0]) == 4) {
                round.refs[5] = NodeOps.nextActive(round);
                boolean displayAllIn = !(actionType != 2 && !allIn && actionType != 7 && actionType != 6);
                if (displayAllIn) {
                    ((GameObject) round.refs[7]).ints[0]++;
                    NodeOps.markActed((GameObject) round.refs[5], round);
                    round.refs[5] = null;
                }
            }

            // Type 7 resets the round figures from bigBlind. For example, a width of 10 gives
            // 10, 10 and 20.
            if (actionType == 7) {
                round.ints[0] = bigBlind((GameObject) round.refs[13]);
                round.ints[1] = round.ints[0];
                round.ints[3] = round.ints[0] * 2;
            }
        }

        // A sound of 25 is the sentinel for no event, so nothing is triggered for the skipped
        // action types.
        if (25 != sound) Analysis.playSound(sound, false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);

        if (!Globals.isHumanPlayer((GameObject) round.refs[0]) && (Globals.getStatus((GameObject) round.refs[0]) == 2 || Globals.getStatus((GameObject) round.refs[0]) == 4))
            ((GameObject) round.refs[0]).state = 0;

        if (round.refs[0] == round.refs[2] && (actionType == 2 || allIn || actionType == 1 || actionType == 0))
            closeBettingRound(round);

        // closeBettingRound can run more than once in a single call. Each later check reads
        // round.count again after the earlier call may have set it.
        if (round.count == 0 && !passTurn(round)) closeBettingRound(round);
        if (actionType != 6 && round.count == 0 && !NodeOps.hasPendingAction(round)) closeBettingRound(round);
    }

    public static void clearActed(GameObject obj) {
        int count = getEntryCount((GameObject) obj.refs[7]);
        for (int i = 0; i < count; i++) ((GameObject[]) obj.refs[6])[i] = null;
        obj.refs[5] = null;
    }

    public static boolean passTurn(GameObject round) {
        GameObject found = NodeOps.findCurrent(round);
        // Returning false means the current seat did not change. On a change, the previous seat is
        // kept in round.refs[4].
        if (round.refs[0] == found) {
            return false;
        }
        round.refs[4] = round.refs[0];
        round.refs[0] = found;

        switch ((byte) round.extra) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
                ByteRange[] options = (ByteRange[]) ((GameObject) round.refs[0]).refs[4];
                GameObject curr = (GameObject) round.refs[0];
                for (int i = 0; i < 4; i++) {
                    ((ByteRange[]) curr.refs[4])[i].kind = -1;
                    ((ByteRange[]) curr.refs[4])[i].amount = -1;
                }
                int stack = ((GameObject) round.refs[0]).ints[2];
                options[0].kind = 0;
                if (round.ints[0] == 0) {
                    options[1].kind = 1;
                    options[1].amount = 0;
                    options[2].kind = 3;
                    int minBet = bigBlind((GameObject) round.refs[13]);
                    if (minBet > stack) minBet = stack;
                    options[2].amount = minBet;
                    options[3].kind = 3;
                    options[3].amount = stack;
                } else {
                    // When stage 3 comes back to round.refs[10] with the bet still at its ints[1], a
                    // check is offered instead of a call.
                    if ((byte) round.extra == 3 && round.refs[0] == round.refs[10] && round.ints[0] == ((GameObject) round.refs[10]).ints[1]) {
                        options[1].kind = 1;
                    } else {
                        options[1].kind = 2;
                        int toCall = round.ints[0] - ((GameObject) round.refs[0]).ints[1];
                        if (toCall > stack) toCall = stack;
                        options[1].amount = toCall;
                    }
                    if (((GameObject) round.refs[0]).ints[2] + ((GameObject) round.refs[0]).ints[1] > round.ints[0] && Globals.countWithStatus((byte) 1, (GameObject) round.refs[7]) > 1) {
                        boolean canRaise = true;
                        // raising is not offered again before the action comes back to the last raiser
                        if (round.refs[1] != null) {
                            byte lastRaiser = indexOfChild((GameObject) round.refs[1], (GameObject) round.refs[7]);
                            GameObject table = (GameObject) round.refs[7];
                            byte nextSeat = indexOfChild(NodeOps.nextActive(round), table);
                            byte seat = indexOfChild((GameObject) round.refs[0], (GameObject) round.refs[7]);
                            int step = seat;
                            int n = getEntryCount((GameObject) round.refs[7]);
                            // This walks the seats one step at a time, wrapping modulo n. Raising
                            // is refused if the current seat is lastRaiser, or if nextSeat is
                            // reached before lastRaiser. For example, with n = 6, seat = 2,
                            // lastRaiser = 4 and nextSeat = 5, steps 3 and 4 end at lastRaiser with
                            // canRaise still true. With nextSeat = 3 it is refused at the first step.
                            for (int i = 0; i < n; i++) {
                                if (seat == lastRaiser) { canRaise = false; break; }
                                step = (step + 1) % n;
                                if (step == nextSeat) { canRaise = false; break; }
                                if (step == lastRaiser) break;
                            }
                        }
                        if (canRaise) {
                            options[2].kind = 4;
                            int raiseTo = round.ints[3];
                            if (raiseTo > stack + ((GameObject) round.refs[0]).ints[1]) {
                                raiseTo = stack + ((GameObject) round.refs[0]).ints[1];
                            }
                            options[2].amount = raiseTo;
                            options[3].kind = 4;
                            options[3].amount = stack + ((GameObject) round.refs[0]).ints[1];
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
                return obj.ints[4] != 0;
            default:
                return obj.count != 0;
        }
    }

    private static void initLayout(GameObject obj) {
        GameObject tree = NodeOps.loadResource(1474605);
        GameObject root = (GameObject) tree.refs[0];

        byte localSeat = Analysis.getLocalSeat();
        obj.ints[0] = getEntryCount((GameObject) NodeOps.gameState().refs[7]);
        obj.refs[5] = new GameObject[obj.ints[0]];

        boolean headsUp = ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11]).ints[1] == 0;
        for (int i = 0; i < obj.ints[0]; i++) {
            if (i == localSeat) ((GameObject[]) obj.refs[5])[i] = new GameObject(localSeat, 70);
            else if (headsUp) ((GameObject[]) obj.refs[5])[i] = new GameObject((byte) 2, 32);
            else ((GameObject[]) obj.refs[5])[i] = new GameObject((byte) i, 32);
            // the seat view's parts: entry 45 values 133 + 3 i on
            Globals.buildChildren(133 + 3 * i, 0, ((GameObject[]) obj.refs[5])[i]);
            initScreen(((GameObject[]) obj.refs[5])[i]);
        }

        obj.refs[2] = getStackValue(196, root);

        obj.refs[7] = new GameObject(1, 60);
        Analysis.registerSequence((byte) 21, (GameObject) obj.refs[7], 300, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0]);
        obj.refs[3] = new GameObject[obj.ints[0]];
        if (((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11]).ints[1] == 0) {
            ((GameObject[]) obj.refs[3])[0] = (GameObject) getStackValue(199, root);
            ((GameObject[]) obj.refs[3])[1] = (GameObject) getStackValue(201, root);
        } else {
            for (int i = 0; i < obj.ints[0]; i++) ((GameObject[]) obj.refs[3])[i] = (GameObject) getStackValue(197 + i, root);
        }

        int avail = Globals.countEntries(obj);
        obj.refs[8] = new GameObject(avail, 60);
        Analysis.registerSequence((byte) 22, (GameObject) obj.refs[8], 250, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0]);
        obj.refs[4] = new GameObject[avail];
        if (((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11]).ints[1] == 0) {
            ((GameObject[]) obj.refs[4])[0] = (GameObject) getStackValue(214, root);
        } else {
            for (int i = 0; i < avail; i++) ((GameObject[]) obj.refs[4])[i] = (GameObject) getStackValue(212 + i, root);
        }

        obj.refs[6] = getStackValue(32, root);
        obj.refs[1] = getStackValue(218, root);
        obj.refs[0] = getStackValue(217, root);

        Analysis.release(tree);
    }

    public static short getLanguage() {
        return Globals.getCurrentValue((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[13]);
    }

    public static void closeBettingRound(GameObject round) {
        // the blinds' round goes on to the pre-flop bets unless it was closed before
        boolean closedBefore = round.count != 0;
        round.count = 1;
        GameObject table = (GameObject) round.refs[7];
        if (Globals.countWithStatus((byte) 1, table) <= 1) {
            boolean capToSecond = false;
            if (Globals.countWithStatus((byte) 1, table) == 1) {
                if (Globals.countWithStatus((byte) 4, table) == 0) {
                    capToSecond = true;
                }
            } else if (Globals.countWithStatus((byte) 4, table) == 1) {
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
            // holds the top bet. That is why topSeat is always overwritten by the loop below. If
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
                int topSeat = table.ints[2];
                int refund = 0;
                // cut every bet down to the cap and hand the excess to the top bettor
                for (byte seat = 0; seat < table.ints[2]; seat++) {
                    if (((int[]) table.refs[1])[seat] == top) {
                        topSeat = seat;
                        ((int[]) table.refs[1])[seat] -= top - cap;
                        refund += top - cap;
                    } else if (((int[]) table.refs[1])[seat] > cap) {
                        refund += ((int[]) table.refs[1])[seat] - cap;
                        ((int[]) table.refs[1])[seat] -= ((int[]) table.refs[1])[seat] - cap;
                    }
                }
                NodeOps.award(refund, ((GameObject[]) table.refs[0])[topSeat]);
            }
        }
        if ((byte) round.extra != 3 && (byte) round.extra != 1 && (byte) round.extra != 5 && (byte) round.extra != 7 && (byte) round.extra != 9
                && (byte) round.extra != 10) {
            return;
        }
        int folded = Globals.countWithStatus((byte) 0, (GameObject) round.refs[7]);
        int out = Globals.countWithStatus((byte) 2, (GameObject) round.refs[7]);
        boolean lastStanding = getEntryCount((GameObject) round.refs[7]) - folded - out == 1;
        if (!lastStanding) {
            switch ((byte) round.extra) {
                case 1:
                    if (closedBefore) {
                        round.extra = 4;
                        return;
                    }
                    round.extra = 3;
                    return;
                case 3:
                    round.extra = 4;
                    return;
                case 5:
                    round.extra = 6;
                    return;
                case 7:
                    round.extra = 8;
                    return;
                case 9: {
                    // Bets are collected before the pots are made and the hands ranked, and
                    // round.ints[2] is read only after the stage has advanced.
                    NodeOps.collectBets((GameObject) round.refs[7]);
                    round.extra = 10;
                    Globals.computePots((GameObject) round.refs[7]);
                    // the hands are ranked (not the career's Globals.advanceStage)
                    Globals.rankHands(round);
                    round.ints[2] = findReachable(round).ints[3];
                    return;
                }
                case 10:
                    Globals.rankHands(round);
                    return;
                default:
                    return;
            }
        }
        NodeOps.collectBets((GameObject) round.refs[7]);
        round.extra = 11;
        Globals.computePots((GameObject) round.refs[7]);
    }

    public static void applyBytePair(byte a, byte b, GameObject obj) {
        NodeOps.setCommand(a, (GameObject) obj.refs[4]);
        NodeOps.setCommand(b, (GameObject) obj.refs[5]);
    }

    public static GameObject resolveNode(int key, short language, int id, GameObject library) {
        int[] childKeys = new int[12];
        int childCount = fillChildIds(key, childKeys, library);
        GameObject existing = Globals.getSlot(key, library);

        boolean exists = existing != null && Analysis.isReady(existing);
        // Create the node unless a ready one already exists for this key.
        GameObject node;
        if (exists) {
            node = (GameObject) existing.refs[0];
        } else {
            GameObject stream = (GameObject) library.refs[0];
            // The mask 0x3FFF8000 covers bits 15 to 29; with the shift of 15, key 98307 (0x18003)
            // gives 3. Keys with the sign bit set add a language-dependent subtype on top.
            int base = NodeOps.extractBits(key, 1073709056, 15);
            int subtype = (key & Integer.MIN_VALUE) != 0 ? Analysis.languageIndex(language, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[13]) : 0;
            node = new GameObject(101);
            node.refs[0] = stream;
            node.kind = (short) (base + subtype);
            node.ints[5] = childCount;
            node.refs[2] = new GameObject[node.ints[5]];
        }

        int assigned = 0;
        for (int i = 0; i < childCount; i++) {
            GameObject child = resolveNode(childKeys[i], language, id, library);
            if (!exists) {
                ((GameObject[]) node.refs[2])[i] = (GameObject) child.refs[0];
            }
            if (child.count != 0) assigned++;
        }
        // Post initialization hooks once child nodes are built.
        if (!NodeOps.isLoaded(node) && !isActive(node)) {
            boolean deferLoad = library.count == 0;
            if (Globals.active) {
                Runtime.getRuntime().gc();
            }
            if (deferLoad) {
                Vector cache = (Vector) Globals.root.refs[5];
                node.count = 1;
                cache.addElement(node);
            } else {
                node.count = 1;
                Analysis.loadEntry(node);
            }
        }

        GameObject slot = existing;
        if (!exists) {
            int slotIndex = NodeOps.extractBits(key, 32767, 0);
            GameObject[] slots = (GameObject[]) library.refs[1];

            if (slots[slotIndex] == null) {
                slots[slotIndex] = new GameObject(44);
            }
            slot = slots[slotIndex];
            slot.refs[0] = node;
            slot.ints[0] = key;
            Analysis.applyKind(language, slot);
            if ((key & Integer.MIN_VALUE) != 0) {
                slot.count = 1;
            }
        }

        slot.ints[1]++;
        if (assigned > 0) {
            slot.count = 1;
        }
        return slot;
    }

    public static short[] getSlotData(GameObject obj) {
        if (obj.mode == 41) {
            return (short[]) obj.refs[2];
        }
        return (short[]) obj.refs[2];
    }

    /**
     * Writes the child keys of key into out and returns how many. Unlisted keys are leaves and
     * return 0. out needs room for 11.
     */
    public static int fillChildIds(int key, int[] out, GameObject library) {
        int count = 0;

        switch (key) {
        default:
            break;
        case -2144042922:
            out[0] = -2144206763;
            count = 1;
            break;

        case -2143879081:
            out[0] = -2144206763;
            out[1] = -2143059876;
            count = 2;
            break;

        case -2143551399:
            out[0] = -2144042922;
            count = 1;
            break;

        case -2143387558:
            out[0] = -2143715240;
            out[1] = -2144042922;
            count = 2;
            break;

        case -2143223717:
            out[0] = -2144206763;
            count = 1;
            break;

        case 98307:
            out[0] = 1114146;
            out[1] = 2424906;
            out[2] = 983070;
            count = 3;
            break;

        case 720918:
            out[0] = 557073;
            count = 1;
            break;

        case 753687:
            out[0] = 589842;
            count = 1;
            break;

        case 786456:
            out[0] = 622611;
            count = 1;
            break;

        case 819225:
            out[0] = 655380;
            count = 1;
            break;

        case 851994:
            out[0] = 688149;
            count = 1;
            break;

        case 884763:
            out[0] = -2143387558;
            count = 1;
            break;

        case 950301:
            out[0] = -2143551399;
            count = 1;
            break;

        case 983070:
            out[0] = 3047517;
            out[1] = -2144042922;
            out[2] = -2144206763;
            count = 3;
            break;

        case 1015839:
        case 1048608:
        case 1212453:
        case 1245222:
        case 1277991:
        case 1310760:
        case 1409067:
            out[0] = 1114146;
            out[1] = -2144206763;
            out[2] = -2144042922;
            out[3] = 98307;
            count = 4;
            break;

        case 1081377:
            out[0] = 3047517;
            count = 1;
            break;

        case 1114146:
            out[0] = 3047517;
            out[1] = -2144206763;
            out[2] = 294921;
            out[3] = 327690;
            out[4] = 360459;
            out[5] = 393228;
            out[6] = 425997;
            out[7] = 458766;
            out[8] = 491535;
            out[9] = 524304;
            out[10] = 917532;
            count = 11;
            break;

        case 1146915:
            out[0] = 1114146;
            out[1] = -2144206763;
            out[2] = -2144042922;
            out[3] = 98307;
            out[4] = 983070;
            count = 5;
            break;

        case 1179684:
            out[0] = 1114146;
            out[1] = -2144206763;
            out[2] = -2144042922;
            out[3] = 98307;
            out[4] = 557073;
            out[5] = 589842;
            out[6] = 622611;
            out[7] = 655380;
            out[8] = 688149;
            out[9] = -2144370604;
            count = 10;
            break;

        case 1376298:
        case 2457675:
            out[0] = 2424906;
            out[1] = 1114146;
            out[2] = -2144042922;
            count = 3;
            break;

        case 1441836:
            out[0] = 2424906;
            out[1] = 1114146;
            out[2] = -2144042922;
            out[3] = -2144206763;
            count = 4;
            break;

        case 1474605: {
            out[0] = 1114146;
            out[1] = -2143879081;
            // The third child depends on the active count of the root's slot 11.
            int choice = 94;
            switch (getActiveCount((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11])) {
            case 0:
                choice = 720918;
                break;
            case 1:
                choice = 753687;
                break;
            case 2:
                choice = 786456;
                break;
            case 3:
                choice = 819225;
                break;
            case 4:
                choice = 851994;
                break;
            default:
                break;
            }
            out[2] = choice;
            out[3] = 2555982;
            out[4] = 2588751;
            out[5] = 2621520;
            out[6] = 2654289;
            count = 7;
            break;
        }

        case 1507374:
            out[0] = 1114146;
            out[1] = -2144206763;
            out[2] = -2144042922;
            out[3] = 98307;
            out[4] = 1540143;
            out[5] = -2143715240;
            count = 6;
            break;

        case 1540143:
            out[0] = 3047517;
            out[1] = -2144206763;
            count = 2;
            break;

        case 1572912:
            out[0] = 1114146;
            out[1] = -2144206763;
            out[2] = -2144042922;
            out[3] = 98307;
            out[4] = -2143387558;
            count = 5;
            break;

        case 1605681:
            out[0] = 2424906;
            out[1] = 1114146;
            out[2] = -2144042922;
            out[3] = -2143059876;
            count = 4;
            break;

        case 1638450:
        case 1671219:
        case 1703988:
        case 1736757:
        case 1769526:
        case 1802295:
        case 1835064:
        case 1867833:
        case 1900602:
        case 1933371:
        case 1966140:
        case 1998909:
        case 2031678:
        case 2064447:
        case 2097216:
        case 2129985:
        case 2162754:
        case 2195523:
        case 2228292:
        case 2261061:
        case 2293830:
        case 2326599:
            out[0] = -2144370604;
            count = 1;
            break;

        case 2359368:
            out[0] = 1114146;
            count = 1;
            break;

        case 2392137:
            out[0] = 2359368;
            out[1] = 1114146;
            out[2] = -2143879081;
            out[3] = -2144206763;
            count = 4;
            break;

        case 2424906:
            out[0] = 2359368;
            count = 1;
            break;

        case 2490444:
            out[0] = 2424906;
            out[1] = 1114146;
            out[2] = -2144042922;
            out[3] = 950301;
            count = 4;
            break;

        case 2523213:
            out[0] = 2424906;
            out[1] = 1114146;
            out[2] = -2144042922;
            out[3] = 884763;
            count = 4;
            break;

        case 2555982:
            out[0] = 2359368;
            out[1] = 1114146;
            out[2] = -2143879081;
            count = 3;
            break;

        case 2588751:
            out[0] = 2359368;
            out[1] = 1114146;
            out[2] = -2143879081;
            out[3] = -2143715240;
            count = 4;
            break;

        case 2621520:
            out[0] = 2359368;
            out[1] = 1114146;
            out[2] = -2143879081;
            out[3] = 2228292;
            out[4] = 2261061;
            out[5] = 2293830;
            out[6] = 2326599;
            count = 7;
            break;

        case 2654289:
            out[0] = 2359368;
            out[1] = 1114146;
            out[2] = -2143879081;
            out[3] = 1540143;
            count = 4;
            break;

        case 2687058:
            out[0] = 1114146;
            out[1] = -2143223717;
            out[2] = -2144206763;
            count = 3;
            break;

        case 2719827:
            out[0] = 1114146;
            out[1] = -2144206763;
            out[2] = -2144042922;
            out[3] = 98307;
            out[4] = 229383;
            count = 5;
            break;

        case 3047517:
            out[0] = 262152;
            count = 1;
            break;
        }

        return count;
    }

    public static void processOpcode(GameObject obj) {
        switch (obj.mode) {
        default: {
            Analysis.reset(obj);
            break;
        }

        case 55: {
            if ((byte) obj.extra == 9 || (byte) obj.extra == 8 || (byte) obj.extra == 11 || (byte) obj.extra == 10) {
                Globals.setMarked(true, obj);
                if ((byte) obj.extra == 8) {
                    NodeOps.sendEvent((byte) 12, (byte) 1, 1, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0]);
                }
            }
            if (obj.ints[1] > 0) {
                addIfAbsent(obj, (GameObject) Globals.getRootScene().refs[6]);
            }
            Analysis.reset(obj);
            break;
        }

        case 168:
        case 161: {
            if (obj.ints[1] > 0) {
                addIfAbsent(obj, (GameObject) Globals.getRootScene().refs[6]);
            }
            Analysis.reset(obj);
            break;
        }

        case 147: {
            Analysis.reset(obj);
            if ((byte) obj.extra == 1) {
                Globals.setLabelText((ByteString) getStackValue(1, (GameObject) ((GameObject) obj.refs[2]).refs[0]), (GameObject) obj.refs[5]);
            }
            break;
        }

        case 71: {
            Analysis.reset(obj);
            int mod = 0;
            if (obj.cursor != 0) {
                // Derive the mode from the shared settings, then clear the pending flag.
                ByteRange settings = (ByteRange) ((GameObject) NodeOps.getInstance().refs[0]).refs[3];
                mod = 3;
                switch (settings.kind) {
                case 2:
                case 1:
                    mod = 0;
                    break;
                case 3:
                case 4:
                    mod = 1;
                    obj.ints[4] = settings.amount;
                    GameObject label = ((GameObject[]) obj.refs[17])[3];
                    Globals.setLabelText(new ByteString(obj.ints[4]), label);
                    break;
                case 5:
                    mod = 2;
                    break;
                default:
                    break;
                }
                setVisibleFlag(mod, true, (GameObject) obj.refs[16]);
                obj.cursor = 0;
            } else {
                if (obj.index != 0) {
                    mod = 2;
                }
                setVisibleFlag(mod, true, (GameObject) obj.refs[16]);
            }
            Analysis.showLayout((GameObject) obj.refs[0], NodeOps.childAt(mod, (GameObject) obj.refs[16]), -127, 1);
            obj.ints[2] = 0;
            addIfAbsent(obj, (GameObject) Globals.getRootScene().refs[6]);
            setState(true, (GameObject) obj.refs[8]);
            NodeOps.refresh((GameObject) obj.refs[8]);
            break;
        }
        }
    }

    public static int getEntryCount(GameObject obj) {
        if (obj.mode == 126) {
            return getEntryCount((GameObject) obj.refs[18]);
        }
        return obj.ints[2];
    }

    public static boolean handleEvent(GameObject obj, int event, int key, GameObject src) {
        int matched = 0;

        switch (event) {
        default:
            break;
        case -0x80: {
            if (src.refs[5] != null) {
                Globals.setFlags(key != 0, false, (GameObject) src.refs[5]);
                Globals.setFlags(key != 0, false, (GameObject) src.refs[6]);
            }
            // Both sides follow key, but the event is never consumed.
            return false;
        }
        case -0x7d: {
            boolean inRight = false;
            boolean inLeft = false;
            if (src.refs[5] != null) {
                inRight = Analysis.contains(obj, (GameObject) src.refs[5]);
            }
            if (src.refs[6] != null) {
                inLeft = Analysis.contains(obj, (GameObject) src.refs[6]);
            }
            if ((0 == key || 3 == key) && (inLeft || inRight)) {
                Analysis.sendCommand(src, -0x6f, 1, src);
            }
            break;
        }
        case -0x79:
        case -0x78:
        case -0x77: {
            // Keys along the layout's axis step the selection; others select a child by its key.
            int direction = 0;
            if (src.shorts[1] != 0) {
                direction = key == 1 ? -1 : (key == 2 ? 1 : 0);
            } else {
                direction = key == 3 ? -1 : (key == 4 ? 1 : 0);
            }
            if (direction != 0) {
                if (src.ints[1] <= 0) {
                    return true;
                }
                if (src.refs[5] != null) {
                    Globals.setChecked(-0x79 != event, direction == 1 ? (GameObject) src.refs[5] : (GameObject) src.refs[6]);
                } else if (-0x79 == event) {
                    Analysis.sendCommand(src, -0x6f, 1, src);
                }
                if (event == -0x77) {
                    if (src.mode != 19) {
                        Analysis.stepSelection(direction, true, src);
                    } else {
                        Analysis.stepSelection(direction, true, src);
                    }
                }
                return true;
            } else {
                if (src.mode != 19) {
                    boolean visible = Globals.isVisible(src);
                    for (int i = 0; i < src.ints[1]; i++) {
                        GameObject entry = ((GameObject[]) src.refs[4])[i];
                        if (entry.shorts[1] == 0 && visible) {
                            continue;
                        }
                        // Compares the low byte of shorts[4] with key; the first match wins.
                        if (key == (byte) entry.shorts[4]) {
                            Globals.selectItem(i, true, true, true, src);
                            Globals.setChecked(-0x79 != event, entry);
                            matched = 1;
                            break;
                        }
                    }
                }
                if (matched != 0) {
                    return true;
                }
            }
            break;
        }
        case -0x72: {
            Globals.updateScroll(src);
            return true;
        }
        }
        return false;
    }

    public static void initFromStore(ByteString name, byte type, int extraSize, boolean fromFile, GameObject obj) {
        obj.refs[1] = new byte[4];
        obj.kind = type;
        obj.ints[3] = -1;
        obj.refs[2] = new ByteString(name);
        switch ((byte) obj.kind) {
        default:
            break;
        case 0: { // load the block from the record store and verify its checksum
            if (obj.ints[3] < 0) {
                ByteString storePath = (ByteString) obj.refs[2];
                int size = 0;
                RecordStore store = null;
                try {
                    store =
                        RecordStore.openRecordStore(
                            Globals.bytesToString(
                                storePath,
                                0,
                                Globals.length(storePath.bytes)
                            ),
                            true
                        );
                    int recId = store.getNextRecordID();
                    size = store.getRecordSize(recId - 1);
                } catch (Exception e) {
                }
                try {
                    if (store != null) store.closeRecordStore();
                } catch (Exception e) { }
                if (size > 0) obj.ints[3] = size;
            }
            obj.ints[0] = obj.ints[3];
            if (obj.ints[0] > 0) {
                obj.refs[0] = new byte[obj.ints[0]];
            }
            if (obj.refs[0] != null) {
                obj.refs[0] =
                    Globals.storeRecord(
                        (ByteString) obj.refs[2],
                        null,
                        0,
                        false
                    );
                int readLength;
                if (obj.refs[0] == null) {
                    readLength = -1;
                } else {
                    obj.ints[0] = ((byte[]) obj.refs[0]).length;
                    obj.ints[3] = obj.ints[0];
                    obj.ints[2] = obj.ints[0];
                    readLength = obj.ints[0];
                    obj.ints[1] = getHeaderSize();
                }
                if (readLength != -1) {
                    boolean crcMatches = false;
                    // The first getHeaderSize() bytes are the header, and CRC32 covers the rest.
                    // With a header of h bytes and a record of n bytes, it covers n−h bytes from
                    // offset h. A record no longer than the header never passes.
                    if (obj.ints[3] > getHeaderSize()) {
                        int computed = (int) Globals.crc32(
                            (byte[]) obj.refs[0],
                            getHeaderSize(),
                            obj.ints[2] - getHeaderSize()
                        );
                        obj.ints[1] = 0;
                        crcMatches = computed == Globals.readInt(obj);
                        obj.ints[1] = getHeaderSize();
                    }
                    obj.count = (short) (crcMatches ? 1 : 0);
                    return;
                }
            }
            obj.count = 0;
            break;
        }
        case 1:
        case 2: { // allocate an empty block with room for the header
            int header = getHeaderSize();
            // With extraSize 100 and a header of h bytes, this gives 100+h bytes, with all three
            // positions at h.
            obj.ints[0] = extraSize + header;
            obj.refs[0] = new byte[obj.ints[0]];
            obj.ints[3] = header;
            obj.ints[1] = header;
            obj.ints[2] = header;
            obj.count = 1;
            break;
        }
        }
    }

    public static byte indexOfChild(GameObject child, GameObject parent) {
        if (child != null) {
            for (int i = 0; i < parent.ints[2]; i++) {
                if (child == ((GameObject[]) parent.refs[0])[i]) {
                    return (byte) i;
                }
            }
        }
        return -1;
    }

    public static void initState(GameObject owner, boolean skipDefaults, GameObject obj) {
        // Reset the state arrays and counters.
        NodeOps.clearInts(obj);
        obj.refs[11] = NodeOps.newIntArray(3);
        obj.refs[10] = NodeOps.newIntArray(3);
        obj.refs[9] = NodeOps.newIntArray(3);
        obj.refs[6] = new boolean[3];
        obj.refs[7] = owner;
        obj.state = 1;
        obj.ints[23] = 0;
        obj.ints[24] = 0;
        obj.ints[18] = 0;
        obj.ints[10] = 0;
        obj.ints[8] = 0;
        obj.ints[6] = 0;
        obj.ints[22] = 0;
        obj.ints[9] = 0;
        obj.ints[14] = 0;
        obj.ints[17] = 0;
        obj.ints[15] = 0;
        obj.ints[16] = 0;
        obj.ints[12] = 0;
        obj.ints[7] = 0;
        obj.ints[19] = 0;
        obj.ints[11] = 0;
        obj.ints[20] = 0;
        obj.ints[21] = 0;
        int i = 0;
        do {
            if (i >= 3) break;
            ((int[]) obj.refs[11])[i] =
                (((int[]) obj.refs[10])[i] =
                    (((int[]) obj.refs[9])[i] = -256));
            ((boolean[]) obj.refs[6])[i] = false;
            i++;
        } while (true);
        obj.refs[3] = new ByteRange();
        obj.refs[8] = obj.refs[3];
        // Defaults apply only when skipDefaults is false.
        if (!skipDefaults) {
            Analysis.initDefaults(obj);
        }
    }

    public static Object getStackValue(int index, GameObject obj) {
        if (index == -1) {
            index = obj.ints[1]++;
        }
        return ((Object[]) obj.refs[3])[index];
    }

    public static void writeState(GameObject out, GameObject holder) {
        // Serialize the holder into the output according to its mode.
        int playerCount = 10;

        switch (holder.mode) {
        default:
            saveTable(out, holder);
            // After saveTable, this mode writes 12 bytes: ints[4], five from refs[3], five from
            // refs[4], then count.
            Globals.writeByte((byte) holder.ints[4], out);
            for (int j = 0; j < 5; j++) {
                Globals.writeByte(((byte[]) holder.refs[3])[j], out);
            }
            for (int j = 0; j < 5; j++) {
                Globals.writeByte(((byte[]) holder.refs[4])[j], out);
            }
            Globals.writeByte((byte) holder.count, out);
            break;

        case 200: {
            writeState(out, (GameObject) holder.refs[7]);
            GameObject[] players = (GameObject[]) holder.refs[9];
            for (int j = 0; j < playerCount; j++) {
                if (players[j] == null) {
                    NodeOps.writeInt(-1, out);
                    NodeOps.writeInt(-1, out);
                    NodeOps.writeInt(-1, out);
                } else {
                    writeState(out, players[j]);
                }
            }
            Globals.writeState(out, holder);
            NodeOps.writeInt(((GameObject) holder.refs[13]).ints[2], out);
            Globals.writeByte((byte) (holder.kind == 1 ? 1 : 0), out);
            Globals.writeByte((byte) holder.extra, out);
            Globals.writeByte(indexOfChild((GameObject) holder.refs[11], (GameObject) holder.refs[7]), out);
            Globals.writeByte(indexOfChild((GameObject) holder.refs[10], (GameObject) holder.refs[7]), out);
            break;
        }

        case 8:
            NodeOps.writeFields(out, holder);
            break;

        case 105: {
            NodeOps.writeInt(holder.ints[0], out);
            NodeOps.writeInt(holder.ints[1], out);
            NodeOps.writeInt(holder.ints[2], out);
            break;
        }

        case 127:
            Globals.writeState(out, holder);
            break;

        case 156:
            Globals.writeByte(((ByteRange) holder.refs[12]).kind, out);
            NodeOps.writeInt(((ByteRange) holder.refs[12]).amount, out);
            NodeOps.writeFields(out, holder);
            break;

        case 196:
            saveTable(out, holder);
            break;

        case 164:
            NodeOps.writeFields(out, holder);
            break;
        }
    }

    public static void stepBetAmount(GameObject obj) {
        if (((GameObject) obj.refs[16]).ints[2] == 1) {
            obj.ints[3] = (obj.ints[3] + 1 < 20) ? obj.ints[3] + 1 : 20;
            int speedUp = obj.ints[3] - 3;
            if (speedUp < 0) {
                speedUp = 0;
            }
            // the step grows the longer the key is held
            int step = obj.ints[5] + obj.ints[5] * speedUp;
            if (obj.ints[1] == 3) {
                step *= -1;
            }
            if (step > 0){
                if (obj.ints[4] < (((ByteRange) (obj.refs[12])).amount)) {
                    obj.ints[4] += step;
                    if (obj.ints[4] > (((ByteRange) (obj.refs[12])).amount)) {
                        obj.ints[4] = ((ByteRange) (obj.refs[12])).amount;
                    }
                } else {
                    obj.ints[4] = ((ByteRange) (obj.refs[13])).amount;
                }
            } else {
                if (obj.ints[4] > (((ByteRange) (obj.refs[13])).amount)) {
                    obj.ints[4] += step;
                    if (obj.ints[4] < (((ByteRange) (obj.refs[13])).amount)) {
                        obj.ints[4] = ((ByteRange) (obj.refs[13])).amount;
                    }
                } else {
                   obj.ints[4] = ((ByteRange) (obj.refs[12])).amount;
                }
            }
            GameObject label = ((GameObject[]) obj.refs[17])[3];

            Globals.setLabelText(new ByteString(obj.ints[4]), label);
            obj.ints[2] = 250;
        }
    }

    public static void sortDescending(int[] values, int count) {
        int temp;
        for (int i = 1; i < count; i++) {
            for (int j = 0; j < count - i; j++) {
                if (values[j] <= values[j + 1]) {
                    temp = values[j];
                    values[j] = values[j + 1];
                    values[j + 1] = temp;
                }
            }
        }
    }

    public static void initTable(GameObject self) {
        GameObject engine = (GameObject) ((GameObject) self.refs[1]).refs[0];
        self.refs[6] = ChipsUtil.getStackValue(0, (GameObject) ((GameObject) self.refs[2]).refs[0]);
        self.refs[3] = new GameObject((GameObject) ChipsUtil.getStackValue(17, engine), 201);
        NodeOps.bindSource(Analysis.getSource((GameObject) self.refs[6]), (GameObject) self.refs[3]);
        ((GameObject) self.refs[3]).index = 1;
        GameObject activeScreen = Globals.getSceneNode();
        if (activeScreen.refs[2] == null) {
            activeScreen.refs[2] = Globals.allocShortTable((short) 3, (byte) 2, (byte) 0, (byte) 4);
            ((short[]) activeScreen.refs[2])[5] = 1;
            activeScreen.refs[1] = new GameObject(1, 60);
            activeScreen.refs[0] = new GameObject(41);
            GameObject list = (GameObject) activeScreen.refs[0];
            ChipsUtil.linkChild((GameObject) list.refs[0], 4, list);
            Analysis.setPart((GameObject) activeScreen.refs[0], 0, 125, (GameObject) activeScreen.refs[1]);
            Analysis.registerSequence((byte) 23, (GameObject) activeScreen.refs[1], 125, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0]);
        }
    }

    public static void dismissDialog(GameObject self) {
        switch (self.mode) {
            case 28:
                byte tag = (byte) self.count;
                Analysis.dismiss(self);
                switch (tag) {
                    case 7:
                        // the betting panel the hint was opened from, if the table shows one
                        if (self.refs[26] != null) {
                            ((GameObject) self.refs[26]).cursor = 1;
                        }
                        break;
                    case 14:
                        Analysis.startSequence((byte) 14, (GameObject) self.refs[15]);
                        break;
                    case 21:
                        GameObject table = (GameObject) ((GameObject) self.refs[30]).refs[7];
                        GameObject first = (GameObject) ((GameObject) self.refs[30]).refs[3];
                        GameObject second = (GameObject) ((GameObject) self.refs[30]).refs[11];
                        GameObject third = (GameObject) ((GameObject) self.refs[30]).refs[10];
                        GameObject values = (GameObject) self.refs[27];
                        // The three values are pushed in the order first, second, third, all
                        // looked up with the same table.
                        Analysis.addSlot(indexOfChild(first, table), values);
                        Analysis.addSlot(indexOfChild(second, table), values);
                        Analysis.addSlot(indexOfChild(third, table), values);
                        break;
                    case 8:
                    case 9:
                        NodeOps.refresh((GameObject) self.refs[28]);
                        break;
                    case 12:
                        Analysis.reset((GameObject) self.refs[28]);
                        break;
                }
                if (NodeOps.isBusy(self) || Analysis.hasPending((GameObject) self.refs[15])) {
                    break;
                } else {
                    setMode((byte) 1, self);
                    return;
                }
            case 199:
                if (((byte) self.extra == 30) || ((byte) self.extra == 29)) {
                    Globals.advanceState(self);
                }
                Analysis.setSubState((byte) -1, self);
                setState(true, (GameObject) self.refs[20]);
                Analysis.dismiss(self);
                break;
            default:
                Analysis.dismiss(self);
                break;
        }
    }

    public static boolean isActionable(GameObject node) {
        return node.mode != 164 && Globals.getLevel((GameObject) node.refs[7]) >= 18;
    }

    public static void linkChild(GameObject parent, int slot, GameObject child) {
        child.refs[0] = parent;
        child.ints[0] = slot;
        child.extra = 0;
        child.kind = 0;
    }

    public static void allocBuffers(short nodeType, int numRefs, int numShorts, int numInts, GameObject obj) {
        obj.mode = nodeType;
        if (numRefs != 0) {
            obj.refs = new Object[numRefs];
        }
        if (numShorts != 0) {
            obj.shorts = new short[numShorts];
        }

        if (numInts != 0) {
            obj.ints = new int[numInts];
        }
    }

    public static void detachSlot(byte index, GameObject self) {
        GameObject entry = ((GameObject) ((GameObject[]) self.refs[0])[index].refs[2]);
        boolean wasActive = ChipsUtil.matchesCurrent(entry);
        Analysis.release(entry);
        Globals.removeChild(entry, (GameObject) Globals.getRootScene().refs[6]);
        GameObject list = (GameObject) self.refs[1];
        GameObject node = ((GameObject[]) self.refs[0])[index];
        if (node != null) {
            GameObject next = (GameObject) node.refs[1];
            GameObject prev = (GameObject) node.refs[0];

            if (prev != null) {
                prev.refs[1] = next;
                node.refs[0] = null;
            }

            if (next != null) {
                next.refs[0] = prev;
                node.refs[1] = null;
            } else {
                list.refs[0] = prev;
            }
        }

        if (((GameObject) ((GameObject) self.refs[1]).refs[0]) == null) {
            Globals.removeChild(self, (GameObject) Globals.getRootScene().refs[6]);
        }

        if (wasActive) {
            GameObject navigator = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[5];

            Globals.notifyRemoved(((GameObject[]) self.refs[0])[index].ints[0], navigator);
        }
    }

    public static void settleLayout(GameObject obj) {
        // The loop runs until extra returns to this saved value. If loadResources leaves it unchanged,
        // no layout step runs; if the steps never restore it, the loop does not end.
        byte prevSubState = ((byte) obj.extra);
        Globals.enterState((byte) 0, obj);
        while (prevSubState != ((byte) obj.extra)) {
            NodeOps.refreshNode(obj);
            NodeOps.applyLayout(obj);
        }
        obj.kind = 0;
    }

    public static void drawClipped(GameObject image, short dstX, short dstY, short srcX, short srcY, short width, short height, int transform, GameObject gc) {
        // The cursor and timer of gc shift the destination; the sums are cut to 16 bits.
        short sx = ((short) (dstX + gc.cursor));
        short sy = ((short) (dstY + gc.timer));
        short left = sx;
        short top = sy;
        short w = width;
        short h = height;
        // rotating transforms swap the drawn width and height
        switch (transform & 458752) {
            case 327680:
            case 393216:
            case 458752:
            case 262144:
                w = height;
                h = width;
                break;
        }

        if (gc.count == 0) {
            int right = Math.min(gc.phase + gc.index, left + w);
            int bottom = Math.min(gc.state + gc.extra, top + h);
            left = (short) Math.max(gc.phase, left);
            top = (short) Math.max(gc.state, top);
            w = (short) (right - left);
            h = (short) (bottom - top);
        }

        if (w > 0) {
            if (h <= 0) {
                return;
            }
            int drawX;
            int drawY;
            boolean flipH = Analysis.isMirroredX(transform);
            boolean flipV = NodeOps.isMirroredY(transform);
            if (flipH) {
                drawX = srcX + (sx + width - (left + w));
            } else {
                drawX = srcX + (left - sx);
            }
            if (flipV) {
                drawY = srcY + (sy + height - (top + h));
            } else {
                drawY = srcY + (top - sy);
            }
            Globals.setClipRegion(left, top, w, h, gc);
            ((Graphics) (gc.refs[7])).drawRegion(((Image) image.refs[1]), drawX, drawY, w, h, ((transform & 458752) >>> 16), left, top, Graphics.TOP | Graphics.LEFT);

        }
    }

    public static int lineHeight(GameObject self) {
        byte[] bytes = ((byte[]) ((GameObject) self.refs[1]).refs[0]);
        return bytes[1];
    }

    public static void processTick(GameObject self) {
        switch (self.mode) {
            case 28:
                if (self.refs[4] == null || (!isBound((GameObject) self.refs[4]))) {
                    Globals.setupViews(self);
                    ChipsUtil.addIfAbsent((GameObject) self.refs[10], (GameObject) Globals.getRootScene().refs[6]);
                    if (!NodeOps.isBusy(self) && !Analysis.hasPending((GameObject) self.refs[15])) {
                        setMode((byte) 1, self);
                    }
                }
                break;
            case 199:
                ChipsUtil.addIfAbsent((GameObject) self.refs[10], (GameObject) Globals.getRootScene().refs[6]);
                if (self.kind != 0) {
                    int idx = self.ints[6] == 0 ? NodeOps.defaultSelection(self) : self.ints[6];
                    setVisibleFlag(idx, false, (GameObject) self.refs[15]);
                    Analysis.setHandled(true, self);
                }
                NodeOps.invalidate((GameObject) self.refs[10]);
                break;
            case 30:
                selectPickableItem(self);
                if (((GameObject) getStackValue(4, (GameObject) self.refs[3])).ints[1] == 0) {
                    Analysis.setActive(false, self);
                    break;
                }
                break;
            case 151:
                Globals.setupViews(self);
                NodeOps.invalidate((GameObject) self.refs[15]);
                break;
            case 12:
            case 16:
            case 89:
            case 170:
            case 177:
            case 197:
                Globals.setupViews(self);
                break;
            case 17:
            case 108:
                Globals.setupViews(self);
                NodeOps.invalidate((GameObject) self.refs[15]);
                NodeOps.invalidate((GameObject) self.refs[16]);
                break;
            default:
                selectPickableItem(self);
                break;
        }
    }

    public static void exitMidlet(texasholdem09 midlet) {
        midlet.exiting = true;
        saveAll(Globals.currentPlayer);
        Globals.stopAllSounds(Globals.getSoundManager());
        System.gc();
        if (midlet.openUrlOnExit) {
            try {
                midlet.platformRequest(midlet.exitUrl);
            } catch (Exception e) {
            }
        }
        midlet.notifyDestroyed();
    }

    public static void layoutRows(int count, int offset, int baseCode, GameObject source, GameObject layout, GameObject[] outputRefs, boolean isPercent) {
        GameObject stats = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[22];
        resizeArray(count, layout);
        layout.ints[1] = count;

        for (int i = 0; i < count; i++) {
            ByteString caption = (ByteString) getStackValue(offset + i, source);
            ByteString valueText = new ByteString();

            int code = baseCode + i;
            boolean valid = isValidType(code, isPercent);
            int value = isPercent ? Globals.getStatPercent((byte) code, stats) : Analysis.getStatValue((byte) code, stats);

            ByteString valStr = new ByteString(value);
            Analysis.append(valStr, valueText);
            if (valid) {
                ByteString pct = fromString("%");
                appendBytes(pct.bytes, valueText);
            }

            GameObject text = new GameObject(43);
            loadResources(text);

            if (isPercent) {
                Globals.createLabels(caption, valueText, (short) 123, (short) 12, true, text);
            } else {
                Globals.createLabels(caption, valueText, (short) 117, (short) 12, false, text);
            }

            // Rows are stacked by the height of each row's own text. Example: 12 for row
            // 3 puts it at y 36.
            Globals.setPosition((short) 0, (short) (Globals.getHeight(text) * i), text);

            outputRefs[i] = text;
            GameObject node = NodeOps.childAt(0, layout);
            NodeOps.addChild(node, text);
            ((GameObject[]) layout.refs[4])[i] = text;
        }
    }

    public static void centerOver(GameObject from, GameObject to) {
        if ((from instanceof GameObject) && (isKindOf(from.mode, (short) 5))) {
            switch ((byte) (from.cursor)) {
                case 6:
                case -1:
                case 5:
                case 3:
                case 4:
                case 2:
                    short[] abs = copyPair(Analysis.getScreenPos(from));
                    GameObject r = (GameObject) to.refs[0];
                    int cx = abs[0];
                    int cy = (abs[1] + Globals.getHeight(from) / 2) - (Globals.getHeight((GameObject) to.refs[0]) / 2);
                    Globals.setPosition((short) cx, (short) cy, r);
                    NodeOps.show((GameObject) to.refs[0]);
                    break;
                case -3:
                    abs = copyPair(Analysis.getScreenPos(from));
                    short boxWidth = NodeOps.widthOf(from);
                    GameObject child = NodeOps.childAt(0, from);
                    GameObject font = (GameObject) child.refs[2];
                    int textLen = measureWidth(Globals.getText(child), 0, -1, font);
                    int lineInfo = lineHeight(font);
                    short textWidth = Analysis.measure((short) textLen, (short) lineInfo)[0];
                    GameObject target = (GameObject) to.refs[0];

                    cx = abs[0];
                    cx += ((boxWidth - textWidth) / 2);
                    cx -= NodeOps.widthOf((GameObject) to.refs[0]);
                    cy = abs[1];
                    cy += Globals.getHeight(from) / 2;
                    cy -= Globals.getHeight((GameObject) to.refs[0]) / 2;
                    Globals.setPosition((short) cx, (short) cy, target);
                    break;
                default:
                    break;
            }
        }
    }

    public static void refreshChildren(GameObject parent, GameObject container) {
        GameObject child = (GameObject) container.refs[3];
        // Follows refs[0] from container.refs[3] until null; only visible children are redrawn.
        while (child != null) {
            if (Globals.isVisible(child)) {
                NodeOps.redrawChild(parent, child);
            }
            child = (GameObject) child.refs[0];
        }
    }

    public static void showValue(int value, GameObject self) {
        ByteString out = new ByteString();
        ByteString valStr = new ByteString(value);
        appendBytes(valStr.bytes, out);
        Globals.setLabelText(out, (GameObject) self.refs[13]);
    }

    public static void drawText(GameObject gc, ByteString text, short x0, short y, int start, int len, GameObject font) {
        short x = x0;
        boolean first = true;
        GameObject fontTable = (GameObject) font.refs[1]; // font data
        GameObject sheet = ((GameObject) font.refs[0]);
        // A negative length runs from start to the null terminator; a length of 0 or less draws nothing.
        if (len < 0) {
            len = Globals.length(text.bytes) - start;
        }
        if (len <= 0) {
            return;
        }
        int i = start;

        if (((byte[]) fontTable.refs[0])[0] > 3) {
            // each glyph is drawn once the following one is known, so kerning pairs can be applied
            int next = i + 1;
            byte b = text.bytes[i];
            boolean last = (len == 1);
            byte c = NodeOps.resolveCode(b, last, fontTable);

            byte prev;
            int idx;

            while (len > 1) {
                prev = c;
                int pos = next++;
                b = text.bytes[pos];
                last = (len == 2);
                c = NodeOps.resolveCode(b, last, fontTable);
                // A decoded 0 or a lookupIndex result of 255 means nothing is drawn. The pair
                // table's offset is added only after a glyph has been drawn.
                if (prev != 0 && ((idx = Globals.lookupIndex(prev, fontTable)) != 255)) {

                    x = drawGlyph(sheet, gc, idx, x, y, first, fontTable);
                    first = false;
                    int pairIdx;
                    if ((pairIdx = search(prev, c, fontTable)) != -1) {
                        x = (short) (x + ((int[][]) fontTable.refs[1])[pairIdx][1]);
                    }
                }
                len--;
            }
            if (c != 0 && ((idx = Globals.lookupIndex(c, fontTable)) != 255)) {
                drawGlyph(sheet, gc, idx, x, y, first, fontTable);
            }

        } else {
            while (true) {
                int ind = i++;
                byte b = text.bytes[ind];
                boolean last = (len == 1);
                byte c = NodeOps.resolveCode(b, last, fontTable);
                int idx;
                if (c != 0 && ((idx = Globals.lookupIndex(c, fontTable)) != 255)) {
                    x = drawGlyph(sheet, gc, idx, x, y, first, fontTable);
                    first = false;
                }
                if (--len == 0) {
                    return;
                }
            }
        }

    }

    private static ByteString sliceBytes(int start, int len, ByteString src) {
        int strLen = Globals.length(src.bytes);
        if (start < strLen) {
            int actualLen = strLen - start;
            if ((len < 0) || (len > actualLen)) {
                len = actualLen;
            }
            return new ByteString(src, start, len);
        } else {
            return new ByteString();
        }
    }

    private static void initOptions(GameObject self) {
        GameObject bundle = NodeOps.loadResource(1474605);
        GameObject resources = (GameObject) bundle.refs[0];
        self.refs[1] = new GameObject((GameObject) getStackValue(174, resources), 99);
        self.refs[0] = getStackValue(175, resources);

        GameObject settings = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11];

        int frame = -1;
        // A quick game wins. Otherwise an ints[1] of 0 or 1 selects 0, 2 or 3 selects 1, and
        // any other value passes -1.
        if (isQuickGame(settings)) {
            frame = 2;
        } else if (settings.ints[1] == 1) {
            frame = 0;
        } else if (settings.ints[1] == 0) {
            frame = 0;
        } else if (settings.ints[1] == 2) {
            frame = 1;
        } else if (settings.ints[1] == 3) {
            frame = 1;
        }

        Globals.setFrame(frame, (GameObject) self.refs[0]);
        self.refs[2] = getStackValue(173, resources);
        Analysis.release(bundle);
    }

    private static void selectPickableItem(GameObject self) {
        Globals.setupViews(self);
        if (((GameObject) self.refs[15]).ints[1] > 0) {
            // skip entries whose flag is cleared, wrapping around past the last one
            while (NodeOps.itemAt(self.ints[6], (GameObject) self.refs[15]).shorts[1] == 0) {
                self.ints[6] = self.ints[6] + 1;
                if (self.ints[6] > ((GameObject) self.refs[15]).ints[1]) {
                    self.ints[6] = 0;
                }
            }

            NodeOps.invalidate(NodeOps.itemAt(self.ints[6], (GameObject) self.refs[15]));
            setVisibleFlag(self.ints[6], true, (GameObject) self.refs[15]);

            GameObject view = (GameObject) self.refs[14];
            if (view != null) {
                setState(true, view);
            }

            if (self.refs[1] != null) {
                setState(true, (GameObject) self.refs[1]);
                Analysis.focus((GameObject) self.refs[1]);
            }
        }
    }

    public static void applyAt(GameObject first, GameObject second, GameObject third, int index, GameObject owner) {
        Globals.bindTargets(first, second, third, ((GameObject[]) owner.refs[0])[index]);
    }

    public static void updateSlot(byte index, byte op, ByteRange action, GameObject owner) {
        GameObject slot = ((GameObject[]) owner.refs[5])[index];
        if ((slot.mode == 32)) {
            Globals.setLabelText(new ByteString(), (GameObject) (slot.refs[8]));

            applyState(op, action, slot);
            ByteString out = new ByteString();
            byte kind = action.kind;
            GameObject strings = NodeOps.gameState();
            if (slot.shorts[1] != 0) {
                ByteString p = ((((ByteString[]) strings.refs[12])[5]));
                Analysis.append(p, out);
            } else {
                if (kind != 6 && kind != 7) {
                    ByteString p = ((((ByteString[]) strings.refs[12])[kind]));
                    Analysis.append(p, out);

                }

            }

            if (action.kind == 4 || action.kind == 3) {
                ByteString p = new ByteString(action.amount);
                ByteString w = new ByteString();
                appendBytes(p.bytes, w);
                Globals.setLabelText(w, ((GameObject) (slot.refs[8])));
            }
            Globals.setLabelText(out, ((GameObject) (slot.refs[12])));

        } else {
            applyState(op, action, slot);
        }
    }

    public static int getPlayerState(GameObject self) {
        Globals.acquireLock();
        int r = 0;
        if (self.refs[2] != null) {
            r = ((Player) self.refs[2]).getState();
        }
        releaseLock();
        return r;
    }

    public static void computeOffset(short[] out, GameObject self, boolean alignEnd, GameObject ancestor) {
        GameObject parent = (GameObject) self.refs[1];
        int offX = 0;
        int offY = 0;
        int sumX = 0;
        int sumY = 0;

        while (parent != null && (parent != ancestor)) {
            sumX += NodeOps.xOf(parent) - parent.timer;
            sumY += NodeOps.yOf(parent) - parent.shorts[0];
            parent = (GameObject) parent.refs[1];
        }
        if (parent == null) {
            out[0] = 0;
            out[1] = 0;
            return;
        }

        int left = sumX + NodeOps.xOf(self) - ancestor.timer;
        int top = sumY + NodeOps.yOf(self) - ancestor.shorts[0];
        int right = left + NodeOps.widthOf(self) - ancestor.state;
        int bottom = top + Globals.getHeight(self) - ancestor.kind;
        boolean wider = NodeOps.widthOf(self) > ancestor.state;
        boolean taller = Globals.getHeight(self) > ancestor.kind;

        if (wider) {
            offX = alignEnd ? right : left;
        } else {
            if (left < 0) {
                offX = left;
            }
            if (right > 0) {
                offX = right;
            }
        }
        if (taller) {
            offY = alignEnd ? bottom : top;
        } else {
            if (top < 0) {
                offY = top;
            }
            if (bottom > 0) {
                offY = bottom;
            }
        }
        out[0] = (short) offX;
        out[1] = (short) offY;

    }

    public static int writeString(String str, byte[] bytes, int pos) {
        for (int length = str.length(), index = 0; index < length; pos += 2) {
            char c = str.charAt(index++);
            bytes[pos + 0] = (byte) (c >>> 8 & 255);
            bytes[pos + 1] = (byte) (c & 255);
        }
        return pos;
    }

    public static void collectWinners(Vector winners, int pot, GameObject seats) {
        winners.removeAllElements();
        Vector candidates = new Vector(0, 32);
        NodeOps.collectPotContenders(candidates, pot, seats);
        int bestRank = ((GameObject) candidates.elementAt(0)).ints[3];
        winners.insertElementAt((GameObject) candidates.elementAt(0), 0);

        int count = 1;
        short cmp = 0;

        for (int i = 1; i < candidates.size(); i++) {
            cmp = Globals.compareRanks(bestRank, ((GameObject) candidates.elementAt(i)).ints[3]);
            if (cmp == 0) {
                winners.insertElementAt((GameObject) candidates.elementAt(i), count);
                count++;

            } else if (cmp < 0) {
                winners.removeAllElements();
                winners.insertElementAt((GameObject) candidates.elementAt(i), 0);
                count = 1;
                bestRank = ((GameObject) candidates.elementAt(i)).ints[3];

            }
        }
        candidates.removeAllElements();
    }

    public static int resolveIndex(int idx, GameObject self) {
        return ((short[]) self.refs[7])[idx] != 0
                ? ((short[]) self.refs[7])[idx]
                : idx;
    }


    public static void allocateSlots(GameObject gameObject) {
        gameObject.refs[0] = null;
        gameObject.refs[2] = null;
        gameObject.refs[1] = null;
        gameObject.ints[3] = -1;
        gameObject.ints[2] = -1;
        gameObject.ints[1] = -1;
        if (((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11]).ints[1] == 0) {
            gameObject.ints[2] = 2;
        } else {
            gameObject.ints[2] = 5;
        }
        gameObject.refs[0] = new GameObject[gameObject.ints[2]];
        for (int slot = 0; slot < gameObject.ints[2]; slot++) {
            ((GameObject[]) gameObject.refs[0])[slot] = null;
        }
        gameObject.refs[2] = new int[gameObject.ints[2]][gameObject.ints[2]];
        gameObject.refs[1] = new int[gameObject.ints[2]];
    }

    public static ByteString appendBytes(byte[] bytes, ByteString target) {
        if (target.bytes == bytes) {
            return target;
        }
        int oldLength = Globals.length(target.bytes);
        int addLength = Globals.length(bytes);
        Globals.ensureCapacity(oldLength + addLength, target);
        // copies the terminator as well
        Globals.copyBytes(target.bytes, bytes, oldLength, 0, addLength + 1);
        return target;
    }

    public static ByteString fromString(String s) {
        byte[] bytes = new byte[s.length()];
        for (int k = 0; k < s.length(); k++) {
            bytes[k] = (byte) s.charAt(k);
        }
        ByteString str = new ByteString();
        Analysis.setBytes(bytes, 0, bytes.length, str);
        return str;
    }

    /**
     * Fields are read in stream order, so they must match the writer exactly. Type 97 has a
     * fixed 17-byte header, and its first byte decides whether an int-array list follows.
     */
    public static GameObject readInto(GameObject stream, GameObject node) {
        if (node.mode != 97) {
            int len = Globals.readInt(stream);
            node.refs[0] = NodeOps.readBytes(len, stream);
        } else {
            node.refs[2] = Analysis.readValue((byte) 52, false, false, stream);
            node.refs[3] = new short[Globals.readInt(stream)];
            node.refs[0] = NodeOps.readBytes(17, stream);

            if (((byte[]) node.refs[0])[0] > 3) {
                node.count = ChipsUtil.readShort(stream);
                // With a count of 0 or less, refs[1] is not replaced and the loop reads
                // nothing.
                if (node.count > 0) {
                    node.refs[1] = new int[node.count][];
                }
                int i = 0;
                while (i < node.count) {
                    ((int[][]) node.refs[1])[i] = (int[]) Analysis.readValue((byte) 111, false, false, stream);
                    i++;
                }
            }
        }
        return node;
    }

    public static void vibrateFor(int value) {
        if (ChipsUtil.isPending(ChipsUtil.getVibration())) {
            ChipsUtil.vibrate(value, ChipsUtil.getVibration());
        }
    }

    /**
     * Types 2 and 198 forward to the node in refs[0]. Type 146 attaches its cached
     * node to the root scene or detaches it. All others keep the state as 0/1 in count.
     */
    public static void setState(boolean on, GameObject gameObject) {
        GameObject cacheRef;
        switch (gameObject.mode) {
        case 2:
            cacheRef = (GameObject) gameObject.refs[0];
            if (cacheRef != null) {
                ChipsUtil.setState(on, cacheRef);
            }
            return;
        case 146:
            cacheRef = (GameObject) gameObject.refs[0];
            GameObject curCache = (GameObject) ChipsUtil.getStackValue(0, (GameObject) cacheRef.refs[0]);
            if (on) {
                NodeOps.addChild(Globals.getRootScene(), curCache);
            } else {
                NodeOps.addChild(null, curCache);
            }
            return;
        case 198:
            cacheRef = (GameObject) gameObject.refs[0];
            if (cacheRef != null) {
                ChipsUtil.setState(on, cacheRef);
            }
            return;
        }

        if (gameObject.count != (on ? 1 : 0)) {
            NodeOps.invalidate(gameObject);
            gameObject.count = (short) (on ? 1 : 0);
            if (gameObject.mode == 118 && Analysis.isChecked(gameObject)
                    && gameObject.index != 0) {
                NodeOps.invalidate(gameObject);
            }
            NodeOps.invalidate(gameObject);
        }
    }

    public static void collapseMoving(byte kind, boolean enabled, int value, GameObject gameObject) {
        Globals.applyDelta(kind, enabled, value, false, gameObject);
    }

    private static void showLastAction(int dialogEntry, int labelEntry, int amountEntry, GameObject gameObject) {
        GameObject form = (GameObject) ((GameObject) gameObject.refs[2]).refs[0];
        GameObject bundle = NodeOps.loadResource(1474605);
        GameObject resources = (GameObject) bundle.refs[0];
        ByteRange action = Analysis.findBounds((GameObject) ((GameObject) gameObject.refs[8]).refs[0]);

        gameObject.refs[6] = ChipsUtil.getStackValue(dialogEntry, form);
        gameObject.refs[10] = ChipsUtil.getStackValue(labelEntry, form);
        byte kind = action.kind;
        // Stack entries from 33 upward are chosen by the action kind. Kinds 0 and 1 have no column
        // value.
        ByteString actionName = (ByteString) ChipsUtil.getStackValue(33 + kind, resources);
        Globals.setLabelText(actionName, (GameObject) gameObject.refs[10]);

        if (kind != 0 && kind != 1) {
            GameObject amountLabel = (GameObject) ChipsUtil.getStackValue(amountEntry, form);
            Globals.setLabelText(new ByteString(action.amount), amountLabel);
        }
        Analysis.release(bundle);
    }

    public static int bigBlind(GameObject gameObject) {
        if (gameObject.mode == 200) {
            return ChipsUtil.bigBlind((GameObject) gameObject.refs[13]);
        }
        GameObject winDef = (GameObject) gameObject.refs[0];
        int mode = winDef.ints[1];
        int defaultSpacing = (mode == 2) ? 7 : 4;
        int gap = (mode == 2) ? 5 : 3;
        GameObject sourceNode = (GameObject) gameObject.refs[0];
        int cellCount = ChipsUtil.getActiveCount((GameObject) gameObject.refs[0]);
        int step = gameObject.ints[1];
        // A step at or above the default is replaced by the smaller gap. For example, with mode =
        // 2, a step of 9 becomes 5.
        if (step >= defaultSpacing) step = gap;
        return NodeOps.computeStake(cellCount, step,
                sourceNode.ints[1], sourceNode.count != 0);
    }

    public static boolean matchesCurrent(GameObject gameObject) {
        return NodeOps.listContains(gameObject, (GameObject) Globals.getRootScene().refs[6]);
    }

    /**
     * Puts each symbol in bucket refs[4][(symbol & 15) + 1]. Symbols whose low nibble is
     * 12 also go into bucket 0. n is cast to byte, so counts above 127 wrap and read nothing.
     */
    public static void groupCards(byte[] names, int n, GameObject gameObject) {
        for (byte i = 0; i < (byte) n; i++) {
            byte symbol = names[i];
            int j = symbol & 15;
            Globals.appendByte(symbol, ((Buffer[]) gameObject.refs[4])[j + 1]);
            if (j == 12) {
                Globals.appendByte(symbol, ((Buffer[]) gameObject.refs[4])[0]);
            }
        }
        // Walks buckets 13 down to 0. Each non-empty index is appended to refs[1] at
        // ints[0]. For i > 0, i is filed under its bucket size in refs[5][size - 1],
        // and each symbol goes under bits 4-5 of its value (0..3) in refs[6].
        for (byte i = 13; i >= 0; i -= 1) {
            byte k = (byte) ((Buffer[]) gameObject.refs[4])[i].size;
            if (k > 0) {
                ((byte[]) gameObject.refs[1])[gameObject.ints[0]] = i;
                gameObject.ints[0]++;
                if (i > 0) {
                    Globals.appendByte(i,
                            ((Buffer[]) gameObject.refs[5])[k - 1]);
                    for (short m = 0; m < k; m++) {
                        byte ch = ((Buffer[]) gameObject.refs[4])[i].data[m];
                        Globals.appendByte(ch,
                                ((Buffer[]) gameObject.refs[6])[(ch & 48) >> 4]);
                    }
                }
            }
        }
    }

    private static short parseLocale(ByteString bytes) {
        if (Globals.length(bytes.bytes) < 2) {
            return 1;
        }
        ChipsUtil.lowerCaseBytes(bytes);
        byte[] separators = new byte[3];
        separators[0] = 32;
        separators[1] = 95;
        separators[2] = 45;
        // drop the first space, underscore and dash
        for (int j = 0; j < separators.length; j++) {
            byte separator = separators[j];
            int length = Globals.length(bytes.bytes);
            int found = -1;
            for (int k = 0; k < length; k++) {
                if (separator == bytes.bytes[k]) {
                    found = k;
                    break;
                }
            }
            if (found != -1) {
                Globals.copyRange(found, 1, bytes);
            }
        }
        if (Globals.sameBytes(ChipsUtil.fromString("menu"), bytes)) {
            return 2;
        }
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
        Analysis.copy(sliceBytes(0, 2, bytes), bytes);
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

    public static void updateScrollArrows(GameObject gameObject) {
        if (gameObject.refs[5] == null) {
            return;
        }
        boolean showArrows = false;
        if (gameObject.ints[1] > 0) {
            int firstFitsX;
            int firstFitsY;
            short[] offset = new short[2];
            ChipsUtil.computeOffset(offset, ChipsUtil.findActiveItem(gameObject), false, (GameObject) gameObject.refs[7]);
            if (offset[0] == 0) {
                firstFitsX = 1;
            } else {
                firstFitsX = 0;
            }
            if (offset[1] == 0) {
                firstFitsY = 1;
            } else {
                firstFitsY = 0;
            }
            ChipsUtil.computeOffset(offset, Analysis.findLastActiveItem(gameObject), true, (GameObject) gameObject.refs[7]);
            // The state stays off only when both offset pairs are zero. If ints[1] is 0, it is
            // always off.
            showArrows = offset[0] == 0 && offset[1] == 0 && firstFitsX != 0 && firstFitsY != 0 ? false : true;
        }
        ChipsUtil.setState(showArrows, (GameObject) gameObject.refs[5]);
        ChipsUtil.setState(showArrows, (GameObject) gameObject.refs[6]);
    }

    /**
     * Returns the next token of refs[1], split on the delimiter in refs[0],
     * starting at ints[0]. Leading delimiters are skipped: all of them when count is 0, only
     * the first one otherwise.
     */
    public static ByteString nextToken(GameObject gameObject) {
        byte[] text = ((ByteString) gameObject.refs[1]).bytes;
        int delimLength = Globals.length(((ByteString) gameObject.refs[0]).bytes);
        int textLength = Globals.length(((ByteString) gameObject.refs[1]).bytes);
        boolean atStart = true;
        int pos = gameObject.ints[0] - 1;
        while (pos < textLength) {
            pos++;
            if (!ChipsUtil.matchesBytes(text, pos, delimLength, gameObject)) {
                continue;
            }
            if (gameObject.ints[0] != pos || !atStart) {
                break;
            }
            if (gameObject.count == 0) {
                atStart = true;
            } else {
                atStart = false;
            }
            // The start moves past the delimiter. pos is set so that the next pass tests the byte
            // just after it.
            gameObject.ints[0] += delimLength;
            pos += delimLength - 1;
        }
        ByteString str = new ByteString((ByteString) gameObject.refs[1],
                gameObject.ints[0],
                pos - gameObject.ints[0]);
        gameObject.ints[0] = pos;
        return str;
    }

    public static boolean checkBit(byte bit, GameObject gameObject) {
        return Globals.hasPositiveCount(gameObject.ints[3] - 1, bit, gameObject);
    }

    public static void drawRect(short x, short y, short width, short height, boolean fill, int red, int green, int blue, GameObject gc) {
        short left = (short) (x + gc.cursor);
        short top = (short) (y + gc.timer);
        NodeOps.setDrawColor(red, green, blue, gc);
        if (!fill) {
            if (gc.state <= top) {
                Globals.fillClippedRect(left, top, width, (short) 1, gc);
            }
            if (gc.phase <= left) {
                Globals.fillClippedRect(left, top, (short) 1, height, gc);
            }
            if (gc.state + gc.extra >= top + height) {
                Globals.fillClippedRect(left, (short) (top + height - 1), width, (short) 1, gc);
            }
            if (gc.phase + gc.index >= left + width) {
                Globals.fillClippedRect((short) (left + width - 1), top, (short) 1, height, gc);
            }
        } else {
            Globals.fillClippedRect(left, top, width, height, gc);
        }
    }

    public static int getActiveCount(GameObject gameObject) {
        if (ChipsUtil.isQuickGame(gameObject)) {
            return gameObject.ints[6];
        }
        return gameObject.ints[4];
    }

    public static void remapKeys(int preset) {
        GameObject root = Globals.getRootScene();
        switch (preset) {
        case 0:
            Analysis.setEntry(15, 2, root);
            Analysis.setEntry(9, 1, root);
            Analysis.setEntry(12, 5, root);
            Analysis.setEntry(11, 3, root);
            Analysis.setEntry(13, 4, root);
            Analysis.setEntry(26, 5, root);
            Analysis.setEntry(27, 6, root);
            break;
        case 1:
            Analysis.setEntry(26, 0, root);
            Analysis.setEntry(27, 0, root);
            break;
        case 2:
            Analysis.setEntry(7, 7, root);
            Analysis.setEntry(8, 8, root);
            Analysis.setEntry(9, 9, root);
            Analysis.setEntry(10, 10, root);
            Analysis.setEntry(11, 11, root);
            Analysis.setEntry(12, 12, root);
            Analysis.setEntry(13, 13, root);
            Analysis.setEntry(14, 14, root);
            Analysis.setEntry(15, 15, root);
            Analysis.setEntry(16, 16, root);
        }
    }

    public static GameObject findReachable(GameObject gameObject) {
        GameObject candidate = NodeOps.seatAfterDealer(gameObject);
        if (candidate == null) {
            candidate = Analysis.nextCandidate((GameObject) gameObject.refs[3], (GameObject) gameObject.refs[7]);
        }
        Vector contenders = new Vector(0, 32);
        NodeOps.collectPotSeats(contenders, ((GameObject) gameObject.refs[7]).ints[3] - 1, (GameObject) gameObject.refs[7]);

        boolean found = false;
        int count = ChipsUtil.getEntryCount((GameObject) gameObject.refs[7]);
        // Tries at most as many candidates as refs[7] has children. It returns null
        // unless one is among the collected children and its status is neither 3 nor 5.
        for (int i = 0; i < count; i++) {
            if ((contenders.indexOf(candidate) >= 0) &&
                    (Globals.getStatus(candidate) != 3) && (Globals.getStatus(candidate) != 5)) {
                found = true;
                break;
            }
            candidate = Analysis.nextCandidate(candidate, (GameObject) gameObject.refs[7]);
        }
        if (!found) {
            candidate = null;
        }
        contenders.removeAllElements();
        return candidate;
    }

    public static void releaseLock() {
        int[] lockCounts = Globals.pair;
        // Keeps one counter per thread kind: slot 1 for the game thread, slot 0 for all
        // others. Each call must pair with an increment on the same thread.
        boolean onGameThread = Thread.currentThread() == Globals.game.gameThread;
        int lockIndex = onGameThread ? 1 : 0;
        lockCounts[lockIndex]--;
    }

    public static void setScrollOffset(short x, short y, GameObject gameObject) {
        gameObject.timer = x;
        gameObject.shorts[0] = y;
        NodeOps.invalidate(gameObject);
    }

    /**
     * Looks up the entry covering wanted in a packed table: [0] is the entry count, [4] a left shift
     * applied to every key, [6] a fallback key, [7] the cached index (-1 for none), and keys start
     * at [8] in ascending order. Returns the last entry whose shifted key is <= wanted. With keys 0,
     * 10, 20, shift 0 and wanted = 15, the result is 1.
     */
    public static int findIndex(int wanted, short[] table) {
        if (table[7] != -1) {
            // try the cached entry and the one after it first
            short cached = table[7];
            short next;
            if (cached < table[0] - 1) {
                next = (short) (cached + 1);
            } else {
                next = 0;
            }
            if (table[8 + cached] << table[4] <= wanted
                    && (next == 0 || table[8 + next] << table[4] > wanted)) {
                return cached;
            }
            short afterNext;
            if (next < table[0] - 1) {
                afterNext = (short) (next + 1);
            } else {
                afterNext = 0;
            }
            if (table[8 + next] << table[4] <= wanted
                    && (afterNext == 0 || table[8 + afterNext] << table[4] > wanted)) {
                table[7] = next;
                return next;
            }
        }
        int mid = table[0] >> 1;
        int high = table[0] - 1;
        int low = 0;
        // When key < wanted, mid always advances by at least 1, so low creeps toward high and the loop
        // ends.
        while (high != low) {
            int key = table[8 + mid] << table[4];
            if (key < wanted) {
                low = mid;
                int step = high - mid >> 1;
                if (step <= 0) {
                    step = 1;
                }
                mid += step;
                continue;
            }
            if (key <= wanted) {
                table[7] = (short) mid;
                return mid;
            }
            high = mid - 1;
            mid = high - (high - low >> 1);
        }
        // wanted lies below the first key. The cache is cleared and the lookup is retried once with the
        // fallback key. Skipping the retry when [6] equals wanted stops endless recursion.
        if (low == 0 && table[8] << table[4] > wanted) {
            table[7] = -1;
            if (table[6] != 0 && table[6] != wanted) {
                return ChipsUtil.findIndex(table[6], table);
            }
            return -1;
        }
        table[7] = (short) low;
        return low;
    }

    public static void readVector(GameObject stream, GameObject list) {
        int value = Globals.readInt(stream);
        list.ints[2] = value;
        list.kind = (short) (isFlagSet(stream) ? 1 : 0);
        value = Globals.readInt(stream);
        list.ints[1] = value;
        Vector items = (Vector) list.refs[0];
        int count = Globals.readInt(stream);
        list.refs[1] = new short[count * 2];
        items.removeAllElements();
        items.ensureCapacity(count);
        for (int i = 0; i < count; i++) {
            items.addElement((GameObject) Analysis.readValue((byte) 0, true, false, stream));
        }
        list.count = 0;
    }

    public static void applyWithDefault(byte tag, GameObject sequence, GameObject registry) {
        Analysis.registerSequence(tag, sequence, -1, registry);
    }

    public static void resetIfSet(GameObject gameObject) {
        if (gameObject.mode != 39) {
            return;
        }
        gameObject.count = 0;
    }

    public static void setLastAction(ByteRange range, GameObject gameObject) {
        if (gameObject.mode != 156) {
            ((ByteRange) gameObject.refs[3]).amount = range.amount;
            ((ByteRange) gameObject.refs[3]).kind = range.kind;
            NodeOps.commitAction((ByteRange) gameObject.refs[3], gameObject);
            gameObject.count = 1;
        } else {
            ((ByteRange) gameObject.refs[12]).amount = range.amount;
            ((ByteRange) gameObject.refs[12]).kind = range.kind;
            NodeOps.commitAction((ByteRange) gameObject.refs[12], gameObject);
            gameObject.count = 1;
        }
    }

    /**
     * Splits the row sum evenly over the winners, and the first elements each take one unit of the
     * remainder. For example, 10 over 3 gives 4, 3, 3. The winners must be non-empty, or the
     * division throws ArithmeticException.
     */
    public static void distributeAmount(Vector winners, int pot, GameObject seats) {
        int potTotal = Globals.sumRow(pot, seats);
        int share = potTotal / winners.size();
        int remainder = potTotal - share * winners.size();
        for (int i = 0; i < winners.size(); i++) {
            int extra = 0;
            if (remainder > 0) {
                extra = 1;
                remainder--;
            }
            NodeOps.award(share + extra, (GameObject) winners.elementAt(i));
            GameObject target = (GameObject) winners.elementAt(i);
            target.ints[5] = target.ints[5] + (share + extra);
        }
        seats.ints[3] = seats.ints[3] - 1;
        seats.ints[0] = seats.ints[0] - 1;
    }

    public static ByteRange copyPair(ByteRange src, ByteRange dst) {
        dst.kind = src.kind;
        dst.amount = src.amount;
        return dst;
    }

    /**
     * Works only when both arrays exist. refs[3] has ints[1] + 1 rows and
     * refs[1] has ints[2] entries.
     */
    public static void releaseBuffers(GameObject gameObject) {
        if (((gameObject.refs[3] != null)
                && (gameObject.refs[1] != null))) {
            if (gameObject.refs[2] != null) {
                NodeOps.freeSlots((GameObject) gameObject.refs[2]);
            }
            int i;
            for (i = 0; i < gameObject.ints[1]; i++) {
                ((short[][]) gameObject.refs[3])[i] = null;
                ((GameObject[]) gameObject.refs[1])[i] = null;
            }
            for (; i < gameObject.ints[2]; i++) {
                ((GameObject[]) gameObject.refs[1])[i] = null;
            }
            ((short[][]) gameObject.refs[3])[gameObject.ints[1]] = null;
            gameObject.refs[3] = null;
            gameObject.refs[1] = null;
        }
    }

    public static short frameY(int index, GameObject frames) {
        return ((short[]) frames.refs[1])[(index << 3) + 5];
    }

    public static void setDimensions(GameObject parent, int rows, int total, byte level, GameObject context) {
        if ((parent != null) && ((parent instanceof GameObject))
                && (ChipsUtil.isKindOf(((GameObject) parent).mode, (short) 11))) {
            if (level != 0) {
                parent.ints[1] = level << 16 >> 0;
            }
            parent.ints[2] = rows;
            NodeOps.setSize(rows, total, parent);
            for (int i = 0; i < ((Vector) parent.refs[0]).size(); i++) {
                NodeOps.propagateSize(NodeOps.childAt(i, parent), rows, level, context);
            }
        }
    }

    public static void fillRectangle(int x, int y, int w, int h, GameObject gameObject) {
        ((Graphics) gameObject.refs[7]).fillRect(x, y, w, h);
    }

    public static void setVisible(boolean visible, GameObject gameObject) {
        if ((visible ? 1 : 0) == gameObject.shorts[1]) {
            return;
        }
        if (!visible) {
            if (gameObject.shorts[2] != 0) {
                Analysis.storeChecked(false, gameObject);
                Analysis.sendCommand(gameObject, -125, 3, gameObject);
            }
            Globals.setFlags(false, false, gameObject);
        }
        gameObject.shorts[1] = ((short) (visible ? 1 : 0));
        Analysis.sendCommand(gameObject, -126, visible ? 1 : 0, gameObject);
        // A redraw happens only on hiding, and only when the node is active for the root scene's
        // refs[4].
        if ((gameObject.shorts[1] == 0) && (Analysis.contains((GameObject) Globals.getRootScene().refs[4], gameObject))) {
            NodeOps.invalidate(gameObject);
        }
    }

    public static void writeBoolean(boolean value, GameObject stream) {
        if (value) {
            Globals.writeByte((byte) 1, stream);
        } else {
            Globals.writeByte((byte) 0, stream);
        }
    }

    public static void rebuildVector(GameObject gameObject) {
        GameObject selectionBox = (GameObject) gameObject.refs[0];
        Vector candidates = new Vector(0, 32);
        Globals.collectActive(candidates, (GameObject) gameObject.refs[18]);
        Analysis.copyElements(candidates, (Vector) selectionBox.refs[6]);
        int index = Analysis.indexOfItem(candidates, (GameObject) gameObject.refs[17]);
        NodeOps.setCards((byte[]) ((GameObject) gameObject.refs[18]).refs[4], index, selectionBox);

        candidates.removeAllElements();
    }

    public static void initScreen(GameObject screen) {
        switch (screen.mode) {
            case 0:
                {
                    prepareScreen(screen);
                    GameObject offStyle = (GameObject) getStackValue(20, (GameObject) screen.refs[3]);
                    GameObject onStyle = (GameObject) getStackValue(21, (GameObject) screen.refs[3]);
                    screen.refs[16] = getStackValue(26, (GameObject) screen.refs[3]);
                    screen.refs[17] = getStackValue(27, (GameObject) screen.refs[3]);
                    screen.refs[18] = new GameObject[16];
                    for (int slot = 0; slot < 16; slot++) {
                        GameObject row = (GameObject) getStackValue(4 + slot, (GameObject) screen.refs[3]);
                        ((GameObject[]) screen.refs[18])[slot] = NodeOps.childAt(0, row);
                        GameObject icon = NodeOps.childAt(2, row);
                        Globals.setFrame((int) Analysis.categoryOf((byte) (0 + slot)), icon);
                        boolean enabled = ((boolean[]) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[22]).refs[0])[(byte) (0 + slot)];
                        GameObject[] cells = (GameObject[]) screen.refs[18];
                        int cellIndex = slot;
                        GameObject template;
                        if (enabled) {
                            template = (GameObject) screen.refs[17];
                        } else {
                            template = (GameObject) screen.refs[16];
                        }
                        cells[cellIndex] = new GameObject(template, 201);
                        GameObject style;
                        if (enabled) {
                            style = onStyle;
                        } else {
                            style = offStyle;
                        }
                        NodeOps.applyStyle(style, icon);
                        NodeOps.addChild(row, ((GameObject[]) screen.refs[18])[slot]);
                        GameObject cell = ((GameObject[]) screen.refs[18])[slot];
                        NodeOps.setContent(Analysis.contentOf(row), cell);
                        GameObject node = ((GameObject[]) screen.refs[18])[slot];
                        GameObject parent = (GameObject) node.refs[1];
                        if (parent.refs[2] != parent.refs[3]) {
                            Globals.removeFromList(node, parent);
                            node.refs[0] = parent.refs[3];
                            parent.refs[3] = node;
                        }
                        NodeOps.invalidate(node);
                    }
                    screen.ints[7] = Analysis.selectItem((GameObject) screen.refs[15], 0, screen.ints[6]);
                    NodeOps.showHint((byte) 3, screen, -68, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[24]);
                    return;
                }
            case 12:
                flush(screen);
                Analysis.setFlag((byte) 7, (byte) 1, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0]);
                return;
            case 16:
                Globals.setupViews(screen);
                addIfAbsent((GameObject) screen.refs[10], (GameObject) Globals.getRootScene().refs[6]);
                return;
            case 17:
                {
                    Analysis.startDialog(screen);
                    GameObject focused = (GameObject) screen.refs[0];
                    if (focused != null && Globals.getId(focused) == 16) {
                        setVisible(false, (GameObject) ((GameObject) screen.refs[13]).refs[4]);
                    }
                    return;
                }
            case 28:
                {
                    Globals.setupViews(screen);
                    ((GameObject) screen.refs[28]).count = 0;
                    // tag 14 of the registry starts, as on the screen's event 14 (handleEvent)
                    Analysis.startSequence((byte) 14, (GameObject) screen.refs[15]);
                    GameObject panel = (GameObject) screen.refs[28];
                    detach((GameObject) panel.refs[12]);
                    detach((GameObject) panel.refs[16]);
                    detach((GameObject) panel.refs[15]);
                    detach((GameObject) panel.refs[7]);
                    detach((GameObject) panel.refs[6]);
                    detach((GameObject) panel.refs[8]);
                    detach((GameObject) panel.refs[13]);
                    detach((GameObject) panel.refs[14]);
                    detach((GameObject) panel.refs[9]);
                    detach((GameObject) panel.refs[10]);
                    detach((GameObject) panel.refs[11]);
                    // kind makes the view setup below run once. It is cleared first, so a later
                    // init of the same screen only redoes the detach, title and bind steps.
                    if (screen.kind != 0) {
                        screen.kind = 0;
                        GameObject view = (GameObject) screen.refs[28];
                        view.refs[0] = new GameObject(180);
                        view.refs[4] = screen;
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[12]);
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[16]);
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[15]);
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[7]);
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[6]);
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[8]);
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[13]);
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[14]);
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[9]);
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[10]);
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[11]);
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[1]);
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[2]);
                        Globals.linkNode((GameObject) view.refs[4], (GameObject) view.refs[3]);
                        view.refs[17] = NodeOps.gameState();
                        view.refs[18] = ((GameObject) view.refs[17]).refs[7];
                        Vector vector = new Vector(0, 32);
                        Globals.collectActive(vector, (GameObject) view.refs[18]);
                        if (vector.size() >= 2) {
                            Analysis.copyElements(vector, (Vector) ((GameObject) view.refs[0]).refs[6]);
                            int best = Analysis.bestIndex(vector, (GameObject) view.refs[17]);
                            NodeOps.setCards((byte[]) ((GameObject) view.refs[18]).refs[4], best, (GameObject) view.refs[0]);
                        }
                        vector.removeAllElements();
                        addIfAbsent((GameObject) view.refs[0], (GameObject) Globals.getRootScene().refs[6]);
                        view.ints[0] = Globals.countEntries((GameObject) view.refs[17]);
                        view.ints[1] = view.ints[0] * 25;
                        view.ints[3] = view.ints[0] * 25;
                        view.ints[5] = view.ints[0] * 25;
                        view.ints[2] = view.ints[0] * 10;
                        view.ints[4] = view.ints[0] * 2;
                        if ((byte) view.phase == 0) {
                            view.refs[5] = view.refs[12];
                            NodeOps.activate((GameObject) view.refs[5]);
                        } else {
                            Globals.restore((byte) view.phase, view);
                            GameObject owner = (GameObject) view.refs[4];
                            NodeOps.hide((GameObject) owner.refs[22]);
                            NodeOps.hide((GameObject) owner.refs[27]);
                            NodeOps.hide((GameObject) owner.refs[29]);
                        }
                        Globals.applyMode((byte) view.state, (GameObject) view.refs[5]);
                        ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[8]).count = 1;
                    }
                    NodeOps.formatTitle((ByteString) getStackValue(3, (GameObject) screen.refs[3]), Globals.titleOf((GameObject) ((GameObject) screen.refs[28]).refs[18]));
                    NodeOps.addChild((GameObject) screen.refs[28], (GameObject) screen.refs[27]);
                    return;
                }
            case 30:
                {
                    prepareScreen(screen);
                    if (screen.refs[13] != null) {
                        setVisible(false, (GameObject) ((GameObject) screen.refs[13]).refs[4]);
                    }
                    GameObject layout = (GameObject) screen.refs[3];
                    int count = (Integer) getStackValue(10, layout);
                    screen.refs[16] = new GameObject[count];
                    screen.ints[9] = count;
                    ByteString empty = new ByteString();
                    for (int n = 0; n < count; n++) {
                        ByteString title = (ByteString) getStackValue(12 + n, layout);
                        ByteString detail = (ByteString) getStackValue(16 + n, layout);
                        ByteString caption = (ByteString) getStackValue(20 + n, layout);
                        GameObject icon = (GameObject) ((GameObject) getStackValue(24 + n, layout)).refs[2];
                        ((GameObject[]) screen.refs[16])[n] = new GameObject(title, empty, caption, empty, detail, icon, 193);
                    }
                    GameObject players = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[15];
                    ByteString[] names = (ByteString[]) players.refs[2];
                    int playerCount = players.ints[2];
                    GameObject[] matched = new GameObject[screen.ints[9]];
                    int matchedCount = 0;
                    for (int p = 0; p < playerCount; p++) {
                        GameObject found = Analysis.findByName((GameObject[]) screen.refs[16], screen.ints[9], names[p], screen);
                        if (found != null) {
                            matched[matchedCount++] = found;
                        }
                    }
                    for (int k = 0; k < screen.ints[9]; k++) {
                        if (Analysis.findByName(matched, screen.ints[9], (ByteString) ((GameObject[]) screen.refs[16])[k].refs[1], screen) == null) {
                            ((GameObject[]) screen.refs[16])[k] = null;
                        }
                    }
                    screen.refs[16] = null;
                    screen.refs[16] = matched;
                    screen.ints[9] = matchedCount;
                    if (((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[15]).ints[2] <= 1 || screen.ints[9] <= 1) {
                        setVisible(false, (GameObject) getStackValue(28, layout));
                        setVisible(false, (GameObject) getStackValue(29, layout));
                    }
                    GameObject list = (GameObject) screen.refs[15];
                    GameObject[] entries = (GameObject[]) screen.refs[16];
                    int entryCount = screen.ints[9];
                    int rowCount = list.ints[1];
                    int total = rowCount;
                    if (entryCount > rowCount) {
                        total = entryCount;
                    }
                    int removed = 0;
                    for (int r = 0; r < total; r++) {
                        if (r < entryCount) {
                            GameObject cell = NodeOps.childAt(0, NodeOps.itemAt(r, list));
                            NodeOps.setContent((GameObject) entries[r].refs[0], cell);
                        } else {
                            Globals.removeAt(list, rowCount - removed - 1);
                            removed++;
                        }
                    }
                    list.ints[1] = entryCount;
                    screen.ints[7] = Analysis.selectItem((GameObject) getStackValue(4, (GameObject) screen.refs[3]), 0, screen.ints[8]);
                    NodeOps.setState(list, screen.ints[6]);
                    GameObject arrows = NodeOps.childAt(1, list);
                    GameObject left = NodeOps.childAt(0, arrows);
                    GameObject right = NodeOps.childAt(1, arrows);
                    Globals.setPosition((short) (NodeOps.xOf(left) - 2), NodeOps.yOf(left), left);
                    Globals.setPosition((short) (NodeOps.xOf(right) + 2), NodeOps.yOf(right), right);
                    Analysis.refreshLayout(list);
                    return;
                }
            case 32:
                {
                    int x = 0;
                    int y = -1;
                    switch ((byte) screen.shorts[4]) {
                        case 0:
                            x = 152;
                            y = 115;
                            break;
                        case 1:
                            x = 138;
                            y = 91;
                            break;
                        case 2:
                            x = 145;
                            y = 99;
                            break;
                        case 3:
                            x = 159;
                            y = 107;
                            break;
                        default:
                            break;
                    }
                    Globals.setOrigin(x, y, screen);
                    setVisible(true, (GameObject) screen.refs[10]);
                    return;
                }
            case 36:
                Analysis.selectOption(0, screen);
                return;
            case 65:
                {
                    prepareScreen(screen);
                    GameObject focused = (GameObject) screen.refs[0];
                    if (focused != null && Globals.getId(focused) == 16) {
                        GameObject list = (GameObject) screen.refs[15];
                        int index = Analysis.indexOfItem(list, -39);
                        if (index >= 0) {
                            Globals.removeAt(list, index);
                        }
                        setVisible(false, (GameObject) ((GameObject) screen.refs[13]).refs[4]);
                    }
                    GameObject settings = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[21];
                    GameObject firstToggle = (GameObject) getStackValue(4, (GameObject) screen.refs[3]);
                    int firstState;
                    if (Analysis.isSoundOn()) {
                        firstState = 1;
                    } else {
                        firstState = 0;
                    }
                    NodeOps.setState(firstToggle, firstState);
                    GameObject secondToggle = (GameObject) getStackValue(5, (GameObject) screen.refs[3]);
                    int secondState;
                    if (isVibrationOn()) {
                        secondState = 1;
                    } else {
                        secondState = 0;
                    }
                    NodeOps.setState(secondToggle, secondState);
                    GameObject thirdToggle = (GameObject) getStackValue(6, (GameObject) screen.refs[3]);
                    int thirdState;
                    if (settings.count != 0) {
                        thirdState = 1;
                    } else {
                        thirdState = 0;
                    }
                    NodeOps.setState(thirdToggle, thirdState);
                    screen.ints[7] = Analysis.selectItem((GameObject) screen.refs[15], 0, -1);
                    return;
                }
            case 70:
                {
                    GameObject bundle = NodeOps.loadResource(1474605);
                    GameObject resources = (GameObject) bundle.refs[0];
                    Globals.setOrigin(133, 83, screen);
                    screen.refs[11] = getStackValue(172, resources);
                    Analysis.release(bundle);
                    return;
                }
            case 79:
                {
                    prepareScreen(screen);
                    setVisible(false, (GameObject) ((GameObject) screen.refs[13]).refs[4]);
                    NodeOps.setState((GameObject) screen.refs[18], 0);
                    NodeOps.setState((GameObject) screen.refs[17], 1);
                    NodeOps.setState((GameObject) screen.refs[16], 0);
                    screen.ints[7] = Analysis.selectItem((GameObject) screen.refs[15], 0, -1);
                    NodeOps.resetFocus(screen);
                    NodeOps.showHint((byte) 4, screen, -68, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[24]);
                    return;
                }
            case 89:
            case 129:
                prepareScreen(screen);
                return;
            case 91:
                {
                    prepareScreen(screen);
                    setVisible(false, (GameObject) ((GameObject) screen.refs[13]).refs[4]);
                    screen.ints[7] = Analysis.selectItem((GameObject) screen.refs[15], 0, -1);
                    GameObject bundle = NodeOps.loadResource(1114146);
                    GameObject profile = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                    NodeOps.attach((GameObject) bundle.refs[0], (byte) 2, 22, 1, profile);
                    Analysis.release(bundle);
                    return;
                }
            case 96:
                {
                    GameObject names = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[7];
                    ByteString value = new ByteString(Analysis.getProperty(fromString("MG_Impl")));
                    new ByteString(Analysis.getProperty(fromString("MG_Impl")));
                    int length = Globals.length(value.bytes);
                    int start = 0;
                    int end = length - 1;
                    // trim spaces, tabs and line breaks on both ends
                    for (; start < length; start++) {
                        byte ch = value.bytes[start];
                        if (ch != 32 && ch != 9 && ch != 10 && ch != 13) {
                            break;
                        }
                    }
                    for (; end > start; end--) {
                        byte ch = value.bytes[end];
                        if (ch != 32 && ch != 9 && ch != 10 && ch != 13) {
                            break;
                        }
                    }
                    if (start > 0 || end < length - 1) {
                        Analysis.copy(sliceBytes(start, end - start + 1, value), value);
                    }
                    lowerCaseBytes(value);
                    int option;
                    if (Globals.sameBytes((ByteString) names.refs[0], value)) {
                        option = 0;
                    } else if (Globals.sameBytes((ByteString) names.refs[1], value)) {
                        option = 1;
                    } else if (Globals.sameBytes((ByteString) names.refs[3], value)) {
                        option = 2;
                    } else if (Globals.sameBytes((ByteString) names.refs[2], value)) {
                        option = 3;
                    } else {
                        option = 0;
                    }
                    Analysis.selectOption(option, screen);
                    return;
                }
            case 108:
                Analysis.startDialog(screen);
                return;
            case 122:
                {
                    screen.refs[13] = new GameObject(93);
                    screen.refs[11] = new GameObject(102);
                    screen.refs[14] = new GameObject(85);
                    screen.refs[21] = new GameObject(90);
                    screen.refs[2] = new GameObject(22);
                    screen.refs[22] = new GameObject(155);
                    // The session (type 145) is built from refs[11], so refs[11] must be set before
                    // this line.
                    screen.refs[8] = new GameObject((GameObject) screen.refs[11], 145);
                    screen.refs[9] = new GameObject(47);
                    screen.refs[12] = new GameObject(146);
                    GameObject[] tabs = new GameObject[2];
                    ByteString empty = new ByteString();
                    ByteString prefix = new ByteString(Globals.concat(fromString("a").bytes, empty));
                    tabs[0] = new GameObject(Globals.concat(new ByteString(1).bytes, prefix), createSaveSections(tabs), 8, 18);
                    tabs[1] = new GameObject(Globals.concat(new ByteString(2).bytes, prefix), createSaveSections(tabs), 8, 18);
                    screen.refs[6] = tabs;
                    screen.refs[1] = new GameObject(86);
                    screen.refs[19] = new GameObject(133);
                    screen.refs[18] = new GameObject(26);
                    screen.refs[16] = new GameObject(138);
                    screen.refs[17] = new GameObject(194);
                    screen.refs[5] = new GameObject(83);
                    screen.refs[23] = new GameObject(51);
                    screen.refs[20] = new GameObject(179);
                    screen.refs[24] = new GameObject(52);
                    screen.refs[10] = new GameObject(124);
                    GameObject container = (GameObject) screen.refs[5];
                    GameObject content = (GameObject) screen.refs[18];
                    container.refs[2] = screen.refs[19];
                    container.refs[1] = content;
                    screen.refs[0] = new GameObject(121);
                    screen.refs[4] = new GameObject[20];
                    screen.refs[3] = new GameObject(186);
                    int[] cells3 = new int[4];
                    cells3[0] = 15;
                    cells3[1] = 14;
                    cells3[2] = 15;
                    cells3[3] = 16;
                    GameObject item3 = new GameObject(187);
                    Analysis.configure(3, cells3, 4, 2, item3);
                    ((GameObject[]) screen.refs[4])[Globals.getId(item3)] = item3;
                    int[] cells6 = new int[4];
                    cells6[0] = 15;
                    cells6[1] = 14;
                    cells6[2] = 15;
                    cells6[3] = 11;
                    GameObject item6 = new GameObject(68);
                    Analysis.configure(6, cells6, 4, 1, item6);
                    ((GameObject[]) screen.refs[4])[Globals.getId(item6)] = item6;
                    int[] cells7 = new int[4];
                    cells7[0] = 15;
                    cells7[1] = 14;
                    cells7[2] = 15;
                    cells7[3] = 12;
                    GameObject item7 = new GameObject(68);
                    Analysis.configure(7, cells7, 4, 1, item7);
                    ((GameObject[]) screen.refs[4])[Globals.getId(item7)] = item7;
                    int[] cells8 = new int[4];
                    cells8[0] = 15;
                    cells8[1] = 14;
                    cells8[2] = 15;
                    cells8[3] = 13;
                    GameObject item8 = new GameObject(68);
                    Analysis.configure(8, cells8, 4, 1, item8);
                    ((GameObject[]) screen.refs[4])[Globals.getId(item8)] = item8;
                    int[] cells9 = new int[4];
                    cells9[0] = 15;
                    cells9[1] = 14;
                    cells9[2] = 15;
                    cells9[3] = 14;
                    GameObject item9 = new GameObject(68);
                    Analysis.configure(9, cells9, 4, 1, item9);
                    ((GameObject[]) screen.refs[4])[Globals.getId(item9)] = item9;
                    int[] cells10 = new int[4];
                    cells10[0] = 15;
                    cells10[1] = 14;
                    cells10[2] = 16;
                    cells10[3] = 9;
                    GameObject item10 = new GameObject(68);
                    Analysis.configure(10, cells10, 4, 0, item10);
                    ((GameObject[]) screen.refs[4])[Globals.getId(item10)] = item10;
                    int[] cells14 = new int[4];
                    cells14[0] = 15;
                    cells14[1] = 15;
                    cells14[2] = 15;
                    cells14[3] = 16;
                    GameObject item14 = new GameObject(174);
                    Analysis.configure(14, cells14, 4, 8, item14);
                    ((GameObject[]) screen.refs[4])[Globals.getId(item14)] = item14;
                    int[] cells15 = new int[4];
                    cells15[0] = 15;
                    cells15[1] = 15;
                    cells15[2] = 16;
                    cells15[3] = 16;
                    GameObject item15 = new GameObject(39);
                    Analysis.configure(15, cells15, 4, 0, item15);
                    ((GameObject[]) screen.refs[4])[Globals.getId(item15)] = item15;
                    int[] cells16 = new int[4];
                    cells16[0] = 15;
                    cells16[1] = 16;
                    cells16[2] = 16;
                    cells16[3] = 15;
                    GameObject item16 = new GameObject(39);
                    Analysis.configure(16, cells16, 4, 0, item16);
                    ((GameObject[]) screen.refs[4])[Globals.getId(item16)] = item16;
                    int[] cells17 = new int[4];
                    cells17[0] = 14;
                    cells17[1] = 14;
                    cells17[2] = 14;
                    cells17[3] = 14;
                    GameObject item17 = new GameObject(39);
                    Analysis.configure(17, cells17, 4, 0, item17);
                    ((GameObject[]) screen.refs[4])[Globals.getId(item17)] = item17;
                    int[] cells4 = new int[4];
                    cells4[0] = 14;
                    cells4[1] = 14;
                    cells4[2] = 14;
                    cells4[3] = 15;
                    GameObject item4 = new GameObject(39);
                    Analysis.configure(4, cells4, 4, 0, item4);
                    ((GameObject[]) screen.refs[4])[Globals.getId(item4)] = item4;
                    int[] cells13 = new int[4];
                    cells13[0] = 15;
                    cells13[1] = 16;
                    cells13[2] = 16;
                    cells13[3] = 16;
                    GameObject item13 = new GameObject(39);
                    Analysis.configure(13, cells13, 4, 0, item13);
                    ((GameObject[]) screen.refs[4])[Globals.getId(item13)] = item13;
                    screen.refs[7] = new GameObject(61);
                    screen.refs[15] = new GameObject(96);
                    return;
                }
            case 142:
                return;
            case 151:
                prepareScreen(screen);
                updateScrollArrows((GameObject) screen.refs[15]);
                return;
            case 154:
                prepareScreen(screen);
                NodeOps.setState((GameObject) screen.refs[15], screen.ints[6]);
                return;
            case 163:
                {
                    prepareScreen(screen);
                    GameObject root = Globals.getRootScene();
                    ((GameObject) ((GameObject) root.refs[9]).refs[11]).count = 0;
                    if (!isAvailable((GameObject) ((GameObject) root.refs[9]).refs[15])) {
                        GameObject list = (GameObject) screen.refs[15];
                        int index = Analysis.indexOfItem(list, -29);
                        if (index >= 0) {
                            Globals.removeAt(list, index);
                        }
                    }
                    screen.ints[7] = Analysis.selectItem((GameObject) screen.refs[15], 0, -1);
                    screen.refs[16] = ((GameObject) root.refs[9]).refs[0];
                    NodeOps.attach((GameObject) screen.refs[3], (byte) 8, 4, 3, (GameObject) screen.refs[16]);
                    GameObject buttons = (GameObject) screen.refs[13];
                    if (buttons.refs[2] != null) {
                        setVisible(false, (GameObject) buttons.refs[2]);
                    }
                    setVisible(false, (GameObject) ((GameObject) screen.refs[13]).refs[4]);
                    GameObject bar = (GameObject) screen.refs[13];
                    if (Analysis.hasSequence((byte) 9, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0])) {
                        Globals.setLabelText((ByteString) getStackValue(0, (GameObject) ((GameObject) bar.refs[0]).refs[0]), (GameObject) bar.refs[1]);
                        GameObject owner = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                        Analysis.addPart((byte) 9, (GameObject) bar.refs[2], 0, owner);
                    }
                    if (Analysis.hasSequence((byte) 8, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0])) {
                        GameObject firstOwner = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                        Analysis.addPart((byte) 8, (GameObject) bar.refs[4], 0, firstOwner);
                        GameObject secondOwner = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                        Analysis.addPart((byte) 8, (GameObject) bar.refs[3], 1, secondOwner);
                    }
                    GameObject bundle = NodeOps.loadResource(1114146);
                    NodeOps.attach((GameObject) bundle.refs[0], (byte) 2, 22, 1, (GameObject) ((GameObject) root.refs[9]).refs[0]);
                    Analysis.release(bundle);
                    return;
                }
            case 170:
                flush(screen);
                Globals.playTrack(0, false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
                Analysis.setFlag((byte) 6, (byte) 1, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0]);
                return;
            case 177:
                Globals.setupViews(screen);
                return;
            case 183:
                prepareScreen(screen);
                NodeOps.setState((GameObject) screen.refs[15], screen.ints[6]);
                ((GameObject) screen.refs[16]).shorts[2] = 0;
                NodeOps.scrollTo((byte) ((GameObject) screen.refs[15]).ints[2], screen);
                return;
            case 192:
                {
                    prepareScreen(screen);
                    // the row of the current language
                    screen.ints[6] = Analysis.indexOfItem((GameObject) screen.refs[15], getLanguage());
                    screen.ints[7] = Analysis.selectItem((GameObject) screen.refs[15], 0, screen.ints[6]);
                    if (Globals.getId(screen) == 15) {
                        Analysis.setKeyCommand(-65, (GameObject) screen.refs[6]);
                    } else {
                        Analysis.setKeyCommand(-63, (GameObject) screen.refs[6]);
                    }
                    Globals.setCaption(Analysis.labelFor(NodeOps.itemAt(((GameObject) screen.refs[15]).ints[2], (GameObject) screen.refs[15]).shorts[5]), screen);
                    return;
                }
            case 197:
                flush(screen);
                return;
            case 199:
                {
                    prepareScreen(screen);
                    // Phase and extra are copied from the root scene's refs[10] on each init,
                    // and kind is set to 1.
                    screen.kind = 1;
                    screen.phase = (byte) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[10]).kind;
                    screen.extra = (byte) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[10]).count;
                    int index;
                    if (screen.ints[6] == 0) {
                        index = NodeOps.defaultSelection(screen);
                    } else {
                        index = screen.ints[6];
                    }
                    NodeOps.setState((GameObject) screen.refs[15], index);
                    Globals.refreshState(screen);
                    // the bankroll's line (layout value 7, its text value 4)
                    ByteString line = new ByteString((ByteString) getStackValue(4, (GameObject) screen.refs[3]));
                    appendBytes(new ByteString(((GameObject) screen.refs[17]).ints[0]).bytes, line);
                    Globals.setLabelText(line, NodeOps.childAt(0, (GameObject) screen.refs[20]));
                    // the status line of the bar, which Globals.advanceState compares with it
                    Globals.setLabelText(new ByteString(((GameObject) screen.refs[17]).ints[0]), (GameObject) ((GameObject) screen.refs[13]).refs[1]);
                    // The loop looks at casinos 0 to 4, and 6 means "none locked". With the first
                    // locked casino at 2, the bar starts at x 300 and is as wide as refs[22] minus
                    // 300.
                    int firstEmpty = 6;
                    for (int n = 0; n < 5; n++) {
                        if (!Analysis.isCasinoUnlocked(n, (GameObject) screen.refs[17])) {
                            firstEmpty = n;
                            break;
                        }
                    }
                    if (firstEmpty != 6) {
                        GameObject bar = (GameObject) getStackValue(9, (GameObject) screen.refs[3]);
                        int offset = firstEmpty * 150;
                        Globals.setPosition((short) offset, NodeOps.yOf(bar), bar);
                        NodeOps.setSize((short) (NodeOps.widthOf((GameObject) screen.refs[22]) - offset), Globals.getHeight(bar), bar);
                        setVisible(true, bar);
                    }
                    GameObject bundle = NodeOps.loadResource(1114146);
                    GameObject profile = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                    NodeOps.attach((GameObject) bundle.refs[0], (byte) 3, 20, 1, profile);
                    Analysis.release(bundle);
                    return;
                }
            case 201:
                screen.refs[4] = null;
                screen.refs[5] = null;
                return;
            default:
                {
                    setMode((byte) 2, screen);
                    if (screen.refs[6] != null && ((GameObject) screen.refs[6]).refs[1] != null) {
                        Globals.setPosition(((short[]) screen.refs[7])[0], ((short[]) screen.refs[7])[1], (GameObject) screen.refs[6]);
                    }
                    switch (screen.mode) {
                        case 21:
                            Analysis.setText((GameObject) getStackValue(5, (GameObject) ((GameObject) screen.refs[2]).refs[0]), (ByteString) screen.refs[8], false);
                            break;
                        case 27:
                            {
                                GameObject layout = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                GameObject firstBar = (GameObject) getStackValue(7, layout);
                                GameObject secondBar = (GameObject) getStackValue(8, layout);
                                NodeOps.setCommand((short) (byte) screen.ints[4], firstBar);
                                NodeOps.setCommand((short) (byte) screen.ints[2], secondBar);
                                if (screen.ints[1] != -1) {
                                    GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                    GameObject firstRow = (GameObject) getStackValue(7, form);
                                    GameObject secondRow = (GameObject) getStackValue(8, form);
                                    ByteString firstText = (ByteString) getStackValue(screen.ints[1], form);
                                    int firstWidth = (Integer) getStackValue(screen.ints[1] + 1, form);
                                    ByteString secondText = (ByteString) getStackValue(screen.ints[1] + 2, form);
                                    int secondWidth = (Integer) getStackValue(screen.ints[1] + 3, form);
                                    if (firstWidth > secondWidth) {
                                        secondWidth = firstWidth;
                                    }
                                    short width = (short) secondWidth;
                                    GameObject firstLabel = NodeOps.childAt(0, firstRow);
                                    GameObject secondLabel = NodeOps.childAt(0, secondRow);
                                    short margin = NodeOps.widthOf(NodeOps.childAt(0, NodeOps.childAt(1, (GameObject) screen.refs[8])));
                                    NodeOps.setSize(width, Globals.getHeight(firstLabel), firstLabel);
                                    Globals.setLabelText(firstText, firstLabel);
                                    NodeOps.setSize(width, Globals.getHeight(firstRow), firstRow);
                                    NodeOps.setSize(width, Globals.getHeight(secondLabel), secondLabel);
                                    Globals.setLabelText(secondText, secondLabel);
                                    NodeOps.setSize(width, Globals.getHeight(secondRow), secondRow);
                                    GameObject sizedFrame = (GameObject) screen.refs[8];
                                    NodeOps.setSize((short) (width + 2 * margin), Globals.getHeight((GameObject) screen.refs[8]), sizedFrame);
                                    GameObject centeredFrame = (GameObject) screen.refs[8];
                                    Globals.setPosition((short) ((NodeOps.widthOf((GameObject) screen.refs[3]) - (width + 2 * margin)) / 2), NodeOps.yOf((GameObject) screen.refs[8]), centeredFrame);
                                }
                                if (screen.refs[9] == null) {
                                    screen.refs[9] = getStackValue(screen.ints[3], layout);
                                }
                                GameObject textBox = (GameObject) getStackValue(5, layout);
                                GameObject frame = (GameObject) screen.refs[8];
                                ByteString message = (ByteString) screen.refs[9];
                                GameObject line = ((GameObject[]) textBox.refs[4])[0];
                                NodeOps.addChild(null, line);
                                Globals.setLabelText(new ByteString(message), line);
                                // The text height is the line's shorts[1] times the row height.
                                short textHeight = (short) (line.shorts[1] * Analysis.rowHeight(line));
                                NodeOps.setSize(Analysis.pack(NodeOps.widthOf(textBox), Globals.getHeight(textBox))[0], textHeight, textBox);
                                NodeOps.addChild(textBox, line);
                                short textX = Analysis.pack(NodeOps.xOf(textBox), NodeOps.yOf(textBox))[0];
                                GameObject box = (GameObject) textBox.refs[1];
                                Globals.setPosition(textX, (short) ((Analysis.pack(NodeOps.widthOf(box), Globals.getHeight(box))[1] - (textHeight + Analysis.pack(NodeOps.widthOf(frame), Globals.getHeight(frame))[1] + 1)) / 2),
                                        textBox);
                                Globals.setPosition(Analysis.pack(NodeOps.xOf(frame), NodeOps.yOf(frame))[0], (short) (Analysis.pack(NodeOps.xOf(textBox), NodeOps.yOf(textBox))[1] + textHeight + 1), frame);
                                Analysis.setText(textBox, message, false);
                                NodeOps.setState((GameObject) screen.refs[8], 0);
                                break;
                            }
                        case 46:
                            {
                                screen.refs[8] = ((GameObject) screen.refs[2]).refs[0];
                                screen.refs[10] = NodeOps.childAt(0, (GameObject) screen.refs[9]);
                                screen.ints[2] = 0;
                                if (screen.state != 0) {
                                    resizeArray(13, (GameObject) screen.refs[9]);
                                } else {
                                    resizeArray(4, (GameObject) screen.refs[9]);
                                }
                                if (screen.state != 0) {
                                    Analysis.addLabel(23, screen);
                                    ByteString level = fromString("");
                                    appendBytes(new ByteString(NodeOps.rate(screen.ints[1], 2)).bytes, level);
                                    Globals.setLayoutText(11, level, screen);
                                    Analysis.addLabel(24, screen);
                                    ByteString range = fromString("");
                                    appendBytes(new ByteString(NodeOps.computeStake(screen.ints[1], 0, 2, false) / 2).bytes, range);
                                    appendBytes(fromString(" / ").bytes, range);
                                    appendBytes(new ByteString(NodeOps.computeStake(screen.ints[1], 0, 2, false)).bytes, range);
                                    Globals.setLayoutText(12, range, screen);
                                    Analysis.addLabel(25, screen);
                                    ByteString unit = (ByteString) getStackValue(32, (GameObject) screen.refs[8]);
                                    ByteString amount = fromString("");
                                    appendBytes(new ByteString(5).bytes, amount);
                                    appendBytes(fromString(" ").bytes, amount);
                                    appendBytes(unit.bytes, amount);
                                    Globals.setLayoutText(13, amount, screen);
                                    Analysis.addLabel(26, screen);
                                    ByteString stat0 = fromString("");
                                    appendBytes(new ByteString(Analysis.tournamentPrize(screen.ints[1], 0)).bytes, stat0);
                                    Globals.setLayoutText(14, stat0, screen);
                                    Analysis.addLabel(27, screen);
                                    ByteString stat1 = fromString("");
                                    appendBytes(new ByteString(Analysis.tournamentPrize(screen.ints[1], 1)).bytes, stat1);
                                    Globals.setLayoutText(15, stat1, screen);
                                    Analysis.addLabel(28, screen);
                                    ByteString stat2 = fromString("");
                                    appendBytes(new ByteString(Analysis.tournamentPrize(screen.ints[1], 2)).bytes, stat2);
                                    Globals.setLayoutText(16, stat2, screen);
                                    Analysis.addLabel(29, screen);
                                    ByteString stat3 = fromString("");
                                    appendBytes(new ByteString(Analysis.tournamentPrize(screen.ints[1], 3)).bytes, stat3);
                                    Globals.setLayoutText(17, stat3, screen);
                                    Analysis.addLabel(30, screen);
                                    ByteString stat4 = fromString("");
                                    appendBytes(new ByteString(Analysis.tournamentPrize(screen.ints[1], 4)).bytes, stat4);
                                    Globals.setLayoutText(18, stat4, screen);
                                    Analysis.addLabel(31, screen);
                                }
                                Globals.setLayoutText(7, Globals.format(screen.ints[1]), screen);
                                Analysis.addLabel(19, screen);
                                ByteString baseLevel = fromString("");
                                appendBytes(new ByteString(NodeOps.rate(screen.ints[1], 1)).bytes, baseLevel);
                                Globals.setLayoutText(8, baseLevel, screen);
                                Analysis.addLabel(20, screen);
                                ByteString baseRange = fromString("");
                                appendBytes(new ByteString(NodeOps.computeStake(screen.ints[1], 0, 1, false) / 2).bytes, baseRange);
                                appendBytes(fromString(" / ").bytes, baseRange);
                                appendBytes(new ByteString(NodeOps.computeStake(screen.ints[1], 0, 1, false)).bytes, baseRange);
                                Globals.setLayoutText(9, baseRange, screen);
                                Analysis.addLabel(21, screen);
                                ByteString baseUnit = (ByteString) getStackValue(32, (GameObject) screen.refs[8]);
                                ByteString baseAmount = fromString("");
                                appendBytes(new ByteString(10).bytes, baseAmount);
                                appendBytes(fromString(" ").bytes, baseAmount);
                                appendBytes(baseUnit.bytes, baseAmount);
                                Globals.setLayoutText(10, baseAmount, screen);
                                Analysis.addLabel(22, screen);
                                short rowsHeight = Globals.getHeight((GameObject) screen.refs[10]);
                                GameObject scrollBar = NodeOps.childAt(1, (GameObject) screen.refs[9]);
                                short barHeight = Globals.getHeight(scrollBar);
                                // Rows are 25 pixels high, and at most 13 are shown when state is
                                // set, otherwise 4. A 150-pixel list has 6 rows, so with state 0
                                // it is clipped to 100 pixels.
                                int rowCount = rowsHeight / 25;
                                int maxRows;
                                if (screen.state != 0) {
                                    maxRows = 13;
                                } else {
                                    maxRows = 4;
                                }
                                int visibleHeight;
                                if (maxRows > rowCount) {
                                    visibleHeight = 25 * rowCount;
                                    Globals.setPosition(NodeOps.xOf(scrollBar), (short) (Globals.getHeight((GameObject) screen.refs[9]) - barHeight), scrollBar);
                                } else {
                                    GameObject frame = (GameObject) ((GameObject) screen.refs[9]).refs[1];
                                    GameObject outer = (GameObject) frame.refs[1];
                                    visibleHeight = 25 * maxRows;
                                    Globals.setPosition(NodeOps.xOf(scrollBar), (short) (visibleHeight - barHeight), scrollBar);
                                    GameObject table = (GameObject) screen.refs[9];
                                    NodeOps.setSize(NodeOps.widthOf((GameObject) screen.refs[9]), (short) visibleHeight, table);
                                    NodeOps.setSize(NodeOps.widthOf((GameObject) screen.refs[9]), (short) (visibleHeight + NodeOps.yOf((GameObject) screen.refs[9])), frame);
                                    Globals.setPosition((short) ((NodeOps.widthOf(outer) - NodeOps.widthOf(frame)) / 2), (short) ((Globals.getHeight(outer) - Globals.getHeight(frame)) / 2), frame);
                                }
                                GameObject rows = (GameObject) screen.refs[10];
                                NodeOps.setSize(NodeOps.widthOf((GameObject) screen.refs[10]), (short) visibleHeight, rows);
                                GameObject list = (GameObject) screen.refs[9];
                                // The list starts at its first row: the tournament's with state
                                // set, else the table game's. The offset is vertical when
                                // shorts[1] is nonzero, otherwise horizontal.
                                int offsetRows = 0;
                                short offset = (short) (25 * offsetRows);
                                short offsetX = 0;
                                short offsetY = 0;
                                if (list.shorts[1] != 0) {
                                    offsetY = offset;
                                } else {
                                    offsetX = offset;
                                }
                                setScrollOffset(offsetX, offsetY, (GameObject) list.refs[7]);
                                break;
                            }
                        case 55:
                            switch ((byte) screen.extra) {
                                case 8:
                                    {
                                        GameObject layout = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        GameObject bundle = NodeOps.loadResource(1474605);
                                        GameObject resources = (GameObject) bundle.refs[0];
                                        screen.refs[11] = getStackValue(194, resources);
                                        NodeOps.addChild((GameObject) screen.refs[3], (GameObject) screen.refs[11]);
                                        Globals.setPosition((short) 2, (short) 2, (GameObject) screen.refs[11]);
                                        GameObject panel = (GameObject) getStackValue(8, layout);
                                        screen.refs[12] = getStackValue(9, layout);
                                        NodeOps.addChild(panel, (GameObject) screen.refs[12]);
                                        screen.refs[9] = getStackValue(195, resources);
                                        NodeOps.addChild((GameObject) screen.refs[12], (GameObject) screen.refs[9]);
                                        Analysis.release(bundle);
                                        showLastAction(7, 10, 12, screen);
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        GameObject round = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11];
                                        int imageIndex = -1;
                                        GameObject icon = (GameObject) getStackValue(16, form);
                                        if (isQuickGame(round)) {
                                            imageIndex = 18;
                                        } else {
                                            switch (round.ints[1]) {
                                                case 0:
                                                case 2:
                                                case 3:
                                                    imageIndex = 19;
                                                    break;
                                                case 1:
                                                    imageIndex = 17;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        Analysis.setImage((byte[]) getStackValue(imageIndex, form), icon);
                                        GameObject arrow = (GameObject) getStackValue(15, form);
                                        GameObject label = (GameObject) getStackValue(12, form);
                                        GameObject font = (GameObject) label.refs[2];
                                        ByteString text = (ByteString) label.refs[3];
                                        ByteString shown;
                                        if (label.index == 0) {
                                            shown = text;
                                        } else {
                                            // refs[4][0] packs two 16-bit values: the low half is
                                            // the first shown index and the high half the last.
                                            // With 0x00050002, from is 2 and to is 5, so 4 bytes
                                            // are shown. When cursor is set, the end instead comes
                                            // from the low half of refs[4][1] minus one, so 0x0009
                                            // gives to = 8.
                                            int from = ((int[]) label.refs[4])[0] & 0xffff;
                                            int to;
                                            if (label.cursor != 0) {
                                                to = (((int[]) label.refs[4])[1] & 0xffff) - 1;
                                            } else {
                                                to = ((int[]) label.refs[4])[0] >> 16;
                                            }
                                            shown = new ByteString(text, from, to - from + 1);
                                        }
                                        NodeOps.setSize((short) measureWidth(shown, 0, Globals.length(shown.bytes), font), Globals.getHeight(label), label);
                                        GameObject button = (GameObject) getStackValue(11, form);
                                        NodeOps.setSize((short) (NodeOps.widthOf(label) + 33), Globals.getHeight(button), button);
                                        Globals.setPosition((short) (NodeOps.widthOf(label) + 2), NodeOps.yOf(arrow), arrow);
                                        Globals.setPosition((short) ((118 - NodeOps.widthOf(button)) / 2), NodeOps.yOf(button), button);
                                        NodeOps.markPlayer(indexOfChild((GameObject) ((GameObject) screen.refs[8]).refs[0], (GameObject) ((GameObject) screen.refs[8]).refs[7]), screen);
                                        vibrateFor(175);
                                        break;
                                    }
                                case 9:
                                    {
                                        GameObject root = Globals.getRootScene();
                                        screen.ints[1] = 1500;
                                        showLastAction(0, 5, 6, screen);
                                        byte result = indexOfChild((GameObject) ((GameObject) screen.refs[8]).refs[0], (GameObject) ((GameObject) screen.refs[8]).refs[7]);
                                        byte shownResult = result;
                                        if (((GameObject) ((GameObject) root.refs[9]).refs[11]).ints[1] == 0) {
                                            shownResult = (byte) (result + 2);
                                        }
                                        int dialogY;
                                        if (shownResult != 1 && shownResult != 2) {
                                            dialogY = 36;
                                        } else {
                                            dialogY = 71;
                                        }
                                        GameObject dialog = (GameObject) screen.refs[6];
                                        Globals.setPosition(NodeOps.xOf((GameObject) screen.refs[6]), (short) dialogY, dialog);
                                        Analysis.showResult(shownResult, screen);
                                        break;
                                    }
                                case 10:
                                    {
                                        GameObject player = getOwner((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[8]);
                                        screen.ints[1] = 1500;
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        screen.refs[6] = getStackValue(7, form);
                                        GameObject panel = (GameObject) getStackValue(8, form);
                                        screen.refs[10] = getStackValue(13, form);
                                        NodeOps.addChild(panel, (GameObject) screen.refs[10]);
                                        GameObject table = (GameObject) ((GameObject) screen.refs[8]).refs[7];
                                        byte seat = indexOfChild(NodeOps.activeNode((GameObject) screen.refs[8]), table);
                                        ByteString text;
                                        if (isValid(NodeOps.childAt(seat, (GameObject) player.refs[18]))) {
                                            text = (ByteString) getStackValue(7,
                                                    (GameObject) ((GameObject) ((GameObject[]) Globals.tableOf((GameObject) screen.refs[0]).refs[5])[seat].refs[11]).refs[0]);
                                        } else {
                                            text = (ByteString) getStackValue(14, form);
                                        }
                                        Globals.setLabelText(text, (GameObject) screen.refs[10]);
                                        NodeOps.markPlayer(seat, screen);
                                        NodeOps.attachTo(panel, screen);
                                        break;
                                    }
                                case 11:
                                    {
                                        GameObject root = Globals.getRootScene();
                                        GameObject player = getOwner((GameObject) ((GameObject) root.refs[9]).refs[8]);
                                        byte mode = Globals.getKindCode((GameObject) player.refs[5]);
                                        screen.ints[1] = 2500;
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        byte seat = (byte) ((GameObject) player.refs[18]).count;
                                        GameObject seatTexts = (GameObject) ((GameObject) ((GameObject[]) Globals.tableOf((GameObject) screen.refs[0]).refs[5])[seat].refs[11]).refs[0];
                                        screen.refs[6] = getStackValue(7, form);
                                        GameObject panel = (GameObject) getStackValue(8, form);
                                        screen.refs[10] = getStackValue(13, form);
                                        NodeOps.addChild(panel, (GameObject) screen.refs[10]);
                                        int textIndex;
                                        if (mode == 2) {
                                            if (getActiveCount((GameObject) ((GameObject) root.refs[9]).refs[11]) == 4) {
                                                textIndex = 8;
                                            } else {
                                                textIndex = 2 + NodeOps.random((short) 0, (short) 3);
                                            }
                                        } else {
                                            textIndex = 6;
                                        }
                                        Globals.setLabelText((ByteString) getStackValue(textIndex, seatTexts), (GameObject) screen.refs[10]);
                                        NodeOps.markPlayer(seat, screen);
                                        NodeOps.attachTo(panel, screen);
                                        break;
                                    }
                                default:
                                    break;
                            }
                            break;
                        case 71:
                            {
                                GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                GameObject state = NodeOps.gameState();
                                GameObject table = (GameObject) state.refs[0];
                                ByteRange[] entries = (ByteRange[]) ((GameObject) state.refs[0]).refs[4];
                                // ints[5] gets the small blind, half the big blind, truncated,
                                // so a big blind of 7 stores 3.
                                screen.ints[5] = bigBlind(state) / 2;
                                screen.timer = 0;
                                screen.index = 0;
                                screen.state = 0;
                                copyPair(entries[0], (ByteRange) screen.refs[11]);
                                copyPair(entries[1], (ByteRange) screen.refs[10]);
                                ByteString title;
                                if (((ByteRange) screen.refs[10]).kind == 2) {
                                    if (table.ints[2] - ((ByteRange) screen.refs[10]).amount == 0) {
                                        screen.index = 1;
                                        screen.timer = 1;
                                        copyPair((ByteRange) screen.refs[10], (ByteRange) screen.refs[9]);
                                    } else {
                                        Globals.setLabelText(new ByteString(((ByteRange) screen.refs[10]).amount), ((GameObject[]) screen.refs[17])[1]);
                                        setVisible(true, ((GameObject[]) screen.refs[17])[1]);
                                    }
                                    title = (ByteString) getStackValue(15, form);
                                } else {
                                    title = (ByteString) getStackValue(14, form);
                                    setVisible(false, ((GameObject[]) screen.refs[17])[1]);
                                }
                                Globals.setLabelText(title, ((GameObject[]) screen.refs[17])[0]);
                                int used = 0;
                                for (int n = 0; n < 4; n++) {
                                    if (entries[n].kind != -1) {
                                        used++;
                                    }
                                }
                                if (used == 4) {
                                    ByteRange third = entries[2];
                                    if (third.amount == entries[3].amount) {
                                        copyPair(third, (ByteRange) screen.refs[9]);
                                        ByteRange target = (ByteRange) screen.refs[13];
                                        copyPair(copyPair(third, (ByteRange) screen.refs[12]), target);
                                        screen.ints[4] = ((ByteRange) screen.refs[13]).amount;
                                        screen.timer = 1;
                                    } else {
                                        ByteString caption;
                                        if (third.kind == 3) {
                                            caption = (ByteString) getStackValue(16, form);
                                        } else {
                                            caption = (ByteString) getStackValue(17, form);
                                        }
                                        copyPair(third, (ByteRange) screen.refs[13]);
                                        copyPair(entries[3], (ByteRange) screen.refs[12]);
                                        copyPair((ByteRange) screen.refs[12], (ByteRange) screen.refs[9]);
                                        screen.ints[4] = ((ByteRange) screen.refs[13]).amount;
                                        Globals.setLabelText(caption, ((GameObject[]) screen.refs[17])[2]);
                                        GameObject amountLabel = ((GameObject[]) screen.refs[17])[3];
                                        Globals.setLabelText(new ByteString(screen.ints[4]), amountLabel);
                                    }
                                } else if (used == 2 && table.ints[2] - ((ByteRange) screen.refs[10]).amount != 0) {
                                    screen.state = 1;
                                    screen.timer = 1;
                                } else {
                                    screen.timer = 1;
                                    copyPair((ByteRange) screen.refs[10], (ByteRange) screen.refs[9]);
                                }
                                GameObject totalLabel = ((GameObject[]) screen.refs[17])[4];
                                Globals.setLabelText(new ByteString(((ByteRange) screen.refs[9]).amount), totalLabel);
                                // timer stays 0 only in the four-entry branch with different
                                // amounts, so this layout runs just there.
                                if (screen.timer == 0) {
                                    ByteString amountText = new ByteString(((ByteRange) screen.refs[12]).amount);
                                    GameObject fontBundle = NodeOps.loadResource(3047517);
                                    GameObject font = (GameObject) getStackValue(1, (GameObject) fontBundle.refs[0]);
                                    Analysis.release(fontBundle);
                                    int glyphWidth = Analysis.charWidth((byte) 52, false, false, font);
                                    int labelX = 47 - Globals.length(amountText.bytes) * glyphWidth;
                                    GameObject amountBox = (GameObject) screen.refs[14];
                                    Globals.setPosition((short) labelX, NodeOps.yOf((GameObject) screen.refs[14]), amountBox);
                                }
                                break;
                            }
                        case 88:
                            Analysis.setText((GameObject) getStackValue(5, (GameObject) ((GameObject) screen.refs[2]).refs[0]),
                                    (ByteString) getStackValue(0 + (byte) screen.state, (GameObject) ((GameObject) screen.refs[8]).refs[0]), false);
                            break;
                        case 95:
                            {
                                GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                GameObject titleLabel = (GameObject) getStackValue(7, form);
                                GameObject iconBox = (GameObject) getStackValue(10, form);
                                GameObject nameLabel = (GameObject) getStackValue(8, form);
                                GameObject textBox = (GameObject) getStackValue(9, form);
                                GameObject strings = (GameObject) ((GameObject) screen.refs[8]).refs[0];
                                int titleIndex;
                                if (screen.state != 0) {
                                    titleIndex = 1;
                                } else {
                                    titleIndex = 0;
                                }
                                ByteString title = (ByteString) getStackValue(0 + titleIndex, strings);
                                int locked;
                                // An entry counts as locked only when state is 0 and its enabled
                                // flag is false. Locked entries use image base+2 and text
                                // 34+index, unlocked ones base+1 and 18+index.
                                if (screen.state == 0 && !((boolean[]) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[22]).refs[0])[(byte) screen.index]) {
                                    locked = 1;
                                } else {
                                    locked = 0;
                                }
                                int iconBase = 0;
                                switch (Analysis.categoryOf((byte) screen.index)) {
                                    case 0:
                                        iconBase = 50;
                                        break;
                                    case 1:
                                        iconBase = 56;
                                        break;
                                    case 2:
                                        iconBase = 59;
                                        break;
                                    case 3:
                                        iconBase = 53;
                                        break;
                                    default:
                                        break;
                                }
                                GameObject icon = (GameObject) getStackValue(iconBase, strings);
                                int frameOffset;
                                if (locked != 0) {
                                    frameOffset = 2;
                                } else {
                                    frameOffset = 1;
                                }
                                byte[] image = (byte[]) getStackValue(iconBase + frameOffset, strings);
                                ByteString name = (ByteString) getStackValue(2 + (byte) screen.index, strings);
                                int textBase;
                                if (locked != 0) {
                                    textBase = 34;
                                } else {
                                    textBase = 18;
                                }
                                ByteString text = (ByteString) getStackValue(textBase + (byte) screen.index, strings);
                                Globals.setLabelText(title, titleLabel);
                                Analysis.setImage(image, icon);
                                NodeOps.setContent(icon, iconBox);
                                Globals.setLabelText(name, nameLabel);
                                Analysis.setText(textBox, text, true);
                                if (!Analysis.isHidden(NodeOps.childAt(1, textBox))) {
                                    GameObject background = (GameObject) getStackValue(6, form);
                                    short height = (short) (NodeOps.yOf(textBox) + Globals.getHeight(textBox));
                                    NodeOps.setSize(NodeOps.widthOf(background), height, background);
                                    NodeOps.fitInto(background, (GameObject) screen.refs[6]);
                                }
                                if (screen.state != 0) {
                                    Globals.playTrack(1, false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
                                }
                                break;
                            }
                        case 147:
                            {
                                GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                boolean showScore;
                                if ((byte) screen.extra == 7) {
                                    showScore = true;
                                } else {
                                    showScore = false;
                                }
                                boolean scoreShown = showScore;
                                GameObject scorePanel = (GameObject) getStackValue(7, form);
                                setVisible(showScore, scorePanel);
                                GameObject infoPanel = (GameObject) getStackValue(10, form);
                                boolean showInfo;
                                if (!showScore) {
                                    showInfo = true;
                                } else {
                                    showInfo = false;
                                }
                                setVisible(showInfo, infoPanel);
                                if (scoreShown) {
                                    GameObject table = (GameObject) NodeOps.gameState().refs[0];
                                    ByteRange hand = (ByteRange) table.refs[3];
                                    GameObject ratingLabel = (GameObject) getStackValue(5, form);
                                    int ratingIndex = 18;
                                    int strength = 0;
                                    byte seat = Analysis.roundIndex((byte) NodeOps.gameState().extra);
                                    if (seat == -1) {
                                        strength = NodeOps.scoreOf(NodeOps.handGroup((byte[]) table.refs[0]));
                                    } else if (((int[]) table.refs[11])[seat] >= 0) {
                                        if (((int[]) table.refs[10])[seat] >= 0) {
                                            strength = ((int[]) table.refs[11])[seat] + (int) ((long) (256
                                                    - ((int[]) table.refs[11])[seat]) * ((int[]) table.refs[10])[seat] >> 8);
                                        } else {
                                            strength = ((int[]) table.refs[11])[seat];
                                        }
                                    }
                                    int percent = strength * 100 >> 8;
                                    if (percent >= 40 && percent < 80) {
                                        ratingIndex = 19;
                                    } else if (percent >= 80) {
                                        ratingIndex = 20;
                                    }
                                    Globals.setLabelText((ByteString) getStackValue(ratingIndex, form), ratingLabel);
                                    GameObject handLabel = (GameObject) getStackValue(6, form);
                                    ByteString handName = (ByteString) getStackValue(11 + hand.kind, form);
                                    ByteString handText = new ByteString();
                                    if (percent < 40 && hand.kind != 0 && hand.kind != 1) {
                                        appendBytes(((ByteString) getStackValue(17, form)).bytes, handText);
                                    }
                                    appendBytes(handName.bytes, handText);
                                    if (hand.kind == 4 || hand.kind == 3 || hand.kind == 2) {
                                        appendBytes(fromString(" ").bytes, handText);
                                        appendBytes(new ByteString(hand.amount).bytes, handText);
                                    }
                                    Globals.setLabelText(handText, handLabel);
                                    int bottom = NodeOps.yOf(handLabel) + Globals.getHeight(handLabel);
                                    NodeOps.setSize(NodeOps.widthOf(scorePanel), (short) bottom, scorePanel);
                                    Globals.setPosition(NodeOps.xOf(scorePanel), (short) ((Globals.getHeight((GameObject) screen.refs[6]) - bottom) / 2), scorePanel);
                                    break;
                                }
                                GameObject textBox = (GameObject) getStackValue(9, form);
                                Analysis.setText(textBox, (ByteString) getStackValue(21, form), false);
                                GameObject scrollBar = NodeOps.childAt(1, textBox);
                                if (!Analysis.isHidden(scrollBar)) {
                                    GameObject content = NodeOps.childAt(0, textBox);
                                    short lineHeight = Globals.getHeight(((GameObject[]) textBox.refs[4])[0]);
                                    NodeOps.setSize(NodeOps.widthOf(content), lineHeight, content);
                                    Globals.setPosition(NodeOps.xOf(scrollBar), (short) (Globals.getHeight(content) - Globals.getHeight(scrollBar)), scrollBar);
                                    NodeOps.setSize(NodeOps.widthOf(textBox), lineHeight, textBox);
                                    NodeOps.setSize(NodeOps.widthOf(textBox), (short) (NodeOps.yOf(textBox) + Globals.getHeight(textBox)), infoPanel);
                                    Globals.setPosition(NodeOps.xOf(infoPanel), (short) ((Globals.getHeight((GameObject) screen.refs[6]) - Globals.getHeight(infoPanel)) / 2), infoPanel);
                                }
                                break;
                            }
                        case 157:
                            {
                                GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                GameObject titleLabel = (GameObject) getStackValue(7, form);
                                GameObject iconBox = (GameObject) getStackValue(10, form);
                                GameObject nameLabel = (GameObject) getStackValue(8, form);
                                GameObject textBox = (GameObject) getStackValue(9, form);
                                GameObject strings = (GameObject) ((GameObject) screen.refs[8]).refs[0];
                                ByteString title = (ByteString) getStackValue(0, strings);
                                GameObject icon = (GameObject) getStackValue(3 + (screen.ints[1] - 1), strings);
                                ByteString name = (ByteString) getStackValue(1, strings);
                                Globals.setLabelText(title, titleLabel);
                                NodeOps.setContent(icon, iconBox);
                                Globals.setLabelText(name, nameLabel);
                                ByteString placeholder = new ByteString(fromString("[CASINO]"));
                                ByteString template = (ByteString) getStackValue(2, (GameObject) ((GameObject) screen.refs[8]).refs[0]);
                                ByteString number = Globals.format(screen.ints[1]);
                                ByteString text = new ByteString(template);
                                Globals.replaceString(text, placeholder, number);
                                Analysis.setText(textBox, text, true);
                                if (!Analysis.isHidden(NodeOps.childAt(1, textBox))) {
                                    GameObject background = (GameObject) getStackValue(6, form);
                                    short height = (short) (NodeOps.yOf(textBox) + Globals.getHeight(textBox));
                                    NodeOps.setSize(NodeOps.widthOf(background), height, background);
                                    NodeOps.fitInto(background, (GameObject) screen.refs[6]);
                                }
                                Globals.playTrack(1, false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
                                break;
                            }
                        case 161:
                            switch ((byte) screen.extra) {
                                case 13:
                                    {
                                        screen.ints[1] = 2500;
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        screen.refs[6] = getStackValue(5, form);
                                        GameObject label = (GameObject) getStackValue(6, form);
                                        Globals.setLabelText(Globals.format(getActiveCount((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11])), label);
                                        break;
                                    }
                                case 14:
                                    {
                                        screen.ints[1] = 3500;
                                        int sound = 25;
                                        GameObject seats = (GameObject) ((GameObject) screen.refs[8]).refs[7];
                                        Vector winners = new Vector(0, 32);
                                        int pot = seats.ints[3] - 1;
                                        collectWinners(winners, pot, seats);
                                        GameObject first = (GameObject) winners.elementAt(0);
                                        // The low 4 bits of ints[3], the hand's category, select the
                                        // hand label at 32 + category, and categories of 4 or more
                                        // choose sound 14 over 2.
                                        byte category = (byte) (first.ints[3] & 0xf);
                                        int share = Globals.sumRow(pot, seats) / winners.size();
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        screen.refs[6] = getStackValue(7, form);
                                        GameObject header = (GameObject) getStackValue(8, form);
                                        GameObject roundLabel = (GameObject) getStackValue(9, form);
                                        // The pot is counted from 0 here, the main pot first, so
                                        // side pot 1 reads label 42. The main pot hides the label
                                        // and drops the header by 6 pixels instead.
                                        if (pot > 0) {
                                            Globals.setLabelText((ByteString) getStackValue(42 + (pot - 1), form), roundLabel);
                                            setVisible(true, roundLabel);
                                            setScrollOffset((short) 0, (short) 0, header);
                                        } else {
                                            setVisible(false, roundLabel);
                                            setScrollOffset((short) 0, (short) 6, header);
                                        }
                                        ByteString title;
                                        // Several matches use the shared title 31. A single match
                                        // uses title 29 for the player (type 156), otherwise the winner's
                                        // name from refs[5] followed by suffix 30.
                                        if (winners.size() > 1) {
                                            title = (ByteString) getStackValue(31, form);
                                        } else if (Globals.isHumanPlayer(first)) {
                                            title = (ByteString) getStackValue(29, form);
                                            if (category >= 4) {
                                                sound = 14;
                                            } else {
                                                sound = 2;
                                            }
                                        } else {
                                            ByteString suffix = (ByteString) getStackValue(30, form);
                                            ByteString winner = new ByteString((ByteString) first.refs[5]);
                                            title = winner;
                                            appendBytes(suffix.bytes, winner);
                                            if (NodeOps.isLocal(Globals.getLocalPlayer(seats))) {
                                                sound = 13;
                                            }
                                        }
                                        Globals.setLabelText(title, (GameObject) getStackValue(10, form));
                                        GameObject shareLabel = (GameObject) getStackValue(11, form);
                                        Globals.setLabelText(new ByteString(share), shareLabel);
                                        GameObject handLabel = (GameObject) getStackValue(12, form);
                                        Globals.setLabelText((ByteString) getStackValue(32 + category, form), handLabel);
                                        if (25 != sound) {
                                            Analysis.playSound(sound, false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
                                        }
                                        winners.removeAllElements();
                                        break;
                                    }
                                case 15:
                                    {
                                        screen.ints[1] = 1500;
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        screen.refs[6] = getStackValue(18, form);
                                        GameObject label = (GameObject) getStackValue(19, form);
                                        ByteString suffix = (ByteString) getStackValue(28, form);
                                        ByteString text = new ByteString(Globals.getText((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11]));
                                        appendBytes(suffix.bytes, text);
                                        Globals.setLabelText(text, label);
                                        break;
                                    }
                                case 16:
                                    {
                                        int current = getActiveCount((GameObject) screen.refs[8]);
                                        int total = bigBlind((GameObject) screen.refs[8]);
                                        screen.ints[1] = 1500;
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        screen.refs[6] = getStackValue(15, form);
                                        GameObject titleLabel = (GameObject) getStackValue(16, form);
                                        Globals.setLabelText((ByteString) getStackValue(24, form), titleLabel);
                                        GameObject countLabel = (GameObject) getStackValue(17, form);
                                        ByteString text = fromString("");
                                        appendBytes(new ByteString(current).bytes, text);
                                        appendBytes(fromString(" / ").bytes, text);
                                        appendBytes(new ByteString(total).bytes, text);
                                        Globals.setLabelText(text, countLabel);
                                        break;
                                    }
                                case 18:
                                    {
                                        screen.ints[1] = 3000;
                                        screen.refs[6] = getStackValue(21, (GameObject) ((GameObject) screen.refs[2]).refs[0]);
                                        Analysis.playSound(24, false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
                                        break;
                                    }
                                case 20:
                                    {
                                        screen.ints[1] = 1500;
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        screen.refs[6] = getStackValue(13, form);
                                        GameObject label = (GameObject) getStackValue(14, form);
                                        Globals.setLabelText((ByteString) getStackValue(26, form), label);
                                        Analysis.playSound(23, false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
                                        break;
                                    }
                                case 21:
                                    {
                                        screen.ints[1] = 1000;
                                        screen.refs[6] = getStackValue(20, (GameObject) ((GameObject) screen.refs[2]).refs[0]);
                                        break;
                                    }
                                default:
                                    break;
                            }
                            break;
                        case 203:
                            {
                                GameObject list = (GameObject) getStackValue(5, (GameObject) ((GameObject) screen.refs[2]).refs[0]);
                                screen.ints[1] = 9;
                                Analysis.resetList(screen);
                                screen.refs[8] = new GameObject[9];
                                // The nine row slots start empty before layoutRows fills them.
                                for (int n = 0; n < ((GameObject[]) screen.refs[8]).length; n++) {
                                    ((GameObject[]) screen.refs[8])[n] = null;
                                }
                                layoutRows(9, 6, 0, (GameObject) ((GameObject) screen.refs[2]).refs[0], list, (GameObject[]) screen.refs[8], false);
                                GameObject content = NodeOps.childAt(0, list);
                                short contentHeight = Globals.getHeight(content);
                                GameObject scrollBar = NodeOps.childAt(1, list);
                                short barHeight = Globals.getHeight(scrollBar);
                                int rowCount = contentHeight / 12;
                                int shownRows = screen.ints[1];
                                int visibleHeight;
                                if (shownRows > rowCount) {
                                    visibleHeight = 12 * rowCount;
                                    Globals.setPosition(NodeOps.xOf(scrollBar), (short) (Globals.getHeight(list) - barHeight), scrollBar);
                                } else {
                                    GameObject header = (GameObject) getStackValue(15, (GameObject) ((GameObject) screen.refs[2]).refs[0]);
                                    visibleHeight = 12 * shownRows;
                                    short headerY = (short) (3 + (135 - (short) (Globals.getHeight(header) + 2 + visibleHeight)) / 2);
                                    short listY = (short) (headerY + Globals.getHeight(header) + 2);
                                    Globals.setPosition(NodeOps.xOf(header), headerY, header);
                                    Globals.setPosition(NodeOps.xOf(list), listY, list);
                                    NodeOps.setSize(NodeOps.widthOf(list), (short) (visibleHeight + barHeight), list);
                                    Globals.setPosition(NodeOps.xOf(scrollBar), (short) (Globals.getHeight(list) - barHeight), scrollBar);
                                }
                                NodeOps.setSize(NodeOps.widthOf(content), (short) visibleHeight, content);
                                updateScrollArrows(list);
                                Analysis.refreshLayout(list);
                                break;
                            }
                        default:
                            break;
                    }
                    ((short[]) screen.refs[7])[0] = NodeOps.xOf((GameObject) screen.refs[6]);
                    ((short[]) screen.refs[7])[1] = NodeOps.yOf((GameObject) screen.refs[6]);
                    GameObject layer = (GameObject) screen.refs[3];
                    NodeOps.setContent(Analysis.contentOf((GameObject) screen.refs[6]), layer);
                    short screenType = screen.mode;
                    int styleIndex;
                    if (screenType != 71 && screenType != 147) {
                        if (screenType != 55) {
                            if (screenType != 161) {
                                styleIndex = 79;
                            } else {
                                switch ((byte) screen.extra) {
                                    case 13:
                                    case 15:
                                        styleIndex = 15;
                                        break;
                                    case 14:
                                    case 16:
                                    case 18:
                                    case 20:
                                    case 21:
                                        styleIndex = 14;
                                        break;
                                    default:
                                        styleIndex = 79;
                                        break;
                                }
                            }
                        } else {
                            switch ((byte) screen.extra) {
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                    styleIndex = 16;
                                    break;
                                default:
                                    styleIndex = 79;
                                    break;
                            }
                        }
                    } else {
                        styleIndex = 15;
                    }
                    GameObject theme = (GameObject) ((GameObject) screen.refs[1]).refs[0];
                    short[] palette = (short[]) getStackValue(2, theme);
                    ((GameObject) screen.refs[3]).refs[6] = palette;
                    ((GameObject) screen.refs[3]).ints[0] = styleIndex;
                    short[] colors;
                    if (Analysis.hasStyle(8, (GameObject) screen.refs[3])) {
                        colors = (short[]) getStackValue(1, theme);
                    } else {
                        colors = (short[]) getStackValue(0, theme);
                    }
                    GameObject background = (GameObject) screen.refs[3];
                    background.refs[5] = colors;
                    NodeOps.invalidate(background);
                    NodeOps.addChild((GameObject) screen.refs[3], (GameObject) screen.refs[6]);
                    short x = NodeOps.xOf((GameObject) screen.refs[6]);
                    short y = NodeOps.yOf((GameObject) screen.refs[6]);
                    short width = NodeOps.widthOf((GameObject) screen.refs[6]);
                    short height = Globals.getHeight((GameObject) screen.refs[6]);
                    // the opening clip: the type 41 that initTable gives the scene node, and the
                    // scene node's table of its regions
                    GameObject overlay = (GameObject) Globals.getSceneNode().refs[0];
                    short[] clip = getSlotData(Globals.getSceneNode());
                    int[] rect = new int[4];
                    rect[0] = x + width / 2;
                    rect[1] = y + (height - 28) / 2;
                    rect[2] = 0;
                    rect[3] = 28;
                    Globals.packBlock(0, 0, rect, clip);
                    rect[0] = x;
                    rect[2] = width;
                    Globals.packBlock(1, 62, rect, clip);
                    rect[0] = x;
                    rect[1] = y;
                    rect[2] = width;
                    rect[3] = height;
                    Globals.packBlock(2, 125, rect, clip);
                    NodeOps.addChild((GameObject) screen.refs[3], overlay);
                    NodeOps.bindShorts(clip, overlay);
                    Globals.setPosition((short) 0, (short) 0, (GameObject) screen.refs[6]);
                    setVisible(false, (GameObject) screen.refs[6]);
                    return;
                }
        }
    }


    /** Undoes Globals.linkNode(owner, part) as the registration of a view part: the part loses its owner. */
    public static void detach(GameObject part) {
        Globals.linkNode(null, part);
    }

    /**
     * Prepares a list screen (releaseAll): its view is set up, and the soft-key bar's button and
     * the type-198 view join the screen's panel.
     */
    public static void prepareScreen(GameObject screen) {
        releaseAll(screen);
    }

    /** Globals.setMarked keeps the mark in cursor. */
    public static boolean isMarked(GameObject card) {
        return card.cursor != 0;
    }

    /** The player catalog is available only with more than one entry (initScreen case 163). */
    public static boolean isAvailable(GameObject catalog) {
        return catalog.ints[2] > 1;
    }

    /** The Display of the running MIDlet. */
    public static Display getDisplay() {
        return Display.getDisplay(Globals.game);
    }


    /**
     * Globals.notifyState, which no code calls: on keeps the backlight lit for as long as the
     * device allows, off releases it.
     */
    public static void setBacklight(boolean on, Display display) {
        if (on) {
            display.flashBacklight(Integer.MAX_VALUE);
        } else {
            display.flashBacklight(0);
        }
    }

    /** A seat entry holds a player: it exists and its status is not 0 (an empty seat). */
    public static boolean isValid(GameObject seat) {
        return seat != null && Globals.getStatus(seat) != 0;
    }
}
