/*
 * Wraps the activity_main layout under a RelativeLayout root: two buttons, a FrameLayout, and two
 * views from the eslib library, a PinnedSectionListView and an OutlinedTextView. Inflating leads
 * to bind, which finds each child by id and either builds the binding or throws
 * NullPointerException naming the first absent id.
 */
package jp.co.bravino.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.bravino.eslib.views.OutlinedTextView;
import jp.co.bravino.eslib.views.PinnedSectionListView;
import jp.co.bravino.sample.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button buttonPurchase;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final PinnedSectionListView pinnedListview;

  @NonNull
  public final OutlinedTextView textviewMain;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull Button buttonPurchase, @NonNull FrameLayout contentFrame,
      @NonNull PinnedSectionListView pinnedListview, @NonNull OutlinedTextView textviewMain) {
    this.rootView = rootView;
    this.button = button;
    this.buttonPurchase = buttonPurchase;
    this.contentFrame = contentFrame;
    this.pinnedListview = pinnedListview;
    this.textviewMain = textviewMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so root is always the layout's own top view that bind
    // expects; attaching, if asked for, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks here with id still set to that lookup's id; with the order button,
    // button_purchase, content_frame, pinned_listview, textview_main, the earliest absent one is
    // the one reported.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_purchase;
      Button buttonPurchase = ViewBindings.findChildViewById(rootView, id);
      if (buttonPurchase == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.pinned_listview;
      // The found view is cast to the library's PinnedSectionListView at this assignment, so a
      // view of another class under pinned_listview fails with ClassCastException instead of the
      // missing-view error.
      PinnedSectionListView pinnedListview = ViewBindings.findChildViewById(rootView, id);
      if (pinnedListview == null) {
        break missingId;
      }

      id = R.id.textview_main;
      OutlinedTextView textviewMain = ViewBindings.findChildViewById(rootView, id);
      if (textviewMain == null) {
        break missingId;
      }

      // Reached with all five children found; rootView must still be a RelativeLayout for the
      // cast.
      return new ActivityMainBinding((RelativeLayout) rootView, button, buttonPurchase, contentFrame,
          pinnedListview, textviewMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
