/*
 * Lists the files of the app's external "record" folder, sorted by path, each wrapped in a
 * MediaFileInfo and shown through Adapter_videoList.
 */
package cn.dalbenor.attendance.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.dalbenor.attendance.R;
import cn.dalbenor.attendance.adpter.Adapter_videoList;
import cn.dalbenor.attendance.data.MediaFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

// The files of the app's record folder
public class Activity_recordList extends Activity_base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);

        ArrayList<MediaFileInfo> list = new ArrayList<>();
        // listFiles gives null when the folder can't be read, and the list is then left empty.
        File[] files = getExternalFilesDir("record").listFiles();
        if (files != null) {
            // Files in one folder sort by name, so "a.mp4" comes before "b.mp4".
            Arrays.sort(files);
            for (File file : files) {
                list.add(new MediaFileInfo(file));
            }
        }
        ((ListView) findViewById(R.id.lv_records)).setAdapter(new Adapter_videoList(list, this));
    }
}
