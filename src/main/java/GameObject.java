/*
 * Builds one general record whose meaning comes from a short type code. Every constructor first
 * calls ChipsUtil.allocBuffers with the type code and three counts, then fills the refs, shorts
 * and ints slots and the named short fields for that type. Constructors differ by parameter shape,
 * and many of them also branch on a trailing command number that picks the type code. Filling is
 * done either inline or by helpers in ChipsUtil, NodeOps, Globals and Analysis. Many types build
 * child objects through the int-only constructor, and several read or write shared state reached
 * through Globals, such as the root scene and the root object.
 */
import java.io.InputStream;
import java.util.Vector;

public final class GameObject {
    public short mode;
    /**
     * Per-type int slots, sized by the last count passed to allocBuffers. The meaning of each
     * index depends on the type code. For example, the types built through Globals.initState have
     * ints[5] overwritten right after that call with a small flag value such as 1, 2, 4 or 34.
     */
    public int[] ints;
    /**
     * Each constructor that calls ChipsUtil.markDirty and then sets cursor does so right after the
     * call, always to -1. Types 6, 117, 118, 181 and 204 call markDirty but leave cursor as that
     * call left it.
     */
    public short cursor;
    /**
     * Per-type short slots, sized by the middle count passed to allocBuffers. Among the
     * constructors here, only types 5, 19, 23, 32, 70, 112, 118 and 142 write into them.
     */
    public short[] shorts;
    /**
     * Per-type object slots, sized by the first count passed to allocBuffers. They hold child
     * GameObjects, arrays, strings, Vectors and buffers, so every read casts to whatever that type
     * stored at that index.
     */
    public Object[] refs;
    public short count;
    public short extra;
    public short timer;
    public short index;
    public short state;
    public short phase;
    /**
     * Depending on the type, this holds -1, a small code or a widened byte. Type 64 stores 255
     * here, and type 48 stores the byte argument with its sign kept, so a byte of -1 becomes -1.
     */
    public short kind;

    public GameObject(int length, int command) { // type 116: 1 ref (byte[] data), 2 ints
        // Any command other than 60 builds type 116, with one byte[] of that length and the length
        // kept in ints[0]. A negative length makes the array allocation throw.
        if (command != 60) {
            ChipsUtil.allocBuffers((short) 116, 1, 0, 2, this);
            this.refs[0] = null;
            this.ints[0] = length;
            // ints[0] is written before the array is created. After this line it equals the
            // array's length, so a length of 64 gives ints[0] = 64 and a 64-byte buffer.
            this.refs[0] = new byte[length];
            return;
        }
        // Type 60 keeps a Vector in refs[0], set up by resetList, and a short[] in refs[1] with
        // two entries per element. For example, length=10 gives 20 shorts and a Vector of size 10.
        // resetList must run before setSize, because the cast needs the Vector in place.
        ChipsUtil.allocBuffers((short) 60, 2, 0, 3, this); // 2 refs, 3 ints
        ChipsUtil.resetList(this);
        this.refs[1] = null;
        this.refs[1] = new short[length * 2];
        ((Vector) this.refs[0]).setSize(length);
    }

    /**
     * The slots of type 173 are filled only by NodeOps.initStrings, called with the flag false.
     * Both ByteStrings are handed on as given.
     */
    public GameObject(ByteString name, ByteString value) { // type 173
        ChipsUtil.allocBuffers((short) 173, 2, 0, 1, this);
        NodeOps.initStrings(name, value, false, this);
    }

    /**
     * refs[1] gets a new ByteString built from name. refs[0] holds the caller's array object
     * itself, so any element later stored through either reference is seen through both. refs[0]
     * is nulled first and assigned last, after the string and ints[0] are in place.
     */
    public GameObject(ByteString name, GameObject[] buffers, int value, int command) { // type 18
        ChipsUtil.allocBuffers((short) 18, 2, 0, 2, this);
        this.refs[0] = null;
        this.refs[1] = new ByteString(name);
        this.ints[0] = value;
        this.refs[0] = buffers;
    }

    public GameObject(GameObject first, GameObject second, GameObject third, byte hint, int command, int code) { // type 88
        // The hint goes into the state field, and the command its OK sends into ints[1].
        ChipsUtil.allocBuffers((short) 88, 9, 0, 2, this);
        // The dialog helper runs first, with the fixed dialog kind 19 and the flag false. The hint
        // and command are written after it, so they replace anything the helper put in state or
        // ints[1].
        NodeOps.initDialog(first, second, third, (byte) 19, false, this);
        this.state = hint;
        this.ints[1] = command;
    }

    /**
     * Four consecutive stack entries from src fill refs[10] down to refs[7] in reverse order. With
     * fromStack = 3, refs[10] gets entry 3, refs[9] entry 4, refs[8] entry 5 and refs[7] entry 6.
     * markDirty runs before cursor and shorts[1] are set, so those two values are not left to the
     * helper.
     */
    public GameObject(GameObject src, int fromStack, int command) { // type 112: 11 refs, 2 shorts
        ChipsUtil.allocBuffers((short) 112, 11, 2, 0, this);
        ChipsUtil.markDirty(this);
        this.cursor = -1;
        this.shorts[1] = 5;
        this.refs[10] = ChipsUtil.getStackValue(fromStack, src);
        this.refs[9] = ChipsUtil.getStackValue(fromStack + 1, src);
        this.refs[8] = ChipsUtil.getStackValue(fromStack + 2, src);
        this.refs[7] = ChipsUtil.getStackValue(fromStack + 3, src);
    }

    public GameObject(int[] values, int command) {
        // Only command 106 builds type 106, with 7 refs. Every other command builds type 113, with
        // 8 refs. Both get 4 ints and the same Globals.initFromArray fill, so the single extra ref
        // is the only difference made here.
        if (command != 106) {
            ChipsUtil.allocBuffers((short) 113, 8, 0, 4, this);
            Globals.initFromArray(values, this);
            return;
        }
        ChipsUtil.allocBuffers((short) 106, 7, 0, 4, this); // 7 refs
        Globals.initFromArray(values, this);
    }

