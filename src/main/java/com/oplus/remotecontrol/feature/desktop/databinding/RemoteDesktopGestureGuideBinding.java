/*
 * Binds the gesture guide layout, whose root is a RelativeLayout, to typed fields for its close
 * control, gradient strips, body, text area, tab strip and paging container. Callers use either
 * inflate overload, which builds the tree and passes the root to bind. bind resolves nine children
 * by id in declaration order, stops at the first one missing and reports it in a
 * NullPointerException. Every field is final and set once by the private constructor that bind
 * calls after all lookups succeed, so a returned binding never carries a null view.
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
 * Gesture guide
 */
public final class RemoteDesktopGestureGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView gestureCloseImage;

  @NonNull
  public final LinearLayout gestureGradientBottom;

  @NonNull
  public final LinearLayout gestureGradientTop;

  @NonNull
  public final RelativeLayout gestureGuideBody;

  @NonNull
  public final RelativeLayout gestureGuideClose;

  @NonNull
  public final LinearLayout gestureScreenText;

  /**
   * Typed as the project's GestureTabLayout; the generic lookup casts at the assignment in bind,
   * so a view of another class under this id fails there with ClassCastException rather than
   * returning null.
   */
  @NonNull
  public final GestureTabLayout gestureTabLayout;

  /**
   * Paging container for the guide content, found under gesture_view_pager and held as ViewPager2.
   */
  @NonNull
  public final ViewPager2 gestureViewPager;

  @NonNull
  public final LinearLayout gestureViewScreen;

  private RemoteDesktopGestureGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView gestureCloseImage, @NonNull LinearLayout gestureGradientBottom,
      @NonNull LinearLayout gestureGradientTop, @NonNull RelativeLayout gestureGuideBody,
      @NonNull RelativeLayout gestureGuideClose, @NonNull LinearLayout gestureScreenText,
      @NonNull GestureTabLayout gestureTabLayout, @NonNull ViewPager2 gestureViewPager,
      @NonNull LinearLayout gestureViewScreen) {
    this.rootView = rootView;
    this.gestureCloseImage = gestureCloseImage;
    this.gestureGradientBottom = gestureGradientBottom;
    this.gestureGradientTop = gestureGradientTop;
    this.gestureGuideBody = gestureGuideBody;
    this.gestureGuideClose = gestureGuideClose;
    this.gestureScreenText = gestureScreenText;
    this.gestureTabLayout = gestureTabLayout;
    this.gestureViewPager = gestureViewPager;
    this.gestureViewScreen = gestureViewScreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteDesktopGestureGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the root therefore has no layout params
    // from a container until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteDesktopGestureGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater can derive layout params from
    // it, while addView below does the attaching; a true flag with a null parent would fail at
    // addView.
    View root = inflater.inflate(R.layout.remote_desktop_gesture_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteDesktopGestureGuideBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookup order matters only for the error: with several ids absent, the message names
    // whichever comes first in this sequence, so gesture_close_image is reported before
    // gesture_view_screen.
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

      id = R.id.gesture_screen_text;
      LinearLayout gestureScreenText = ViewBindings.findChildViewById(rootView, id);
      if (gestureScreenText == null) {
        break missingId;
      }

      id = R.id.gesture_tab_Layout;
      GestureTabLayout gestureTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (gestureTabLayout == null) {
        break missingId;
      }

      id = R.id.gesture_view_pager;
      ViewPager2 gestureViewPager = ViewBindings.findChildViewById(rootView, id);
      if (gestureViewPager == null) {
        break missingId;
      }

      id = R.id.gesture_view_screen;
      LinearLayout gestureViewScreen = ViewBindings.findChildViewById(rootView, id);
      if (gestureViewScreen == null) {
        break missingId;
      }

      // All nine children were found by this point; the cast requires the inflated root itself to
      // be a RelativeLayout.
      return new RemoteDesktopGestureGuideBinding((RelativeLayout) rootView, gestureCloseImage,
          gestureGradientBottom, gestureGradientTop, gestureGuideBody, gestureGuideClose,
          gestureScreenText, gestureTabLayout, gestureViewPager, gestureViewScreen);
    }
    // id still holds the id that broke the block, so the resource name in the message identifies
    // exactly the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
