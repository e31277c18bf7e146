import java.util.Vector;

/**
 * Small set of static helpers used throughout the game.
 *
 * Responsibilities:
 * - Utility helpers for node traversal (getText, getCurrentNode, hasPending).
 * - Text-flow helper (wrapLines) that breaks a node's text into lines.
 * - Panel switching (applyLayoutMode) and node release (releaseNode).
 * - Merging of rectangles into a small pooled store (placeRect).
 */
public final class Globals {
    public static short globShortVal;
    public static boolean paused;
    public static texasholdem09 midlet;
    public static int globWidth;

    /**
     * Walk down to the mode-126 node and store value in its slot 6.
     */
    public static void setWidth(int value, GameObject object) {

        // The chain through refs[2] must reach a mode-126 node; every other node just forwards.
        switch (object.mode) {
        default:
            setWidth(value, (GameObject) object.refs[2]);
            break;
        case 126:
            object.ints[6] = value;
            break;
        }
    }

    /**
     * Whether the controller node has pending items; mode-64 nodes
     * delegate to their first child.
     */
    private static boolean hasPending(GameObject object) {

        switch (object.mode) {
        // For any mode but 64 the answer comes from the global controller's count, not from
        // object.
        default:
            return getController().count != 0;
        case 64:
            return hasPending((GameObject) object.refs[0]);
        }
    }

