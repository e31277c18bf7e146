import java.util.Vector;

public final class ChipsUtil {

    /**
     * This sets up a screen according to its type. Types without their own case get a dialog
     * layout, with a second switch on type and, for 55 and 161, on kind.
     */
    public static void initScreen(GameObject screen) {
        switch (screen.type) {
            case 0:
                {
                    prepareScreen(screen);
                    GameObject offStyle = (GameObject) resourceAt(20, (GameObject) screen.refs[3]);
                    GameObject onStyle = (GameObject) resourceAt(21, (GameObject) screen.refs[3]);
                    GameObject offTemplate = (GameObject) resourceAt(26, (GameObject) screen.refs[3]);
                    screen.refs[16] = offTemplate;
                    GameObject onTemplate = (GameObject) resourceAt(27, (GameObject) screen.refs[3]);
                    screen.refs[17] = onTemplate;
                    // Sixteen rows are read from resources 4 to 19, one cell per slot, and
                    // refs[18] keeps those cells.
                    screen.refs[18] = new GameObject[16];
                    for (int slot = 0; slot < 16; slot++) {
                        GameObject row = (GameObject) resourceAt(4 + slot, (GameObject) screen.refs[3]);
                        ((GameObject[]) screen.refs[18])[slot] = NodeOps.childAt(0, row);
                        GameObject icon = NodeOps.childAt(2, row);
                        Globals.setFrame((int) Analysis.categoryOf((byte) (0 + slot)), icon);
                        // The per-slot enabled flag picks both the on/off template for the cell
                        // and the on/off style for the icon, so both always agree.
                        boolean enabled = ((boolean[]) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[22]).refs[0])[(byte) (0 + slot)];
                        GameObject[] cells = (GameObject[]) screen.refs[18];
                        int cellIndex = slot;
                        GameObject template;
                        if (enabled) {
                            // refs[17] and refs[16] keep the on and off cell templates.
                            template = (GameObject) screen.refs[17];
                        } else {
                            template = (GameObject) screen.refs[16];
                        }
                        // The cell must exist before it is added to the row and used as the row's
                        // content.
                        cells[cellIndex] = new GameObject(template, 201);
                        GameObject style;
                        if (enabled) {
                            style = onStyle;
                        } else {
                            style = offStyle;
                        }
                        Analysis.applyStyle(style, icon);
                        NodeOps.addChild(row, ((GameObject[]) screen.refs[18])[slot]);
                        GameObject cell = ((GameObject[]) screen.refs[18])[slot];
                        NodeOps.setContent(Analysis.contentOf(row), cell);
                        GameObject node = ((GameObject[]) screen.refs[18])[slot];
                        // When the parent's refs[2] and refs[3] differ, the new cell is unlinked
                        // and relinked after the node held in refs[3], then becomes refs[3]
                        // itself. When they are equal, the links are left as they are.
                        GameObject parent = (GameObject) node.refs[1];
                        if ((GameObject) parent.refs[2] != (GameObject) parent.refs[3]) {
                            Globals.unlink(node, parent);
                            node.refs[0] = (GameObject) parent.refs[3];
                            parent.refs[3] = node;
                        }
                        NodeOps.invalidate(node);
                    }
                    // The selection index comes from ints[6] and is stored in ints[7].
                    int selected = Analysis.selectItem((GameObject) screen.refs[15], 0, screen.ints[6]);
                    screen.ints[7] = selected;
                    NodeOps.showHint((byte) 3, screen, -68, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[24]);
                    return;
                }
            case 12:
                finishScreen(screen);
                // The screen is finished before flag 7 is set on the root profile.
                Analysis.setFlag((byte) 7, (byte) 1, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0]);
                return;
            case 16:
                Globals.prepare(screen);
                bindPanel((GameObject) screen.refs[10], (GameObject) Globals.getRootScene().refs[6]);
                return;
            case 17:
                {
                    Analysis.closeDialog(screen);
                    GameObject focused = (GameObject) screen.refs[0];
                    // The button in refs[13].refs[4] is hidden only when the focused node has type
                    // 16.
                    if (focused != null && Globals.typeOf(focused) == 16) {
                        setVisible(false, (GameObject) ((GameObject) screen.refs[13]).refs[4]);
                    }
                    return;
                }
            case 28:
                {
                    Globals.prepare(screen);
                    ((GameObject) screen.refs[28]).value = 0;
                    setListMode((byte) 14, (GameObject) screen.refs[15]);
                    GameObject panel = (GameObject) screen.refs[28];
                    // These eleven panel parts are detached on every init. The one-time block
                    // re-registers the same eleven under the screen, plus refs 1, 2 and 3.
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
                    // pending makes the view setup below run once. It is cleared first, so a later
                    // init of the same screen only redoes the detach, title and bind steps.
                    if (screen.pending != 0) {
                        screen.pending = 0;
                        GameObject view = (GameObject) screen.refs[28];
                        GameObject selectionBox = new GameObject(180);
                        view.refs[0] = selectionBox;
                        // The view keeps the screen as its owner in refs[4]. The registrations and
                        // the hides below all go through it.
                        view.refs[4] = screen;
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[12]);
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[16]);
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[15]);
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[7]);
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[6]);
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[8]);
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[13]);
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[14]);
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[9]);
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[10]);
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[11]);
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[1]);
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[2]);
                        Globals.register((GameObject) view.refs[4], (GameObject) view.refs[3]);
                        GameObject state = NodeOps.gameState();
                        view.refs[17] = state;
                        view.refs[18] = (GameObject) ((GameObject) view.refs[17]).refs[7];
                        Vector vector = new Vector<>(0, 32);
                        Globals.collect(vector, (GameObject) view.refs[18]);
                        // A best entry is chosen only when at least two candidates were collected.
                        // The vector is emptied either way.
                        if (vector.size() >= 2) {
                            Analysis.copyElements(vector, (Vector) ((GameObject) view.refs[0]).refs[6]);
                            int best = Analysis.bestIndex(vector, (GameObject) view.refs[17]);
                            NodeOps.setSelection((byte[]) ((GameObject) view.refs[18]).refs[4], best, (GameObject) view.refs[0]);
                        }
                        vector.removeAllElements();
                        bindPanel((GameObject) view.refs[0], (GameObject) Globals.getRootScene().refs[6]);
                        // Every counter is scaled from the same count: with a count of 4, ints 1,
                        // 3 and 5 become 100, ints 2 becomes 40 and ints 4 becomes 8.
                        int count = Globals.countOf((GameObject) view.refs[17]);
                        view.ints[0] = count;
                        view.ints[1] = view.ints[0] * 25;
                        view.ints[3] = view.ints[0] * 25;
                        view.ints[5] = view.ints[0] * 25;
                        view.ints[2] = view.ints[0] * 10;
                        view.ints[4] = view.ints[0] * 2;
                        // A stored selection of 0 activates refs[12] as the current part. Any
                        // other selection is restored and three owner parts are hidden instead.
                        // applyMode then acts on whatever refs[5] holds.
                        if ((byte) view.selection == 0) {
                            view.refs[5] = (GameObject) view.refs[12];
                            NodeOps.activate((GameObject) view.refs[5]);
                        } else {
                            Globals.restore((byte) view.selection, view);
                            GameObject owner = (GameObject) view.refs[4];
                            NodeOps.hide((GameObject) owner.refs[22]);
                            NodeOps.hide((GameObject) owner.refs[27]);
                            NodeOps.hide((GameObject) owner.refs[29]);
                        }
                        Globals.applyMode((byte) view.option, (GameObject) view.refs[5]);
                        ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[8]).value = 1;
                    }
                    // The title and view binding run on every init, whether or not the one-time
                    // setup ran.
                    NodeOps.formatTitle((ByteString) resourceAt(3, (GameObject) screen.refs[3]), Globals.titleOf((GameObject) ((GameObject) screen.refs[28]).refs[18]));
                    Globals.bindView((GameObject) screen.refs[28], (GameObject) screen.refs[27]);
                    return;
                }
            case 30:
                {
                    prepareScreen(screen);
                    if ((GameObject) screen.refs[13] != null) {
                        setVisible(false, (GameObject) ((GameObject) screen.refs[13]).refs[4]);
                    }
                    GameObject layout = (GameObject) screen.refs[3];
                    // Each entry reads four resources spaced 4 apart (12+n, 16+n, 20+n, 24+n), so
                    // count must not exceed 4. With 5, entry 4's title would read slot 16, the
                    // detail of entry 0.
                    int count = (Integer) resourceAt(10, layout);
                    screen.refs[16] = new GameObject[count];
                    screen.ints[9] = count;
                    ByteString empty = new ByteString();
                    for (int n = 0; n < count; n++) {
                        ByteString title = (ByteString) resourceAt(12 + n, layout);
                        ByteString detail = (ByteString) resourceAt(16 + n, layout);
                        ByteString caption = (ByteString) resourceAt(20 + n, layout);
                        GameObject icon = (GameObject) ((GameObject) resourceAt(24 + n, layout)).refs[2];
                        ((GameObject[]) screen.refs[16])[n] = new GameObject(title, empty, caption, empty, detail, icon, 193);
                    }
                    GameObject players = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[15];
                    ByteString[] names = (ByteString[]) players.refs[2];
                    int playerCount = players.ints[2];
                    // Each matching player name takes one slot in matched, which holds only count
                    // entries. The player list must therefore not yield more matches than there
                    // are entries. The kept entries follow player order, not layout order.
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
                    // The controls at resources 28 and 29 are hidden when there is at most one
                    // player or at most one kept entry.
                    if (((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[15]).ints[2] <= 1 || screen.ints[9] <= 1) {
                        setVisible(false, (GameObject) resourceAt(28, layout));
                        setVisible(false, (GameObject) resourceAt(29, layout));
                    }
                    GameObject list = (GameObject) screen.refs[15];
                    GameObject[] entries = (GameObject[]) screen.refs[16];
                    int entryCount = screen.ints[9];
                    int rowCount = list.ints[1];
                    // total is the larger of the entry and row counts. Surplus rows are removed
                    // from the end: with 6 rows and 4 entries, r = 4 removes index 5 and r = 5
                    // removes index 4. This keeps the lower indices valid while removing.
                    int total = rowCount;
                    if (entryCount > rowCount) {
                        total = entryCount;
                    }
                    int removed = 0;
                    for (int r = 0; r < total; r++) {
                        if (r < entryCount) {
                            // The loop looks at slots 0 to 4, and 6 means "no empty slot". With
                            // the first empty slot at 2, the bar starts at x 300 and is as wide as
                            // refs[22] minus 300.
                            GameObject cell = NodeOps.childAt(0, NodeOps.itemAt(r, list));
                            NodeOps.setContent((GameObject) entries[r].refs[0], cell);
                        } else {
                            Globals.removeAt(list, rowCount - removed - 1);
                            removed++;
                        }
                    }
                    // The row count is rewritten to the kept entry count only after the rows have
                    // been trimmed, because the loop above uses the old count.
                    list.ints[1] = entryCount;
                    int selected = Analysis.selectItem((GameObject) resourceAt(4, (GameObject) screen.refs[3]), 0, screen.ints[8]);
                    screen.ints[7] = selected;
                    NodeOps.setState(list, screen.ints[6]);
                    GameObject arrows = NodeOps.childAt(1, list);
                    GameObject left = NodeOps.childAt(0, arrows);
                    GameObject right = NodeOps.childAt(1, arrows);
                    // The two arrows are pushed 2 pixels further apart, left and right.
                    Globals.setPosition((short) (NodeOps.xOf(left) - 2), NodeOps.yOf(left), left);
                    Globals.setPosition((short) (NodeOps.xOf(right) + 2), NodeOps.yOf(right), right);
                    Analysis.layoutList(list);
                    return;
                }
            case 32:
                {
                    int x = 0;
                    int y = -1;
                    // A placement value outside 0..3 leaves the origin at 0, -1.
                    switch ((byte) screen.attrs[4]) {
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
                    if (focused != null && Globals.typeOf(focused) == 16) {
                        GameObject list = (GameObject) screen.refs[15];
                        // When the focused node has type 16, the item -39 is removed if present,
                        // and the button in refs[13].refs[4] is hidden.
                        int index = Analysis.indexOfItem(list, -39);
                        if (index >= 0) {
                            Globals.removeAt(list, index);
                        }
                        setVisible(false, (GameObject) ((GameObject) screen.refs[13]).refs[4]);
                    }
                    GameObject settings = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[21];
                    GameObject firstToggle = (GameObject) resourceAt(4, (GameObject) screen.refs[3]);
                    int firstState;
                    if (Analysis.isSettingOn()) {
                        firstState = 1;
                    } else {
                        firstState = 0;
                    }
                    NodeOps.setState(firstToggle, firstState);
                    GameObject secondToggle = (GameObject) resourceAt(5, (GameObject) screen.refs[3]);
                    int secondState;
                    if (isOptionOn()) {
                        secondState = 1;
                    } else {
                        secondState = 0;
                    }
                    NodeOps.setState(secondToggle, secondState);
                    GameObject thirdToggle = (GameObject) resourceAt(6, (GameObject) screen.refs[3]);
                    int thirdState;
                    // The third toggle is on exactly when the settings value is nonzero.
                    if (settings.value != 0) {
                        thirdState = 1;
                    } else {
                        thirdState = 0;
                    }
                    NodeOps.setState(thirdToggle, thirdState);
                    int selected = Analysis.selectItem((GameObject) screen.refs[15], 0, -1);
                    screen.ints[7] = selected;
                    return;
                }
            case 70:
                {
                    GameObject bundle = NodeOps.load(1474605);
                    GameObject resources = (GameObject) bundle.refs[0];
                    Globals.setOrigin(133, 83, screen);
                    // The image is read out of the bundle before the bundle is released.
                    GameObject image = (GameObject) resourceAt(172, resources);
                    screen.refs[11] = image;
                    Analysis.release(bundle);
                    return;
                }
            case 79:
                {
                    prepareScreen(screen);
                    setVisible(false, (GameObject) ((GameObject) screen.refs[13]).refs[4]);
                    // The three toggles start as off, on, off.
                    NodeOps.setState((GameObject) screen.refs[18], 0);
                    NodeOps.setState((GameObject) screen.refs[17], 1);
                    NodeOps.setState((GameObject) screen.refs[16], 0);
                    int selected = Analysis.selectItem((GameObject) screen.refs[15], 0, -1);
                    screen.ints[7] = selected;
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
                    int selected = Analysis.selectItem((GameObject) screen.refs[15], 0, -1);
                    screen.ints[7] = selected;
                    GameObject bundle = NodeOps.load(1114146);
                    GameObject profile = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                    NodeOps.showStatus((GameObject) bundle.refs[0], (byte) 2, 22, 1, profile);
                    Analysis.release(bundle);
                    return;
                }
            case 96:
                {
                    GameObject names = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[7];
                    ByteString value = new ByteString(Analysis.getProperty(toByteString("MG_Impl")));
                    new ByteString(Analysis.getProperty(toByteString("MG_Impl")));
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
                    // The value is rebuilt only when something was actually trimmed. Normalizing
                    // follows the trim, so matching sees both.
                    if (start > 0 || end < length - 1) {
                        Analysis.assign(substring(start, end - start + 1, value), value);
                    }
                    normalize(value);
                    int option;
                    // The match order is crossed for the last two names: refs[3] maps to option 2
                    // and refs[2] to option 3. Text that matches none falls back to option 0.
                    if (Globals.equalsText((ByteString) names.refs[0], value)) {
                        option = 0;
                    } else if (Globals.equalsText((ByteString) names.refs[1], value)) {
                        option = 1;
                    } else if (Globals.equalsText((ByteString) names.refs[3], value)) {
                        option = 2;
                    } else if (Globals.equalsText((ByteString) names.refs[2], value)) {
                        option = 3;
                    } else {
                        option = 0;
                    }
                    Analysis.selectOption(option, screen);
                    return;
                }
            case 108:
                Analysis.closeDialog(screen);
                return;
            case 122:
                {
                    GameObject node93 = new GameObject(93);
                    screen.refs[13] = node93;
                    GameObject node102 = new GameObject(102);
                    screen.refs[11] = node102;
                    GameObject node85 = new GameObject(85);
                    screen.refs[14] = node85;
                    GameObject node90 = new GameObject(90);
                    screen.refs[21] = node90;
                    GameObject node22 = new GameObject(22);
                    screen.refs[2] = node22;
                    GameObject node155 = new GameObject(155);
                    screen.refs[22] = node155;
                    // node145 is built from refs[11], so refs[11] must be set before this line.
                    GameObject node145 = new GameObject((GameObject) screen.refs[11], 145);
                    screen.refs[8] = node145;
                    GameObject node47 = new GameObject(47);
                    screen.refs[9] = node47;
                    GameObject node146 = new GameObject(146);
                    screen.refs[12] = node146;
                    GameObject[] tabs = new GameObject[2];
                    ByteString empty = new ByteString();
                    ByteString prefix = new ByteString(Globals.concat(toByteString("a").bytes, empty));
                    tabs[0] = new GameObject(Globals.concat(new ByteString(1).bytes, prefix), holderOf(tabs), 8, 18);
                    tabs[1] = new GameObject(Globals.concat(new ByteString(2).bytes, prefix), holderOf(tabs), 8, 18);
                    screen.refs[6] = tabs;
                    GameObject node86 = new GameObject(86);
                    screen.refs[1] = node86;
                    GameObject node133 = new GameObject(133);
                    screen.refs[19] = node133;
                    GameObject node26 = new GameObject(26);
                    screen.refs[18] = node26;
                    GameObject node138 = new GameObject(138);
                    screen.refs[16] = node138;
                    GameObject node194 = new GameObject(194);
                    screen.refs[17] = node194;
                    GameObject node83 = new GameObject(83);
                    screen.refs[5] = node83;
                    GameObject node51 = new GameObject(51);
                    screen.refs[23] = node51;
                    GameObject node179 = new GameObject(179);
                    screen.refs[20] = node179;
                    GameObject node52 = new GameObject(52);
                    screen.refs[24] = node52;
                    GameObject node124 = new GameObject(124);
                    screen.refs[10] = node124;
                    // The container is wired to refs[19] and refs[18], so both must be created
                    // before this point.
                    GameObject container = (GameObject) screen.refs[5];
                    GameObject content = (GameObject) screen.refs[18];
                    container.refs[2] = (GameObject) screen.refs[19];
                    container.refs[1] = content;
                    GameObject node121 = new GameObject(121);
                    screen.refs[0] = node121;
                    // refs[4] is a 20-slot table indexed by each item's typeOf. Every type must
                    // therefore be below 20, and an item with a repeated type replaces the earlier
                    // one.
                    screen.refs[4] = new GameObject[20];
                    GameObject node186 = new GameObject(186);
                    screen.refs[3] = node186;
                    int[] cells3 = new int[4];
                    cells3[0] = 15;
                    cells3[1] = 14;
                    cells3[2] = 15;
                    cells3[3] = 16;
                    GameObject item3 = new GameObject(187);
                    // Each item is configured before it is filed under its typeOf.
                    Analysis.configure(3, cells3, 4, 2, item3);
                    ((GameObject[]) screen.refs[4])[Globals.typeOf(item3)] = item3;
                    int[] cells6 = new int[4];
                    cells6[0] = 15;
                    cells6[1] = 14;
                    cells6[2] = 15;
                    cells6[3] = 11;
                    GameObject item6 = new GameObject(68);
                    Analysis.configure(6, cells6, 4, 1, item6);
                    ((GameObject[]) screen.refs[4])[Globals.typeOf(item6)] = item6;
                    int[] cells7 = new int[4];
                    cells7[0] = 15;
                    cells7[1] = 14;
                    cells7[2] = 15;
                    cells7[3] = 12;
                    GameObject item7 = new GameObject(68);
                    Analysis.configure(7, cells7, 4, 1, item7);
                    ((GameObject[]) screen.refs[4])[Globals.typeOf(item7)] = item7;
                    int[] cells8 = new int[4];
                    cells8[0] = 15;
                    cells8[1] = 14;
                    cells8[2] = 15;
                    cells8[3] = 13;
                    GameObject item8 = new GameObject(68);
                    Analysis.configure(8, cells8, 4, 1, item8);
                    ((GameObject[]) screen.refs[4])[Globals.typeOf(item8)] = item8;
                    int[] cells9 = new int[4];
                    cells9[0] = 15;
                    cells9[1] = 14;
                    cells9[2] = 15;
                    cells9[3] = 14;
                    GameObject item9 = new GameObject(68);
                    Analysis.configure(9, cells9, 4, 1, item9);
                    ((GameObject[]) screen.refs[4])[Globals.typeOf(item9)] = item9;
                    int[] cells10 = new int[4];
                    cells10[0] = 15;
                    cells10[1] = 14;
                    cells10[2] = 16;
                    cells10[3] = 9;
                    GameObject item10 = new GameObject(68);
                    Analysis.configure(10, cells10, 4, 0, item10);
                    ((GameObject[]) screen.refs[4])[Globals.typeOf(item10)] = item10;
                    int[] cells14 = new int[4];
                    cells14[0] = 15;
                    cells14[1] = 15;
                    cells14[2] = 15;
                    cells14[3] = 16;
                    GameObject item14 = new GameObject(174);
                    Analysis.configure(14, cells14, 4, 8, item14);
                    ((GameObject[]) screen.refs[4])[Globals.typeOf(item14)] = item14;
                    int[] cells15 = new int[4];
                    cells15[0] = 15;
                    cells15[1] = 15;
                    cells15[2] = 16;
                    cells15[3] = 16;
                    GameObject item15 = new GameObject(39);
                    Analysis.configure(15, cells15, 4, 0, item15);
                    ((GameObject[]) screen.refs[4])[Globals.typeOf(item15)] = item15;
                    int[] cells16 = new int[4];
                    cells16[0] = 15;
                    cells16[1] = 16;
                    cells16[2] = 16;
                    cells16[3] = 15;
                    GameObject item16 = new GameObject(39);
                    Analysis.configure(16, cells16, 4, 0, item16);
                    ((GameObject[]) screen.refs[4])[Globals.typeOf(item16)] = item16;
                    int[] cells17 = new int[4];
                    cells17[0] = 14;
                    cells17[1] = 14;
                    cells17[2] = 14;
                    cells17[3] = 14;
                    GameObject item17 = new GameObject(39);
                    Analysis.configure(17, cells17, 4, 0, item17);
                    ((GameObject[]) screen.refs[4])[Globals.typeOf(item17)] = item17;
                    int[] cells4 = new int[4];
                    cells4[0] = 14;
                    cells4[1] = 14;
                    cells4[2] = 14;
                    cells4[3] = 15;
                    GameObject item4 = new GameObject(39);
                    Analysis.configure(4, cells4, 4, 0, item4);
                    ((GameObject[]) screen.refs[4])[Globals.typeOf(item4)] = item4;
                    int[] cells13 = new int[4];
                    cells13[0] = 15;
                    cells13[1] = 16;
                    cells13[2] = 16;
                    cells13[3] = 16;
                    GameObject item13 = new GameObject(39);
                    Analysis.configure(13, cells13, 4, 0, item13);
                    ((GameObject[]) screen.refs[4])[Globals.typeOf(item13)] = item13;
                    GameObject node61 = new GameObject(61);
                    screen.refs[7] = node61;
                    GameObject node96 = new GameObject(96);
                    screen.refs[15] = node96;
                    return;
                }
            case 142:
                return;
            case 151:
                prepareScreen(screen);
                Globals.refreshRows((GameObject) screen.refs[15]);
                return;
            case 154:
                prepareScreen(screen);
                NodeOps.setState((GameObject) screen.refs[15], screen.ints[6]);
                return;
            case 163:
                {
                    prepareScreen(screen);
                    GameObject root = Globals.getRootScene();
                    ((GameObject) ((GameObject) root.refs[9]).refs[11]).value = 0;
                    // The item -29 is dropped from the list when the player set is not available.
                    if (!isAvailable((GameObject) ((GameObject) root.refs[9]).refs[15])) {
                        GameObject list = (GameObject) screen.refs[15];
                        int index = Analysis.indexOfItem(list, -29);
                        if (index >= 0) {
                            Globals.removeAt(list, index);
                        }
                    }
                    int selected = Analysis.selectItem((GameObject) screen.refs[15], 0, -1);
                    screen.ints[7] = selected;
                    screen.refs[16] = (GameObject) ((GameObject) root.refs[9]).refs[0];
                    NodeOps.showStatus((GameObject) screen.refs[3], (byte) 8, 4, 3, (GameObject) screen.refs[16]);
                    GameObject buttons = (GameObject) screen.refs[13];
                    // The bar's refs[2] part is hidden only when it exists. Flag 9 then relabels
                    // it and binds it, so a set flag can bring it back.
                    if ((GameObject) buttons.refs[2] != null) {
                        setVisible(false, (GameObject) buttons.refs[2]);
                    }
                    setVisible(false, (GameObject) ((GameObject) screen.refs[13]).refs[4]);
                    GameObject bar = (GameObject) screen.refs[13];
                    if (Analysis.hasFlag((byte) 9, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0])) {
                        Globals.setLabel((ByteString) resourceAt(0, (GameObject) ((GameObject) bar.refs[0]).refs[0]), (GameObject) bar.refs[1]);
                        GameObject owner = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                        Analysis.bindFlag((byte) 9, (GameObject) bar.refs[2], 0, owner);
                    }
                    // Flag 8 binds refs[4] and refs[3] to values 0 and 1 respectively.
                    if (Analysis.hasFlag((byte) 8, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0])) {
                        GameObject firstOwner = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                        Analysis.bindFlag((byte) 8, (GameObject) bar.refs[4], 0, firstOwner);
                        GameObject secondOwner = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                        Analysis.bindFlag((byte) 8, (GameObject) bar.refs[3], 1, secondOwner);
                    }
                    GameObject bundle = NodeOps.load(1114146);
                    NodeOps.showStatus((GameObject) bundle.refs[0], (byte) 2, 22, 1, (GameObject) ((GameObject) root.refs[9]).refs[0]);
                    Analysis.release(bundle);
                    return;
                }
            case 170:
                finishScreen(screen);
                // Track 0 plays before flag 6 is set.
                Globals.playTrack(0, false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
                Analysis.setFlag((byte) 6, (byte) 1, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0]);
                return;
            case 177:
                Globals.prepare(screen);
                return;
            case 183:
                prepareScreen(screen);
                NodeOps.setState((GameObject) screen.refs[15], screen.ints[6]);
                ((GameObject) screen.refs[16]).attrs[2] = 0;
                NodeOps.scrollTo((byte) ((GameObject) screen.refs[15]).ints[2], screen);
                return;
            case 192:
                {
                    prepareScreen(screen);
                    int index = resolveIndex(defaultIndex(), screen);
                    screen.ints[6] = index;
                    int selected = Analysis.selectItem((GameObject) screen.refs[15], 0, screen.ints[6]);
                    screen.ints[7] = selected;
                    // Screens whose typeOf is 15 use style -65, and all others use -63.
                    if (Globals.typeOf(screen) == 15) {
                        Analysis.setStyle(-65, (GameObject) screen.refs[6]);
                    } else {
                        Analysis.setStyle(-63, (GameObject) screen.refs[6]);
                    }
                    Globals.setCaption(Analysis.labelFor(NodeOps.itemAt(((GameObject) screen.refs[15]).ints[2], (GameObject) screen.refs[15]).attrs[5]), screen);
                    return;
                }
            case 197:
                finishScreen(screen);
                return;
            case 199:
                {
                    prepareScreen(screen);
                    // Selection and kind are copied from the root scene's refs[10] on each init,
                    // and pending is set to 1.
                    screen.pending = 1;
                    screen.selection = (byte) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[10]).pending;
                    screen.kind = (byte) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[10]).value;
                    int index;
                    // An ints[6] of 0 means no index is stored yet, so the default selection is
                    // used.
                    if (screen.ints[6] == 0) {
                        index = NodeOps.defaultSelection(screen);
                    } else {
                        index = screen.ints[6];
                    }
                    NodeOps.setState((GameObject) screen.refs[15], index);
                    Analysis.refreshState(screen);
                    int firstEmpty = 6;
                    for (int n = 0; n < 5; n++) {
                        if (!Analysis.isSlotFilled(n, (GameObject) screen.refs[17])) {
                            firstEmpty = n;
                            break;
                        }
                    }
                    if (firstEmpty != 6) {
                        GameObject bar = (GameObject) resourceAt(9, (GameObject) screen.refs[3]);
                        int offset = firstEmpty * 150;
                        Globals.setPosition((short) offset, NodeOps.yOf(bar), bar);
                        NodeOps.setSize((short) (NodeOps.widthOf((GameObject) screen.refs[22]) - offset), Globals.heightOf(bar), bar);
                        setVisible(true, bar);
                    }
                    GameObject bundle = NodeOps.load(1114146);
                    GameObject profile = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                    NodeOps.showStatus((GameObject) bundle.refs[0], (byte) 3, 20, 1, profile);
                    Analysis.release(bundle);
                    return;
                }
            case 201:
                // Type 201 clears refs 4 and 5 and does nothing else.
                screen.refs[4] = null;
                screen.refs[5] = null;
                return;
            default:
                {
                    openDialog((byte) 2, screen);
                    // A position saved by an earlier init in refs[7] is put back before the dialog
                    // is laid out. The end of this block saves it again.
                    if ((GameObject) screen.refs[6] != null && (GameObject) ((GameObject) screen.refs[6]).refs[1] != null) {
                        Globals.setPosition(((short[]) screen.refs[7])[0], ((short[]) screen.refs[7])[1], (GameObject) screen.refs[6]);
                    }
                    switch (screen.type) {
                        case 21:
                            Analysis.setText((GameObject) resourceAt(5, (GameObject) ((GameObject) screen.refs[2]).refs[0]), (ByteString) screen.refs[8], false);
                            break;
                        case 27:
                            {
                                GameObject layout = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                GameObject firstBar = (GameObject) resourceAt(7, layout);
                                GameObject secondBar = (GameObject) resourceAt(8, layout);
                                // These values are cast to byte before short, so anything above
                                // 127 wraps: 200 shows as -56.
                                Globals.setValue((short) (byte) screen.ints[4], firstBar);
                                Globals.setValue((short) (byte) screen.ints[2], secondBar);
                                // An ints[1] of -1 skips relabelling. Otherwise ints[1] to
                                // ints[1]+3 hold text, width, text, width, and both rows take the
                                // larger width.
                                if (screen.ints[1] != -1) {
                                    GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                    GameObject firstRow = (GameObject) resourceAt(7, form);
                                    GameObject secondRow = (GameObject) resourceAt(8, form);
                                    ByteString firstText = (ByteString) resourceAt(screen.ints[1], form);
                                    int firstWidth = (Integer) resourceAt(screen.ints[1] + 1, form);
                                    ByteString secondText = (ByteString) resourceAt(screen.ints[1] + 2, form);
                                    int secondWidth = (Integer) resourceAt(screen.ints[1] + 3, form);
                                    if (firstWidth > secondWidth) {
                                        secondWidth = firstWidth;
                                    }
                                    short width = (short) secondWidth;
                                    GameObject firstLabel = NodeOps.childAt(0, firstRow);
                                    GameObject secondLabel = NodeOps.childAt(0, secondRow);
                                    short margin = NodeOps.widthOf(NodeOps.childAt(0, NodeOps.childAt(1, (GameObject) screen.refs[8])));
                                    NodeOps.setSize(width, Globals.heightOf(firstLabel), firstLabel);
                                    Globals.setLabel(firstText, firstLabel);
                                    NodeOps.setSize(width, Globals.heightOf(firstRow), firstRow);
                                    NodeOps.setSize(width, Globals.heightOf(secondLabel), secondLabel);
                                    Globals.setLabel(secondText, secondLabel);
                                    NodeOps.setSize(width, Globals.heightOf(secondRow), secondRow);
                                    GameObject sizedFrame = (GameObject) screen.refs[8];
                                    // The frame is the row width plus a margin on each side,
                                    // centred in refs[3]. With a 176 layer, width 100 and margin
                                    // 8, the frame is 116 wide at x = 30.
                                    NodeOps.setSize((short) (width + 2 * margin), Globals.heightOf((GameObject) screen.refs[8]), sizedFrame);
                                    GameObject centeredFrame = (GameObject) screen.refs[8];
                                    Globals.setPosition((short) ((NodeOps.widthOf((GameObject) screen.refs[3]) - (width + 2 * margin)) / 2), NodeOps.yOf((GameObject) screen.refs[8]), centeredFrame);
                                }
                                // The message is loaded from resource ints[3] only when refs[9]
                                // does not already hold one.
                                if ((ByteString) screen.refs[9] == null) {
                                    ByteString loaded = (ByteString) resourceAt(screen.ints[3], layout);
                                    screen.refs[9] = loaded;
                                }
                                GameObject textBox = (GameObject) resourceAt(5, layout);
                                GameObject frame = (GameObject) screen.refs[8];
                                ByteString message = (ByteString) screen.refs[9];
                                GameObject line = ((GameObject[]) textBox.refs[4])[0];
                                // The line is detached while its label is set and its height
                                // measured, then added back to the text box.
                                NodeOps.addChild(null, line);
                                Globals.setLabel(new ByteString(message), line);
                                // The text height is the line's attrs[1] times the row height.
                                short textHeight = (short) (line.attrs[1] * Analysis.rowHeight(line));
                                NodeOps.setSize(Analysis.pack(NodeOps.widthOf(textBox), Globals.heightOf(textBox))[0], textHeight, textBox);
                                NodeOps.addChild(textBox, line);
                                short textX = Analysis.pack(NodeOps.xOf(textBox), NodeOps.yOf(textBox))[0];
                                GameObject box = (GameObject) textBox.refs[1];
                                // The text box and frame are centred together in the outer box,
                                // with the frame 1 pixel below the text. For a 100-high box, 30 of
                                // text and a 20 frame, the text sits at y = (100 - 51) / 2 = 24
                                // and the frame at 55.
                                Globals.setPosition(textX, (short) ((Analysis.pack(NodeOps.widthOf(box), Globals.heightOf(box))[1] - (textHeight + Analysis.pack(NodeOps.widthOf(frame), Globals.heightOf(frame))[1] + 1)) / 2),
                                        textBox);
                                Globals.setPosition(Analysis.pack(NodeOps.xOf(frame), NodeOps.yOf(frame))[0], (short) (Analysis.pack(NodeOps.xOf(textBox), NodeOps.yOf(textBox))[1] + textHeight + 1), frame);
                                Analysis.setText(textBox, message, false);
                                NodeOps.setState((GameObject) screen.refs[8], 0);
                                break;
                            }
                        case 46:
                            {
                                screen.refs[8] = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                GameObject firstRow = NodeOps.childAt(0, (GameObject) screen.refs[9]);
                                screen.refs[10] = firstRow;
                                screen.ints[2] = 0;
                                if (screen.option != 0) {
                                    setVisibleRows(13, (GameObject) screen.refs[9]);
                                } else {
                                    setVisibleRows(4, (GameObject) screen.refs[9]);
                                }
                                if (screen.option != 0) {
                                    Analysis.addLabel(23, screen);
                                    ByteString level = toByteString("");
                                    append(new ByteString(NodeOps.statLevel(screen.ints[1], 2)).bytes, level);
                                    Globals.setField(11, level, screen);
                                    Analysis.addLabel(24, screen);
                                    ByteString range = toByteString("");
                                    // The range shows half of the value, then the value, so 80
                                    // gives "40 / 80".
                                    append(new ByteString(NodeOps.statRange(screen.ints[1], 0, 2, false) / 2).bytes, range);
                                    append(toByteString(" / ").bytes, range);
                                    append(new ByteString(NodeOps.statRange(screen.ints[1], 0, 2, false)).bytes, range);
                                    Globals.setField(12, range, screen);
                                    Analysis.addLabel(25, screen);
                                    ByteString unit = (ByteString) resourceAt(32, (GameObject) screen.refs[8]);
                                    ByteString amount = toByteString("");
                                    append(new ByteString(5).bytes, amount);
                                    append(toByteString(" ").bytes, amount);
                                    append(unit.bytes, amount);
                                    Globals.setField(13, amount, screen);
                                    Analysis.addLabel(26, screen);
                                    ByteString stat0 = toByteString("");
                                    append(new ByteString(Analysis.statValue(screen.ints[1], 0)).bytes, stat0);
                                    Globals.setField(14, stat0, screen);
                                    Analysis.addLabel(27, screen);
                                    ByteString stat1 = toByteString("");
                                    append(new ByteString(Analysis.statValue(screen.ints[1], 1)).bytes, stat1);
                                    Globals.setField(15, stat1, screen);
                                    Analysis.addLabel(28, screen);
                                    ByteString stat2 = toByteString("");
                                    append(new ByteString(Analysis.statValue(screen.ints[1], 2)).bytes, stat2);
                                    Globals.setField(16, stat2, screen);
                                    Analysis.addLabel(29, screen);
                                    ByteString stat3 = toByteString("");
                                    append(new ByteString(Analysis.statValue(screen.ints[1], 3)).bytes, stat3);
                                    Globals.setField(17, stat3, screen);
                                    Analysis.addLabel(30, screen);
                                    ByteString stat4 = toByteString("");
                                    append(new ByteString(Analysis.statValue(screen.ints[1], 4)).bytes, stat4);
                                    Globals.setField(18, stat4, screen);
                                    Analysis.addLabel(31, screen);
                                }
                                Globals.setField(7, Globals.format(screen.ints[1]), screen);
                                Analysis.addLabel(19, screen);
                                ByteString baseLevel = toByteString("");
                                append(new ByteString(NodeOps.statLevel(screen.ints[1], 1)).bytes, baseLevel);
                                Globals.setField(8, baseLevel, screen);
                                Analysis.addLabel(20, screen);
                                ByteString baseRange = toByteString("");
                                append(new ByteString(NodeOps.statRange(screen.ints[1], 0, 1, false) / 2).bytes, baseRange);
                                append(toByteString(" / ").bytes, baseRange);
                                append(new ByteString(NodeOps.statRange(screen.ints[1], 0, 1, false)).bytes, baseRange);
                                Globals.setField(9, baseRange, screen);
                                Analysis.addLabel(21, screen);
                                ByteString baseUnit = (ByteString) resourceAt(32, (GameObject) screen.refs[8]);
                                ByteString baseAmount = toByteString("");
                                append(new ByteString(10).bytes, baseAmount);
                                append(toByteString(" ").bytes, baseAmount);
                                append(baseUnit.bytes, baseAmount);
                                Globals.setField(10, baseAmount, screen);
                                Analysis.addLabel(22, screen);
                                short rowsHeight = Globals.heightOf((GameObject) screen.refs[10]);
                                GameObject scrollBar = NodeOps.childAt(1, (GameObject) screen.refs[9]);
                                short barHeight = Globals.heightOf(scrollBar);
                                // Rows are 25 pixels high, and at most 13 are shown when option is
                                // set, otherwise 4. A 150-pixel list has 6 rows, so with option 0
                                // it is clipped to 100 pixels.
                                int rowCount = rowsHeight / 25;
                                int maxRows;
                                if (screen.option != 0) {
                                    maxRows = 13;
                                } else {
                                    maxRows = 4;
                                }
                                int visibleHeight;
                                if (maxRows > rowCount) {
                                    // When all rows fit, the height is not clamped and the scroll
                                    // bar is moved to the table's bottom edge.
                                    visibleHeight = 25 * rowCount;
                                    Globals.setPosition(NodeOps.xOf(scrollBar), (short) (Globals.heightOf((GameObject) screen.refs[9]) - barHeight), scrollBar);
                                } else {
                                    GameObject frame = (GameObject) ((GameObject) screen.refs[9]).refs[1];
                                    GameObject outer = (GameObject) frame.refs[1];
                                    visibleHeight = 25 * maxRows;
                                    Globals.setPosition(NodeOps.xOf(scrollBar), (short) (visibleHeight - barHeight), scrollBar);
                                    GameObject table = (GameObject) screen.refs[9];
                                    NodeOps.setSize(NodeOps.widthOf((GameObject) screen.refs[9]), (short) visibleHeight, table);
                                    // When clipped, the frame is resized to the visible height
                                    // plus the table's y and centred in its outer node.
                                    NodeOps.setSize(NodeOps.widthOf((GameObject) screen.refs[9]), (short) (visibleHeight + NodeOps.yOf((GameObject) screen.refs[9])), frame);
                                    Globals.setPosition((short) ((NodeOps.widthOf(outer) - NodeOps.widthOf(frame)) / 2), (short) ((Globals.heightOf(outer) - Globals.heightOf(frame)) / 2), frame);
                                }
                                GameObject rows = (GameObject) screen.refs[10];
                                NodeOps.setSize(NodeOps.widthOf((GameObject) screen.refs[10]), (short) visibleHeight, rows);
                                GameObject list = (GameObject) screen.refs[9];
                                int offsetRows;
                                if (screen.option != 0) {
                                    offsetRows = 0;
                                } else {
                                    offsetRows = 9;
                                }
                                // With option 0 the list starts 9 rows in (225 pixels). The offset
                                // is vertical when attrs[1] is nonzero, otherwise horizontal.
                                short offset = (short) (25 * offsetRows);
                                short offsetX = 0;
                                short offsetY = 0;
                                if (list.attrs[1] != 0) {
                                    offsetY = offset;
                                } else {
                                    offsetX = offset;
                                }
                                setOffset(offsetX, offsetY, (GameObject) list.refs[7]);
                                break;
                            }
                        case 55:
                            switch ((byte) screen.kind) {
                                case 8:
                                    {
                                        GameObject layout = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        GameObject bundle = NodeOps.load(1474605);
                                        GameObject resources = (GameObject) bundle.refs[0];
                                        GameObject background = (GameObject) resourceAt(194, resources);
                                        screen.refs[11] = background;
                                        NodeOps.addChild((GameObject) screen.refs[3], (GameObject) screen.refs[11]);
                                        Globals.setPosition((short) 2, (short) 2, (GameObject) screen.refs[11]);
                                        GameObject panel = (GameObject) resourceAt(8, layout);
                                        GameObject slot = (GameObject) resourceAt(9, layout);
                                        screen.refs[12] = slot;
                                        NodeOps.addChild(panel, (GameObject) screen.refs[12]);
                                        GameObject overlay = (GameObject) resourceAt(195, resources);
                                        screen.refs[9] = overlay;
                                        Analysis.attach((GameObject) screen.refs[12], (GameObject) screen.refs[9]);
                                        Analysis.release(bundle);
                                        bindDialog(7, 10, 12, screen);
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        GameObject round = (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11];
                                        int imageIndex = -1;
                                        GameObject icon = (GameObject) resourceAt(16, form);
                                        if (isCompleted(round)) {
                                            imageIndex = 18;
                                        } else {
                                            // When the round is not completed, round.ints[1]
                                            // values 0, 2 and 3 share image 19 and 1 uses 17.
                                            // Values outside 0..3 leave imageIndex at -1.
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
                                        Analysis.setImage((byte[]) resourceAt(imageIndex, form), icon);
                                        GameObject arrow = (GameObject) resourceAt(15, form);
                                        GameObject label = (GameObject) resourceAt(12, form);
                                        GameObject font = (GameObject) label.refs[2];
                                        ByteString text = (ByteString) label.refs[3];
                                        ByteString shown;
                                        if (label.index == 0) {
                                            shown = text;
                                        } else {
                                            // refs[4][0] packs two 16-bit values: the low half is
                                            // the first shown index and the high half the last.
                                            // With 0x00050002, from is 2 and to is 5, so 4 bytes
                                            // are shown. When ranged is set, the end instead comes
                                            // from the low half of refs[4][1] minus one, so 0x0009
                                            // gives to = 8.
                                            int from = ((int[]) label.refs[4])[0] & 0xffff;
                                            int to;
                                            if (label.ranged != 0) {
                                                to = (((int[]) label.refs[4])[1] & 0xffff) - 1;
                                            } else {
                                                to = ((int[]) label.refs[4])[0] >> 16;
                                            }
                                            shown = new ByteString(text, from, to - from + 1);
                                        }
                                        // The label is resized to the pixel width of only the
                                        // shown part of the text, so the button and arrow below
                                        // follow that width.
                                        NodeOps.setSize((short) textWidth(shown, 0, Globals.length(shown.bytes), font), Globals.heightOf(label), label);
                                        GameObject button = (GameObject) resourceAt(11, form);
                                        // The button is the label width plus 33 and is centred in
                                        // 118 pixels. A 50-pixel label gives an 83-pixel button at
                                        // x = (118 - 83) / 2 = 17, with the arrow at x = 52.
                                        NodeOps.setSize((short) (NodeOps.widthOf(label) + 33), Globals.heightOf(button), button);
                                        Globals.setPosition((short) (NodeOps.widthOf(label) + 2), NodeOps.yOf(arrow), arrow);
                                        Globals.setPosition((short) ((118 - NodeOps.widthOf(button)) / 2), NodeOps.yOf(button), button);
                                        NodeOps.markPlayer(resultCode((GameObject) ((GameObject) screen.refs[8]).refs[0], (GameObject) ((GameObject) screen.refs[8]).refs[7]), screen);
                                        notifyEvent(175);
                                        break;
                                    }
                                case 9:
                                    {
                                        GameObject root = Globals.getRootScene();
                                        // Each dialog kind sets its own ints[1] value (1000 to
                                        // 3500 here).
                                        screen.ints[1] = 1500;
                                        bindDialog(0, 5, 6, screen);
                                        byte result = resultCode((GameObject) ((GameObject) screen.refs[8]).refs[0], (GameObject) ((GameObject) screen.refs[8]).refs[7]);
                                        // When round.ints[1] is 0 the result is shifted by 2
                                        // before layout and display. A result of 0 then becomes 2.
                                        byte shownResult = result;
                                        if (((GameObject) ((GameObject) root.refs[9]).refs[11]).ints[1] == 0) {
                                            shownResult = (byte) (result + 2);
                                        }
                                        int dialogY;
                                        // Shown results 1 and 2 place the dialog at y 71, and
                                        // every other result at y 36.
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
                                        GameObject player = activeOf((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[8]);
                                        screen.ints[1] = 1500;
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        GameObject dialog = (GameObject) resourceAt(7, form);
                                        screen.refs[6] = dialog;
                                        GameObject panel = (GameObject) resourceAt(8, form);
                                        GameObject message = (GameObject) resourceAt(13, form);
                                        screen.refs[10] = message;
                                        NodeOps.addChild(panel, (GameObject) screen.refs[10]);
                                        GameObject table = (GameObject) ((GameObject) screen.refs[8]).refs[7];
                                        byte seat = resultCode(NodeOps.activeNode((GameObject) screen.refs[8]), table);
                                        ByteString text;
                                        if (isValid(NodeOps.playerAt(seat, (GameObject) player.refs[18]))) {
                                            text = (ByteString) resourceAt(7,
                                                    (GameObject) ((GameObject) ((GameObject[]) Globals.tableOf((GameObject) screen.refs[0]).refs[5])[seat].refs[11]).refs[0]);
                                        } else {
                                            text = (ByteString) resourceAt(14, form);
                                        }
                                        Globals.setLabel(text, (GameObject) screen.refs[10]);
                                        NodeOps.markPlayer(seat, screen);
                                        NodeOps.attachTo(panel, screen);
                                        break;
                                    }
                                case 11:
                                    {
                                        GameObject root = Globals.getRootScene();
                                        GameObject player = activeOf((GameObject) ((GameObject) root.refs[9]).refs[8]);
                                        byte mode = Globals.modeOf((GameObject) player.refs[5]);
                                        screen.ints[1] = 2500;
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        byte seat = (byte) ((GameObject) player.refs[18]).value;
                                        GameObject seatTexts = (GameObject) ((GameObject) ((GameObject[]) Globals.tableOf((GameObject) screen.refs[0]).refs[5])[seat].refs[11]).refs[0];
                                        GameObject dialog = (GameObject) resourceAt(7, form);
                                        screen.refs[6] = dialog;
                                        GameObject panel = (GameObject) resourceAt(8, form);
                                        GameObject message = (GameObject) resourceAt(13, form);
                                        screen.refs[10] = message;
                                        NodeOps.addChild(panel, (GameObject) screen.refs[10]);
                                        int textIndex;
                                        if (mode == 2) {
                                            // In mode 2, level 4 uses text 8 and other levels text
                                            // 2 plus a random offset. Other modes use text 6.
                                            if (levelOf((GameObject) ((GameObject) root.refs[9]).refs[11]) == 4) {
                                                textIndex = 8;
                                            } else {
                                                textIndex = 2 + NodeOps.random((short) 0, (short) 3);
                                            }
                                        } else {
                                            textIndex = 6;
                                        }
                                        Globals.setLabel((ByteString) resourceAt(textIndex, seatTexts), (GameObject) screen.refs[10]);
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
                                Entry[] entries = (Entry[]) ((GameObject) state.refs[0]).refs[4];
                                // ints[5] gets half the total, truncated, so a total of 7 stores
                                // 3.
                                int half = totalOf(state) / 2;
                                screen.ints[5] = half;
                                screen.finished = 0;
                                screen.index = 0;
                                screen.option = 0;
                                copyEntry(entries[0], (Entry) screen.refs[11]);
                                copyEntry(entries[1], (Entry) screen.refs[10]);
                                ByteString title;
                                if (((Entry) screen.refs[10]).kind == 2) {
                                    // A kind 2 entry whose amount equals table.ints[2] finishes
                                    // immediately and is copied as the total. Otherwise its amount
                                    // is shown in label 1.
                                    if (table.ints[2] - ((Entry) screen.refs[10]).amount == 0) {
                                        screen.index = 1;
                                        screen.finished = 1;
                                        copyEntry((Entry) screen.refs[10], (Entry) screen.refs[9]);
                                    } else {
                                        Globals.setLabel(new ByteString(((Entry) screen.refs[10]).amount), ((GameObject[]) screen.refs[17])[1]);
                                        setVisible(true, ((GameObject[]) screen.refs[17])[1]);
                                    }
                                    title = (ByteString) resourceAt(15, form);
                                } else {
                                    title = (ByteString) resourceAt(14, form);
                                    setVisible(false, ((GameObject[]) screen.refs[17])[1]);
                                }
                                Globals.setLabel(title, ((GameObject[]) screen.refs[17])[0]);
                                // Only the first four entries are inspected, and a kind of -1
                                // marks an unused one.
                                int used = 0;
                                for (int n = 0; n < 4; n++) {
                                    if (entries[n].kind != -1) {
                                        used++;
                                    }
                                }
                                // With all four entries in use, equal amounts in entries 2 and 3
                                // finish at once. Different amounts show a caption (16 for kind 3,
                                // otherwise 17) and entry 3 becomes the one totalled below.
                                if (used == 4) {
                                    Entry third = entries[2];
                                    if (third.amount == entries[3].amount) {
                                        copyEntry(third, (Entry) screen.refs[9]);
                                        Entry target = (Entry) screen.refs[13];
                                        copyEntry(copyEntry(third, (Entry) screen.refs[12]), target);
                                        screen.ints[4] = ((Entry) screen.refs[13]).amount;
                                        screen.finished = 1;
                                    } else {
                                        ByteString caption;
                                        if (third.kind == 3) {
                                            caption = (ByteString) resourceAt(16, form);
                                        } else {
                                            caption = (ByteString) resourceAt(17, form);
                                        }
                                        copyEntry(third, (Entry) screen.refs[13]);
                                        copyEntry(entries[3], (Entry) screen.refs[12]);
                                        copyEntry((Entry) screen.refs[12], (Entry) screen.refs[9]);
                                        screen.ints[4] = ((Entry) screen.refs[13]).amount;
                                        Globals.setLabel(caption, ((GameObject[]) screen.refs[17])[2]);
                                        GameObject amountLabel = ((GameObject[]) screen.refs[17])[3];
                                        Globals.setLabel(new ByteString(screen.ints[4]), amountLabel);
                                    }
                                } else if (used == 2 && table.ints[2] - ((Entry) screen.refs[10]).amount != 0) {
                                    screen.option = 1;
                                    screen.finished = 1;
                                } else {
                                    screen.finished = 1;
                                    copyEntry((Entry) screen.refs[10], (Entry) screen.refs[9]);
                                }
                                GameObject totalLabel = ((GameObject[]) screen.refs[17])[4];
                                Globals.setLabel(new ByteString(((Entry) screen.refs[9]).amount), totalLabel);
                                // finished stays 0 only in the four-entry branch with different
                                // amounts, so this layout runs just there.
                                if (screen.finished == 0) {
                                    ByteString amountText = new ByteString(((Entry) screen.refs[12]).amount);
                                    GameObject fontBundle = NodeOps.load(3047517);
                                    // The font is read out of the bundle before the bundle is
                                    // released.
                                    GameObject font = (GameObject) resourceAt(1, (GameObject) fontBundle.refs[0]);
                                    Analysis.release(fontBundle);
                                    // One glyph width is applied to every digit, so the digits are
                                    // taken to be equal width. The amount ends at x 47: 250 with a
                                    // 6-pixel glyph starts at 47 - 3 * 6 = 29.
                                    int glyphWidth = Analysis.charWidth((byte) 52, false, false, font);
                                    int labelX = 47 - Globals.length(amountText.bytes) * glyphWidth;
                                    GameObject amountBox = (GameObject) screen.refs[14];
                                    Globals.setPosition((short) labelX, NodeOps.yOf((GameObject) screen.refs[14]), amountBox);
                                }
                                break;
                            }
                        case 88:
                            Analysis.setText((GameObject) resourceAt(5, (GameObject) ((GameObject) screen.refs[2]).refs[0]),
                                    (ByteString) resourceAt(0 + (byte) screen.option, (GameObject) ((GameObject) screen.refs[8]).refs[0]), false);
                            break;
                        case 95:
                            {
                                GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                GameObject titleLabel = (GameObject) resourceAt(7, form);
                                GameObject iconBox = (GameObject) resourceAt(10, form);
                                GameObject nameLabel = (GameObject) resourceAt(8, form);
                                GameObject textBox = (GameObject) resourceAt(9, form);
                                GameObject strings = (GameObject) ((GameObject) screen.refs[8]).refs[0];
                                int titleIndex;
                                if (screen.option != 0) {
                                    titleIndex = 1;
                                } else {
                                    titleIndex = 0;
                                }
                                ByteString title = (ByteString) resourceAt(0 + titleIndex, strings);
                                int locked;
                                // An entry counts as locked only when option is 0 and its enabled
                                // flag is false. Locked entries use image base+2 and text
                                // 34+index, unlocked ones base+1 and 18+index.
                                if (screen.option == 0 && !((boolean[]) ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[22]).refs[0])[(byte) screen.index]) {
                                    locked = 1;
                                } else {
                                    locked = 0;
                                }
                                int iconBase = 0;
                                // Categories outside 0..3 leave iconBase at 0.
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
                                GameObject icon = (GameObject) resourceAt(iconBase, strings);
                                int frameOffset;
                                if (locked != 0) {
                                    frameOffset = 2;
                                } else {
                                    frameOffset = 1;
                                }
                                byte[] image = (byte[]) resourceAt(iconBase + frameOffset, strings);
                                ByteString name = (ByteString) resourceAt(2 + (byte) screen.index, strings);
                                int textBase;
                                if (locked != 0) {
                                    textBase = 34;
                                } else {
                                    textBase = 18;
                                }
                                ByteString text = (ByteString) resourceAt(textBase + (byte) screen.index, strings);
                                Globals.setLabel(title, titleLabel);
                                Analysis.setImage(image, icon);
                                NodeOps.setContent(icon, iconBox);
                                Globals.setLabel(name, nameLabel);
                                Analysis.setText(textBox, text, true);
                                // The background is resized and refitted only while the text box's
                                // scroll bar is shown.
                                if (!Analysis.isHidden(NodeOps.childAt(1, textBox))) {
                                    GameObject background = (GameObject) resourceAt(6, form);
                                    short height = (short) (NodeOps.yOf(textBox) + Globals.heightOf(textBox));
                                    NodeOps.setSize(NodeOps.widthOf(background), height, background);
                                    NodeOps.fitInto(background, (GameObject) screen.refs[6]);
                                }
                                if (screen.option != 0) {
                                    Globals.playTrack(1, false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
                                }
                                break;
                            }
                        case 147:
                            {
                                GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                boolean showScore;
                                if ((byte) screen.kind == 7) {
                                    showScore = true;
                                } else {
                                    showScore = false;
                                }
                                // Score and info panels are mutually exclusive. Only kind 7 shows
                                // the score.
                                boolean scoreShown = showScore;
                                GameObject scorePanel = (GameObject) resourceAt(7, form);
                                setVisible(showScore, scorePanel);
                                GameObject infoPanel = (GameObject) resourceAt(10, form);
                                boolean showInfo;
                                if (!showScore) {
                                    showInfo = true;
                                } else {
                                    showInfo = false;
                                }
                                setVisible(showInfo, infoPanel);
                                if (scoreShown) {
                                    // The strength blend is s11 + (256 - s11) * s10 / 256,
                                    // computed in long so the product cannot overflow int. With
                                    // s11 = 128 and s10 = 128 it gives 128 + 128 * 128 / 256 =
                                    // 192. A negative s11 leaves strength at 0, and a negative s10
                                    // uses s11 alone.
                                    GameObject table = (GameObject) NodeOps.gameState().refs[0];
                                    Entry hand = (Entry) table.refs[3];
                                    GameObject ratingLabel = (GameObject) resourceAt(5, form);
                                    int ratingIndex = 18;
                                    int strength = 0;
                                    byte seat = Analysis.seatIndex((byte) NodeOps.gameState().kind);
                                    if (seat == -1) {
                                        strength = NodeOps.scoreOf(NodeOps.decode((byte[]) table.refs[0]));
                                    } else if (((int[]) table.refs[11])[seat] >= 0) {
                                        if (((int[]) table.refs[10])[seat] >= 0) {
                                            strength = ((int[]) table.refs[11])[seat] + (int) ((long) (256
                                                    - ((int[]) table.refs[11])[seat]) * ((int[]) table.refs[10])[seat] >> 8);
                                        } else {
                                            strength = ((int[]) table.refs[11])[seat];
                                        }
                                    }
                                    // This scales a 0..256 strength to a percentage, so 192 gives
                                    // 192 * 100 >> 8 = 75. Below 40 keeps ratingIndex 18, 40 to 79
                                    // picks 19, and 80 or more picks 20.
                                    int percent = strength * 100 >> 8;
                                    if (percent >= 40 && percent < 80) {
                                        ratingIndex = 19;
                                    } else if (percent >= 80) {
                                        ratingIndex = 20;
                                    }
                                    Globals.setLabel((ByteString) resourceAt(ratingIndex, form), ratingLabel);
                                    GameObject handLabel = (GameObject) resourceAt(6, form);
                                    ByteString handName = (ByteString) resourceAt(11 + hand.kind, form);
                                    ByteString handText = new ByteString();
                                    // The qualifier from resource 17 is prefixed only for weak
                                    // hands (under 40 percent) whose kind is neither 0 nor 1.
                                    if (percent < 40 && hand.kind != 0 && hand.kind != 1) {
                                        append(((ByteString) resourceAt(17, form)).bytes, handText);
                                    }
                                    append(handName.bytes, handText);
                                    // Only hand kinds 2, 3 and 4 get their amount appended after a
                                    // space.
                                    if (hand.kind == 4 || hand.kind == 3 || hand.kind == 2) {
                                        append(toByteString(" ").bytes, handText);
                                        append(new ByteString(hand.amount).bytes, handText);
                                    }
                                    Globals.setLabel(handText, handLabel);
                                    int bottom = NodeOps.yOf(handLabel) + Globals.heightOf(handLabel);
                                    NodeOps.setSize(NodeOps.widthOf(scorePanel), (short) bottom, scorePanel);
                                    Globals.setPosition(NodeOps.xOf(scorePanel), (short) ((Globals.heightOf((GameObject) screen.refs[6]) - bottom) / 2), scorePanel);
                                    // This break leaves case 147, so the info text box below is
                                    // set up only when the score panel is hidden.
                                    break;
                                }
                                GameObject textBox = (GameObject) resourceAt(9, form);
                                Analysis.setText(textBox, (ByteString) resourceAt(21, form), false);
                                GameObject scrollBar = NodeOps.childAt(1, textBox);
                                if (!Analysis.isHidden(scrollBar)) {
                                    GameObject content = NodeOps.childAt(0, textBox);
                                    short lineHeight = Globals.heightOf(((GameObject[]) textBox.refs[4])[0]);
                                    NodeOps.setSize(NodeOps.widthOf(content), lineHeight, content);
                                    Globals.setPosition(NodeOps.xOf(scrollBar), (short) (Globals.heightOf(content) - Globals.heightOf(scrollBar)), scrollBar);
                                    NodeOps.setSize(NodeOps.widthOf(textBox), lineHeight, textBox);
                                    NodeOps.setSize(NodeOps.widthOf(textBox), (short) (NodeOps.yOf(textBox) + Globals.heightOf(textBox)), infoPanel);
                                    Globals.setPosition(NodeOps.xOf(infoPanel), (short) ((Globals.heightOf((GameObject) screen.refs[6]) - Globals.heightOf(infoPanel)) / 2), infoPanel);
                                }
                                break;
                            }
                        case 157:
                            {
                                GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                GameObject titleLabel = (GameObject) resourceAt(7, form);
                                GameObject iconBox = (GameObject) resourceAt(10, form);
                                GameObject nameLabel = (GameObject) resourceAt(8, form);
                                GameObject textBox = (GameObject) resourceAt(9, form);
                                GameObject strings = (GameObject) ((GameObject) screen.refs[8]).refs[0];
                                ByteString title = (ByteString) resourceAt(0, strings);
                                // The icon index assumes ints[1] is at least 1, so 1 reads
                                // resource 3.
                                GameObject icon = (GameObject) resourceAt(3 + (screen.ints[1] - 1), strings);
                                ByteString name = (ByteString) resourceAt(1, strings);
                                Globals.setLabel(title, titleLabel);
                                NodeOps.setContent(icon, iconBox);
                                Globals.setLabel(name, nameLabel);
                                // Every "[CASINO]" token in template 2 is replaced by the
                                // formatted ints[1].
                                ByteString placeholder = new ByteString(toByteString("[CASINO]"));
                                ByteString template = (ByteString) resourceAt(2, (GameObject) ((GameObject) screen.refs[8]).refs[0]);
                                ByteString number = Globals.format(screen.ints[1]);
                                ByteString text = new ByteString(template);
                                Globals.replace(text, placeholder, number);
                                Analysis.setText(textBox, text, true);
                                if (!Analysis.isHidden(NodeOps.childAt(1, textBox))) {
                                    GameObject background = (GameObject) resourceAt(6, form);
                                    short height = (short) (NodeOps.yOf(textBox) + Globals.heightOf(textBox));
                                    NodeOps.setSize(NodeOps.widthOf(background), height, background);
                                    NodeOps.fitInto(background, (GameObject) screen.refs[6]);
                                }
                                Globals.playTrack(1, false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
                                break;
                            }
                        case 161:
                            switch ((byte) screen.kind) {
                                case 13:
                                    {
                                        screen.ints[1] = 2500;
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        GameObject dialog = (GameObject) resourceAt(5, form);
                                        screen.refs[6] = dialog;
                                        GameObject label = (GameObject) resourceAt(6, form);
                                        Globals.setLabel(Globals.format(levelOf((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11])), label);
                                        break;
                                    }
                                case 14:
                                    {
                                        screen.ints[1] = 3500;
                                        // A sound of 25 marks "no sound" and is checked at the
                                        // end. Only the single-winner and local-title branches
                                        // replace it.
                                        int sound = 25;
                                        GameObject table = (GameObject) ((GameObject) screen.refs[8]).refs[7];
                                        Vector vector = new Vector<>(0, 32);
                                        int round = table.ints[3] - 1;
                                        collectMatches(vector, round, table);
                                        // At least one match is required. An empty vector fails on
                                        // elementAt(0) and would also divide by zero in the share
                                        // below.
                                        GameObject first = (GameObject) vector.elementAt(0);
                                        // The low 4 bits of ints[3] select the hand label at 32 +
                                        // suit, and values of 4 or more choose sound 14 over 2.
                                        byte suit = (byte) (first.ints[3] & 0xf);
                                        // The sum is split evenly and truncated, so 100 shared by
                                        // 3 winners shows 33 each.
                                        int share = Globals.sumOf(round, table) / vector.size();
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        GameObject dialog = (GameObject) resourceAt(7, form);
                                        screen.refs[6] = dialog;
                                        GameObject header = (GameObject) resourceAt(8, form);
                                        GameObject roundLabel = (GameObject) resourceAt(9, form);
                                        // The round is counted from 0 here, so round 1 reads label
                                        // 42. Round 0 hides the label and drops the header by 6
                                        // pixels instead.
                                        if (round > 0) {
                                            Globals.setLabel((ByteString) resourceAt(42 + (round - 1), form), roundLabel);
                                            setVisible(true, roundLabel);
                                            setOffset((short) 0, (short) 0, header);
                                        } else {
                                            setVisible(false, roundLabel);
                                            setOffset((short) 0, (short) 6, header);
                                        }
                                        ByteString title;
                                        // Several matches use the shared title 31. A single match
                                        // uses title 29 if isSingle holds, otherwise the winner's
                                        // name from refs[5] followed by suffix 30.
                                        if (vector.size() > 1) {
                                            title = (ByteString) resourceAt(31, form);
                                        } else if (Globals.isSingle(first)) {
                                            title = (ByteString) resourceAt(29, form);
                                            if (suit >= 4) {
                                                sound = 14;
                                            } else {
                                                sound = 2;
                                            }
                                        } else {
                                            ByteString suffix = (ByteString) resourceAt(30, form);
                                            ByteString winner = new ByteString((ByteString) first.refs[5]);
                                            title = winner;
                                            append(suffix.bytes, winner);
                                            if (NodeOps.isLocal(Globals.titleOf(table))) {
                                                sound = 13;
                                            }
                                        }
                                        Globals.setLabel(title, (GameObject) resourceAt(10, form));
                                        GameObject shareLabel = (GameObject) resourceAt(11, form);
                                        Globals.setLabel(new ByteString(share), shareLabel);
                                        GameObject handLabel = (GameObject) resourceAt(12, form);
                                        Globals.setLabel((ByteString) resourceAt(32 + suit, form), handLabel);
                                        if (25 != sound) {
                                            Analysis.playSound(sound, false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
                                        }
                                        vector.removeAllElements();
                                        break;
                                    }
                                case 15:
                                    {
                                        screen.ints[1] = 1500;
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        GameObject dialog = (GameObject) resourceAt(18, form);
                                        screen.refs[6] = dialog;
                                        GameObject label = (GameObject) resourceAt(19, form);
                                        ByteString suffix = (ByteString) resourceAt(28, form);
                                        ByteString text = new ByteString(Globals.displayName((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11]));
                                        append(suffix.bytes, text);
                                        Globals.setLabel(text, label);
                                        break;
                                    }
                                case 16:
                                    {
                                        int current = Globals.currentOf((GameObject) screen.refs[8]);
                                        int total = totalOf((GameObject) screen.refs[8]);
                                        screen.ints[1] = 1500;
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        GameObject dialog = (GameObject) resourceAt(15, form);
                                        screen.refs[6] = dialog;
                                        GameObject titleLabel = (GameObject) resourceAt(16, form);
                                        Globals.setLabel((ByteString) resourceAt(24, form), titleLabel);
                                        GameObject countLabel = (GameObject) resourceAt(17, form);
                                        ByteString text = toByteString("");
                                        append(new ByteString(current).bytes, text);
                                        append(toByteString(" / ").bytes, text);
                                        append(new ByteString(total).bytes, text);
                                        Globals.setLabel(text, countLabel);
                                        break;
                                    }
                                case 18:
                                    {
                                        screen.ints[1] = 3000;
                                        GameObject dialog = (GameObject) resourceAt(21, (GameObject) ((GameObject) screen.refs[2]).refs[0]);
                                        screen.refs[6] = dialog;
                                        Analysis.playSound(24, false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
                                        break;
                                    }
                                case 20:
                                    {
                                        screen.ints[1] = 1500;
                                        GameObject form = (GameObject) ((GameObject) screen.refs[2]).refs[0];
                                        GameObject dialog = (GameObject) resourceAt(13, form);
                                        screen.refs[6] = dialog;
                                        GameObject label = (GameObject) resourceAt(14, form);
                                        Globals.setLabel((ByteString) resourceAt(26, form), label);
                                        Analysis.playSound(23, false, (GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[14]);
                                        break;
                                    }
                                case 21:
                                    {
                                        screen.ints[1] = 1000;
                                        GameObject dialog = (GameObject) resourceAt(20, (GameObject) ((GameObject) screen.refs[2]).refs[0]);
                                        screen.refs[6] = dialog;
                                        break;
                                    }
                                default:
                                    break;
                            }
                            break;
                        case 203:
                            {
                                GameObject list = (GameObject) resourceAt(5, (GameObject) ((GameObject) screen.refs[2]).refs[0]);
                                screen.ints[1] = 9;
                                Analysis.resetList(screen);
                                screen.refs[8] = new GameObject[9];
                                // The nine row slots start empty before fillList fills them.
                                for (int n = 0; n < ((GameObject[]) screen.refs[8]).length; n++) {
                                    ((GameObject[]) screen.refs[8])[n] = null;
                                }
                                fillList(9, 6, 0, (GameObject) ((GameObject) screen.refs[2]).refs[0], list, (GameObject[]) screen.refs[8], false);
                                GameObject content = NodeOps.childAt(0, list);
                                short contentHeight = Globals.heightOf(content);
                                GameObject scrollBar = NodeOps.childAt(1, list);
                                short barHeight = Globals.heightOf(scrollBar);
                                int rowCount = contentHeight / 12;
                                int shownRows = screen.ints[1];
                                int visibleHeight;
                                // When all rows fit, the list keeps its size and only the scroll
                                // bar moves to its bottom edge.
                                if (shownRows > rowCount) {
                                    visibleHeight = 12 * rowCount;
                                    Globals.setPosition(NodeOps.xOf(scrollBar), (short) (Globals.heightOf(list) - barHeight), scrollBar);
                                } else {
                                    GameObject header = (GameObject) resourceAt(15, (GameObject) ((GameObject) screen.refs[2]).refs[0]);
                                    visibleHeight = 12 * shownRows;
                                    // Rows are 12 pixels and at most 9 are shown. Header and list
                                    // are centred as one block in 135 pixels below a 3-pixel top.
                                    // A 14 header and 108 of rows give headerY = 3 + 11 / 2 = 8
                                    // and listY = 24.
                                    short headerY = (short) (3 + (135 - (short) (Globals.heightOf(header) + 2 + visibleHeight)) / 2);
                                    short listY = (short) (headerY + Globals.heightOf(header) + 2);
                                    Globals.setPosition(NodeOps.xOf(header), headerY, header);
                                    Globals.setPosition(NodeOps.xOf(list), listY, list);
                                    NodeOps.setSize(NodeOps.widthOf(list), (short) (visibleHeight + barHeight), list);
                                    Globals.setPosition(NodeOps.xOf(scrollBar), (short) (Globals.heightOf(list) - barHeight), scrollBar);
                                }
                                NodeOps.setSize(NodeOps.widthOf(content), (short) visibleHeight, content);
                                refreshList(list);
                                Analysis.updateScroll(list);
                                break;
                            }
                        default:
                            break;
                    }
                    ((short[]) screen.refs[7])[0] = NodeOps.xOf((GameObject) screen.refs[6]);
                    ((short[]) screen.refs[7])[1] = NodeOps.yOf((GameObject) screen.refs[6]);
                    GameObject layer = (GameObject) screen.refs[3];
                    NodeOps.setContent(Analysis.contentOf((GameObject) screen.refs[6]), layer);
                    short screenType = screen.type;
                    int styleIndex;
                    // Types 71 and 147 use style 15. Type 55 uses 16 for kinds 8 to 11, and type
                    // 161 uses 15 or 14 by kind. Everything else uses 79.
                    if (screenType != 71 && screenType != 147) {
                        if (screenType != 55) {
                            if (screenType != 161) {
                                styleIndex = 79;
                            } else {
                                switch ((byte) screen.kind) {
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
                            switch ((byte) screen.kind) {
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
                    short[] palette = (short[]) resourceAt(2, theme);
                    ((GameObject) screen.refs[3]).refs[6] = palette;
                    ((GameObject) screen.refs[3]).ints[0] = styleIndex;
                    short[] colors;
                    // Theme colour set 1 is used when style 8 applies, otherwise set 0.
                    if (Analysis.hasStyle(8, (GameObject) screen.refs[3])) {
                        colors = (short[]) resourceAt(1, theme);
                    } else {
                        colors = (short[]) resourceAt(0, theme);
                    }
                    GameObject background = (GameObject) screen.refs[3];
                    background.refs[5] = colors;
                    NodeOps.invalidate(background);
                    // The dialog is added to the layer before its bounds are read for the regions.
                    NodeOps.addChild((GameObject) screen.refs[3], (GameObject) screen.refs[6]);
                    short x = NodeOps.xOf((GameObject) screen.refs[6]);
                    short y = NodeOps.yOf((GameObject) screen.refs[6]);
                    short width = NodeOps.widthOf((GameObject) screen.refs[6]);
                    short height = Globals.heightOf((GameObject) screen.refs[6]);
                    GameObject overlay = Globals.overlay();
                    short[] clip = clipOf(overlay);
                    int[] rect = new int[4];
                    // The three regions share one rect: region 0 is a zero-wide, 28-high band at
                    // the dialog's centre, region 1 the same band across the full width, region 2
                    // the whole dialog. For x 10, y 20, w 100, h 60 they are (60,36,0,28),
                    // (10,36,100,28) and (10,20,100,60).
                    rect[0] = x + width / 2;
                    rect[1] = y + (height - 28) / 2;
                    rect[2] = 0;
                    rect[3] = 28;
                    Globals.setRegion(0, 0, rect, clip);
                    rect[0] = x;
                    rect[2] = width;
                    Globals.setRegion(1, 62, rect, clip);
                    rect[0] = x;
                    rect[1] = y;
                    rect[2] = width;
                    rect[3] = height;
                    Globals.setRegion(2, 125, rect, clip);
                    Analysis.attach((GameObject) screen.refs[3], overlay);
                    NodeOps.applyClip(clip, overlay);
                    // The dialog's position has been saved and the regions built, so it is reset
                    // to 0,0 and hidden here.
                    Globals.setPosition((short) 0, (short) 0, (GameObject) screen.refs[6]);
                    setVisible(false, (GameObject) screen.refs[6]);
                    return;
                }
        }
    }
}
