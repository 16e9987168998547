/*
 * Base for the app's screens, keeping ActivityMgr's stack in step with the screens that exist. On
 * each resume it asks MainService to show any alert held back while no screen was up.
 */
package cn.dalbenor.attendance.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.dalbenor.attendance.ActivityMgr;
import cn.dalbenor.attendance.MainService;

// Every screen registers with ActivityMgr, and shows a kept alert when it comes to the front
public class Activity_base extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMgr.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service may not exist yet, for example when a screen opens before it starts; then
        // nothing is shown.
        if (MainService.getInstance() != null) {
            MainService.getInstance().showPendingAlert();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityMgr.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
