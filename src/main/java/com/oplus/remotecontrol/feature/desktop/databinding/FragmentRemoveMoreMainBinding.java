/*
 * Inflates or wraps the fragment_remove_more_main layout, whose LinearLayout root holds a body
 * layout and a toolbar. bind checks bodyLayout and then toolbar, returning a fully populated
 * binding or throwing with the first missing id.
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

import com.coui.appcompat.toolbar.COUIToolbar;
import com.oplus.remotecontrol.feature.desktop.R;

/**
 * Built only through bind, since the constructor is private.
 */
public final class FragmentRemoveMoreMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final COUIToolbar toolbar;

  private FragmentRemoveMoreMainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bodyLayout, @NonNull COUIToolbar toolbar) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoveMoreMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoveMoreMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attaching happens below, so bind gets the root itself.
    View root = inflater.inflate(R.layout.fragment_remove_more_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoveMoreMainBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // bodyLayout is checked first, so if both views are missing the message names bodyLayout,
      // not toolbar.
      id = R.id.bodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new FragmentRemoveMoreMainBinding((LinearLayout) rootView, bodyLayout, toolbar);
    }
    // Turns the int id into a readable name ending in, for example, id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
