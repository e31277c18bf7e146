import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import javax.imageio.ImageIO;

/**
 * Build step: writes the game's resource library /gamelib0, /gamelib1, ... from its plain-text
 * source (src/main/data/*.txt). Run as: java LibraryWriter.java SOURCE_DIR OUTPUT_DIR.
 *
 * The library is one big-endian stream cut into files of CHUNK bytes: int chunk size, int total
 * length (the 8 header bytes included), then at data offset 0 the directory (int n, n ints: the
 * data offset of each entry) and the entries in number order. An entry is int count and count
 * tagged values, as Analysis.loadEntry and Analysis.readValue read them.
 *
 * Source syntax, one value a line (# starts a comment):
 *   entry N               a plain entry          entry S local   localized slot S: entries 95+5*(S-84) .. +4
 *   deps A B L85 ...      its dependencies in ChipsUtil.fillChildIds order (L85: localized slot 85)
 *   null | int N | text "..." | texts "de" "en" "es" "fr" "it" | string "..." | bytes N.. |
 *   shorts N.. | ints N.. | @D.I (value I of dependency D) | &NAME (an object named before in
 *   the entry) | png W H RRGGBB | clip TYPE MS | image W H RRGGBB | font SIZE RRGGBB [bold] [id=NAME] |
 *   seq N (a sequence, type 60, of N empty places) |
 *   obj TYPE [FORM] [field=V ..] ... end     (slots inside: ref I VALUE, short I V, int I V)
 *   widget TYPE [field=V ..] ... end         (also child widgets, in order)
 * Fields: x y w h (extra phase state kind), cursor count timer index; id=NAME names the object.
 * A widget's cursor is -1 unless given, a label's (type 118) 0.
 */
public class LibraryWriter {
    /**
     * Written into the header as well. With 32768 bytes a file, a 70000-byte stream becomes
     * gamelib0 and gamelib1 of 32768 bytes each and gamelib2 of 4464.
     */
    static final int CHUNK = 32768;
    /**
     * Entry numbers run from 0 to 139. From 95 on, a number with no plain source entry is a
     * localized slot: 95..139 are slots 84..92, five languages each.
     */
    static final int ENTRIES = 140;
    /**
     * The position in this array is the field code that Analysis.readSlots switches on (0 cursor
     * .. 7 kind). Reordering it moves values into other GameObject fields.
     */
    static final String[] FIELDS = {"cursor", "count", "extra", "timer", "index", "state", "phase", "kind"};

    /** A parsed value; kind is the first word of its line. */
    static class Value {
        String kind;
        String[] args;
        String[] texts;
        int type;
        int form;
        /**
         * TreeMaps keep every slot group in ascending index order, so the same source always gives
         * the same bytes.
         */
        Map<Integer, Integer> fields = new TreeMap<>();
        Map<Integer, Value> refs = new TreeMap<>();
        Map<Integer, Integer> shorts = new TreeMap<>();
        Map<Integer, Integer> ints = new TreeMap<>();
        List<Value> children = new ArrayList<>();
        String where;
        String id;
    }

    static class Entry {
        int number;
        boolean local;
        List<String> deps = new ArrayList<>();
        List<Value> values = new ArrayList<>();
    }

