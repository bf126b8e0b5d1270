package com.ralneza.savewaterbharat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void formReportsTheFirstFailingCheck() throws Exception {
        Activity activity = App.launch();
        assertEquals("Please enter name", submit(activity));
        ((EditText) activity.findViewById(R.id.edittext_name)).setText("Asha");
        assertEquals("Please enter mobile number", submit(activity));
        ((EditText) activity.findViewById(R.id.edittext_mobile_number)).setText("987654321");
        assertEquals("Please enter valid mobile number", submit(activity));
        ((EditText) activity.findViewById(R.id.edittext_mobile_number)).setText("9876543210");
        assertEquals("Please enter organisation name", submit(activity));
    }

    private static String submit(Activity activity) {
        App.click(activity, "Login");
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
