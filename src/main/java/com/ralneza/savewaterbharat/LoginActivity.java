/*
 * Collects a name, a 10-character mobile number and an organisation name, checks them in that
 * order, and shows an alert for the first one that fails. When all pass, login sends them as query
 * parameters in a GET request. The reply's user_id is saved in default preferences under
 * StringConstant.prefUserID, which HomeActivity reads. A status of "Successfull Inserted" or
 * "already exist" opens HomeActivity and closes this screen, and a timeout repeats the request
 * with the same values.
 */
package com.ralneza.savewaterbharat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    EditText et_name, et_mobile_number, et_organisation_name;
    String s_name, s_mobile_number, s_organisation_name;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        et_name = findViewById(R.id.edittext_name);
        et_mobile_number = findViewById(R.id.edittext_mobile_number);
        et_organisation_name = findViewById(R.id.edittext_organisation_name);

        preferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        editor = preferences.edit();
    }

    //this following method validates the form and then logs in
    public void gotoHomePage(View view) {
        // Trimming first means input made only of spaces counts as empty.
        s_name = et_name.getText().toString().trim();
        s_mobile_number = et_mobile_number.getText().toString().trim();
        s_organisation_name = et_organisation_name.getText().toString().trim();
        if (!s_name.isEmpty()) {
            if (!s_mobile_number.isEmpty()) {
                // Only the length of the trimmed text is checked. A 10-character entry passes,
                // while 9 or 11 characters get the "valid mobile number" alert.
                if (s_mobile_number.length() == 10) {
                    if (!s_organisation_name.isEmpty()) {
                        // login reads the s_ fields set above, so they must be assigned before it
                        // runs. Retries after a timeout reuse them.
                        login();
                    } else {
                        showAlertDialog("Please enter organisation name");
                    }
                } else {
                    showAlertDialog("Please enter valid mobile number");
                }
            } else {
                showAlertDialog("Please enter mobile number");
            }
        } else {
            showAlertDialog("Please enter name");
        }
    }

    //this following method is use to show an alert
    public void showAlertDialog(String sMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(sMsg);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // cancel only closes the alert; the form keeps what was typed.
                dialog.cancel();
            }
        });
        //Creating dialog box
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void login() {
        final ProgressDialog pDialog = new ProgressDialog(LoginActivity.this);
        pDialog.setMessage("Authenticating..");
        pDialog.setTitle("");
        pDialog.show();

        // The field values are encoded, so spaces, "&" and "=" stay inside their own parameter.
        final String url = StringConstant.mainUrl + StringConstant.userloginUrl +
                StringConstant.inputUserName + Uri.encode(s_name) + StringConstant.inputmobileNumber +
                Uri.encode(s_mobile_number) + StringConstant.inputOrganisation + Uri.encode(s_organisation_name);
        // A new queue is created for each attempt and stopped by whichever listener fires.
        RequestQueue queue = Volley.newRequestQueue(LoginActivity.this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                try {
                    // A reply without "result" does nothing beyond closing the dialog.
                    if (response.has("result")) {
                        String status = response.getString("result");
                        // A missing user_id throws here, which skips the save and the navigation
                        // but still reaches the dismiss below.
                        String userID = response.getString("user_id");
                        editor = preferences.edit();
                        // The ID is stored for any status, before the status is compared, so
                        // HomeActivity finds it when it starts. commit writes it synchronously.
                        editor.putString(StringConstant.prefUserID, userID);
                        editor.commit();
                        editor.apply();
                        // Both statuses are compared ignoring case and lead to the same screen, so
                        // new and returning users go on alike. Any other status keeps the user
                        // here with no message.
                        if (status.equalsIgnoreCase("Successfull Inserted")) {
                            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (status.equalsIgnoreCase("already exist")) {
                            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after both the parsed and the failed-parse paths.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                String errorMessage = StringConstant.ErrorMessage(error);
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                // Only the timeout text triggers a retry. The retry shows a fresh dialog and
                // rebuilds the URL from the stored field values.
                if (errorMessage.matches("Connection TimeOut! Please check your internet connection.")) {
                    //method call again
                    login();
                }
            }
        });

        queue.add(jsObjRequest);
    }
}
