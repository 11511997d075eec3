/*
 * Binds the fragment_remote_gesture_screen layout to public final fields; its COUIScrollView root
 * holds a menu body and three gesture-guide containers. Both inflate overloads end in bind. bind
 * resolves the four children in declaration order and builds the binding only if all are present,
 * otherwise it throws a NullPointerException naming the first missing id.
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

public final class FragmentRemoteGestureScreenBinding implements ViewBinding {
  @NonNull
  private final COUIScrollView rootView;

  @NonNull
  public final LinearLayout desktopMenuBody;

  @NonNull
  public final LinearLayout gestureGuideFirst;

  @NonNull
  public final LinearLayout gestureGuideSecond;

  @NonNull
  public final LinearLayout gestureGuideThird;

  /**
   * Reached only from bind, once all four lookups have returned non-null views.
   */
  private FragmentRemoteGestureScreenBinding(@NonNull COUIScrollView rootView,
      @NonNull LinearLayout desktopMenuBody, @NonNull LinearLayout gestureGuideFirst,
      @NonNull LinearLayout gestureGuideSecond, @NonNull LinearLayout gestureGuideThird) {
    this.rootView = rootView;
    this.desktopMenuBody = desktopMenuBody;
    this.gestureGuideFirst = gestureGuideFirst;
    this.gestureGuideSecond = gestureGuideSecond;
    this.gestureGuideThird = gestureGuideThird;
  }

  @Override
  @NonNull
  public COUIScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteGestureScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteGestureScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning this layout's root; the optional attach happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_remote_gesture_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteGestureScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break anywhere inside skips the remaining lookups and the constructor; the return inside
    // the block is the only successful exit.
    missingId: {
      id = R.id.desktop_menu_body;
      LinearLayout desktopMenuBody = ViewBindings.findChildViewById(rootView, id);
      if (desktopMenuBody == null) {
        break missingId;
      }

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

      // The root is cast without a check, so a root that is not a scroll view throws
      // ClassCastException rather than the missing-view exception.
      return new FragmentRemoteGestureScreenBinding((COUIScrollView) rootView, desktopMenuBody,
          gestureGuideFirst, gestureGuideSecond, gestureGuideThird);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
