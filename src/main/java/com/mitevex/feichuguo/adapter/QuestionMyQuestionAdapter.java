/*
 * Shows the user's own questions as rows with the question text, its time and an answer count.
 * Child views are found once per inflated row and reused through the ViewHolder tag, and the texts
 * are set on every bind.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.bean.Question_List;

import java.util.List;

public class QuestionMyQuestionAdapter extends Meadapter<Question_List> {

    public QuestionMyQuestionAdapter(List<Question_List> list, Context context) {
        super(list, context);
    }

    @Override
    public View CreatView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_question_myquestion_item,
                    null);
            holder = new ViewHolder();
            holder.question_title = (TextView) convertView.findViewById(R.id.question_title);
            holder.question_time = (TextView) convertView.findViewById(R.id.question_time);
            holder.answer_qty = (TextView) convertView.findViewById(R.id.question_answer_qty);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.question_title.setText(list.get(position).getQuestionDetail());
        holder.question_time.setText(list.get(position).getQuestionDateTime());
        // The count is followed by "个回答", so a qty of 3 shows as "3个回答".
        holder.answer_qty.setText(list.get(position).getQty() + "个回答");


        return convertView;
    }

    static class ViewHolder {
        TextView question_title;
        TextView question_time;
        TextView answer_qty;
    }

}
