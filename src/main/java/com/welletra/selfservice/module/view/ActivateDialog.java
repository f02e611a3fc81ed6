/*
 * Shows a product-key activation dialog and sends the entered key to the server. builder inflates
 * the layout and binds the views, so it must run before setMode. setMode picks one of three modes:
 * an info-only mode, a shop-renewal mode that first fetches the expiry date, or a plain activation
 * mode that stores the activation type. The save button's current text drives onClick: while it
 * reads next, the key is checked and sent through showResult, which relabels the button close on
 * success or previous step on failure. A success also caches an activated flag for the user or
 * shop type.
 */
package com.welletra.selfservice.module.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.base.BaseResponseEntity;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.DimensUtil;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.common.utils.TimeUtils;
import com.welletra.selfservice.common.view.GeneralDialogViewModel;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.module.entity.ShopExpiryEntity;
import com.welletra.selfservice.net.NetManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ActivateDialog extends GeneralDialogViewModel<ActivateDialog> implements View.OnClickListener {

    /**
     * Activation type sent with the key; "1" and "2" also choose which flag is cached on success,
     * and mode "3" never sets it.
     */
    private String mActivateType;
    private OnOkClickListener mListener;
    /**
     * Description shown above the input; the previous step branch puts it back after a failed
     * attempt.
     */
    private String mDesc;
    private TextView tv_product_intro,tv_product_desc,tv_product_key,tv_menu_name;
    private Button btn_cancel,btn_save;
    private EditText et_product_key;
    /**
     * Set while onInputKey rewrites the text, so the watcher ignores the change that setText
     * itself causes.
     */
    boolean isBlock = false;


    public ActivateDialog(Context context) {
        super(context,"ActivateDialog",R.style.DialogStyle);
    }

    @Override
    protected void setLayout() { }

    @Override
    protected void initHeightAndWidth() { }

    @Override
    public ActivateDialog builder() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_activate, null);
        tv_product_intro = mContentView.findViewById(R.id.tv_product_intro);
        tv_product_key = mContentView.findViewById(R.id.tv_product_key);

        tv_menu_name = mContentView.findViewById(R.id.tv_menu_name);
        tv_product_desc = mContentView.findViewById(R.id.tv_product_desc);

        btn_save = mContentView.findViewById(R.id.btn_save);
        et_product_key = mContentView.findViewById(R.id.et_product_key);

        // 输入内容强制转为大写
        et_product_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without this guard, setText inside onInputKey would fire afterTextChanged again
                // and recurse endlessly.
                if (!isBlock){
                    onInputKey(s.toString());
                }
            }
        });

        btn_save.setOnClickListener(this);
        btn_cancel = mContentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        initDialog(this,true,true,layoutParams);
        return this;
    }


    /**
     * 输入的为大写字母
     */
    private void onInputKey(String param) {
        isBlock = true;

        // The cursor position is read before setText and restored after it, so typing continues in
        // place. Uppercasing ASCII letters keeps the length, so the old index stays in range.
        int selectStart = et_product_key.getSelectionEnd();
        String params = param.toUpperCase();
        et_product_key.setText(params);
        et_product_key.setSelection(selectStart);
        isBlock = false;
    }

    /**
     * 设置显示模式
     * @param activateType  激活类型
     * @param desc  显示文案
     */
    public ActivateDialog setMode(final String activateType, final String desc){
        // Mode "3" is information only: save and the key input are hidden, leaving cancel as the
        // only way out.
        if ("3".equals(activateType)) {
            mDesc = desc;
            tv_product_desc.setText(desc);
            btn_save.setVisibility(View.GONE);
            tv_product_intro.setVisibility(View.INVISIBLE);
            tv_product_key.setVisibility(View.INVISIBLE);
            et_product_key.setVisibility(View.INVISIBLE);
        } else if ("4".equals(activateType)){
            // Mode "4" renews the shop: the key is sent as type "2", and the expiry date is
            // fetched first to extend the description.
            mActivateType = "2";
            NetManager.getNetService().queryShopExpiry("")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EasyPaySubscriber<ShopExpiryEntity>(null) {
                        @Override
                        protected void onSuccess(ShopExpiryEntity data) {
                            String fullDesc;
                            // An expiry of "0" gets no date in the text; otherwise the value is
                            // read as seconds and multiplied by 1000, e.g. "60" becomes 60000 ms.
                            if ("0".equals(data.expiryDate)){
                                fullDesc = desc + StringUtil.getString(R.string.product_key_should_extend);
                            } else {
                                String expiryDate = TimeUtils.stampToDate(Long.parseLong(data.expiryDate) * 1000);
                                fullDesc = desc + StringUtil.getString(R.string.expiry_data_colon) + expiryDate + ", " + StringUtil.getString(R.string.product_key_should_extend);
                            }
                            mDesc = fullDesc;
                            tv_product_desc.setText(mDesc);
                        }

                        @Override
                        protected void onFail(String errCode, String error, Object data) {
                            // On failure the layout falls back to the info-only view of mode "3",
                            // although mActivateType is already "2".
                            MyToast.makeText(error);
                            mDesc = desc;
                            tv_product_desc.setText(desc);
                            btn_save.setVisibility(View.GONE);
                            tv_product_intro.setVisibility(View.INVISIBLE);
                            tv_product_key.setVisibility(View.INVISIBLE);
                            et_product_key.setVisibility(View.INVISIBLE);
                        }
                    });
        }else {
            // Any other mode, such as "1" for a user, is stored as is and sent with the key.
            mActivateType = activateType;
            mDesc = desc;
            tv_product_desc.setText(desc);
        }
        return this;
    }

    /**
     * Sends the key with the stored activation type; the answer relabels the save button, and
     * onClick branches on that label on the next press.
     */
    private void showResult(String key) {
        NetManager.getNetService().activateProduct(mActivateType, key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EasyPaySubscriber<BaseResponseEntity>(null) {
                    @Override
                    protected void onSuccess(BaseResponseEntity data) {
                        // Hiding cancel leaves only the close button, which the last branch of
                        // onClick turns into onOk plus dismiss.
                        tv_product_desc.setText(R.string.activate_success);
                        btn_save.setText(R.string.close);
                        btn_cancel.setVisibility(View.GONE);

                        if ("1".equals(mActivateType)){ //用户激活
                            CacheUtils.cacheStringData("user_is_activated","1");
                        } else if ("2".equals(mActivateType)){  //商铺激活
                            CacheUtils.cacheStringData("shop_is_activated","1");
                        }
                    }

                    @Override
                    protected void onFail(String errCode, String error, Object data) {
                        MyToast.makeText(error);
                        // Relabelling to previous step lets the next press bring the input back,
                        // with the typed key still in the field.
                        tv_product_desc.setText(StringUtil.getString(R.string.activate_fail) + error);
                        btn_save.setText(R.string.previous_step);
                    }
                });
    }

    public ActivateDialog setOnOkClickListener(OnOkClickListener listener){
        this.mListener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 89% of the screen width, e.g. 1080 px gives (int) 961.2 = 961 px.
        lp.width = (int) (DimensUtil.getScreenWidth(mContext)*0.89);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                // Cancel informs the listener before closing; setOnOkClickListener must have been
                // called, since mListener is used without a null check.
                mListener.onCancel();
                dismiss();
                break;
            case R.id.btn_save:
                String productKey = et_product_key.getText().toString().trim();
                // The button text acts as the state: next submits, previous step goes back, and
                // any other text, such as close after success, confirms and closes.
                if (btn_save.getText().toString().equals(mContext.getString(R.string.next))){
                    if (!"".equals(productKey)){
                        // A key is five groups of five characters joined by dashes: 5 * 5 + 4 =
                        // 29, e.g. ABCDE-FGHIJ-KLMNO-PQRST-UVWXY.
                        if (productKey.length() != 29) {
                            MyToast.makeText(R.string.product_key_length_incorrect);
                            return;
                        }

                        // Requiring every dash-separated part to be five long rejects keys of the
                        // right length with misplaced dashes, such as a 10-character group
                        // followed by shorter ones.
                        String[] keys = productKey.split("-");

                        for (String s : keys) {
                            if (s.length() != 5){
                                MyToast.makeText(R.string.product_key_format_incorrect);
                                return;
                            }
                        }

                        // The input stays hidden while the request runs; the previous step branch
                        // shows it again.
                        tv_product_intro.setVisibility(View.INVISIBLE);
                        tv_product_key.setVisibility(View.INVISIBLE);
                        et_product_key.setVisibility(View.INVISIBLE);
                        showResult(productKey);
                    } else {
                        MyToast.makeText(R.string.input_not_allow_null);
                    }
                } else if (btn_save.getText().toString().equals(mContext.getString(R.string.previous_step))){
                    // Restores the input view and the saved description, and sets the button back
                    // to next so the following press submits again.
                    tv_product_intro.setVisibility(View.VISIBLE);
                    tv_product_key.setVisibility(View.VISIBLE);
                    et_product_key.setVisibility(View.VISIBLE);
                    tv_product_desc.setText(mDesc);
                    btn_save.setText(R.string.next);
                } else {
                    mListener.onOk();
                    dismiss();
                }
                break;
        }
    }

    /**
     * onOk fires from a press in the close state and onCancel from the cancel button; both run
     * before dismiss.
     */
    public interface OnOkClickListener{
        void onOk();

        void onCancel();
    }
}
