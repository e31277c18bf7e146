import java.util.Vector;

/**
 * Static state shared across the game, together with the teardown, linking and allocation routines
 * for GameObject nodes. Each routine dispatches on the node's mode.
 */
public final class Globals {

    public static short shortValue;
    public static boolean paused;
    public static int count;
    public static GameObject currentPlayer2;

    // ---- node teardown ----

    public static void releaseNode(GameObject node) {
        // Teardown is chosen by mode. Modes without a case are left untouched. The root entry at
        // getRootScene().refs[9].refs[0] is shared by several modes.
        switch (node.mode) {
            case 0:
                if ((GameObject[]) node.refs[18] != null) {
                    // Exactly 16 entries are visited, so refs[18] must hold at least 16 elements.
                    // Each non-null entry is freed and then cleared, so a repeated call skips it.
                    for (int i = 0; i < 16; i++) {
                        if (((GameObject[]) node.refs[18])[i] != null) {
                            NodeStore.freeNode(null, ((GameObject[]) node.refs[18])[i]);
                            ((GameObject[]) node.refs[18])[i] = null;
                        }
                    }
                }
                node.refs[18] = null;
                NodeState.checkNode(node);
                return;
            case 2:
                {
                    GameObject rootEntry = (GameObject) ((GameObject) getRootScene().refs[9]).refs[0];
                    if ((NodeActions.checkSlot((byte)0x04, rootEntry))) {
                        NodeStore.clearLinks(node);
                        NodeState.clearRange((byte)0x04, 0x01, rootEntry);
                    }
                    if ((GameObject) node.refs[1] != null) {
                        if ((NodeStore.isLocked((GameObject) node.refs[1]))) {
                            // The lock on refs[1] is checked before refs[1] is released, so if it
                            // is locked this node's own state is turned off and the node is freed
                            // first. Mode 198 follows the same order.
                            NodeState.setState(false, node);
                            NodeStore.freeNode(null, node);
                        }
                        NodeActions.release((GameObject) node.refs[1]);
                        node.refs[1] = null;
                    }
                    node.refs[0] = null;
                    return;
                }
            case 12:
                // The mode is reset before slot 0x07 on the root entry is cleared. Mode 170 clears
                // slot 0x06 instead and does not reset the mode.
                NodeState.initMode(0x00);
                NodeState.clearRange((byte)0x07, 0x01, (GameObject) ((GameObject) getRootScene().refs[9]).refs[0]);
                releaseResources(node);
                return;
            case 16:
                if ((GameObject) node.refs[10] != null) {
                    removeChild((GameObject) node.refs[10], (GameObject) getRootScene().refs[6]);
                }
                releaseResources(node);
                return;
            case 17:
            case 108:
            case 151:
                node.refs[15] = null;
                NodeStore.reset(node);
                return;
            case 21:
            case 46:
            case 81:
            case 147:
                NodeActions.endTurn(node);
                return;
            case 27:
                // refs[9] is dropped only while phase is 0 or 1. In later phases it is left for
                // endTurn.
                if (((byte) node.phase) < 2 && (ByteString) node.refs[9] != null) {
                    node.refs[9] = null;
                }
                NodeActions.endTurn(node);
                return;
            case 28:
                {
                    NodeState.clearRange((byte)0x0b, 0x09, (GameObject) node.refs[15]);
                    // The pair 0x0b / 0x09 on refs[15] matches the linkSlot call made for mode 28
                    // in allocateNode, so teardown undoes that link first.
                    boolean need_flush = false;
                    if ((NodeActions.checkSlot((byte)0x01, (GameObject) node.refs[15]))) {
                        NodeState.detachSlot((byte)0x01, (GameObject) node.refs[15]);
                        NodeStore.unlink((byte)0x01, (GameObject) node.refs[15]);
                        need_flush = true;
                    }
                    if ((NodeActions.checkSlot((byte)0x02, (GameObject) node.refs[15]))) {
                        NodeState.detachSlot((byte)0x02, (GameObject) node.refs[15]);
                        NodeStore.unlink((byte)0x02, (GameObject) node.refs[15]);
                        need_flush = true;
                    }
                    // flushState runs at most once, even when both slot 0x01 and slot 0x02 were
                    // detached.
                    if ((need_flush)) {
                        NodeStore.flushState(node);
                    }
                    GameObject sceneNode = (GameObject) ((GameObject) getRootScene().refs[9]).refs[14];
                    NodeActions.processAll(NodeState.getCache());
                    detach(sceneNode);
                    NodeActions.prepare(sceneNode);
                    NodeState.linkLast(null, sceneNode);
                    if ((GameObject) node.refs[25] != null) {
                        NodeActions.release((GameObject) node.refs[25]);
                        node.refs[25] = null;
                    }
                    if ((GameObject) node.refs[28] != null) {
                        // The children of refs[28] are released one by one in this fixed order,
                        // and then the holder itself is dropped.
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[12]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[16]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[15]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[7]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[6]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[8]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[13]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[14]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[9]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[10]);
                        releaseNode((GameObject) ((GameObject) node.refs[28]).refs[11]);
                        node.refs[28] = null;
                    }
                    // Only when refs[3] is present and either locked or active are the layout
                    // children released and their slots cleared. Otherwise refs[12] through
                    // refs[29] keep their values.
                    if ((GameObject) node.refs[3] != null && (NodeStore.isLocked((GameObject) node.refs[3]) || NodeState.isActive((GameObject) node.refs[3]))) {
                        if ((GameObject) node.refs[12] != null) {
                            NodeStore.freeNode(null, (GameObject) node.refs[12]);
                        }
                        if ((GameObject) node.refs[22] != null) {
                            releaseNode((GameObject) node.refs[22]);
                            node.refs[22] = null;
                        }
                        if ((GameObject) node.refs[29] != null) {
                            releaseNode2((GameObject) node.refs[29]);
                            node.refs[29] = null;
                        }
                        // A child that is the same object as refs[4], or that isShared reports as
                        // shared with this node, is not released here because something else still
                        // holds it. It is still cleared below, so this node drops its reference
                        // either way.
                        if (!((GameObject) node.refs[4] == (GameObject) node.refs[14] || (NodeActions.isShared((GameObject) node.refs[14], node)))) {
                            if ((GameObject) node.refs[14] != null) {
                                releaseNode((GameObject) node.refs[14]);
                            }
                            node.refs[14] = null;
                        }
                        if (!((GameObject) node.refs[4] == (GameObject) node.refs[26] || (NodeActions.isShared((GameObject) node.refs[26], node)))) {
                            if ((GameObject) node.refs[26] != null) {
                                releaseNode((GameObject) node.refs[26]);
                            }
                            node.refs[26] = null;
                        }
                        if (!((GameObject) node.refs[4] == (GameObject) node.refs[23] || (NodeActions.isShared((GameObject) node.refs[23], node)))) {
                            if ((GameObject) node.refs[23] != null) {
                                releaseNode((GameObject) node.refs[23]);
                            }
                            node.refs[23] = null;
                        }
                        if (!((GameObject) node.refs[4] == (GameObject) node.refs[13] || (NodeActions.isShared((GameObject) node.refs[13], node)))) {
                            if ((GameObject) node.refs[13] != null) {
                                releaseNode((GameObject) node.refs[13]);
                            }
                            node.refs[13] = null;
                        }
                        if (!((GameObject) node.refs[4] == (GameObject) node.refs[24] || (NodeActions.isShared((GameObject) node.refs[24], node)))) {
                            if ((GameObject) node.refs[24] != null) {
                                releaseNode((GameObject) node.refs[24]);
                            }
                            node.refs[24] = null;
                        }
                        // These five slots are cleared whether or not they were released above, so
                        // a shared child loses only this node's reference.
                        node.refs[14] = null;
                        node.refs[23] = null;
                        node.refs[13] = null;
                        node.refs[26] = null;
                        node.refs[24] = null;
                        if ((GameObject) node.refs[27] != null) {
                            releaseNode2((GameObject) node.refs[27]);
                            node.refs[27] = null;
                        }
                        node.refs[12] = null;
                        node.refs[20] = null;
                        node.refs[18] = null;
                        node.refs[16] = null;
                        node.refs[21] = null;
                        node.refs[19] = null;
                        node.refs[17] = null;
                        NodeState.resetIfSet(((GameObject[]) ((GameObject) getRootScene().refs[9]).refs[4])[16]);
                    }
                    // refs[30] was allocated recursively when this node was built, so it is torn
                    // down recursively here before releaseResources runs last.
                    if ((GameObject) node.refs[30] != null) {
                        releaseNode((GameObject) node.refs[30]);
                        node.refs[30] = null;
                    }
                    releaseResources(node);
                    return;
                }
            case 30:
                if ((GameObject[]) node.refs[16] != null) {
                    // The loop is bounded by ints[9], not by the array length, so ints[9] must
                    // never exceed it. ints[9] is reset to 0 afterwards so the count matches the
                    // dropped array.
                    for (int i = 0; i < node.ints[9]; i++) {
                        ((GameObject[]) node.refs[16])[i] = null;
                    }
                }
                node.refs[16] = null;
                node.ints[9] = (0x0);
                NodeState.checkNode(node);
                return;
            case 43:
                if ((GameObject) node.refs[5] != null) {
                    NodeStore.freeNode(null, (GameObject) node.refs[5]);
                    node.refs[5] = null;
                }
                if ((GameObject) node.refs[6] != null) {
                    NodeStore.freeNode(null, (GameObject) node.refs[6]);
                    node.refs[6] = null;
                }
                if ((GameObject) node.refs[4] != null) {
                    NodeActions.release((GameObject) node.refs[4]);
                }
                return;
            case 51:
                if ((GameObject) node.refs[1] != null) {
                    if ((GameObject) node.refs[0] != null) {
                        NodeStore.unlink((byte)0x18, (GameObject) node.refs[0]);
                    }
                    NodeStore.dropLinks(node);
                    node.refs[1] = null;
                }
                return;
            case 55:
                NodeActions.resetCounters(node);
                node.ints[1] = (0x0);
                node.ints[2] = (0x0);
                NodeActions.endTurn(node);
                return;
            case 65:
            case 129:
            case 154:
            case 192:
                NodeState.checkNode(node);
                return;
            case 71:
                if ((GameObject[]) node.refs[17] != null) {
                    node.refs[17] = null;
                }
                NodeActions.endTurn(node);
                return;
            case 77:
                NodeActions.bindTo((byte)0x18, (GameObject) ((GameObject) getRootScene().refs[9]).refs[0]);
                node.refs[1] = null;
                if ((GameObject) node.refs[4] != null) {
                    NodeStore.freeNode(null, (GameObject) node.refs[4]);
                    node.refs[4] = null;
                }
                NodeActions.release((GameObject) node.refs[0]);
                return;
            case 79:
                node.refs[18] = null;
                node.refs[17] = null;
                node.refs[16] = null;
                NodeState.checkNode(node);
                return;
            case 88:
                NodeActions.endTurn(node);
                if ((GameObject) node.refs[8] != null) {
                    NodeActions.release((GameObject) node.refs[8]);
                    node.refs[8] = null;
                }
                return;
            case 89:
                NodeStore.reset(node);
                return;
            case 91:
                {
                    GameObject rootEntry = (GameObject) ((GameObject) getRootScene().refs[9]).refs[0];
                    if ((NodeActions.checkSlot((byte)0x02, rootEntry))) {
                        NodeState.detachSlot((byte)0x02, rootEntry);
                        NodeStore.unlink((byte)0x02, rootEntry);
                        NodeStore.flushState(node);
                    }
                    NodeState.checkNode(node);
                    return;
                }
            case 95:
                NodeActions.endTurn(node);
                if ((GameObject) node.refs[8] != null) {
                    NodeActions.release((GameObject) node.refs[8]);
                    node.refs[8] = null;
                }
                return;
            case 101:
                // While active, the node is removed from the Vector held in
                // currentPlayer2.refs[5], and refs[3] is left as it is. This path needs
                // currentPlayer2 to be non-null. count is zeroed on both paths.
                if ((NodeState.isActive(node))) {
                    ((Vector)currentPlayer2.refs[5]).removeElement(node);
                    node.count = (0x0);
                    return;
                }
                node.refs[3] = null;
                node.count = (0x0);
                return;
            case 119:
                // refs[0] is indexed without a null check, so it must be an array of at least 5
                // entries. The entries are only cleared, not released.
                for (int i = 0; i < 5; i++) {
                    if (((GameObject[]) node.refs[0])[i] != null) {
                        ((GameObject[]) node.refs[0])[i] = null;
                    }
                }
                node.refs[0] = null;
                return;
            case 157:
                NodeActions.endTurn(node);
                if ((GameObject) node.refs[8] != null) {
                    NodeActions.release((GameObject) node.refs[8]);
                    node.refs[8] = null;
                }
                return;
            case 161:
            case 168:
                node.ints[1] = (0x0);
                node.ints[2] = (0x0);
                NodeActions.endTurn(node);
                return;
            case 163:
                {
                    GameObject rootEntry = (GameObject) ((GameObject) getRootScene().refs[9]).refs[0];
                    if ((NodeActions.checkSlot((byte)0x02, rootEntry))) {
                        NodeState.detachSlot((byte)0x02, rootEntry);
                        NodeStore.unlink((byte)0x02, rootEntry);
                        NodeStore.flushState(node);
                    }
                    NodeActions.clearState(node);
                    NodeState.checkNode(node);
                    return;
                }
            case 165:
                if ((GameObject) node.refs[4] != null) {
                    NodeStore.unlink((byte)0x14, (GameObject) node.refs[0]);
                    node.refs[4] = null;
                }
                node.refs[5] = null;
                return;
            case 170:
                NodeState.clearRange((byte)0x06, 0x01, (GameObject) ((GameObject) getRootScene().refs[9]).refs[0]);
                releaseResources(node);
                return;
            case 177:
            case 197:
                releaseResources(node);
                return;
            case 183:
                // freeArray receives ints[8] together with the array, presumably as the number of
                // entries in use.
                NodeStore.freeArray((GameObject[]) node.refs[17], node.ints[8]);
                node.refs[17] = null;
                NodeState.checkNode(node);
                return;
            case 194:
                // Each of the first ints[0] entries is released recursively. The array and ints[0]
                // are left unchanged, so calling this again would release the same entries again.
                for (int i = 0; i < node.ints[0]; i++) {
                    if (((GameObject[]) node.refs[0])[i] != null) {
                        releaseNode(((GameObject[]) node.refs[0])[i]);
                    }
                }
                return;
            case 198:
                if ((GameObject) node.refs[1] != null) {
                    if ((NodeStore.isLocked((GameObject) node.refs[1]))) {
                        NodeState.setState(false, node);
                        NodeStore.freeNode(null, node);
                    }
                    NodeActions.release((GameObject) node.refs[1]);
                    node.refs[1] = null;
                    node.refs[0] = null;
                }
                return;
            case 199:
                {
                    if (!((GameObject) node.refs[21] == null)) {
                        // Tag 0x19 on refs[16] matches the setupEntry call made for mode 199 in
                        // allocateNode, which stored the new entry in refs[21]. The unlink only
                        // happens while refs[21] is still set.
                        NodeStore.unlink((byte)0x19, (GameObject) node.refs[16]);
                        node.refs[21] = null;
                    }
                    node.refs[22] = null;
                    node.refs[19] = null;
                    node.refs[23] = null;
                    GameObject rootEntry = (GameObject) ((GameObject) getRootScene().refs[9]).refs[0];
                    if ((NodeActions.checkSlot((byte)0x03, rootEntry))) {
                        NodeState.detachSlot((byte)0x03, rootEntry);
                        NodeStore.unlink((byte)0x03, rootEntry);
                        NodeStore.flushState(node);
                    }
                    NodeState.checkNode(node);
                    return;
                }
            case 200:
                node.refs[12] = null;
                return;
            case 203:
                NodeActions.reset(node);
                NodeActions.endTurn(node);
                return;
            default:
                return;
        }
    }

    // ---- node linking ----

    public static void linkNode(GameObject owner, GameObject target) {
        // Every mode, listed or not, stores the owner in refs[1], overwriting any previous owner.
        switch (target.mode) {
            case 100:
            case 56:
            case 92:
            case 94:
                target.refs[1] = (owner);
                return;
            default:
                target.refs[1] = (owner);
                return;
        }
    }

    // ---- node allocation ----

    public static void allocateNode(GameObject node) {
        // Builds a node's links by mode, and releaseNode undoes them for the same mode. Any mode
        // without a case only gets initTable. Most link-based modes call initLinks and then read
        // the top of refs[3]'s stack (index -1) into refs[15].
        switch (node.mode) {
            case 0:
            case 30:
                NodeActions.initLinks(node);
                node.refs[15] = (GameObject) NodeState.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 2:
                node.refs[0] = (GameObject) NodeState.getStackValue(0, (GameObject) ((GameObject) node.refs[1]).refs[0]);
                return;
            case 12:
            case 16:
            case 170:
            case 177:
            case 197:
                attachChild(node);
                return;
            case 17:
            case 108:
                NodeActions.initLinks(node);
                node.refs[15] = (GameObject) NodeState.getStackValue(-1, (GameObject) node.refs[3]);
                node.refs[16] = (GameObject) NodeState.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 27:
                NodeState.initTable(node);
                node.refs[8] = (GameObject) NodeState.getStackValue(6, (GameObject) ((GameObject) node.refs[2]).refs[0]);
                return;
            case 28:
                attachChild(node);
                NodeStore.linkSlot((GameObject) node.refs[3], (byte)0x0b, 0xb0, 0x9, (GameObject) node.refs[15]);
                // The child in refs[30] is built recursively, so it must already be set and
                // non-null before a mode-28 node is allocated.
                allocateNode((GameObject) node.refs[30]);
                // Stack indices 125 to 130 fill six slots out of index order, for example 126 goes
                // to refs[18] and 130 goes to refs[17]. All six are cleared by mode-28 teardown.
                node.refs[20] = (GameObject) NodeState.getStackValue(125, (GameObject) node.refs[3]);
                node.refs[16] = (GameObject) NodeState.getStackValue(127, (GameObject) node.refs[3]);
                node.refs[18] = (GameObject) NodeState.getStackValue(126, (GameObject) node.refs[3]);
                node.refs[21] = (GameObject) NodeState.getStackValue(128, (GameObject) node.refs[3]);
                node.refs[17] = (GameObject) NodeState.getStackValue(130, (GameObject) node.refs[3]);
                node.refs[19] = (GameObject) NodeState.getStackValue(129, (GameObject) node.refs[3]);
                NodeActions.buildLayout(node);
                // Only kind 0 finalizes refs[22], refs[27] and refs[29]. These slots are expected
                // to be filled by buildLayout just before.
                if (node.kind == (byte)0x0) {
                    NodeStore.finalizeNode((GameObject) node.refs[22]);
                    NodeStore.finalizeNode((GameObject) node.refs[27]);
                    NodeStore.finalizeNode((GameObject) node.refs[29]);
                }
                return;
            case 46:
                NodeState.initTable(node);
                node.refs[9] = (GameObject) NodeState.getStackValue(6, (GameObject) ((GameObject) node.refs[2]).refs[0]);
                return;
            case 65:
                NodeActions.initLinks(node);
                node.refs[15] = (GameObject) NodeState.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 71:
                NodeState.initTable(node);
                GameObject source = (GameObject) ((GameObject) node.refs[2]).refs[0];
                node.refs[14] = (GameObject) NodeState.getStackValue(6, source);
                node.refs[15] = (GameObject) NodeState.getStackValue(7, source);
                // Five entries come from stack indices 0x15 to 0x19, that is 21, 22, 23, 24 and
                // 25, in order. Teardown for mode 71 drops the array without releasing its
                // entries.
                node.refs[17] = new GameObject[0x5];
                for (int i = 0; i < 0x5; i++) {
                    ((GameObject[]) node.refs[17])[i] = (GameObject) NodeState.getStackValue(0x15 + i, source);
                }
                node.refs[16] = (GameObject) NodeState.getStackValue(5, source);
                // applyState is applied to part 0x1 of the slot found on refs[16], so refs[16]
                // must be assigned before this line.
                NodeState.applyState(0x00, false, NodeStore.getPart(0x1, NodeStore.getSlotOf(0x1, (GameObject) node.refs[16])));
                return;
            case 77:
                node.refs[4] = (GameObject) NodeState.getStackValue(1, (GameObject) ((GameObject) node.refs[0]).refs[0]);
                GameObject data = (GameObject) NodeState.getStackValue(3, (GameObject) ((GameObject) node.refs[0]).refs[0]);
                node.refs[2] = (GameObject) NodeState.getStackValue(2, (GameObject) ((GameObject) node.refs[0]).refs[0]);
                node.refs[3] = (GameObject) NodeState.getStackValue(4, (GameObject) ((GameObject) node.refs[0]).refs[0]);
                // The object built from data with 0x63 is owned by this node. Mode-77 teardown
                // clears refs[1] and frees refs[4].
                node.refs[1] = (GameObject) new GameObject(data, 0x63);
                return;
            case 79:
                NodeActions.initLinks(node);
                node.refs[15] = (GameObject) NodeState.getStackValue(-1, (GameObject) node.refs[3]);
                node.refs[18] = (GameObject) NodeState.getStackValue(0x6, (GameObject) node.refs[3]);
                node.refs[17] = (GameObject) NodeState.getStackValue(0x7, (GameObject) node.refs[3]);
                node.refs[16] = (GameObject) NodeState.getStackValue(0x8, (GameObject) node.refs[3]);
                return;
            case 89:
                NodeActions.initLinks(node);
                return;
            case 91:
                NodeActions.initLinks(node);
                node.refs[15] = (GameObject) NodeState.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 129:
                NodeActions.initLinks(node);
                node.refs[15] = (GameObject) NodeState.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 151:
                NodeActions.initLinks(node);
                node.refs[15] = (GameObject) NodeState.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 154:
                NodeActions.initLinks(node);
                node.refs[15] = (GameObject) NodeState.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 163:
                NodeActions.initLinks(node);
                node.refs[15] = (GameObject) NodeState.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 183:
                NodeActions.initLinks(node);
                node.refs[15] = (GameObject) NodeState.getStackValue(-1, (GameObject) node.refs[3]);
                node.refs[16] = (GameObject) NodeState.getStackValue(4, (GameObject) node.refs[3]);
                return;
            case 192:
                NodeActions.initLinks(node);
                node.refs[15] = (GameObject) NodeState.getStackValue(-1, (GameObject) node.refs[3]);
                return;
            case 198:
                node.refs[0] = (GameObject) NodeState.getStackValue(0, (GameObject) ((GameObject) node.refs[1]).refs[0]);
                return;
            case 199:
                NodeActions.initLinks(node);
                node.refs[15] = (GameObject) NodeState.getStackValue(-1, (GameObject) node.refs[3]);
                node.refs[19] = (GameObject) NodeState.getStackValue(10, (GameObject) node.refs[3]);
                // This slot holds a short[], not a GameObject, so code that reads refs[23] as a
                // GameObject will fail.
                node.refs[23] = (short[]) NodeState.getStackValue(11, (GameObject) node.refs[3]);
                node.refs[22] = (GameObject) NodeState.getStackValue(8, (GameObject) node.refs[3]);
                // A new entry is created here and registered under tag 0x19 against refs[16].
                // Teardown unlinks that tag only while refs[21] is still non-null.
                node.refs[21] = (GameObject) new GameObject(0x01, 0x3c);
                NodeActions.setupEntry((byte)0x19, (GameObject) node.refs[21], 0x41a, (GameObject) node.refs[16]);
                node.refs[20] = (GameObject) NodeState.getStackValue(7, (GameObject) node.refs[3]);
                return;
            case 200:
                GameObject table = NodeStore.loadTable(1474605);
                GameObject entries = (GameObject) table.refs[0];
                // Eight strings are copied from stack indices 33 to 40, and then the table is
                // released. refs[12] keeps only the strings, and mode-200 teardown just clears it.
                node.refs[12] = new ByteString[8];
                for (int i = 0; i < 8; i++) {
                    ((ByteString[]) node.refs[12])[i] = (ByteString) NodeState.getStackValue(33 + i, entries);
                }
                NodeActions.release(table);
                return;
            default:
                NodeState.initTable(node);
                return;
        }
    }

}
