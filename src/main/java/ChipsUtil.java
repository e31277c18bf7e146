import java.io.InputStream;
import java.util.Vector;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class ChipsUtil {

    public static void openResource(int number, GameObject self) {

        int chunkSize = self.ints[3];
        if(chunkSize > 0) {
            // Every chunk is chunkSize long except the last, which holds the remainder. For a
            // total of 10 and chunkSize 4, chunkCount is 2, so numbers 0 and 1 get 4 and number 2
            // gets 2. When chunkSize is not positive, ints[4] keeps its old value.
            int chunkCount = self.ints[1] / chunkSize;
            int lastChunk;
            if(number < chunkCount)
                lastChunk = chunkSize;
            else
                lastChunk = self.ints[1] - chunkCount * chunkSize;
            self.ints[4] = lastChunk;
        }
        // The read position restarts at 0 for every opened resource, even when the resource is not
        // found.
        self.ints[2] = 0;
        ByteString zifrName = (ByteString)self.refs[1];
        zifrName = Globals.copyBuffer(new ByteString(number).data, zifrName);
        String nameZifr = Globals.readString(zifrName, 0,Globals.nullTerminatedLength(zifrName.data));
        InputStream resourceStream = System.out.getClass().getResourceAsStream(nameZifr);
        // A missing resource leaves refs[2] null, which is how callers tell that the open failed.
        if(resourceStream == null) {
            self.refs[2] = null;
            return ;
        }
        self.refs[2] = resourceStream;
    }

    public static void insertEntry(GameObject sprite, boolean displayed, GameObject self) {

        switch(self.mode) {
        case 194:
            // The list holds at most 7 entries, and an insert into a full list is dropped without
            // notice. Displayed sprites are shifted in at the front; others go to the end.
            if(self.ints[0] + 1 <= 7) {
                if(displayed) {
                    for(int i1 = self.ints[0]; i1 > 0; i1--)
                        ((GameObject[])self.refs[0])[i1] = ((GameObject[])self.refs[0])[i1 - 1];

                    ((GameObject[])self.refs[0])[0] = sprite;
                } else {
                    ((GameObject[])self.refs[0])[self.ints[0]] = sprite;
                }
                self.ints[0]++;
            }
            break;

        case 28:
            // Mode 28 moves its phase to 2 before the common refresh.
            setMode((byte) 2, self);
            Globals.refreshAll(sprite, displayed, self);

            break;
        default:
            Globals.refreshAll(sprite, displayed, self);
            break;
        }
    }

    private static short[] copyPair(short[] array) {

        // Returns a new two-element array, so later writes do not touch the source. array needs at
        // least 2 elements.
        short tempArray[] = new short[2];
        tempArray[0] = array[0];
        tempArray[1] = array[1];
        return tempArray;
    }

    public static void advanceUntil(int mark, GameObject self) {

        do {
            // At least one element is always removed, even when the next sibling already carries
            // mark. The loop also stops when there is no next sibling.
            Globals.removeFirst(self);
        } while(Analysis.nextSibling(self) != null && Globals.getIndex(Analysis.nextSibling(self)) != mark);
    }

    public static void refreshLayout(GameObject self) {

        GameObject items[] = (GameObject[])((GameObject)Globals.getRootScene().refs[9]).refs[6];
        short d = 2;
        GameObject owner = (GameObject)self.refs[0];
        if(isReady(owner))
            d = 3;
        Analysis.setSelected(false, selectItem(d, items));
        Analysis.setSelected(false, Globals.getPlayer(d, items[0]));
        Globals.getPlayer(d, items[0]).count = 1;
    }

    private static int findIndex(ByteString byteString, int hIndex, int shortDist, GameObject self) {

        return Globals.measureText(byteString, hIndex, shortDist, true, self);
    }

    public static void closeNode(GameObject self) {
        short mode = self.mode;
        if(mode != 71) {
            if(mode != 168 && mode != 161) {
                if(mode != 55) {
                    Analysis.refreshNode(self);
                    return;
                }
                if((byte) self.extra == 9 || (byte) self.extra == 8 || (byte) self.extra == 11
                                    || (byte) self.extra == 10) {
                    Globals.setActive(false, self);
                    Analysis.restoreNode(self);
                }
                finishState(self);
                return;
            }
            finishState(self);
            return;
        }
        setState(false, (GameObject) self.refs[8]);
        NodeOps.detachNode((GameObject) self.refs[8]);
        Globals.removeChild(self, (GameObject) Globals.getRootScene().refs[6]);
        Analysis.refreshNode(self);
    }

    public static void updateEntry(GameObject self, int value, GameObject source) {
        int position = source.ints[0];
        int[] textValues = {NodeOps.textId(new ByteString(Globals.getText((GameObject) self.refs[1])))};
        int[] entryValues = new int[1];
        entryValues[0] = value;
        Globals.setValues(0, 0, textValues, (short[]) self.refs[2]);
        Globals.setValues(1, (short) position, entryValues, (short[]) self.refs[2]);
        Analysis.fillRange((GameObject) self.refs[0], 0, source.ints[0], (GameObject) source.refs[1]);
    }

    // Writes the table's nodes, its matrix (column by column), its column values and its header.
    private static void saveTable(GameObject out, GameObject table) {
        for(int i1 = 0; i1 < table.ints[2]; i1++)
            saveNode(out, ((GameObject[]) table.refs[0])[i1]);

        for(int i1 = 0; i1 < table.ints[2]; i1++) {
            for(int i2 = 0; i2 < table.ints[2]; i2++)
                NodeOps.writeInt(((int[][]) table.refs[2])[i2][i1], out);
            NodeOps.writeInt(((int[]) table.refs[1])[i1], out);
        }
        NodeOps.writeInt(table.ints[3], out);
        NodeOps.writeInt(table.ints[0], out);
        // ints[1] is written as a single byte, so only its low 8 bits survive.
        Globals.writeByte((byte) table.ints[1], out);
    }

    private static void lowerCaseBytes(ByteString stringBuffer1) {
        int stringLength = Globals.nullTerminatedLength(stringBuffer1.data);
        for(int i1 = 0; i1 < stringLength; i1++) {
            // Only the bytes before the terminator are lowered. The Latin-1 ranges skip 0xD7 and
            // 0xDF, which have no lower-case partner here; 'Ä' (0xC4), for example, becomes 0xE4.
            int bchar = stringBuffer1.data[i1] & 0xff;
            if((bchar >= 'A') && (bchar <= 'Z'))
                stringBuffer1.data[i1] = (byte)(('a' + bchar) - 65);
            else if((bchar >= 'À') && (bchar <= 'Ö'))
                stringBuffer1.data[i1] = (byte)(('à' + bchar) - 192);
            else if((bchar >= 'Ø') && (bchar <= 'Þ'))
                stringBuffer1.data[i1] = (byte)(('ø' + bchar) - 216);
        }
    }

    public static GameObject selectItem(int j, GameObject items[]) {
        return Globals.getPlayer(j, items[0]);
    }

    public static void copyRecord(GameObject source, GameObject dest) {
        Analysis.copyNode(source, dest);

        // Fields are read in stream order: timer, shorts[0], a flag byte, cursor, then a child
        // count and that many children. Reordering these lines breaks the format.
        dest.timer = readShort(source);
        dest.shorts[0] = readShort(source);
        dest.index = (short) (isFlagSet(source) ? 1 : 0);

        dest.cursor = Globals.readByte(source);

        short gObjectCount = readShort(source);
        for(short i1 = 0; i1 < gObjectCount; i1 = (short)(i1 + 1)) {

            NodeOps.appendChild(dest,
                            (GameObject)Analysis.obtainSlot((byte) 67, true, false, source));
        }
    }

    public static GameObject getOwner(GameObject self) {

        return (GameObject)self.refs[1];
    }

    public static void checkNode(GameObject self) {
        finishFrame((GameObject)((GameObject) Globals.getRootScene().refs[9]).
                            refs[20]);
        if((GameObject) self.refs[15] != null) {
            self.ints[6] = ((GameObject) self.refs[15]).ints[2];
            // A stored -1 is taken as 0.
            if(self.ints[6] == -1)
                self.ints[6] = 0;
            self.refs[15] = null;
        }
        NodeOps.clearNode(self);
    }

    public static int getSlotCount() {

        return 4;
    }

    public static void updateSelection(GameObject self) {
        GameObject items = Globals
                            .getSecondaryChild((GameObject) self.refs[1]);
        byte newObject = (byte)((GameObject) ((GameObject) self.refs[2]).refs[18]).count;
        // A count of -1 means nothing is selected, and only an enabled slot is switched to.
        if(newObject != -1) {
            if(isEnabled(((GameObject[]) items.refs[5])[newObject])) {
                Analysis.changeSlot(newObject, false, items);
                Analysis.dispatchSlot((byte) 22,(GameObject) self.refs[0]);
            }
        }
        self.count = 1;
    }

    public static GameObject getActiveSlot(GameObject classInstance) {

        return ((GameObject[])classInstance.refs[5])[Analysis.getSlotCount()];
    }

    public static boolean isEnabled(GameObject classInstance) {

        return classInstance.shorts[5] != 0;
    }

    public static GameObject createItem(int i, GameObject gameObject) {
        GameObject classInstance = null;

        switch(i) {
        case -75:
            classInstance = new GameObject(16);
            break;
        case -28:
            classInstance = new GameObject(13, 1572912, 0);
            break;
        case -27:
            classInstance = new GameObject(10, 1507374, 183);
            break;
        case -26:
            classInstance = new GameObject(17, 1409067, 79);
            break;
        case -22:
            classInstance = new GameObject(12, 1212453, 17);
            break;
        case -21:
            classInstance = new GameObject(14, 1245222, 65);
            break;
        case -20:
            classInstance = new GameObject(16, 1277991, 91);
            break;
        case -18:
            classInstance = new GameObject(29, 1474605, 28);
            break;
        case -17:
            classInstance = new GameObject(11, 1179684, 199);
            break;
        case -16:
            classInstance = new GameObject(9, 1146915, 163);
            break;
        case -15:
            classInstance = new GameObject(4, 1015839, 4200, 12);
            break;
        case -14:
            classInstance = new GameObject(6, 1310760, 154);
            break;
        case -7:
            classInstance = new GameObject(15, 1081377, 192);
            break;
        case -6:
            classInstance = new GameObject(7, 1081377, 192);
            break;
        case -3:
            classInstance = new GameObject(2, 1048608, 3000, 170);
            break;
        }
        // Ids not listed above are built by NodeOps.createDefault.
        if(classInstance == null) {
            classInstance = NodeOps.createDefault(i, gameObject);
        }
        return classInstance;
    }

    public static void clearHandle(GameObject self) {
        self.refs[0] = null;
    }

    public static void setVolume(GameObject self) {
        Globals.acquireLock();
        try {
            if((GameObject) self.refs[0] != null) {
                VolumeControl volumeControl = (VolumeControl)((Player) ((GameObject) self.refs[0])
                                    .refs[2]).getControl("VolumeControl");
                if(volumeControl != null) {
                    Globals.syncAudio();
                    // The level is 100 * phase * extra shifted right by 16, so a product phase *
                    // extra of 65536 gives level 100. getControl returns null when the player has
                    // no volume control. Any exception is swallowed so that the lock below is
                    // still released.
                    volumeControl.setLevel((100 * self.phase
                                        * ((GameObject) Globals.currentPlayer2.refs[3]).extra) >> 16);
                }
            }
        } catch(Exception exception) {
        }
        releaseLock();
    }

    /**
     * cnt must not exceed the length of either array.
     */
    public static void copyBytes(byte[] source, byte[] destination, int cnt) {
        for(int i1 = 0; i1 < cnt; i1++) {
            destination[i1] = source[i1];
        }
    }

    public static void initState(GameObject context, GameObject classInstance) {

        classInstance.refs[0] = (GameObject) Analysis
                            .obtainSlot((byte)0, true, false, context);
        // The slot, the int and the flag byte must be read in this order. count and extra are
        // reset only when the stored state differs from the flag, with count 0 meaning the flag is
        // set.
        classInstance.ints[0] = Globals.readInt(context);
        boolean flag = isFlagSet(context);
        if(flag != ((byte) classInstance.count == 0)) {
            classInstance.count = (short)(flag ? 0 : 1);
            classInstance.extra = 0;
        }
    }

    public static boolean isLinked(short indexA, short indexB) {
        short indicies[] = Globals.shortBuffer;
        // Follows the links in Globals.shortBuffer from indexA until it reaches indexB (true) or
        // -1 (false). Equal arguments return true at once, even when both are -1.
        for(; indexA != indexB; indexA = indicies[indexA])
            if(indexA == -1)
                return false;

        return true;
    }

    public static void releaseAll(GameObject self) {
        Globals.setupViews(self);
        if((GameObject) self.refs[13] != null) {
            GameObject extractedObject = (GameObject) self.refs[13];
            GameObject guiTool = (GameObject) extractedObject.refs[4];
            NodeOps.appendChild((GameObject) self.refs[12], guiTool);
            Analysis.unlinkNode(extractedObject);
        }
        if((GameObject) self.refs[14] != null) {
            NodeOps.appendChild((GameObject) self.refs[12], (GameObject) self.refs[14]);
            setState(false, (GameObject) self.refs[14]);
        }
    }

    public static int buildKey(GameObject self) {
        // The first of the 4 buffers holding at least 5 bytes is used. Its index goes to kind, and
        // its first 5 bytes are copied into refs[0] while the key is accumulated, starting from 5.
        // When no buffer qualifies, 0 is returned and kind is left unchanged.
        for(short i1 = 0; i1 < 4; i1++) {
            if(((Buffer[]) self.refs[6])[i1].size >= 5) {
                self.kind = (byte)i1;
                int i2 = 5;
                for(int j2 = 0; j2 < 5; j2++) {
                    i2 = Analysis.accumulate(((Buffer[]) self.refs[6])[i1].data[j2], j2, i2);
                    ((byte[]) self.refs[0])[j2] = ((Buffer[]) self.refs[6])[i1].data[j2];
                }

                return i2;
            }
        }

        return 0;
    }

    public static boolean isActive2(GameObject classInstance) {
        return classInstance.count != 0;
    }

    public static void setMode(byte newMode, GameObject self) {
        switch(self.mode) {
        case 164:
            self.extra = newMode;
            break;
        // For modes 8 and 156, setting -1 also resets ints[2] of refs[7]. These modes and 164 keep
        // the value in extra; all others keep it in phase.
        case 8: case 156:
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

    public static boolean isSlotValid(byte slot, GameObject self) {
        if(((GameObject[]) self.refs[0])[slot] != null) {
            GameObject extractedObject = ((GameObject[]) self.refs[0])[slot];
            GameObject object1 = (GameObject) extractedObject.refs[2];
            int i1 = object1.ints[2];
            // A slot counts as valid only while running with progress strictly between 0 and its
            // ints[1].
            if((isRunning(object1)) && (i1 > 0) && (i1 < extractedObject.ints[1]))
                return true;
        }
        return false;
    }

    public static void adjustPosition(short dx, short dy, GameObject self) {
        switch(self.mode) {
        // Modes 106 and 113 move cursor and timer without a node update. Other modes move timer
        // and shorts[0], then update.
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

    public static boolean isFlagSet(GameObject self) {

        if(Globals.readByte(self) != 0)
            return true;
        else
            return false;
    }

    private static void resizeArray(int aHeight, GameObject self) {

        self.ints[0] = aHeight;
        GameObject array[] = new GameObject[self.ints[0]];
        int k1;
        // Only the first min(new size, ints[1]) entries are kept. Shrinking from 5 to 3 keeps
        // indexes 0 to 2. ints[1] is not updated here.
        if(self.ints[0] < self.ints[1])
            k1 = self.ints[0];
        else
            k1 = self.ints[1];
        for(int i1 = 0; i1 < k1; i1++)
            array[i1] = ((GameObject[]) self.refs[4])[i1];

        self.refs[4] = array;
    }

    public static short readShort(GameObject self) {
        return Analysis.readShortValue(self);
    }

    public static int appendBytes(byte[] localBuffer, int bytes_read,
                        GameObject self) {
        // The caller must ensure the buffer in refs[0] has room for bytes_read more bytes from
        // position ints[1]. When the write position passes the high mark, ints[2] and ints[3] are
        // both raised to it.
        System.arraycopy(localBuffer, 0, ((byte[]) self.refs[0]), self.ints[1], bytes_read);
        self.ints[1] += bytes_read;
        if(self.ints[1] > self.ints[2]) {
            self.ints[2] = self.ints[1];
            self.ints[3] = self.ints[1];
        }
        return bytes_read;
    }

    public static void setVisibleFlag(int newState, boolean flag, GameObject self) {
        Globals.setFlagsWithDefault(newState, flag, false, self);
    }

    public static void notifyTarget(GameObject tile1, GameObject tile2,
                        GameObject scene) {

        // instanceof is false only for a null tile1, so this also stops null input.
        if(!(tile1 instanceof GameObject) || !isLinked((short)((GameObject) tile1).mode, (short)5))
            return;
        byte j = (byte)tile1.cursor;
        if(j != -1 && j!= 6 && j != 5 && j != 3 && j != 4 && j != 2 && j != -3
                            && j != 7 && j != -4)
            return;
        int i1 = Globals.getScore(tile1);
        i1 -= Globals.getScore((GameObject) scene.refs[0]);
        // Integer division truncates toward zero: a score difference of 7 gives 3, and -3 gives
        // -1.
        i1 /= 2;
        GameObject parent = (GameObject) scene.refs[0];
        GameObject gameObject = tile1;
        Globals.setPosition((short)0,
                            (short)(NodeOps.getOffset(gameObject) + i1), parent);
        Analysis.notifyChange(tile2);
    }

    public static void resetList(GameObject self) {

        self.ints[1] = 1 << 16;
        // The list restarts empty and grows by 32 elements at a time.
        self.ints[0] = 0;
        Vector objectList = new Vector(0, 32);
        self.refs[0] = objectList;
    }

    public static boolean isSizeMatch(boolean soft, GameObject self) {
        int expectedSize;
        // The soft check compares against the node's own index value; otherwise a shared
        // root-scene value is used.
        if(soft) {
            expectedSize = NodeOps.getIndexValue(self);
        } else {
            GameObject gameObject = (GameObject) ((GameObject)Globals.getRootScene().refs[9]).refs[2];
            expectedSize = gameObject.ints[0];
        }
        if(expectedSize - NodeOps.textId(Globals.getText(
                                (GameObject) self.refs[1])) == 0)
            return true;
        else
            return false;
    }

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

    public static void attachNode(GameObject child, GameObject self) {
        // A nonzero count makes the node ignore attachments.
        if(self.count != 0)
            return;
        if(!(Analysis.isComplete(self))) {
            Analysis.routeNotify(child, (GameObject) self.refs[0], self);
            return;
        }
        if((GameObject) self.refs[2] != null) {
            self.refs[2] = child;
            return;
        }
        self.refs[2] = child;
    }

    public static void markDirty(GameObject self) {
        self.count = 1;
    }

    public static void resetCounts(GameObject self) {
        self.ints[0] = 0;
        clearGrid(self);
        for(int i1 = 0; i1 < self.ints[2]; i1++)
            ((int[]) self.refs[1])[i1] = 0;

        for(int i1 = 0; i1 < self.ints[2]; i1++)
            Globals.resetState2(((GameObject[]) self.refs[0])[i1]);
    }

    public static void appendNode(GameObject child, GameObject self) {

        if((GameObject) self.refs[0] == null) {
            self.refs[0] = child;
            self.refs[1] = child;
        } else {
            // The new tail points back to the old tail through its refs[0]. The first child's own
            // refs[0] is left untouched.
            child.refs[0] = (GameObject) self.refs[1];
            self.refs[1] = child;
        }
        self.ints[0]++;
    }

    public static GameObject findActiveItem(GameObject self) {
        GameObject ourObjects[] = (GameObject[]) self.refs[4];
        for(int j = 0; j < self.ints[1]; j++) {
            if(Analysis.hasFlag(ourObjects[j])) {
                if(Analysis.matchesNode((GameObject) ourObjects[j].refs[1],
                                    							(GameObject) self.refs[7]))
                    return ourObjects[j];
            }
        }

        // When no flagged item matches, the first item is returned, so the array must not be
        // empty.
        return ourObjects[0];
    }

    public static short detectLocale() {
        // The result is cached in pendingAction, where 0 means not yet resolved.
        if(Globals.pendingAction != 0) {
            return Globals.pendingAction;
        } else {
            ByteString locale = new ByteString(Analysis.trimBytes(fromString("Force-Locale")));
            Globals.pendingAction = parseLocale(locale);
            // A forced value of 2 is returned as is, without normalizing.
            if(Globals.pendingAction == 2) {
                return Globals.pendingAction;
            }
            if(Globals.pendingAction == 1) {
                String systemLocale = "NULL";
                try {
                    systemLocale = System.getProperty("microedition.locale");
                }
                catch(Exception ex) {
                }
                // A null property, or one that throws, is treated as the text "NULL".
                if(systemLocale == null) {
                    systemLocale = "NULL";
                }
                Globals.pendingAction = parseLocale(fromString(systemLocale));
            }
            Globals.pendingAction = NodeOps.normalizeLocale(Globals.pendingAction);
            if(Globals.pendingAction == 1) {
                // A forced value of the form "auto-xx" is used only when neither the forced nor
                // the system locale resolved. The part after the five-character prefix is then
                // parsed.
                ByteString temp = sliceBytes(0, 5, locale);
                if(Globals.sameBytes(fromString("auto-"), temp)) {
                    Globals.pendingAction = parseLocale(sliceBytes(5, -1, locale));
                    Globals.pendingAction = NodeOps.normalizeLocale(Globals.pendingAction);
                }
            }
            // Anything still unresolved falls back to 2.
            if(Globals.pendingAction == 1) {
                Globals.pendingAction = 2;
            }
            return Globals.pendingAction;
        }
    }

    public static void dispatchNotify(byte code, GameObject self) {
        if(((GameObject) self.refs[2]).kind != 0) {
            Analysis.dispatchSlot(code,
                                (GameObject) self.refs[0]);
            return;
        }
        if(Analysis.isEmpty((GameObject) self.refs[0]))
            setMode((byte)2, (GameObject) self.refs[1]);
    }

    public static void syncState(GameObject self) {

        if(self.mode != 35)
            return;
        GameObject dataX = (GameObject) self.refs[9];
        dataX = (GameObject) dataX.refs[5];
        Globals.handleCommand(-66, dataX);
        GameObject gameObjectArray[] = (GameObject[]) ((GameObject) Globals
                            .getRootScene().refs[9]).refs[6];
        NodeOps.resetItems(gameObjectArray);

    }

    public static ByteString buildLabel(int slot, GameObject self) {
        ByteString template = new ByteString(fromString("[CHIPS]"));
        ByteString value = new ByteString((ByteString)getStackValue(slot,
                            (GameObject) self.refs[3]));
        Globals.replaceString(value, template,
                            new ByteString(((GameObject) self.refs[17]).ints[5]));
        return value;
    }

    private static void finishState(GameObject self) {
        // Only phases 3, 4 and 6 also clear ints[1] and leave the root list.
        if((byte) self.phase == 3 || (byte) self.phase == 4 || (byte) self.phase == 6) {
            self.ints[1] = 0;
            Globals.removeChild(self, (GameObject) Globals.getRootScene().refs[6]);
        }
        self.ints[2] = 0;
        Analysis.refreshNode(self);
    }

    public static void setEnabled(boolean enabled, GameObject self) {
        if(self.mode != 63) {
            // Nothing happens unless the state changes. The owner is cleared only when disabling.
            if(self.count != (enabled ? 1 : 0)) {
                self.count = (short)(enabled ? 1 : 0);
                if(!enabled) {
                    Analysis.clearOwner(self);
                }
            }
            return;
        } else {
            // Mode 63 forwards both visibility and state to refs[0].
            setVisible(enabled, (GameObject) self.refs[0]);
            setState(enabled, (GameObject) self.refs[0]);
            return;
        }
    }

    public static void setIndex(byte newObject, GameObject self) {
        self.phase = newObject;
        ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[10]).
                            kind = (byte) self.phase;
    }

    public static void clearRange(byte start, int count, GameObject self) {

        // Covers slots start to start+count-1, and each one is detached before it is nulled.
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

    public static int getSteps(GameObject self) {

        if(self.mode != 79)
            return self.ints[2];

        int output = 6;
        GameObject classInstance = (GameObject) self.refs[18];
        // Mode 79 maps 0, 1 and 2 to 0, 2 and 4 steps, and anything else to 6.
        switch(classInstance.ints[2]) {
        case 0:
            output = 0;
            break;

        case 1:
            output = 2;
            break;

        case 2:
            output = 4;
            break;
        default:
            break;
        }
        return output;
    }

    public static void initSubsystem(GameObject self) {
        GameObject object = NodeOps.createNode(1114146);
        GameObject item = (GameObject) object.refs[0];
        item = (GameObject) getStackValue(26, item);
        self.refs[11] = item;
        NodeOps.appendChild(
                            Globals.getRootScene(), (GameObject) self.refs[11]);
        Analysis.flushNode(object);
    }

    public static boolean isBound(GameObject self) {
        if((GameObject) self.refs[3] != null) {
            GameObject target = (GameObject) Globals
                                .getRootScene().refs[4];
            GameObject gameObject = (GameObject) self.refs[3];
            if(Analysis.matchesNode(target, gameObject))
                return true;
        }
        return false;
    }

    public static void refreshIcon(boolean flag, GameObject self) {
        GameObject object = NodeOps.createNode(1474605);
        GameObject item = (GameObject) object.refs[0];
        item = (GameObject) getStackValue(flag ? 132 : 131, item);
        Analysis.mergeNode(item, (GameObject) self.refs[6]);
        Analysis.flushNode(object);
    }

    public static boolean isReady(GameObject self) {

        // Any mode other than 102 delegates to the shared root-scene object, which must have mode
        // 102 for the recursion to end.
        if(self.mode != 102)
            return isReady((GameObject) ((GameObject) Globals
                                .getRootScene().refs[9]).refs[11]);
        return self.count != 0;
    }

    public static void setPriority(short newState, GameObject self) {
        // Mode 90 forwards to the shared root-scene object, and getPriority reads from the same
        // place.
        if(self.mode != 90) {
            self.kind = newState;
            return;
        } else {
            setPriority(newState, (GameObject) ((GameObject) Globals
                                .getRootScene().refs[9]).refs[13]);
            return;
        }
    }

    public static short getPriority(GameObject self) {
        if(self.mode != 90)
            return self.kind;
        else
            return getPriority((GameObject) ((GameObject) Globals
                                .getRootScene().refs[9]).refs[13]);
    }

    public static int findIndexOf(int value, GameObject classInstance) {
        for(int index = 0; index < 5; index++) {
            if(value == Analysis.toIndex(NodeOps
                                .childAt(index, (GameObject) classInstance.refs[15]).shorts[5])) {
                return index;
            }
        }
        // 0 is returned both for a match at index 0 and for no match.
        return 0;
    }

    public static void clearSlot(GameObject self) {
        // -1 marks the slot as cleared, so the layout mode is applied only once.
        if( (byte)self.count != -1) {
            Globals.applyLayoutMode((byte) self.count, (GameObject) self.refs[2]);
            self.count = -1;
        }
    }

    private static short computeSlot(GameObject self,  GameObject peel, int index,
                        short x, short y, boolean invert, GameObject gc) {
        short left = x;
        short[] bounds = (short[]) self.refs[1];
        // each slot takes 8 shorts of layout data
        int base = index << 3;
        short boxWidth = bounds[base + 6];
        short minX = bounds[base + 4];
        if (invert) {
            left = (short) (x - minX);
        }
        Analysis.drawCell(index, peel, left, y, boxWidth, bounds[base + 7], false, false, false, false, self);
        // The return value is the x at which the next slot starts. With x 10, minX 3 and width 20,
        // the cell is drawn at 10 and 33 is returned. When inverted, it is drawn at 7 and 30 is
        // returned.
        return (short) (left + boxWidth + minX);
    }

    public static boolean isValidType(int type, boolean allowExtended) {
        if(allowExtended) {
            // Only the low byte of type is tested, so 257 is accepted like 1. The extended set and
            // the plain set share only 1 to 5.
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

    public static void handleEvent(int event, GameObject tile) {
        if(tile.mode != 65)
            return;
        if(event == 1) {
            GameObject data[] = (GameObject[]) ((GameObject) Globals
                                .getRootScene().refs[9]).refs[6];
            NodeOps.refreshItems(0, data);
        }
    }

    public static GameObject getTopItem() {
        return (GameObject) getOwner((GameObject) ((GameObject) Globals
                            .getRootScene().refs[9]).refs[8]).refs[18];
    }

    public static boolean isPlaying(GameObject self) {
        GameObject instance = (GameObject) self.refs[0];
        if(instance != null && (Player) instance.refs[2] != null) {
            Globals.acquireLock();
            boolean flag = instance != null
                                && getPlayerState(instance) == 400;
            releaseLock();
            return flag;
        }
        return false;
    }

}
