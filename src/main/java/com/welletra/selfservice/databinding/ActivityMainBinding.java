/*
 * Gives typed access to the main screen's views: two loading indicators, a finish image, the nonet
 * container, a web view and the root layout itself. inflate loads the layout and passes the root
 * to bind. bind looks up five views by ID and takes the sixth, main, as the root cast to
 * RelativeLayout, then stores all of them in final fields. A missing view makes bind throw with
 * that view's resource name.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;
import com.welletra.selfservice.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView avi;

  @NonNull
  public final AVLoadingIndicatorView avi2;

  @NonNull
  public final ImageView finish;

  /**
   * Not looked up: bind assigns the root itself, so main and getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final LinearLayout nonet;

  /**
   * The WebView type imported above, not android.webkit.WebView. A view of another class under
   * webView fails the assignment in bind.
   */
  @NonNull
  public final WebView webView;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull AVLoadingIndicatorView avi, @NonNull AVLoadingIndicatorView avi2,
      @NonNull ImageView finish, @NonNull RelativeLayout main, @NonNull LinearLayout nonet,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.avi = avi;
    this.avi2 = avi2;
    this.finish = finish;
    this.main = main;
    this.nonet = nonet;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avi;
      AVLoadingIndicatorView avi = ViewBindings.findChildViewById(rootView, id);
      if (avi == null) {
        break missingId;
      }

      id = R.id.avi2;
      AVLoadingIndicatorView avi2 = ViewBindings.findChildViewById(rootView, id);
      if (avi2 == null) {
        break missingId;
      }

      id = R.id.finish;
      ImageView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      // This cast comes before the nonet and webView lookups, so a root that is not a
      // RelativeLayout throws ClassCastException even when those views are missing.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.nonet;
      LinearLayout nonet = ViewBindings.findChildViewById(rootView, id);
      if (nonet == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is cast again here and is the same object as main.
      return new ActivityMainBinding((RelativeLayout) rootView, avi, avi2, finish, main, nonet,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
