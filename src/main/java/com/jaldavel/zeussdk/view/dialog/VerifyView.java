/*
 * A custom View draws codeSize input cells and acts as its own text editor, so the soft keyboard
 * can type digits into it. Digits can come from the IME (commitText or sendKeyEvent) or from
 * hardware keys (onKeyDown). Each one fills the cell at focusIndex and moves focus right; deletes
 * clear the current cell or step back one. After every digit, notifyCodeComplete joins the cells
 * and calls the listener only once all of them are filled. Touch moves the focus to the touched
 * cell and brings up the keyboard.
 */
package com.jaldavel.zeussdk.view.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.StringUtil;

public class VerifyView extends View {

    private int themeColor;
    private int codeSize;
    private Context context;
    private AttributeSet attrs;
    protected String tag = getClass().getSimpleName();
    private Paint paint;
    /**
     * Rebuilt on every onDraw and used by onTouchEvent for hit tests; before the first draw the
     * rects are empty, so touches match no cell.
     */
    private Rect[] cellRects = null;
    /**
     * Cell that takes the next digit. appendCode never moves it past the last cell, so extra
     * digits overwrite the last cell.
     */
    private int focusIndex = 0;
    /**
     * One entry per cell, "" for empty; after initView no entry is null.
     */
    private String codes[] = null;
    private int focusedColor = Color.argb(255, 255, 184, 147);
    private int unfocusedColor = Color.argb(255, 243, 245, 248);
    private int textColor = Color.argb(255, 60, 60, 60);