    /**
     * Each case allocates its type and then mostly either copies from src with Analysis.copyInto
     * or attaches to it with Globals.linkNode. One short field is then set to -1, and it is
     * written after the helper so the helper cannot change it. Cases 99, 105 and 145 use src in
     * their own way. Any command not listed builds type 8, exactly like the (GameObject, boolean)
     * constructor called with false.
     */
    public GameObject(GameObject src, int command) {
        switch (command) {
            case 1:
                ChipsUtil.allocBuffers((short) 1, 4, 0, 0, this);
                Analysis.copyInto(src, this);
                // kind is written after copyInto, so the -1 stands even if the copy set kind.
                this.kind = -1;
                return;
            case 24:
                ChipsUtil.allocBuffers((short) 24, 4, 0, 0, this);
                Analysis.copyInto(src, this);
                return;
            case 56:
                ChipsUtil.allocBuffers((short) 56, 4, 0, 0, this);
                // linkNode is called here with src first. In case 99 the same helper is called
                // with this object first and its new child second.
                Globals.linkNode(src, this);
                this.phase = -1;
                return;
            case 67:
                ChipsUtil.allocBuffers((short) 67, 4, 0, 0, this);
                Analysis.copyInto(src, this);
                this.kind = -1;
                return;
            case 78:
                ChipsUtil.allocBuffers((short) 78, 4, 0, 0, this);
                Analysis.copyInto(src, this);
                this.kind = -1;
                return;
            case 92:
                ChipsUtil.allocBuffers((short) 92, 4, 0, 3, this);
                Globals.linkNode(src, this);
                this.phase = -1;
                // Type 92 is the only linkNode case that also allocates ints, three of them. Here
                // it sets phase to -1, extra to 1 and ints[0] to -1 after the link.
                this.extra = 1;
                this.ints[0] = -1;
                return;
            case 94:
                ChipsUtil.allocBuffers((short) 94, 4, 0, 0, this);
                Globals.linkNode(src, this);
                this.extra = -1;
                return;
            case 99:
                ChipsUtil.allocBuffers((short) 99, 3, 0, 0, this);
                this.refs[1] = src;
                // The writes that follow go to index 5 of the returned short table, so this call
                // must give at least six entries for that store not to throw.
                this.refs[2] = Globals.allocShortTable((short) 2, (byte) 4, (byte) 0, (byte) 1);
                ((short[])this.refs[2])[5] = 1;
                // The type 41 child goes into refs[0] first, because the next lines read its own
                // refs[0]. That slot holds whatever the type 41 constructor, through
                // NodeOps.initNode, left there.
                this.refs[0] = new GameObject(41);
                GameObject target = (GameObject) this.refs[0];
                ChipsUtil.linkChild((GameObject) target.refs[0], 101, target);
                // Binding the short table and then linking this object to the child both need
                // refs[0] and refs[2] filled, which the steps above guarantee.
                NodeOps.bindShorts((short[]) this.refs[2], (GameObject) this.refs[0]);
                Globals.linkNode(this, (GameObject) this.refs[0]);
                return;
            case 100:
                ChipsUtil.allocBuffers((short) 100, 4, 0, 0, this);
                Globals.linkNode(src, this);
                return;
            case 105:
                ChipsUtil.allocBuffers((short) 105, 0, 0, 3, this);
                // Three separate readInt calls on src fill ints[0], ints[1] and ints[2] in that
                // order. Swapping the lines would change which value lands in which slot.
                this.ints[0] = Globals.readInt(src);
                this.ints[1] = Globals.readInt(src);
                this.ints[2] = Globals.readInt(src);
                return;
            case 109:
                ChipsUtil.allocBuffers((short) 109, 5, 0, 0, this);
                Analysis.copyInto(src, this);
                this.index = -1;
                return;
            case 111:
                ChipsUtil.allocBuffers((short) 111, 4, 0, 0, this);
                Analysis.copyInto(src, this);
                this.extra = -1;
                return;
            case 130:
                ChipsUtil.allocBuffers((short) 130, 5, 0, 0, this);
                Analysis.copyInto(src, this);
                this.phase = -1;
                // The new Vector starts with capacity 0 and grows in steps of 32 elements.
                this.refs[4] = new Vector(0, 32);
                return;
            case 143:
                ChipsUtil.allocBuffers((short) 143, 4, 0, 0, this);
                Analysis.copyInto(src, this);
                this.kind = -1;
                return;
            case 145:
                ChipsUtil.allocBuffers((short) 145, 3, 0, 0, this);
                // Type 145 keeps src itself in refs[0]. The other two refs are left as
                // allocBuffers made them.
                this.refs[0] = src;
                return;
            case 165:
                ChipsUtil.allocBuffers((short) 165, 6, 0, 0, this);
                Analysis.copyInto(src, this);
                // refs[5] is cleared after copyInto, so type 165 never keeps a value the copy
                // might have placed there.
                this.refs[5] = null;
                this.kind = -1;
                return;
            case 167:
                ChipsUtil.allocBuffers((short) 167, 4, 0, 0, this);
                Analysis.copyInto(src, this);
                this.extra = -1;
                return;
            case 184:
                ChipsUtil.allocBuffers((short) 184, 5, 0, 0, this);
                Analysis.copyInto(src, this);
                this.extra = -1;
                return;
            case 190:
                ChipsUtil.allocBuffers((short) 190, 4, 0, 0, this);
                Analysis.copyInto(src, this);
                this.extra = -1;
                return;
            case 201:
                // markDirty runs first. cursor and ints[0] are then set before initScreen runs,
                // so the opcode sees them, and setFrom applies src last.
                ChipsUtil.allocBuffers((short) 201, 7, 1, 1, this);
                ChipsUtil.markDirty(this);
                this.cursor = -1;
                this.ints[0] = 0;
                ChipsUtil.initScreen(this);
                Analysis.copyInto(src, this);
                return;
            default:
                // This default builds the same type 8 object as the (GameObject, boolean)
                // constructor with skipDefaults false.
                ChipsUtil.allocBuffers((short) 8, 12, 1, 25, this);
                ChipsUtil.initState(src, false, this);
                return;
        }
    }

    public GameObject(GameObject first, GameObject second, GameObject third) { // type 203: 9 refs, 2 ints
        ChipsUtil.allocBuffers((short) 203, 9, 0, 2, this);
        NodeOps.initDialog(first, second, third, (byte) 17, true, this);
        // refs[8] is cleared after initDialog runs, so any value initDialog put there does not
        // remain.
        this.refs[8] = null;
    }

    public GameObject(GameObject first, GameObject second, GameObject third, GameObject target) { // type 71: 18 refs, 6 ints
        ChipsUtil.allocBuffers((short) 71, 18, 0, 6, this);
        // Type 71 runs the shared dialog setup with kind 12 and the flag true. The fields after it
        // are set once it returns, so target in refs[8] and the -1 in ints[2] stand.
        NodeOps.initDialog(first, second, third, (byte) 12, true, this);
        this.refs[17] = null;
        this.ints[2] = -1;
        this.ints[1] = 0;
        this.refs[8] = target;
        // Each of refs[9] to refs[13] gets its own new ByteRange, so changing one range does not
        // touch the others.
        this.refs[13] = new ByteRange();
        this.refs[12] = new ByteRange();
        this.refs[10] = new ByteRange();
        this.refs[11] = new ByteRange();
        this.refs[9] = new ByteRange();
    }

    public GameObject(GameObject src, boolean skipDefaults) {
        // 12 refs, 1 short and 25 ints. The (GameObject, int) constructor's default case and type
        // 156 also rely on ChipsUtil.initState with this shape.
        ChipsUtil.allocBuffers((short) 8, 12, 1, 25, this);
        ChipsUtil.initState(src, skipDefaults, this);
    }

    public GameObject(byte b, int command) {
        // Command 48 builds type 48, command 142 type 142, command 32 type 32, and anything else
        // type 70. Every branch except 48 runs markDirty, sets cursor to -1 and keeps the byte in
        // shorts[4].
        if (command != 48) {
            if (command != 142) {
                if (command != 32) {
                    ChipsUtil.allocBuffers((short) 70, 12, 5, 0, this);
                    ChipsUtil.markDirty(this);
                    this.cursor = -1;
                    // The byte is widened to a short with its sign kept.
                    this.shorts[4] = b;
                    return;
                }
                ChipsUtil.allocBuffers((short) 32, 15, 7, 0, this);
                ChipsUtil.markDirty(this);
                this.cursor = -1;
                this.shorts[4] = b;
                // Only type 32 has seven shorts, and it also sets shorts[6] to 1.
                this.shorts[6] = 1;
                return;
            }
            ChipsUtil.allocBuffers((short) 142, 11, 5, 0, this);
            ChipsUtil.markDirty(this);
            this.cursor = -1;
            this.shorts[4] = b;
            return;
        }
        ChipsUtil.allocBuffers((short) 48, 3, 0, 2, this);
        // Type 48 allocates no shorts, so the byte goes into kind instead, and ints[0] starts at
        // 10.
        this.kind = b;
        this.ints[0] = 10;
    }

