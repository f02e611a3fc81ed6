/*
 * Wraps the fragment_food layout: a root container holding a RecyclerView stored as gvFood. The
 * single-argument inflate delegates with no parent and no attach. The three-argument form inflates
 * and then calls bind, which fails with the missing id's resource name if gv_food is not found.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoLinearLayout;

public final class FragmentFoodBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  /**
   * Looked up by the id gv_food and typed as RecyclerView, so the layout element carrying that id
   * must be one.
   */
  @NonNull
  public final RecyclerView gvFood;

  private FragmentFoodBinding(@NonNull AutoLinearLayout rootView, @NonNull RecyclerView gvFood) {
    this.rootView = rootView;
    this.gvFood = gvFood;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.gv_food;
      RecyclerView gvFood = ViewBindings.findChildViewById(rootView, id);
      if (gvFood == null) {
        break missingId;
      }

      // Runs only when gv_food was found; the root cast to AutoLinearLayout can still throw
      // ClassCastException for another root type.
      return new FragmentFoodBinding((AutoLinearLayout) rootView, gvFood);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
