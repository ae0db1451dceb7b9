/*
 * Binds the fragment_sample2 layout: a RelativeLayout root holding a Button, an EditText and a
 * TextView, each exposed as a public field. Both inflate overloads lead into bind. bind looks up
 * the three children by ID and throws a NullPointerException naming the first one absent.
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

public final class FragmentSample2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same R.id.button constant is bound as an ImageView in CustomTalkButtonLayoutBinding. Each
   * layout decides the view type behind a shared ID, and each binding searches only under its own
   * root.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final EditText edittext;

  @NonNull
  public final TextView textview;

  private FragmentSample2Binding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull EditText edittext, @NonNull TextView textview) {
    this.rootView = rootView;
    this.button = button;
    this.edittext = edittext;
    this.textview = textview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSample2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSample2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. Attaching is done by addView afterwards, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sample2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSample2Binding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // Lookups run button, then edittext, then textview. The first null leaves the block with id
    // naming that view, so only one missing ID is ever reported.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.edittext;
      EditText edittext = ViewBindings.findChildViewById(rootView, id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException after all
      // three lookups succeeded.
      return new FragmentSample2Binding((RelativeLayout) rootView, button, edittext, textview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
