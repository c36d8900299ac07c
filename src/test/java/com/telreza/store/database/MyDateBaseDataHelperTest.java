/*
 * Exercises the database helper on Robolectric's SQLite. getInstance creates the database file
 * with a menu_type table whose _id numbers rows in insert order. Rows go in three ways (column
 * arrays, a bean, a map) and come back as beans or maps. Update and delete match every given WHERE
 * column at once and return true only when a row matched. The second test creates its own table to
 * check how stored column types map back onto fields.
 */
package com.telreza.store.database;

import android.content.Context;

import com.solrevio.model.bean.MenuTypeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyDateBaseDataHelperTest {
    static final String T = "menu_type", N = "menuTypeName";

    /** A bean keyed by _id, as the table is. */
    static class Row {
        int _id;
        String menuTypeName;
    }

    /**
     * One field per column kind; n is boxed so a stored null can come back as null.
     */
    static class Kinds {
        int _id;
        boolean done;
        long at;
        Integer n;
    }

    /**
     * Takes alternating key and value arguments.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void insertsQueriesUpdatesAndDeletesInTheConfiguredTable() {
        Context c = RuntimeEnvironment.getApplication();
        MyDateBaseDataHelper db = MyDateBaseDataHelper.getInstance(c);
        assertTrue(c.getDatabasePath("solrevio.db").exists());
        Supplier<String> names = () -> db.queryList(T, MenuTypeBean.class).stream()
                .map(MenuTypeBean::getMenuTypeName).collect(Collectors.joining(","));

        assertTrue(db.insert(T, new String[]{N}, new Object[]{"a"}));
        assertTrue(db.insert(T, new MenuTypeBean("b"), MenuTypeBean.class));
        assertTrue(db.insert(T, map(N, "c")));
        assertEquals("a,b,c", names.get());
        // _id follows insert order, so a, b, c get ids 1, 2, 3.
        assertEquals("1a,2b,3c", db.queryList(T, Row.class).stream()
                .map(r -> r._id + r.menuTypeName).collect(Collectors.joining(",")));
        // A map row gives INTEGER columns as Long, hence 2L.
        assertEquals(Collections.singletonList(map("_id", 2L, N, "b")),
                db.queryListMap("SELECT * FROM menu_type WHERE _id = ?", new String[]{"2"}));
        List<MenuTypeBean> b = db.queryList("SELECT * FROM menu_type WHERE menuTypeName = ?",
                new String[]{"c"}, MenuTypeBean.class);
        assertEquals(1, b.size());
        assertEquals("c", b.get(0).getMenuTypeName());

        String[] w = {"_id", N};
        // Row 1 is named "a", not "b", so the first update matches nothing and returns false.
        assertFalse(db.update(T, new String[]{N}, new Object[]{"x"}, w, new String[]{"1", "b"}));
        assertTrue(db.update(T, new String[]{N}, new Object[]{"x"}, w, new String[]{"1", "a"}));
        // Row 3 is "c", so requiring both _id 3 and "b" matches nothing.
        assertFalse(db.update(T, map(N, "y"), map("_id", 3, N, "b")));
        assertTrue(db.update(T, map(N, "y"), map("_id", 2, N, "b")));
        assertEquals("x,y,c", names.get());

        // After the updates, row 1 is "x" and row 2 is "y"; each pair must match together.
        assertFalse(db.delete(T, w, new String[]{"1", "y"}));
        assertTrue(db.delete(T, w, new String[]{"1", "x"}));
        assertFalse(db.delete(T, map("_id", 3, N, "y")));
        assertTrue(db.delete(T, map("_id", 3, N, "c")));
        assertEquals("y", names.get());

        // Raw SQL runs directly and empties the table.
        db.execSQL("DELETE FROM menu_type");
        assertEquals("", names.get());
    }

    @Test
    public void readsBooleansLongNumbersAndEmptyNumbersBackAsStored() {
        MyDateBaseDataHelper db = MyDateBaseDataHelper.getInstance(RuntimeEnvironment.getApplication());
        db.execSQL("CREATE TABLE kinds (_id INTEGER PRIMARY KEY, done INTEGER, at INTEGER, n INTEGER)");
        // true is stored as an INTEGER and read back as true; a null n stays null rather than 0.
        assertTrue(db.insert("kinds", map("done", true, "at", 1700000000000L, "n", null)));
        Kinds k = db.queryList("kinds", Kinds.class).get(0);
        assertEquals("1 true 1700000000000 null", k._id + " " + k.done + " " + k.at + " " + k.n);
        assertEquals(1700000000000L, db.queryListMap("SELECT at FROM kinds", null).get(0).get("at"));
    }
}
