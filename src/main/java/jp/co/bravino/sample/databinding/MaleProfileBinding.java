/*
 * Binds the male_profile layout to twelve public typed fields plus the private root.
 * maleProfileLayout is the root itself and the other eleven are children resolved by ID. Both
 * inflate overloads lead into bind. bind checks each lookup in a fixed order, builds the holder
 * only when all are found, and otherwise throws a NullPointerException naming the first missing
 * ID.
 */
package jp.co.bravino.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.bravino.sample.R;

public final class MaleProfileBinding implements ViewBinding {
  /**
   * The same RelativeLayout object that bind also stores in maleProfileLayout. getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout lowerLayoutMale;

  @NonNull
  public final TextView lowerTextViewMale;

  @NonNull
  public final ImageView maleImageFace;

  /**
   * Assigned the root by bind rather than found by ID, so it is the same view getRoot returns.
   */
  @NonNull
  public final RelativeLayout maleProfileLayout;

  @NonNull
  public final LinearLayout middleLayoutMale;

  @NonNull
  public final TextView middleTextViewMale;

  @NonNull
  public final LinearLayout profileInfoMaleLayout;

  /**
   * A distinct RelativeLayout found by the profile_layout ID. That constant is also used in
   * FemaleProfileBinding, but each binding searches only under its own root.
   */
  @NonNull
  public final RelativeLayout profileLayout;

  @NonNull
  public final TextView textAreaBustMale;

  @NonNull
  public final TextView textNameMale;

  @NonNull
  public final LinearLayout upperLayoutMale;

  @NonNull
  public final TextView upperTextViewMale;

  /**
   * Private, so instances come only from bind after every argument has passed its null check.
   */
  private MaleProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout lowerLayoutMale, @NonNull TextView lowerTextViewMale,
      @NonNull ImageView maleImageFace, @NonNull RelativeLayout maleProfileLayout,
      @NonNull LinearLayout middleLayoutMale, @NonNull TextView middleTextViewMale,
      @NonNull LinearLayout profileInfoMaleLayout, @NonNull RelativeLayout profileLayout,
      @NonNull TextView textAreaBustMale, @NonNull TextView textNameMale,
      @NonNull LinearLayout upperLayoutMale, @NonNull TextView upperTextViewMale) {
    this.rootView = rootView;
    this.lowerLayoutMale = lowerLayoutMale;
    this.lowerTextViewMale = lowerTextViewMale;
    this.maleImageFace = maleImageFace;
    this.maleProfileLayout = maleProfileLayout;
    this.middleLayoutMale = middleLayoutMale;
    this.middleTextViewMale = middleTextViewMale;
    this.profileInfoMaleLayout = profileInfoMaleLayout;
    this.profileLayout = profileLayout;
    this.textAreaBustMale = textAreaBustMale;
    this.textNameMale = textNameMale;
    this.upperLayoutMale = upperLayoutMale;
    this.upperTextViewMale = upperTextViewMale;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaleProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaleProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching never happens during inflation but through addView afterwards, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.male_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaleProfileBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // The order differs from FemaleProfileBinding: lower_layout_male is checked first and the face
    // image third. If both lower_layout_male and male_image_face are missing, the exception names
    // lower_layout_male.
    missingId: {
      id = R.id.lower_layout_male;
      LinearLayout lowerLayoutMale = ViewBindings.findChildViewById(rootView, id);
      if (lowerLayoutMale == null) {
        break missingId;
      }

      id = R.id.lower_textView_male;
      TextView lowerTextViewMale = ViewBindings.findChildViewById(rootView, id);
      if (lowerTextViewMale == null) {
        break missingId;
      }

      id = R.id.male_image_face;
      ImageView maleImageFace = ViewBindings.findChildViewById(rootView, id);
      if (maleImageFace == null) {
        break missingId;
      }

      // Runs after three lookups have succeeded. A root of the wrong type with lower_layout_male
      // missing therefore reports the missing ID, while the same root with all three present
      // throws ClassCastException here.
      RelativeLayout maleProfileLayout = (RelativeLayout) rootView;

      id = R.id.middle_layout_male;
      LinearLayout middleLayoutMale = ViewBindings.findChildViewById(rootView, id);
      if (middleLayoutMale == null) {
        break missingId;
      }

      id = R.id.middle_textView_male;
      TextView middleTextViewMale = ViewBindings.findChildViewById(rootView, id);
      if (middleTextViewMale == null) {
        break missingId;
      }

      id = R.id.profile_info_male_layout;
      LinearLayout profileInfoMaleLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoMaleLayout == null) {
        break missingId;
      }

      id = R.id.profile_layout;
      // The generic lookup casts to the declared type, so a non-RelativeLayout with this ID throws
      // ClassCastException instead of being reported as missing.
      RelativeLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.text_area_bust_male;
      TextView textAreaBustMale = ViewBindings.findChildViewById(rootView, id);
      if (textAreaBustMale == null) {
        break missingId;
      }

      id = R.id.text_name_male;
      TextView textNameMale = ViewBindings.findChildViewById(rootView, id);
      if (textNameMale == null) {
        break missingId;
      }

      id = R.id.upper_layout_male;
      LinearLayout upperLayoutMale = ViewBindings.findChildViewById(rootView, id);
      if (upperLayoutMale == null) {
        break missingId;
      }

      id = R.id.upper_textView_male;
      TextView upperTextViewMale = ViewBindings.findChildViewById(rootView, id);
      if (upperTextViewMale == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order. Many share a type, such as
      // LinearLayout or TextView, so a swap compiles but binds the wrong view.
      return new MaleProfileBinding((RelativeLayout) rootView, lowerLayoutMale, lowerTextViewMale,
          maleImageFace, maleProfileLayout, middleLayoutMale, middleTextViewMale,
          profileInfoMaleLayout, profileLayout, textAreaBustMale, textNameMale, upperLayoutMale,
          upperTextViewMale);
    }
    // id holds the ID whose lookup failed, and getResourceName gives its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
