/*
 * Shows products as full-width cards that open a product's detail screen when tapped. CreatView
 * inflates the card once per new row and keeps its views in a viewHoder tag. On each bind it sets
 * a click listener and the title and price texts, and either loads the picture or falls back to
 * the default picture. The card height is computed from widthPixels alone; heightPixels is stored
 * but not read here.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.ProductDetailActivity;
import com.mitevex.feichuguo.bean.ProductBean;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ProductListDiplomaAdapter extends Meadapter<ProductBean> {


    /**
     * lists keeps the same reference that the constructor passed to the base class. The bind code
     * reads lists, while the click handler reads the inherited list.
     */
    private List<ProductBean> lists;
    private BitmapUtils bitmapUtils;
    private int widthPixels;
    private int heightPixels;

    public ProductListDiplomaAdapter(List<ProductBean> list, Context context,int widthPixels,int heightPixels) {
        super(list, context);
        this.lists = list;
        this.bitmapUtils = BitmapHelp.getBitmapUtils(context);
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
    }

    @Override
    public View CreatView(final int position, View convertView, final ViewGroup parent) {
        viewHoder hoder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_product_hot_item, null);
            hoder = new viewHoder();
            hoder.item = (FrameLayout) convertView.findViewById(R.id.fl_hot_product_layout);
            hoder.tv_product_img = (ImageView) convertView.findViewById(R.id.tv_product_img);
            hoder.txt_product_title = (TextView) convertView.findViewById(R.id.tv_product_title);
            hoder.txt_product_price = (TextView) convertView.findViewById(R.id.text_price);
            convertView.setTag(hoder);
        } else {
            hoder = (viewHoder) convertView.getTag();
        }

        // The listener is replaced on every bind, so a recycled row opens the product at its
        // current position. position is final so that the anonymous class can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the product id under the "productId" extra.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("productId", list.get(position).getId());
                context.startActivity(intent);
            }
        });

        hoder.txt_product_title.setText(lists.get(position).getTitle());
        hoder.txt_product_price.setText(lists.get(position).getDiscount());

        // With an empty or null picture path no load starts and the card shows the default picture.
        if (!TextUtils.isEmpty(lists.get(position).getPicPath())) {

            bitmapUtils.configDefaultLoadingImage(R.drawable.bg_default_product);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.bg_default_product);
            bitmapUtils.display(hoder.tv_product_img, lists.get(position).getPicPath());
        } else {
            hoder.tv_product_img.setImageResource(R.drawable.bg_default_product);
        }

        // Card height is half the width less 6 px: 1080 gives (1080 - 12) / 2 = 534.
        int itemHeight = (widthPixels - 12) / 2;
        // The card spans the whole screen width and gets the computed height in FrameLayout
        // params.
        hoder.item.setLayoutParams(new FrameLayout.LayoutParams(widthPixels,itemHeight));

        return convertView;
    }

    public static class viewHoder {
        FrameLayout item;
        ImageView tv_product_img;
        TextView txt_product_title;
        TextView txt_product_price;
    }

}
