/*
 * Wraps the more_menu_win_quick layout in one object, so callers reach each menu row, icon and
 * label through a typed final field instead of repeated id lookups. Both inflate overloads build
 * the layout and pass its root to bind. bind looks up every required child by id in a fixed order
 * and creates the instance only when all of them are found. A missing child ends the lookup and
 * throws. The root must be a LinearLayout, because bind casts it before calling the private
 * constructor. The fields are set once, so an instance stays tied to that one view tree.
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
 * Holds one reference for each id-bearing child that bind requires, plus the root, and implements
 * ViewBinding so generic code can reach the tree through getRoot.
 */
public final class MoreMenuWinQuickBinding implements ViewBinding {

  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind finds this icon and the other children by searching the root's descendants, so they need
   * not be direct children of the root LinearLayout.
   */
  @NonNull
  public final ImageView menuRestartImage;

  @NonNull
  public final ImageView menuShutDownImage;

  @NonNull
  public final ImageView menuSleepImage;

  @NonNull
  public final RelativeLayout quick;

  @NonNull
  public final ImageView remoteDesktopMenuFileCheckbox;

  @NonNull
  public final RelativeLayout remoteDesktopMenuFileViewGroup;

  @NonNull
  public final RelativeLayout restart;

  @NonNull
  public final RelativeLayout shutDown;

  @NonNull
  public final RelativeLayout sleep;

  /**
   * Declared as MarqueeTextView, so the layout must use that class (or a subclass) for this id;
   * any other view type makes the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final MarqueeTextView tvDesktopMenuMore;

  /**
   * Unlike the other labels this is a plain TextView, so any TextView subclass in the layout
   * satisfies it.
   */
  @NonNull
  public final TextView tvMenuQuick;

  @NonNull
  public final MarqueeTextView tvMenuRestart;

  @NonNull
  public final MarqueeTextView tvMenuShutDown;

  @NonNull
  public final MarqueeTextView tvMenuSleep;

  @NonNull
  public final MarqueeTextView tvWinMenuLockScreen;

  @NonNull
  public final MarqueeTextView tvWinMenuSwitchMonitor;

  @NonNull
  public final MarqueeTextView tvWinMenuSwitchWindows;

  @NonNull
  public final MarqueeTextView tvWinMenuTaskManager;

  @NonNull
  public final RelativeLayout winMenuFileView;

  @NonNull
  public final ImageView winMenuLockScreenImage;

  @NonNull
  public final RelativeLayout winMenuLockScreenView;

  @NonNull
  public final RelativeLayout winMenuLockScreenViewGroup;

  @NonNull
  public final RelativeLayout winMenuRestartView;

  @NonNull
  public final RelativeLayout winMenuShutDownView;

  @NonNull
  public final RelativeLayout winMenuSleepView;

  @NonNull
  public final ImageView winMenuSwitchMonitorCheckbox;

  @NonNull
  public final RelativeLayout winMenuSwitchMonitorView;

  @NonNull
  public final RelativeLayout winMenuSwitchMonitorViewGroup;

  @NonNull
  public final ImageView winMenuSwitchWindowsImage;

  @NonNull
  public final RelativeLayout winMenuSwitchWindowsView;

  @NonNull
  public final RelativeLayout winMenuSwitchWindowsViewGroup;

  @NonNull
  public final ImageView winMenuTaskManagerImage;

  @NonNull
  public final RelativeLayout winMenuTaskManagerView;

  @NonNull
  public final RelativeLayout winMenuTaskManagerViewGroup;

