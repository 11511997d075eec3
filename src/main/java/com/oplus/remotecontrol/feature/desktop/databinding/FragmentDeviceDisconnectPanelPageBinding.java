/*
 * Binds the views of the fragment_device_disconnect_panel_page layout to typed public fields, so
 * callers reach them without repeated lookups. Callers get an instance from either inflate
 * overload, which inflates the layout and passes the root to bind, or by calling bind on a root
 * that is already inflated. bind finds each required child in a fixed order and then either builds
 * the object through the private constructor or throws, naming the first id it could not find. The
 * root itself fills two fields, so getRoot and llDevice return the same LinearLayout.
 */
package com.oplus.remotecontrol.feature.desktop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coui.appcompat.button.COUIButton;
import com.oplus.remotecontrol.feature.desktop.R;

public final class FragmentDeviceDisconnectPanelPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final COUIButton cancelBtn;

  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final TextView deviceTip;

  @NonNull
  public final COUIButton faileCancelBtn;

  /**
   * Not looked up by id: bind assigns the root view here, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout llDevice;

  @NonNull
  public final LinearLayout llFaile;

  private FragmentDeviceDisconnectPanelPageBinding(@NonNull LinearLayout rootView,
      @NonNull COUIButton cancelBtn, @NonNull ImageView deviceImg, @NonNull TextView deviceTip,
      @NonNull COUIButton faileCancelBtn, @NonNull LinearLayout llDevice,
      @NonNull LinearLayout llFaile) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.deviceImg = deviceImg;
    this.deviceTip = deviceTip;
    this.faileCancelBtn = faileCancelBtn;
    this.llDevice = llDevice;
    this.llFaile = llFaile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceDisconnectPanelPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceDisconnectPanelPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by the explicit addView below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_device_disconnect_panel_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceDisconnectPanelPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      COUIButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.device_img;
      ImageView deviceImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceImg == null) {
        break missingId;
      }

      id = R.id.device_tip;
      TextView deviceTip = ViewBindings.findChildViewById(rootView, id);
      if (deviceTip == null) {
        break missingId;
      }

      id = R.id.faile_cancel_btn;
      COUIButton faileCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (faileCancelBtn == null) {
        break missingId;
      }

      // Needs no id check. A root that is not a LinearLayout fails here with ClassCastException
      // rather than with the missing-view message.
      LinearLayout llDevice = (LinearLayout) rootView;

      id = R.id.ll_faile;
      LinearLayout llFaile = ViewBindings.findChildViewById(rootView, id);
      if (llFaile == null) {
        break missingId;
      }

      return new FragmentDeviceDisconnectPanelPageBinding((LinearLayout) rootView, cancelBtn,
          deviceImg, deviceTip, faileCancelBtn, llDevice, llFaile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