    /**
     * Keyed by entry number, and a localized slot by its negated number, so "entry 85" and "entry
     * 85 local" can both exist.
     */
    static final Map<Integer, Entry> entries = new TreeMap<>();
    /**
     * Every font draws one glyph for each character here. The set is complete only after all files
     * are parsed, which is why main writes nothing before then.
     */
    static final TreeSet<Character> chars = new TreeSet<>();
    static final Map<String, byte[]> fontCache = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        File[] files = new File(args[0]).listFiles((d, n) -> n.endsWith(".txt"));
        Arrays.sort(files);
        for (File f : files) {
            parse(f);
        }
        // Printable ASCII always gets glyphs, in addition to the characters the texts use.
        for (char c = 32; c < 127; c++) {
            chars.add(c);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(data);
        // The bodies are built first because each directory offset needs the lengths of all
        // entries before it.
        byte[][] bodies = new byte[ENTRIES][];
        for (int n = 0; n < ENTRIES; n++) {
            bodies[n] = body(n);
        }
        out.writeInt(ENTRIES);
        // The directory takes 4 + 4 * 140 = 564 bytes, so entry 0 starts at data offset 564.
        // Offsets count from the end of the 8-byte header, as Analysis.seekLibrary adds 8.
        int offset = 4 + 4 * ENTRIES;
        for (int n = 0; n < ENTRIES; n++) {
            out.writeInt(offset);
            offset += bodies[n].length;
        }
        for (byte[] b : bodies) {
            out.write(b);
        }
        byte[] payload = data.toByteArray();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        DataOutputStream header = new DataOutputStream(all);
        header.writeInt(CHUNK);
        // The total length counts the 8 header bytes as well.
        header.writeInt(payload.length + 8);
        header.write(payload);
        byte[] stream = all.toByteArray();
        File dir = new File(args[1]);
        dir.mkdirs();
        // Old chunks are deleted first; a library that shrinks would otherwise leave a stale
        // gamelibN after its last chunk.
        for (File old : dir.listFiles((d, n) -> n.startsWith("gamelib"))) {
            old.delete();
        }
        // There is one file per started CHUNK, so a stream that is an exact multiple of CHUNK gets
        // no empty last file.
        for (int k = 0; k * CHUNK < stream.length; k++) {
            try (FileOutputStream f = new FileOutputStream(new File(dir, "gamelib" + k))) {
                f.write(stream, k * CHUNK, Math.min(CHUNK, stream.length - k * CHUNK));
            }
        }
        System.out.println("LibraryWriter: " + entries.size() + " source entries, " + stream.length + " bytes");
    }

