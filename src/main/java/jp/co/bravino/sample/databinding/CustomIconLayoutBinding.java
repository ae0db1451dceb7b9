/*
 * Binds the custom_icon_layout layout, whose LinearLayout root holds an ImageView and a TextView
 * found by id. The root is exposed twice: through getRoot() via the private root field, and
 * through the public rootView field. Both refer to the same object.
 */
package jp.co.bravino.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.bravino.sample.R;

public final class CustomIconLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView button;

  /**
   * This is the same LinearLayout that getRoot() returns. It is set from the root itself rather
   * than looked up, because findChildViewById searches only below the root.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView text;

  private CustomIconLayoutBinding(@NonNull LinearLayout root, @NonNull ImageView button,
      @NonNull LinearLayout rootView, @NonNull TextView text) {
    this.root = root;
    this.button = button;
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CustomIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_icon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomIconLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      ImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // This cast runs after the button lookup, so a missing button is reported even when the root
      // is not a LinearLayout.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView_ and the first argument are the same object cast twice, which keeps root and
      // rootView identical.
      return new CustomIconLayoutBinding((LinearLayout) rootView, button, rootView_, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
