/*
 * Gives typed access to the seventeen child views of the activity_dmy_top layout: fifteen image
 * buttons, one plain button and one text view under a RelativeLayout root. Either inflate method
 * inflates activity_dmy_top, optionally attaches it and passes the root to bind. bind checks each
 * child id in the order the fields are declared and stops at the first absent one, throwing
 * NullPointerException with its resource name. A binding is therefore only ever created with every
 * field filled.
 */
package jp.co.bravino.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.bravino.sample.R;

public final class ActivityDmyTopBinding implements ViewBinding {
  /**
   * Private and returned as-is by getRoot, typed as RelativeLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonAsterisk;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonEight;

  @NonNull
  public final ImageButton buttonFive;

  @NonNull
  public final ImageButton buttonFour;

  @NonNull
  public final ImageButton buttonNine;

  @NonNull
  public final ImageButton buttonOne;

  /**
   * The only field of type Button here; the other fifteen button fields are ImageButton, so the
   * view under button_privacy_policy need only be a Button.
   */
  @NonNull
  public final Button buttonPrivacyPolicy;

  @NonNull
  public final ImageButton buttonSetting;

  @NonNull
  public final ImageButton buttonSeven;

  @NonNull
  public final ImageButton buttonSharp;

  @NonNull
  public final ImageButton buttonSix;

  @NonNull
  public final ImageButton buttonTalk;

  @NonNull
  public final ImageButton buttonThree;

  @NonNull
  public final ImageButton buttonTwo;

  @NonNull
  public final ImageButton buttonZero;

  @NonNull
  public final TextView textNumber;

  /**
   * Parameters follow the same alphabetical order as bind's lookups, so the argument list in bind
   * lines up one-to-one with them.
   */
  private ActivityDmyTopBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonAsterisk, @NonNull ImageButton buttonDelete,
      @NonNull ImageButton buttonEight, @NonNull ImageButton buttonFive,
      @NonNull ImageButton buttonFour, @NonNull ImageButton buttonNine,
      @NonNull ImageButton buttonOne, @NonNull Button buttonPrivacyPolicy,
      @NonNull ImageButton buttonSetting, @NonNull ImageButton buttonSeven,
      @NonNull ImageButton buttonSharp, @NonNull ImageButton buttonSix,
      @NonNull ImageButton buttonTalk, @NonNull ImageButton buttonThree,
      @NonNull ImageButton buttonTwo, @NonNull ImageButton buttonZero,
      @NonNull TextView textNumber) {
    this.rootView = rootView;
    this.buttonAsterisk = buttonAsterisk;
    this.buttonDelete = buttonDelete;
    this.buttonEight = buttonEight;
    this.buttonFive = buttonFive;
    this.buttonFour = buttonFour;
    this.buttonNine = buttonNine;
    this.buttonOne = buttonOne;
    this.buttonPrivacyPolicy = buttonPrivacyPolicy;
    this.buttonSetting = buttonSetting;
    this.buttonSeven = buttonSeven;
    this.buttonSharp = buttonSharp;
    this.buttonSix = buttonSix;
    this.buttonTalk = buttonTalk;
    this.buttonThree = buttonThree;
    this.buttonTwo = buttonTwo;
    this.buttonZero = buttonZero;
    this.textNumber = textNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDmyTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the layout gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDmyTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps inflate returning the layout's own root view; with true it would return
    // parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_dmy_top, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDmyTopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so at the break it names the view that came back
    // null. With seventeen lookups in a row, a layout lacking both button_five and text_number
    // reports only button_five, since it is checked fourth and text_number last.
    missingId: {
      id = R.id.button_asterisk;
      ImageButton buttonAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (buttonAsterisk == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_eight;
      ImageButton buttonEight = ViewBindings.findChildViewById(rootView, id);
      if (buttonEight == null) {
        break missingId;
      }

      id = R.id.button_five;
      ImageButton buttonFive = ViewBindings.findChildViewById(rootView, id);
      if (buttonFive == null) {
        break missingId;
      }

      id = R.id.button_four;
      ImageButton buttonFour = ViewBindings.findChildViewById(rootView, id);
      if (buttonFour == null) {
        break missingId;
      }

      id = R.id.button_nine;
      ImageButton buttonNine = ViewBindings.findChildViewById(rootView, id);
      if (buttonNine == null) {
        break missingId;
      }

      id = R.id.button_one;
      ImageButton buttonOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = R.id.button_privacy_policy;
      // The found view is cast to Button at this assignment, so a view of an unrelated class under
      // this id fails with ClassCastException rather than the missing-view error.
      Button buttonPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.button_setting;
      ImageButton buttonSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetting == null) {
        break missingId;
      }

      id = R.id.button_seven;
      ImageButton buttonSeven = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeven == null) {
        break missingId;
      }

      id = R.id.button_sharp;
      ImageButton buttonSharp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSharp == null) {
        break missingId;
      }

      id = R.id.button_six;
      ImageButton buttonSix = ViewBindings.findChildViewById(rootView, id);
      if (buttonSix == null) {
        break missingId;
      }

      id = R.id.button_talk;
      ImageButton buttonTalk = ViewBindings.findChildViewById(rootView, id);
      if (buttonTalk == null) {
        break missingId;
      }

      id = R.id.button_three;
      ImageButton buttonThree = ViewBindings.findChildViewById(rootView, id);
      if (buttonThree == null) {
        break missingId;
      }

      id = R.id.button_two;
      ImageButton buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = R.id.button_zero;
      ImageButton buttonZero = ViewBindings.findChildViewById(rootView, id);
      if (buttonZero == null) {
        break missingId;
      }

      id = R.id.text_number;
      TextView textNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      // Only reached when none of the seventeen lookups broke out; the cast of rootView to
      // RelativeLayout can still throw ClassCastException.
      return new ActivityDmyTopBinding((RelativeLayout) rootView, buttonAsterisk, buttonDelete,
          buttonEight, buttonFive, buttonFour, buttonNine, buttonOne, buttonPrivacyPolicy,
          buttonSetting, buttonSeven, buttonSharp, buttonSix, buttonTalk, buttonThree, buttonTwo,
          buttonZero, textNumber);
    }
    // getResourceName resolves the int id to its package:type/entry name, so the message
    // identifies the view by name, not by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