    /** The bytes of entry n: its source entry, or the language it is of a localized slot; else empty. */
    static byte[] body(int n) throws IOException {
        Entry e = entries.get(n);
        int language = 0;
        // For n = 103: slot 84 + 8 / 5 = 85 and language 8 % 5 = 3, the fr text. A plain entry
        // with the same number is taken instead of the localized slot.
        if (e == null && n >= 95) {
            e = entries.get(-(84 + (n - 95) / 5));
            language = (n - 95) % 5;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A number with no source becomes an entry of no values, just a count of 0.
        if (e == null) {
            out.writeInt(0);
            return bytes.toByteArray();
        }
        out.writeInt(e.values.size());
        // Ordinals and names for & references start from 0 again in every entry, because the
        // reader keeps its object list per entry.
        objects = 0;
        named.clear();
        for (Value v : e.values) {
            tagged(v, e, language, out);
        }
        return bytes.toByteArray();
    }

    // ---- parsing ----

    static List<String[]> lines;
    static int line;
    static String file;

    static void parse(File f) throws IOException {
        file = f.getName();
        lines = new ArrayList<>();
        for (String s : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            lines.add(tokens(s));
        }
        // entry is null at the start of each file. The first non-blank line must therefore be an
        // entry line, or the first deps or value line throws.
        Entry entry = null;
        for (line = 0; line < lines.size(); line++) {
            String[] t = lines.get(line);
            if (t.length == 0) {
                continue;
            }
            if (t[0].equals("entry")) {
                entry = new Entry();
                entry.number = Integer.parseInt(t[1]);
                entry.local = t.length > 2 && t[2].equals("local");
                int key = entry.local ? -entry.number : entry.number;
                if (entries.put(key, entry) != null) {
                    throw error("entry " + t[1] + " given twice");
                }
            } else if (t[0].equals("deps")) {
                // deps may span several lines and add up. Their order gives the dependency index
                // that @D.I writes and that ChipsUtil.fillChildIds follows.
                entry.deps.addAll(Arrays.asList(t).subList(1, t.length));
            } else {
                // An obj or widget value moves line on to its end line.
                entry.values.add(value(t));
            }
        }
    }

    static RuntimeException error(String message) {
        return new IllegalArgumentException(file + ":" + (line + 1) + ": " + message);
    }

    /** The value whose first line is t; an obj or widget reads on to its end line. */
    static Value value(String[] t) {
        Value v = new Value();
        v.kind = t[0];
        v.args = Arrays.copyOfRange(t, 1, t.length);
        v.where = file + ":" + (line + 1);
        switch (v.kind) {
            case "text":
            case "string":
                addChars(t[1]);
                break;
            case "texts":
                if (t.length != 6) {
                    throw error("texts needs five languages: de en es fr it");
                }
                v.texts = v.args;
                for (String s : v.texts) {
                    addChars(s);
                }
                break;
            case "obj":
            case "widget":
                v.type = Integer.parseInt(t[1]);
                int first = 2;
                // A form is a single digit directly after the type; any other word there is read
                // as a field.
                if (v.kind.equals("obj") && t.length > 2 && t[2].matches("\\d")) {
                    v.form = Integer.parseInt(t[2]);
                    first = 3;
                }
                for (int i = first; i < t.length; i++) {
                    // Each word must be NAME=VALUE. A word without = fails on kv[1].
                    String[] kv = t[i].split("=");
                    if (kv[0].equals("id")) {
                        v.id = kv[1];
                    } else {
                        v.fields.put(field(kv[0]), Integer.parseInt(kv[1]));
                    }
                }
                readSlots(v);
                break;
            default:
                if (!v.kind.startsWith("@") && !v.kind.startsWith("&") && !Arrays.asList("null", "int", "bytes",
                        "shorts", "ints", "png", "clip", "image", "font", "seq").contains(v.kind)) {
                    throw error("unknown value " + v.kind);
                }
        }
        return v;
    }

    static int field(String name) {
        switch (name) {
            case "x": return 2;
            case "y": return 6;
            case "w": return 5;
            case "h": return 7;
            default:
                int i = Arrays.asList(FIELDS).indexOf(name);
                if (i < 0) {
                    throw error("unknown field " + name);
                }
                return i;
        }
    }

    /** The slot lines of an obj or widget, up to its end line. */
    static void readSlots(Value v) {
        // The pre-increment starts on the line after the obj or widget line and leaves line on the
        // end line, which parse's loop then steps past.
        while (++line < lines.size()) {
            String[] t = lines.get(line);
            if (t.length == 0) {
                continue;
            }
            switch (t[0]) {
                case "end":
                    return;
                case "ref":
                    // The rest of the line is the slot's value. An obj or widget there reads its
                    // own lines up to its own end before this loop goes on.
                    v.refs.put(Integer.parseInt(t[1]), value(Arrays.copyOfRange(t, 2, t.length)));
                    break;
                case "short":
                    v.shorts.put(Integer.parseInt(t[1]), Integer.parseInt(t[2]));
                    break;
                case "int":
                    v.ints.put(Integer.parseInt(t[1]), Integer.parseInt(t[2]));
                    break;
                case "widget":
                    if (!v.kind.equals("widget")) {
                        throw error("only a widget has child widgets");
                    }
                    v.children.add(value(t));
                    break;
                default:
                    throw error("not a slot: " + t[0]);
            }
        }
        throw error("no end");
    }

    static void addChars(String s) {
        for (char c : s.toCharArray()) {
            // A character above 255 has no ISO-8859-1 byte: getBytes would replace it with '?', so
            // it is refused here.
            if (c > 255) {
                throw error("not ISO-8859-1: " + c);
            }
            // Control characters such as a \n line break stay in the text but get no glyph.
            if (c >= 32) {
                chars.add(c);
            }
        }
    }

    /** Words of a line; a quoted word keeps its blanks and takes \n, \" and \\ escapes. */
    static String[] tokens(String s) {
        List<String> out = new ArrayList<>();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            // # starts a comment only outside quotes; inside a quoted word the quoted loop keeps
            // it.
            if (c == '#') {
                break;
            } else if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '"') {
                StringBuilder b = new StringBuilder();
                // A quote with no closing quote runs past the end of the line and throws
                // StringIndexOutOfBoundsException.
                for (i++; s.charAt(i) != '"'; i++) {
                    if (s.charAt(i) == '\\') {
                        char e = s.charAt(++i);
                        b.append(e == 'n' ? '\n' : e);
                    } else {
                        b.append(s.charAt(i));
                    }
                }
                out.add(b.toString());
                i++;
            } else {
                // A bare word runs to the next blank, quotes inside it included.
                int j = i;
                while (j < s.length() && !Character.isWhitespace(s.charAt(j))) {
                    j++;
                }
                out.add(s.substring(i, j));
                i = j;
            }
        }
        return out.toArray(new String[0]);
    }

    // ---- writing ----

    /** The objects written so far in the entry, in the reader's order, and the named ones. */
    static int objects;
    static Map<String, Integer> named = new TreeMap<>();

    static void tagged(Value v, Entry e, int language, DataOutputStream out) throws IOException {
        switch (v.kind) {
            case "null":
                // The reader tests for -1 before it tests the shared bit, so no reference tag can
                // have all seven low bits set.
                out.writeByte(-1);
                return;
            case "int":
                out.writeByte(1);
                out.writeInt(Integer.parseInt(v.args[0]));
                return;
            case "text":
            case "texts":
                out.writeByte(2);
                byte[] text = (v.texts != null ? v.texts[language] : v.args[0]).getBytes(StandardCharsets.ISO_8859_1);
                // The reader takes the length as a signed short, so a text can hold at most 32767
                // bytes.
                out.writeShort(text.length);
                out.write(text);
                return;
            case "string":
                out.writeByte(4);
                byte[] s = v.args[0].getBytes(StandardCharsets.ISO_8859_1);
                out.writeShort(s.length);
                out.write(s);
                return;
            case "bytes":
            case "png":
            case "clip":
                // bytes, png and clip become a raw byte[] (tag 3), not objects, so they do not
                // count in objects. image, below, is a type-59 object and does count.
                byte[] b = v.kind.equals("bytes") ? numbers(v.args) : v.kind.equals("png") ? png(v.args) : clip(v.args);
                out.writeByte(3);
                out.writeInt(b.length);
                out.write(b);
                return;
            case "shorts":
                out.writeByte(52);
                out.writeInt(v.args.length);
                for (String a : v.args) {
                    // Integer.decode also takes 0x hex. writeShort keeps the low 16 bits, so 65535
                    // reads back as -1.
                    out.writeShort(Integer.decode(a));
                }
                return;
            case "ints":
                out.writeByte(111);
                out.writeInt(v.args.length);
                for (String a : v.args) {
                    out.writeInt(Integer.decode(a));
                }
                return;
            // A sequence is one object and takes an ordinal for & references. Its length N is
            // parsed twice, and each place is a single 0 byte.
            case "seq":
                // ChipsUtil.readVector: clock, flag, rate, then the places, all empty
                objects++;
                out.writeByte(0);
                out.writeShort(60);
                out.writeByte(2);
                out.writeInt(0);
                out.writeByte(0);
                out.writeInt(0);
                out.writeInt(Integer.parseInt(v.args[0]));
                for (int i = 0; i < Integer.parseInt(v.args[0]); i++) {
                    out.writeByte(0);
                }
                return;
            case "image":
                objects++;
                out.writeByte(0);
                out.writeShort(59);
                out.writeByte(1);
                byte[] image = png(v.args);
                out.writeInt(image.length);
                out.write(image);
                return;
            case "font":
                // Only the last argument is checked for id=. The name gets the first of the font's
                // ordinals, taken before counting.
                if (v.args[v.args.length - 1].startsWith("id=")) {
                    named.put(v.args[v.args.length - 1].substring(3), objects);
                }
                // A font is four objects in reader order: the 137 font, its 13 sheet, the sheet's
                // 59 image and the 97 data.
                objects += 4;
                font(v.args, out);
                return;
            case "obj":
                // The object is counted before its slots, so objects in its refs take later
                // ordinals, as Analysis.readValue adds them.
                name(v);
                out.writeByte(0);
                out.writeShort(v.type);
                out.writeByte(v.form);
                writeSlots(v, e, language, out, false);
                return;
            case "widget":
                // Tag 67 carries no form byte; the reader treats it as form 3.
                out.writeByte(67);
                widget(v, e, language, out);
                return;
            default:
                if (v.kind.startsWith("&")) {
                    Integer ordinal = named.get(v.kind.substring(1));
                    if (ordinal == null) {
                        throw new IllegalArgumentException(v.where + ": no object " + v.kind + " before");
                    }
                    // 0x80 is -128 as a byte. Being negative marks a shared value, and its low
                    // seven bits give tag 0. Dependency 255 is this entry, and the short is the
                    // ordinal.
                    out.writeByte(0x80);
                    out.writeByte(255);
                    out.writeShort(ordinal);
                    return;
                }
                // @D.I: value I of the dependency D, by its place in the entry's deps
                String[] di = v.kind.substring(1).split("\\.");
                // D is found by its place in deps, spelled as there. With deps 7 L85, @L85.2
                // writes dependency 1, value 2.
                int dep = e.deps.indexOf(di[0]);
                if (dep < 0) {
                    throw new IllegalArgumentException(v.where + ": " + di[0] + " is not a dependency");
                }
                out.writeByte(0x80);
                out.writeByte(dep);
                out.writeShort(Integer.parseInt(di[1]));
        }
    }

    /** Analysis.readSlots: the given refs, shorts, ints and fields, each as (index, value). */
    static void writeSlots(Value v, Entry e, int language, DataOutputStream out, boolean widget) throws IOException {
        // Counts and indices are single bytes that the reader reads signed. A group may hold at
        // most 127 slots, with indices 0..127.
        out.writeByte(v.refs.size());
        for (Map.Entry<Integer, Value> r : v.refs.entrySet()) {
            out.writeByte(r.getKey());
            tagged(r.getValue(), e, language, out);
        }
        // Only the copies lose the widget's own fields; widget() writes them from v afterwards, in
        // its fixed order.
        Map<Integer, Integer> shorts = new TreeMap<>(v.shorts);
        Map<Integer, Integer> fields = new TreeMap<>(v.fields);
        if (widget) {
            // ChipsUtil.copyRecord reads these itself
            shorts.remove(0);
            fields.remove(0);
            fields.remove(3);
            fields.remove(4);
        }
        out.writeByte(shorts.size());
        for (Map.Entry<Integer, Integer> s : shorts.entrySet()) {
            out.writeByte(s.getKey());
            out.writeShort(s.getValue());
        }
        out.writeByte(v.ints.size());
        for (Map.Entry<Integer, Integer> i : v.ints.entrySet()) {
            out.writeByte(i.getKey());
            out.writeInt(i.getValue());
        }
        out.writeByte(fields.size());
        for (Map.Entry<Integer, Integer> f : fields.entrySet()) {
            out.writeByte(f.getKey());
            out.writeShort(f.getValue());
        }
    }

    /** ChipsUtil.copyRecord: the slots, then timer, shorts[0], the index flag, cursor and the children. */
    static void widget(Value v, Entry e, int language, DataOutputStream out) throws IOException {
        name(v);
        out.writeShort(v.type);
        writeSlots(v, e, language, out, true);
        out.writeShort(v.fields.getOrDefault(3, 0));
        out.writeShort(v.shorts.getOrDefault(0, 0));
        out.writeByte(v.fields.getOrDefault(4, 0));
        // cursor is a single byte: -1 by default, or 0 for a label.
        out.writeByte(v.fields.getOrDefault(0, v.type == 118 ? 0 : -1));
        out.writeShort(v.children.size());
        for (Value c : v.children) {
            // Each child is preceded by a 1 byte and has no tag or form of its own. It is read
            // directly as a widget, in source order.
            out.writeByte(1);
            widget(c, e, language, out);
        }
    }

    /** Counts an object as the reader does, when it is made and before its slots. */
    static void name(Value v) {
        if (v.id != null) {
            named.put(v.id, objects);
        }
        objects++;
    }

    static byte[] numbers(String[] args) {
        byte[] b = new byte[args.length];
        for (int i = 0; i < args.length; i++) {
            // The cast keeps the low 8 bits, so 255 and 0xff both give -1.
            b[i] = (byte) (int) Integer.decode(args[i]);
        }
        return b;
    }

    /** A blank placeholder picture: W by H pixels of one colour. */
    static byte[] png(String[] args) throws IOException {
        BufferedImage image = new BufferedImage(Integer.parseInt(args[0]), Integer.parseInt(args[1]), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(args[2], 16)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        return encode(image);
    }

    static byte[] encode(BufferedImage image) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A silent clip of MS milliseconds of content type TYPE (audio/x-wav, audio/midi or audio/amr). */
    static byte[] clip(String[] args) throws IOException {
        int ms = Integer.parseInt(args[1]);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        switch (args[0]) {
            case "audio/x-wav": {
                // RIFF, PCM 8000 Hz, 8 bits, mono: the unsigned midpoint 128 is silence
                int n = 8 * ms;
                // RIFF fields are little-endian while DataOutputStream writes big-endian, hence
                // reverseBytes. n = 8 * ms samples at 8000 Hz: 250 ms gives 2000 bytes.
                out.writeBytes("RIFF");
                // The RIFF size counts everything after its own 8 bytes: "WAVE" (4), the fmt chunk
                // (24) and the data header (8) make 36, plus the samples.
                out.writeInt(Integer.reverseBytes(36 + n));
                out.writeBytes("WAVEfmt ");
                out.writeInt(Integer.reverseBytes(16));
                // PCM format 1 and one channel. Next come a sample rate and byte rate both of
                // 8000, since a sample is one byte, then block align 1 and 8 bits.
                out.writeShort(Short.reverseBytes((short) 1));
                out.writeShort(Short.reverseBytes((short) 1));
                out.writeInt(Integer.reverseBytes(8000));
                out.writeInt(Integer.reverseBytes(8000));
                out.writeShort(Short.reverseBytes((short) 1));
                out.writeShort(Short.reverseBytes((short) 8));
                out.writeBytes("data");
                out.writeInt(Integer.reverseBytes(n));
                for (int i = 0; i < n; i++) {
                    out.writeByte(128);
                }
                break;
            }
            case "audio/midi": {
                // one track, 1000 ticks a second at the default tempo: a rest, then its end
                out.writeBytes("MThd");
                // The header chunk has length 6, format 0 and one track.
                out.writeInt(6);
                out.writeShort(0);
                out.writeShort(1);
                // At the default tempo of 120 a quarter lasts 0.5 s, so 500 ticks a quarter make
                // one tick a millisecond.
                out.writeShort(500);
                // The rest is a two-byte variable-length delta: the high 7 bits with the
                // continuation bit, then the low 7. 1000 ms gives 0x87 0x68. ms must stay below
                // 16384, or the high part is cut off.
                byte[] track = {(byte) (0x80 | (ms >> 7 & 0x7f)), (byte) (ms & 0x7f), (byte) 0xff, 0x2f, 0};
                out.writeBytes("MTrk");
                out.writeInt(track.length);
                out.write(track);
                break;
            }
            case "audio/amr":
                // AMR-NB, one NO_DATA frame per 20 ms
                out.writeBytes("#!AMR\n");
                // 0x7c is frame type 15 (no data) with the quality bit set, and no speech bits
                // follow. Only whole frames are written: 250 ms gives 12.
                for (int i = 0; i < ms / 20; i++) {
                    out.writeByte(0x7c);
                }
                break;
            default:
                throw new IllegalArgumentException("no clip of type " + args[0]);
        }
        return bytes.toByteArray();
    }

    /**
     * A font (type 137): refs[0] its glyph sheet (type 13: refs[0] the sheet image, refs[1] eight
     * shorts a glyph: x, y on the sheet, width, 0, spacing, 0, width, height), refs[1] its data
     * (type 97, read by ChipsUtil.readInto: the glyph codes, the size of the code table, and a
     * 17-byte header: 0 version 3 (no kerning pairs), 1 line height, 2 the rows below the text).
     * The glyphs are the JVM's default font in the given size and colour.
     */
    static void font(String[] args, DataOutputStream out) throws IOException {
        Font awt = new Font(Font.SANS_SERIF, Arrays.asList(args).contains("bold") ? Font.BOLD : Font.PLAIN,
                Integer.parseInt(args[0]));
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D pg = probe.createGraphics();
        FontMetrics m = pg.getFontMetrics(awt);
        pg.dispose();
        // TreeSet order makes the codes ascending, which Analysis.decode needs. There are at most
        // 224 characters (32..255), so glyph indices stay below 255, the table's mark for no
        // glyph.
        Character[] glyphs = chars.toArray(new Character[0]);
        // every glyph fits its cell, accents and descenders included
        int ascent = m.getMaxAscent();
        int height = ascent + m.getMaxDescent();
        int sheetWidth = 256;
        short[] cells = new short[glyphs.length * 8];
        int x = 0;
        int y = 0;
        for (int i = 0; i < glyphs.length; i++) {
            // Every glyph is at least 1 wide, so a character with no advance still has a cell of
            // its own.
            int w = Math.max(1, m.charWidth(glyphs[i]));
            // Rows wrap at 256 pixels. With glyphs 7 wide a row holds 36, so the 95 ASCII glyphs
            // take three rows, and the sheet is three line heights tall.
            if (x + w > sheetWidth) {
                x = 0;
                y += height;
            }
            cells[i * 8] = (short) x;
            cells[i * 8 + 1] = (short) y;
            cells[i * 8 + 2] = (short) w;
            cells[i * 8 + 6] = (short) w;
            cells[i * 8 + 7] = (short) height;
            x += w;
        }
        BufferedImage sheet = new BufferedImage(sheetWidth, y + height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = sheet.createGraphics();
        // No antialiasing, so the ARGB sheet holds only the colour and full transparency.
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(awt);
        g.setColor(new Color(Integer.parseInt(args[1], 16)));
        for (int i = 0; i < glyphs.length; i++) {
            // Each glyph is clipped to its cell, so overhanging ink does not spill into the next
            // cell.
            g.setClip(cells[i * 8], cells[i * 8 + 1], cells[i * 8 + 6], height);
            g.drawString(String.valueOf(glyphs[i]), cells[i * 8], cells[i * 8 + 1] + ascent);
        }
        g.dispose();
        byte[] image = encode(sheet);

        out.writeByte(0);
        out.writeShort(137);
        out.writeByte(0);
        out.writeByte(2);
        // refs[0]: the sheet
        out.writeByte(0);
        out.writeByte(0);
        out.writeShort(13);
        out.writeByte(0);
        out.writeByte(2);
        out.writeByte(0);
        out.writeByte(0);
        out.writeShort(59);
        out.writeByte(1);
        out.writeInt(image.length);
        out.write(image);
        out.writeByte(1);
        out.writeByte(52);
        out.writeInt(cells.length);
        for (short c : cells) {
            out.writeShort(c);
        }
        // The sheet (type 13) has no shorts, ints or fields.
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
        // refs[1]: the font data
        out.writeByte(1);
        out.writeByte(0);
        out.writeShort(97);
        out.writeByte(1);
        out.writeInt(glyphs.length);
        for (Character c : glyphs) {
            out.writeShort(c);
        }
        // The table is 2 header shorts plus one per code from the first glyph to the last: for
        // 32..126 that is 2 + 95 = 97.
        out.writeInt(2 + glyphs[glyphs.length - 1] - glyphs[0] + 1);
        byte[] header = new byte[17];
        header[0] = 3;
        header[1] = (byte) height;
        // Rows below the text are the maximum descent less the normal descent. Ascent 12, maximum
        // descent 4 and descent 3 give height 16 and 1 row.
        header[2] = (byte) (height - ascent - m.getDescent());
        out.write(header);
        // no shorts, ints or fields
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
    }
}
