/*
 * Shows quiz questions one per page, each with three option texts, and records the user's choice.
 * Selections are kept in selectedAnswers as "questionId-letter" strings. isAnswered tracks, per
 * position, whether that list already holds an entry. After every change the whole list is
 * serialized with Gson and committed to default shared preferences under
 * StringConstant.prefQuestion. A page built for a question whose model already carries a letter
 * highlights that option and records it once; clicking an option moves the highlight, adds or
 * replaces the entry, and stores the letter on the model.
 */
package com.ralneza.savewaterbharat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.Gson;
import com.ralneza.savewaterbharat.R;
import com.ralneza.savewaterbharat.StringConstant;
import com.ralneza.savewaterbharat.model.QuestionsModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SliderPagerAdapter extends PagerAdapter {
    List<QuestionsModel> questionsModelList;
    SharedPreferences  preferences;
    SharedPreferences.Editor editor;
    String questionAnswers="";
    /**
     * Entries look like "12-b" for question id "12" answered with option b; isAnswered keeps it to
     * one entry per position.
     */
    List<String> selectedAnswers = new ArrayList<>();
    /**
     * Sized from the list at construction, so the list's size is assumed fixed afterwards; a
     * larger position would be out of range.
     */
    Boolean isAnswered[];
    private LayoutInflater layoutInflater;
    Context context;
    int posi;

    public SliderPagerAdapter(Context context, List<QuestionsModel> questionsModelList){
        this.context=context;
        this.questionsModelList=questionsModelList;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        selectedAnswers = new ArrayList<>();
        isAnswered = new Boolean[questionsModelList.size()];
        // A new Boolean[] holds nulls, and unboxing a null in !isAnswered[position] would throw,
        // so every slot starts as FALSE.
        Arrays.fill(isAnswered, Boolean.FALSE);
    }

    @SuppressLint("WrongConstant")
    @NonNull
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view= layoutInflater.inflate(R.layout.layout_questionsrow,container,false);

        final TextView textQuestion=view.findViewById(R.id.text_question);
        final TextView tv_option1=view.findViewById(R.id.text_option1);
        final TextView tv_option2=view.findViewById(R.id.text_option2);
        final TextView tv_option3=view.findViewById(R.id.text_option3);

        TextView tvPreviousQuestion=view.findViewById(R.id.text_previous_question);
        TextView tvNextQuestion=view.findViewById(R.id.text_next_question);




        textQuestion.setText(questionsModelList.get(position).getQuestion());
        tv_option1.setText(questionsModelList.get(position).getOption1());
        tv_option2.setText(questionsModelList.get(position).getOption2());
        tv_option3.setText(questionsModelList.get(position).getOption3());

        // ViewPager can destroy a page and build it again when the user swipes back; the
        // isAnswered check stops a second entry being added for the same question.
        if (questionsModelList.get(position).getAnswer().equals("a")){
            tv_option1.setTextColor(context.getResources().getColor(R.color.logoGreen));
            tv_option2.setTextColor(context.getResources().getColor(R.color.black));
            tv_option3.setTextColor(context.getResources().getColor(R.color.black));
            if (!isAnswered[position])
                selectedAnswers.add(questionsModelList.get(position).getQuestionId() + "-" + questionsModelList.get(position).getAnswer());
            isAnswered[position] = true;

            // The full list is rewritten on every change, and commit() writes synchronously.
            String json = new Gson().toJson(selectedAnswers);
            editor.putString(StringConstant.prefQuestion,json);
            editor.commit();



        }
        // Same handling as for "a", with option 2 highlighted.
        if (questionsModelList.get(position).getAnswer().equals("b")){
            tv_option2.setTextColor(context.getResources().getColor(R.color.logoGreen));
            tv_option1.setTextColor(context.getResources().getColor(R.color.black));
            tv_option3.setTextColor(context.getResources().getColor(R.color.black));
            if (!isAnswered[position])
                selectedAnswers.add(questionsModelList.get(position).getQuestionId() + "-" + questionsModelList.get(position).getAnswer());
            isAnswered[position] = true;

            String json = new Gson().toJson(selectedAnswers);
            editor.putString(StringConstant.prefQuestion,json);
            editor.commit();
        }

        // Same handling as for "a", with option 3 highlighted.
        if (questionsModelList.get(position).getAnswer().equals("c")){
            tv_option3.setTextColor(context.getResources().getColor(R.color.logoGreen));
            tv_option2.setTextColor(context.getResources().getColor(R.color.black));
            tv_option1.setTextColor(context.getResources().getColor(R.color.black));
            if (!isAnswered[position])
                selectedAnswers.add(questionsModelList.get(position).getQuestionId() + "-" + questionsModelList.get(position).getAnswer());
            isAnswered[position] = true;

            String json = new Gson().toJson(selectedAnswers);
            editor.putString(StringConstant.prefQuestion,json);
            editor.commit();

        }
        // The position is stored as a tag, and option 1's listener reads it back; the other two
        // listeners use the captured final position, which is the same value.
        tv_option1.setTag(position);

        tv_option2.setTag(position);

        tv_option3.setTag(position);


        tv_option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                tv_option1.setTextColor(context.getResources().getColor(R.color.logoGreen));
                tv_option2.setTextColor(context.getResources().getColor(R.color.black));
                tv_option3.setTextColor(context.getResources().getColor(R.color.black));

                // The old entry is found from the model's current letter. If question "12" held
                // "b", this looks up "12-b" and replaces it with "12-a". The model letter and the
                // list entry must stay in step: if the lookup fails, indexOf returns -1 and set
                // throws.
                if(isAnswered[pos]){
                    int index = selectedAnswers.indexOf(questionsModelList.get(pos).getQuestionId() + "-" + questionsModelList.get(pos).getAnswer());
                    selectedAnswers.set(index, questionsModelList.get(pos).getQuestionId() + "-a");
                }else{
                    selectedAnswers.add(questionsModelList.get(pos).getQuestionId() + "-a");
                }
                // The model is updated only after the list, because the lookup above needs the
                // previous letter.
                questionsModelList.get(pos).setAnswer("a");
                isAnswered[pos] = true;
                String json = new Gson().toJson(selectedAnswers);
                editor.putString(StringConstant.prefQuestion,json);
                editor.commit();

            }
        });

        tv_option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_option2.setTextColor(context.getResources().getColor(R.color.logoGreen));
                tv_option1.setTextColor(context.getResources().getColor(R.color.black));
                tv_option3.setTextColor(context.getResources().getColor(R.color.black));

                // Same replace-or-add step as option 1, using the captured position.
                if(isAnswered[position]){
                    int index = selectedAnswers.indexOf(questionsModelList.get(position).getQuestionId() + "-" + questionsModelList.get(position).getAnswer());
                    selectedAnswers.set(index, questionsModelList.get(position).getQuestionId() + "-b");
                }else{
                    selectedAnswers.add(questionsModelList.get(position).getQuestionId() + "-b");
                }
                questionsModelList.get(position).setAnswer("b");
                isAnswered[position] = true;
                String json = new Gson().toJson(selectedAnswers);
                editor.putString(StringConstant.prefQuestion,json);
                editor.commit();

            }
        });

        tv_option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_option3.setTextColor(context.getResources().getColor(R.color.logoGreen));
                tv_option2.setTextColor(context.getResources().getColor(R.color.black));
                tv_option1.setTextColor(context.getResources().getColor(R.color.black));

                if(isAnswered[position]){
                    // This looks up the entry by the model's previous letter, so setAnswer("c")
                    // must stay after this step.
                    int index = selectedAnswers.indexOf(questionsModelList.get(position).getQuestionId() + "-" + questionsModelList.get(position).getAnswer());

                    selectedAnswers.set(index, questionsModelList.get(position).getQuestionId() + "-c");
                }else{
                    selectedAnswers.add(questionsModelList.get(position).getQuestionId() + "-c");
                }
                questionsModelList.get(position).setAnswer("c");
                isAnswered[position] = true;
                String json = new Gson().toJson(selectedAnswers);
                editor.putString(StringConstant.prefQuestion,json);
                editor.commit();

            }
        });

        // PagerAdapter requires the page to be added to the container; the returned view is the
        // key that isViewFromObject compares.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return questionsModelList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,  @NonNull Object object) {

        // Removing the page view leaves the answers in selectedAnswers and in preferences
        // untouched.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view,  @NonNull Object object) {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // is enough.
        return view==object;
    }
}
