/*
 * Inflates the fragment_remote_gesture_touch layout, or wraps a copy already inflated, and exposes
 * its scroll-view root and fifteen child views as final fields. Both inflate overloads end in
 * bind. bind looks up every required id in a fixed order and either builds the binding through the
 * private constructor or throws, naming the first id it could not find. The binding holds only
 * these view references, so it never carries a null field.
 */
package com.oplus.remotecontrol.feature.desktop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coui.appcompat.scrollview.COUIScrollView;
import com.oplus.remotecontrol.feature.desktop.R;
import com.oplus.remotecontrol.feature.desktop.view.MarqueeTextView;

/**
 * The constructor is private, so instances come only from bind. Implementing ViewBinding lets
 * generic code reach the layout root through getRoot.
 */
public final class FragmentRemoteGestureTouchBinding implements ViewBinding {
  /**
   * The layout's top view, which is the View given to bind after a cast. It is readable only
   * through getRoot.
   */
  @NonNull
  private final COUIScrollView rootView;

  /**
   * Each public field below is a descendant of rootView that bind found by its id. It is fixed for
   * the life of the binding.
   */
  @NonNull
  public final LinearLayout desktopMenuBody;

  @NonNull
  public final ImageView gestureGuideEightImage;

  @NonNull
  public final MarqueeTextView gestureGuideEightMessage;

  @NonNull
  public final MarqueeTextView gestureGuideEightTitle;

  @NonNull
  public final LinearLayout gestureGuideFirst;

  @NonNull
  public final LinearLayout gestureGuideFourFingerOpen;

  @NonNull
  public final LinearLayout gestureGuideFourth;

  @NonNull
  public final LinearLayout gestureGuideSecond;

  @NonNull
  public final ImageView gestureGuideSevenImage;

  @NonNull
  public final MarqueeTextView gestureGuideSevenMessage;

  @NonNull
  public final MarqueeTextView gestureGuideSevenTitle;

  @NonNull
  public final ImageView gestureGuideSixImage;

  @NonNull
  public final MarqueeTextView gestureGuideSixMessage;

  @NonNull
  public final MarqueeTextView gestureGuideSixTitle;

  @NonNull
  public final LinearLayout gestureGuideThird;

  /**
   * Receives views that bind has already null-checked. Because nothing else can call it, every
   * argument is non-null.
   */
  private FragmentRemoteGestureTouchBinding(@NonNull COUIScrollView rootView,
      @NonNull LinearLayout desktopMenuBody, @NonNull ImageView gestureGuideEightImage,
      @NonNull MarqueeTextView gestureGuideEightMessage,
      @NonNull MarqueeTextView gestureGuideEightTitle, @NonNull LinearLayout gestureGuideFirst,
      @NonNull LinearLayout gestureGuideFourFingerOpen, @NonNull LinearLayout gestureGuideFourth,
      @NonNull LinearLayout gestureGuideSecond, @NonNull ImageView gestureGuideSevenImage,
      @NonNull MarqueeTextView gestureGuideSevenMessage,
      @NonNull MarqueeTextView gestureGuideSevenTitle, @NonNull ImageView gestureGuideSixImage,
      @NonNull MarqueeTextView gestureGuideSixMessage,
      @NonNull MarqueeTextView gestureGuideSixTitle, @NonNull LinearLayout gestureGuideThird) {
    this.rootView = rootView;
    this.desktopMenuBody = desktopMenuBody;
    this.gestureGuideEightImage = gestureGuideEightImage;
    this.gestureGuideEightMessage = gestureGuideEightMessage;
    this.gestureGuideEightTitle = gestureGuideEightTitle;
    this.gestureGuideFirst = gestureGuideFirst;
    this.gestureGuideFourFingerOpen = gestureGuideFourFingerOpen;
    this.gestureGuideFourth = gestureGuideFourth;
    this.gestureGuideSecond = gestureGuideSecond;
    this.gestureGuideSevenImage = gestureGuideSevenImage;
    this.gestureGuideSevenMessage = gestureGuideSevenMessage;
    this.gestureGuideSevenTitle = gestureGuideSevenTitle;
    this.gestureGuideSixImage = gestureGuideSixImage;
    this.gestureGuideSixMessage = gestureGuideSixMessage;
    this.gestureGuideSixTitle = gestureGuideSixTitle;
    this.gestureGuideThird = gestureGuideThird;
  }

