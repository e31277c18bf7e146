import java.util.Vector;

import javax.microedition.lcdui.Display;

public final class ChipsUtil {

    // 在有序表中二分查找键
    public static int search(short hi, short lo, GameObject obj) {
        // hi fills the upper 16 bits and lo the lower 16 bits as unsigned, so hi=1, lo=-1 gives
        // 0x0001FFFF. Column 0 must be sorted in ascending signed order.
        int key = (lo & 0xFFFF) | ((hi << 16) & 0xFFFF0000);
        int low = 0;
        int high = obj.count - 1;
        while (low <= high) {
            int mid = (low + high) >> 1;
            int c = ((int[][]) obj.refs[1])[mid][0];
            if (key == c) return mid;
            else if (key < c) high = mid - 1;
            else low = mid + 1;
        }
        // Returns -1 when the key is absent, including when count is 0.
        return -1;
    }

    // 沿子节点链递归累计尺寸
    public static short getSize(GameObject obj) {
        GameObject child = (GameObject) obj.refs[1];
        if (child == null) return obj.extra;
        // Each child's timer is subtracted, so extra 10 with a leaf child of extra 4 and timer 1
        // gives 13.
        return (short) (obj.extra + getSize(child) - child.timer);
    }

    // 判断是否存在或是激活
    public static boolean isActive(GameObject obj) {
        if (obj.mode != 101) return (GameObject) obj.refs[1] != null;
        else return ((byte) obj.count == 6 || (byte) obj.count == 0) ? false : true;
    }

    // 资源释放接口
    public static void release(GameObject obj) {
        if ((GameObject) obj.refs[14] != null) Actions.run(null, Nodes.child(0, Nodes.child(3, (GameObject) obj.refs[14])));
        if ((GameObject) obj.refs[11] != null) Actions.stop((GameObject) obj.refs[11]);
    }

    // 将节点追加到链表末尾
    public static void insertAfter(GameObject obj, GameObject other) {
        // Read the old successor before refs[2] is overwritten below.
        GameObject next = (GameObject) other.refs[2];
        obj.refs[0] = null;
        if (next != null) next.refs[0] = obj;
        else other.refs[3] = obj;
        other.refs[2] = obj;
        Nodes.attach(obj);
    }

    // 范围标记
    public static void markRange(byte start, byte end, GameObject obj) {
        int i = start;
        if (isReady(obj))
            return;
        for (int k = i; k <= end; k++) {
            if (!((boolean[]) obj.refs[0])[(byte) k]) {
                ((boolean[]) obj.refs[1])[k] = true;
            }
        }
    }

    // 拷贝当前位置的字节并前移索引
    public static void copyNext(GameObject obj) {
        byte[] dst = (byte[]) obj.refs[3];
        byte[] src = (byte[]) obj.refs[4];
        short idx = (short) obj.ints[4];
        dst[idx] = src[idx];
        obj.ints[4] = obj.ints[4] + 1;
    }

    // 判断是否链接
    public static boolean isLinked(GameObject obj) {
        GameObject next = (GameObject) obj.refs[2];
        // A successor is required, but the predecessor may be null.
        if (next == null || !Nodes.isValid(next))
            return false;
        GameObject prev = (GameObject) obj.refs[1];
        return (prev == null || Nodes.isValid(prev));
    }

    // 依据优先级分发事件
    public static void dispatch(byte priority, GameObject obj) {
        if (priority == 3 || priority == 1) Actions.run((GameObject) obj.refs[5], (GameObject) obj.refs[8]);
        else Actions.run((GameObject) obj.refs[6], (GameObject) obj.refs[8]);
    }

    // 检查节点是否就绪
    public static boolean checkNode() {
        return isPending(getCache());
    }

    // 更新状态
    private static void applyState(byte op, ByteRange param, GameObject target) {
        if (op == 4) target.shorts[1] = 1;
        byte kind = param.kind;
        if (kind == 6 || kind == 7) {
            if (kind == 6) Game.applyToggle(false, target);
            else Game.applyToggle(true, target);
        }
    }

