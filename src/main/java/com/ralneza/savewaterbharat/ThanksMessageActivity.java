/*
 * Shows the user's answered quiz questions. On creation it reads the stored user id, fetches that
 * user's question details with a Volley GET, and builds one QuestionsModel per JSON entry. The
 * list is handed to AnsweredQuestionsListAdapter in a vertical RecyclerView. A progress dialog
 * covers the request and is dismissed on both success and error. A timeout error starts the whole
 * fetch again.
 */
package com.ralneza.savewaterbharat;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralneza.savewaterbharat.adapter.AnsweredQuestionsListAdapter;
import com.ralneza.savewaterbharat.model.QuestionsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThanksMessageActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    List<QuestionsModel> questionsModelsList = new ArrayList<>();
    QuestionsModel questionsModel;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String userId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks_message);

        recyclerView = findViewById(R.id.recyclerquestions);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // When no user id has been stored, "0" is used, so the request is still sent as user_id=0.
        userId=preferences.getString(StringConstant.prefUserID,"0");
        questionsModelsList= new ArrayList<>();
        getquestions();
    }

    /**
     * finish() removes this screen, and moveTaskToBack(true) then sends the whole task to the
     * background instead of returning to an earlier screen.
     */
    public void gotoHomePage(View view){
        finish();
        moveTaskToBack(true);
    }

    public void getquestions(){
        final ProgressDialog pDialog = new ProgressDialog(this);
        // Showing progress loading message.
        pDialog.setMessage("Loading please wait..");
        pDialog.setTitle("");
        pDialog.show();
        // Each call creates its own queue; both callbacks stop it once the single request has
        // finished.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // For example, a userId of "7" gives mainUrl + "questions_list.php?user_id=7".
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, StringConstant.mainUrl+StringConstant.questionDetailsUrl+
                StringConstant.inputUserID+userId, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestQueue.stop();
                        try {
                            // A response without "question_details" shows nothing, but the dialog
                            // is still dismissed below.
                            if (response.has("question_details")){
                                JSONArray  array= response.getJSONArray("question_details");
                                // The list is replaced for every response, so a retried fetch does
                                // not append to entries built by an earlier one.
                                questionsModelsList = new ArrayList<>();
                                for(int i=0; i<array.length(); i++){
                                    questionsModel = new QuestionsModel();
                                    JSONObject responseObject= array.getJSONObject(i);

                                    // getString throws JSONException when a key is missing; that
                                    // jumps to the catch below, so the adapter is never set even
                                    // for entries parsed before the bad one.
                                    questionsModel.setQuestion(responseObject.getString("question"));
                                    questionsModel.setQuestionId(responseObject.getString("question_id"));
                                    questionsModel.setOption1(responseObject.getString("option_a"));
                                    questionsModel.setOption2(responseObject.getString("option_b"));
                                    questionsModel.setOption3(responseObject.getString("option_c"));
                                    // Both answer fields are expected to be option letters "a",
                                    // "b" or "c"; the adapter maps these to the option texts.
                                    questionsModel.setAnswer(responseObject.getString("user_answer"));
                                    questionsModel.setCorrectAnswer(responseObject.getString("correct_answer"));

                                    questionsModelsList.add(questionsModel);
                                }

                                // An empty array leaves the RecyclerView without an adapter.
                                if (questionsModelsList.size()>0) {

                                    mAdapter = new AnsweredQuestionsListAdapter(getApplicationContext(), questionsModelsList);

                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    recyclerView.setAdapter(mAdapter);


                                }
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after the try/catch, so the dialog closes whether parsing
                        // succeeded or failed.
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                String errorMessage= StringConstant.ErrorMessage(error);
                if (pDialog.isShowing())
                    pDialog.dismiss();
                // Only the timeout message triggers a retry. Each retry opens a new dialog and a
                // new queue, and there is no cap on the number of attempts.
                if (errorMessage.matches("Connection TimeOut! Please check your internet connection.")){
                    getquestions();
                }
            }
        });
        requestQueue.add(request);
    }

}
