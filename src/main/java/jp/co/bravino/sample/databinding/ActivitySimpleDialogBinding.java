/*
 * Wraps the activity_simple_dialog layout, whose root is a FrameLayout and which has no child
 * views bound by id, so the binding holds only the root.
 */
package jp.co.bravino.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.bravino.sample.R;

public final class ActivitySimpleDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivitySimpleDialogBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_simple_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleDialogBinding bind(@NonNull View rootView) {
    // With no child lookups there is no id to report, so a null root is rejected directly with a
    // NullPointerException carrying the message rootView. A root that is not a FrameLayout fails
    // the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivitySimpleDialogBinding((FrameLayout) rootView);
  }
}
