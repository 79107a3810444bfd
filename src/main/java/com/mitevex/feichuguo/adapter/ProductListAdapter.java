/*
 * Turns each ProductBean into a product card. The image, title, vendor label and price tag are
 * placed with pixel margins worked out from the screen size given to the constructor. CreatView
 * inflates the card layout only when no recycled view is given and keeps its child views in a
 * ViewHolder tag. On every bind it sets the texts, starts an image load through BitmapUtils and
 * rebuilds all four layout params. The geometry depends only on widthPixels and heightPixels, so
 * all cards from one adapter share the same sizes and offsets.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.bean.ProductBean;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ProductListAdapter extends Meadapter<ProductBean> {
    private BitmapUtils bitmapUtils;
    private int widthPixels;
    private int heightPixels;

    public ProductListAdapter(List<ProductBean> list, Context context,int widthPixels,int heightPixels) {
        super(list, context);
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        bitmapUtils = BitmapHelp.getBitmapUtils(context);
    }

    @Override
    public View CreatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // With no recycled row the layout is inflated and its children are looked up once.
        // Recycled rows take the holder stored in their tag, so the tag must always hold a
        // ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_product_item,
                    null);
            holder = new ViewHolder();

            holder.listing_price_tag = (LinearLayout) convertView.findViewById(R.id.listing_price_tag);
            holder.img = (ImageView) convertView.findViewById(R.id.tv_product_img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_product_title);
            holder.vender = (TextView) convertView.findViewById(R.id.tv_vender);
            holder.price = (TextView) convertView.findViewById(R.id.text_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(list.get(position).getTitle());
        String vender = list.get(position).getVenderName();
        // getVenderName must not be null, since length() is called on it. Names of 17 or more
        // characters keep their first 15 characters plus "...", so a 20-character name shows as 18
        // characters. A 16-character name is shown whole.
        if(vender.length()>16)
        {
            vender = vender.substring(0,15)+"...";
        }

        holder.vender.setText(vender);
        holder.price.setText("" + list.get(position).getDiscount());
        // The defaults are set before display, so the placeholder shows while the picture loads
        // and stays if the load fails.
        bitmapUtils.configDefaultLoadingImage(R.drawable.bg_default_product);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.bg_default_product);
        bitmapUtils.display(holder.img, list.get(position).getPicPath());

        FrameLayout.LayoutParams layoutParam = null;
        // Two columns share the width less 30 px. For 1080 px the width is (1080 - 30) / 2 = 525
        // and the height is 525 * 1.071 = 562.275, truncated to 562.
        int imgWidth = (widthPixels - 30) / 2;
        int imgHight = Double.valueOf(imgWidth*1.071).intValue();

        layoutParam = new FrameLayout.LayoutParams(imgWidth, imgHight);
        holder.img.setLayoutParams(layoutParam);

        layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The title starts 1 px below the image bottom, at 563 in the 1080-px example.
        layoutParam.setMargins(10, imgHight + 1, 0, 0);
        holder.title.setLayoutParams(layoutParam);

        // vendor label offset below the image, scaled by screen height
        int venderHigth = 95;

        // Heights up to 1600 keep 95, 1601 to 1919 give 130, 1920 to 2559 give 220, and 2560 or
        // more give 280.
        if(heightPixels > 1600 && heightPixels < 1920){
            venderHigth = 130;
        }else if(heightPixels >= 1920 && heightPixels < 2560){
            venderHigth = 220;
        }else if(heightPixels >= 2560){
            venderHigth = 280;
        }

        layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The label sits at the right edge. For a 1920-px-high screen with the 562-px image, its
        // top margin is 562 + 220 = 782.
        layoutParam.topMargin = imgHight+venderHigth;
        layoutParam.rightMargin = 8;
        layoutParam.gravity= Gravity.RIGHT;
        holder.vender.setLayoutParams(layoutParam);


        int priceTagHigth = 85;

        if(heightPixels > 1600){
            priceTagHigth = 120;
        }

        layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is the image height less the tag height, so the tag overlaps the bottom
        // of the image. Above 1600 px this is 562 - 120 = 442.
        layoutParam.topMargin = imgHight - priceTagHigth;
        holder.listing_price_tag.setLayoutParams(layoutParam);
        return convertView;
    }

    static class ViewHolder {
        LinearLayout listing_price_tag;
        ImageView img;
        TextView title, vender, price;
    }
}
