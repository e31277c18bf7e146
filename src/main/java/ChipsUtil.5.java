import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class ChipsUtil {

    /**
     * Wraps instead of stopping. Once the value sits at the upper bound in refs[12], a further
     * upward step jumps to the lower bound in refs[13], and the reverse happens going down.
     */
    public static void animateChips(GameObject obj) {
        if (((GameObject) obj.refs[16]).ints[2] == 1) {
            // The hold counter is capped at 20, so the multiplier below tops out at 18.
            obj.ints[3] = (obj.ints[3] + 1 < 20) ? obj.ints[3] + 1 : 20;
            // The first three held ticks add no speed-up. Example: ints[5]=5 and ints[3]=10 give
            // speedUp 7 and a step of 5 + 5*7 = 40.
            int speedUp = obj.ints[3] - 3;
            if (speedUp < 0) {
                speedUp = 0;
            }
            // the step grows the longer the key is held
            int step = obj.ints[5] + obj.ints[5] * speedUp;
            if (obj.ints[1] == 3) {
                step *= -1;
            }
            // A zero step takes the downward branch, so at the lower bound it still wraps to the
            // upper one.
            if (step > 0){
                if (obj.ints[4] < (((ByteRange) (obj.refs[12])).value)) {
                    obj.ints[4] += step;
                    if (obj.ints[4] > (((ByteRange) (obj.refs[12])).value)) {
                        obj.ints[4] = ((ByteRange) (obj.refs[12])).value;
                    }
                } else {
                    obj.ints[4] = ((ByteRange) (obj.refs[13])).value;
                }
            } else {
                if (obj.ints[4] > (((ByteRange) (obj.refs[13])).value)) {
                    obj.ints[4] += step;
                    if (obj.ints[4] < (((ByteRange) (obj.refs[13])).value)) {
                        obj.ints[4] = ((ByteRange) (obj.refs[13])).value;
                    }
                } else {
                   obj.ints[4] = ((ByteRange) (obj.refs[12])).value;
                }
            }
            GameObject bar = ((GameObject[]) obj.refs[17])[3];

            Globals.loadFrom(new ByteString(obj.ints[4]), bar);
            obj.ints[2] = 250;
        }
    }

    /**
     * Sorts only the first count entries, largest first; a count of 0 or 1 leaves the array
     * untouched. Equal neighbours are swapped too, so the order among equal values is not kept.
     */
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
        GameObject glyphCache = (GameObject) ChipsUtil.getStackValue(0, (GameObject) ((GameObject) self.refs[2]).refs[0]);
        self.refs[6] = glyphCache;
        GameObject renderer = new GameObject((GameObject) ChipsUtil.getStackValue(17, engine), 201);
        self.refs[3] = renderer;
        NodeOps.bindSource(Analysis.getSource((GameObject) self.refs[6]), (GameObject) self.refs[3]);
        ((GameObject) self.refs[3]).index = 1;
        GameObject activeScreen = Globals.getActiveScreen();
        // The screen's table, list and list root are built only on the first call; later calls
        // find refs[2] set and skip all of this.
        if (((short[]) activeScreen.refs[2]) == null) {
            activeScreen.refs[2] = Globals.allocShortTable((short) 3, (byte) 2, (byte) 0, (byte) 4);
            ((short[]) activeScreen.refs[2])[5] = (short) 1;
            activeScreen.refs[1] = new GameObject(1, 60);
            activeScreen.refs[0] = new GameObject(41);
            GameObject list = (GameObject) activeScreen.refs[0];
            ChipsUtil.linkChild((GameObject) list.refs[0], 4, list);
            Analysis.setupList((GameObject) activeScreen.refs[0], 0, 125, (GameObject) activeScreen.refs[1]);
            Analysis.configureList((byte) 23, (GameObject) activeScreen.refs[1], 125, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0]);
        }
    }

    public static void handleEvent(GameObject self) {
        switch (self.mode) {
            case 28:
                // The tag is read before dismiss, so the inner switch sees the count present on
                // entry.
                byte tag = (byte) self.count;
                Analysis.dismiss(self);
                switch (tag) {
                    case 7:
                        ((GameObject) self.refs[26]).cursor = 1;
                        break;
                    case 14:
                        Analysis.notifyAction((byte) 14, (GameObject) self.refs[15]);
                        break;
                    case 21:
                        GameObject key = (GameObject) ((GameObject) self.refs[30]).refs[7];
                        GameObject first = (GameObject) ((GameObject) self.refs[30]).refs[3];
                        GameObject second = (GameObject) ((GameObject) self.refs[30]).refs[11];
                        GameObject third = (GameObject) ((GameObject) self.refs[30]).refs[10];
                        GameObject values = (GameObject) self.refs[27];
                        // The three values are pushed in the order first, second, third, all
                        // looked up with the same key.
                        NodeOps.pushValue(getStackValueOf(first, key), values);
                        values = (GameObject) self.refs[27];
                        NodeOps.pushValue(getStackValueOf(second, key), values);
                        values = (GameObject) self.refs[27];
                        NodeOps.pushValue(getStackValueOf(third, key), values);
                        break;
                    case 8:
                    case 9:
                        NodeOps.refresh((GameObject) self.refs[28]);
                        break;
                    case 12:
                        Analysis.reset((GameObject) self.refs[28]);
                        break;
                }
                // Both branches end the method; the mode returns to 1 only when nothing is busy or
                // pending.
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
        return node.mode != 164 && Analysis.getLevel((GameObject) node.refs[7]) >= 18;
    }

    public static void linkChild(GameObject parent, int slot, GameObject child) {
        child.refs[0] = parent;
        child.ints[0] = slot;
        child.extra = 0;
        child.kind = 0;
    }

    /**
     * A zero count leaves the existing array in place rather than clearing it, so a reused object
     * keeps its old buffer.
     */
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
        // Read before release and removal, so the check sees the entry as it was.
        boolean wasActive = ChipsUtil.matchesCurrent(entry);
        Analysis.release(entry);
        Globals.removeFrom(entry, (GameObject) Globals.getRootScene().refs[6]);
        GameObject list = (GameObject) self.refs[1];
        // Nodes link to the previous node through refs[0] and to the next through refs[1]. The
        // list keeps only its tail in refs[0], so unlinking the last node moves the tail back to
        // prev.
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

        // When the list becomes empty, the owner is also removed from the root scene's collection.
        if (((GameObject) ((GameObject) self.refs[1]).refs[0]) == null) {
            Globals.removeFrom(self, (GameObject) Globals.getRootScene().refs[6]);
        }

        if (wasActive) {
            GameObject renderer = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[5];

            // The node still sits in the slot array after unlinking, so its ints[0] can be read
            // here.
            Globals.notifyRemoved(((GameObject[]) self.refs[0])[index].ints[0], renderer);
        }
    }

    public static void settleLayout(GameObject obj) {
        // The loop runs until extra returns to this saved value. If setPhase leaves it unchanged,
        // no layout step runs; if the steps never restore it, the loop does not end.
        byte prevSubState = ((byte) obj.extra);
        Globals.setPhase((byte) 0, obj);
        while (prevSubState != ((byte) obj.extra)) {
            NodeOps.layoutStep(obj);
            NodeOps.applyLayout(obj);
        }
        obj.kind = 0;
    }

    public static void drawClipped(GameObject image, short dstX, short dstY, short srcX, short srcY, short width, short height, int transform, GameObject cgData) {
        // The cursor and timer of cgData shift the destination; the sums are cut to 16 bits.
        short sx = ((short) (dstX + cgData.cursor));
        short sy = ((short) (dstY + cgData.timer));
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

        // With count 0 the rectangle is intersected with the clip area at (phase, state), sized
        // index by extra. Example: clip x 0 and width 100 with left 90 and w 20 gives right 100
        // and w 10.
        if (cgData.count == 0) {
            int right = Math.min(cgData.phase + cgData.index, left + w);
            int bottom = Math.min(cgData.state + cgData.extra, top + h);
            left = (short) Math.max(cgData.phase, left);
            top = (short) Math.max(cgData.state, top);
            w = (short) (right - left);
            h = (short) (bottom - top);
        }

        // Nothing is drawn when clipping leaves no width or no height.
        if (w > 0) {
            if (h <= 0) {
                return;
            }
            int drawX;
            int drawY;
            boolean flipH = Analysis.isMirroredX(transform);
            boolean flipV = NodeOps.isMirroredY(transform);
            // When mirrored, the part cut from the right on screen comes from the left of the
            // source. Example: sx 10, width 20, left 10, w 15 give a source offset of 5 when
            // mirrored and 0 otherwise.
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
            // Bits 16 to 18 of transform, shifted down, give the drawRegion transform 0 to 7;
            // anchor 20 is TOP|LEFT.
            Globals.setClip((int) left, (int) top, (int) w, (int) h, cgData);
            ((Graphics) (cgData.refs[7])).drawRegion(((Image) image.refs[1]), drawX, drawY, w, h, ((transform & 458752) >>> 16), left, top, 20);

        }
    }

    public static int readVersion(GameObject self) {
        byte[] bytes = ((byte[]) ((GameObject) self.refs[1]).refs[0]);
        // The second byte of the array, sign-extended as a byte.
        return bytes[1];
    }

    public static void processTick(GameObject self) {
        switch (self.mode) {
            case 28:
                // Runs only when refs[4] is absent or no longer bound.
                if (((GameObject) self.refs[4]) == null || (!isBound((GameObject) self.refs[4]))) {
                    Globals.flushChild(self);
                    ChipsUtil.addIfAbsent((GameObject) self.refs[10], (GameObject) Globals.getRootScene().refs[6]);
                    if (!NodeOps.isBusy(self) && !Analysis.hasPending((GameObject) self.refs[15])) {
                        setMode((byte) 1, self);
                    }
                }
                break;
            case 199:
                ChipsUtil.addIfAbsent((GameObject) self.refs[10], (GameObject) Globals.getRootScene().refs[6]);
                if (self.kind != 0) {
                    // An ints[6] of 0 always falls back to the default index, so index 0 cannot be
                    // chosen here.
                    int idx = self.ints[6] == 0 ? NodeOps.defaultIndex(self) : self.ints[6];
                    applyState(idx, false, (GameObject) self.refs[15]);
                    Analysis.setDirty(true, self);
                }
                NodeOps.invalidate((GameObject) self.refs[10]);
                break;
            case 30:
                advanceTurn(self);
                if (((GameObject) getStackValue(4, (GameObject) self.refs[3])).ints[1] == 0) {
                    Analysis.setActive(false, self);
                    break;
                }
                break;
            case 151:
                Globals.flushChild(self);
                NodeOps.invalidate((GameObject) self.refs[15]);
                break;
            case 12:
            case 16:
            case 89:
            case 170:
            case 177:
            case 197:
                Globals.flushChild(self);
                break;
            case 17:
            case 108:
                Globals.flushChild(self);
                NodeOps.invalidate((GameObject) self.refs[15]);
                NodeOps.invalidate((GameObject) self.refs[16]);
                break;
            default:
                advanceTurn(self);
                break;
        }
    }

    public static void exitMidlet(texasholdem09 midlet) {
        midlet.exiting = true;
        syncState(Globals.currentState);
        Globals.discardHand(Globals.getInstance());
        System.gc();
        if (midlet.openUrlOnExit) {
            // Any failure of the platform request is ignored, so notifyDestroyed is still reached.
            try {
                midlet.platformRequest(midlet.exitUrl);
            } catch (Exception e) {
            }
        }
        midlet.notifyDestroyed();
    }

    public static void layoutRows(int count, int offset, int baseCode, GameObject source, GameObject layout, GameObject[] outputRefs, boolean isPercent) {
        GameObject root = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[22];
        // The layout array is resized before the count is recorded; outputRefs needs at least
        // count slots.
        resizeArray(count, layout);
        layout.ints[1] = count;

        for (int i = 0; i < count; i++) {
            ByteString srcBytes = (ByteString) getStackValue(offset + i, source);
            ByteString label = new ByteString();

            int code = baseCode + i;
            boolean valid = isValidType(code, isPercent);
            int value = isPercent ? Globals.getStatPercent((byte) code, root) : Analysis.getStatValue((byte) code, root);

            ByteString valStr = new ByteString(value);
            Analysis.append(valStr, label);
            // The percent sign depends only on isValidType, not on isPercent.
            if (valid) {
                ByteString pct = fromString("%");
                appendBytes(pct.bytes, label);
            }

            GameObject text = new GameObject(43);
            dispatchOpcode(text);

            if (isPercent) {
                Globals.setLabel(srcBytes, label, (short) 123, (short) 12, true, text);
            } else {
                Globals.setLabel(srcBytes, label, (short) 117, (short) 12, false, text);
            }

            // Rows are stacked by the getScore result of each row's own text. Example: 12 for row
            // 3 puts it at y 36.
            Globals.setPosition((short) 0, (short) (Globals.getScore(text) * i), text);

            outputRefs[i] = text;
            GameObject node = NodeOps.childAt(0, layout);
            NodeOps.addChild(node, text);
            ((GameObject[]) layout.refs[4])[i] = text;
        }
    }

    public static void centerOver(GameObject from, GameObject to) {
        // The instanceof test only excludes null.
        if ((from instanceof GameObject) && (isSizeMatch(from.mode, (short) 5))) {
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
                    // Centres to vertically on from. Example: from 40 high at y 100 and to 10 high
                    // give y 100 + 20 - 5 = 115.
                    int cy = (abs[1] + Globals.getScore(from) / 2) - (Globals.getScore((GameObject) to.refs[0]) / 2);
                    Globals.setPosition((short) cx, (short) cy, r);
                    Analysis.show((GameObject) to.refs[0]);
                    break;
                // Unlike the cases above, this one does not call show.
                case -3:
                    abs = copyPair(Analysis.getScreenPos(from));
                    short boxWidth = NodeOps.getWidth(from);
                    GameObject child = NodeOps.childAt(0, from);
                    GameObject font = (GameObject) child.refs[2];
                    int textLen = findIndex(Globals.getText(child), 0, -1, font);
                    int lineInfo = readVersion(font);
                    short textWidth = Analysis.measure((short) textLen, (short) lineInfo)[0];
                    GameObject target = (GameObject) to.refs[0];

                    // Places to just left of the centred text. Example: box 100 wide at x 0, text
                    // 60 wide and to 8 wide give x 20 - 8 = 12.
                    cx = abs[0];
                    cx += ((boxWidth - textWidth) / 2);
                    cx -= NodeOps.getWidth((GameObject) to.refs[0]);
                    cy = abs[1];
                    cy += Globals.getScore(from) / 2;
                    cy -= Globals.getScore((GameObject) to.refs[0]) / 2;
                    Globals.setPosition((short) cx, (short) cy, target);
                    break;
                default:
                    break;
            }
        }
    }

    public static void refreshChildren(GameObject parent, GameObject jSlot) {
        GameObject child = (GameObject) jSlot.refs[3];
        // Follows refs[0] from jSlot.refs[3] until null; only visible children are redrawn.
        while (child != null) {
            if (Analysis.isVisible(child)) {
                NodeOps.redrawChild(parent, child);
            }
            child = (GameObject) child.refs[0];
        }
    }

    public static void showValue(int value, GameObject self) {
        ByteString out = new ByteString();
        ByteString valStr = new ByteString(value);
        appendBytes(valStr.bytes, out);
        Globals.loadFrom(out, (GameObject) self.refs[13]);
    }

    public static void drawText(GameObject gc, ByteString text, short x0, short y, int start, int len, GameObject cgData) {
        short x = x0;
        boolean first = true;
        GameObject r = (GameObject) cgData.refs[1]; // font data
        GameObject me = ((GameObject) cgData.refs[0]);
        // A length of 0 draws nothing; a negative one runs from start to the null terminator.
        if (len == 0) {
            return;
        }
        if (len < 0) {
            len = Globals.nullTerminatedLength(text.bytes) - start;
        }
        int i = start;

        if (((byte[]) r.refs[0])[0] > 3) {
            // each glyph is drawn once the following one is known, so kerning pairs can be applied
            int next = i + 1;
            byte b = text.bytes[i];
            boolean last = (len == 1);
            byte c = NodeOps.decodeNibble(b, last, r);

            byte c0;
            int idx;

            while (len > 1) {
                c0 = c;
                int pos = next++;
                b = text.bytes[pos];
                last = (len == 2);
                c = NodeOps.decodeNibble(b, last, r);
                // A decoded 0 or a findIndex result of 255 means nothing is drawn. The pair
                // table's offset is added only after a glyph has been drawn.
                if (c0 != 0 && ((idx = Globals.findIndex(c0, r)) != 255)) {

                    x = layoutChild(me, gc, idx, x, y, first, r);
                    first = false;
                    int pairIdx;
                    if ((pairIdx = search((short) c0, (short) c, r)) != -1) {
                        x = (short) (x + ((int[][]) r.refs[1])[pairIdx][1]);
                    }
                }
                len--;
            }
            // The last decoded character has no following one, so it is drawn after the loop.
            if (c != 0 && ((idx = Globals.findIndex(c, r)) != 255)) {
                layoutChild(me, gc, idx, x, y, first, r);
            }

        } else {
            while (true) {
                int ind = i++;
                byte b = text.bytes[ind];
                boolean last = (len == 1);
                byte c = NodeOps.decodeNibble(b, last, r);
                int idx;
                if (c != 0 && ((idx = Globals.findIndex(c, r)) != 255)) {
                    x = layoutChild(me, gc, idx, x, y, first, r);
                    first = false;
                }
                if (--len == 0) {
                    return;
                }
            }
        }

    }

    private static ByteString sliceBytes(int start, int len, ByteString src) {
        int strLen = Globals.nullTerminatedLength(src.bytes);
        // A start at or past the terminator gives an empty string. Example: length 10 and start 4
        // with len 20 or -1 give 6 bytes.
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
        GameObject db = NodeOps.loadResource(1474605);
        GameObject dbChild = (GameObject) db.refs[0];
        self.refs[1] = new GameObject((GameObject) getStackValue(174, dbChild), 99);
        self.refs[0] = (GameObject) getStackValue(175, dbChild);

        GameObject state = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11];

        int mode = -1;
        // The ready state wins. Otherwise an ints[1] of 0 or 1 selects 0, 2 or 3 selects 1, and
        // any other value passes -1.
        if (isReady(state)) {
            mode = 2;
        } else if (state.ints[1] == 1) {
            mode = 0;
        } else if (state.ints[1] == 0) {
            mode = 0;
        } else if (state.ints[1] == 2) {
            mode = 1;
        } else if (state.ints[1] == 3) {
            mode = 1;
        }

        Globals.selectIndex(mode, (GameObject) self.refs[0]);
        self.refs[2] = (GameObject) getStackValue(173, dbChild);
        // Entries 173 to 175 are all read before the resource is released.
        Analysis.releaseResource(db);
    }

    private static void advanceTurn(GameObject self) {
        Globals.flushChild(self);
        // Indices run from 0 to ints[1] inclusive. At least one entry must have a nonzero flag, or
        // the loop below does not end.
        if (((GameObject) self.refs[15]).ints[1] > 0) {
            // skip entries whose flag is cleared, wrapping around past the last one
            while (NodeOps.itemAt(self.ints[6], (GameObject) self.refs[15]).shorts[1] == 0) {
                self.ints[6] = self.ints[6] + 1;
                if (self.ints[6] > ((GameObject) self.refs[15]).ints[1]) {
                    self.ints[6] = 0;
                }
            }

            NodeOps.invalidate(NodeOps.itemAt(self.ints[6], (GameObject) self.refs[15]));
            applyState(self.ints[6], true, (GameObject) self.refs[15]);

            GameObject k = (GameObject) self.refs[14];
            if (k != null) {
                setState(true, k);
            }

            if (((GameObject) self.refs[1]) != null) {
                setState(true, (GameObject) self.refs[1]);
                Analysis.focus((GameObject) self.refs[1]);
            }
        }
    }

    public static void applyAt(GameObject first, GameObject second, GameObject third, int index, GameObject owner) {
        Globals.apply(first, second, third, ((GameObject[]) owner.refs[0])[index]);
    }

    public static void updateSlot(byte byteRef, byte extra, ByteRange range, GameObject owner) {
        GameObject slot = ((GameObject[]) owner.refs[5])[byteRef];
        // Only mode-32 slots get text. Their refs[8] is cleared first and refilled with the value
        // for types 3 and 4, and refs[12] gets the type label.
        if ((slot.mode == 32)) {
            Globals.loadFrom(new ByteString(), (GameObject) (slot.refs[8]));

            applyRange(extra, range, slot);
            ByteString out = new ByteString();
            byte value = range.type;
            GameObject strings = NodeOps.getTextTable();
            // A nonzero shorts[1] always selects label 5; otherwise types 6 and 7 get no label.
            if (slot.shorts[1] != 0) {
                ByteString p = ((((ByteString[]) strings.refs[12])[5]));
                Analysis.append(p, out);
            } else {
                if (value != 6 && value != 7) {
                    ByteString p = ((((ByteString[]) strings.refs[12])[value]));
                    Analysis.append(p, out);

                }

            }

            if (range.type == 4 || range.type == 3) {
                ByteString p = new ByteString(range.value);
                ByteString w = new ByteString();
                appendBytes(p.bytes, w);
                Globals.loadFrom(w, ((GameObject) (slot.refs[8])));
            }
            Globals.loadFrom(out, ((GameObject) (slot.refs[12])));

        } else {
            applyRange(extra, range, slot);
        }
    }

    public static int getPlayerState(GameObject self) {
        Globals.acquireLock();
        int r = 0;
        // Without a player the result is 0, the same value as Player.CLOSED.
        if ((Player) self.refs[2] != null) {
            r = ((Player) self.refs[2]).getState();
        }
        releaseLock();
        return r;
    }

    public static void computeOffset(short[] out, GameObject self, boolean alignEnd, GameObject ancestor) {
        GameObject k = (GameObject) self.refs[1];
        int offX = 0;
        int offY = 0;
        int avX = 0;
        int avY = 0;

        // Sums each parent's position minus its timer and shorts[0], up to but not including
        // ancestor. If ancestor is not on the chain, the result is (0, 0).
        while (k != null && (k != ancestor)) {
            avX += NodeOps.getX(k) - k.timer;
            avY += NodeOps.getY(k) - k.shorts[0];
            k = (GameObject) k.refs[1];
        }
        if (k == null) {
            out[0] = 0;
            out[1] = 0;
            return;
        }

        int left = avX + NodeOps.getX(self) - ancestor.timer;
        int top = avY + NodeOps.getY(self) - ancestor.shorts[0];
        // Here state and kind serve as ancestor's width and height; right and bottom are how far
        // self passes the far edges.
        int right = left + NodeOps.getWidth(self) - ancestor.state;
        int bottom = top + Globals.getScore(self) - ancestor.kind;
        boolean wider = NodeOps.getWidth(self) > ancestor.state;
        boolean taller = Globals.getScore(self) > ancestor.kind;

        // A self wider than ancestor aligns to one edge chosen by alignEnd. Otherwise the offset
        // is the overhang, and the far edge wins if both overhang. Example: ancestor width 100
        // with self at x 90, 20 wide, gives offX 10.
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
        // Each char is stored high byte first in two bytes, so bytes needs 2 × length free from
        // pos. Example: two chars at pos 4 fill 4 to 7 and return 8.
        for (int intLen = str.length(), index = 0; index < intLen; pos += 2) {
            char c = str.charAt(index++);
            bytes[pos + 0] = (byte) (c >>> 8 & 255);
            bytes[pos + 1] = (byte) (c & 255);
        }
        return pos;
    }

    public static void collectSorted(Vector vector, int v, GameObject self) {
        vector.removeAllElements();
        Vector candidates = new Vector(0, 32);
        NodeOps.collectVisible(candidates, v, self);
        // candidates must not be empty, since elementAt(0) throws on an empty Vector.
        int val = ((GameObject) candidates.elementAt(0)).ints[3];
        vector.insertElementAt((GameObject) candidates.elementAt(0), 0);

        int k = 1;
        short cmp = 0;

        // Keeps only the top-ranked candidates in their original order. An equal rank is appended;
        // a negative compareRanks result restarts the list with the new candidate.
        for (int i = 1; i < candidates.size(); i++) {
            cmp = Globals.compareRanks(val, ((GameObject) candidates.elementAt(i)).ints[3]);
            if (cmp == 0) {
                vector.insertElementAt((GameObject) candidates.elementAt(i), k);
                k++;

            } else if (cmp < 0) {
                vector.removeAllElements();
                vector.insertElementAt((GameObject) candidates.elementAt(i), 0);
                k = 1;
                val = ((GameObject) candidates.elementAt(i)).ints[3];

            }
        }
        candidates.removeAllElements();
    }

    public static int resolveIndex(int idx, GameObject self) {
        // A zero entry means no mapping, so the index is returned unchanged.
        return ((short[]) self.refs[7])[idx] != 0
                ? ((short[]) self.refs[7])[idx]
                : idx;
    }

}
