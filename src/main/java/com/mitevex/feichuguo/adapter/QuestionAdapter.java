/*
 * Lists questions, each with its asker, time and an optional answer preview with the answerer's
 * avatar. The answer button is hidden when BaseApplication.MEM is "student" and shown otherwise.
 * Tapping it opens the answer form for that question when BaseApplication.cookieStore is set, or
 * the login screen when it is not. The preview views are shown or hidden on every bind, depending
 * on whether the question has answer text.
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
import com.mitevex.feichuguo.overweioer.CircleImageView;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class QuestionAdapter extends Meadapter<Question_List> {
    private BitmapUtils bitmapUtils;

    public QuestionAdapter(List<Question_List> list, Context context) {
        super(list, context);
        bitmapUtils = BitmapHelp.getBitmapUtils(context);
    }

    @Override
    public View CreatView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_consultant_question_item,
                    null);
            holder = new ViewHolder();
            holder.question_title = (TextView) convertView.findViewById(R.id.question_title);
            holder.question_name = (TextView) convertView.findViewById(R.id.question_name);
            holder.question_time = (TextView) convertView.findViewById(R.id.question_time);
            holder.question_answer_detail = (TextView) convertView.findViewById(R.id.question_answer_detail);
            holder.question_answer_image = (CircleImageView) convertView.findViewById(R.id.question_answer_image);
            holder.answer_btn = (TextView) convertView.findViewById(R.id.question_answer);
            // The button's visibility is decided only when a row is inflated, and recycled rows
            // keep it. MEM must not be null, because equals is called on it.
            if (BaseApplication.MEM.equals("student")) {
                holder.answer_btn.setVisibility(View.GONE);
            } else {
                holder.answer_btn.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener on each bind captures the current position, so a recycled row answers the
        // right question.
        holder.answer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A non-null cookieStore is taken as a signed-in session. The question id goes to
                // the form under "question_id".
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
        // An empty or null answer hides both the avatar and the detail. Each branch sets both
        // views, so a recycled row never keeps another question's answer.
        if (TextUtils.isEmpty(Detail)) {
            holder.question_answer_image.setVisibility(View.GONE);
            holder.question_answer_detail.setVisibility(View.GONE);

        } else {
            holder.question_answer_image.setVisibility(View.VISIBLE);

            holder.question_answer_detail.setVisibility(View.VISIBLE);
            // The avatar placeholder is set before display, so it shows while loading and if the
            // load fails.
            bitmapUtils.configDefaultLoadingImage(R.drawable.student_phont);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.student_phont);
            bitmapUtils.display(holder.question_answer_image, list.get(position).getAnswerUserAvatarPath());
            holder.question_answer_detail.setText(Detail);

        }


        return convertView;
    }

    static class ViewHolder {
        TextView question_title;
        TextView question_name;
        TextView question_time;
        TextView question_answer_detail;
        CircleImageView question_answer_image;
        TextView answer_btn;

    }

}
