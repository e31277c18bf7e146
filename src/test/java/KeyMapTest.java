import static org.junit.Assert.*;

import org.junit.Test;

/** The phone's key codes become the game's action codes, which the key tables remap. */
public class KeyMapTest {
    @Test
    public void keyCodesMapToActions() {
        // Each pair is a phone key code and the action code it must map to.
        int[][] pairs = {
            {-1, 1}, {-2, 2}, {-3, 3}, {-4, 4}, {-5, 20}, {-6, 26}, {-7, 27}, {-8, 23}, {-11, 22},
            {'0', 7}, {'5', 12}, {'9', 16}, {'*', 17}, {'#', 18},
        };
        for (int i = 0; i < pairs.length; i++) {
            assertEquals("key " + pairs[i][0], pairs[i][1], Globals.mapKeyCode(pairs[i][0], null));
        }
        // An unmapped code gives 0 when no canvas is passed.
        assertEquals("an unknown key with no canvas to ask", 0, Globals.mapKeyCode(-100, null));
    }
}
