/*
 * Binds the activity_sample_purchase layout, with a Button, a TextView and an EditText found by id
 * under a RelativeLayout root. inflate creates the tree and passes it to bind. bind returns an
 * instance only when all three views exist, and otherwise throws a NullPointerException naming the
 * missing id.
 */
package jp.co.bravino.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.bravino.sample.R;

public final class ActivitySamplePurchaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonPurchase;

  /**
   * 説明文.
   */
  @NonNull
  public final TextView textviewDesc;

  /**
   * viewPonow is typed as EditText, so callers get its editable text directly. A view with this id
   * but of another class makes bind throw ClassCastException.
   */
  @NonNull
  public final EditText viewPonow;

  private ActivitySamplePurchaseBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonPurchase, @NonNull TextView textviewDesc, @NonNull EditText viewPonow) {
    this.rootView = rootView;
    this.buttonPurchase = buttonPurchase;
    this.textviewDesc = textviewDesc;
    this.viewPonow = viewPonow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySamplePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySamplePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sample_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySamplePurchaseBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still identifies the view that was
    // not found. For example, if only view_ponow is missing, the first two lookups pass and
    // view_ponow is the one named.
    int id;
    missingId: {
      id = R.id.button_purchase;
      Button buttonPurchase = ViewBindings.findChildViewById(rootView, id);
      if (buttonPurchase == null) {
        break missingId;
      }

      id = R.id.textview_desc;
      TextView textviewDesc = ViewBindings.findChildViewById(rootView, id);
      if (textviewDesc == null) {
        break missingId;
      }

      id = R.id.view_ponow;
      EditText viewPonow = ViewBindings.findChildViewById(rootView, id);
      if (viewPonow == null) {
        break missingId;
      }

      return new ActivitySamplePurchaseBinding((RelativeLayout) rootView, buttonPurchase,
          textviewDesc, viewPonow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
