/*
 * Fills one row per ProfitsInfo entry with the account name, the formatted creation time and the
 * number. Child views are looked up once per inflated row and reused through the ViewHolder tag.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.bean.ProfitsInfo;
import com.mitevex.feichuguo.util.DataUtils;

import java.util.List;

public class ProfitsAdapter extends Meadapter<ProfitsInfo> {

    public ProfitsAdapter(List<ProfitsInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public View CreatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_profits_item,
                    null);
            holder = new ViewHolder();
            holder.tv_accountName = (TextView) convertView.findViewById(R.id.tv_accountName);
            holder.tv_createTime = (TextView) convertView.findViewById(R.id.tv_createTime);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_accountName.setText(list.get(position).getAccountName());
        // getCreateTime must hold a whole number as text, which DataUtils turns into a date
        // string. Long.parseLong throws NumberFormatException on null or non-numeric text, and
        // that exception escapes the bind.
        holder.tv_createTime.setText(DataUtils.convertPeriodToDateString(Long.parseLong(list.get(position).getCreateTime())));
        holder.tv_number.setText(list.get(position).getNumber());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_accountName;
        TextView tv_createTime;
        TextView tv_number;
    }

}