    /**
     * Compute line breaks for the text held by `it`.
     * With index 0 the text is a single line whose trailing blanks are trimmed;
     * otherwise the text is wrapped to the node's width and the line spans and
     * line widths are stored in refs[4] and refs[5].
     */
    public static void wrapLines(GameObject it) {
        // Index 0 means no wrapping: one line, and refs[5] gets a single width.
        if (it.index == 0) {
            it.shorts[1] = 1;
            ByteString text = (ByteString) it.refs[3];
            int length = it.ints[0];
            if (text != null && (GameObject) it.refs[2] != null) {
                // Trailing blanks are trimmed only when cursor is 0, and the shortened length is
                // written back to ints[0].
                if (it.cursor == 0) {
                    // drop trailing blanks (codes 32 and 29)
                    while (length > 0 && (text.refs[length - 1] == 32 || text.refs[length - 1] == 29)) {
                        --length;
                    }
                    it.ints[0] = length;
                }
                short[] widths = new short[1];
                widths[0] = (short) measureText(text, 0, length, true, (GameObject) it.refs[2]);
                it.refs[5] = widths;
            } else if (text == null) {
                it.ints[0] = 0;
                return;
            }
            return;
        }

        // Wrapping runs only with a nonzero width and a font; otherwise refs[4], refs[5] and the
        // shorts keep their values.
        short maxWidth = NodeOps.getTextWidth(it);
        GameObject font = (GameObject) it.refs[2];
        if (maxWidth != 0 && font != null) {
            GameObject lines = new GameObject(192, 192, 171);
            ByteString text = (ByteString) it.refs[3];
            short lineCount = 1;
            // priority of the current break candidate; 4 means none yet, lower is better
            int breakLevel = 4;
            short breakPos = -1;
            int lineWidth = 0;
            int breakWidth = 0;
            boolean afterCr = false;
            // characters at the break that are not drawn
            short skip = 0;
            Analysis.addSegment(lines, 2);
            ChipsUtil.setEntryValue(lines, 0, 0);
            short pos = 0;
            byte first = text.refs[0];
            byte next = first;
            int nextFlags = NodeOps.charFlags(first);
            // An empty text still yields one line: the first segment is closed at 0 and the count
            // set as if one break had been emitted.
            if (first == 0) {
                Analysis.setSegmentEnd(lines, 0, 0);
                ChipsUtil.setEntryValue(lines, 1, 1);
                lineCount = 2;
            }
            // The loop reads one character ahead: current is text[pos] and following is
            // text[pos+1]; a 0 byte ends the text.
            while (next != 0) {
                byte current = next;
                int flags = nextFlags;
                byte following = text.refs[pos + 1];
                next = following;
                nextFlags = NodeOps.charFlags(following);
                boolean fits = true;
                // A character that lands exactly on maxWidth fits only when the next character has
                // flag 8.
                int widthWithChar = lineWidth + Analysis.weightOf(current, lineWidth == 0, true, font);
                if (widthWithChar > maxWidth) {
                    fits = false;
                } else if (widthWithChar == maxWidth) {
                    fits = (nextFlags & 8) != 0;
                }
                // lineWidth grows by the non-final weight; the final weight (last argument true)
                // is used only for the fit test and for the last character of an emitted line.
                lineWidth += Analysis.weightOf(current, lineWidth == 0, false, font);
                boolean breakFound = false;
                // A 13 directly before a 10 is passed over here; if the next character has flag
                // 0x10, its break then skips 2, so neither is drawn.
                if (current == 13 && following == 10) {
                    afterCr = true;
                } else {
                    // Break candidates rank 0 (flag 0x10, forced), 1 (flag 8), 2 (flag 4 followed
                    // by flag 2) and 3 (flag 0x20). A new candidate replaces the stored one only
                    // when its rank is not worse.
                    if ((flags & 0x10) != 0) {
                        short breakSkip = (short) (1 + (afterCr ? 1 : 0));
                        // Adjacent breakable characters extend the same candidate, so a run of
                        // them is trimmed off the line end as one.
                        if (breakLevel == 1 && breakPos == pos - breakSkip) {
                            skip += breakSkip;
                        } else {
                            skip = breakSkip;
                        }
                        breakLevel = 0;
                        breakFound = true;
                    } else if (breakLevel >= 1 && (flags & 8) != 0) {
                        // Code -83 is a candidate only while it fits, and it keeps skip 0, so it
                        // stays drawn at the end of the line.
                        if (current != -83 || fits) {
                            int charSkip = 1;
                            if (current == -83) {
                                charSkip = 0;
                            }
                            if (breakLevel == 1 && breakPos == pos - 1) {
                                skip += charSkip;
                            } else {
                                skip = (short) charSkip;
                            }
                            breakLevel = 1;
                            breakFound = true;
                        }
                    } else if (breakLevel >= 3 && (flags & 0x20) != 0) {
                        breakLevel = 3;
                        skip = 1;
                        breakFound = true;
                    }

                    if (fits) {
                        if (breakLevel >= 2 && (flags & 4) != 0 && (nextFlags & 2) != 0) {
                            breakLevel = 2;
                            skip = 0;
                            breakFound = true;
                        }
                        // At the last character the line is closed as a forced break; skip stays 0
                        // unless this character was itself a candidate.
                        if (breakLevel != 0 && following == 0) {
                            breakLevel = 0;
                            if (!breakFound) {
                                skip = 0;
                            }
                            breakFound = true;
                        }
                    } else if (breakLevel == 4) {
                        breakPos = (short) (pos - 1);
                        breakWidth = lineWidth - Analysis.weightOf(current, lineWidth == 0, false, font);
                    }
                    if (breakFound) {
                        breakPos = pos;
                        breakWidth = lineWidth;
                    }
                    // Emitting a line: pos jumps back to the break, so the loop resumes at
                    // breakPos + 1, and the skipped characters are peeled off the end along with
                    // their widths. For example, take width 10, every character 3 wide, and a
                    // space with flag 8. In "ab cd" the space at 2 becomes the candidate with
                    // width 9. Then "c" overflows, the space is peeled off, the line ends at 1
                    // with width 6, and the next line starts at 3.
                    if (breakLevel == 0 || !fits) {
                        pos = breakPos;
                        byte last = text.refs[breakPos];
                        while (pos - skip < breakPos) {
                            breakWidth = breakWidth - Analysis.weightOf(last, breakWidth == 0, false, font);
                            breakPos--;
                            if (breakPos >= 0) {
                                last = text.refs[breakPos];
                            }
                        }
                        // For a non-empty line, the last drawn character's width is swapped from
                        // its non-final to its final weight.
                        if (breakPos > NodeOps.lineEnd(lines, lineCount - 1)) {
                            int trimmed = breakWidth - Analysis.weightOf(last, breakWidth == 0, false, font);
                            breakWidth = trimmed + Analysis.weightOf(last, trimmed == 0, true, font);
                        }
                        Analysis.addSegment(lines, lineCount + 1);
                        ((int[]) lines.refs[0])[(lineCount - 1) * 3 + 2] = breakWidth;
                        Analysis.setSegmentEnd(lines, lineCount - 1, breakPos);
                        ChipsUtil.setEntryValue(lines, lineCount, pos + 1);
                        lineCount++;
                        next = text.refs[pos + 1];
                        nextFlags = NodeOps.charFlags(next);
                        breakPos = -1;
                        lineWidth = 0;
                        afterCr = false;
                        breakLevel = 4;
                        skip = 0;
                    }
                }
                pos++;
            }

            // A sentinel entry with end -1 follows the last line, so lastLine equals the number of
            // real lines.
            Analysis.addSegment(lines, lineCount + 1);
            ChipsUtil.setEntryValue(lines, lineCount, pos);
            Analysis.setSegmentEnd(lines, lineCount, -1);
            int lastLine = lineCount - 1;
            // each entry packs the line end (low 16 bits) and line start (high 16 bits)
            int[] lineSpans = new int[lastLine + 1];
            for (int line = 0; line <= lastLine; line++) {
                // The cast sign-extends the end, so the next step must mask the low half before
                // adding the start; the sentinel's end -1 ends up as 0xffff.
                lineSpans[line] = lineSpans[line] & ~0xffff | (short) NodeOps.lineEnd(lines, line);
                lineSpans[line] = lineSpans[line] & 0xffff | ((int[]) lines.refs[0])[line * 3 + 1] << 16;
            }
            // Widths cover only real lines, one entry fewer than lineSpans.
            short[] lineWidths = new short[lastLine];
            for (int line = 0; line < lastLine; line++) {
                lineWidths[line] = (short) ((int[]) lines.refs[0])[line * 3 + 2];
            }
            it.refs[4] = lineSpans;
            it.refs[5] = lineWidths;
            it.shorts[2] = maxWidth;
            // shorts[1] gets the line count and shorts[2] the width the text was wrapped to.
            it.shorts[1] = (short) lastLine;
            NodeOps.setFlags(maxWidth, (short) (lastLine * Analysis.getSlotCount(it) - getFirstByte(it)), it);
        }
    }

