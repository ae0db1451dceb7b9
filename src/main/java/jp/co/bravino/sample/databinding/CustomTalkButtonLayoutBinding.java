/*
 * Holds typed references into the custom_talk_button_layout layout: an ImageView button, a
 * TextView text and the root LinearLayout. Inflation goes through bind, which looks up the two
 * children by ID and throws with the resource name of the first one missing.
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

public final class CustomTalkButtonLayoutBinding implements ViewBinding {
  /**
   * bind passes the same root LinearLayout to both root and the public rootView field. Either one
   * can be used, and getRoot returns this one.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView button;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView text;

  private CustomTalkButtonLayoutBinding(@NonNull LinearLayout root, @NonNull ImageView button,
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
  public static CustomTalkButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTalkButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params. Attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_talk_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTalkButtonLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // button is checked before text, so when both are absent the exception names button.
    missingId: {
      id = R.id.button;
      ImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // rootView_ is the root itself, not a child found by ID, so it needs no null check. If the
      // root is not a LinearLayout, the cast throws ClassCastException after the button lookup has
      // already succeeded.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new CustomTalkButtonLayoutBinding((LinearLayout) rootView, button, rootView_, text);
    }
    // getResourceName converts the numeric ID held in id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
