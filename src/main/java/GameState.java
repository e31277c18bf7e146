import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's full-screen Canvas. Keys are mapped to action codes with Globals.mapKeyCode and
 * posted to the MIDlet's event queue; paint hands its Graphics to the drawing context (type 113 in
 * Globals.root.refs[1]) and draws the scene.
 */
public class GameState extends Canvas {

    public GameState() {
        setFullScreenMode(true);
    }

    protected void keyPressed(int keyCode) {
        postKey((short) 1, keyCode);
    }

    protected void keyReleased(int keyCode) {
        postKey((short) 2, keyCode);
    }

    protected void keyRepeated(int keyCode) {
        postKey((short) 3, keyCode);
    }

    private void postKey(short type, int keyCode) {
        int action = Globals.mapKeyCode(keyCode, this);
        // An action of 0 means the key has none, and no event is posted.
        if (action != 0) {
            Globals.postEvent(type, (short) action, (short) 0, (short) 0, Globals.game);
        }
    }

    protected void hideNotify() {
        ChipsUtil.postPause(Globals.game);
    }

    protected void showNotify() {
        // The event 6 is posted only once the game and its thread exist.
        if (Globals.game != null && Globals.game.gameThread != null) {
            Globals.postEvent((short) 6, (short) 0, (short) 0, (short) 0, Globals.game);
        }
    }

    /**
     * The drawing context keeps the Graphics in refs[7], the clip origin in phase/state, its size
     * in index/extra and the translation in cursor/timer (as ChipsUtil.drawClipped reads them).
     */
    protected void paint(Graphics g) {
        // Until the root scene is registered in refs[0], the screen is only cleared to black.
        if (Globals.root == null || Globals.root.refs[0] == null) {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            return;
        }
        GameObject gc = (GameObject) Globals.root.refs[1];
        // The Graphics is valid only during paint: it is handed in here and dropped again at the
        // end.
        gc.refs[7] = g;
        gc.phase = (short) g.getClipX();
        gc.state = (short) g.getClipY();
        gc.index = (short) g.getClipWidth();
        gc.extra = (short) g.getClipHeight();
        // Drawing starts untranslated at the top of the tree.
        gc.cursor = 0;
        gc.timer = 0;
        Globals.acquireLock();
        // The lock is released in finally, so an exception while drawing does not keep it held.
        try {
            drawNode(Globals.getRootScene(), gc);
        } finally {
            ChipsUtil.releaseLock();
        }
        gc.refs[7] = null;
    }

