/*
 * Binds the fragment_remote_desktop_menu_more layout to public final fields. Its scroll view root
 * holds a menu body, two gesture-guide containers and five image views. inflate builds the view
 * tree and hands it to bind, and bind can also be used on a root inflated elsewhere. bind checks
 * the eight ids one after another in the order listed and stops at the first absent one, throwing
 * with its resource name. Otherwise it passes all eight views plus the root to the private
 * constructor. Every child here comes from an id lookup; only the root is used without one.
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

public final class FragmentRemoteDesktopMenuMoreBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as COUIScrollView so callers need no cast.
   */
  @NonNull
  private final COUIScrollView rootView;

  @NonNull
  public final LinearLayout desktopMenuBody;

  @NonNull
  public final ImageView dragMovePoint;

  @NonNull
  public final LinearLayout gestureGuideBottom;

  @NonNull
  public final LinearLayout gestureGuideTop;

  @NonNull
  public final ImageView mouseLeftPoint;

  @NonNull
  public final ImageView mouseRightPoint;

  @NonNull
  public final ImageView moveScreenPoint;

  @NonNull
  public final ImageView screenZoomPoint;

  /**
   * Private, so instances exist only through bind, which has already checked every argument for
   * null.
   */
  private FragmentRemoteDesktopMenuMoreBinding(@NonNull COUIScrollView rootView,
      @NonNull LinearLayout desktopMenuBody, @NonNull ImageView dragMovePoint,
      @NonNull LinearLayout gestureGuideBottom, @NonNull LinearLayout gestureGuideTop,
      @NonNull ImageView mouseLeftPoint, @NonNull ImageView mouseRightPoint,
      @NonNull ImageView moveScreenPoint, @NonNull ImageView screenZoomPoint) {
    this.rootView = rootView;
    this.desktopMenuBody = desktopMenuBody;
    this.dragMovePoint = dragMovePoint;
    this.gestureGuideBottom = gestureGuideBottom;
    this.gestureGuideTop = gestureGuideTop;
    this.mouseLeftPoint = mouseLeftPoint;
    this.mouseRightPoint = mouseRightPoint;
    this.moveScreenPoint = moveScreenPoint;
    this.screenZoomPoint = screenZoomPoint;
  }

  @Override
  @NonNull
  public COUIScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteDesktopMenuMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false; the result is
    // not attached to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteDesktopMenuMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself, which bind casts to
    // COUIScrollView. Attaching through addView afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_remote_desktop_menu_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteDesktopMenuMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The constructor call at the end returns from inside this labeled block, so only a break can
    // reach the error code after it.
    missingId: {
      id = R.id.desktop_menu_body;
      LinearLayout desktopMenuBody = ViewBindings.findChildViewById(rootView, id);
      if (desktopMenuBody == null) {
        break missingId;
      }

      id = R.id.drag_move_point;
      ImageView dragMovePoint = ViewBindings.findChildViewById(rootView, id);
      if (dragMovePoint == null) {
        break missingId;
      }

      id = R.id.gesture_guide_bottom;
      LinearLayout gestureGuideBottom = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideBottom == null) {
        break missingId;
      }

      id = R.id.gesture_guide_top;
      LinearLayout gestureGuideTop = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideTop == null) {
        break missingId;
      }

      id = R.id.mouse_left_point;
      ImageView mouseLeftPoint = ViewBindings.findChildViewById(rootView, id);
      if (mouseLeftPoint == null) {
        break missingId;
      }

      id = R.id.mouse_right_point;
      ImageView mouseRightPoint = ViewBindings.findChildViewById(rootView, id);
      if (mouseRightPoint == null) {
        break missingId;
      }

      id = R.id.move_screen_point;
      ImageView moveScreenPoint = ViewBindings.findChildViewById(rootView, id);
      if (moveScreenPoint == null) {
        break missingId;
      }

      id = R.id.screen_zoom_point;
      ImageView screenZoomPoint = ViewBindings.findChildViewById(rootView, id);
      if (screenZoomPoint == null) {
        break missingId;
      }

      // The root cast is not checked until here: a root that is not a COUIScrollView throws
      // ClassCastException only after all eight lookups have passed.
      return new FragmentRemoteDesktopMenuMoreBinding((COUIScrollView) rootView, desktopMenuBody,
          dragMovePoint, gestureGuideBottom, gestureGuideTop, mouseLeftPoint, mouseRightPoint,
          moveScreenPoint, screenZoomPoint);
    }
    // Worked case: if desktop_menu_body and drag_move_point exist but gesture_guide_bottom does
    // not, the third check breaks out with id still set to gesture_guide_bottom, and that name is
    // what the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