    /**
     * Return the text object held by object; mode-99 nodes delegate to refs[1].
     */
    public static ByteString getText(GameObject object) {
        switch (object.mode) {
        default:
            return (ByteString) object.refs[3];
        case 99:
            return getText((GameObject) object.refs[1]);
        }
    }

    /**
     * Shut down the panel currently held in slot 5 of `object` according to
     * its mode, then switch slot 5 to the panel chosen by `mode` and refresh it.
     */
    public static void applyLayoutMode(byte mode, GameObject object) {
        GameObject panel = (GameObject) object.refs[5];

        // The old panel is torn down first, while it is still in slot 5.
        switch (panel.mode) {
        default:
            break;
        case 1:
            dispatchAction((byte) -1, panel);
            break;
        case 78:
            dispatchAction((byte) -1, panel);
            break;

        case 67:
            dispatchAction((byte) -1, panel);
            break;

        case 109:
            Analysis.dispatchTo((byte) 6, getSecondaryChild((GameObject) panel.refs[1]));
            dispatchAction((byte) -1, panel);
            panel.extra = 0;
            break;

        case 184:
            discardMarked(getSecondaryChild((GameObject) panel.refs[1]));
            dispatchAction((byte) -1, panel);
            break;

        case 130:
            dispatchAction((byte) -1, panel);
            break;

        // Mode 190 is only marked with extra -1; no action is dispatched.
        case 190:
            panel.extra = -1;
            break;

        case 143:
            dispatchAction((byte) -1, panel);
            break;

        case 167:
            dispatchAction((byte) -1, panel);
            break;

        case 165:
            dispatchAction((byte) -1, panel);
            GameObject node = getSecondaryChild((GameObject) panel.refs[1]);
            int rows = ChipsUtil.countRows((GameObject) panel.refs[2]);
            if ((GameObject) panel.refs[4] != null) {
                int size = ((Vector) ((GameObject) panel.refs[4]).refs[0]).size();
                for (int k = 0; k < size; k++) {
                    detach(NodeOps.elementAt(k, (GameObject) panel.refs[4]), (GameObject) panel.refs[4]);
                }
            }
            for (int j = 0; j < rows; j++) {
                byte[] pair = (byte[]) NodeOps.childAt((byte) j,
                        (GameObject) ((GameObject) panel.refs[2]).refs[18]).refs[0];
                ChipsUtil.applyBytePair(pair[0], pair[1], ((GameObject[]) node.refs[5])[(byte) j]);
            }
            // When entry 15 of the root scene's list is active, every terminal seat is
            // reactivated; otherwise only the current seat is.
            if (ChipsUtil.isActive(((GameObject[]) ((GameObject) getRootScene().refs[9]).refs[4])[15])) {
                GameObject seats = (GameObject) ((GameObject) panel.refs[2]).refs[18];
                for (int l = 0; l < rows; l++) {
                    if (NodeOps.isTerminal(NodeOps.childAt((byte) l, seats))) {
                        activateSeat((byte) 0, false, ((GameObject[]) node.refs[5])[(byte) l]);
                    }
                }
            } else {
                byte seat = Analysis.currentSeat();
                activateSeat((byte) 0, false, ((GameObject[]) node.refs[5])[seat]);
            }
            break;
        }
        // Modes map to slots out of numeric order. An unknown mode leaves slot 5 as it was, though
        // it is still refreshed.
        switch (mode) {
        case 0:
            object.refs[5] = (GameObject) object.refs[12];
            break;

        case 1:
            object.refs[5] = (GameObject) object.refs[16];
            break;

        case 2:
            object.refs[5] = (GameObject) object.refs[15];
            break;

        case 3:
            object.refs[5] = (GameObject) object.refs[7];
            break;

        case 4:
            object.refs[5] = (GameObject) object.refs[6];
            break;

        case 5:
            object.refs[5] = (GameObject) object.refs[8];
            break;

        case 6:
            object.refs[5] = (GameObject) object.refs[13];
            break;

        case 7:
            object.refs[5] = (GameObject) object.refs[14];
            break;

        case 8:
            object.refs[5] = (GameObject) object.refs[9];
            break;

        case 9:
            object.refs[5] = (GameObject) object.refs[10];
            break;

        case 10:
            object.refs[5] = (GameObject) object.refs[11];
            break;

        default:
            break;
        }

        NodeOps.refreshNode((GameObject) object.refs[5]);
    }

