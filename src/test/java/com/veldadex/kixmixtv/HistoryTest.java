/*
 * Exercises the bridge's history calls for six tables. Each call is reached by name through
 * reflection, so one loop covers every table. The tests check storage keyed by user token and item
 * id, when add, update, clear and exists succeed, and that calls without a token act on user "0".
 */
package com.veldadex.kixmixtv;

import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 15: the six history tables, per user and item. */
public class HistoryTest extends AppHarness {

    private static final String[] TABLES = {"Play", "Collect", "Appointment", "Search", "Love", "MusicCategory"};

    /** Calls ard{table}History{action} on the bridge, as the page does. */
    private Object call(String table, String action, String... args) throws Exception {
        // Every parameter is a String, so the method is found by its name and argument count, and
        // that count tells the tokenless overloads apart.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod("ard" + table + "History" + action, types);
        // Boolean and String results come back boxed, which is why they are compared with
        // assertEquals against true rather than with assertTrue.
        return method.invoke(bridge, (Object[]) args);
    }

    @Test
    public void eachTableStoresListsUpdatesAndClearsRowsPerUser() throws Exception {
        for (String table : TABLES) {
            assertEquals(true, call(table, "AddItem", "tok", "v1", "{\"a\":1}"));
            assertEquals(true, call(table, "AddItem", "tok", "v2", "{\"b\":2}"));
            assertEquals(true, call(table, "UpdateItem", "tok", "v2", "{\"b\":3}"));
            assertEquals("{\"b\":3}", call(table, "SelectItem", "tok", "v2"));
            assertEquals(true, call(table, "SelectExitItem", "tok", "v1"));
            // SelectAll returns a JSON array of the stored values, each escaped as a JSON string,
            // here in the order v1 then v2.
            assertEquals("[\"{\\\"a\\\":1}\",\"{\\\"b\\\":3}\"]", call(table, "SelectAll", "tok"));
            assertEquals(true, call(table, "ClearItem", "tok", "v1"));
            assertEquals("[\"{\\\"b\\\":3}\"]", call(table, "SelectAll", "tok"));
            assertEquals(true, call(table, "ClearAll", "tok"));
            assertEquals("[]", call(table, "SelectAll", "tok"));

            // Without a token the call takes only the item id and the value, and the SelectItem
            // below reads the row back under token "0".
            assertEquals(true, call(table, "AddItem", "v3", "{\"c\":1}"));
            assertEquals(true, call(table, "UpdateItem", "v3", "{\"c\":2}"));
            assertEquals("{\"c\":2}", call(table, "SelectItem", "0", "v3"));
            assertEquals(true, call(table, "SelectExitItem", "v3"));
            assertEquals("[\"{\\\"c\\\":2}\"]", call(table, "SelectAll"));
            assertEquals(true, call(table, "ClearItem", "v3"));
            assertEquals(true, call(table, "ClearAll"));
        }
    }

    @Test
    public void insertOnlyWhenAbsentAndUpdateOrDeleteOnlyWhenPresent() throws Exception {
        assertTrue(bridge.ardPlayHistoryAddItem("tok", "v1", "first"));
        // A second add for an existing id returns false and leaves the first value in place.
        assertFalse(bridge.ardPlayHistoryAddItem("tok", "v1", "second"));
        assertEquals("first", bridge.ardPlayHistorySelectItem("tok", "v1"));
        assertFalse(bridge.ardPlayHistoryUpdateItem("tok", "v9", "x"));
        assertFalse(bridge.ardPlayHistoryClearItem("tok", "v9"));
        assertFalse(bridge.ardPlayHistorySelectExitItem("tok", "v9"));
        // A missing row reads as an empty string.
        assertEquals("", bridge.ardPlayHistorySelectItem("tok", "v9"));
    }

    @Test
    public void aRowWithAnEmptyValueCountsAsAbsent() {
        // The empty value is stored as a row, yet the next three calls treat the id as absent. A
        // second add for the same id then succeeds, which leaves two rows: ["","x"].
        assertTrue(bridge.ardCollectHistoryAddItem("tok", "v1", ""));
        assertFalse(bridge.ardCollectHistorySelectExitItem("tok", "v1"));
        assertFalse(bridge.ardCollectHistoryUpdateItem("tok", "v1", "x"));
        assertFalse(bridge.ardCollectHistoryClearItem("tok", "v1"));
        assertTrue(bridge.ardCollectHistoryAddItem("tok", "v1", "x"));
        assertEquals("[\"\",\"x\"]", bridge.ardCollectHistorySelectAll("tok"));
    }

    @Test
    public void oneUsersRowsNeverShowInAnothersListAndTokenlessCallsAreUserZero() {
        bridge.ardSearchHistoryAddItem("alice", "v1", "a");
        bridge.ardSearchHistoryAddItem("bob", "v1", "b");
        // The tokenless add lands under user "0", which is read later both with "0" and with no
        // argument.
        bridge.ardSearchHistoryAddItem("v1", "zero");
        assertEquals("[\"a\"]", bridge.ardSearchHistorySelectAll("alice"));
        assertEquals("[\"zero\"]", bridge.ardSearchHistorySelectAll("0"));
        // Clearing alice's rows leaves bob's rows and user zero's rows in place.
        assertTrue(bridge.ardSearchHistoryClearAll("alice"));
        assertEquals("[\"b\"]", bridge.ardSearchHistorySelectAll("bob"));
        assertEquals("[\"zero\"]", bridge.ardSearchHistorySelectAll());
    }
}
