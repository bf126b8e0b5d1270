package com.ralneza.savewaterbharat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.QuizBackend;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The four jobs, each through the app against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private static final String Q1 = "Which uses less water for a bath?";
    private static final String Q2 = "When should a dripping tap be fixed?";

    private final String appUrl = StringConstant.mainUrl;
    private QuizBackend backend;
    private HttpServer server;
    private SharedPreferences preferences;

    @Before
    public void startBackend() throws Exception {
        backend = new QuizBackend(Path.of("stubs/questions.tsv"));
        server = backend.start(0);
        StringConstant.mainUrl = "http://127.0.0.1:" + server.getAddress().getPort() + QuizBackend.PATH;
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        StringConstant.mainUrl = appUrl;
        server.stop(0);
    }

    @Test
    public void registerOpensHomeAndSavesTheUserIdTheBackendGave() throws Exception {
        assertEquals("1", register("9876543210"));
        assertEquals("2", register("9123456780"));
        assertEquals("already exist: same id", "1", register("9876543210"));
    }

    @Test
    public void quizPagesThroughQuestionsAndStoresTappedAnswers() throws Exception {
        send("user_answers.php?user_id=1&question_answer=2-b");
        HomeActivity home = App.startAsUser(HomeActivity.class, "1");
        ViewPager pager = home.findViewById(R.id.vp_slider);
        assertNotNull(App.await(pager::getAdapter));
        View first = page(home, Q1);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.text_previous_question).getVisibility());
        assertEquals("Next", nextButton(home).getText().toString());
        assertEquals("held answer pre-selected", color(R.color.logoGreen), textColor(page(home, Q2), R.id.text_option2));

        first.findViewById(R.id.text_option3).performClick();
        first.findViewById(R.id.text_option1).performClick();
        assertEquals(color(R.color.logoGreen), textColor(first, R.id.text_option1));
        assertEquals(color(R.color.black), textColor(first, R.id.text_option2));
        assertEquals(color(R.color.black), textColor(first, R.id.text_option3));
        assertEquals("[\"2-b\",\"1-a\"]", preferences.getString(StringConstant.prefQuestion, ""));

        App.click(home, "Next");
        App.await(() -> pager.getCurrentItem() == 1 ? true : null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_previous_question).getVisibility());
        for (int i = 2; i < 5; i++) {
            App.click(home, "Next");
        }
        assertEquals(4, pager.getCurrentItem());
        assertEquals("Submit", nextButton(home).getText().toString());
        App.click(home, "Previous");
        assertEquals("Next", nextButton(home).getText().toString());

        App.click(home, "Previous");
        App.click(home, "Previous");
        assertEquals("pages made again add nothing", "[\"2-b\",\"1-a\"]", preferences.getString(StringConstant.prefQuestion, ""));
        page(home, Q2).findViewById(R.id.text_option3).performClick();
        assertEquals("[\"2-c\",\"1-a\"]", preferences.getString(StringConstant.prefQuestion, ""));
    }

    @Test
    public void submitSendsStoredAnswersAndOpensThanks() throws Exception {
        HomeActivity home = App.startAsUser(HomeActivity.class, "1");
        App.await(((ViewPager) home.findViewById(R.id.vp_slider))::getAdapter);
        page(home, Q1).findViewById(R.id.text_option2).performClick();
        page(home, Q2).findViewById(R.id.text_option2).performClick();
        for (int i = 1; i < 5; i++) {
            App.click(home, "Next");
        }
        App.click(home, "Submit");
        Intent next = App.await(shadowOf(home)::getNextStartedActivity);
        assertEquals(ThanksMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Map.of("1", "b", "2", "b"), backend.answers("1"));
    }

    @Test
    public void submitWithNoStoredAnswersSendsNothing() throws Exception {
        HomeActivity home = App.startAsUser(HomeActivity.class, "1");
        App.await(((ViewPager) home.findViewById(R.id.vp_slider))::getAdapter);
        for (int i = 1; i < 5; i++) {
            App.click(home, "Next");
        }
        App.click(home, "Submit");
        assertFalse("no submitting dialog", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Map.of(), backend.answers("1"));
    }

    @Test
    public void reviewListsAnswersBesideTheCorrectOnes() throws Exception {
        send("user_answers.php?user_id=1&question_answer=1-a,2-c");
        ThanksMessageActivity thanks = App.startAsUser(ThanksMessageActivity.class, "1");
        RecyclerView list = thanks.findViewById(R.id.recyclerquestions);
        assertNotNull(App.await(() -> list.getChildCount() >= 2 ? list : null));

        View right = list.getChildAt(0);
        assertEquals("1. " + Q1, text(right, R.id.text_question));
        assertEquals("A bucket", text(right, R.id.user_answer));
        assertEquals("A bucket", text(right, R.id.correct_answer));
        assertEquals(color(R.color.logoGreen), textColor(right, R.id.user_answer));
        View wrong = list.getChildAt(1);
        assertEquals("2. " + Q2, text(wrong, R.id.text_question));
        assertEquals("Never", text(wrong, R.id.user_answer));
        assertEquals("Right away", text(wrong, R.id.correct_answer));
        assertEquals(color(R.color.red), textColor(wrong, R.id.user_answer));

        App.click(thanks, "Close");
        assertTrue(thanks.isFinishing());
    }

    private String register(String mobile) throws Exception {
        Activity login = App.launch();
        App.register(login, "Asha Devi", mobile, "Green & Clean");
        Intent next = App.await(shadowOf(login)::getNextStartedActivity);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return preferences.getString(StringConstant.prefUserID, null);
    }

    private static void send(String request) throws Exception {
        try (InputStream in = new URL(StringConstant.mainUrl + request).openStream()) {
            in.readAllBytes();
        }
    }

    /** The page of the pager that shows this question. */
    private static View page(Activity home, String question) {
        return (View) App.find(home, question).getParent();
    }

    private static TextView nextButton(Activity home) {
        return home.findViewById(R.id.text_next_question);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int textColor(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }
}
