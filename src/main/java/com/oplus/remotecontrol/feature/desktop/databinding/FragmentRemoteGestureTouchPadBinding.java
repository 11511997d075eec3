/*
 * Inflates the fragment_remote_gesture_touch_pad layout, or wraps a copy already inflated, and
 * exposes its scroll-view root and fifteen child views as final fields. The required ids match the
 * gesture-touch binding, except that desktop_menu_body is absent and gesture_touch_pad is checked
 * last. Both inflate overloads lead to bind, which either returns a binding whose fields are all
 * non-null or throws, naming the first id it could not find.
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
 * Instances are built only inside bind, because the constructor below is private.
 */
public final class FragmentRemoteGestureTouchPadBinding implements ViewBinding {
  /**
   * The layout's top view, which is the View passed to bind after a cast to COUIScrollView. It is
   * exposed only through getRoot.
   */
  @NonNull
  private final COUIScrollView rootView;

  /**
   * Every public field from here on is a descendant of rootView that bind located by id. Each is
   * set once by the constructor.
   */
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
   * The only view this binding has that the gesture-touch binding does not. It is looked up after
   * every gesture_guide id.
   */
  @NonNull
  public final LinearLayout gestureTouchPad;

  /**
   * Callable only from bind, after each argument has passed a null check.
   */
  private FragmentRemoteGestureTouchPadBinding(@NonNull COUIScrollView rootView,
      @NonNull ImageView gestureGuideEightImage,
      @NonNull MarqueeTextView gestureGuideEightMessage,
      @NonNull MarqueeTextView gestureGuideEightTitle, @NonNull LinearLayout gestureGuideFirst,
      @NonNull LinearLayout gestureGuideFourFingerOpen, @NonNull LinearLayout gestureGuideFourth,
      @NonNull LinearLayout gestureGuideSecond, @NonNull ImageView gestureGuideSevenImage,
      @NonNull MarqueeTextView gestureGuideSevenMessage,
      @NonNull MarqueeTextView gestureGuideSevenTitle, @NonNull ImageView gestureGuideSixImage,
      @NonNull MarqueeTextView gestureGuideSixMessage,
      @NonNull MarqueeTextView gestureGuideSixTitle, @NonNull LinearLayout gestureGuideThird,
      @NonNull LinearLayout gestureTouchPad) {
    this.rootView = rootView;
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
    this.gestureTouchPad = gestureTouchPad;
  }

  /**
   * Narrows ViewBinding's View return type to the concrete COUIScrollView.
   */
  @Override
  @NonNull
  public COUIScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteGestureTouchPadBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteGestureTouchPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off here and done by hand below, so bind receives the inflated root and
    // not parent. Parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_remote_gesture_touch_pad, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    // A missing id throws after the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteGestureTouchPadBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    // Lookup order decides the error. If only gesture_touch_pad is absent, all fourteen earlier
    // lookups pass, the break fires last, and the message names gesture_touch_pad.
    missingId: {
      id = R.id.gesture_guide_eight_image;
      // Searches only the children of rootView and their subtrees. A rootView that is not a
      // ViewGroup yields null here, which ends the block at once.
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

      id = R.id.gesture_touch_pad;
      LinearLayout gestureTouchPad = ViewBindings.findChildViewById(rootView, id);
      if (gestureTouchPad == null) {
        break missingId;
      }

      // Runs only when no lookup broke out of the block. The cast fails with ClassCastException
      // for a root that is not a COUIScrollView.
      return new FragmentRemoteGestureTouchPadBinding((COUIScrollView) rootView,
          gestureGuideEightImage, gestureGuideEightMessage, gestureGuideEightTitle,
          gestureGuideFirst, gestureGuideFourFingerOpen, gestureGuideFourth, gestureGuideSecond,
          gestureGuideSevenImage, gestureGuideSevenMessage, gestureGuideSevenTitle,
          gestureGuideSixImage, gestureGuideSixMessage, gestureGuideSixTitle, gestureGuideThird,
          gestureTouchPad);
    }
    // Converts the numeric id into its full resource name, such as one ending in
    // id/gesture_touch_pad.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a return, so no caller sees a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
