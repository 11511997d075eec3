/*
 * Gives typed, non-null access to the views of the fragment_remote_control_desktop layout: a
 * surface view, a GL mask layer, mouse and scroll-circle views, a drag view and a text view.
 * Either inflate overload inflates the layout and passes the root to bind. bind looks up the six
 * children in a fixed order and builds the binding only when all of them are found. If any lookup
 * returns null, bind throws a NullPointerException carrying that id's resource name, and the views
 * later in the order are never searched.
 */
package com.oplus.remotecontrol.feature.desktop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oplus.remotecontrol.feature.desktop.R;
import com.oplus.remotecontrol.feature.desktop.drop.view.DragFileMovingView;
import com.oplus.remotecontrol.mouse.view.CircleScroll;
import com.oplus.remotecontrol.mouse.view.CustomMouseWindow;
import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer;
import com.brivatia.sunlogin.manager.widget.RemoteDesktopSurfaceView;

public final class FragmentRemoteControlDesktopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RemoteDesktopSurfaceView desktopSurface;

  @NonNull
  public final DragFileMovingView dragView;

  /**
   * Same object as the root: bind casts rootView instead of searching for a child, so this field
   * and getRoot return the same view.
   */
  @NonNull
  public final FrameLayout mainDesktop;

  @NonNull
  public final CircleScroll remoteCircle;

  @NonNull
  public final GlSurfaceMaskLayer remoteDesktopView;

  @NonNull
  public final CustomMouseWindow remoteMouse;

  @NonNull
  public final TextView tvDiagnosis;

  private FragmentRemoteControlDesktopBinding(@NonNull FrameLayout rootView,
      @NonNull RemoteDesktopSurfaceView desktopSurface, @NonNull DragFileMovingView dragView,
      @NonNull FrameLayout mainDesktop, @NonNull CircleScroll remoteCircle,
      @NonNull GlSurfaceMaskLayer remoteDesktopView, @NonNull CustomMouseWindow remoteMouse,
      @NonNull TextView tvDiagnosis) {
    this.rootView = rootView;
    this.desktopSurface = desktopSurface;
    this.dragView = dragView;
    this.mainDesktop = mainDesktop;
    this.remoteCircle = remoteCircle;
    this.remoteDesktopView = remoteDesktopView;
    this.remoteMouse = remoteMouse;
    this.tvDiagnosis = tvDiagnosis;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteControlDesktopBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and has no layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteControlDesktopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps its return value the layout's own root rather than the
    // parent, which is what bind needs. Attaching happens in the addView below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_remote_control_desktop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteControlDesktopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.desktop_surface;
      RemoteDesktopSurfaceView desktopSurface = ViewBindings.findChildViewById(rootView, id);
      if (desktopSurface == null) {
        break missingId;
      }

      id = R.id.drag_view;
      DragFileMovingView dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it needs no id. A root that is not a
      // FrameLayout throws ClassCastException here, after the first two lookups have already
      // succeeded.
      FrameLayout mainDesktop = (FrameLayout) rootView;

      id = R.id.remote_circle;
      CircleScroll remoteCircle = ViewBindings.findChildViewById(rootView, id);
      if (remoteCircle == null) {
        break missingId;
      }

      id = R.id.remote_desktop_view;
      GlSurfaceMaskLayer remoteDesktopView = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopView == null) {
        break missingId;
      }

      id = R.id.remote_mouse;
      CustomMouseWindow remoteMouse = ViewBindings.findChildViewById(rootView, id);
      if (remoteMouse == null) {
        break missingId;
      }

      id = R.id.tv_diagnosis;
      TextView tvDiagnosis = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagnosis == null) {
        break missingId;
      }

      return new FragmentRemoteControlDesktopBinding((FrameLayout) rootView, desktopSurface,
          dragView, mainDesktop, remoteCircle, remoteDesktopView, remoteMouse, tvDiagnosis);
    }
    // id still holds the lookup that failed. For example, when remote_mouse is absent, the message
    // ends with that entry's resource name, in the form package:id/remote_mouse.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