    public VerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
    }


    /**
     * Must be set before the last cell is filled, because notifyCodeComplete calls it directly.
     */
    private OnVerifyListener verifyListener;

    public interface OnVerifyListener {
        void onComplete(String code);
    }

    public void setOnVerifyListener(OnVerifyListener listener) {
        verifyListener = listener;
    }

    private void notifyCodeComplete() {
        // Returns on the first empty cell; for example "1","2","","4" gives no callback. A full
        // set gives "1234".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codeSize; i++) {
            if (StringUtil.isEmptyOrNull(codes[i])) {
                //不足codeSize位，则直接返回
                return;
            }
            sb.append(codes[i]);
        }

        //回调结果
        verifyListener.onComplete(sb.toString());
    }

    private void appendCode(String code) {
        // Out-of-range focus drops the digit; with codeSize 0 every digit is dropped.
        if (focusIndex < 0 || focusIndex >= codeSize) {
            return;
        }
        codes[focusIndex] = code.toString();
        // Example with 4 cells: at focus 3 the digit replaces cell 3 and focus stays 3. The
        // completion check then fires the callback again with the new code.
        if (focusIndex < codeSize - 1) {
            focusIndex++;
        }
        notifyCodeComplete();
        invalidate();
    }

    private void deleteLastCode() {
        //光标处如果存在数字，则清除当前光标处数字，光标不后移
        if (focusIndex < 0 || focusIndex >= codeSize) {
            return;
        }
        if (codes[focusIndex].length() > 0) {
            codes[focusIndex] = "";
        } else {
            //光标处如果不存在数字，则清除前一项数字，光标后移
            if (focusIndex > 0) {
                focusIndex--;
                codes[focusIndex] = "";
            }
        }
        invalidate();
    }


    private void initView() {
        MCLogUtil.e(tag, "⚡️开始初始化");
        //读取参数
        readAttributes();
        //关键设置
        setFocusable(true);
        // Without focus in touch mode the view cannot take key or IME input.
        setFocusableInTouchMode(true);
        //初始化变量
        cellRects = new Rect[codeSize];
        codes = new String[codeSize];
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        //设置初始值
        for (int i = 0; i < codeSize; i++) {
            cellRects[i] = new Rect();
            codes[i] = "";
        }
    }

    private void readAttributes() {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerifyView);
        // With no codeSize attribute this is 0: no cells are drawn and no code is ever completed.
        codeSize = ta.getInt(R.styleable.VerifyView_codeSize, 0);
        themeColor = ta.getColor(R.styleable.VerifyView_themeColor, Color.GREEN);
        ta.recycle();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Tells the input method framework to treat this view as an editor so it calls
        // onCreateInputConnection.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks for a numeric keyboard without the full-screen extract editor.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;

        return new BaseInputConnection(this, true) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                appendCode(text.toString());
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                //光标处如果存在数字，则清除当前光标处数字，光标不后移
                if (focusIndex < 0 || focusIndex >= codeSize) {
                    return true;
                }
                if (codes[focusIndex].length() > 0) {
                    codes[focusIndex] = "";
                } else {
                    //光标处如果不存在数字，则清除前一项数字，光标后移
                    if (focusIndex > 0) {
                        focusIndex--;
                        codes[focusIndex] = "";
                    }
                }
                invalidate();
                return true;
            }


            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Only key-up is acted on, so each press counts once; key-down events are still
                // consumed by returning true.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DEL://删除键
                            if (focusIndex >= 0 && focusIndex < codeSize) {
                                // The arguments do not matter, because the override above ignores
                                // them.
                                deleteSurroundingText(focusIndex, focusIndex - 1);
                            }
                            break;
                        case KeyEvent.KEYCODE_0:
                            // The cursor position passed here is ignored; the digit goes through
                            // appendCode.
                            commitText("0", focusIndex);
                            break;
                        case KeyEvent.KEYCODE_1:
                            commitText("1", focusIndex);
                            break;
                        case KeyEvent.KEYCODE_2:
                            commitText("2", focusIndex);
                            break;
                        case KeyEvent.KEYCODE_3:
                            commitText("3", focusIndex);
                            break;
                        case KeyEvent.KEYCODE_4:
                            commitText("4", focusIndex);
                            break;
                        case KeyEvent.KEYCODE_5:
                            commitText("5", focusIndex);
                            break;
                        case KeyEvent.KEYCODE_6:
                            commitText("6", focusIndex);
                            break;
                        case KeyEvent.KEYCODE_7:
                            commitText("7", focusIndex);
                            break;
                        case KeyEvent.KEYCODE_8:
                            commitText("8", focusIndex);
                            break;
                        case KeyEvent.KEYCODE_9:
                            commitText("9", focusIndex);
                            break;
                    }
                }
                return true;
            }
        };
    }

    /**
     * 清空所有数据
     */
    public void clearCodes() {
        for (int i = 0; i < codeSize; i++) {
            codes[i] = "";
        }
        // Focus goes back to the first cell so the next digit starts a new code.
        focusIndex = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取控件高宽
        int w = this.getWidth();
        int h = this.getHeight();
        // 输入框个数
        int count = codeSize;
        // 边框宽度
        int boldWidth = 1;
        // 输入框宽度
        int cellWidth = 120;
        // Cells are 120 px wide with equal gaps before, between and after them. With w=720 and 4
        // cells: gap=(720-480)/5=48, the left edges are 48, 216, 384 and 552, and the last cell
        // ends at 672.
        int gap = (w - cellWidth * count) / (count + 1);
        for (int i = 0; i < codeSize; i++) {

            // Each cell spans the full view height. The digit is drawn at x = l + (120 -
            // textSize)/2 and y = h/2 + textSize/2; at size 80 that is l + 20 and, for h = 120, y
            // = 100.
            int l = gap + (cellWidth + gap) * i;
            int t = 0;
            int r = l + cellWidth;
            int b = h;
            cellRects[i].set(l, t, r, b);
            // Only the focused cell uses the focused colour; the others use the unfocused colour.
            if (i == focusIndex) {
                paint.setColor(focusedColor);
            } else {
                paint.setColor(unfocusedColor);
            }

            canvas.drawRect(cellRects[i], paint);

            // 绘制数字
            String num = codes[i].toString();
            float x = l + (cellWidth - paint.getTextSize()) / 2;
            float y = h / 2 + paint.getTextSize() / 2;
            paint.setColor(textColor);
            paint.setStrokeWidth(boldWidth);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(80);
            canvas.drawText(num, x, y, paint);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MCLogUtil.e(tag, "⚡️被点击onKeyDown");
        switch (event.getKeyCode()) {//获取按键键码
            case KeyEvent.KEYCODE_DEL:
                if (focusIndex >= 0 && focusIndex < codeSize) {
                    deleteLastCode();
                }
                break;
            case KeyEvent.KEYCODE_0:
                appendCode("0");
                break;
            case KeyEvent.KEYCODE_1:
                appendCode("1");
                break;
            case KeyEvent.KEYCODE_2:
                appendCode("2");
                break;
            case KeyEvent.KEYCODE_3:
                appendCode("3");
                break;
            case KeyEvent.KEYCODE_4:
                appendCode("4");
                break;
            case KeyEvent.KEYCODE_5:
                appendCode("5");
                break;
            case KeyEvent.KEYCODE_6:
                appendCode("6");
                break;
            case KeyEvent.KEYCODE_7:
                appendCode("7");
                break;
            case KeyEvent.KEYCODE_8:
                appendCode("8");
                break;
            case KeyEvent.KEYCODE_9:
                appendCode("9");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MCLogUtil.e(tag, "⚡️被点击onTouch");
        // A press inside a cell moves the focus there and redraws; a press outside every cell
        // changes nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (int i = 0; i < codeSize; i++) {
                if (cellRects[i].contains(x, y)) {
                    focusIndex = i;
                    requestFocus();
                    invalidate();
                    return true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release the soft keyboard is forced open, and the input is restarted so the IME
            // binds to this view again; any failure is ignored.
            MCLogUtil.e(tag, "⚡️拉起键盘");
            try {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
                imm.restartInput(this);
            } catch (Exception e) {
                //ignore
            }
        }
        // Returns true so the view keeps getting the rest of the gesture, including the ACTION_UP
        // that shows the keyboard.
        return true;
    }
}
