/*
 * Binds the pad variant of the gesture guide layout, rooted in a RelativeLayout, to typed fields
 * for its close control, gradient strips, guide containers, two tab strips and a pad paging
 * container. Either inflate overload builds the view tree and passes the root to bind. bind
 * resolves nine children by id in a fixed order, stops at the first missing one and throws a
 * NullPointerException naming it. The private constructor runs only after every lookup succeeds
 * and sets final fields, so a returned binding always has all nine views.
 */
package com.oplus.remotecontrol.feature.desktop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.oplus.remotecontrol.feature.desktop.R;
import com.oplus.remotecontrol.feature.desktop.view.GestureTabLayout;

/**
 * Gesture guide pad
 */
public final class RemoteDesktopGestureGuidePadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView gestureCloseImage;

  @NonNull
  public final LinearLayout gestureGradientBottom;

  @NonNull
  public final LinearLayout gestureGradientTop;

  /**
   * Container found under gesture_guide, bound separately from gestureGuideBody, which is found
   * under its own id.
   */
  @NonNull
  public final RelativeLayout gestureGuide;

  @NonNull
  public final RelativeLayout gestureGuideBody;

  @NonNull
  public final RelativeLayout gestureGuideClose;

  /**
   * First of two GestureTabLayout fields; this one uses gesture_tab_Layout and the next uses
   * gesture_tab_Layout_pad, so both ids must exist in the layout for bind to succeed.
   */
  @NonNull
  public final GestureTabLayout gestureTabLayout;

  @NonNull
  public final GestureTabLayout gestureTabLayoutPad;

  /**
   * Paging container held as ViewPager2 under gesture_view_pager_pad; this binding has no field
   * for a gesture_view_pager id.
   */
  @NonNull
  public final ViewPager2 gestureViewPagerPad;

  private RemoteDesktopGestureGuidePadBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView gestureCloseImage, @NonNull LinearLayout gestureGradientBottom,
      @NonNull LinearLayout gestureGradientTop, @NonNull RelativeLayout gestureGuide,
      @NonNull RelativeLayout gestureGuideBody, @NonNull RelativeLayout gestureGuideClose,
      @NonNull GestureTabLayout gestureTabLayout, @NonNull GestureTabLayout gestureTabLayoutPad,
      @NonNull ViewPager2 gestureViewPagerPad) {
    this.rootView = rootView;
    this.gestureCloseImage = gestureCloseImage;
    this.gestureGradientBottom = gestureGradientBottom;
    this.gestureGradientTop = gestureGradientTop;
    this.gestureGuide = gestureGuide;
    this.gestureGuideBody = gestureGuideBody;
    this.gestureGuideClose = gestureGuideClose;
    this.gestureTabLayout = gestureTabLayout;
    this.gestureTabLayoutPad = gestureTabLayoutPad;
    this.gestureViewPagerPad = gestureViewPagerPad;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteDesktopGestureGuidePadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteDesktopGestureGuidePadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives the root layout params derived from the
    // parent without adding it; the optional addView below needs a non-null parent when the flag
    // is true.
    View root = inflater.inflate(R.layout.remote_desktop_gesture_guide_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteDesktopGestureGuidePadBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // When several ids are absent, the one reported is the first in this sequence, so
    // gesture_close_image would be named before gesture_view_pager_pad.
    missingId: {
      id = R.id.gesture_close_image;
      ImageView gestureCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (gestureCloseImage == null) {
        break missingId;
      }

      id = R.id.gesture_gradient_bottom;
      LinearLayout gestureGradientBottom = ViewBindings.findChildViewById(rootView, id);
      if (gestureGradientBottom == null) {
        break missingId;
      }

      id = R.id.gesture_gradient_top;
      LinearLayout gestureGradientTop = ViewBindings.findChildViewById(rootView, id);
      if (gestureGradientTop == null) {
        break missingId;
      }

      id = R.id.gesture_guide;
      RelativeLayout gestureGuide = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuide == null) {
        break missingId;
      }

      id = R.id.gesture_guide_body;
      RelativeLayout gestureGuideBody = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideBody == null) {
        break missingId;
      }

      id = R.id.gesture_guide_close;
      RelativeLayout gestureGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideClose == null) {
        break missingId;
      }

      id = R.id.gesture_tab_Layout;
      GestureTabLayout gestureTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (gestureTabLayout == null) {
        break missingId;
      }

      // Needs its own check even though the type matches the previous field, because the two
      // strips sit under distinct ids and either may be absent.
      id = R.id.gesture_tab_Layout_pad;
      GestureTabLayout gestureTabLayoutPad = ViewBindings.findChildViewById(rootView, id);
      if (gestureTabLayoutPad == null) {
        break missingId;
      }

      id = R.id.gesture_view_pager_pad;
      ViewPager2 gestureViewPagerPad = ViewBindings.findChildViewById(rootView, id);
      if (gestureViewPagerPad == null) {
        break missingId;
      }

      // Every lookup has succeeded here, so the constructor receives only non-null views.
      return new RemoteDesktopGestureGuidePadBinding((RelativeLayout) rootView, gestureCloseImage,
          gestureGradientBottom, gestureGradientTop, gestureGuide, gestureGuideBody, gestureGuideClose,
          gestureTabLayout, gestureTabLayoutPad, gestureViewPagerPad);
    }
    // id holds the id whose lookup broke the block; its full resource name, in package:id/name
    // form, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
