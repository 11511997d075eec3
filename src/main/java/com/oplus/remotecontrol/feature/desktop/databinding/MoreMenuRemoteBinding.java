/*
 * Gives typed access to the views of the more_menu_remote layout: a LinearLayout root holding 27
 * required child views, which are RelativeLayout rows, ImageView icons, an EffectiveAnimationView
 * and text labels. Callers either inflate the layout, which hands the new view to bind, or pass an
 * already inflated view to bind directly. bind looks up each child by resource ID in a fixed order
 * and builds the binding only when all of them are found. Otherwise it throws a
 * NullPointerException naming the first absent ID. Once built, the binding holds final references
 * and no other state.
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

import com.oplus.anim.EffectiveAnimationView;
import com.oplus.remotecontrol.feature.desktop.R;
import com.oplus.remotecontrol.feature.desktop.view.MarqueeTextView;

/**
 * Instances come only from bind, through the private constructor, so a caller holding one can rely
 * on each public field being non-null.
 */
public final class MoreMenuRemoteBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout there. getRoot returns it, and it is not
   * exposed as a public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout gestureGuide;

  @NonNull
  public final RelativeLayout keyboardMusic;

  @NonNull
  public final ImageView menuGestureGuideImage;

  @NonNull
  public final RelativeLayout menuGestureGuideView;

  @NonNull
  public final ImageView menuKeyboardMusicImage;

  @NonNull
  public final RelativeLayout menuKeyboardMusicView;

  @NonNull
  public final ImageView menuPrivacyModeImage;

  /**
   * This is the one field typed EffectiveAnimationView. bind looks it up with that type, so a view
   * with this ID but an unrelated class fails with ClassCastException rather than with the
   * missing-view exception.
   */
  @NonNull
  public final EffectiveAnimationView menuPrivacyModeLoading;

  @NonNull
  public final RelativeLayout menuPrivacyModeView;

  @NonNull
  public final ImageView menuScreenRotationImage;

  @NonNull
  public final RelativeLayout menuScreenRotationView;

  @NonNull
  public final ImageView menuSharpnessOfPictureImage;

  @NonNull
  public final RelativeLayout menuSharpnessOfPictureView;

  @NonNull
  public final ImageView menuSoundImage;

  @NonNull
  public final RelativeLayout menuSoundView;

  @NonNull
  public final RelativeLayout privacyMode;

  @NonNull
  public final RelativeLayout remote;

  @NonNull
  public final RelativeLayout screenRotation;

  @NonNull
  public final RelativeLayout sharpnessOfPicture;

  @NonNull
  public final RelativeLayout sound;

  @NonNull
  public final MarqueeTextView tvMenuFlipScreens;

  @NonNull
  public final MarqueeTextView tvMenuKeyboardMusic;

  @NonNull
  public final MarqueeTextView tvMenuPrivacyMode;

  /**
   * It is typed as a plain TextView, unlike the other label fields, which are MarqueeTextView. If
   * the view class for this ID changes in the layout, this field's type must change with it.
   */
  @NonNull
  public final TextView tvMenuRemote;

  @NonNull
  public final MarqueeTextView tvMenuRestart;

  @NonNull
  public final MarqueeTextView tvMenuSharpnessOfPicture;

  @NonNull
  public final MarqueeTextView tvMenuSound;

  /**
   * Stores the arguments as given, without checks. Non-null values are ensured by bind, its only
   * caller.
   */
  private MoreMenuRemoteBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout gestureGuide,
      @NonNull RelativeLayout keyboardMusic, @NonNull ImageView menuGestureGuideImage,
      @NonNull RelativeLayout menuGestureGuideView, @NonNull ImageView menuKeyboardMusicImage,
      @NonNull RelativeLayout menuKeyboardMusicView, @NonNull ImageView menuPrivacyModeImage,
      @NonNull EffectiveAnimationView menuPrivacyModeLoading, @NonNull RelativeLayout menuPrivacyModeView,
      @NonNull ImageView menuScreenRotationImage, @NonNull RelativeLayout menuScreenRotationView,
      @NonNull ImageView menuSharpnessOfPictureImage, @NonNull RelativeLayout menuSharpnessOfPictureView,
      @NonNull ImageView menuSoundImage, @NonNull RelativeLayout menuSoundView,
      @NonNull RelativeLayout privacyMode, @NonNull RelativeLayout remote,
      @NonNull RelativeLayout screenRotation, @NonNull RelativeLayout sharpnessOfPicture,
      @NonNull RelativeLayout sound, @NonNull MarqueeTextView tvMenuFlipScreens,
      @NonNull MarqueeTextView tvMenuKeyboardMusic, @NonNull MarqueeTextView tvMenuPrivacyMode,
      @NonNull TextView tvMenuRemote, @NonNull MarqueeTextView tvMenuRestart,
      @NonNull MarqueeTextView tvMenuSharpnessOfPicture, @NonNull MarqueeTextView tvMenuSound) {
    this.rootView = rootView;
    this.gestureGuide = gestureGuide;
    this.keyboardMusic = keyboardMusic;
    this.menuGestureGuideImage = menuGestureGuideImage;
    this.menuGestureGuideView = menuGestureGuideView;
    this.menuKeyboardMusicImage = menuKeyboardMusicImage;
    this.menuKeyboardMusicView = menuKeyboardMusicView;
    this.menuPrivacyModeImage = menuPrivacyModeImage;
    this.menuPrivacyModeLoading = menuPrivacyModeLoading;
    this.menuPrivacyModeView = menuPrivacyModeView;
    this.menuScreenRotationImage = menuScreenRotationImage;
    this.menuScreenRotationView = menuScreenRotationView;
    this.menuSharpnessOfPictureImage = menuSharpnessOfPictureImage;
    this.menuSharpnessOfPictureView = menuSharpnessOfPictureView;
    this.menuSoundImage = menuSoundImage;
    this.menuSoundView = menuSoundView;
    this.privacyMode = privacyMode;
    this.remote = remote;
    this.screenRotation = screenRotation;
    this.sharpnessOfPicture = sharpnessOfPicture;
    this.sound = sound;
    this.tvMenuFlipScreens = tvMenuFlipScreens;
    this.tvMenuKeyboardMusic = tvMenuKeyboardMusic;
    this.tvMenuPrivacyMode = tvMenuPrivacyMode;
    this.tvMenuRemote = tvMenuRemote;
    this.tvMenuRestart = tvMenuRestart;
    this.tvMenuSharpnessOfPicture = tvMenuSharpnessOfPicture;
    this.tvMenuSound = tvMenuSound;
  }

  /**
   * Returns the layout's top view, which is what gets added to a parent or set as content. The
   * child fields are all views found under it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With no parent, the inflater does not turn the
   * root's layout_ attributes into LayoutParams, so the caller supplies them when adding the root
   * somewhere.
   */
  @NonNull
  public static MoreMenuRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreMenuRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, so this call returns the
    // layout's own root rather than parent. Parent still supplies the LayoutParams for that root.
    View root = inflater.inflate(R.layout.more_menu_remote, parent, false);
    // Attaching is done here by hand instead. A true attachToParent therefore requires a non-null
    // parent, since parent.addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The new root goes through the same lookups as a view inflated elsewhere, so a layout missing
    // a required ID fails here too.
    return bind(root);
  }

  /**
   * Accepts a view inflated from more_menu_remote, or from any layout with the same IDs and view
   * types.
   */
  @NonNull
  public static MoreMenuRemoteBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return inside it and
    // reaching the throw below. Only a run where all 27 lookups are non-null reaches the
    // constructor. For example, if gesture_guide is found but keyboard_music is not, id holds
    // R.id.keyboard_music when the block is left, and the message names that resource.
    missingId: {
      id = R.id.gesture_guide;
      // The lookup's generic return type is inferred from the local's type, so the cast happens at
      // this assignment. A view with the right ID but the wrong class throws ClassCastException
      // here instead of being treated as missing.
      RelativeLayout gestureGuide = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuide == null) {
        break missingId;
      }

      id = R.id.keyboard_music;
      RelativeLayout keyboardMusic = ViewBindings.findChildViewById(rootView, id);
      if (keyboardMusic == null) {
        break missingId;
      }

      id = R.id.menu_gesture_guide_image;
      ImageView menuGestureGuideImage = ViewBindings.findChildViewById(rootView, id);
      if (menuGestureGuideImage == null) {
        break missingId;
      }

      id = R.id.menu_gesture_guide_view;
      RelativeLayout menuGestureGuideView = ViewBindings.findChildViewById(rootView, id);
      if (menuGestureGuideView == null) {
        break missingId;
      }

      id = R.id.menu_keyboard_music_image;
      ImageView menuKeyboardMusicImage = ViewBindings.findChildViewById(rootView, id);
      if (menuKeyboardMusicImage == null) {
        break missingId;
      }

      id = R.id.menu_keyboard_music_view;
      RelativeLayout menuKeyboardMusicView = ViewBindings.findChildViewById(rootView, id);
      if (menuKeyboardMusicView == null) {
        break missingId;
      }

      id = R.id.menu_privacy_mode_image;
      ImageView menuPrivacyModeImage = ViewBindings.findChildViewById(rootView, id);
      if (menuPrivacyModeImage == null) {
        break missingId;
      }

      id = R.id.menu_privacy_mode_loading;
      EffectiveAnimationView menuPrivacyModeLoading = ViewBindings.findChildViewById(rootView, id);
      if (menuPrivacyModeLoading == null) {
        break missingId;
      }

      id = R.id.menu_privacy_mode_view;
      RelativeLayout menuPrivacyModeView = ViewBindings.findChildViewById(rootView, id);
      if (menuPrivacyModeView == null) {
        break missingId;
      }

      id = R.id.menu_screen_rotation_image;
      ImageView menuScreenRotationImage = ViewBindings.findChildViewById(rootView, id);
      if (menuScreenRotationImage == null) {
        break missingId;
      }

      id = R.id.menu_screen_rotation_view;
      RelativeLayout menuScreenRotationView = ViewBindings.findChildViewById(rootView, id);
      if (menuScreenRotationView == null) {
        break missingId;
      }

      id = R.id.menu_sharpness_of_picture_image;
      ImageView menuSharpnessOfPictureImage = ViewBindings.findChildViewById(rootView, id);
      if (menuSharpnessOfPictureImage == null) {
        break missingId;
      }

      id = R.id.menu_sharpness_of_picture_view;
      RelativeLayout menuSharpnessOfPictureView = ViewBindings.findChildViewById(rootView, id);
      if (menuSharpnessOfPictureView == null) {
        break missingId;
      }

      id = R.id.menu_sound_image;
      ImageView menuSoundImage = ViewBindings.findChildViewById(rootView, id);
      if (menuSoundImage == null) {
        break missingId;
      }

      id = R.id.menu_sound_view;
      RelativeLayout menuSoundView = ViewBindings.findChildViewById(rootView, id);
      if (menuSoundView == null) {
        break missingId;
      }

      id = R.id.privacy_mode;
      RelativeLayout privacyMode = ViewBindings.findChildViewById(rootView, id);
      if (privacyMode == null) {
        break missingId;
      }

      id = R.id.remote;
      RelativeLayout remote = ViewBindings.findChildViewById(rootView, id);
      if (remote == null) {
        break missingId;
      }

      id = R.id.screen_rotation;
      RelativeLayout screenRotation = ViewBindings.findChildViewById(rootView, id);
      if (screenRotation == null) {
        break missingId;
      }

      id = R.id.sharpness_of_picture;
      RelativeLayout sharpnessOfPicture = ViewBindings.findChildViewById(rootView, id);
      if (sharpnessOfPicture == null) {
        break missingId;
      }

      id = R.id.sound;
      RelativeLayout sound = ViewBindings.findChildViewById(rootView, id);
      if (sound == null) {
        break missingId;
      }

      id = R.id.tv_menu_flip_screens;
      MarqueeTextView tvMenuFlipScreens = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuFlipScreens == null) {
        break missingId;
      }

      id = R.id.tv_menu_keyboard_music;
      MarqueeTextView tvMenuKeyboardMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuKeyboardMusic == null) {
        break missingId;
      }

      id = R.id.tv_menu_privacy_mode;
      MarqueeTextView tvMenuPrivacyMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuPrivacyMode == null) {
        break missingId;
      }

      id = R.id.tv_menu_remote;
      TextView tvMenuRemote = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuRemote == null) {
        break missingId;
      }

      id = R.id.tv_menu_restart;
      MarqueeTextView tvMenuRestart = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuRestart == null) {
        break missingId;
      }

      id = R.id.tv_menu_sharpness_of_picture;
      MarqueeTextView tvMenuSharpnessOfPicture = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuSharpnessOfPicture == null) {
        break missingId;
      }

      id = R.id.tv_menu_sound;
      MarqueeTextView tvMenuSound = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuSound == null) {
        break missingId;
      }

      // rootView is cast only after all children are found. A root that is not a LinearLayout,
      // even with every ID present, fails with ClassCastException here and not with the
      // missing-view message.
      return new MoreMenuRemoteBinding((LinearLayout) rootView, gestureGuide, keyboardMusic,
          menuGestureGuideImage, menuGestureGuideView, menuKeyboardMusicImage,
          menuKeyboardMusicView, menuPrivacyModeImage, menuPrivacyModeLoading,
          menuPrivacyModeView, menuScreenRotationImage, menuScreenRotationView,
          menuSharpnessOfPictureImage, menuSharpnessOfPictureView, menuSoundImage, menuSoundView,
          privacyMode, remote, screenRotation, sharpnessOfPicture, sound, tvMenuFlipScreens,
          tvMenuKeyboardMusic, tvMenuPrivacyMode, tvMenuRemote, tvMenuRestart,
          tvMenuSharpnessOfPicture, tvMenuSound);
    }
    // Reached only through a break. getResourceName turns the int ID into its package:type/entry
    // name for the message, and it throws Resources.NotFoundException itself if the ID is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and bind has no recovery path. A layout that no longer matches
    // this binding therefore shows up as a crash at bind time, rather than as a null field used
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