    /**
     * Return the node of the current seat; mode-200 nodes delegate to refs[7].
     */
    public static GameObject getCurrentNode(GameObject object) {
        switch (object.mode) {
        default:
            // The current seat from Analysis is used as the child index.
            return NodeOps.childAt(Analysis.currentSeat(), object);
        case 200:
            return getCurrentNode((GameObject) object.refs[7]);
        }
    }

    /**
     * Release the references held by object according to its mode.
     */
    public static void releaseNode(GameObject object) {
        switch (object.mode) {
        case 164:
            object.refs[3] = null;
            break;

        // Empties the list and removes the node from the root scene's refs[6].
        case 180:
            ((Vector) object.refs[6]).removeAllElements();
            detach(object, (GameObject) getRootScene().refs[6]);
            break;

        case 202:
            if ((GameObject) object.refs[0] != null) {
                object.refs[0] = null;
            }
            if ((GameObject) object.refs[2] != null) {
                object.refs[2] = null;
            }
            if ((GameObject) object.refs[1] != null) {
                object.refs[1] = null;
            }
            break;

        // The text is cleared through refs[2] before that reference is dropped; commands 21 and 22
        // are sent only if refs[7] or refs[8] was set.
        case 132:
            if ((GameObject) object.refs[2] != null) {
                Analysis.setText(null, (GameObject) object.refs[2]);
                object.refs[2] = null;
            }
            object.refs[3] = null;
            if ((GameObject) object.refs[7] != null) {
                NodeOps.sendCommand((byte) 21,
                        (GameObject) ((GameObject) getRootScene().refs[9]).refs[0]);
                object.refs[7] = null;
            }
            object.refs[4] = null;
            if ((GameObject) object.refs[8] != null) {
                NodeOps.sendCommand((byte) 22,
                        (GameObject) ((GameObject) getRootScene().refs[9]).refs[0]);
                object.refs[8] = null;
            }
            // The first ints[0] children in refs[5] are released recursively.
            for (int j = 0; j < object.ints[0]; j++) {
                if (((GameObject[]) object.refs[5])[j] != null) {
                    releaseNode(((GameObject[]) object.refs[5])[j]);
                    ((GameObject[]) object.refs[5])[j] = null;
                }
            }
            object.refs[5] = null;
            break;

        case 142:
            object.refs[8] = null;
            object.refs[4] = null;
            object.refs[5] = null;
            break;

        case 8:
            Analysis.clearCache(object);
            break;

        case 156:
            object.refs[12] = null;
            Analysis.clearCache(object);
            break;

        case 32:
            if ((GameObject) object.refs[12] != null) {
                object.refs[12] = null;
            }
            ChipsUtil.release(object);
            if ((GameObject) object.refs[13] != null) {
                object.refs[13] = null;
            }
            if ((GameObject) object.refs[14] != null) {
                object.refs[14] = null;
            }
            object.refs[8] = null;
            object.refs[4] = null;
            object.refs[5] = null;
            break;

        case 70:
            object.refs[8] = null;
            object.refs[4] = null;
            object.refs[5] = null;
            break;

        // Assumes refs[0] holds GameObject[] and refs[2] holds int[][], each with at least ints[2]
        // entries.
        default:
            for (int k = 0; k < object.ints[2]; k++) {
                if (((GameObject[]) object.refs[0])[k] != null) {
                    releaseNode(((GameObject[]) object.refs[0])[k]);
                    ((GameObject[]) object.refs[0])[k] = null;
                }
                if (((int[][]) object.refs[2])[k] != null) {
                    ((int[][]) object.refs[2])[k] = null;
                }
            }
            object.refs[0] = null;
            object.refs[2] = null;
            object.refs[1] = null;
            break;
        }
    }

