import java.util.Vector;
import javax.microedition.rms.RecordStore;

public final class ChipsUtil {

    public static void applyBytePair(byte a, byte b, GameObject obj) {
        NodeOps.setValue(a, (GameObject) obj.refs[4]);
        NodeOps.setValue(b, (GameObject) obj.refs[5]);
    }

    /**
     * Resolves key into a slot, building its node and, recursively, nodes for every child key
     * listed by fillChildIds. Recursion ends only while that child table stays free of cycles.
     * Returns the slot for key.
     */
    public static GameObject resolveNode(int key, short kind, int id, GameObject game) {
        // Twelve entries cover the longest child list in fillChildIds, which has eleven.
        int[] children_buf = new int[12];
        int child_count = fillChildIds(key, children_buf, game);
        GameObject existing = Globals.getSlot(key, game);

        boolean is_existing = existing != null && Analysis.isReady(existing);
        // Create the node unless a ready one already exists for this key.
        GameObject node;
        if (is_existing) {
            node = (GameObject) existing.refs[0];
        } else {
            GameObject player = (GameObject) game.refs[0];
            // The mask 0x3FFF8000 covers bits 15 to 29; with the shift of 15, key 98307 (0x18003)
            // gives 3. Keys with the sign bit set add a kind-dependent subtype on top.
            int base = NodeOps.extractBits(key, 1073709056, 15);
            int subtype = (key & Integer.MIN_VALUE) != 0 ? Analysis.subtypeOf(kind, (GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[13]) : 0;
            node = new GameObject(101);
            node.refs[0] = player;
            node.kind = (short) (base + subtype);
            node.ints[5] = child_count;
            node.refs[2] = new GameObject[node.ints[5]];
        }

        int assigned = 0;
        for (int i = 0; i < child_count; i++) {
            GameObject child = resolveNode(children_buf[i], kind, id, game);
            // Children are still resolved for an existing node so their use counts rise, but its
            // child array is left as first built.
            if (!is_existing) {
                ((GameObject[]) node.refs[2])[i] = (GameObject) child.refs[0];
            }
            if (child.count != 0) assigned++;
        }
        // Post initialization hooks once child nodes are built.
        if (!NodeOps.isQueued(node) && !isActive(node)) {
            boolean has_children = game.count == 0;
            if (Globals.paused) {
                Runtime.getRuntime().gc();
            }
            if (has_children) {
                Vector cache = (Vector) Globals.currentPlayer2.refs[5];
                node.count = 1;
                cache.addElement(node);
            } else {
                node.count = 1;
                Analysis.register(node);
            }
        }

        GameObject slot = existing;
        if (!is_existing) {
            // The low 15 bits pick the slot; for 98307 that is 3. Keys that share those bits share
            // one slot object, which is reused and overwritten rather than replaced.
            int slot_index = NodeOps.extractBits(key, 32767, 0);
            GameObject[] slots = (GameObject[]) game.refs[1];

            if (slots[slot_index] == null) {
                slots[slot_index] = new GameObject(44);
            }
            slot = slots[slot_index];
            slot.refs[0] = node;
            slot.ints[0] = key;
            Analysis.applyKind(kind, slot);
            // Sign-bit keys mark their slot from the start.
            if ((key & Integer.MIN_VALUE) != 0) {
                slot.count = 1;
            }
        }

        // This runs on both the new and the existing path, so ints[1] counts every resolve of this
        // key, including repeats as a child of other keys.
        slot.ints[1]++;
        // A child slot with count set marks this slot too. Together with the sign-bit rule, the
        // flag spreads from sign-bit keys up to every ancestor that resolves them.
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
     * Writes the child keys of key_in into out and returns how many. Unlisted keys are leaves and
     * return 0. out needs room for 11.
     */
    public static int fillChildIds(int key_in, int[] out, GameObject game) {
        int count = 0;

        switch (key_in) {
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
            switch (getActiveCount((GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[11])) {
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
            // Extra values 8 to 11 set the flag; only 8 also sends event 12.
            if ((byte) obj.extra == 9 || (byte) obj.extra == 8 || (byte) obj.extra == 11 || (byte) obj.extra == 10) {
                Globals.applyFlag(true, obj);
                if ((byte) obj.extra == 8) {
                    NodeOps.sendEvent((byte) 12, (byte) 1, 1, (GameObject) ((GameObject) Globals.getRoot().refs[9]).refs[0]);
                }
            }
            if (obj.ints[1] > 0) {
                syncState(obj, (GameObject) Globals.getRoot().refs[6]);
            }
            Analysis.reset(obj);
            break;
        }

        case 168:
        case 161: {
            if (obj.ints[1] > 0) {
                syncState(obj, (GameObject) Globals.getRoot().refs[6]);
            }
            Analysis.reset(obj);
            break;
        }

        case 147: {
            // Here the reset runs before the label is read, unlike the other modes where it runs
            // last.
            Analysis.reset(obj);
            if ((byte) obj.extra == 1) {
                // Reads stack entry 1 directly, leaving the read cursor alone.
                Globals.setLabel((ByteString) getStackValue(1, (GameObject) ((GameObject) obj.refs[2]).refs[0]), (GameObject) obj.refs[5]);
            }
            break;
        }

        case 71: {
            Analysis.reset(obj);
            int mod = 0;
            // A nonzero cursor means settings are pending. Types 1 and 2 give mode 0; 3 and 4 give
            // 1 and copy the value into ints[4] and label 3; 5 gives 2; any other gives 3.
            // Clearing cursor keeps them from being applied again on the next call.
            if (obj.cursor != 0) {
                // Derive the mode from the shared settings, then clear the pending flag.
                ByteRange settings = (ByteRange) ((GameObject) NodeOps.getInstance().refs[0]).refs[3];
                mod = 3;
                switch (settings.type) {
                case 2:
                case 1:
                    mod = 0;
                    break;
                case 3:
                case 4:
                    mod = 1;
                    obj.ints[4] = settings.value;
                    GameObject label = ((GameObject[]) obj.refs[17])[3];
                    Globals.setLabel(new ByteString(obj.ints[4]), label);
                    break;
                case 5:
                    mod = 2;
                    break;
                default:
                    break;
                }
                applyState(mod, true, (GameObject) obj.refs[16]);
                obj.cursor = 0;
            } else {
                // Without pending settings, a nonzero variant gives mode 2, otherwise 0.
                if (obj.variant != 0) {
                    mod = 2;
                }
                applyState(mod, true, (GameObject) obj.refs[16]);
            }
            Analysis.showLayout((GameObject) obj.refs[0], NodeOps.layoutOf(mod, (GameObject) obj.refs[16]), -127, 1);
            obj.ints[2] = 0;
            // Unlike modes 55, 161 and 168, this mode syncs whatever ints[1] holds.
            syncState(obj, (GameObject) Globals.getRoot().refs[6]);
            setShown(true, (GameObject) obj.refs[8]);
            Analysis.refresh((GameObject) obj.refs[8]);
            break;
        }
        }
    }

    /**
     * Mode 126 forwards through refs[18] until a holder of another mode is reached.
     */
    public static int getEntryCount(GameObject obj) {
        if (obj.mode == 126) {
            return getEntryCount((GameObject) obj.refs[18]);
        }
        return obj.ints[2];
    }

    /**
     * Returns true when the event is consumed.
     */
    public static boolean handleEvent(GameObject obj, int event_id, int input_key, GameObject src) {
        int pressed = 0;

        switch (event_id) {
        default:
            break;
        case -0x80: {
            if ((GameObject) src.refs[5] != null) {
                Globals.setFlags(input_key != 0, false, (GameObject) src.refs[5]);
                Globals.setFlags(input_key != 0, false, (GameObject) src.refs[6]);
            }
            // Both sides follow input_key, but the event is never consumed.
            return false;
        }
        case -0x7d: {
            boolean right_side = false;
            boolean left_side = false;
            if ((GameObject) src.refs[5] != null) {
                right_side = Analysis.contains(obj, (GameObject) src.refs[5]);
            }
            if ((GameObject) src.refs[6] != null) {
                left_side = Analysis.contains(obj, (GameObject) src.refs[6]);
            }
            // Keys 0 and 3 dispatch -0x6f when obj lies inside either side object.
            if ((0 == input_key || 3 == input_key) && (left_side || right_side)) {
                Analysis.dispatch(src, -0x6f, 1, src);
            }
            break;
        }
        case -0x79:
        case -0x78:
        case -0x77: {
            // Keys along the layout's axis step the selection; others select a child by its key.
            int direction = 0;
            // When shorts[1] is nonzero, keys 1 and 2 step back and forward, otherwise keys 3 and
            // 4 do.
            if (src.shorts[1] != 0) {
                direction = input_key == 1 ? -1 : (input_key == 2 ? 1 : 0);
            } else {
                direction = input_key == 3 ? -1 : (input_key == 4 ? 1 : 0);
            }
            if (direction != 0) {
                // With no entries, a step key is swallowed without effect.
                if (src.ints[1] <= 0) {
                    return true;
                }
                if ((GameObject) src.refs[5] != null) {
                    // The first argument is false only for -0x79. Without side objects, only -0x79
                    // dispatches.
                    Globals.updateFlag(-0x79 != event_id, direction == 1 ? (GameObject) src.refs[5] : (GameObject) src.refs[6]);
                } else if (-0x79 == event_id) {
                    Analysis.dispatch(src, -0x6f, 1, src);
                }
                // Only -0x77 moves the selection.
                if (event_id == -0x77) {
                    if (src.mode != 19) {
                        Analysis.stepSelection(direction, true, src);
                    } else {
                        Analysis.stepSelection(direction, true, src);
                    }
                }
                return true;
            } else {
                if (src.mode != 19) {
                    boolean flag = Globals.isVisible(src);
                    for (int i = 0; i < src.ints[1]; i++) {
                        GameObject seat2 = ((GameObject[]) src.refs[4])[i];
                        // While src is visible, entries whose shorts[1] is 0 cannot be picked by
                        // key.
                        if (seat2.shorts[1] == 0 && flag) {
                            continue;
                        }
                        // Compares the low byte of shorts[4] with input_key; the first match wins.
                        if (input_key == (byte) seat2.shorts[4]) {
                            Globals.selectSeat(i, true, true, true, src);
                            Globals.updateFlag(-0x79 != event_id, seat2);
                            pressed = 1;
                            break;
                        }
                    }
                }
                if (pressed != 0) {
                    return true;
                }
            }
            break;
        }
        case -0x72: {
            Globals.updateBetting(src);
            return true;
        }
        }
        return false;
    }

    public static void initFromStore(ByteString name_bytes, byte store_type, int extra_size, boolean from_file, GameObject obj) {
        obj.refs[1] = new byte[4];
        obj.kind = store_type;
        // -1 forces the record-size probe for type 0.
        obj.ints[3] = -1;
        obj.refs[2] = new ByteString(name_bytes);
        switch ((byte) obj.kind) {
        default:
            break;
        case 0: { // load the block from the record store and verify its checksum
            if (obj.ints[3] < 0) {
                ByteString storePath = (ByteString) obj.refs[2];
                int size = 0;
                RecordStore rs = null;
                try {
                    rs =
                        RecordStore.openRecordStore(
                            Globals.readString(
                                storePath,
                                0,
                                Globals.lengthOf(storePath.refs)
                            ),
                            true
                        );
                    // Record IDs count up from 1, so getNextRecordID()-1 is the last one added. An
                    // empty store throws here and leaves size 0.
                    int recId = rs.getNextRecordID();
                    size = rs.getRecordSize(recId - 1);
                } catch (Exception e) {
                }
                // Any failure above just leaves size 0. The close has its own try so a close
                // failure cannot discard a size already read.
                try {
                    if (rs != null) rs.closeRecordStore();
                } catch (Exception e) { }
                if (size > 0) obj.ints[3] = size;
            }
            obj.ints[0] = obj.ints[3];
            if (obj.ints[0] > 0) {
                // This array only marks that a record exists; the read below replaces it.
                obj.refs[0] = new byte[obj.ints[0]];
            }
            if ((byte[]) obj.refs[0] != null) {
                obj.refs[0] =
                    Globals.readWriteRecord(
                        (ByteString) obj.refs[2],
                        null,
                        0,
                        false
                    );
                int read_len;
                if ((byte[]) obj.refs[0] == null) {
                    read_len = -1;
                } else {
                    obj.ints[0] = ((byte[]) obj.refs[0]).length;
                    obj.ints[3] = obj.ints[0];
                    obj.ints[2] = obj.ints[0];
                    read_len = obj.ints[0];
                    obj.ints[1] = getSlotCount();
                }
                if (read_len != -1) {
                    boolean crc_matches = false;
                    // The first getSlotCount() bytes are the header, and CRC32 covers the rest.
                    // With a header of h bytes and a record of n bytes, it covers n−h bytes from
                    // offset h. A record no longer than the header never passes.
                    if (obj.ints[3] > getSlotCount()) {
                        int computed = (int) Globals.crc32(
                            (byte[]) obj.refs[0],
                            getSlotCount(),
                            obj.ints[2] - getSlotCount()
                        );
                        // The stored checksum is read with ints[1] at 0, then ints[1] goes back to
                        // just past the header.
                        obj.ints[1] = 0;
                        crc_matches = computed == Globals.readInt(obj);
                        obj.ints[1] = getSlotCount();
                    }
                    // count is 1 only for a record whose checksum matches.
                    obj.count = (short) (crc_matches ? 1 : 0);
                    return;
                }
            }
            // Reached when no record could be read, leaving the block marked invalid.
            obj.count = 0;
            break;
        }
        case 1:
        case 2: { // allocate an empty block with room for the header
            int header = getSlotCount();
            // With extra_size 100 and a header of h bytes, this gives 100+h bytes, with all three
            // positions at h.
            obj.ints[0] = extra_size + header;
            obj.refs[0] = new byte[obj.ints[0]];
            obj.ints[3] = header;
            obj.ints[1] = header;
            obj.ints[2] = header;
            obj.count = 1;
            break;
        }
        }
    }

    /**
     * Returns -1 for a null or absent child. The byte cast wraps positions above 127.
     */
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

    public static void initState(GameObject owner, boolean do_reset, GameObject obj) {
        // Reset the state arrays and counters.
        NodeOps.allocInts(obj);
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
        // Every entry of the three arrays starts at -256 and every flag false.
        do {
            if (i >= 3) break;
            ((int[]) obj.refs[11])[i] =
                (((int[]) obj.refs[10])[i] =
                    (((int[]) obj.refs[9])[i] = -256));
            ((boolean[]) obj.refs[6])[i] = false;
            i++;
        } while (true);
        obj.refs[3] = new ByteRange();
        // refs[8] and refs[3] share one ByteRange.
        obj.refs[8] = (ByteRange) obj.refs[3];
        // Defaults apply only when do_reset is false.
        if (!do_reset) {
            Analysis.initDefaults(obj);
        }
    }

    /**
     * -1 reads at cursor ints[1] and advances it. With ints[1] at 2, entry 2 is returned and the
     * cursor becomes 3. Any other value indexes directly without moving the cursor.
     */
    public static Object getStackValue(int idx_or_read, GameObject obj) {
        if (idx_or_read == -1) {
            idx_or_read = obj.ints[1]++;
        }
        return ((Object[]) obj.refs[3])[idx_or_read];
    }

    /**
     * The write order per mode is the saved layout, so any change shifts every field after it.
     */
    public static void writeState(GameObject info, GameObject holder) {
        // Serialize the holder into the output according to its mode.
        int save_count = 10;

        switch (holder.mode) {
        default:
            writeState2(info, holder);
            // After writeState2, this mode writes 12 bytes: ints[4], five from refs[3], five from
            // refs[4], then count.
            Globals.writeByte((byte) holder.ints[4], info);
            for (int j = 0; j < 5; j++) {
                Globals.writeByte(((byte[]) holder.refs[3])[j], info);
            }
            for (int j = 0; j < 5; j++) {
                Globals.writeByte(((byte[]) holder.refs[4])[j], info);
            }
            Globals.writeByte((byte) holder.count, info);
            break;

        case 200: {
            writeState(info, (GameObject) holder.refs[7]);
            GameObject[] players = (GameObject[]) holder.refs[9];
            // Exactly ten entries are always written, so players must hold at least ten. A null
            // entry writes three -1 ints, the same shape a mode-105 holder writes.
            for (int j = 0; j < save_count; j++) {
                if (players[j] == null) {
                    NodeOps.writeInt(-1, info);
                    NodeOps.writeInt(-1, info);
                    NodeOps.writeInt(-1, info);
                } else {
                    writeState(info, players[j]);
                }
            }
            Globals.writeCommon(info, holder);
            NodeOps.writeInt(((GameObject) holder.refs[13]).ints[2], info);
            Globals.writeByte((byte) (holder.kind == 1 ? 1 : 0), info);
            Globals.writeByte((byte) holder.extra, info);
            // indexOfChild gives -1, written as byte 0xFF, when refs[11] or refs[10] is not among
            // the children of refs[7].
            Globals.writeByte(indexOfChild((GameObject) holder.refs[11], (GameObject) holder.refs[7]), info);
            Globals.writeByte(indexOfChild((GameObject) holder.refs[10], (GameObject) holder.refs[7]), info);
            break;
        }

        case 8:
            NodeOps.writeFields(info, holder);
            break;

        case 105: {
            NodeOps.writeInt(holder.ints[0], info);
            NodeOps.writeInt(holder.ints[1], info);
            NodeOps.writeInt(holder.ints[2], info);
            break;
        }

        case 127:
            Globals.writeCommon(info, holder);
            break;

        case 156:
            Globals.writeByte(((ByteRange) holder.refs[12]).type, info);
            NodeOps.writeInt(((ByteRange) holder.refs[12]).value, info);
            NodeOps.writeFields(info, holder);
            break;

        case 196:
            writeState2(info, holder);
            break;

        case 164:
            NodeOps.writeFields(info, holder);
            break;
        }
    }
}