    /**
     * Draws a shown node and then its children, each shifted by its position (x in extra, y in
     * phase). The view types descend from 117 in Globals.slotTable: 6 is a filled rectangle
     * (colour r, g, b in the short[3] its constructor puts in refs[2]), 118 a text (refs[2] font,
     * refs[3] text), 181 an image (its image object in refs[2]), 204 a frame of a sheet (the sheet
     * in refs[3], the frame in ints[0], as Globals.setFrame keeps them) and 169 a container (first
     * child in refs[3], next through refs[0]; its children scroll by timer and shorts[0], as
     * ChipsUtil.computeOffset reads them). A node is shown while count is set (ChipsUtil.setState;
     * the view constructors start it at 1 with markDirty). A button or list entry (type 5) is
     * not drawn while hidden (ChipsUtil.setVisible), and is drawn on a bar while selected
     * (Analysis.applyFlags); of a toggle (a list across in an entry of a list) only the selected
     * entry is drawn.
     */
    private void drawNode(GameObject node, GameObject gc) {
        // A node that is not shown skips its whole subtree.
        if (node.count == 0 || node.mode == 5 && Analysis.isHidden(node)) {
            return;
        }
        // a toggle (a list across in an entry of a list) shows its selected entry alone
        GameObject list = node.mode != 5 || node.refs[1] == null ? null : (GameObject) ((GameObject) node.refs[1]).refs[1];
        boolean toggle = list != null && list.mode == 23 && list.shorts[1] == 0 && list.refs[1] != null
                && ((GameObject) list.refs[1]).mode == 5;
        // The unselected entries of a toggle return before the translation changes, so nothing has
        // to be restored.
        if (toggle && (node.shorts[3] & 2) == 0) {
            return;
        }
        if (node.mode == 5 && (node.shorts[3] & 2) != 0 && !toggle) {
            // The selection bar is drawn before the translation moves, at the node's own x and y
            // in its parent's coordinates.
            ChipsUtil.drawRect(node.extra, node.phase, node.state, node.kind, true, 0x30, 0x60, 0xc0, gc);
        }
        // The translation is saved here and restored at the end, so each sibling draws relative to
        // the same parent origin.
        short x = gc.cursor;
        short y = gc.timer;
        gc.cursor += node.extra;
        gc.timer += node.phase;
        if (node.mode == 6) {
            short[] rgb = (short[]) node.refs[2];
            ChipsUtil.drawRect((short) 0, (short) 0, node.state, node.kind, true, rgb[0], rgb[1], rgb[2], gc);
        } else if (node.mode == 118) {
            drawLines(node, gc);
        } else if (node.mode == 204 && node.refs[3] != null) {
            Analysis.drawCell(node.ints[0], gc, (short) 0, (short) 0, node.state, node.kind, false, false, false, false, (GameObject) node.refs[3]);
        } else if (ChipsUtil.isKindOf(node.mode, (short) 181)) {
            if (node.refs[2] != null) {
                ChipsUtil.drawClipped((GameObject) node.refs[2], (short) 0, (short) 0, (short) 0, (short) 0, node.state, node.kind, 0xff, gc);
            }
        } else if (ChipsUtil.isKindOf(node.mode, (short) 169)) {
            // a container of some size shows its children only within it
            short clipX = gc.phase;
            short clipY = gc.state;
            short clipW = gc.index;
            short clipH = gc.extra;
            // A container with no width or height keeps its parent's clip. Otherwise the clip is
            // cut to the overlap: a clip at x 0 and 240 wide with a container at 200 and 100 wide
            // gives a clip at x 200 and 40 wide.
            if (node.state > 0 && node.kind > 0) {
                int right = Math.min(clipX + clipW, gc.cursor + node.state);
                int bottom = Math.min(clipY + clipH, gc.timer + node.kind);
                gc.phase = (short) Math.max(clipX, gc.cursor);
                gc.state = (short) Math.max(clipY, gc.timer);
                // The max with 0 gives an empty clip when the container lies wholly outside the
                // current one.
                gc.index = (short) Math.max(0, right - gc.phase);
                gc.extra = (short) Math.max(0, bottom - gc.state);
            }
            // Children move against the scroll: scrolled down by 30, a child at y 30 draws at the
            // container's top.
            gc.cursor -= node.timer;
            gc.timer -= node.shorts[0];
            for (GameObject child = (GameObject) node.refs[3]; child != null; child = (GameObject) child.refs[0]) {
                drawNode(child, gc);
            }
            // The parent's clip is put back after the children, before any sibling is drawn.
            gc.phase = clipX;
            gc.state = clipY;
            gc.index = clipW;
            gc.extra = clipH;
        }
        gc.cursor = x;
        gc.timer = y;
    }

    /**
     * Draws the lines of a text node with its font (refs[2]). Unwrapped (index 0) it is one line of
     * ints[0] bytes, placed by the variant in timer; wrapped, line i spans the bytes from the low half of refs[4][i] to its high
     * half (as ChipsUtil.initScreen reads them), the lines from shorts[0] on are drawn one row
     * height apart, and only those that start within the node's height.
     */
    private void drawLines(GameObject text, GameObject gc) {
        GameObject font = (GameObject) text.refs[2];
        ByteString bytes = (ByteString) text.refs[3];
        if (font == null || bytes == null) {
            return;
        }
        if (text.index == 0) {
            // the variant (timer, Globals.setVariant) places the line: 1 at the right, 2 centred
            short[] widths = (short[]) text.refs[5];
            // room is the node's width less the text's width. In a width of 100 with a text of 60,
            // a right-aligned line starts at 40 and a centred one at 20; without widths it starts
            // at 0.
            int room = widths == null ? 0 : text.state - widths[0];
            short x = (short) (text.timer == 1 ? room : text.timer == 2 ? room / 2 : 0);
            ChipsUtil.drawText(gc, bytes, x, (short) 0, 0, text.ints[0], font);
            return;
        }
        int[] spans = (int[]) text.refs[4];
        int rowHeight = Analysis.rowHeight(text);
        // Lines shorts[0] to shorts[1] - 1 are drawn; without a span table, nothing is drawn.
        for (int i = text.shorts[0]; spans != null && i < text.shorts[1]; i++) {
            int top = (i - text.shorts[0]) * rowHeight;
            // Later lines lie lower, so the first line below the node's height ends the loop.
            if (top >= text.kind) {
                return;
            }
            int start = spans[i] & 0xffff;
            // The high half is the last byte and is included: 0x00120005 spans bytes 5 to 18, 14
            // bytes. An end below the start gives an empty line, which is skipped.
            int len = (spans[i] >> 16) - start + 1;
            if (len > 0) {
                ChipsUtil.drawText(gc, bytes, (short) 0, (short) top, start, len, font);
            }
        }
    }
}