  private MoreMenuWinQuickBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView menuRestartImage, @NonNull ImageView menuShutDownImage,
      @NonNull ImageView menuSleepImage, @NonNull RelativeLayout quick,
      @NonNull ImageView remoteDesktopMenuFileCheckbox,
      @NonNull RelativeLayout remoteDesktopMenuFileViewGroup, @NonNull RelativeLayout restart,
      @NonNull RelativeLayout shutDown, @NonNull RelativeLayout sleep,
      @NonNull MarqueeTextView tvDesktopMenuMore, @NonNull TextView tvMenuQuick,
      @NonNull MarqueeTextView tvMenuRestart, @NonNull MarqueeTextView tvMenuShutDown,
      @NonNull MarqueeTextView tvMenuSleep, @NonNull MarqueeTextView tvWinMenuLockScreen,
      @NonNull MarqueeTextView tvWinMenuSwitchMonitor,
      @NonNull MarqueeTextView tvWinMenuSwitchWindows,
      @NonNull MarqueeTextView tvWinMenuTaskManager, @NonNull RelativeLayout winMenuFileView,
      @NonNull ImageView winMenuLockScreenImage, @NonNull RelativeLayout winMenuLockScreenView,
      @NonNull RelativeLayout winMenuLockScreenViewGroup,
      @NonNull RelativeLayout winMenuRestartView, @NonNull RelativeLayout winMenuShutDownView,
      @NonNull RelativeLayout winMenuSleepView, @NonNull ImageView winMenuSwitchMonitorCheckbox,
      @NonNull RelativeLayout winMenuSwitchMonitorView,
      @NonNull RelativeLayout winMenuSwitchMonitorViewGroup,
      @NonNull ImageView winMenuSwitchWindowsImage, @NonNull RelativeLayout winMenuSwitchWindowsView,
      @NonNull RelativeLayout winMenuSwitchWindowsViewGroup,
      @NonNull ImageView winMenuTaskManagerImage, @NonNull RelativeLayout winMenuTaskManagerView,
      @NonNull RelativeLayout winMenuTaskManagerViewGroup) {
    this.rootView = rootView;
    this.menuRestartImage = menuRestartImage;
    this.menuShutDownImage = menuShutDownImage;
    this.menuSleepImage = menuSleepImage;
    this.quick = quick;
    this.remoteDesktopMenuFileCheckbox = remoteDesktopMenuFileCheckbox;
    this.remoteDesktopMenuFileViewGroup = remoteDesktopMenuFileViewGroup;
    this.restart = restart;
    this.shutDown = shutDown;
    this.sleep = sleep;
    this.tvDesktopMenuMore = tvDesktopMenuMore;
    this.tvMenuQuick = tvMenuQuick;
    this.tvMenuRestart = tvMenuRestart;
    this.tvMenuShutDown = tvMenuShutDown;
    this.tvMenuSleep = tvMenuSleep;
    this.tvWinMenuLockScreen = tvWinMenuLockScreen;
    this.tvWinMenuSwitchMonitor = tvWinMenuSwitchMonitor;
    this.tvWinMenuSwitchWindows = tvWinMenuSwitchWindows;
    this.tvWinMenuTaskManager = tvWinMenuTaskManager;
    this.winMenuFileView = winMenuFileView;
    this.winMenuLockScreenImage = winMenuLockScreenImage;
    this.winMenuLockScreenView = winMenuLockScreenView;
    this.winMenuLockScreenViewGroup = winMenuLockScreenViewGroup;
    this.winMenuRestartView = winMenuRestartView;
    this.winMenuShutDownView = winMenuShutDownView;
    this.winMenuSleepView = winMenuSleepView;
    this.winMenuSwitchMonitorCheckbox = winMenuSwitchMonitorCheckbox;
    this.winMenuSwitchMonitorView = winMenuSwitchMonitorView;
    this.winMenuSwitchMonitorViewGroup = winMenuSwitchMonitorViewGroup;
    this.winMenuSwitchWindowsImage = winMenuSwitchWindowsImage;
    this.winMenuSwitchWindowsView = winMenuSwitchWindowsView;
    this.winMenuSwitchWindowsViewGroup = winMenuSwitchWindowsViewGroup;
    this.winMenuTaskManagerImage = winMenuTaskManagerImage;
    this.winMenuTaskManagerView = winMenuTaskManagerView;
    this.winMenuTaskManagerViewGroup = winMenuTaskManagerViewGroup;
  }

  /**
   * Narrows the interface's View return type to LinearLayout, so callers get the root's real type
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so no parent layout params are applied to the root, and the
   * caller must add getRoot() to a container itself.
   */
  @NonNull
  public static MoreMenuWinQuickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreMenuWinQuickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because LayoutInflater returns the parent rather
    // than the layout root when attaching; this way root is the layout's own root, which bind
    // needs to cast and search.
    View root = inflater.inflate(R.layout.more_menu_win_quick, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose descendants include every id listed below, normally the
   * root of more_menu_win_quick.
   */
  @NonNull
  public static MoreMenuWinQuickBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so when a lookup returns null the break
    // leaves id naming exactly the view that was missing. Lookups run in declaration order and
    // stop at the first failure: if both quick and sleep are absent, the error names quick.
    missingId: {
      id = R.id.menu_restart_image;
      // findChildViewById returns null when no descendant has the id, which is the single failure
      // signal checked after each lookup.
      ImageView menuRestartImage = ViewBindings.findChildViewById(rootView, id);
      if (menuRestartImage == null) {
        break missingId;
      }

      id = R.id.menu_shut_down_image;
      ImageView menuShutDownImage = ViewBindings.findChildViewById(rootView, id);
      if (menuShutDownImage == null) {
        break missingId;
      }

      id = R.id.menu_sleep_image;
      ImageView menuSleepImage = ViewBindings.findChildViewById(rootView, id);
      if (menuSleepImage == null) {
        break missingId;
      }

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

      id = R.id.remote_desktop_menu_file_view_group;
      RelativeLayout remoteDesktopMenuFileViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuFileViewGroup == null) {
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

      id = R.id.tv_desktop_menu_more;
      MarqueeTextView tvDesktopMenuMore = ViewBindings.findChildViewById(rootView, id);
      if (tvDesktopMenuMore == null) {
        break missingId;
      }

      id = R.id.tv_menu_quick;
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

      id = R.id.tv_win_menu_lock_screen;
      MarqueeTextView tvWinMenuLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvWinMenuLockScreen == null) {
        break missingId;
      }

      id = R.id.tv_win_menu_switch_monitor;
      MarqueeTextView tvWinMenuSwitchMonitor = ViewBindings.findChildViewById(rootView, id);
      if (tvWinMenuSwitchMonitor == null) {
        break missingId;
      }

      id = R.id.tv_win_menu_switch_windows;
      MarqueeTextView tvWinMenuSwitchWindows = ViewBindings.findChildViewById(rootView, id);
      if (tvWinMenuSwitchWindows == null) {
        break missingId;
      }

      id = R.id.tv_win_menu_task_manager;
      MarqueeTextView tvWinMenuTaskManager = ViewBindings.findChildViewById(rootView, id);
      if (tvWinMenuTaskManager == null) {
        break missingId;
      }

      id = R.id.win_menu_file_view;
      RelativeLayout winMenuFileView = ViewBindings.findChildViewById(rootView, id);
      if (winMenuFileView == null) {
        break missingId;
      }

      id = R.id.win_menu_lock_screen_image;
      ImageView winMenuLockScreenImage = ViewBindings.findChildViewById(rootView, id);
      if (winMenuLockScreenImage == null) {
        break missingId;
      }

      id = R.id.win_menu_lock_screen_view;
      RelativeLayout winMenuLockScreenView = ViewBindings.findChildViewById(rootView, id);
      if (winMenuLockScreenView == null) {
        break missingId;
      }

      id = R.id.win_menu_lock_screen_view_group;
      RelativeLayout winMenuLockScreenViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (winMenuLockScreenViewGroup == null) {
        break missingId;
      }

      id = R.id.win_menu_restart_view;
      RelativeLayout winMenuRestartView = ViewBindings.findChildViewById(rootView, id);
      if (winMenuRestartView == null) {
        break missingId;
      }

      id = R.id.win_menu_shut_down_view;
      RelativeLayout winMenuShutDownView = ViewBindings.findChildViewById(rootView, id);
      if (winMenuShutDownView == null) {
        break missingId;
      }

      id = R.id.win_menu_sleep_view;
      RelativeLayout winMenuSleepView = ViewBindings.findChildViewById(rootView, id);
      if (winMenuSleepView == null) {
        break missingId;
      }

      id = R.id.win_menu_switch_monitor_checkbox;
      ImageView winMenuSwitchMonitorCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (winMenuSwitchMonitorCheckbox == null) {
        break missingId;
      }

      id = R.id.win_menu_switch_monitor_view;
      RelativeLayout winMenuSwitchMonitorView = ViewBindings.findChildViewById(rootView, id);
      if (winMenuSwitchMonitorView == null) {
        break missingId;
      }

      id = R.id.win_menu_switch_monitor_view_group;
      RelativeLayout winMenuSwitchMonitorViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (winMenuSwitchMonitorViewGroup == null) {
        break missingId;
      }

      id = R.id.win_menu_switch_windows_image;
      ImageView winMenuSwitchWindowsImage = ViewBindings.findChildViewById(rootView, id);
      if (winMenuSwitchWindowsImage == null) {
        break missingId;
      }

      id = R.id.win_menu_switch_windows_view;
      RelativeLayout winMenuSwitchWindowsView = ViewBindings.findChildViewById(rootView, id);
      if (winMenuSwitchWindowsView == null) {
        break missingId;
      }

      id = R.id.win_menu_switch_windows_view_group;
      RelativeLayout winMenuSwitchWindowsViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (winMenuSwitchWindowsViewGroup == null) {
        break missingId;
      }

      id = R.id.win_menu_task_manager_image;
      ImageView winMenuTaskManagerImage = ViewBindings.findChildViewById(rootView, id);
      if (winMenuTaskManagerImage == null) {
        break missingId;
      }

      id = R.id.win_menu_task_manager_view;
      RelativeLayout winMenuTaskManagerView = ViewBindings.findChildViewById(rootView, id);
      if (winMenuTaskManagerView == null) {
        break missingId;
      }

      id = R.id.win_menu_task_manager_view_group;
      RelativeLayout winMenuTaskManagerViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (winMenuTaskManagerViewGroup == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout, even though every child was found.
      return new MoreMenuWinQuickBinding((LinearLayout) rootView, menuRestartImage,
          menuShutDownImage, menuSleepImage, quick, remoteDesktopMenuFileCheckbox,
          remoteDesktopMenuFileViewGroup, restart, shutDown, sleep, tvDesktopMenuMore, tvMenuQuick,
          tvMenuRestart, tvMenuShutDown, tvMenuSleep, tvWinMenuLockScreen, tvWinMenuSwitchMonitor,
          tvWinMenuSwitchWindows, tvWinMenuTaskManager, winMenuFileView, winMenuLockScreenImage,
          winMenuLockScreenView, winMenuLockScreenViewGroup, winMenuRestartView,
          winMenuShutDownView, winMenuSleepView, winMenuSwitchMonitorCheckbox,
          winMenuSwitchMonitorView, winMenuSwitchMonitorViewGroup, winMenuSwitchWindowsImage,
          winMenuSwitchWindowsView, winMenuSwitchWindowsViewGroup, winMenuTaskManagerImage,
          winMenuTaskManagerView, winMenuTaskManagerViewGroup);
    }
    // Reached only through a break, with id still set to the failed lookup; getResourceName turns
    // the int into its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