    /**
     * Replace slot 3 of object with a zeroed 9-element int buffer.
     */
    public static void allocateBuffer(GameObject object) {
        object.refs[3] = null;
        // A fresh array replaces the old one; anything still holding the old buffer keeps its
        // values.
        object.refs[3] = new int[9];
        for (int j = 0; j < 9; j++)
            ((int[]) object.refs[3])[j] = 0;

    }

    /**
     * Place a rectangle (x,y,w,h) into the pooled rectangle store for this node.
     * Attempts to find a slot where the rectangle can fit without exceeding
     * the tolerance budget; otherwise it picks the slot producing the smallest
     * union sizing. Also considers merging two existing slots if beneficial.
     */
    public static void placeRect(short x, short y, short width,
            short height, GameObject object) {

        // Rectangles with zero or negative width or height are ignored.
        if (width > 0 && height > 0) {
            boolean mergePair = false;
            short bestX = 0;
            short bestY = 0;
            short bestWidth = 0;
            short bestHeight = 0;
            int bestArea = 2000000;
            int bestSlot = 0;
            int otherSlot = 1;
            int area = width * height;
            // Store layout: refs[3] x, refs[4] y, refs[5] width, refs[2] height, refs[0] each
            // box's area, ints[3] the used count (at most 3), ints[2] the allowed waste.
            int[] areas = (int[]) object.refs[0];
            int count = object.ints[3];

            for (int slot = 0; slot < count; slot++) {
                short slotX = ((short[]) object.refs[3])[slot];
                short slotY = ((short[]) object.refs[4])[slot];
                short slotWidth = ((short[]) object.refs[5])[slot];
                short slotHeight = ((short[]) object.refs[2])[slot];
                short left = x;
                if (slotX < x) {
                    left = slotX;
                }
                short top = y;
                if (slotY < y) {
                    top = slotY;
                }
                // Sums are cast to short, so coordinates past 32767 wrap.
                short slotRight = (short) (slotX + slotWidth);
                short right = (short) (x + width);
                if (slotRight > right) {
                    right = slotRight;
                }
                short unionWidth = (short) (right - left);
                short slotBottom = (short) (slotY + slotHeight);
                short bottom = (short) (y + height);
                if (slotBottom > bottom) {
                    bottom = slotBottom;
                }
                short unionHeight = (short) (bottom - top);
                int unionArea = unionWidth * unionHeight;
                // The first slot whose union wastes no more than ints[2] area is grown in place,
                // and later slots are not compared. Example: a 10x10 box at (0,0) and a new 10x10
                // at (10,0) give a 20x10 union of 200, so the waste is 200 - (100 + 100) = 0.
                if (unionArea - (((int[]) object.refs[0])[slot] + area) <= object.ints[2]) {
                    ((short[]) object.refs[3])[slot] = left;
                    ((short[]) object.refs[4])[slot] = top;
                    ((short[]) object.refs[5])[slot] = unionWidth;
                    ((short[]) object.refs[2])[slot] = unionHeight;
                    areas[slot] = unionArea;
                    return;
                }
                // Otherwise the smallest union is kept as the fallback; 2000000 stands for none
                // found yet.
                if (unionArea < bestArea) {
                    bestArea = unionArea;
                    bestX = left;
                    bestY = top;
                    bestWidth = unionWidth;
                    bestHeight = unionHeight;
                    bestSlot = slot;
                }
            }

            // While fewer than 3 boxes exist, the rectangle gets its own slot rather than an
            // over-budget merge.
            if (count < 3) {
                ((short[]) object.refs[3])[count] = x;
                ((short[]) object.refs[4])[count] = y;
                ((short[]) object.refs[5])[count] = width;
                ((short[]) object.refs[2])[count] = height;
                areas[count] = width * height;
                object.ints[3] = object.ints[3] + 1;
                return;
            }
            // With all 3 slots in use, two existing boxes are merged if their union is smaller
            // than any union with the new rectangle; the second slot of the pair then holds the
            // new rectangle alone.
            for (int first = 0; first < 2; first++) {
                for (int second = first + 1; second < 3; second++) {
                    short firstX = ((short[]) object.refs[3])[first];
                    short firstY = ((short[]) object.refs[4])[first];
                    short firstWidth = ((short[]) object.refs[5])[first];
                    short firstHeight = ((short[]) object.refs[2])[first];
                    short secondX = ((short[]) object.refs[3])[second];
                    short secondY = ((short[]) object.refs[4])[second];
                    short secondWidth = ((short[]) object.refs[5])[second];
                    short secondHeight = ((short[]) object.refs[2])[second];
                    short left = secondX;
                    if (firstX < secondX) {
                        left = firstX;
                    }
                    short top = secondY;
                    if (firstY < secondY) {
                        top = firstY;
                    }
                    short firstRight = (short) (firstX + firstWidth);
                    short right = (short) (secondX + secondWidth);
                    if (firstRight > right) {
                        right = firstRight;
                    }
                    short unionWidth = (short) (right - left);
                    short firstBottom = (short) (firstY + firstHeight);
                    short bottom = (short) (secondY + secondHeight);
                    if (firstBottom > bottom) {
                        bottom = firstBottom;
                    }
                    short unionHeight = (short) (bottom - top);
                    int unionArea = unionWidth * unionHeight;
                    if (unionArea < bestArea) {
                        mergePair = true;
                        bestArea = unionArea;
                        bestX = left;
                        bestY = top;
                        bestWidth = unionWidth;
                        bestHeight = unionHeight;
                        bestSlot = first;
                        otherSlot = second;
                    }
                }
            }

            ((short[]) object.refs[3])[bestSlot] = bestX;
            ((short[]) object.refs[4])[bestSlot] = bestY;
            ((short[]) object.refs[5])[bestSlot] = bestWidth;
            ((short[]) object.refs[2])[bestSlot] = bestHeight;
            areas[bestSlot] = bestArea;

            if (mergePair) {
                ((short[]) object.refs[3])[otherSlot] = x;
                ((short[]) object.refs[4])[otherSlot] = y;
                ((short[]) object.refs[5])[otherSlot] = width;
                ((short[]) object.refs[2])[otherSlot] = height;
                areas[otherSlot] = width * height;
            }
            return;
        }
    }

    /**
     * Status byte of node: modes 164, 8 and 156 keep it in extra, others in phase.
     */
    public static byte getStatus(GameObject node) {
        switch (node.mode) {
        case 164:
        case 8:
        case 156:
            return (byte) node.extra;
        }
        return (byte) node.phase;
    }

}
