/*
 * Binds the remote_control_destop_loading layout, a RelativeLayout root holding a LinearLayout
 * container, a title TextView and an EffectiveAnimationView, into typed final fields. The inflate
 * overloads build the tree and pass its root to bind. bind looks up the three children in order
 * and throws if any is absent.
 */
package com.oplus.remotecontrol.feature.desktop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oplus.anim.EffectiveAnimationView;
import com.oplus.remotecontrol.feature.desktop.R;

public final class RemoteControlDestopLoadingBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout desktopConnectLoading;

  @NonNull
  public final TextView desktopLoadingTitle;

  @NonNull
  public final EffectiveAnimationView loadingImage;

  private RemoteControlDestopLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout desktopConnectLoading, @NonNull TextView desktopLoadingTitle,
      @NonNull EffectiveAnimationView loadingImage) {
    this.rootView = rootView;
    this.desktopConnectLoading = desktopConnectLoading;
    this.desktopLoadingTitle = desktopLoadingTitle;
    this.loadingImage = loadingImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteControlDestopLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteControlDestopLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root is the layout's own root and not the parent; it is added
    // by hand below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.remote_control_destop_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteControlDestopLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break leaves it naming the first missing view:
    // desktop_connect_loading, then desktop_loading_title, then loading_image.
    missingId: {
      id = R.id.desktop_connect_loading;
      LinearLayout desktopConnectLoading = ViewBindings.findChildViewById(rootView, id);
      if (desktopConnectLoading == null) {
        break missingId;
      }

      id = R.id.desktop_loading_title;
      TextView desktopLoadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (desktopLoadingTitle == null) {
        break missingId;
      }

      id = R.id.loading_image;
      EffectiveAnimationView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws after all three lookups succeed.
      return new RemoteControlDestopLoadingBinding((RelativeLayout) rootView,
          desktopConnectLoading, desktopLoadingTitle, loadingImage);
    }
    // Converts the failed id into its resource name so the exception reports which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
