/*
 * Binds the views of the activity_dmy_sip layout (image buttons, linear layouts, image views and
 * text views under a RelativeLayout root) into final public fields. Both inflate methods produce
 * the root view and hand it to bind, which resolves all nine child ids in turn. It either builds
 * the binding or throws NullPointerException naming the first id it could not find. The fields are
 * set once in the private constructor, so after bind returns they can be read without null checks.
 */
package jp.co.bravino.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.bravino.sample.R;

public final class ActivityDmySipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonAnswer;

  @NonNull
  public final LinearLayout buttonAnswerLayout;

  @NonNull
  public final ImageButton buttonEnd;

  @NonNull
  public final ImageView buttonSpeaker;

  @NonNull
  public final LinearLayout buttonSpeakerLayout;

  @NonNull
  public final TextView buttonSpeakerTextView;

  @NonNull
  public final ImageView imageCallCircle;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textTimer;

  private ActivityDmySipBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonAnswer, @NonNull LinearLayout buttonAnswerLayout,
      @NonNull ImageButton buttonEnd, @NonNull ImageView buttonSpeaker,
      @NonNull LinearLayout buttonSpeakerLayout, @NonNull TextView buttonSpeakerTextView,
      @NonNull ImageView imageCallCircle, @NonNull TextView textStatus,
      @NonNull TextView textTimer) {
    this.rootView = rootView;
    this.buttonAnswer = buttonAnswer;
    this.buttonAnswerLayout = buttonAnswerLayout;
    this.buttonEnd = buttonEnd;
    this.buttonSpeaker = buttonSpeaker;
    this.buttonSpeakerLayout = buttonSpeakerLayout;
    this.buttonSpeakerTextView = buttonSpeakerTextView;
    this.imageCallCircle = imageCallCircle;
    this.textStatus = textStatus;
    this.textTimer = textTimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDmySipBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the returned root has no parent
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDmySipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false regardless of attachToParent; attaching is done separately
    // below so that the inflated view, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_dmy_sip, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true reaches addView on null and throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDmySipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path,
    // with id left at the lookup that returned null. For example, a layout without text_status but
    // with every view checked before it reports text_status.
    missingId: {
      id = R.id.button_answer;
      ImageButton buttonAnswer = ViewBindings.findChildViewById(rootView, id);
      if (buttonAnswer == null) {
        break missingId;
      }

      id = R.id.button_answer_layout;
      LinearLayout buttonAnswerLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonAnswerLayout == null) {
        break missingId;
      }

      id = R.id.button_end;
      ImageButton buttonEnd = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnd == null) {
        break missingId;
      }

      id = R.id.button_speaker;
      // button_speaker is held as an ImageView, not an ImageButton like button_answer and
      // button_end, so the view found for it need only be an ImageView.
      ImageView buttonSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeaker == null) {
        break missingId;
      }

      id = R.id.button_speaker_layout;
      LinearLayout buttonSpeakerLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeakerLayout == null) {
        break missingId;
      }

      id = R.id.button_speaker_textView;
      TextView buttonSpeakerTextView = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeakerTextView == null) {
        break missingId;
      }

      id = R.id.image_call_circle;
      ImageView imageCallCircle = ViewBindings.findChildViewById(rootView, id);
      if (imageCallCircle == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.text_timer;
      TextView textTimer = ViewBindings.findChildViewById(rootView, id);
      if (textTimer == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast of the root to RelativeLayout is
      // the one step that can still fail.
      return new ActivityDmySipBinding((RelativeLayout) rootView, buttonAnswer, buttonAnswerLayout,
          buttonEnd, buttonSpeaker, buttonSpeakerLayout, buttonSpeakerTextView, imageCallCircle,
          textStatus, textTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