    public GameObject(ByteString name, byte storeType, int extraSize) {
        // Type 172 is allocated with 3 refs and 4 ints and filled entirely by
        // ChipsUtil.initFromStore, called with the flag true.
        ChipsUtil.allocBuffers((short) 172, 3, 0, 4, this);
        ChipsUtil.initFromStore(name, storeType, extraSize, true, this);
    }

    public GameObject(ByteString name, int command) {
        // Kind 25 takes the short path: it copies the name and calls ensureChild. Any other kind
        // builds type 178, which opens and reads a header.
        if (command != 25) {
            ChipsUtil.allocBuffers((short) 178, 3, 0, 5, this);
            // refs[0] is a 4-byte scratch array and refs[1] an empty ByteString that the next
            // lines fill with a path.
            this.refs[0] = new byte[4];
            this.refs[1] = new ByteString();
            ByteString path = (ByteString) this.refs[1];
            // The path is built as the bytes of string 46, then the name, then string 47, and the
            // result is copied into refs[1].
            ByteString s = Globals.concat(name.bytes, Analysis.getString((byte)47));
            Analysis.copy(Globals.concat(Analysis.getString((byte)46).bytes, s), path);
            // openResource is expected to leave something in refs[2]. When it leaves null, the
            // header is not read and ints[1] to ints[4] keep their allocated values.
            ChipsUtil.openResource(0, this);
            if (this.refs[2] != null) {
                // 4096 is written to ints[1] and ints[4] before the two header reads, and both are
                // overwritten once the sizes are known.
                this.ints[1] = 4096;
                this.ints[4] = this.ints[1];
                int chunkSize = Globals.readInt(this);
                int totalSize = Globals.readInt(this);
                // ints[2] grows by 8 once both header values have been read.
                this.ints[2] = this.ints[2] + 8;
                // Picks the smaller of the two sizes. chunkSize is used only when it is nonzero and
                // no larger than totalSize; otherwise totalSize is used. For example, chunkSize=100
                // and totalSize=300 give 100; chunkSize=0 and totalSize=300 give 300;
                // chunkSize=500 and totalSize=300 give 300.
                chunkSize = (chunkSize != 0) && (totalSize >= chunkSize) ? chunkSize : totalSize;
                this.ints[4] = chunkSize;
                this.ints[1] = totalSize;
                this.ints[3] = chunkSize;
                // seekLibrary runs only after ints[1], ints[3] and ints[4] hold the final sizes.
                Analysis.seekLibrary(0, this);
            }
            return;
        }
        ChipsUtil.allocBuffers((short) 25, 3, 0, 1, this);
        // refs[2] is cleared before ensureChild runs.
        this.refs[2] = null;
        this.refs[1] = new ByteString(name);
        // refs[1] holds a new ByteString made from the name and refs[2] has been cleared before
        // Globals.ensureChild runs on this object.
        Globals.ensureChild(this);

    }

    public GameObject(GameObject owner, GameObject left, GameObject right, byte kind, boolean flag, int command) {
        // Any command other than 95 builds type 81 with 8 refs and 1 int, and passes the caller's
        // kind and flag to initDialog unchanged.
        if (command != 95) {
            ChipsUtil.allocBuffers((short) 81, 8, 0, 1, this);
            NodeOps.initDialog(owner, left, right, kind, flag, this);
            return;
        }
        ChipsUtil.allocBuffers((short) 95, 9, 0, 2, this);
        // Type 95 gets one ref and one int more than type 81, and stores a fixed value through
        // initDialogWithValue.
        NodeOps.initDialogWithValue(owner, left, right, kind, flag, -68, this);
    }

    public GameObject(GameObject owner, GameObject left, GameObject right, byte kind, int command) {
        // Commands 168, 55 and 161 build session types filled by Globals.initSession. Command 147
        // and the default build dialog types filled by NodeOps.initDialog.
        if (command != 168) {
            if (command != 55) {
                if (command != 161) {
                    if (command != 147) {
                        // The default dialog path always passes the flag false, whatever the kind.
                        ChipsUtil.allocBuffers((short) 81, 8, 0, 1, this);
                        NodeOps.initDialog(owner, left, right, kind, false, this);
                        return;
                    }
                    ChipsUtil.allocBuffers((short) 147, 8, 0, 1, this);
                    // For type 147, the flag passed to initDialog is true only when kind is 7.
                    NodeOps.initDialog(owner, left, right, kind, kind == 7, this);
                    return;
                }
                // Types 161 and 168 both get 9 refs and 3 ints. Type 55 differs only in having 13
                // refs.
                ChipsUtil.allocBuffers((short) 161, 9, 0, 3, this);
                Globals.initSession(owner, left, right, kind, this);
                return;
            }
            ChipsUtil.allocBuffers((short) 55, 13, 0, 3, this);
            Globals.initSession(owner, left, right, kind, this);
            return;
        }
        ChipsUtil.allocBuffers((short) 168, 9, 0, 3, this);
        Globals.initSession(owner, left, right, kind, this);
    }

    public GameObject(GameObject owner, GameObject left, GameObject right, int level, boolean tournament) { // type 46: 11 refs, 3 ints
        ChipsUtil.allocBuffers((short) 46, 11, 0, 3, this);
        // Type 46 uses dialog kind 4. The tournament flag becomes state 1 when true and 0 when
        // false, and level goes into ints[1].
        NodeOps.initDialog(owner, left, right, (byte) 4, false, this);
        this.ints[1] = level;
        this.state = (short)(tournament ? 1 : 0);
    }

    public GameObject(GameObject owner, GameObject left, GameObject right, ByteString text, int arg) { // type 21: refs[8] holds the string
        ChipsUtil.allocBuffers((short) 21, 9, 0, 2, this);
        // Type 21 uses dialog kind 0, then stores the caller's string object in refs[8] and arg in
        // ints[1].
        NodeOps.initDialog(owner, left, right, (byte) 0, false, this);
        this.refs[8] = text;
        this.ints[1] = arg;
    }

