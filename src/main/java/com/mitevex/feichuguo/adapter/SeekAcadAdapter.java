/*
 * Shows schools as rows with the school picture, a national flag, the Chinese and English names
 * and the global ranking. CreatView inflates the row once and keeps its views in a viewHoder tag.
 * On each bind it loads both images and sets the texts, and it sets the arrow button's image only
 * when pageName is "我的院校".
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.bean.LookFor_List;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SeekAcadAdapter extends Meadapter<LookFor_List>
        implements View.OnClickListener {
    private BitmapUtils bitmapUtils;
    private String pageName;

    /**
     * pageName is compared with "我的院校" on every bind, so it must not be null.
     */
    public SeekAcadAdapter(List<LookFor_List> list, Context context, String pageName) {
        super(list, context);
        bitmapUtils = BitmapHelp.getBitmapUtils(context);
        this.pageName = pageName;
    }

    /**
     * Holds the row's looked-up child views so recycled rows skip findViewById.
     */
    public static class viewHoder {
        ImageView school_imageView;
        ImageButton school_button;
        ImageView school_country;
        TextView chinese_name;
        TextView global_ranking;
        TextView english_name;
    }

    @Override
    public View CreatView(int position, View convertView, ViewGroup parent) {
        viewHoder hoder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.seekacademy_item, null);
            hoder = new viewHoder();
            hoder.school_imageView = (ImageView) convertView.findViewById(R.id.school_image);
            hoder.school_button = (ImageButton) convertView.findViewById(R.id.arrt_no);
            hoder.school_country = (ImageView) convertView.findViewById(R.id.national_flag);
            hoder.chinese_name = (TextView) convertView.findViewById(R.id.school_name);
            hoder.global_ranking = (TextView) convertView.findViewById(R.id.school_ranking);
            hoder.english_name = (TextView) convertView.findViewById(R.id.school_English_name);
            convertView.setTag(hoder);
        } else {
            hoder = (viewHoder) convertView.getTag();
        }

        // One pair of defaults serves both loads that follow, so the flag and the school picture
        // both fall back to the same school placeholder.
        bitmapUtils.configDefaultLoadingImage(R.drawable.schooldefault);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.schooldefault);
        bitmapUtils.display(hoder.school_country, list.get(position).getNationPic());
        bitmapUtils.display(hoder.school_imageView, list.get(position).getPicPath());
        hoder.chinese_name.setText(list.get(position).getSchoolName());
        hoder.english_name.setText(list.get(position).getSchoolNameEN());
        // The ranking is appended after "全球排名NO.", so an order of 12 shows as "全球排名NO.12".
        hoder.global_ranking.setText("全球排名NO." + list.get(position).getOrder());
        // The button is set to gone on every bind, whatever pageName is.
        hoder.school_button.setVisibility(View.GONE);

        // Only the image resource changes here; the button's visibility stays as set above.
        if (pageName.equals("我的院校")) {
            hoder.school_button.setImageResource(R.drawable.arrt_yes_big);

        }

        return convertView;
    }

    @Override
    public void onClick(View arg0) {
    }

}
