/*
 * Wraps one record file and formats its last-modified time, as a time and as a date, for the
 * record list.
 */
package cn.dalbenor.attendance.data;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// One file of the record folder: its name, and the time and date it was last written
public class MediaFileInfo {
    File _file;

    public MediaFileInfo(File file) {
        _file = file;
    }

    public String getName() {
        return _file.getName();
    }

    public String getTime() {
        // Formats in the device's default time zone. If the file is gone, lastModified is 0 and
        // the epoch is shown.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(_file.lastModified()));
    }

    public String getDates() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(_file.lastModified()));
    }
}
