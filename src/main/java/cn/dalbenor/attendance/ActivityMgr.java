/*
 * Keeps one shared stack of the app's live screens so code outside them can reach the front one or
 * close them all. Screens push themselves when created and take themselves out when destroyed, so
 * the top of the stack is the newest screen still alive.
 */
package cn.dalbenor.attendance;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

// The stack of live activities, newest on top
public class ActivityMgr {
    /**
     * Made on first use by getInstance; the lock there stops two threads from each making a stack.
     */
    static ActivityMgr _instance = null;

    final Stack<Activity> _activities = new Stack<>();

    public static synchronized ActivityMgr getInstance() {
        if (_instance == null) {
            _instance = new ActivityMgr();
        }
        return _instance;
    }

    public void addActivity(Activity activity) {
        _activities.push(activity);
    }

    public void removeActivity(Activity activity) {
        _activities.remove(activity);
    }

    public Activity currentActivity() {
        return _activities.isEmpty() ? null : _activities.peek();
    }

    public void finishAllActivity() {
        // Loops over a copy, so removeActivity calls made while screens finish cannot change the
        // stack under the loop.
        for (Activity activity : new ArrayList<>(_activities)) {
            activity.finish();
        }
        _activities.clear();
    }
}
