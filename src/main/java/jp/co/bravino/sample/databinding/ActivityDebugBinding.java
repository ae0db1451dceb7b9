/*
 * Holds typed references to the child views of the activity_debug layout (five radio buttons, a
 * radio group, an edit text, a button and a text view) under a RelativeLayout root. Callers either
 * inflate the layout through one of the inflate methods, both of which end in bind, or call bind
 * on a view they already have. bind looks up every view by id in a fixed order and either returns
 * a binding with all fields set or throws, so a returned binding never carries a null view.
 */
package jp.co.bravino.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.bravino.sample.R;

public final class ActivityDebugBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton awsPrdRadioButton;

  @NonNull
  public final RadioButton awsStgRadioButton;

  @NonNull
  public final EditText customBaseUrlEditText;

  @NonNull
  public final RadioButton customRadioButton;

  @NonNull
  public final RadioButton prdRadioButton;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final RadioButton stgRadioButton;

  @NonNull
  public final TextView valueByRadioGroupLabel;

  private ActivityDebugBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton awsPrdRadioButton, @NonNull RadioButton awsStgRadioButton,
      @NonNull EditText customBaseUrlEditText, @NonNull RadioButton customRadioButton,
      @NonNull RadioButton prdRadioButton, @NonNull RadioGroup radioGroup,
      @NonNull Button saveButton, @NonNull RadioButton stgRadioButton,
      @NonNull TextView valueByRadioGroupLabel) {
    this.rootView = rootView;
    this.awsPrdRadioButton = awsPrdRadioButton;
    this.awsStgRadioButton = awsStgRadioButton;
    this.customBaseUrlEditText = customBaseUrlEditText;
    this.customRadioButton = customRadioButton;
    this.prdRadioButton = prdRadioButton;
    this.radioGroup = radioGroup;
    this.saveButton = saveButton;
    this.stgRadioButton = stgRadioButton;
    this.valueByRadioGroupLabel = valueByRadioGroupLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout is inflated without parent layout params and is never
    // attached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, so root is the layout's own
    // top view rather than parent; parent here only supplies layout params.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, since it is
      // dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and breaks out of
    // the block, id still holds the id that failed and is reported after the block. Lookups run in
    // field order, so if both aws_prd_radio_button and save_button are absent, only
    // aws_prd_radio_button is named.
    missingId: {
      id = R.id.aws_prd_radio_button;
      // findChildViewById searches the children of rootView, so rootView itself is not matched
      // even if it carries this id.
      RadioButton awsPrdRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (awsPrdRadioButton == null) {
        break missingId;
      }

      id = R.id.aws_stg_radio_button;
      RadioButton awsStgRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (awsStgRadioButton == null) {
        break missingId;
      }

      id = R.id.custom_base_url_edit_text;
      EditText customBaseUrlEditText = ViewBindings.findChildViewById(rootView, id);
      if (customBaseUrlEditText == null) {
        break missingId;
      }

      id = R.id.custom_radio_button;
      RadioButton customRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (customRadioButton == null) {
        break missingId;
      }

      id = R.id.prd_radio_button;
      RadioButton prdRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (prdRadioButton == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.stg_radio_button;
      RadioButton stgRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (stgRadioButton == null) {
        break missingId;
      }

      id = R.id.valueByRadioGroupLabel;
      TextView valueByRadioGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (valueByRadioGroupLabel == null) {
        break missingId;
      }

      // rootView is cast here, so a root that is not a RelativeLayout fails with
      // ClassCastException even when every child was found.
      return new ActivityDebugBinding((RelativeLayout) rootView, awsPrdRadioButton,
          awsStgRadioButton, customBaseUrlEditText, customRadioButton, prdRadioButton, radioGroup,
          saveButton, stgRadioButton, valueByRadioGroupLabel);
    }
    // Turns the failing numeric id into its resource name, in package:type/entry form, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