    // 按位 4-5 分组，返回最大频次
    public static int maxBitGroup(byte[] arr, int len) {
        int[] cnt = new int[4];
        for (int i = 0; i < 4; i++) cnt[i] = 0;
        for (int i = 0; i < len; i++) {
            // Bits 4-5 give 0..3, so 0x35 goes to group 3. The result is 0 when len is 0.
            int idx = (arr[i] & 0x30) >> 4;
            cnt[idx]++;
        }
        int max = 0;
        for (int i = 0; i < 4; i++) {
            if (cnt[i] > max) max = cnt[i];
        }
        return max;
    }

    // 转移数值，剩余为零时切换状态
    public static void cleanup(int timestamp, GameObject obj) {
        obj.ints[1] = obj.ints[1] + timestamp;
        GameObject node = obj;
        Nodes.setRemaining(obj.ints[2] - timestamp, node);
        // This check runs after setRemaining, so it sees ints[2] as that call left it.
        if (obj.ints[2] == 0) {
            obj.extra = 4;
        }
    }

    // 发送动作通知
    public static void notifyAction(byte act) {
        Nodes.send((byte) 22, act, 4, (GameObject) ((GameObject) Game.current().refs[9]).refs[0]);
    }

    // 获得资源缓存
    public static GameObject getCache() {
        // Created on first use and reused after that.
        if ((GameObject) Game.state.refs[4] == null) Game.state.refs[4] = new GameObject(134);
        return (GameObject) Game.state.refs[4];
    }

    // 不在容器中时加入
    public static void addIfAbsent(GameObject item, GameObject container) {
        // Mode 60 containers never take new items.
        if (container.mode == 60)
            return;
        if (!Nodes.contains(item, container))
            ((Vector) container.refs[0]).addElement(item);
    }

    // 确保缓冲区容量
    public static void ensureCapacity(int minCap, Buffer buf) {
        int current = (buf.data == null ? 0 : buf.data.length);
        if (current >= minCap) return;
        // Grows by at least growBy: with a length of 10, growBy 16 and minCap 12, the new length
        // is 26.
        if (minCap - current < buf.growBy) minCap = current + buf.growBy;
        byte[] newArr = new byte[minCap];
        // Only the first size bytes are carried over into the new array.
        for (int i = 0; i < buf.size; i++) newArr[i] = buf.data[i];
        buf.data = newArr;
    }

    // 刷新并登记对象
    private static void flush(GameObject obj) {
        Game.refresh(obj);
        if (obj.ints[6] > 0) addIfAbsent((GameObject) obj.refs[10], (GameObject) Game.current().refs[6]);
    }

    // 记录起始时间，空闲时投递事件
    public static void tick(texasholdem09 writing) {
        int tmp = (int) System.currentTimeMillis();
        // A startTime of -1 means unset, so only the first tick records the time.
        if (writing.startTime == -1) writing.startTime = tmp;
        // Posts only when no pause, quit, load or suspend flag is set.
        if (!writing.paused && !writing.quitting && !writing.loading) {
            if (writing.suspended) return;
            Game.post((short) 5, (short) 0, (short) 0, (short) 0, writing);
            return;
        }
    }

    // 清零方阵
    public static void clearGrid(GameObject obj) {
        for (int i = 0; i < obj.ints[2]; i++) {
            for (int j = 0; j < obj.ints[2]; j++) {
                ((int[][]) obj.refs[2])[j][i] = 0;
            }
        }
    }

    // 触发震动
    public static void vibrate2(int duration, GameObject target) {
        int delay = duration / 1;
        if (target.count != 0) {
            Display.getDisplay((texasholdem09) Game.state.refs[6]).vibrate(delay);
            System.currentTimeMillis();
        }
    }

    // 初始化结构体数组
    private static GameObject[] createSlots(GameObject[] data) {
        GameObject[] arr = new GameObject[8];
        arr[2] = new GameObject(978, 116);
        arr[3] = new GameObject(978, 116);
        arr[0] = new GameObject(23, 116);
        arr[4] = new GameObject(19, 116);
        arr[1] = new GameObject(168, 116);
        arr[5] = new GameObject(35, 116);
        arr[6] = new GameObject(6, 116);
        arr[7] = new GameObject(2, 116);
        return arr;
    }

    // 统计非空位置数
    public static int countOpen(GameObject obj) {
        int total = 4;
        int size = Game.slotCount(obj);
        for (int i = 0; i < size; i++) {
            if (Game.amountOf(((GameObject[]) obj.refs[0])[i]) == 0) {
                // The result is 4 minus the number of slots whose amount is zero.
                total--;
            }
        }
        return total;
    }
}