    public GameObject(int command) {
        // Several groups of commands share one placeholder type. The 139, 84, 169 and 87 groups
        // list codes that other constructors build with full contents. Reaching them through this
        // constructor gives only a small or empty shell.
        switch (command) {

            case 0:
            case 12:
            case 17:
            case 28:
            case 30:
            case 65:
            case 79:
            case 89:
            case 91:
            case 108:
            case 129:
            case 139:
            case 151:
            case 154:
            case 163:
            case 170:
            case 177:
            case 183:
            case 192:
            case 197:
            case 199:
                // Every command in this list is a type code that the (int, int, int) or (int, int,
                // int, int) constructor builds. Here they all become an empty type 139 with no
                // slots.
                ChipsUtil.allocBuffers((short) 139, 0, 0, 0, this);
                return;
            case 2:
                ChipsUtil.allocBuffers((short) 2, 2, 0, 0, this);
                return;
            case 3:
                ChipsUtil.allocBuffers((short) 3, 0, 0, 0, this);
                return;
            case 4:
                ChipsUtil.allocBuffers((short) 4, 2, 0, 1, this);
                // Types 4 and 41 both end in NodeOps.initNode. Type 41 has one more ref.
                NodeOps.initNode(this);
                return;
            case 5:
                ChipsUtil.allocBuffers((short) 5, 5, 6, 0, this);
                ChipsUtil.markDirty(this);
                this.cursor = -1;
                // Type 5 sets shorts[4] to -1, where the byte constructor would store its byte in
                // that slot.
                this.shorts[4] = -1;
                return;
            case 6:
                ChipsUtil.allocBuffers((short) 6, 3, 0, 0, this);
                ChipsUtil.markDirty(this);
                // refs[2] gets a 3-element short array after markDirty has run.
                this.refs[2] = new short[3];
                return;
            case 7:
                ChipsUtil.allocBuffers((short) 7, 3, 0, 0, this);
                return;
            case 8:
            case 164:
                // Commands 8 and 164 both build type 164. Command 8 does not build the type 8
                // record that the GameObject constructors make.
                ChipsUtil.allocBuffers((short) 164, 6, 0, 6, this);
                NodeOps.resetNode(this);
                return;
            case 10:
                ChipsUtil.allocBuffers((short) 10, 3, 0, 0, this);
                this.refs[1] = new String();
                // Type 10 holds an empty java.lang.String in refs[1] and a type 176 child in
                // refs[0].
                this.refs[0] = new GameObject(176);
                return;
            case 11:
                ChipsUtil.allocBuffers((short) 11, 1, 0, 3, this);
                // Type 11 shares ChipsUtil.resetList with type 60 but has only one ref, so that
                // helper can fill at most refs[0] here.
                ChipsUtil.resetList(this);
                return;
            case 13:
                ChipsUtil.allocBuffers((short) 13, 2, 0, 0, this);
                return;
            case 14:
                ChipsUtil.allocBuffers((short) 14, 8, 5, 2, this);
                // Types 14 and 35 both start with NodeOps.initContainer. Only type 35 goes on to
                // touch global state.
                NodeOps.initContainer(this);
                return;
            case 15:
                ChipsUtil.allocBuffers((short) 15, 0, 0, 0, this);
                return;
            case 16:
                ChipsUtil.allocBuffers((short) 16, 14, 0, 8, this);
                // initState runs with fixed arguments. ints[6] and ints[5] are set afterwards, so
                // their values of 0 and 16 replace anything initState wrote.
                Globals.initState(28, 2687058, this);
                this.ints[6] = 0;
                this.ints[5] = 16;
                return;
            case 19:
                ChipsUtil.allocBuffers((short) 19, 8, 3, 2, this);
                ChipsUtil.markDirty(this);
                this.cursor = -1;
                this.shorts[1] = 1;
                return;
            case 20:
                ChipsUtil.allocBuffers((short) 20, 0, 0, 0, this);
                return;
            case 21:
            case 27:
            case 46:
            case 55:
            case 71:
            case 81:
            case 84:
            case 88:
            case 95:
            case 99:
            case 147:
            case 157:
            case 161:
            case 168:
            case 203:
                // Every command in this list is a type code that a dialog or session constructor
                // builds. Here they all become an empty type 84.
                ChipsUtil.allocBuffers((short) 84, 0, 0, 0, this);
                return;
            case 22:
                ChipsUtil.allocBuffers((short) 22, 1, 0, 10, this);
                this.refs[0] = null;
                this.ints[0] = 500;
                this.ints[6] = 500;
                this.ints[8] = -1;
                this.ints[3] = -1;
                this.ints[2] = 6;
                this.ints[7] = 6;
                this.ints[4] = 0;
                this.ints[1] = -1;
                this.ints[9] = 25;
                // Only the first flag starts true, giving [true, false, false, false, false].
                this.refs[0] = new boolean[5];
                for (int i = 0; i < 5; i++) {
                    ((boolean[]) this.refs[0])[i] = (i == 0);
                }
                return;
            case 23:
                ChipsUtil.allocBuffers((short) 23, 8, 4, 4, this);
                ChipsUtil.markDirty(this);
                this.cursor = -1;
                this.shorts[1] = 1;
                this.ints[2] = -1;
                this.ints[3] = -1;
                this.shorts[3] = 1;
                // shorts[1] is written twice and ends at 0.
                this.shorts[1] = 0;
                return;
            case 26:
                ChipsUtil.allocBuffers((short) 26, 2, 0, 1, this);
                return;
            case 29:
                ChipsUtil.allocBuffers((short) 29, 0, 0, 0, this);
                return;
            case 31:
                ChipsUtil.allocBuffers((short) 31, 0, 0, 0, this);
                return;
            case 32:
            case 70:
            case 112:
            case 142:
            case 169:
            case 201:
                // Every command in this list is a type code that the byte or GameObject
                // constructors build with more slots. Here they all become type 169, with 4 refs
                // and 1 short, markDirty already run and cursor -1.
                ChipsUtil.allocBuffers((short) 169, 4, 1, 0, this);
                ChipsUtil.markDirty(this);
                this.cursor = -1;
                return;
            case 34:
                ChipsUtil.allocBuffers((short) 34, 0, 0, 0, this);
                return;
            case 35:
                ChipsUtil.allocBuffers((short) 35, 10, 5, 2, this);
                NodeOps.initContainer(this);
                // The current time in milliseconds is cast to int, which keeps only its low 32
                // bits, and is stored in the root object's ints[0].
                Globals.root.ints[0] = (int) System.currentTimeMillis();
                this.refs[9] = new GameObject(122);
                // The type 122 child is run through initScreen before remapKeys and before this
                // object is added to the root list.
                ChipsUtil.initScreen((GameObject) this.refs[9]);
                ChipsUtil.remapKeys(0);
                ChipsUtil.addIfAbsent(this, (GameObject) Globals.getRootScene().refs[6]);
                return;
            case 36:
                ChipsUtil.allocBuffers((short) 36, 1, 0, 4, this);
                this.ints[1] = 0;
                // This needs the root scene's refs[9] to already hold a GameObject whose refs[11]
                // is a GameObject. Otherwise the casts or the field read throw.
                this.refs[0] = ((GameObject) ((GameObject) Globals.getRootScene().refs[9]).refs[11]);
                return;
            case 37:
                ChipsUtil.allocBuffers((short) 37, 0, 0, 0, this);
                return;
            case 39:
                ChipsUtil.allocBuffers((short) 39, 1, 0, 3, this);
                this.refs[0] = null;
                this.ints[1] = 20;
                return;
            case 41:
                ChipsUtil.allocBuffers((short) 41, 3, 0, 1, this);
                NodeOps.initNode(this);
                return;
            case 42:
                ChipsUtil.allocBuffers((short) 42, 0, 0, 0, this);
                return;
            case 43:
                ChipsUtil.allocBuffers((short) 43, 7, 1, 0, this);
                ChipsUtil.markDirty(this);
                this.cursor = -1;
                return;
            case 44:
                ChipsUtil.allocBuffers((short) 44, 1, 0, 2, this);
                this.ints[0] = 94;
                this.kind = 11;
                return;
            case 45:
                ChipsUtil.allocBuffers((short) 45, 5, 0, 5, this);
                // allocateSlots runs before refs[3] and refs[4] are set, and count is -1 before
                // the two 5-byte arrays are made and passed to NodeOps.fillBytes.
                ChipsUtil.allocateSlots(this);
                this.refs[3] = null;
                this.refs[4] = null;
                this.count = -1;
                this.refs[3] = new byte[5];
                this.refs[4] = new byte[5];
                NodeOps.fillBytes((byte[]) this.refs[3], 5);
                NodeOps.fillBytes((byte[]) this.refs[4], 5);
                return;
            case 47:
                ChipsUtil.allocBuffers((short) 47, 2, 0, 0, this);
                this.refs[1] = null;
                ByteString empty = new ByteString();
                // refs[0] is a type 25 object built from the text gamelib joined with an empty
                // ByteString.
                this.refs[0] = new GameObject(Globals.concat(ChipsUtil.fromString("gamelib").bytes, empty), 25);
                this.refs[1] = new GameObject[94];
                GameObject dirs;
                // The detected locale code is compared against five values, the same five that
                // type 93 stores in its code list.
                short language = ChipsUtil.detectLocale();
                GameObject root = Globals.getRootScene();
                // Languages 11, 14, 9, 19 and 12 each get a new type 15 object. Any other language
                // leaves root refs[8] null.
                if (11 == language) {
                    dirs = new GameObject(15);
                } else if (14 == language) {
                    dirs = new GameObject(15);
                } else if (9 == language) {
                    dirs = new GameObject(15);
                } else if (19 == language) {
                    dirs = new GameObject(15);
                } else if (12 == language) {
                    dirs = new GameObject(15);
                } else {
                    dirs = null;
                }
                // Each type 47 built replaces root scene refs[8], so only the most recent one's
                // locale result stays.
                root.refs[8] = null;
                root.refs[8] = dirs;
                return;
            case 50:
                ChipsUtil.allocBuffers((short) 50, 0, 0, 0, this);
                return;
            case 51:
                ChipsUtil.allocBuffers((short) 51, 2, 0, 1, this);
                this.ints[0] = -1;
                return;
            case 52:
                ChipsUtil.allocBuffers((short) 52, 1, 0, 0, this);
                this.refs[0] = null;
                NodeOps.resetFields(this);
                return;
            case 53:
                ChipsUtil.allocBuffers((short) 53, 0, 0, 0, this);
                return;
            case 54:
                ChipsUtil.allocBuffers((short) 54, 0, 0, 0, this);
                return;
            case 58:
                ChipsUtil.allocBuffers((short) 58, 0, 0, 0, this);
                return;
            case 59:
                ChipsUtil.allocBuffers((short) 59, 2, 0, 0, this);
                ChipsUtil.clearHandle(this);
                return;
            case 60:
                // This builds type 60 without a length. It has the list from resetList but leaves
                // refs[1] null and does not size the Vector, unlike command 60 in the (int, int)
                // constructor.
                ChipsUtil.allocBuffers((short) 60, 2, 0, 3, this);
                ChipsUtil.resetList(this);
                this.refs[1] = null;
                return;
            case 61:
                ChipsUtil.allocBuffers((short) 61, 4, 0, 0, this);
                // Four fixed strings are stored: static in refs[1], wap in refs[3], wapstatic in
                // refs[2], and NULL in refs[0].
                this.refs[1] = new ByteString(ChipsUtil.fromString("static"));
                this.refs[3] = new ByteString(ChipsUtil.fromString("wap"));
                this.refs[2] = new ByteString(ChipsUtil.fromString("wapstatic"));
                new ByteString(ChipsUtil.fromString(""));
                this.refs[0] = new ByteString(ChipsUtil.fromString("NULL"));
                return;
            case 62:
                ChipsUtil.allocBuffers((short) 62, 0, 0, 0, this);
                return;
            case 63:
                ChipsUtil.allocBuffers((short) 63, 1, 0, 0, this);
                return;
            case 64:
                ChipsUtil.allocBuffers((short) 64, 2, 0, 0, this);
                this.refs[1] = null;
                // kind is set to 255, which fits in a short as a positive value.
                this.kind = 255;
                this.refs[0] = new GameObject(144);
                // refs[0] must hold its type 144 child before volumeFactor runs, which reads its
                // master level.
                this.extra = NodeOps.volumeFactor(this);
                // Each type 64 stores itself in Globals.root.refs[3], replacing any earlier one.
                Globals.root.refs[3] = this;
                GameObject[] slots = new GameObject[1];
                for (int i = 0; i < 1; i++) {
                    // refs[1] becomes a one-element array holding a type 158 object.
                    slots[i] = new GameObject(158);
                }
                this.refs[1] = slots;
                return;
            case 68:
                ChipsUtil.allocBuffers((short) 68, 1, 0, 3, this);
                this.refs[0] = null;
                this.ints[1] = 20;
                return;
            case 69:
                ChipsUtil.allocBuffers((short) 69, 1, 0, 1, this);
                this.refs[0] = new Buffer();
                this.ints[0] = 0;
                ((Buffer) this.refs[0]).size = 0;
                // size is set to 0 before ensureCapacity(52) and to 52 after it, so all 52 entries
                // are counted once the loop fills them.
                ChipsUtil.ensureCapacity(52, ((Buffer) this.refs[0]));
                ((Buffer) this.refs[0]).size = 52;
                // each entry packs the outer index in bits 0-3 and the inner index in bits 4-5
                for (int i = 0; i < 13; i++) {
                    // For example, i = 12 and j = 3 give 12 | 48 = 60, stored at index 51. Every
                    // value stays below 64, so the 0x3f mask changes none of them.
                    for (int j = 0; j < 4; j++) {
                        ((Buffer) this.refs[0]).data[i*4+j] = (byte) ((i|(j<<4))&0x3f);
                    }
                }
                return;
            case 72:
                ChipsUtil.allocBuffers((short) 72, 1, 0, 0, this);
                return;
            case 73:
                ChipsUtil.allocBuffers((short) 73, 5, 1, 0, this);
                ChipsUtil.markDirty(this);
                this.cursor = -1;
                return;
            case 74:
                ChipsUtil.allocBuffers((short) 74, 0, 0, 0, this);
                return;
            case 77:
                ChipsUtil.allocBuffers((short) 77, 5, 0, 0, this);
                return;
            case 82:
                ChipsUtil.allocBuffers((short) 82, 2, 0, 1, this);
                this.refs[0] = null;
                this.refs[1] = null;
                this.refs[0] = new GameObject[8];
                this.refs[1] = new GameObject[4];
                return;
            case 83:
                ChipsUtil.allocBuffers((short) 83, 3, 0, 0, this);
                return;
            case 85:
                ChipsUtil.allocBuffers((short) 85, 2, 0, 1, this);
                this.ints[0] = 25;
                this.refs[1] = new GameObject(7);
                // This needs the sound manager's refs[1] to be a non-empty GameObject array. Type
                // 64 fills such an array with one type 158 entry.
                this.refs[0] = ((GameObject[]) Globals.getSoundManager().refs[1])[0];
                this.count = 1;
                // Vibration is enabled once the type 7 child and the sound slot are in place.
                ChipsUtil.setEnabled(true, ChipsUtil.getVibration());
                return;
            case 86:
                ChipsUtil.allocBuffers((short) 86, 1, 0, 1, this);
                this.refs[0] = null;
                this.ints[0] = -1;
                // refs[0] is a 9-int table. addSlot then runs for 8, 7, 6, 5, 4 and 2, in that
                // order.
                this.refs[0] = new int[9];
                Analysis.addSlot(8, this);
                Analysis.addSlot(7, this);
                Analysis.addSlot(6, this);
                Analysis.addSlot(5, this);
                Analysis.addSlot(4, this);
                Analysis.addSlot(2, this);
                return;
            case 87:
            case 172:
            case 178:
                ChipsUtil.allocBuffers((short) 87, 0, 0, 0, this);
                return;
            case 90:
                ChipsUtil.allocBuffers((short) 90, 0, 0, 0, this);
                this.count = 1;
                return;
            case 93:
                ChipsUtil.allocBuffers((short) 93, 1, 0, 0, this);
                this.refs[0] = null;
                this.count = 11;
                this.kind = 2;
                // The codes 9, 11, 12, 14 and 19 are the same five that type 47 checks the
                // detected locale against. They are copied into a new array of the same length in
                // refs[0].
                short[] languageCodes = new short[5];
                languageCodes[0] = 9;
                languageCodes[1] = 11;
                languageCodes[2] = 12;
                languageCodes[3] = 14;
                languageCodes[4] = 19;
                this.refs[0] = new short[languageCodes.length];
                for (int k = 0; k < languageCodes.length; k++) {
                    ((short[]) this.refs[0])[k] = languageCodes[k];
                }
                return;
            case 96:
                ChipsUtil.allocBuffers((short) 96, 4, 0, 6, this);
                this.refs[2] = null;
                this.refs[3] = null;
                this.ints[4] = 0;
                this.refs[1] = new ByteString();
                return;
            case 97:
                ChipsUtil.allocBuffers((short) 97, 4, 0, 0, this);
                this.refs[3] = null;
                this.refs[0] = null;
                this.refs[1] = null;
                return;
            case 98:
                ChipsUtil.allocBuffers((short) 98, 7, 0, 1, this);
                // refs[5] gets a Vector with initial capacity 0 that grows by 32.
                this.refs[5] = new Vector(0, 32);
                return;
            case 101:
                ChipsUtil.allocBuffers((short) 101, 5, 0, 6, this);
                this.count = 0;
                return;
            case 102:
                ChipsUtil.allocBuffers((short) 102, 0, 0, 8, this);
                NodeOps.resetFields(this);
                return;
            case 103:
                ChipsUtil.allocBuffers((short) 103, 0, 0, 0, this);
                return;
            case 104:
                ChipsUtil.allocBuffers((short) 104, 0, 0, 0, this);
                return;
            case 107:
                ChipsUtil.allocBuffers((short) 107, 1, 0, 0, this);
                ChipsUtil.clearHandle(this);
                return;
            case 114:
                ChipsUtil.allocBuffers((short) 114, 3, 0, 0, this);
                ChipsUtil.clearHandle(this);
                return;
            case 115:
                ChipsUtil.allocBuffers((short) 115, 0, 0, 0, this);
                return;
            case 117:
                ChipsUtil.allocBuffers((short) 117, 2, 0, 0, this);
                ChipsUtil.markDirty(this);
                return;
            case 118:
                ChipsUtil.allocBuffers((short) 118, 6, 3, 1, this);
                ChipsUtil.markDirty(this);
                this.timer = 0;
                this.refs[3] = new ByteString();
                this.shorts[1] = 1;
                return;
            case 119:
                ChipsUtil.allocBuffers((short) 119, 2, 0, 0, this);
                this.refs[0] = null;
                this.refs[0] = new GameObject[5];
                for (int l = 0; l < 5; l++) {
                    ((GameObject[]) this.refs[0])[l] = null;
                }
                return;
            case 120:
                ChipsUtil.allocBuffers((short) 120, 5, 1, 0, this);
                NodeOps.initVisual(this);
                return;
            case 121:
                ChipsUtil.allocBuffers((short) 121, 2, 0, 0, this);
                // Type 121 keeps 27 empty child slots in refs[0] and a type 72 object in refs[1].
                this.refs[0] = new GameObject[27];
                for (int i = 0; i < ((GameObject[]) this.refs[0]).length; i++) {
                    ((GameObject[]) this.refs[0])[i] = null;
                }
                this.refs[1] = new GameObject(72);
                return;
            case 122:
                ChipsUtil.allocBuffers((short) 122, 25, 0, 0, this);
                return;
            case 123:
                ChipsUtil.allocBuffers((short) 123, 0, 0, 0, this);
                return;
            case 124:
                ChipsUtil.allocBuffers((short) 124, 0, 0, 0, this);
                NodeOps.resetFields(this);
                return;
            case 125:
                ChipsUtil.allocBuffers((short) 125, 5, 1, 0, this);
                ChipsUtil.markDirty(this);
                this.cursor = -1;
                return;
            case 126:
                ChipsUtil.allocBuffers((short) 126, 19, 0, 7, this);
                // All ints from 0 to 5 are set to -1. ints[6] keeps its allocated value, phase
                // starts at 0 and state at -1.
                this.ints[0] = -1;
                this.ints[1] = -1;
                this.ints[3] = -1;
                this.ints[5] = -1;
                this.ints[2] = -1;
                this.ints[4] = -1;
                this.phase = 0;
                this.state = -1;
                return;
            case 127:
                ChipsUtil.allocBuffers((short) 127, 9, 0, 4, this);
                Globals.clearLog(this);
                return;
            case 128:
                ChipsUtil.allocBuffers((short) 128, 0, 0, 0, this);
                return;
            case 132:
                ChipsUtil.allocBuffers((short) 132, 9, 0, 1, this);
                this.refs[5] = null;
                this.refs[3] = null;
                this.refs[4] = null;
                this.ints[0] = -1;
                return;
            case 133:
                ChipsUtil.allocBuffers((short) 133, 6, 0, 0, this);
                // The type 125 child has 5 refs, and its refs[4] is set to point back at this
                // object. The parent and child then reference each other.
                this.refs[4] = new GameObject(125);
                this.refs[5] = new GameObject(82);
                ((GameObject) this.refs[4]).refs[4] = this;
                return;
            case 134:
                ChipsUtil.allocBuffers((short) 134, 0, 0, 0, this);
                return;
            case 135:
                ChipsUtil.allocBuffers((short) 135, 0, 0, 0, this);
                return;
            case 136:
                ChipsUtil.allocBuffers((short) 136, 0, 0, 0, this);
                return;
            case 137:
                ChipsUtil.allocBuffers((short) 137, 2, 0, 0, this);
                return;
            case 138:
                ChipsUtil.allocBuffers((short) 138, 3, 0, 0, this);
                return;
            case 140:
                ChipsUtil.allocBuffers((short) 140, 0, 0, 0, this);
                // Five root scene entries are set: 20 and 26 to 5, and 22, 23 and 27 to 6.
                Analysis.setEntry(20, 5, Globals.getRootScene());
                Analysis.setEntry(26, 5, Globals.getRootScene());
                Analysis.setEntry(22, 6, Globals.getRootScene());
                Analysis.setEntry(23, 6, Globals.getRootScene());
                Analysis.setEntry(27, 6, Globals.getRootScene());
                return;
            case 144:
                ChipsUtil.allocBuffers((short) 144, 2, 0, 1, this);
                // The two arrays have the same length, Globals.cellSize, and stay parallel by
                // index.
                this.refs[0] = new GameObject[Globals.cellSize];
                this.refs[1] = new int[Globals.cellSize];
                return;
            case 146:
                ChipsUtil.allocBuffers((short) 146, 1, 0, 0, this);
                return;
            case 150:
                ChipsUtil.allocBuffers((short) 150, 0, 0, 0, this);
                return;
            case 152:
                ChipsUtil.allocBuffers((short) 152, 0, 0, 0, this);
                return;
            case 153:
                ChipsUtil.allocBuffers((short) 153, 1, 0, 0, this);
                this.refs[0] = new GameObject(10);
                return;
            case 155:
                ChipsUtil.allocBuffers((short) 155, 5, 0, 1, this);
                this.refs[0] = null;
                this.refs[1] = null;
                this.refs[2] = null;
                this.refs[4] = null;
                this.refs[3] = null;
                this.refs[0] = null;
                // Type 155 gets two 16-flag arrays, all false, and a 24-int array, all 0.
                this.refs[0] = new boolean[16];
                for (int i = 0; i < 16; i++) {
                    ((boolean[]) this.refs[0])[i] = false;
                }
                this.refs[1] = null;
                this.refs[1] = new boolean[16];
                for (int i = 0; i < 16; i++) {
                    ((boolean[]) this.refs[1])[i] = false;
                }
                this.refs[2] = null;
                this.refs[2] = new int[24];
                for (int i = 0; i < 24; i++) {
                    ((int[]) this.refs[2])[i] = 0;
                }
                // The counter helpers run only after all three arrays exist in refs[0] to refs[2].
                NodeOps.resetQuickCounters(this);
                Globals.initCounters(this);
                return;
            case 156:
                ChipsUtil.allocBuffers((short) 156, 13, 1, 25, this);
                GameObject[] entries = (GameObject[]) NodeOps.gameState().refs[9];
                // Entry 10 of the game state's refs[9] is created once, as a type 105 object with
                // ints 7 and -1. It is then shared by every type 156 built later.
                if (entries[10] == null) {
                    // This calls the (int, int, int) constructor with command 105, which gives
                    // ints {7, -1, -1}: 7 and -1 from the arguments, and ints[2] forced to -1.
                    entries[10] = new GameObject(7, -1, 105);
                }
                ChipsUtil.initState(entries[10], false, this);
                // refs[12] is the one ref type 156 has beyond the 12 of type 8, and it gets a new
                // ByteRange.
                this.refs[12] = new ByteRange();
                return;
            case 158:
                ChipsUtil.allocBuffers((short) 158, 2, 0, 1, this);
                // Type 158 starts with phase 255.
                this.phase = 255;
                return;
            case 160:
                ChipsUtil.allocBuffers((short) 160, 7, 0, 2, this);
                // refs[4], refs[6] and refs[5] get buffer sets from Globals.newBuffers with sizes
                // 14, 4 and 4.
                this.refs[4] = Globals.newBuffers(14);
                this.refs[1] = null;
                this.refs[6] = Globals.newBuffers(4);
                this.refs[5] = Globals.newBuffers(4);
                this.refs[2] = null;
                this.refs[0] = new byte[5];
                this.refs[3] = new Buffer();
                ((Buffer) this.refs[3]).size = 0;
                // The Buffer in refs[3] starts empty and receives seven zero bytes through
                // appendByte.
                for (int i = 0; i < 7; i++) {
                    Globals.appendByte((byte) 0, (Buffer) this.refs[3]);
                }
                this.refs[1] = new byte[13];
                this.refs[2] = new byte[13];
                // refs[0] is five bytes of -1, while the two 13-byte arrays in refs[1] and refs[2]
                // keep their zero defaults.
                for (int i = 0; i < 5; i++) {
                    ((byte[]) this.refs[0])[i] = -1;
                }
                return;
            case 162:
                ChipsUtil.allocBuffers((short) 162, 0, 0, 0, this);
                return;
            case 166:
                ChipsUtil.allocBuffers((short) 166, 0, 0, 0, this);
                return;
            case 171:
                ChipsUtil.allocBuffers((short) 171, 1, 0, 2, this);
                this.refs[0] = null;
                // Built this way, type 171 has no int array and ints[0] = 32. The (int, int, int)
                // form sets both from its arguments.
                this.ints[0] = 32;
                return;
            case 174:
                ChipsUtil.allocBuffers((short) 174, 1, 0, 3, this);
                this.refs[0] = null;
                this.ints[1] = 20;
                return;
            case 176:
                ChipsUtil.allocBuffers((short) 176, 1, 0, 0, this);
                return;
            case 179:
                ChipsUtil.allocBuffers((short) 179, 4, 0, 3, this);
                this.refs[1] = null;
                this.refs[3] = null;
                return;
            case 180:
                ChipsUtil.allocBuffers((short) 180, 7, 0, 6, this);
                // refs[5] is a 52 by 52 int grid.
                this.refs[5] = new int[52][52];
                this.refs[0] = null;
                this.refs[1] = null;
                this.ints[1] = 100;
                this.index = -1;
                this.phase = -1;
                this.extra = 2;
                this.kind = -1;
                this.count = 0;
                this.refs[6] = new Vector(0, 32);
                this.refs[2] = new Buffer();
                this.refs[3] = new Buffer();
                // refs[4] is a type 160 child, so building a type 180 also runs every type 160
                // step above.
                this.refs[4] = new GameObject(160);
                this.refs[1] = new byte[5];
                this.refs[0] = new byte[5];
                // The two 5-byte arrays are filled through NodeOps.fillBytes, as in type 45.
                NodeOps.fillBytes((byte[])this.refs[1], 5);
                NodeOps.fillBytes((byte[])this.refs[0], 5);
                return;
            case 181:
                ChipsUtil.allocBuffers((short) 181, 3, 1, 0, this);
                ChipsUtil.markDirty(this);
                return;
            case 182:
                ChipsUtil.allocBuffers((short) 182, 0, 0, 0, this);
                return;
            case 186:
                ChipsUtil.allocBuffers((short) 186, 2, 0, 4, this);
                this.refs[1] = null;
                this.ints[0] = 0;
                // As in type 133, the type 125 child's refs[4] points back at this object.
                this.refs[0] = new GameObject(125);
                ((GameObject) this.refs[0]).refs[4] = this;
                this.refs[1]= new int[18];
                return;
            case 187:
                ChipsUtil.allocBuffers((short) 187, 1, 0, 3, this);
                this.refs[0] = null;
                this.ints[1] = 20;
                return;
            case 189:
                ChipsUtil.allocBuffers((short) 189, 0, 0, 0, this);
                return;
            case 191:
                ChipsUtil.allocBuffers((short) 191, 5, 1, 0, this);
                NodeOps.initVisual(this);
                return;
            case 194:
                ChipsUtil.allocBuffers((short) 194, 1, 0, 1, this);
                this.refs[0] = null;
                this.refs[0] = new GameObject[7];
                for (int i = 0; i < 7; i++) {
                    ((GameObject[]) this.refs[0])[i] = null;
                }
                return;
            case 195:
                ChipsUtil.allocBuffers((short) 195, 0, 0, 0, this);
                return;
            case 196:
                ChipsUtil.allocBuffers((short) 196, 3, 0, 4, this);
                ChipsUtil.allocateSlots(this);
                return;
            case 198:
                ChipsUtil.allocBuffers((short) 198, 2, 0, 0, this);
                return;
            case 200:
                ChipsUtil.allocBuffers((short) 200, 14, 0, 4, this);
                Globals.clearLog(this);
                this.refs[12] = null;
                // The type 36 child reads the root scene as it is built, so the root scene's
                // refs[9] must already be set up when a type 200 is made.
                this.refs[13] = new GameObject(36);
                this.extra = 0;
                this.refs[7] = new GameObject(45);
                this.refs[9] = new GameObject[11];
                for (int i = 0; i < 11; i++) {
                    ((GameObject[]) this.refs[9])[i] = null;
                }
                return;
            case 202:
                ChipsUtil.allocBuffers((short) 202, 3, 0, 0, this);
                return;
            default:
                ChipsUtil.allocBuffers((short) 204, 5, 1, 1, this);
                ChipsUtil.markDirty(this);
                // Any command not listed builds type 204, with markDirty run and a one-int array
                // in refs[4].
                this.refs[4] = new int[1];
                return;
        }
    }

