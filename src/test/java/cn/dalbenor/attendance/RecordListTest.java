/*
 * Checks the record list screen that the tag list's records button opens. It shows one row per
 * file in the app's external record folder, with the file's name and its modification time split
 * into a time and a date.
 */
package cn.dalbenor.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.dalbenor.attendance.activity.Activity_recordList;
import cn.dalbenor.attendance.activity.Activity_tagList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class RecordListTest extends AppTestCase {

    ListView openFromTheTagList() {
        Activity list = Robolectric.buildActivity(Activity_tagList.class).setup().get();
        list.findViewById(R.id.btn_records).performClick();
        // Built from the intent the click queued, so the screen starts with exactly what the app
        // sent.
        return Robolectric.buildActivity(Activity_recordList.class, shadowOf(list).getNextStartedActivity())
                .setup().get().findViewById(R.id.lv_records);
    }

    @Test
    public void listsEachFileOfTheRecordFolder() throws Exception {
        long written = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2026-03-04 05:06:07").getTime();
        for (String name : new String[]{"a.mp4", "b.amr"}) {
            // getExternalFilesDir creates the record folder when it is missing, so the files can
            // be made in it.
            File file = new File(app.getExternalFilesDir("record"), name);
            file.createNewFile();
            file.setLastModified(written);
        }
        ListView records = openFromTheTagList();
        assertEquals(2, records.getCount());
        View second = row(records, 1);
        assertEquals("b.amr", text(second, R.id.tv_name));
        assertEquals("05:06:07", text(second, R.id.tv_long_time));
        assertEquals("2026-03-04", text(second, R.id.tv_record_date));
    }

    @Test
    public void emptyFolderShowsNoRows() {
        // No file is written in this test, so the list must have no rows.
        assertEquals(0, openFromTheTagList().getCount());
    }
}
