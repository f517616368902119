/*
 * Draws the letters of characters in equal rows down the view and maps a touch's height to a row
 * index. While a finger is down or moving, each change to a valid index is stored in choose, shown
 * in textDialog when one is set, and passed to the listener; lifting or cancelling resets choose
 * and hides textDialog.
 */
package com.peltanix.zhiliao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引：按下或滑过一个字母时回调其位置，并在 textDialog 中显示该字母
 */
public class SideBar extends View {
    public static String[] characters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * -1 means no letter is held, so the first touch of a gesture always reports.
     */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Row height, e.g. a 520-pixel view with 26 letters gives 20 pixels per row.
        float height = (float) getHeight() / characters.length;
        for (int i = 0; i < characters.length; i++) {
            // The baseline sits three quarters down row i, so the centred letter fills its row.
            canvas.drawText(characters[i], getWidth() / 2f, height * i + height * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // e.g. y = 250 in a 520-pixel view gives 250 / 520 * 26 = 12.5, cast to 12, "M"; a y past
        // the bottom gives 26 or more and a y well above the top goes negative, and both are
        // skipped below.
        int position = (int) (event.getY() / getHeight() * characters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) textDialog.setVisibility(INVISIBLE);
        } else if (position != choose && position >= 0 && position < characters.length) {
            choose = position;
            if (textDialog != null) {
                textDialog.setText(characters[position]);
                textDialog.setVisibility(VISIBLE);
            }
            if (listener != null) listener.onTouchingLetterChanged(position);
        }
        // Returning true keeps the moves and the release of the gesture coming to this view.
        return true;
    }
}