    public GameObject(int arg1, int arg2, int command) {
        // Most cases run Globals.initState with the two arguments and then set ints[5]. Type 105
        // stores the arguments directly, and type 171 uses them to size and fill its slots.
        switch (command) {
            case 0:
                ChipsUtil.allocBuffers((short) 0, 19, 0, 9, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                this.refs[18] = null;
                return;
            case 17:
                ChipsUtil.allocBuffers((short) 17, 17, 0, 7, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                return;
            case 28:
                ChipsUtil.allocBuffers((short) 28, 32, 0, 6, this);
                Globals.initState(arg1, arg2, this);
                this.phase = 0;
                this.kind = 1;
                this.refs[15] = ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                // Type 28 is the only case here that sets ints[5] to 4. It also shares the root
                // scene's refs[9].refs[0] in refs[15].
                this.ints[5] = 4;
                // Types 28, 30, 65, 79, 91, 163 and 192 put a type 2 child in refs[1].
                this.refs[1] = new GameObject(2);
                return;
            case 30:
                ChipsUtil.allocBuffers((short) 30, 17, 0, 11, this); // ints[10]: the link list has the keys
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                this.refs[16] = null;
                this.refs[1] = new GameObject(2);
                this.refs[14] = new GameObject(198);
                return;
            case 65:
                ChipsUtil.allocBuffers((short) 65, 16, 0, 8, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                this.refs[1] = new GameObject(2);
                this.refs[14] = new GameObject(198);
                return;
            case 79:
                ChipsUtil.allocBuffers((short) 79, 19, 0, 8, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                this.refs[1] = new GameObject(2);
                this.refs[14] = new GameObject(198);
                return;
            case 89:
                ChipsUtil.allocBuffers((short) 89, 15, 0, 6, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                return;
            case 91:
                ChipsUtil.allocBuffers((short) 91, 16, 0, 8, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                // ints[5] becomes 2 | 0x20 = 34.
                this.ints[5] = this.ints[5] | 0x20;
                this.refs[1] = new GameObject(2);
                this.refs[14] = new GameObject(198);
                return;
            case 105:
                ChipsUtil.allocBuffers((short) 105, 0, 0, 3, this);
                // This form of type 105 sets ints[2] to -1. The (int, int, int, int) form takes
                // ints[2] from its third argument.
                this.ints[0] = arg1;
                this.ints[1] = arg2;
                this.ints[2] = -1;
                return;
            case 108:
                ChipsUtil.allocBuffers((short) 108, 17, 0, 7, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                return;
            case 129:
                ChipsUtil.allocBuffers((short) 129, 16, 0, 8, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                return;
            case 151:
                ChipsUtil.allocBuffers((short) 151, 16, 0, 6, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                return;
            case 154:
                ChipsUtil.allocBuffers((short) 154, 16, 0, 8, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                this.refs[14] = new GameObject(198);
                return;
            case 163:
                ChipsUtil.allocBuffers((short) 163, 17, 0, 9, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                this.kind = -1;
                this.ints[8] = 0;
                this.refs[1] = new GameObject(2);
                this.refs[14] = new GameObject(198);
                return;
            case 171:
                ChipsUtil.allocBuffers((short) 171, 1, 0, 2, this);
                this.refs[0] = null;
                this.ints[0] = arg2;
                // When arg1 is 0, refs[0] stays null and no array is made. For example, arg1 = 4
                // gives an int[4]. A negative arg1 makes the allocation throw.
                if (arg1 != 0) {
                    this.refs[0] = new int[arg1];
                }
                return;
            case 183:
                ChipsUtil.allocBuffers((short) 183, 18, 0, 9, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                this.refs[17] = null;
                return;
            case 192:
                ChipsUtil.allocBuffers((short) 192, 16, 0, 8, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                this.refs[1] = new GameObject(2);
                return;
            case 199:
                ChipsUtil.allocBuffers((short) 199, 24, 0, 8, this);
                Globals.initState(arg1, arg2, this);
                this.ints[5] = 2;
                // Type 199 takes three objects from the root scene's refs[9], slots 0, 2 and 11,
                // which must all be in place beforehand.
                this.refs[16] = ((GameObject) Globals.getRootScene().refs[9]).refs[0];
                this.kind = 1;
                this.refs[17] = ((GameObject) Globals.getRootScene().refs[9]).refs[2];
                this.refs[18] = ((GameObject) Globals.getRootScene().refs[9]).refs[11];
                this.phase = -1;
                this.extra = -1;
                return;
            default:
                ChipsUtil.allocBuffers((short) 177, 13, 0, 6, this);
                // Type 177 is the only initState case here that leaves ints[5] as initState set
                // it.
                Globals.initState(arg1, arg2, this);
                return;
        }
    }

    public GameObject(int arg1, int arg2, int arg3, int command) {
        // Commands 170 and 197 and the default type 12 do the same steps and differ only in type
        // code. Command 105 instead stores the three ints directly.
        if (command != 170) {
            if (command != 197) {
                if (command != 105) {
                    ChipsUtil.allocBuffers((short) 12, 13, 0, 8, this);
                    Globals.initState(arg1, arg2, this);
                    this.ints[6] = arg3;
                    this.ints[5] = 1;
                    return;
                }
                ChipsUtil.allocBuffers((short) 105, 0, 0, 3, this);
                this.ints[0] = arg1;
                this.ints[1] = arg2;
                this.ints[2] = arg3;
                return;
            }
            ChipsUtil.allocBuffers((short) 197, 13, 0, 8, this);
            Globals.initState(arg1, arg2, this);
            this.ints[6] = arg3;
            this.ints[5] = 1;
            return;
        }
        ChipsUtil.allocBuffers((short) 170, 13, 0, 8, this);
        Globals.initState(arg1, arg2, this);
        this.ints[6] = arg3;
        this.ints[5] = 1;
    }

    public GameObject(GameObject first, GameObject second, GameObject third, byte kind, boolean flag, int value, int command) { // type 95
        // Unlike the type 95 branch of the six-argument constructor, which always passes -68, this
        // one passes the caller's value to initDialogWithValue.
        ChipsUtil.allocBuffers((short) 95, 9, 0, 2, this);
        NodeOps.initDialogWithValue(first, second, third, kind, flag, value, this);
    }

    public GameObject(GameObject first, GameObject second, GameObject third, int arg1, int arg2, int arg3, int arg4) { // type 27
        ChipsUtil.allocBuffers((short) 27, 10, 0, 5, this);
        NodeOps.initDialog(first, second, third, (byte) 3, false, this);
        // The four arguments land out of order: arg1 in ints[4], arg2 in ints[2], arg3 in ints[3]
        // and arg4 in ints[1].
        this.ints[4] = arg1;
        this.ints[2] = arg2;
        this.ints[3] = arg3;
        this.ints[1] = arg4;
    }

    public GameObject(GameObject first, GameObject second, GameObject third, int arg1, int arg2, ByteString text, int arg3) { // type 27 with a string in refs[9]
        ChipsUtil.allocBuffers((short) 27, 10, 0, 5, this);
        NodeOps.initDialog(first, second, third, (byte) 3, false, this);
        this.ints[4] = arg1;
        this.ints[2] = arg2;
        this.refs[9] = text;
        // In this type 27 form, ints[3] is fixed at -1 and the string goes in refs[9]. The other
        // type 27 constructor takes ints[3] from the caller and leaves refs[9] alone.
        this.ints[3] = -1;
        this.ints[1] = arg3;
    }

    public GameObject(GameObject first, GameObject second, GameObject third, int casino) { // type 157
        ChipsUtil.allocBuffers((short) 157, 9, 0, 2, this);
        // Type 157 uses dialog kind 5 and keeps the casino argument in ints[1].
        NodeOps.initDialog(first, second, third, (byte) 5, false, this);
        this.ints[1] = casino;
    }

    public GameObject(ByteString title, ByteString name2, ByteString caption, ByteString name4, ByteString detail, GameObject icon, int command) { // type 193
        // Only title, detail and caption are kept, in refs[1], refs[2] and refs[3]. owner goes in
        // refs[0].
        ChipsUtil.allocBuffers((short) 193, 4, 0, 0, this);
        this.refs[1] = new ByteString(title);
        new ByteString(name2);
        this.refs[2] = new ByteString(detail);
        new ByteString(name4);
        this.refs[3] = new ByteString(caption);
        // refs[0] holds the icon argument itself. The three strings in refs[1] to refs[3] are new
        // ByteString objects built from the arguments.
        this.refs[0] = icon;
    }
}
