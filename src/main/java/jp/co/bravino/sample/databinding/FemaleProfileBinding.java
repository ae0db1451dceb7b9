/*
 * Binds the female_profile layout to twelve public typed fields plus the private root, so callers
 * avoid repeated lookups. Both inflate overloads lead into bind. bind resolves eleven children by
 * ID in a fixed order, takes femaleProfileLayout from the root itself, and constructs the holder
 * only when every lookup succeeded. Otherwise it throws a NullPointerException naming the first
 * missing ID.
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

public final class FemaleProfileBinding implements ViewBinding {
  /**
   * Holds the same RelativeLayout object that bind also stores in femaleProfileLayout. getRoot
   * returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView femaleImageFace;

  /**
   * Not a separate child: bind assigns the root cast to RelativeLayout here, so this field and
   * getRoot refer to one view.
   */
  @NonNull
  public final RelativeLayout femaleProfileLayout;

  @NonNull
  public final LinearLayout lowerLayoutFemale;

  @NonNull
  public final TextView lowerTextViewFemale;

  @NonNull
  public final LinearLayout middleLayoutFemale;

  @NonNull
  public final TextView middleTextViewFemale;

  @NonNull
  public final LinearLayout profileInfoFemaleLayout;

  /**
   * Unlike femaleProfileLayout, this is a distinct RelativeLayout found by the profile_layout ID
   * under the root.
   */
  @NonNull
  public final RelativeLayout profileLayout;

  @NonNull
  public final TextView textAreaAgeFemale;

  @NonNull
  public final TextView textNameFemale;

  @NonNull
  public final LinearLayout upperLayoutFemale;

  @NonNull
  public final TextView upperTextViewFemale;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * calling.
   */
  private FemaleProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView femaleImageFace, @NonNull RelativeLayout femaleProfileLayout,
      @NonNull LinearLayout lowerLayoutFemale, @NonNull TextView lowerTextViewFemale,
      @NonNull LinearLayout middleLayoutFemale, @NonNull TextView middleTextViewFemale,
      @NonNull LinearLayout profileInfoFemaleLayout, @NonNull RelativeLayout profileLayout,
      @NonNull TextView textAreaAgeFemale, @NonNull TextView textNameFemale,
      @NonNull LinearLayout upperLayoutFemale, @NonNull TextView upperTextViewFemale) {
    this.rootView = rootView;
    this.femaleImageFace = femaleImageFace;
    this.femaleProfileLayout = femaleProfileLayout;
    this.lowerLayoutFemale = lowerLayoutFemale;
    this.lowerTextViewFemale = lowerTextViewFemale;
    this.middleLayoutFemale = middleLayoutFemale;
    this.middleTextViewFemale = middleTextViewFemale;
    this.profileInfoFemaleLayout = profileInfoFemaleLayout;
    this.profileLayout = profileLayout;
    this.textAreaAgeFemale = textAreaAgeFemale;
    this.textNameFemale = textNameFemale;
    this.upperLayoutFemale = upperLayoutFemale;
    this.upperTextViewFemale = upperTextViewFemale;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root detached and without container layout params.
   */
  @NonNull
  public static FemaleProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FemaleProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching is done afterwards by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.female_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FemaleProfileBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // Each step sets id before its lookup and leaves the block on the first null. If both
    // lower_layout_female and text_name_female are missing, the exception names
    // lower_layout_female, because it is checked earlier.
    missingId: {
      id = R.id.female_image_face;
      ImageView femaleImageFace = ViewBindings.findChildViewById(rootView, id);
      if (femaleImageFace == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it has no null check. A root that is not a
      // RelativeLayout throws ClassCastException here, after only the face image has been checked.
      RelativeLayout femaleProfileLayout = (RelativeLayout) rootView;

      id = R.id.lower_layout_female;
      LinearLayout lowerLayoutFemale = ViewBindings.findChildViewById(rootView, id);
      if (lowerLayoutFemale == null) {
        break missingId;
      }

      id = R.id.lower_textView_female;
      TextView lowerTextViewFemale = ViewBindings.findChildViewById(rootView, id);
      if (lowerTextViewFemale == null) {
        break missingId;
      }

      id = R.id.middle_layout_female;
      LinearLayout middleLayoutFemale = ViewBindings.findChildViewById(rootView, id);
      if (middleLayoutFemale == null) {
        break missingId;
      }

      id = R.id.middle_textView_female;
      TextView middleTextViewFemale = ViewBindings.findChildViewById(rootView, id);
      if (middleTextViewFemale == null) {
        break missingId;
      }

      id = R.id.profile_info_female_layout;
      LinearLayout profileInfoFemaleLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoFemaleLayout == null) {
        break missingId;
      }

      id = R.id.profile_layout;
      // findChildViewById is generic and the assignment casts to the declared type. A view with
      // this ID of another type throws ClassCastException here rather than reporting a missing
      // view.
      RelativeLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.text_area_age_female;
      TextView textAreaAgeFemale = ViewBindings.findChildViewById(rootView, id);
      if (textAreaAgeFemale == null) {
        break missingId;
      }

      id = R.id.text_name_female;
      TextView textNameFemale = ViewBindings.findChildViewById(rootView, id);
      if (textNameFemale == null) {
        break missingId;
      }

      id = R.id.upper_layout_female;
      LinearLayout upperLayoutFemale = ViewBindings.findChildViewById(rootView, id);
      if (upperLayoutFemale == null) {
        break missingId;
      }

      id = R.id.upper_textView_female;
      TextView upperTextViewFemale = ViewBindings.findChildViewById(rootView, id);
      if (upperTextViewFemale == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type, such as
      // TextView or LinearLayout, so swapping two of them still compiles but binds the wrong view.
      return new FemaleProfileBinding((RelativeLayout) rootView, femaleImageFace,
          femaleProfileLayout, lowerLayoutFemale, lowerTextViewFemale, middleLayoutFemale,
          middleTextViewFemale, profileInfoFemaleLayout, profileLayout, textAreaAgeFemale,
          textNameFemale, upperLayoutFemale, upperTextViewFemale);
    }
    // id still holds the ID whose lookup returned null, and getResourceName turns it into its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
