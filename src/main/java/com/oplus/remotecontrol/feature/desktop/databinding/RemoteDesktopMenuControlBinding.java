/*
 * A view binding for the remote_desktop_menu_control layout that gives typed access to the root
 * and its child views. The static inflate methods create the view tree, and bind looks up each
 * required child by id in a fixed order before handing all the results to the private constructor
 * in one call. If any child is missing, bind reads that id's resource name and throws, so a caller
 * never gets a partly filled binding. After construction, the fields are final and the class has
 * no other mutable state.
 */
package com.oplus.remotecontrol.feature.desktop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.oplus.remotecontrol.feature.desktop.R;
import com.oplus.remotecontrol.feature.desktop.view.MarqueeTextView;

/**
 * Instances come only from bind, because the constructor is private. Every public field is
 * therefore non-null once a binding exists, and callers can use the fields without null checks.
 */
public final class RemoteDesktopMenuControlBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which is how the ViewBinding interface exposes the top
   * of the inflated tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout desktopClose;

  @NonNull
  public final ImageView menuDesktopCloseImage;

  @NonNull
  public final RelativeLayout menuDesktopCloseView;

  /**
   * The only child container typed as a FlexboxLayout from the Google flexbox library. Its id must
   * name that class in the layout, or the typed assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final FlexboxLayout remoteDesktopMenu;

  /**
   * The menu fields mostly come in sets of three: an ImageView, a RelativeLayout view and a
   * RelativeLayout view group sharing one name stem. Each is matched by its own id in bind.
   */
  @NonNull
  public final ImageView remoteDesktopMenuFastCheckbox;

  @NonNull
  public final RelativeLayout remoteDesktopMenuFastView;

  @NonNull
  public final RelativeLayout remoteDesktopMenuFastViewGroup;

  @NonNull
  public final ImageView remoteDesktopMenuHideCheckbox;

  @NonNull
  public final RelativeLayout remoteDesktopMenuHideView;

  @NonNull
  public final RelativeLayout remoteDesktopMenuHideViewGroup;

  @NonNull
  public final ImageView remoteDesktopMenuKeyboardCheckbox;

  @NonNull
  public final RelativeLayout remoteDesktopMenuKeyboardView;

  @NonNull
  public final RelativeLayout remoteDesktopMenuKeyboardViewGroup;

  /**
   * This stem has an ImageView and a view but no view-group field, so bind looks up only these two
   * ids for it.
   */
  @NonNull
  public final ImageView remoteDesktopMenuMoreCheckbox;

  @NonNull
  public final RelativeLayout remoteDesktopMenuMoreView;

  @NonNull
  public final ImageView remoteDesktopMenuMouseCheckbox;

  @NonNull
  public final RelativeLayout remoteDesktopMenuMouseView;

  @NonNull
  public final RelativeLayout remoteDesktopMenuMouseViewGroup;

  /**
   * This view group has no matching checkbox or view field among the fields here. It is looked up
   * by its own id alone.
   */
  @NonNull
  public final RelativeLayout remoteDesktopMenuRemoteViewGroup;

  @NonNull
  public final ImageView remoteDesktopMenuTouchCheckbox;

  @NonNull
  public final RelativeLayout remoteDesktopMenuTouchView;

  @NonNull
  public final RelativeLayout remoteDesktopMenuTouchViewGroup;

  /**
   * The text fields use the project's MarqueeTextView type. The generic lookup in bind casts to
   * this type on assignment, so a plain TextView under these ids would throw a ClassCastException.
   */
  @NonNull
  public final MarqueeTextView tvMenuDisconnect;

  @NonNull
  public final MarqueeTextView tvRemoteDesktopMenuHide;

  @NonNull
  public final MarqueeTextView tvRemoteDesktopMenuKeyboard;

  @NonNull
  public final MarqueeTextView tvRemoteDesktopMenuMouse;

  @NonNull
  public final MarqueeTextView tvRemoteDesktopMenuQuick;

  @NonNull
  public final MarqueeTextView tvRemoteDesktopMenuRemote;

  @NonNull
  public final MarqueeTextView tvRemoteDesktopMenuTouch;

  /**
   * Stores each argument unchanged, with no checks of its own. bind passes values only after its
   * null checks, and the parameter order must match the positional call at the end of bind
   * exactly.
   */
  private RemoteDesktopMenuControlBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout desktopClose, @NonNull ImageView menuDesktopCloseImage,
      @NonNull RelativeLayout menuDesktopCloseView, @NonNull FlexboxLayout remoteDesktopMenu,
      @NonNull ImageView remoteDesktopMenuFastCheckbox,
      @NonNull RelativeLayout remoteDesktopMenuFastView,
      @NonNull RelativeLayout remoteDesktopMenuFastViewGroup,
      @NonNull ImageView remoteDesktopMenuHideCheckbox,
      @NonNull RelativeLayout remoteDesktopMenuHideView,
      @NonNull RelativeLayout remoteDesktopMenuHideViewGroup,
      @NonNull ImageView remoteDesktopMenuKeyboardCheckbox,
      @NonNull RelativeLayout remoteDesktopMenuKeyboardView,
      @NonNull RelativeLayout remoteDesktopMenuKeyboardViewGroup,
      @NonNull ImageView remoteDesktopMenuMoreCheckbox,
      @NonNull RelativeLayout remoteDesktopMenuMoreView,
      @NonNull ImageView remoteDesktopMenuMouseCheckbox,
      @NonNull RelativeLayout remoteDesktopMenuMouseView,
      @NonNull RelativeLayout remoteDesktopMenuMouseViewGroup,
      @NonNull RelativeLayout remoteDesktopMenuRemoteViewGroup,
      @NonNull ImageView remoteDesktopMenuTouchCheckbox,
      @NonNull RelativeLayout remoteDesktopMenuTouchView,
      @NonNull RelativeLayout remoteDesktopMenuTouchViewGroup,
      @NonNull MarqueeTextView tvMenuDisconnect, @NonNull MarqueeTextView tvRemoteDesktopMenuHide,
      @NonNull MarqueeTextView tvRemoteDesktopMenuKeyboard,
      @NonNull MarqueeTextView tvRemoteDesktopMenuMouse,
      @NonNull MarqueeTextView tvRemoteDesktopMenuQuick,
      @NonNull MarqueeTextView tvRemoteDesktopMenuRemote,
      @NonNull MarqueeTextView tvRemoteDesktopMenuTouch) {
    this.rootView = rootView;
    this.desktopClose = desktopClose;
    this.menuDesktopCloseImage = menuDesktopCloseImage;
    this.menuDesktopCloseView = menuDesktopCloseView;
    this.remoteDesktopMenu = remoteDesktopMenu;
    this.remoteDesktopMenuFastCheckbox = remoteDesktopMenuFastCheckbox;
    this.remoteDesktopMenuFastView = remoteDesktopMenuFastView;
    this.remoteDesktopMenuFastViewGroup = remoteDesktopMenuFastViewGroup;
    this.remoteDesktopMenuHideCheckbox = remoteDesktopMenuHideCheckbox;
    this.remoteDesktopMenuHideView = remoteDesktopMenuHideView;
    this.remoteDesktopMenuHideViewGroup = remoteDesktopMenuHideViewGroup;
    this.remoteDesktopMenuKeyboardCheckbox = remoteDesktopMenuKeyboardCheckbox;
    this.remoteDesktopMenuKeyboardView = remoteDesktopMenuKeyboardView;
    this.remoteDesktopMenuKeyboardViewGroup = remoteDesktopMenuKeyboardViewGroup;
    this.remoteDesktopMenuMoreCheckbox = remoteDesktopMenuMoreCheckbox;
    this.remoteDesktopMenuMoreView = remoteDesktopMenuMoreView;
    this.remoteDesktopMenuMouseCheckbox = remoteDesktopMenuMouseCheckbox;
    this.remoteDesktopMenuMouseView = remoteDesktopMenuMouseView;
    this.remoteDesktopMenuMouseViewGroup = remoteDesktopMenuMouseViewGroup;
    this.remoteDesktopMenuRemoteViewGroup = remoteDesktopMenuRemoteViewGroup;
    this.remoteDesktopMenuTouchCheckbox = remoteDesktopMenuTouchCheckbox;
    this.remoteDesktopMenuTouchView = remoteDesktopMenuTouchView;
    this.remoteDesktopMenuTouchViewGroup = remoteDesktopMenuTouchViewGroup;
    this.tvMenuDisconnect = tvMenuDisconnect;
    this.tvRemoteDesktopMenuHide = tvRemoteDesktopMenuHide;
    this.tvRemoteDesktopMenuKeyboard = tvRemoteDesktopMenuKeyboard;
    this.tvRemoteDesktopMenuMouse = tvRemoteDesktopMenuMouse;
    this.tvRemoteDesktopMenuQuick = tvRemoteDesktopMenuQuick;
    this.tvRemoteDesktopMenuRemote = tvRemoteDesktopMenuRemote;
    this.tvRemoteDesktopMenuTouch = tvRemoteDesktopMenuTouch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root instance on every call, the one bind received and cast.
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Android then ignores the root element's layout_
   * attributes, so the caller must supply layout params if it adds the root somewhere later.
   */
  @NonNull
  public static RemoteDesktopMenuControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteDesktopMenuControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent but always attachToParent false. The parent is used only to build the
    // root's layout params, and attaching is done explicitly below, so the returned root is the
    // layout root itself.
    View root = inflater.inflate(R.layout.remote_desktop_menu_control, parent, false);
    // Precondition: parent must be non-null when attachToParent is true. With true and a null
    // parent, the addView call below dereferences null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching. If a child is missing, the exception is thrown after the root
    // has already been added to the parent.
    return bind(root);
  }

  /**
   * Fails fast on the first missing id, and the order of lookups decides which id the error names.
   * The root must be a RelativeLayout, as the cast at the end requires.
   */
  @NonNull
  public static RemoteDesktopMenuControlBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // A labeled block, so each failed lookup can jump past the return with one break and reach the
    // shared error code with id still set.
    missingId: {
      // Example: if desktop_close is found but menu_desktop_close_image is not, id still holds the
      // menu_desktop_close_image id at the break. The message then names that id, not the first
      // one.
      id = R.id.desktop_close;
      // findChildViewById returns null when no view with this id is found under rootView. The null
      // check turns that into the break.
      RelativeLayout desktopClose = ViewBindings.findChildViewById(rootView, id);
      if (desktopClose == null) {
        break missingId;
      }

      id = R.id.menu_desktop_close_image;
      ImageView menuDesktopCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (menuDesktopCloseImage == null) {
        break missingId;
      }

      id = R.id.menu_desktop_close_view;
      RelativeLayout menuDesktopCloseView = ViewBindings.findChildViewById(rootView, id);
      if (menuDesktopCloseView == null) {
        break missingId;
      }

      // The lookup's generic return type is inferred from the variable, so the cast to
      // FlexboxLayout happens here, not inside the library.
      id = R.id.remote_desktop_menu;
      FlexboxLayout remoteDesktopMenu = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenu == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_fast_checkbox;
      ImageView remoteDesktopMenuFastCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuFastCheckbox == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_fast_view;
      RelativeLayout remoteDesktopMenuFastView = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuFastView == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_fast_view_group;
      RelativeLayout remoteDesktopMenuFastViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuFastViewGroup == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_hide_checkbox;
      ImageView remoteDesktopMenuHideCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuHideCheckbox == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_hide_view;
      RelativeLayout remoteDesktopMenuHideView = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuHideView == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_hide_view_group;
      RelativeLayout remoteDesktopMenuHideViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuHideViewGroup == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_keyboard_checkbox;
      ImageView remoteDesktopMenuKeyboardCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuKeyboardCheckbox == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_keyboard_view;
      RelativeLayout remoteDesktopMenuKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuKeyboardView == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_keyboard_view_group;
      RelativeLayout remoteDesktopMenuKeyboardViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuKeyboardViewGroup == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_more_checkbox;
      ImageView remoteDesktopMenuMoreCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuMoreCheckbox == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_more_view;
      RelativeLayout remoteDesktopMenuMoreView = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuMoreView == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_mouse_checkbox;
      ImageView remoteDesktopMenuMouseCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuMouseCheckbox == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_mouse_view;
      RelativeLayout remoteDesktopMenuMouseView = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuMouseView == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_mouse_view_group;
      RelativeLayout remoteDesktopMenuMouseViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuMouseViewGroup == null) {
        break missingId;
      }

      // Each id is searched separately from rootView, so the lookups do not depend on one another
      // and only their order matters, for the error case.
      id = R.id.remote_desktop_menu_remote_view_group;
      RelativeLayout remoteDesktopMenuRemoteViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuRemoteViewGroup == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_touch_checkbox;
      ImageView remoteDesktopMenuTouchCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuTouchCheckbox == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_touch_view;
      RelativeLayout remoteDesktopMenuTouchView = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuTouchView == null) {
        break missingId;
      }

      id = R.id.remote_desktop_menu_touch_view_group;
      RelativeLayout remoteDesktopMenuTouchViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (remoteDesktopMenuTouchViewGroup == null) {
        break missingId;
      }

      id = R.id.tv_menu_disconnect;
      MarqueeTextView tvMenuDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuDisconnect == null) {
        break missingId;
      }

      id = R.id.tv_remote_desktop_menu_hide;
      MarqueeTextView tvRemoteDesktopMenuHide = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteDesktopMenuHide == null) {
        break missingId;
      }

      id = R.id.tv_remote_desktop_menu_keyboard;
      MarqueeTextView tvRemoteDesktopMenuKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteDesktopMenuKeyboard == null) {
        break missingId;
      }

      id = R.id.tv_remote_desktop_menu_mouse;
      MarqueeTextView tvRemoteDesktopMenuMouse = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteDesktopMenuMouse == null) {
        break missingId;
      }

      id = R.id.tv_remote_desktop_menu_quick;
      MarqueeTextView tvRemoteDesktopMenuQuick = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteDesktopMenuQuick == null) {
        break missingId;
      }

      id = R.id.tv_remote_desktop_menu_remote;
      MarqueeTextView tvRemoteDesktopMenuRemote = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteDesktopMenuRemote == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means all 29 child lookups succeeded.
      id = R.id.tv_remote_desktop_menu_touch;
      MarqueeTextView tvRemoteDesktopMenuTouch = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteDesktopMenuTouch == null) {
        break missingId;
      }

      // Builds the binding only once every child is present. The cast of rootView is checked here,
      // after all lookups, so a non-RelativeLayout root with all children present throws a
      // ClassCastException rather than the NullPointerException below.
      return new RemoteDesktopMenuControlBinding((RelativeLayout) rootView, desktopClose,
          menuDesktopCloseImage, menuDesktopCloseView, remoteDesktopMenu,
          remoteDesktopMenuFastCheckbox, remoteDesktopMenuFastView, remoteDesktopMenuFastViewGroup,
          remoteDesktopMenuHideCheckbox, remoteDesktopMenuHideView, remoteDesktopMenuHideViewGroup,
          remoteDesktopMenuKeyboardCheckbox, remoteDesktopMenuKeyboardView,
          remoteDesktopMenuKeyboardViewGroup, remoteDesktopMenuMoreCheckbox,
          remoteDesktopMenuMoreView, remoteDesktopMenuMouseCheckbox, remoteDesktopMenuMouseView,
          remoteDesktopMenuMouseViewGroup, remoteDesktopMenuRemoteViewGroup,
          remoteDesktopMenuTouchCheckbox, remoteDesktopMenuTouchView,
          remoteDesktopMenuTouchViewGroup, tvMenuDisconnect, tvRemoteDesktopMenuHide,
          tvRemoteDesktopMenuKeyboard, tvRemoteDesktopMenuMouse, tvRemoteDesktopMenuQuick,
          tvRemoteDesktopMenuRemote, tvRemoteDesktopMenuTouch);
    }
    // Reached only through a break. getResourceName turns the failed id into its
    // package:type/entry name, and it throws Resources.NotFoundException if the id has no
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is raised on purpose to report the missing view, so callers that want
    // to handle a bad layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
