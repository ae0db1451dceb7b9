/*
 * Binds the activity_prog_top layout. The inflate methods create the tree and pass it to bind,
 * which finds six child views by id under a RelativeLayout root and keeps them in final fields.
 * bind throws a NullPointerException naming the first id it cannot find, so a constructed object
 * never holds a null reference.
 */
package jp.co.bravino.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.bravino.sample.R;

public final class ActivityProgTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonReset;

  @NonNull
  public final ImageButton buttonReturn;

  @NonNull
  public final LinearLayout buttonReturnLayout;

  /**
   * centerLayout is typed as plain View, so the layout may use any view class under that id, but
   * only View methods are available without a cast.
   */
  @NonNull
  public final View centerLayout;

  @NonNull
  public final TextView currentDomainTextView;

  @NonNull
  public final TextView textVersion;

  private ActivityProgTopBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonReset,
      @NonNull ImageButton buttonReturn, @NonNull LinearLayout buttonReturnLayout,
      @NonNull View centerLayout, @NonNull TextView currentDomainTextView,
      @NonNull TextView textVersion) {
    this.rootView = rootView;
    this.buttonReset = buttonReset;
    this.buttonReturn = buttonReturn;
    this.buttonReturnLayout = buttonReturnLayout;
    this.centerLayout = centerLayout;
    this.currentDomainTextView = currentDomainTextView;
    this.textVersion = textVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Adding to it happens below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_prog_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgTopBinding bind(@NonNull View rootView) {
    // Ids are checked in the order button_reset, button_return, button_return_layout,
    // center_layout, current_domain_textView, text_version; id keeps the one that failed.
    int id;
    missingId: {
      id = R.id.button_reset;
      Button buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.button_return;
      ImageButton buttonReturn = ViewBindings.findChildViewById(rootView, id);
      if (buttonReturn == null) {
        break missingId;
      }

      id = R.id.button_return_layout;
      LinearLayout buttonReturnLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonReturnLayout == null) {
        break missingId;
      }

      id = R.id.center_layout;
      View centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.current_domain_textView;
      TextView currentDomainTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentDomainTextView == null) {
        break missingId;
      }

      id = R.id.text_version;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all six lookups succeed, so a missing child is
      // reported before a wrong root type.
      return new ActivityProgTopBinding((RelativeLayout) rootView, buttonReset, buttonReturn,
          buttonReturnLayout, centerLayout, currentDomainTextView, textVersion);
    }
    // For a missing button_reset, this yields a name of the form package:id/button_reset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
