/*
 * Numeric keypad without face pay: it inflates the popwin layout into this RelativeLayout, listens
 * to its fourteen keys and turns each click into a call on the nested OnClickListener. Digits and
 * the decimal point come through onNum as one-character strings, while the sure, cancel and delete
 * keys each have their own callback.
 */
package com.welletra.selfservice.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.welletra.selfservice.R;

public class KeyboardView extends RelativeLayout implements View.OnClickListener {
    /**
     * Must be set before any key is pressed, since onClick uses it without a null check.
     */
    private OnClickListener mOnClickListener;

    /**
     * Each id looked up here must exist in popwin, or the setOnClickListener calls below throw
     * NullPointerException.
     */
    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.popwin, this, true);
        Button btn_1 = view.findViewById(R.id.btn_1);
        Button btn_2 = view.findViewById(R.id.btn_2);
        Button btn_3 = view.findViewById(R.id.btn_3);
        Button btn_4 = view.findViewById(R.id.btn_4);
        Button btn_5 = view.findViewById(R.id.btn_5);
        Button btn_6 = view.findViewById(R.id.btn_6);
        Button btn_7 = view.findViewById(R.id.btn_7);
        Button btn_8 = view.findViewById(R.id.btn_8);
        Button btn_9 = view.findViewById(R.id.btn_9);
        Button btn_0 = view.findViewById(R.id.btn_0);
        Button btn_t = view.findViewById(R.id.btn_t);
        ImageButton btn_d = view.findViewById(R.id.btn_d);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);

        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_5.setOnClickListener(this);
        btn_6.setOnClickListener(this);
        btn_7.setOnClickListener(this);
        btn_8.setOnClickListener(this);
        btn_9.setOnClickListener(this);
        btn_0.setOnClickListener(this);
        btn_t.setOnClickListener(this);
        btn_d.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    /**
     * Overloads, not overrides, View.setOnClickListener, because the parameter is the nested
     * interface.
     */
    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Maps the clicked key's id to one callback; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_0:
                mOnClickListener.onNum("0");
                break;
            case R.id.btn_1:
                mOnClickListener.onNum("1");
                break;
            case R.id.btn_2:
                mOnClickListener.onNum("2");
                break;
            case R.id.btn_3:
                mOnClickListener.onNum("3");
                break;
            case R.id.btn_4:
                mOnClickListener.onNum("4");
                break;
            case R.id.btn_5:
                mOnClickListener.onNum("5");
                break;
            case R.id.btn_6:
                mOnClickListener.onNum("6");
                break;
            case R.id.btn_7:
                mOnClickListener.onNum("7");
                break;
            case R.id.btn_8:
                mOnClickListener.onNum("8");
                break;
            case R.id.btn_9:
                mOnClickListener.onNum("9");
                break;
            // Unlike KeyboardPayView, confirm comes from a dedicated sure button.
            case R.id.btn_sure:
                mOnClickListener.onSure();
                break;
            // The decimal point goes through onNum as "."; repeated points are not filtered here.
            case R.id.btn_t:
                mOnClickListener.onNum(".");
                break;
            case R.id.btn_cancel:
                mOnClickListener.onCancel();
                break;
            case R.id.btn_d:
                mOnClickListener.onDelete();
                break;
            default:
                break;
        }
    }
    /**
     * Same callbacks as KeyboardPayView.OnClickListener without onPayFace, but a separate type, so
     * a handler for one keypad does not fit the other.
     */
    public interface OnClickListener {
        void onNum(String num);
        void onCancel();
        void onDelete();
        void onSure();
    }
}
