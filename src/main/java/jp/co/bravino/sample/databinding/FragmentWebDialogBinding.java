/*
 * Binds the fragment_web_dialog layout, exposing its RelativeLayout root and the WebView found
 * under it. bind performs one ID lookup and throws a NullPointerException naming view_web when
 * that view is absent.
 */
package jp.co.bravino.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.bravino.sample.R;

public final class FragmentWebDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the root itself, assigned by bind, so allFirst and getRoot return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout allFirst;

  @NonNull
  public final WebView viewWeb;

  private FragmentWebDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allFirst, @NonNull WebView viewWeb) {
    this.rootView = rootView;
    this.allFirst = allFirst;
    this.viewWeb = viewWeb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching uses addView, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_web_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebDialogBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    missingId: {
      // This cast runs before id is first assigned. A root that is not a RelativeLayout throws
      // ClassCastException before any lookup, and the missing-ID path is reached only through
      // view_web.
      RelativeLayout allFirst = (RelativeLayout) rootView;

      id = R.id.view_web;
      WebView viewWeb = ViewBindings.findChildViewById(rootView, id);
      if (viewWeb == null) {
        break missingId;
      }

      return new FragmentWebDialogBinding((RelativeLayout) rootView, allFirst, viewWeb);
    }
    // With one lookup, the only name this can report is view_web.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
