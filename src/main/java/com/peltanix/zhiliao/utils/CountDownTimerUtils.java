/*
 * Drives a resend-code countdown on a TextView. Each tick disables the view and shows the whole
 * seconds left, and finishing re-enables it with the plain resend label. Both states use the same
 * gray.
 */
package com.peltanix.zhiliao.utils;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.widget.TextView;

import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        mTextView.setClickable(false);
        // Integer division truncates, e.g. 59,400 ms left ends up as 重新发送(59s).
        mTextView.setText(millisUntilFinished / 1000 + "");
        mTextView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.philippine_gray));
        // The copied text is only wrapped into the final label below.
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());

        mTextView.setText("重新发送("+spannableString+"s)");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新发送");
        mTextView.setClickable(true);
        mTextView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.philippine_gray));
    }
}
