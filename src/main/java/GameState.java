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
        if (action != 0) {
            Globals.postEvent(type, (short) action, (short) 0, (short) 0, Globals.game);
        }
    }

    protected void hideNotify() {
        ChipsUtil.tick(Globals.game);
    }

    protected void showNotify() {
        if (Globals.game != null && Globals.game.gameThread != null) {
            Globals.postEvent((short) 6, (short) 0, (short) 0, (short) 0, Globals.game);
        }
    }

    /**
     * The drawing context keeps the Graphics in refs[7], the clip origin in phase/state, its size
     * in index/extra and the translation in cursor/timer (as ChipsUtil.drawClipped reads them).
     */
    protected void paint(Graphics g) {
        if (Globals.root == null || Globals.root.refs[0] == null) {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            return;
        }
        GameObject gc = (GameObject) Globals.root.refs[1];
        gc.refs[7] = g;
        gc.phase = (short) g.getClipX();
        gc.state = (short) g.getClipY();
        gc.index = (short) g.getClipWidth();
        gc.extra = (short) g.getClipHeight();
        gc.cursor = 0;
        gc.timer = 0;
        Globals.acquireLock();
        try {
            drawNode(Globals.getRootScene(), gc);
        } finally {
            ChipsUtil.releaseLock();
        }
        gc.refs[7] = null;
    }

    /**
     * Draws a visible node and then its children (the first child is in refs[3], each child links
     * to the next through refs[0]), each shifted by its position (x in extra, y in phase).
     */
    private void drawNode(GameObject node, GameObject gc) {
        if (node.shorts == null || node.shorts.length < 4 || !Globals.isVisible(node)) {
            return;
        }
        short x = gc.cursor;
        short y = gc.timer;
        gc.cursor += node.extra;
        gc.timer += node.phase;
        if (node.refs.length > 1 && node.refs[1] instanceof javax.microedition.lcdui.Image) {
            ChipsUtil.drawClipped(node, (short) 0, (short) 0, (short) 0, (short) 0, node.state, node.kind, 0, gc);
        }
        if (node.refs.length > 3 && node.refs[3] instanceof GameObject) {
            for (GameObject child = (GameObject) node.refs[3]; child != null; child = (GameObject) child.refs[0]) {
                drawNode(child, gc);
            }
        }
        gc.cursor = x;
        gc.timer = y;
    }
}
