/*
 * Binds the fragment_remote_gesture_screen_pad layout: a COUIScrollView root with three
 * gesture-guide containers and a gestureScreenPad container, each exposed as a public final field.
 * The inflate overloads build the view tree and pass its root to bind, which finds the four
 * children by id in a fixed order. On success the private constructor builds the binding. The
 * first null lookup ends the search and raises a NullPointerException whose message carries that
 * id's resource name.
 */
package com.oplus.remotecontrol.feature.desktop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coui.appcompat.scrollview.COUIScrollView;
import com.oplus.remotecontrol.feature.desktop.R;

public final class FragmentRemoteGestureScreenPadBinding implements ViewBinding {
  @NonNull
  private final COUIScrollView rootView;

  @NonNull
  public final LinearLayout gestureGuideFirst;

  @NonNull
  public final LinearLayout gestureGuideSecond;

  @NonNull
  public final LinearLayout gestureGuideThird;

  /**
   * Found by id like the other three containers, not taken from the root.
   */
  @NonNull
  public final LinearLayout gestureScreenPad;

  private FragmentRemoteGestureScreenPadBinding(@NonNull COUIScrollView rootView,
      @NonNull LinearLayout gestureGuideFirst, @NonNull LinearLayout gestureGuideSecond,
      @NonNull LinearLayout gestureGuideThird, @NonNull LinearLayout gestureScreenPad) {
    this.rootView = rootView;
    this.gestureGuideFirst = gestureGuideFirst;
    this.gestureGuideSecond = gestureGuideSecond;
    this.gestureGuideThird = gestureGuideThird;
    this.gestureScreenPad = gestureScreenPad;
  }

  @Override
  @NonNull
  public COUIScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteGestureScreenPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteGestureScreenPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, comes back because false is passed. The addView below does
    // the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_remote_gesture_screen_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteGestureScreenPadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.gesture_guide_first;
      LinearLayout gestureGuideFirst = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideFirst == null) {
        break missingId;
      }

      id = R.id.gesture_guide_second;
      LinearLayout gestureGuideSecond = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideSecond == null) {
        break missingId;
      }

      id = R.id.gesture_guide_third;
      LinearLayout gestureGuideThird = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideThird == null) {
        break missingId;
      }

      // Checked last. If only this id is missing, the three guides have already been found and are
      // discarded when the exception is thrown.
      id = R.id.gesture_screen_pad;
      LinearLayout gestureScreenPad = ViewBindings.findChildViewById(rootView, id);
      if (gestureScreenPad == null) {
        break missingId;
      }

      return new FragmentRemoteGestureScreenPadBinding((COUIScrollView) rootView, gestureGuideFirst,
          gestureGuideSecond, gestureGuideThird, gestureScreenPad);
    }
    // getResourceName turns the failing integer id into its package:type/entry name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
