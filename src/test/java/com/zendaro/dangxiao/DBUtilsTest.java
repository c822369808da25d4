package com.zendaro.dangxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendaro.model.DS_Course;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    /**
     * The columns the upgrade must add to a course table that lacks them.
     */
    static final String[] ADDED = {"IsTop", "filesize", "Collection", "RefCode", "playedTime", "isPlayOver", "isSpecial", "schedule"};

    static List<String> columns(SQLiteDatabase sql) {
        List<String> out = new ArrayList<String>();
        Cursor c = sql.rawQuery("PRAGMA table_info(com_zendaro_model_DS_Course)", null);
        while (c.moveToNext())
            out.add(c.getString(1));
        c.close();
        return out;
    }

    @Test
    public void anOldCourseTableGetsTheNewColumnsOnceAndKeepsItsRows() {
        // a course table as an older version of the app left it: without the columns added since
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "brkj_db1");
        SQLiteDatabase sql = db.getSQLiteDatabase();
        db.checkTableExist(DS_Course.class);
        List<String> old = columns(sql);
        old.removeAll(Arrays.asList(ADDED));
        // id is left out of the list because the recreated table declares it separately as the
        // autoincrement primary key.
        old.remove("id");
        sql.execSQL("DROP TABLE com_zendaro_model_DS_Course");
        sql.execSQL("CREATE TABLE com_zendaro_model_DS_Course (id INTEGER PRIMARY KEY AUTOINCREMENT, " + String.join(", ", old) + ")");
        sql.execSQL("INSERT INTO com_zendaro_model_DS_Course (CourseID, Title) VALUES (3001, '党章总纲精讲')");

        // as each start of the main screen does (MainActivity.updateDB)
        DBUtils.checkAndUpdateColumn(sql);
        // The second run must change nothing, which the column count below verifies.
        DBUtils.checkAndUpdateColumn(sql);

        List<String> columns = columns(sql);
        for (String column : ADDED)
            assertTrue(column, columns.contains(column));
        // Old columns plus id plus the added ones: with n old columns the table should have n + 1
        // + 8 columns and no duplicates.
        assertEquals(old.size() + 1 + ADDED.length, columns.size());
        DS_Course kept = db.findAllByWhere(DS_Course.class, " CourseID=3001").get(0);
        assertEquals("党章总纲精讲", kept.getTitle());
        // schedule is one of the added columns, so writing and reading it back shows the new
        // column is usable on the old row.
        kept.setSchedule("0.5");
        db.update(kept, " CourseID=3001");
        assertEquals("0.5", db.findAllByWhere(DS_Course.class, " CourseID=3001").get(0).getSchedule());
    }
}
