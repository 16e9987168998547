// Stand-in for ServiceHelper of the maker's library cn.dalbenor.lib, which is not to be had.
package cn.dalbenor.lib.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class ServiceHelper {

    public static void ensureServiceRunning(Context context, Class<? extends Service> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }
}
