/*
 * An input bar that switches between the soft keyboard and an emoji panel. The selected state of
 * ivSelect records which one is meant to show. showInput, hideInput, toggleEmojiMenu and the
 * ivSelect tap all drive that state, and each path that hides the panel first clears queued
 * Handler tasks so that a pending panel show cannot reopen it. The host Context must be a
 * FragmentActivity holding fragment_emoji.
 */
package com.quaribex;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmojiInpuLayout extends FrameLayout {

    private LinearLayout emojiContainer;
    private LinearLayout mainContainer;
    private EditText edit;
    private ImageView ivSelect;
    private TextView tvSend;

    private FragmentActivity activity;
    private Handler handler = new Handler();
    private OnMenuListener listener;
    private EmojiFragment emojiFragment;
    private final InputMethodManager im;


    public EmojiInpuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflation must come first, because initView looks up children that exist only after it.
        LayoutInflater.from(context).inflate(R.layout.emoji_input_layout, this);

        im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        initView();
        initAction();
    }

    /**
     * 获取输入框实例
     */
    public EditText getEditText() {
        return edit;
    }

    private void initView() {
        mainContainer = findViewById(R.id.ll_emoji_main);

        edit = findViewById(R.id.circleEt);

        // Tapping the field while it already has focus leaves emoji mode through ivSelect, which
        // hides the panel and shows the keyboard.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit.hasFocus()) {
                    toggleEmojiMenu(false);
                }
            }
        });

        ivSelect = findViewById(R.id.img_emo);
        ivSelect.setSelected(false);

        tvSend = findViewById(R.id.tv_send);
        // Throws ClassCastException unless this view lives in a FragmentActivity.
        activity = (FragmentActivity) getContext();

        emojiContainer = findViewById(R.id.emoji_container);
        // A missing fragment makes the next line fail with NullPointerException.
        emojiFragment = (EmojiFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_emoji);

        emojiFragment.setEditTextHolder(edit);
    }

    private void initAction() {
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivSelect.isSelected()) {
                    // a panel still due from a tap just before does not come up with the keyboard
                    handler.removeCallbacksAndMessages(null);
                    emojiContainer.setVisibility(GONE);
                    edit.requestFocus();
                    im.showSoftInput(edit, InputMethodManager.SHOW_FORCED);

                } else {
                    hideSoftKeyBoard();
                    // The panel appears only after an 80 ms delay on the main thread, so the
                    // keyboard hide request goes out first; a tap back before then cancels it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emojiContainer.setVisibility(VISIBLE);
                        }
                    }, 80);
                }
                // The flip comes after either branch, so inside this onClick isSelected() still
                // reports the state from before the tap.
                ivSelect.setSelected(!ivSelect.isSelected());

            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickSend(v);
                }
            }
        });
    }

    /**
     * Resets to keyboard mode and makes the whole bar visible, whatever state it was in.
     */
    public void showInput() {
        handler.removeCallbacksAndMessages(null);
        emojiContainer.setVisibility(GONE);
        setVisibility(VISIBLE);
        ivSelect.setSelected(false);

        edit.requestFocus();//获取焦点
        im.showSoftInput(edit, InputMethodManager.SHOW_FORCED);//弹出
    }

    /**
     * 关闭
     */
    public void hideInput() {
        // ivSelect's selection is left as is here; showInput resets it.
        handler.removeCallbacksAndMessages(null);
        emojiContainer.setVisibility(GONE);
        setVisibility(GONE);
        hideSoftKeyBoard();
    }

    /**
     * Reports the intended mode from ivSelect, not the panel's visibility, which can lag by up to
     * 80 ms after a tap.
     */
    public boolean isEmojiShowing() {
        return ivSelect.isSelected();
    }

    public void setListener(OnMenuListener listener) {
        this.listener = listener;
    }

    public Editable getText() {
        return edit.getText();
    }

    /**
     * 切换表情菜单
     * @param show 是否显示表情菜单
     */
    public void toggleEmojiMenu(boolean show) {
        // Going through performClick reuses the tap listener. A request for the current mode only
        // moves focus when show is true, and does nothing when show is false.
        if(show) {
            edit.requestFocus();//获取焦点
            if (!ivSelect.isSelected()) {
                ivSelect.performClick();
            }
        } else if (ivSelect.isSelected()) {
            ivSelect.performClick();
        }
    }


    /**
     * 隐藏软件盘
     */
    private void hideSoftKeyBoard() {
        im.hideSoftInputFromWindow(activity.getWindow().peekDecorView().getWindowToken(), 0);
    }

    public interface OnMenuListener {
        public abstract void onClickSend(View v);
    }
}
