/*
 * Gives typed access to the login screen's 27 views, each kept in a public final field. They
 * include six buttons, a checkbox, seven EditTexts, an image, seven containers and five labels.
 * inflate loads the layout and passes the root to bind, which looks up the views by ID one at a
 * time, in alphabetical order of their IDs. bind then builds the holder through the private
 * constructor. A layout missing any of the 27 stops bind at the first absent one with an exception
 * naming it, so a holder exists only with every field filled.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoLinearLayout;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to AutoLinearLayout; it is exposed only through
   * getRoot.
   */
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnBack2;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnVerifyCode;

  /**
   * A single CheckBox is bound; its checked state is neither read nor set here.
   */
  @NonNull
  public final CheckBox cbSavePassword;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etDeviceNo2;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final ImageView ivDeviceNo;

  @NonNull
  public final LinearLayout llConfirmPassword;

  @NonNull
  public final AutoLinearLayout llLogin;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final AutoLinearLayout llRegister;

  @NonNull
  public final AutoLinearLayout llResetPwd;

  @NonNull
  public final LinearLayout llVerifyCode;

  @NonNull
  public final TextView tvDeviceNo;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvLlTitle;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvResetPwd;

  /**
   * Takes all 27 views by position. Many share a type (seven EditTexts, six Buttons), so an
   * argument reordered in bind still compiles and quietly binds the wrong view to a field.
   */
  private ActivityLoginBinding(@NonNull AutoLinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnBack2, @NonNull Button btnLogin, @NonNull Button btnNext,
      @NonNull Button btnRefresh, @NonNull Button btnVerifyCode,
      @NonNull CheckBox cbSavePassword, @NonNull EditText etConfirmPassword,
      @NonNull EditText etDeviceNo2, @NonNull EditText etPassword, @NonNull EditText etPhone,
      @NonNull EditText etPwd, @NonNull EditText etUsername, @NonNull EditText etVerifyCode,
      @NonNull ImageView ivDeviceNo, @NonNull LinearLayout llConfirmPassword,
      @NonNull AutoLinearLayout llLogin, @NonNull LinearLayout llPassword,
      @NonNull LinearLayout llPhone, @NonNull AutoLinearLayout llRegister,
      @NonNull AutoLinearLayout llResetPwd, @NonNull LinearLayout llVerifyCode,
      @NonNull TextView tvDeviceNo, @NonNull TextView tvExit, @NonNull TextView tvLlTitle,
      @NonNull TextView tvRegister, @NonNull TextView tvResetPwd) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBack2 = btnBack2;
    this.btnLogin = btnLogin;
    this.btnNext = btnNext;
    this.btnRefresh = btnRefresh;
    this.btnVerifyCode = btnVerifyCode;
    this.cbSavePassword = cbSavePassword;
    this.etConfirmPassword = etConfirmPassword;
    this.etDeviceNo2 = etDeviceNo2;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.etPwd = etPwd;
    this.etUsername = etUsername;
    this.etVerifyCode = etVerifyCode;
    this.ivDeviceNo = ivDeviceNo;
    this.llConfirmPassword = llConfirmPassword;
    this.llLogin = llLogin;
    this.llPassword = llPassword;
    this.llPhone = llPhone;
    this.llRegister = llRegister;
    this.llResetPwd = llResetPwd;
    this.llVerifyCode = llVerifyCode;
    this.tvDeviceNo = tvDeviceNo;
    this.tvExit = tvExit;
    this.tvLlTitle = tvLlTitle;
    this.tvRegister = tvRegister;
    this.tvResetPwd = tvResetPwd;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The only overload that can attach; parent may be null only when attachToParent is false.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still letting parent, if given, supply
    // layout parameters. The addView below does the attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The type of rootView is not checked until every lookup has passed; the cast to
   * AutoLinearLayout comes last.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, and any null result breaks out of this labeled block
    // with id still naming the view sought. For example, if only et_phone is absent, the ten
    // lookups before it succeed, id holds R.id.et_phone, and the sixteen lookups from et_pwd on
    // never run.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_back2;
      Button btnBack2 = ViewBindings.findChildViewById(rootView, id);
      if (btnBack2 == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_verify_code;
      Button btnVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyCode == null) {
        break missingId;
      }

      id = R.id.cb_save_password;
      CheckBox cbSavePassword = ViewBindings.findChildViewById(rootView, id);
      if (cbSavePassword == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_device_no2;
      EditText etDeviceNo2 = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceNo2 == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      // et_pwd and et_password are separate IDs bound to separate fields, so both must exist in
      // the layout.
      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_device_no;
      ImageView ivDeviceNo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceNo == null) {
        break missingId;
      }

      id = R.id.ll_confirm_password;
      LinearLayout llConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (llConfirmPassword == null) {
        break missingId;
      }

      // Declared as AutoLinearLayout, like ll_register and ll_reset_pwd but unlike the four
      // LinearLayout containers. A view under ll_login that is not of this class or a subclass
      // throws ClassCastException at this assignment.
      id = R.id.ll_login;
      AutoLinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.ll_register;
      AutoLinearLayout llRegister = ViewBindings.findChildViewById(rootView, id);
      if (llRegister == null) {
        break missingId;
      }

      id = R.id.ll_reset_pwd;
      AutoLinearLayout llResetPwd = ViewBindings.findChildViewById(rootView, id);
      if (llResetPwd == null) {
        break missingId;
      }

      id = R.id.ll_verify_code;
      LinearLayout llVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (llVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_device_no;
      TextView tvDeviceNo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNo == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_ll_title;
      TextView tvLlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLlTitle == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_reset_pwd;
      TextView tvResetPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPwd == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly, which is also the lookup
      // order. When adding or removing a view, keep the lookup, the parameter and the argument in
      // step.
      return new ActivityLoginBinding((AutoLinearLayout) rootView, btnBack, btnBack2, btnLogin,
          btnNext, btnRefresh, btnVerifyCode, cbSavePassword, etConfirmPassword, etDeviceNo2,
          etPassword, etPhone, etPwd, etUsername, etVerifyCode, ivDeviceNo, llConfirmPassword,
          llLogin, llPassword, llPhone, llRegister, llResetPwd, llVerifyCode, tvDeviceNo, tvExit,
          tvLlTitle, tvRegister, tvResetPwd);
    }
    // Reached only through a break, so id holds the first missing view's ID; getResourceName turns
    // it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout mismatch surfaces when the screen is bound, not on the first
    // use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
