/*
 * Wraps a view tree inflated from the more_menu_quick layout in an object whose final fields hold
 * each required child, so callers reach them without repeated lookups. Both inflate overloads
 * create the tree from that layout, optionally add it to a parent, and pass the root to bind. bind
 * can also be called directly on a tree inflated elsewhere. bind looks up 33 children by resource
 * ID in a fixed order and builds the object only when every lookup succeeds; otherwise it throws,
 * naming the first missing ID. The object holds no other state and its references never change
 * after construction.
 */
package com.oplus.remotecontrol.feature.desktop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oplus.remotecontrol.feature.desktop.R;
import com.oplus.remotecontrol.feature.desktop.view.MarqueeTextView;

/**
 * Instances come only from bind, since the constructor is private, so every field has already been
 * checked as non-null.
 */
public final class MoreMenuQuickBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed through getRoot; bind casts the supplied
   * root to LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public fields below are the children that bind found under the root; each field's declared
   * type must match the class of the view carrying that ID in the layout.
   */
  @NonNull
  public final RelativeLayout dispatchCenter;

  @NonNull
  public final ImageView menuDispatchCenterImage;

  @NonNull
  public final RelativeLayout menuDispatchCenterView;

  @NonNull
  public final ImageView menuProgramDockImage;

  @NonNull
  public final RelativeLayout menuProgramDockView;

  @NonNull
  public final ImageView menuRestartImage;

  @NonNull
  public final RelativeLayout menuRestartView;

  @NonNull
  public final ImageView menuShutDownImage;

  @NonNull
  public final RelativeLayout menuShutDownView;

  @NonNull
  public final ImageView menuSleepImage;

  @NonNull
  public final RelativeLayout menuSleepView;

  @NonNull
  public final ImageView menuStartupPlatformImage;

  @NonNull
  public final RelativeLayout menuStartupPlatformView;

  @NonNull
  public final RelativeLayout programDock;

  @NonNull
  public final RelativeLayout quick;

  @NonNull
  public final ImageView remoteDesktopMenuFileCheckbox;

  @NonNull
  public final RelativeLayout remoteDesktopMenuFileView;

  @NonNull
  public final RelativeLayout remoteDesktopMenuFileViewGroup;

  @NonNull
  public final RelativeLayout remoteDesktopMenuSwitchScreenView;

  @NonNull
  public final ImageView remoteDesktopSwitchScreenCheckbox;

  @NonNull
  public final RelativeLayout remoteDesktopSwitchScreenViewGroup;

  @NonNull
  public final RelativeLayout restart;

  @NonNull
  public final RelativeLayout shutDown;

  @NonNull
  public final RelativeLayout sleep;

  @NonNull
  public final RelativeLayout startupPlatform;

  /**
   * The text fields are typed as MarqueeTextView, except tvMenuQuick, which is a plain TextView;
   * changing a view's class in the layout needs the matching field, constructor parameter and
   * local in bind changed too.
   */
  @NonNull
  public final MarqueeTextView tvDesktopMenuMore;

  @NonNull
  public final MarqueeTextView tvMenuDispatchCenter;

  @NonNull
  public final MarqueeTextView tvMenuProgramDock;

  @NonNull
  public final TextView tvMenuQuick;

  @NonNull
  public final MarqueeTextView tvMenuRestart;

  @NonNull
  public final MarqueeTextView tvMenuShutDown;

  @NonNull
  public final MarqueeTextView tvMenuSleep;

  @NonNull
  public final MarqueeTextView tvMenuStartupPlatform;

  /**
   * Performs no checks of its own and relies on bind having rejected any missing view. The
   * parameters are positional and many share the type RelativeLayout or ImageView, so swapping two
   * arguments in the call from bind would still compile but wire the wrong views.
   */
  private MoreMenuQuickBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout dispatchCenter, @NonNull ImageView menuDispatchCenterImage,
      @NonNull RelativeLayout menuDispatchCenterView, @NonNull ImageView menuProgramDockImage,
      @NonNull RelativeLayout menuProgramDockView, @NonNull ImageView menuRestartImage,
      @NonNull RelativeLayout menuRestartView, @NonNull ImageView menuShutDownImage,
      @NonNull RelativeLayout menuShutDownView, @NonNull ImageView menuSleepImage,
      @NonNull RelativeLayout menuSleepView, @NonNull ImageView menuStartupPlatformImage,
      @NonNull RelativeLayout menuStartupPlatformView, @NonNull RelativeLayout programDock,
      @NonNull RelativeLayout quick, @NonNull ImageView remoteDesktopMenuFileCheckbox,
      @NonNull RelativeLayout remoteDesktopMenuFileView,
      @NonNull RelativeLayout remoteDesktopMenuFileViewGroup,
      @NonNull RelativeLayout remoteDesktopMenuSwitchScreenView,
      @NonNull ImageView remoteDesktopSwitchScreenCheckbox,
      @NonNull RelativeLayout remoteDesktopSwitchScreenViewGroup, @NonNull RelativeLayout restart,
      @NonNull RelativeLayout shutDown, @NonNull RelativeLayout sleep,
      @NonNull RelativeLayout startupPlatform, @NonNull MarqueeTextView tvDesktopMenuMore,
      @NonNull MarqueeTextView tvMenuDispatchCenter, @NonNull MarqueeTextView tvMenuProgramDock,
      @NonNull TextView tvMenuQuick, @NonNull MarqueeTextView tvMenuRestart,
      @NonNull MarqueeTextView tvMenuShutDown, @NonNull MarqueeTextView tvMenuSleep,
      @NonNull MarqueeTextView tvMenuStartupPlatform) {
    // Plain assignments with no side effects, so their order does not matter.
    this.rootView = rootView;
    this.dispatchCenter = dispatchCenter;
    this.menuDispatchCenterImage = menuDispatchCenterImage;
    this.menuDispatchCenterView = menuDispatchCenterView;
    this.menuProgramDockImage = menuProgramDockImage;
    this.menuProgramDockView = menuProgramDockView;
    this.menuRestartImage = menuRestartImage;
    this.menuRestartView = menuRestartView;
    this.menuShutDownImage = menuShutDownImage;
    this.menuShutDownView = menuShutDownView;
    this.menuSleepImage = menuSleepImage;
    this.menuSleepView = menuSleepView;
    this.menuStartupPlatformImage = menuStartupPlatformImage;
    this.menuStartupPlatformView = menuStartupPlatformView;
    this.programDock = programDock;
    this.quick = quick;
    this.remoteDesktopMenuFileCheckbox = remoteDesktopMenuFileCheckbox;
    this.remoteDesktopMenuFileView = remoteDesktopMenuFileView;
    this.remoteDesktopMenuFileViewGroup = remoteDesktopMenuFileViewGroup;
    this.remoteDesktopMenuSwitchScreenView = remoteDesktopMenuSwitchScreenView;
    this.remoteDesktopSwitchScreenCheckbox = remoteDesktopSwitchScreenCheckbox;
    this.remoteDesktopSwitchScreenViewGroup = remoteDesktopSwitchScreenViewGroup;
    this.restart = restart;
    this.shutDown = shutDown;
    this.sleep = sleep;
    this.startupPlatform = startupPlatform;
    this.tvDesktopMenuMore = tvDesktopMenuMore;
    this.tvMenuDispatchCenter = tvMenuDispatchCenter;
    this.tvMenuProgramDock = tvMenuProgramDock;
    this.tvMenuQuick = tvMenuQuick;
    this.tvMenuRestart = tvMenuRestart;
    this.tvMenuShutDown = tvMenuShutDown;
    this.tvMenuSleep = tvMenuSleep;
    this.tvMenuStartupPlatform = tvMenuStartupPlatform;
  }

  /**
   * Satisfies ViewBinding by returning the root LinearLayout stored at construction.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so a LayoutInflater cannot use a parent to build
   * layout params for the root; the caller must set them when adding the view somewhere.
   */
  @NonNull
  public static MoreMenuQuickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it directly
   * and a null parent would throw a NullPointerException.
   */
  @NonNull
  public static MoreMenuQuickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because LayoutInflater returns the parent rather
    // than the new view when it attaches. bind needs the inflated root itself, so attaching is
    // done by hand afterwards.
    View root = inflater.inflate(R.layout.more_menu_quick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the exception comes after the root
    // has already been added to the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains all 33 IDs below and that is itself a LinearLayout.
   */
  @NonNull
  public static MoreMenuQuickBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its ID.
    int id;
    // The labelled block lets any failed lookup jump straight past the return to the error code
    // after it, with id still holding the ID that was being looked for.
    missingId: {
      // Lookups run in this order, so when several views are missing, only the earliest in this
      // sequence is reported. For example, if both sleep and tv_menu_sleep are absent, the message
      // names sleep.
      id = R.id.dispatch_center;
      // findChildViewById infers its return type from the variable, so a view with this ID but of
      // another class fails with a ClassCastException here instead of the missing-view error.
      RelativeLayout dispatchCenter = ViewBindings.findChildViewById(rootView, id);
      if (dispatchCenter == null) {
        break missingId;
      }

      id = R.id.menu_dispatch_center_image;
      ImageView menuDispatchCenterImage = ViewBindings.findChildViewById(rootView, id);
      if (menuDispatchCenterImage == null) {
        break missingId;
      }

      id = R.id.menu_dispatch_center_view;
      RelativeLayout menuDispatchCenterView = ViewBindings.findChildViewById(rootView, id);
      if (menuDispatchCenterView == null) {
        break missingId;
      }

      id = R.id.menu_program_dock_image;
      ImageView menuProgramDockImage = ViewBindings.findChildViewById(rootView, id);
      if (menuProgramDockImage == null) {
        break missingId;
      }

      id = R.id.menu_program_dock_view;
      RelativeLayout menuProgramDockView = ViewBindings.findChildViewById(rootView, id);
      if (menuProgramDockView == null) {
        break missingId;
      }

      id = R.id.menu_restart_image;
      ImageView menuRestartImage = ViewBindings.findChildViewById(rootView, id);
      if (menuRestartImage == null) {
        break missingId;
      }

      id = R.id.menu_restart_view;
      RelativeLayout menuRestartView = ViewBindings.findChildViewById(rootView, id);
      if (menuRestartView == null) {
        break missingId;
      }

      id = R.id.menu_shut_down_image;
      ImageView menuShutDownImage = ViewBindings.findChildViewById(rootView, id);
      if (menuShutDownImage == null) {
        break missingId;
      }

      id = R.id.menu_shut_down_view;
      RelativeLayout menuShutDownView = ViewBindings.findChildViewById(rootView, id);
      if (menuShutDownView == null) {
        break missingId;
      }

      id = R.id.menu_sleep_image;
      ImageView menuSleepImage = ViewBindings.findChildViewById(rootView, id);
      if (menuSleepImage == null) {
        break missingId;
      }

      id = R.id.menu_sleep_view;
      RelativeLayout menuSleepView = ViewBindings.findChildViewById(rootView, id);
      if (menuSleepView == null) {
        break missingId;
      }

      id = R.id.menu_startup_platform_image;
      ImageView menuStartupPlatformImage = ViewBindings.findChildViewById(rootView, id);
      if (menuStartupPlatformImage == null) {
        break missingId;
      }

      id = R.id.menu_startup_platform_view;
      RelativeLayout menuStartupPlatformView = ViewBindings.findChildViewById(rootView, id);
      if (menuStartupPlatformView == null) {
        break missingId;
      }

      id = R.id.program_dock;
      RelativeLayout programDock = ViewBindings.findChildViewById(rootView, id);
      if (programDock == null) {
        break missingId;
      }

      // Each remaining block repeats the same three steps: set id, look up the view, and leave the
      // block on null.
      id = R.id.quick;
      RelativeLayout quick = ViewBindings.findChildViewById(rootView, id);
      if (quick == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_file_checkbox;
      ImageView remoteDesktopMenuFileCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuFileCheckbox == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_file_view;
      RelativeLayout remoteDesktopMenuFileView = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuFileView == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_file_view_group;
      RelativeLayout remoteDesktopMenuFileViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuFileViewGroup == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_switch_screen_view;
      RelativeLayout remoteDesktopMenuSwitchScreenView = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuSwitchScreenView == null) {
        break missingId;
      }

      id = R.id.remote_desktop_switch_screen_checkbox;
      ImageView remoteDesktopSwitchScreenCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopSwitchScreenCheckbox == null) {
        break missingId;
      }

      id = R.id.remote_desktop_switch_screen_view_group;
      RelativeLayout remoteDesktopSwitchScreenViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopSwitchScreenViewGroup == null) {
        break missingId;
      }

      id = R.id.restart;
      RelativeLayout restart = ViewBindings.findChildViewById(rootView, id);
      if (restart == null) {
        break missingId;
      }

      id = R.id.shut_down;
      RelativeLayout shutDown = ViewBindings.findChildViewById(rootView, id);
      if (shutDown == null) {
        break missingId;
      }

      id = R.id.sleep;
      RelativeLayout sleep = ViewBindings.findChildViewById(rootView, id);
      if (sleep == null) {
        break missingId;
      }

      id = R.id.startup_platform;
      RelativeLayout startupPlatform = ViewBindings.findChildViewById(rootView, id);
      if (startupPlatform == null) {
        break missingId;
      }

      id = R.id.tv_desktop_menu_more;
      MarqueeTextView tvDesktopMenuMore = ViewBindings.findChildViewById(rootView, id);
      if (tvDesktopMenuMore == null) {
        break missingId;
      }

      id = R.id.tv_menu_dispatch_center;
      MarqueeTextView tvMenuDispatchCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuDispatchCenter == null) {
        break missingId;
      }

      id = R.id.tv_menu_program_dock;
      MarqueeTextView tvMenuProgramDock = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuProgramDock == null) {
        break missingId;
      }

      id = R.id.tv_menu_quick;
      // Declared as a plain TextView, unlike the neighbouring text views, so the layout may use
      // any TextView subclass for this ID.
      TextView tvMenuQuick = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuQuick == null) {
        break missingId;
      }

      id = R.id.tv_menu_restart;
      MarqueeTextView tvMenuRestart = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuRestart == null) {
        break missingId;
      }

      id = R.id.tv_menu_shut_down;
      MarqueeTextView tvMenuShutDown = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuShutDown == null) {
        break missingId;
      }

      id = R.id.tv_menu_sleep;
      MarqueeTextView tvMenuSleep = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuSleep == null) {
        break missingId;
      }

      id = R.id.tv_menu_startup_platform;
      MarqueeTextView tvMenuStartupPlatform = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuStartupPlatform == null) {
        break missingId;
      }

      // Reached only after all 33 lookups have succeeded. The cast throws a ClassCastException if
      // the root passed in is not a LinearLayout, even when every child exists.
      return new MoreMenuQuickBinding((LinearLayout) rootView, dispatchCenter,
          menuDispatchCenterImage, menuDispatchCenterView, menuProgramDockImage, menuProgramDockView,
          menuRestartImage, menuRestartView, menuShutDownImage, menuShutDownView, menuSleepImage,
          menuSleepView, menuStartupPlatformImage, menuStartupPlatformView, programDock, quick,
          remoteDesktopMenuFileCheckbox, remoteDesktopMenuFileView, remoteDesktopMenuFileViewGroup,
          remoteDesktopMenuSwitchScreenView, remoteDesktopSwitchScreenCheckbox,
          remoteDesktopSwitchScreenViewGroup, restart, shutDown, sleep, startupPlatform,
          tvDesktopMenuMore, tvMenuDispatchCenter, tvMenuProgramDock, tvMenuQuick, tvMenuRestart,
          tvMenuShutDown, tvMenuSleep, tvMenuStartupPlatform);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry name, so the
    // message shows which layout entry is missing, for example one ending in id/tv_menu_sleep.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException for a missing view; callers that want to recover must catch that
    // type, because no checked exception is declared.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
