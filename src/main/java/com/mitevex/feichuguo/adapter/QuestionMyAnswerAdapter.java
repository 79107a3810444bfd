/*
 * Lists the user's own answered questions with the question text, asker, time and answer text, and
 * offers a button to answer again. The button is hidden for MEM "student" and shown otherwise. Its
 * click opens the answer form with the question id when cookieStore is set, or the login screen
 * otherwise. The answer text view is shown only when the answer is not empty.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.activity.QuestionAnswerSubmitActivity;
import com.mitevex.feichuguo.bean.Question_List;

import java.util.List;

public class QuestionMyAnswerAdapter extends Meadapter<Question_List> {

    public QuestionMyAnswerAdapter(List<Question_List> list, Context context) {
        super(list, context);
    }

    @Override
    public View CreatView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_question_my_answer_item,
                    null);
            holder = new ViewHolder();
            holder.question_title = (TextView) convertView.findViewById(R.id.question_title);
            holder.question_name = (TextView) convertView.findViewById(R.id.question_name);
            holder.question_time = (TextView) convertView.findViewById(R.id.question_time);
            holder.question_answer_detail = (TextView) convertView.findViewById(R.id.question_answer_detail);
            holder.answer_btn = (TextView) convertView.findViewById(R.id.question_answer);
            // Visibility is set only when the row is inflated, so recycled rows keep the value
            // chosen then. MEM must not be null.
            if (BaseApplication.MEM.equals("student")) {
                holder.answer_btn.setVisibility(View.GONE);
            } else {
                holder.answer_btn.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on each bind so that it carries the row's current position.
        holder.answer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With a session, "question_id" carries the question id to the form. Without one,
                // the login screen opens with no extras.
                if (BaseApplication.cookieStore != null) {
                    Intent intent = new Intent(context, QuestionAnswerSubmitActivity.class);
                    intent.putExtra("question_id", list.get(position).getId());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }

            }
        });

        holder.question_title.setText(list.get(position).getQuestionDetail());
        holder.question_name.setText(list.get(position).getQuestionUserName());
        holder.question_time.setText(list.get(position).getQuestionDateTime());
        String Detail = list.get(position).getAnswerDetail();
        // Both branches set the visibility, because a recycled row may come from a question whose
        // answer state differs.
        if (TextUtils.isEmpty(Detail)) {

            holder.question_answer_detail.setVisibility(View.GONE);

        } else {

            holder.question_answer_detail.setVisibility(View.VISIBLE);

            holder.question_answer_detail.setText(Detail);

        }


        return convertView;
    }

    static class ViewHolder {
        TextView question_title;
        TextView question_name;
        TextView question_time;
        TextView question_answer_detail;
        TextView answer_btn;

    }

}
