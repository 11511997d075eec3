/*
 * Wraps an inflated drag-preview layout and exposes its ten child views as typed fields, so
 * callers avoid repeated lookups. Callers either use the two inflate overloads, which both funnel
 * into bind, or call bind on a view that is already inflated. bind resolves each required child by
 * ID in a fixed order and stops at the first one missing, throwing an exception that names that
 * ID's resource. The root view itself doubles as dragMovingViewRoot, so that field and getRoot
 * return the same ConstraintLayout.
 */
package com.oplus.remotecontrol.feature.filetransfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oplus.remotecontrol.feature.filetransfer.R;

/**
 * A view binding class for the layout <code>drag_file_moving_view.xml</code>
 */
public final class DragFileMovingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dragFileNum1;

  @NonNull
  public final TextView dragFileNum2;

  @NonNull
  public final TextView dragFileNum3;

  @NonNull
  public final LinearLayout dragMovingStartImg;

  @NonNull
  public final ConstraintLayout dragMovingViewRoot;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final ImageView secondDragFileImg;

  @NonNull
  public final ImageView thirdDragFileImg;

  private DragFileMovingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dragFileNum1, @NonNull TextView dragFileNum2,
      @NonNull TextView dragFileNum3, @NonNull LinearLayout dragMovingStartImg,
      @NonNull ConstraintLayout dragMovingViewRoot, @NonNull ImageView fileIcon,
      @NonNull TextView fileName, @NonNull TextView fileSize, @NonNull ImageView secondDragFileImg,
      @NonNull ImageView thirdDragFileImg) {
    this.rootView = rootView;
    this.dragFileNum1 = dragFileNum1;
    this.dragFileNum2 = dragFileNum2;
    this.dragFileNum3 = dragFileNum3;
    this.dragMovingStartImg = dragMovingStartImg;
    this.dragMovingViewRoot = dragMovingViewRoot;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.secondDragFileImg = secondDragFileImg;
    this.thirdDragFileImg = thirdDragFileImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DragFileMovingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout params from the layout's root tag are not resolved against any
    // container until the caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DragFileMovingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the view is added manually below. That way bind receives the
    // layout root itself, not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.drag_file_moving_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DragFileMovingViewBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the ID of the
    // first child that was not found.
    int id;
    missingId: {
      id = R.id.drag_file_num_1;
      TextView dragFileNum1 = ViewBindings.findChildViewById(rootView, id);
      if (dragFileNum1 == null) {
        break missingId;
      }

      id = R.id.drag_file_num_2;
      TextView dragFileNum2 = ViewBindings.findChildViewById(rootView, id);
      if (dragFileNum2 == null) {
        break missingId;
      }

      id = R.id.drag_file_num_3;
      TextView dragFileNum3 = ViewBindings.findChildViewById(rootView, id);
      if (dragFileNum3 == null) {
        break missingId;
      }

      id = R.id.drag_moving_start_img;
      LinearLayout dragMovingStartImg = ViewBindings.findChildViewById(rootView, id);
      if (dragMovingStartImg == null) {
        break missingId;
      }

      // No lookup for this entry: the passed view is cast directly, so bind throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout dragMovingViewRoot = (ConstraintLayout) rootView;

      id = R.id.file_icon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_size;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.second_drag_file_img;
      ImageView secondDragFileImg = ViewBindings.findChildViewById(rootView, id);
      if (secondDragFileImg == null) {
        break missingId;
      }

      id = R.id.third_drag_file_img;
      ImageView thirdDragFileImg = ViewBindings.findChildViewById(rootView, id);
      if (thirdDragFileImg == null) {
        break missingId;
      }

      return new DragFileMovingViewBinding((ConstraintLayout) rootView, dragFileNum1, dragFileNum2,
          dragFileNum3, dragMovingStartImg, dragMovingViewRoot, fileIcon, fileName, fileSize,
          secondDragFileImg, thirdDragFileImg);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
