/*
 * Gives a tag's header picture: the tag's own "<mac>.png" file in the app's internal files folder
 * if it exists, else the built-in default drawable.
 */
package cn.dalbenor.attendance.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.dalbenor.attendance.R;

import java.io.File;

public class Img {

    // The picture saved for this tag in the app's files, else the default tag picture
    public static Bitmap getTagHeaderBitmap(Context context, String mac) {
        File file = new File(context.getFilesDir(), mac + ".png");
        if (file.exists()) {
            // If the file exists but can't be decoded, BitmapFactory gives null, and the default
            // picture is not used.
            return BitmapFactory.decodeFile(file.getPath());
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.tag_default);
    }
}
