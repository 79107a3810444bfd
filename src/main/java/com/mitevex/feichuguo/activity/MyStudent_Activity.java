/*
 * Hosts four student-list fragments in a ViewPager, with a row of text tabs and indicator images
 * above it. onCreate calls initList before pagerChange and tvChecked, which both index the tab
 * lists it fills, and initFragment before the adapter is built over order_fragment. Paging and tab
 * taps both show the indicator for the selected page and hide the others. Selecting page 1 sends
 * message 0 to the focus fragment's handler.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.OrderFragmentPagesAdapter;
import com.mitevex.feichuguo.fragment.MyStudent_Consult_Framgent;
import com.mitevex.feichuguo.fragment.MyStudent_Finish_Fragment;
import com.mitevex.feichuguo.fragment.MyStudent_Focus_Fragment;
import com.mitevex.feichuguo.fragment.MyStudent_Signing_Fragment;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
* @描述:我的学生
*/
public class MyStudent_Activity extends BaseActivity {

    @ViewInject(R.id.mystudent_consulting)
    TextView text_consulting;
    @ViewInject(R.id.mystudent_focus)
    TextView text_focus;
    @ViewInject(R.id.mystudent_signing)
    TextView text_signing;
    @ViewInject(R.id.mystudent_finish)
    TextView text_finish;
    @ViewInject(R.id.student_image_consulting)
    ImageView image_consult;
    @ViewInject(R.id.student_image_focus)
    ImageView image_focus;
    @ViewInject(R.id.student_image_signing)
    ImageView image_signing;
    @ViewInject(R.id.student_image_finish)
    ImageView image_finish;
    @ViewInject(R.id.student_vp)
    ViewPager viewPager;

    private OrderFragmentPagesAdapter adapter;
    /**
     * Page order: consult, focus, signing and finished fragments at indices 0 to 3. The tab lists
     * below use the same indices.
     */
    private ArrayList<Fragment> order_fragment = new ArrayList<>();
    /**
     * Tab texts, filled by initList at the same indices as the pages.
     */
    private List<View> titletv_fragment = new ArrayList<>();
    /**
     * Indicator images, at the same indices as the pages and tab texts.
     */
    private List<View> titleimg_fragment = new ArrayList<>();
    /**
     * Handler read from the focus fragment in initFragment; it receives message 0 whenever page 1
     * is selected.
     */
    Handler fragment_handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        creatInitActionBar("我的学生", MyStudent_Activity.this, "");
        // Tab lists are filled before the listeners that read them are set up.
        initList();
        initFragment();
        pagerChange();
        tvChecked();
        adapter = new OrderFragmentPagesAdapter(getSupportFragmentManager(), order_fragment);
        viewPager.setAdapter(adapter);
        // Opens on the signing page.
        viewPager.setCurrentItem(2);
    }

    public void initList() {
        titletv_fragment.add(text_consulting);
        titletv_fragment.add(text_focus);
        titletv_fragment.add(text_signing);
        titletv_fragment.add(text_finish);
        titleimg_fragment.add(image_consult);
        titleimg_fragment.add(image_focus);
        titleimg_fragment.add(image_signing);
        titleimg_fragment.add(image_finish);
    }

    public void initFragment() {
        MyStudent_Consult_Framgent student_Consult_Framgent = new MyStudent_Consult_Framgent();
        MyStudent_Focus_Fragment focus_Fragment = new MyStudent_Focus_Fragment();

        order_fragment.add(student_Consult_Framgent);
        order_fragment.add(focus_Fragment);
        order_fragment.add(new MyStudent_Signing_Fragment());
        order_fragment.add(new MyStudent_Finish_Fragment());
        // This copies the fragment's focus_handler field as it is right after construction, before
        // the fragment is attached to the pager.
        fragment_handler = focus_Fragment.focus_handler;
    }

    public void pagerChange() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // All indicators are hidden, then only the one at the selected index is shown, so
                // there is one indicator per page.
                for (int j = 0; j < titleimg_fragment.size(); j++) {
                    titleimg_fragment.get(j).setVisibility(View.INVISIBLE);
                }
                titleimg_fragment.get(arg0).setVisibility(View.VISIBLE);
                // Page 1 is the focus page; each time it is selected, a message with what 0 is
                // posted to its handler.
                if (arg0 == 1) {
                    Message message = Message.obtain(fragment_handler, 0);
                    message.what = 0;
                    message.sendToTarget();
                }
            }
        });
    }

    /**
     * Each tab text switches page and indicator: consult and focus by view id, the others by their
     * place in the list.
     */
    public void tvChecked() {
        // Every tab gets its own listener, and each one branches on the clicked view's id.
        for (int i = 0; i < titletv_fragment.size(); i++) {
            titletv_fragment.get(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                    case R.id.mystudent_consulting:
                        viewPager.setCurrentItem(0);
                        for (int j = 0; j < titleimg_fragment.size(); j++) {
                            titleimg_fragment.get(j).setVisibility(View.INVISIBLE);
                        }
                        titleimg_fragment.get(0).setVisibility(View.VISIBLE);
                        break;
                    case R.id.mystudent_focus:
                        viewPager.setCurrentItem(1);
                        for (int j = 0; j < titleimg_fragment.size(); j++) {
                            titleimg_fragment.get(j).setVisibility(View.INVISIBLE);
                        }
                        titleimg_fragment.get(1).setVisibility(View.VISIBLE);
                        break;
                    default: // 签约和完成：翻到同一位置的页，onPageSelected 换指示条
                        // indexOf gives 2 for the signing tab and 3 for the finish tab;
                        // onPageSelected then updates the indicator.
                        viewPager.setCurrentItem(titletv_fragment.indexOf(v));
                        break;
                    }
                }
            });

        }

    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_mystudent;
    }
}
