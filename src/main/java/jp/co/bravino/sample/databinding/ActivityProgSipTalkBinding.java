/*
 * Wraps the view tree of the activity_prog_sip_talk layout, holding its RelativeLayout root and 33
 * child views found by id. Callers either use an inflate method, which builds the tree and hands
 * it to bind, or pass an already inflated tree straight to bind. bind looks up every id in a fixed
 * order and calls the private constructor only when all of them are found. Each public field is
 * therefore non-null and, being final, never changes afterwards. The first id that cannot be found
 * ends the lookup and throws a NullPointerException naming that id.
 */
package jp.co.bravino.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import jp.co.bravino.sample.view.custom.CustomIconLayout;
import jp.co.bravino.sample.view.custom.CustomTalkButtonLayout;

/**
 * Implements ViewBinding so that code written against that interface can reach the root through
 * getRoot(). The other members are plain final references with no behaviour of their own.
 */
public final class ActivityProgSipTalkBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot(). It is the same
   * object bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public child reference is final and set once in the constructor. Because bind constructs
   * only after every lookup succeeds, none of them can hold null.
   */
  @NonNull
  public final ImageButton buttonEnd;

  @NonNull
  public final ImageButton buttonSpeaker;

  @NonNull
  public final LinearLayout buttonSpeakerLayout;

  @NonNull
  public final TextView buttonSpeakerTextView;

  /**
   * Left, center and right each have a CustomTalkButtonLayout, a CustomIconLayout and a Pf
   * CustomTalkButtonLayout, and center also has centerMaleVoiceButtonLayout. The binding only
   * records these references and does not configure the custom views.
   */
  @NonNull
  public final CustomTalkButtonLayout centerButtonLayout;

  @NonNull
  public final CustomIconLayout centerIconLayout;

  @NonNull
  public final CustomTalkButtonLayout centerMaleVoiceButtonLayout;

  @NonNull
  public final CustomTalkButtonLayout centerPfButtonLayout;

  @NonNull
  public final LinearLayout endButtonLayout;

  /**
   * favoriteOffImageView and favoriteOnImageView are two separate ImageViews, both looked up and
   * both required; the binding does not choose which one is shown.
   */
  @NonNull
  public final ImageView favoriteOffImageView;

  @NonNull
  public final ImageView favoriteOnImageView;

  @NonNull
  public final ImageView iconHourGlass;

  @NonNull
  public final ImageView imageRandomWait;

  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final CustomTalkButtonLayout leftButtonLayout;

  @NonNull
  public final CustomIconLayout leftIconLayout;

  @NonNull
  public final CustomTalkButtonLayout leftPfButtonLayout;

  @NonNull
  public final FrameLayout lockscreenLayout;

  @NonNull
  public final LinearLayout maleVoiceButtonLayout;

  @NonNull
  public final ImageView pointBackgroundImageView;

  @NonNull
  public final ImageView pointFukidashiImageView;

  @NonNull
  public final LinearLayout pointLayout;

  @NonNull
  public final Button pointPurchaseButton;

  @NonNull
  public final CustomTalkButtonLayout rightButtonLayout;

  @NonNull
  public final CustomIconLayout rightIconLayout;

  @NonNull
  public final CustomTalkButtonLayout rightPfButtonLayout;

  @NonNull
  public final TextView textPoint;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textTimer;

  @NonNull
  public final LinearLayout variousButton;

  @NonNull
  public final LinearLayout variousIcon;

  @NonNull
  public final LinearLayout variousPfButton;

  @NonNull
  public final RelativeLayout viewPoint;

  /**
   * Private, so bind is the only way to build an instance. It stores the arguments without
   * checking them and relies on bind to have rejected nulls first. The argument order must match
   * the call in bind exactly, since many parameters share a type and a swap would still compile.
   */
  private ActivityProgSipTalkBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonEnd, @NonNull ImageButton buttonSpeaker,
      @NonNull LinearLayout buttonSpeakerLayout, @NonNull TextView buttonSpeakerTextView,
      @NonNull CustomTalkButtonLayout centerButtonLayout,
      @NonNull CustomIconLayout centerIconLayout,
      @NonNull CustomTalkButtonLayout centerMaleVoiceButtonLayout,
      @NonNull CustomTalkButtonLayout centerPfButtonLayout,
      @NonNull LinearLayout endButtonLayout, @NonNull ImageView favoriteOffImageView,
      @NonNull ImageView favoriteOnImageView, @NonNull ImageView iconHourGlass,
      @NonNull ImageView imageRandomWait, @NonNull ImageView imageStatus,
      @NonNull CustomTalkButtonLayout leftButtonLayout, @NonNull CustomIconLayout leftIconLayout,
      @NonNull CustomTalkButtonLayout leftPfButtonLayout,
      @NonNull FrameLayout lockscreenLayout,
      @NonNull LinearLayout maleVoiceButtonLayout,
      @NonNull ImageView pointBackgroundImageView,
      @NonNull ImageView pointFukidashiImageView,
      @NonNull LinearLayout pointLayout,
      @NonNull Button pointPurchaseButton,
      @NonNull CustomTalkButtonLayout rightButtonLayout,
      @NonNull CustomIconLayout rightIconLayout,
      @NonNull CustomTalkButtonLayout rightPfButtonLayout, @NonNull TextView textPoint,
      @NonNull TextView textStatus, @NonNull TextView textTimer,
      @NonNull LinearLayout variousButton, @NonNull LinearLayout variousIcon,
      @NonNull LinearLayout variousPfButton, @NonNull RelativeLayout viewPoint) {
    this.rootView = rootView;
    this.buttonEnd = buttonEnd;
    this.buttonSpeaker = buttonSpeaker;
    this.buttonSpeakerLayout = buttonSpeakerLayout;
    this.buttonSpeakerTextView = buttonSpeakerTextView;
    this.centerButtonLayout = centerButtonLayout;
    this.centerIconLayout = centerIconLayout;
    this.centerMaleVoiceButtonLayout = centerMaleVoiceButtonLayout;
    this.centerPfButtonLayout = centerPfButtonLayout;
    this.endButtonLayout = endButtonLayout;
    this.favoriteOffImageView = favoriteOffImageView;
    this.favoriteOnImageView = favoriteOnImageView;
    this.iconHourGlass = iconHourGlass;
    this.imageRandomWait = imageRandomWait;
    this.imageStatus = imageStatus;
    this.leftButtonLayout = leftButtonLayout;
    this.leftIconLayout = leftIconLayout;
    this.leftPfButtonLayout = leftPfButtonLayout;
    this.lockscreenLayout = lockscreenLayout;
    this.maleVoiceButtonLayout = maleVoiceButtonLayout;
    this.pointBackgroundImageView = pointBackgroundImageView;
    this.pointFukidashiImageView = pointFukidashiImageView;
    this.pointLayout = pointLayout;
    this.pointPurchaseButton = pointPurchaseButton;
    this.rightButtonLayout = rightButtonLayout;
    this.rightIconLayout = rightIconLayout;
    this.rightPfButtonLayout = rightPfButtonLayout;
    this.textPoint = textPoint;
    this.textStatus = textStatus;
    this.textTimer = textTimer;
    this.variousButton = variousButton;
    this.variousIcon = variousIcon;
    this.variousPfButton = variousPfButton;
    this.viewPoint = viewPoint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached. The caller must attach it, for example with setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityProgSipTalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to LayoutInflater only so that the root's layout attributes become layout
   * params for that parent. The attach flag given to LayoutInflater is always false here, and
   * attaching is done separately below.
   */
  @NonNull
  public static ActivityProgSipTalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_prog_sip_talk, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly; a null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on both paths, so a layout that lacks any required id fails here even though the
    // inflation itself succeeded.
    return bind(root);
  }

  /**
   * Works on any already inflated tree, for example one created by
   * setContentView(R.layout.activity_prog_sip_talk). ViewBindings.findChildViewById searches below
   * rootView, not rootView itself. Its result is cast to the declared type, so a view with the
   * right id but another class throws ClassCastException. The root itself must be a
   * RelativeLayout, or the final cast fails.
   */
  @NonNull
  public static ActivityProgSipTalkBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names exactly the view that was
    // not found.
    int id;
    // The labelled block lets each failed lookup jump straight to the shared error path below with
    // break, instead of repeating the throw 33 times.
    missingId: {
      // Lookups run in alphabetical order of id name. If both button_end and text_timer are
      // missing, the break happens here and only button_end is reported.
      id = R.id.button_end;
      ImageButton buttonEnd = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnd == null) {
        break missingId;
      }

      id = R.id.button_speaker;
      ImageButton buttonSpeaker = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.center_button_layout;
      CustomTalkButtonLayout centerButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerButtonLayout == null) {
        break missingId;
      }

      id = R.id.center_icon_layout;
      CustomIconLayout centerIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerIconLayout == null) {
        break missingId;
      }

      id = R.id.center_male_voice_button_layout;
      CustomTalkButtonLayout centerMaleVoiceButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerMaleVoiceButtonLayout == null) {
        break missingId;
      }

      id = R.id.center_pf_button_layout;
      CustomTalkButtonLayout centerPfButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerPfButtonLayout == null) {
        break missingId;
      }

      id = R.id.end_button_layout;
      LinearLayout endButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (endButtonLayout == null) {
        break missingId;
      }

      id = R.id.favorite_off_imageView;
      ImageView favoriteOffImageView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteOffImageView == null) {
        break missingId;
      }

      id = R.id.favorite_on_imageView;
      ImageView favoriteOnImageView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteOnImageView == null) {
        break missingId;
      }

      id = R.id.icon_hourGlass;
      ImageView iconHourGlass = ViewBindings.findChildViewById(rootView, id);
      if (iconHourGlass == null) {
        break missingId;
      }

      id = R.id.image_random_wait;
      ImageView imageRandomWait = ViewBindings.findChildViewById(rootView, id);
      if (imageRandomWait == null) {
        break missingId;
      }

      id = R.id.image_status;
      ImageView imageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageStatus == null) {
        break missingId;
      }

      id = R.id.left_button_layout;
      CustomTalkButtonLayout leftButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonLayout == null) {
        break missingId;
      }

      id = R.id.left_icon_layout;
      CustomIconLayout leftIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftIconLayout == null) {
        break missingId;
      }

      id = R.id.left_pf_button_layout;
      CustomTalkButtonLayout leftPfButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftPfButtonLayout == null) {
        break missingId;
      }

      id = R.id.lockscreen_layout;
      FrameLayout lockscreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockscreenLayout == null) {
        break missingId;
      }

      id = R.id.male_voice_button_layout;
      LinearLayout maleVoiceButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (maleVoiceButtonLayout == null) {
        break missingId;
      }

      id = R.id.point_background_imageView;
      ImageView pointBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (pointBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.point_fukidashi_imageView;
      ImageView pointFukidashiImageView = ViewBindings.findChildViewById(rootView, id);
      if (pointFukidashiImageView == null) {
        break missingId;
      }

      id = R.id.point_layout;
      LinearLayout pointLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointLayout == null) {
        break missingId;
      }

      id = R.id.point_purchase_button;
      Button pointPurchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (pointPurchaseButton == null) {
        break missingId;
      }

      id = R.id.right_button_layout;
      CustomTalkButtonLayout rightButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonLayout == null) {
        break missingId;
      }

      id = R.id.right_icon_layout;
      CustomIconLayout rightIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightIconLayout == null) {
        break missingId;
      }

      id = R.id.right_pf_button_layout;
      CustomTalkButtonLayout rightPfButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightPfButtonLayout == null) {
        break missingId;
      }

      id = R.id.text_point;
      TextView textPoint = ViewBindings.findChildViewById(rootView, id);
      if (textPoint == null) {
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

      id = R.id.various_button;
      LinearLayout variousButton = ViewBindings.findChildViewById(rootView, id);
      if (variousButton == null) {
        break missingId;
      }

      id = R.id.various_icon;
      LinearLayout variousIcon = ViewBindings.findChildViewById(rootView, id);
      if (variousIcon == null) {
        break missingId;
      }

      id = R.id.various_pf_button;
      LinearLayout variousPfButton = ViewBindings.findChildViewById(rootView, id);
      if (variousPfButton == null) {
        break missingId;
      }

      id = R.id.view_point;
      RelativeLayout viewPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewPoint == null) {
        break missingId;
      }

      // Reached only when all 33 lookups returned non-null. The cast of rootView to RelativeLayout
      // happens here, after the lookups, so a missing child is reported before a wrong root type
      // would be.
      return new ActivityProgSipTalkBinding((RelativeLayout) rootView, buttonEnd, buttonSpeaker,
          buttonSpeakerLayout, buttonSpeakerTextView, centerButtonLayout, centerIconLayout,
          centerMaleVoiceButtonLayout, centerPfButtonLayout, endButtonLayout, favoriteOffImageView,
          favoriteOnImageView, iconHourGlass, imageRandomWait, imageStatus, leftButtonLayout,
          leftIconLayout, leftPfButtonLayout, lockscreenLayout, maleVoiceButtonLayout,
          pointBackgroundImageView, pointFukidashiImageView, pointLayout, pointPurchaseButton,
          rightButtonLayout, rightIconLayout, rightPfButtonLayout, textPoint, textStatus,
          textTimer, variousButton, variousIcon, variousPfButton, viewPoint);
    }
    // Reached only through a break. For a missing R.id.text_timer this yields a full name such as
    // "jp.co.bravino.sample:id/text_timer".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, matching the non-null promise of the
    // fields. Callers see it from bind and from both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
