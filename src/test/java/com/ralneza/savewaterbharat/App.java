package com.ralneza.savewaterbharat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app the way the launcher does, presses its buttons and waits for the backend. */
class App {

    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Starts an activity as the one before it does: an intent naming it, with the user id saved. */
    static <T extends Activity> T startAsUser(Class<T> activityClass, String userId) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(StringConstant.prefUserID, userId).commit();
        return start(activityClass, new Intent(context, activityClass));
    }

    static void register(Activity login, String name, String mobile, String organisation) {
        ((EditText) login.findViewById(R.id.edittext_name)).setText(name);
        ((EditText) login.findViewById(R.id.edittext_mobile_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.edittext_organisation_name)).setText(organisation);
        click(login, "Login");
    }

    static void click(Activity activity, String text) {
        find(activity, text).performClick();
    }

    /** The one view on screen that shows exactly this text. */
    static View find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !((TextView) view).getText().toString().equals(text));
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /** Runs the main looper, where Volley delivers, until value gives non-null; null after 20 s. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(100);
        }
        return null;
    }
}
