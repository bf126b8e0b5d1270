/*
 * Runs a paged questionnaire. onCreate reads the saved user ID and starts getquestions, whose
 * response fills questionsModelsList and hands it to a SliderPagerAdapter for the ViewPager. The
 * previous and next handlers step through the pages and keep the previous button's visibility and
 * the next button's label matched to the current index, and the label reads "Submit" on the last
 * page. Pressing it then reads the answer list stored in preferences under
 * StringConstant.prefQuestion, joins it with commas and sends it through answerQuestions, which
 * opens ThanksMessageActivity once the server confirms the insert.
 */
package com.ralneza.savewaterbharat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralneza.savewaterbharat.adapter.SliderPagerAdapter;
import com.ralneza.savewaterbharat.model.QuestionsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    ViewPager vp_slider;
    TextView tv_next_question, tv_previous_question;
    /**
     * Replaced as a whole by each successful getquestions response. The navigation handlers
     * compare the page index against size() - 1, so until that response arrives the size is 0,
     * size() - 1 is -1, and no page index equals it.
     */
    List<QuestionsModel> questionsModelsList = new ArrayList<>();
    QuestionsModel questionsModel;
    SliderPagerAdapter sliderPagerAdapter;
    int page_position = 0;
    String userId = "";
    String questionID = "";

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Rebuilt from preferences on every Submit press rather than updated as the user answers.
     */
    List<String> selectedAnswer = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        vp_slider = findViewById(R.id.vp_slider);
        tv_previous_question = findViewById(R.id.text_previous_question);
        tv_next_question = findViewById(R.id.text_next_question);

        preferences = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        // Falls back to "0" when no ID is stored. LoginActivity writes this key before it opens
        // this screen.
        userId = preferences.getString(StringConstant.prefUserID, "0");

        questionsModelsList = new ArrayList<>();
        getquestions();

        // getquestions only queues the request and returns, so the pager has no adapter yet and
        // still reports item 0 here, which means the previous button starts hidden.
        if (vp_slider.getCurrentItem() == 0) {
            tv_previous_question.setVisibility(View.INVISIBLE);
        } else {
            tv_previous_question.setVisibility(View.VISIBLE);

        }
    }

    public void previousimage(View v) {
        // On the first page this asks for index -1, which ViewPager clamps to 0, so the check
        // below keeps the button hidden.
        vp_slider.setCurrentItem(vp_slider.getCurrentItem() - 1, true);
        if (vp_slider.getCurrentItem() == 0) {
            tv_previous_question.setVisibility(View.INVISIBLE);
        } else {
            tv_previous_question.setVisibility(View.VISIBLE);
        }

        // With 5 questions, stepping back from index 4 to 3 gives 3 != 4, so the label returns to
        // "Next" and the next press advances instead of submitting.
        if (vp_slider.getCurrentItem() == questionsModelsList.size() - 1) {
            tv_next_question.setText("Submit");
        } else {
            tv_next_question.setText("Next");
        }
    }

    public void nextQuestion(View view) {
        preferences = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        // The button's own text chooses between submitting and advancing, so the label set by the
        // navigation code is the only record of being on the last page.
        if (tv_next_question.getText().toString().equals("Submit")) {
            String sAnswers = "";
            Gson gson = new Gson();
            String jsonText = preferences.getString(StringConstant.prefQuestion, "");
            // An absent or empty entry gives an empty list, and then nothing is sent.
            if (jsonText.isEmpty()) {
                selectedAnswer = new ArrayList<>();
            } else {
                selectedAnswer = gson.fromJson(jsonText, new TypeToken<List<String>>() {
                }.getType());
            }

            if (selectedAnswer.size() > 0) {
                // Each answer gets a leading comma and the first comma is cut off afterwards. For
                // example, ["a", "c", "b"] builds ",a,c,b" and sends "a,c,b".
                for (int i = 0; i < selectedAnswer.size(); i++) {
                    sAnswers += "," + selectedAnswer.get(i);
                }

                answerQuestions(sAnswers.substring(1));
            }
        } else {
            // Uses the same index bookkeeping as previousimage, one page forward. With 5
            // questions, reaching index 4 switches the label to "Submit".
            vp_slider.setCurrentItem(vp_slider.getCurrentItem() + 1, true);
            if (vp_slider.getCurrentItem() == 0) {
                tv_previous_question.setVisibility(View.INVISIBLE);
            } else {
                tv_previous_question.setVisibility(View.VISIBLE);
            }

            if (vp_slider.getCurrentItem() == questionsModelsList.size() - 1) {
                tv_next_question.setText("Submit");
            } else {
                tv_next_question.setText("Next");
            }
        }
    }

    //this method loads the questions together with the user's saved answers
    public void getquestions() {
        // A new dialog is shown on each call, including the retries made from the error listener,
        // and both listeners dismiss it.
        final ProgressDialog pDialog = new ProgressDialog(HomeActivity.this);
        pDialog.setMessage("Loading please wait..");
        pDialog.setTitle("");
        pDialog.show();

        final String url = StringConstant.mainUrl + StringConstant.questionDetailsUrl
                + StringConstant.inputUserID + userId;
        // Every call builds its own RequestQueue, and each listener stops that queue once its
        // single response or error arrives.
        RequestQueue queue = Volley.newRequestQueue(HomeActivity.this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                try {
                    if (response.has("question_details")) {
                        JSONArray array = response.getJSONArray("question_details");
                        // The list is replaced before parsing. If a JSONException occurs partway,
                        // only the questions read so far remain, and no adapter is installed
                        // because that happens only after the loop.
                        questionsModelsList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            questionsModel = new QuestionsModel();
                            JSONObject object = array.getJSONObject(i);
                            questionsModel.setQuestion(object.getString("question"));
                            questionsModel.setQuestionId(object.getString("question_id"));
                            questionsModel.setOption1(object.getString("option_a"));
                            questionsModel.setOption2(object.getString("option_b"));
                            questionsModel.setOption3(object.getString("option_c"));
                            // getString throws when a key is missing, so every item must carry all
                            // six fields or parsing stops at that item.
                            questionsModel.setAnswer(object.getString("user_answer"));
                            questionsModelsList.add(questionsModel);
                        }

                        // An empty question_details array leaves the pager without an adapter.
                        if (questionsModelsList.size() > 0) {
                            sliderPagerAdapter = new SliderPagerAdapter(getApplicationContext(), questionsModelsList);
                            vp_slider.setAdapter(sliderPagerAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after both a parsed response and a caught JSONException, so the dialog
                // closes either way.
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

                // Only a timeout, as worded by StringConstant.ErrorMessage, starts a fresh request
                // with a new queue and dialog. Other errors just close the dialog and leave the
                // screen as it is.
                if (errorMessage.matches("Connection TimeOut! Please check your internet connection.")) {
                    //method call again
                    getquestions();
                }
            }
        });

        queue.add(jsObjRequest);
    }

    //this method is use to answer all the questions
    public void answerQuestions(String sAnswer) {
        final ProgressDialog pDialog = new ProgressDialog(HomeActivity.this);
        pDialog.setMessage("Submitting please wait..");
        pDialog.setTitle("");
        pDialog.show();

        // The answers go into the query string as the comma-joined text built in nextQuestion.
        final String url = StringConstant.mainUrl + StringConstant.answerQuestionsUrl +
                StringConstant.inputUserID + userId + StringConstant.inputQuestionAnswer + sAnswer;
        RequestQueue queue = Volley.newRequestQueue(HomeActivity.this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                try {
                    if (response.has("response")) {
                        String status = response.getString("response");
                        // Only this exact status leaves the screen. Any other reply closes the
                        // dialog and keeps the user on the last page, where Submit can be pressed
                        // again.
                        if (status.equals("Successfully Inserted")) {
                            Intent intent = new Intent(getApplicationContext(), ThanksMessageActivity.class);
                            startActivity(intent);
                            // finish removes this screen, so going back from the thanks screen
                            // does not return to the questions.
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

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

                // A timeout resubmits the same answer string.
                if (errorMessage.matches("Connection TimeOut! Please check your internet connection.")) {
                    //method call again
                    answerQuestions(sAnswer);
                }
            }
        });

        queue.add(jsObjRequest);
    }
}
