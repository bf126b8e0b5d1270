/*
 * Holds the base URL, endpoint paths, query-string fragments and preference keys that the quiz
 * screens join into requests, plus a mapper from Volley error types to user-facing messages. A
 * request URL is built as base URL, then an endpoint path ending in "?", then parameter fragments.
 */
package com.ralneza.savewaterbharat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class StringConstant {
    /**
     * Each endpoint path below ends in "?", so the first parameter fragment can follow it
     * directly.
     */
    public static String mainUrl="http://quiz-backend.example/clients/app/api/";
    public static String userloginUrl ="user_login.php?";
    public static String questionDetailsUrl ="questions_list.php?";
    public static String answerQuestionsUrl ="user_answers.php?";



    //request parameter keys

    public static String inputUserID = "user_id=";
    /**
     * Fragments that start with "&" must come after a first parameter; only inputUserID and
     * inputUserName lack the "&" and can open the query string.
     */
    public static String inputmobileNumber = "&mobileno=";
    public static String inputOrganisation = "&organization=";
    public static String inputUserName = "usernmae=";
    public static String inputQuestionID= "&question_id=";
    public static String inputSelectedAnswer = "&seclect_answer=";
    public static String inputQuestionAnswer= "&question_answer=";


    //shared pref constants
    public static String prefUserID="userID";
    /**
     * Key under which SliderPagerAdapter stores its JSON array of "questionId-letter" selections.
     */
    public static String prefQuestion="questionAnswers";


    /**
     * Checks the error's type against the listed Volley subclasses in order and returns the
     * message of the first match; any other VolleyError type returns null.
     */
    public static String ErrorMessage(VolleyError volleyError){
        String message = null;
        if (volleyError instanceof NetworkError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof ServerError) {
            message = "The server could not be found. Please try again after some time!!";
        } else if (volleyError instanceof AuthFailureError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof ParseError) {
            message = "Parsing error! Please try again after some time!!";
        } else if (volleyError instanceof NoConnectionError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof TimeoutError) {
            // ThanksMessageActivity compares its error text against this exact string to decide
            // whether to retry, so editing the wording changes that behaviour.
            message = "Connection TimeOut! Please check your internet connection.";
        }
        return message;
    }
}
