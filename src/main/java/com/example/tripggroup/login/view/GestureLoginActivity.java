/*
 * Runs the gesture-password screen in one of two modes chosen by the "isFirst" extra. The nested
 * PatternView turns one touch sequence into a digit string and hands it to onPatternDrawn. In
 * check mode the string is compared with the stored gesture, and a match returns that record's
 * account and password to the caller. In set mode, setGesture requires the same pattern twice,
 * then saveGesture rewrites the gesture list kept in SPUtils. Set mode reads "isMultiAccount",
 * "account" or "userAccount", and "account_psw" from SPUtils, so it needs a sign-in that wrote
 * them first.
 */
package com.example.tripggroup.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.login.model.GestureModel;
import com.example.tripggroup1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture-password pad (3×3). With isFirst false it checks the drawn pattern against the
 * "userGesture" record and answers setResult(3) with its account and password; with isFirst true
 * it takes a new pattern twice and saves it as the signed-in account's record.
 */
public class GestureLoginActivity extends Activity implements View.OnClickListener {

    /**
     * Pattern length equals the cell count, since each cell is one digit 0-8 and appears at most
     * once.
     */
    private static final int MIN_CELLS = 4;

    private TextView mTvHint;
    private GestureModel mUserGesture;
    private boolean mIsFirst;
    /**
     * Holds the first drawing between the two draws; null means the first draw is awaited.
     */
    private String mFirstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        mIsFirst = getIntent().getBooleanExtra("isFirst", false);
        // Null when the extra is absent, and then check mode never matches.
        mUserGesture = (GestureModel) getIntent().getSerializableExtra("userGesture");
        TextView title = (TextView) findViewById(R.id.tv_gesture_login_title);
        mTvHint = (TextView) findViewById(R.id.tv_gesture_login_hint);
        title.setText(mIsFirst ? "设置手势密码" : "手势登录");
        mTvHint.setText(mIsFirst ? "请绘制手势密码，至少连接4个点" : "请绘制手势密码");
        findViewById(R.id.tv_gesture_login_back).setOnClickListener(this);
        ((PatternView) findViewById(R.id.pv_gesture_login_pad)).setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPattern(String pattern) {
                onPatternDrawn(pattern);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_gesture_login_back) {
            finish();
        }
    }

    private void onPatternDrawn(String pattern) {
        if (mIsFirst) {
            setGesture(pattern);
        } else if (mUserGesture != null && pattern.equals(mUserGesture.getGesture())) {
            Intent data = new Intent();
            data.putExtra("account", mUserGesture.getAccount());
            data.putExtra("account_psw", mUserGesture.getPassword());
            // The result code is 3, not RESULT_OK, so the caller must test for 3.
            setResult(3, data);
            finish();
        } else {
            mTvHint.setTextColor(Color.RED);
            mTvHint.setText("手势密码错误，请重新绘制");
            Toast.makeText(this, "手势密码错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void setGesture(String pattern) {
        // A short pattern, e.g. "012" with 3 cells, keeps any stored first drawing, so the user
        // simply repeats the current step.
        if (pattern.length() < MIN_CELLS) {
            mTvHint.setText("至少连接4个点，请重新绘制");
        } else if (mFirstPattern == null) {
            mFirstPattern = pattern;
            mTvHint.setText("请再次绘制手势密码");
        } else if (!mFirstPattern.equals(pattern)) {
            // A mismatch drops the first drawing and starts over from the first draw.
            mFirstPattern = null;
            mTvHint.setText("两次绘制不一致，请重新绘制");
        } else {
            saveGesture(pattern);
            Toast.makeText(this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Replaces the signed-in account's record: the account LoginActivity saved (for a person with
     * several accounts the name typed, which leads to the account choice again) and its password.
     */
    private void saveGesture(String pattern) {
        boolean multi = (Boolean) SPUtils.get(this, "isMultiAccount", false);
        String account = (String) SPUtils.get(this, multi ? "userAccount" : "account", "");
        List<GestureModel> list = SPUtils.getGestureDataList123(this);
        // Walks backwards so remove(i) cannot shift entries not yet visited. Every record with the
        // same account and flag is removed, which leaves at most one per pair.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (account.equals(list.get(i).getAccount()) && list.get(i).isMultiAccount() == multi) {
                list.remove(i);
            }
        }
        GestureModel model = new GestureModel();
        model.setAccount(account);
        // Falls back to "" if no password was saved.
        model.setPassword((String) SPUtils.get(this, "account_psw", ""));
        model.setGesture(pattern);
        model.setOpen(true);
        model.setMultiAccount(multi);
        // getLastMultiGestureModel picks among enabled records by this time.
        model.setLastTime(System.currentTimeMillis());
        list.add(model);
        SPUtils.saveGestureDataList123(this, list);
    }

    /**
     * The 3×3 pad: a touch that goes down and moves over the cells draws the pattern, reported on
     * release as the cell indexes in order (0-8, row by row), e.g. "0124".
     */
    public static class PatternView extends View {

        public interface OnPatternListener {
            void onPattern(String pattern);
        }

        /**
         * Cells in the order they were touched, without duplicates.
         */
        private final List<Integer> mCells = new ArrayList<>();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private OnPatternListener mListener;
        /**
         * Last touch point, the end of the line drawn from the last selected cell.
         */
        private float mTouchX;
        private float mTouchY;

        public PatternView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mPaint.setStrokeWidth(6);
        }

        public void setOnPatternListener(OnPatternListener listener) {
            mListener = listener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch always starts a fresh pattern.
                    mCells.clear();
                    addCellAt(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Batched historical points are checked too, so a fast swipe that crosses a
                    // cell between two events still selects it.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    addCellAt(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    addCellAt(event.getX(), event.getY());
                    StringBuilder pattern = new StringBuilder();
                    for (int cell : mCells) {
                        pattern.append(cell);
                    }
                    // Cleared before the callback, so the pad redraws empty after each pattern.
                    mCells.clear();
                    // A release that hit no cell reports nothing.
                    if (pattern.length() > 0 && mListener != null) {
                        mListener.onPattern(pattern.toString());
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mCells.clear();
                    break;
                default:
                    break;
            }
            mTouchX = event.getX();
            mTouchY = event.getY();
            invalidate();
            // Returning true also consumes ACTION_DOWN, which is needed to receive the MOVE and UP
            // events that follow.
            return true;
        }

        /** Adds the cell whose circle holds the point, once. */
        private void addCellAt(float x, float y) {
            float cellWidth = getWidth() / 3f;
            float cellHeight = getHeight() / 3f;
            // Before layout the size is zero and nothing is selected. Points on or past the right
            // or bottom edge are dropped, which keeps col and row within 0-2.
            if (cellWidth <= 0 || cellHeight <= 0 || x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
                return;
            }
            int col = (int) (x / cellWidth);
            int row = (int) (y / cellHeight);
            float dx = x - (col + 0.5f) * cellWidth;
            float dy = y - (row + 0.5f) * cellHeight;
            // Only points inside a circle count. In a 300×300 view (cell 100, radius 35), (160,40)
            // gives dx 10, dy -10, 200 ≤ 1225, so cell 1 is selected. (110,10) gives 3200 > 1225,
            // so the gap between circles selects nothing.
            float radius = Math.min(cellWidth, cellHeight) * 0.35f;
            int cell = row * 3 + col;
            if (dx * dx + dy * dy <= radius * radius && !mCells.contains(cell)) {
                mCells.add(cell);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 3f;
            float cellHeight = getHeight() / 3f;
            // Circles are drawn at 0.3 of the cell, a little inside the 0.35 hit radius.
            float radius = Math.min(cellWidth, cellHeight) * 0.3f;
            for (int cell = 0; cell < 9; cell++) {
                boolean selected = mCells.contains(cell);
                mPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
                mPaint.setColor(selected ? Color.parseColor("#2B8CE6") : Color.parseColor("#CCCCCC"));
                canvas.drawCircle((cell % 3 + 0.5f) * cellWidth, (cell / 3 + 0.5f) * cellHeight, radius, mPaint);
            }
            mPaint.setColor(Color.parseColor("#2B8CE6"));
            for (int i = 0; i < mCells.size(); i++) {
                float x = (mCells.get(i) % 3 + 0.5f) * cellWidth;
                float y = (mCells.get(i) / 3 + 0.5f) * cellHeight;
                // The last segment runs to the finger. After ACTION_UP the list is empty, so no
                // lines remain.
                float toX = i + 1 < mCells.size() ? (mCells.get(i + 1) % 3 + 0.5f) * cellWidth : mTouchX;
                float toY = i + 1 < mCells.size() ? (mCells.get(i + 1) / 3 + 0.5f) * cellHeight : mTouchY;
                canvas.drawLine(x, y, toX, toY, mPaint);
            }
        }
    }
}
