/*
 * Typed accessor for the drop-hint layout, binding its tips text view and treating the root
 * FrameLayout itself as the flDrop container. Both inflate overloads create the view detached and
 * then go through bind. bind looks up the one required child and throws with its resource name if
 * it is absent.
 */
package com.oplus.remotecontrol.feature.filetransfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oplus.remotecontrol.feature.filetransfer.R;

/**
 * A view binding class for the layout <code>fragment_blur_view.xml</code>
 */
public final class FragmentBlurViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dropTips;

  @NonNull
  public final FrameLayout flDrop;

  private FragmentBlurViewBinding(@NonNull FrameLayout rootView, @NonNull TextView dropTips,
      @NonNull FrameLayout flDrop) {
    this.rootView = rootView;
    this.dropTips = dropTips;
    this.flDrop = flDrop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlurViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlurViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so bind gets the layout root. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_blur_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlurViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drop_tips;
      TextView dropTips = ViewBindings.findChildViewById(rootView, id);
      if (dropTips == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a FrameLayout fails here with ClassCastException.
      FrameLayout flDrop = (FrameLayout) rootView;

      return new FragmentBlurViewBinding((FrameLayout) rootView, dropTips, flDrop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
