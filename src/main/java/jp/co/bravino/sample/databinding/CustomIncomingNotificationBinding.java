/*
 * Wraps the custom_incoming_notification layout so callers reach its icon ImageView and title
 * TextView as typed fields instead of repeated lookups. Both inflate overloads lead into bind.
 * bind resolves each required child by ID and either builds the holder or throws with the name of
 * the first ID it could not find.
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

public final class CustomIncomingNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleText;

  private CustomIncomingNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImageView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static CustomIncomingNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomIncomingNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. A non-null parent only supplies layout params for the root,
    // and attaching is done afterwards by addView. Passing attachToParent true with a null parent
    // fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.custom_incoming_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomIncomingNotificationBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // The two lookups run in a fixed order and the block is left at the first null. If both IDs
    // are absent, the exception names icon_image_view.
    missingId: {
      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout. Any other type throws ClassCastException here
      // instead of the missing-view exception.
      return new CustomIncomingNotificationBinding((LinearLayout) rootView, iconImageView,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
