/*
 * Lists the answers to a question with the answerer's avatar, name, time and text. For users whose
 * MEM is "student" it also shows an ask button that opens a private chat with the answerer. The
 * button's click checks BaseApplication.cookieStore: with no session it opens the login screen
 * instead of the chat. Visibility, listener, avatar and texts are all set again on every bind, so
 * recycled rows show no stale data.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.bean.Question_Answer_List;
import com.mitevex.feichuguo.overweioer.CircleImageView;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import io.rong.imkit.RongIM;

import java.util.List;

public class QuestionAnswerAdapter extends Meadapter<Question_Answer_List> {
    private BitmapUtils bitmapUtils;

    public QuestionAnswerAdapter(List<Question_Answer_List> list, Context context) {
        super(list, context);
        bitmapUtils = BitmapHelp.getBitmapUtils(context);
    }

    @Override
    public View CreatView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_consultant_question_answer_item,
                    null);
            holder = new ViewHolder();
            holder.question_answer_name = (TextView) convertView.findViewById(R.id.question_answer_name);
            holder.question_answer_time = (TextView) convertView.findViewById(R.id.question_answer_time);
            holder.question_answer_detail = (TextView) convertView.findViewById(R.id.question_answer_detail);
            holder.question_answer_image = (CircleImageView) convertView.findViewById(R.id.question_answer_image);
            holder.question_ask = (TextView) convertView.findViewById(R.id.question_ask);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on each bind so the chat targets the answer at the current
        // position.
        holder.question_ask.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (BaseApplication.cookieStore != null) {
                    // The numeric answer id becomes the chat target id by string concatenation.
                    // For example, 42 becomes "42".
                    String ansrId = list.get(position).getAnswerId() + "";
                    // If RongIM.getInstance() returns null, no chat starts and nothing else
                    // happens.
                    if(RongIM.getInstance()!=null)
                    	RongIM.getInstance().startPrivateChat(context, ansrId, list.get(position).getAnswerUserName());
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }

            }
        });
        // Unlike the question adapters, this visibility is evaluated on every bind, not only at
        // inflate. MEM must not be null.
        if (BaseApplication.MEM.equals("student")) {
            holder.question_ask.setVisibility(View.VISIBLE);
        } else {
            holder.question_ask.setVisibility(View.GONE);
        }
        // The placeholder covers both the loading and the failed state of the avatar.
        bitmapUtils.configDefaultLoadingImage(R.drawable.student_phont);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.student_phont);
        bitmapUtils.display(holder.question_answer_image, list.get(position).getAnswerUserAvatarPath());
        holder.question_answer_name.setText(list.get(position).getAnswerUserName());
        holder.question_answer_time.setText(list.get(position).getAnswerDateTime());
        holder.question_answer_detail.setText(list.get(position).getAnswerDetail());

        return convertView;
    }

    static class ViewHolder {
        TextView question_answer_name;
        TextView question_answer_time;
        TextView question_answer_detail;
        CircleImageView question_answer_image;
        TextView question_ask;

    }

}
