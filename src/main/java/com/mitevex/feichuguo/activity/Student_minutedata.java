/*
 * Shows the student detail layout and adds no behaviour of its own.
 */
package com.mitevex.feichuguo.activity;

import com.mitevex.feichuguo.R;

public class Student_minutedata extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_studentminute;
    }

}
