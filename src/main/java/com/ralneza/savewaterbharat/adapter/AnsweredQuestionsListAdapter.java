/*
 * Fills one row per answered question with its 1-based number and text, the text of the option the
 * user chose, and the text of the correct option. Answers arrive as letters "a", "b" and "c",
 * which map to option texts 1 to 3. The user's choice is coloured green when its letter equals the
 * correct letter and red otherwise.
 */
package com.ralneza.savewaterbharat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralneza.savewaterbharat.R;
import com.ralneza.savewaterbharat.model.QuestionsModel;

import java.util.List;

public class AnsweredQuestionsListAdapter extends RecyclerView.Adapter<AnsweredQuestionsListAdapter.ViewHolder>{
    List<QuestionsModel> questionsModelList;
    Context context;


    public AnsweredQuestionsListAdapter(Context context,List<QuestionsModel> questionsModelList){
        this.context=context;
        // Keeps the caller's list reference, so the row count and contents follow that list.
        this.questionsModelList=questionsModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_answeredquestions_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final QuestionsModel questionsModel=questionsModelList.get(position);
        // Position 0 is shown as "1. " followed by the question text.
        holder.tv_question.setText(String.valueOf(position+1)+". "+questionsModel.getQuestion());
        // Cleared first because recycled holders keep the previous row's text; an answer letter
        // outside "a" to "c" leaves it blank.
        holder.tv_user_answer.setText("");


        if (questionsModel.getAnswer().equals("a")){
            holder.tv_user_answer.setText(questionsModel.getOption1());
        }

        if (questionsModel.getAnswer().equals("b")){
            holder.tv_user_answer.setText(questionsModel.getOption2());
        }

        if (questionsModel.getAnswer().equals("c")){
            holder.tv_user_answer.setText(questionsModel.getOption3());
        }

        if (questionsModel.getCorrectAnswer().equals("a")){
            holder.tv_correct_answer.setText(questionsModel.getOption1());
        }

        if (questionsModel.getCorrectAnswer().equals("b")){
            holder.tv_correct_answer.setText(questionsModel.getOption2());
        }

        if (questionsModel.getCorrectAnswer().equals("c")){
            holder.tv_correct_answer.setText(questionsModel.getOption3());
        }

        // The comparison uses letters, not option texts. For example, answer "b" with correct "b"
        // is green, while an empty answer against "a" is red.
        if (questionsModel.getAnswer().equals(questionsModel.getCorrectAnswer())){
            holder.tv_user_answer.setTextColor(context.getResources().getColor(R.color.logoGreen));
        }else {
            holder.tv_user_answer.setTextColor(context.getResources().getColor(R.color.red));

        }


    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the shared list.
        return questionsModelList.size();

    }


    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_question,tv_user_answer,tv_correct_answer,tv_fours,tv_sixes,tv_strike;

        public ViewHolder(View itemView){
            super(itemView);
            // Only these three views are looked up from the row layout.
            tv_question=itemView.findViewById(R.id.text_question);
            tv_user_answer=itemView.findViewById(R.id.user_answer);
            tv_correct_answer=itemView.findViewById(R.id.correct_answer);

        }
    }
}