  /**
   * Returns the same COUIScrollView on each call, narrowing ViewBinding's View return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public COUIScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteGestureTouchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteGestureTouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false for attachment lets the inflater build the root's layout params
    // from parent. With true, the inflater would return parent rather than the root, and bind
    // would be handed the wrong view.
    View root = inflater.inflate(R.layout.fragment_remote_gesture_touch, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws while the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteGestureTouchBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    // Lookups run in the order written. If gesture_guide_second and gesture_guide_third are both
    // absent, the break fires with id set to gesture_guide_second, so only that id is reported.
    missingId: {
      id = R.id.desktop_menu_body;
      // findChildViewById searches rootView's children and their subtrees, not rootView itself. If
      // rootView is not a ViewGroup it returns null, so the throw happens at this first lookup.
      LinearLayout desktopMenuBody = ViewBindings.findChildViewById(rootView, id);
      if (desktopMenuBody == null) {
        break missingId;
      }

      id = R.id.gesture_guide_eight_image;
      ImageView gestureGuideEightImage = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideEightImage == null) {
        break missingId;
      }

      id = R.id.gesture_guide_eight_message;
      MarqueeTextView gestureGuideEightMessage = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideEightMessage == null) {
        break missingId;
      }

      id = R.id.gesture_guide_eight_title;
      MarqueeTextView gestureGuideEightTitle = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideEightTitle == null) {
        break missingId;
      }

      id = R.id.gesture_guide_first;
      LinearLayout gestureGuideFirst = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideFirst == null) {
        break missingId;
      }

      id = R.id.gesture_guide_four_finger_open;
      LinearLayout gestureGuideFourFingerOpen = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideFourFingerOpen == null) {
        break missingId;
      }

      id = R.id.gesture_guide_fourth;
      LinearLayout gestureGuideFourth = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideFourth == null) {
        break missingId;
      }

      id = R.id.gesture_guide_second;
      LinearLayout gestureGuideSecond = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideSecond == null) {
        break missingId;
      }

      id = R.id.gesture_guide_seven_image;
      ImageView gestureGuideSevenImage = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideSevenImage == null) {
        break missingId;
      }

      id = R.id.gesture_guide_seven_message;
      MarqueeTextView gestureGuideSevenMessage = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideSevenMessage == null) {
        break missingId;
      }

      id = R.id.gesture_guide_seven_title;
      MarqueeTextView gestureGuideSevenTitle = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideSevenTitle == null) {
        break missingId;
      }

      id = R.id.gesture_guide_six_image;
      ImageView gestureGuideSixImage = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideSixImage == null) {
        break missingId;
      }

      id = R.id.gesture_guide_six_message;
      MarqueeTextView gestureGuideSixMessage = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideSixMessage == null) {
        break missingId;
      }

      id = R.id.gesture_guide_six_title;
      MarqueeTextView gestureGuideSixTitle = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideSixTitle == null) {
        break missingId;
      }

      id = R.id.gesture_guide_third;
      LinearLayout gestureGuideThird = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideThird == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The cast throws ClassCastException if the
      // root is not a COUIScrollView.
      return new FragmentRemoteGestureTouchBinding((COUIScrollView) rootView, desktopMenuBody,
          gestureGuideEightImage, gestureGuideEightMessage, gestureGuideEightTitle,
          gestureGuideFirst, gestureGuideFourFingerOpen, gestureGuideFourth, gestureGuideSecond,
          gestureGuideSevenImage, gestureGuideSevenMessage, gestureGuideSevenTitle,
          gestureGuideSixImage, gestureGuideSixMessage, gestureGuideSixTitle, gestureGuideThird);
    }
    // getResourceName turns the int id into a package:type/entry string, so the message ends in,
    // for example, id/desktop_menu_body.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
