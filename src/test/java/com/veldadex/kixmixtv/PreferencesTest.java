/*
 * Checks the bridge's preference calls. Values saved through typed setters read back through the
 * matching getters, an empty key stores nothing, and the user info and web token clear to empty
 * strings.
 */
package com.veldadex.kixmixtv;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 16 and 17: preferences, the user and the token. */
public class PreferencesTest extends AppHarness {

    @Test
    public void preferencesAreStoredAndReadBack() {
        bridge.ardSpSave("home_tab", "movies");
        bridge.ardSpBooleanSave("autoplay", true);
        bridge.ardSpSetScreenTime(300);
        bridge.ardSpSetDefinition(2);
        // The live size setter from the player calls is stored as a preference too, and
        // ardSpGetLiveSize reads it back.
        bridge.ardVideoPlayLiveSizeChange(3);
        assertEquals("movies", bridge.ardSpGet("home_tab"));
        assertTrue(bridge.ardSpBooleanGet("autoplay"));
        assertEquals(300, bridge.ardSpGetScreenTime());
        assertEquals(2, bridge.ardSpGetDefinition());
        assertEquals(3, bridge.ardSpGetLiveSize());
        bridge.ardSpClear("home_tab");
        // A cleared key reads as an empty string.
        assertEquals("", bridge.ardSpGet("home_tab"));
    }

    @Test
    public void anEmptyKeyStoresNothing() {
        bridge.ardSpSave("", "x");
        bridge.ardSpBooleanSave("", true);
        assertEquals("", bridge.ardSpGet(""));
        // A boolean with no stored value reads false.
        assertFalse(bridge.ardSpBooleanGet(""));
    }

    @Test
    public void userAndTokenAreStoredReadBackAndCleared() {
        assertTrue(bridge.ardSpIsFirstLauncher());
        bridge.ardSpSetUserInfo("{\"id\":\"u1\"}");
        bridge.ardSpSetWebToken("t1");
        assertEquals("{\"id\":\"u1\"}", bridge.ardSpGetUserInfo());
        assertEquals("t1", bridge.ardSpGetWebToken());
        bridge.ardSpClearUserInfo();
        bridge.ardSpClearWebToken();
        assertEquals("", bridge.ardSpGetUserInfo());
        assertEquals("", bridge.ardSpGetWebToken());
    }
}
