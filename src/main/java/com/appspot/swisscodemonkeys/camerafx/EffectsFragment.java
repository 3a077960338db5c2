/*
 * Effects or borders tab. onCreate builds the list of effects for the EffectType passed to
 * newInstance, puts a pass-through entry first and hands the list to an EffectsListAdapter.
 * onCreateView wires that adapter into a grid whose clicks go to ItemSelectListener.
 * onBitmapChanged shows the current bitmap and, when the EffectState source changes, rebuilds the
 * adapter's thumbnail source at list-item size. The adapter must be created before the grid or
 * onBitmapChanged reads it.
 */
package com.appspot.swisscodemonkeys.camerafx;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.effects.EffectsGridView;
import com.appspot.swisscodemonkeys.effects.EffectsListAdapter;
import com.appspot.swisscodemonkeys.effects.WarpEffects;
import com.appspot.swisscodemonkeys.image.effects.EffectFactoryBase;
import com.appspot.swisscodemonkeys.image.effects.EffectGroup;
import com.appspot.swisscodemonkeys.image.effects.ImageEffect;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.libcamera.CameraIds;
import com.appspot.swisscodemonkeys.libcamera.CameraLayouts;
import com.appspot.swisscodemonkeys.libcamera.CameraStrings;
import com.apptornado.image.BaseBitmapFragment;

import java.util.ArrayList;
import java.util.List;

public class EffectsFragment extends BaseBitmapFragment {

  /**
   * Shared context object passed to every effect created in onCreate.
   */
  private ImageEffects imageEffects;
  EffectsListAdapter listAdapter;
  private EffectsGridView gridView;
  private ImageView imageView;
  /**
   * Read by ItemSelectListener to decide which EffectState slot a click fills.
   */
  EffectType effectType;

  public static EffectsFragment newInstance(EffectType effectType) {
    Bundle args = new Bundle();
    // Stored as a serializable fragment argument so the type is still there when the fragment is
    // recreated; onCreate reads it back under the same "Type" key.
    args.putSerializable("Type", effectType);
    EffectsFragment fragment = new EffectsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(CameraLayouts.effectsFragment, container, false);

    imageView = (ImageView) view.findViewById(CameraIds.previewImage);
    gridView = (EffectsGridView) view.findViewById(CameraIds.effectsGrid);

    // listAdapter is only assigned in onCreate(Bundle). If that has not run yet, null is passed here.
    gridView.setAdapter(listAdapter);
    // Item clicks go to ItemSelectListener, which updates EffectState and re-renders the preview.
    gridView.setOnItemClickListener(new ItemSelectListener(this));

    return view;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    imageEffects = new ImageEffects(getActivity());
    listAdapter = new EffectsListAdapter(getActivity());

    // Requires the arguments set by newInstance; a fragment built without them has null arguments
    // and fails here.
    effectType = (EffectType) getArguments().getSerializable("Type");

    List<ImageEffect> imageEffectList;
    switch (effectType) {
      case EFFECTS:
        imageEffectList = new ArrayList<>();
        imageEffectList.add(ImageEffects.GRAYSCALE.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.SEPIA.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.VINTAGE.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.CROSS_PROCESS.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.LOMO.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.POSTERIZE.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.PIXELATE.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.MOSAIC.createEffect(imageEffects));
        // Combines grayscale, edges and invert into a single list entry, registered with
        // ImageEffects before it is added.
        EffectGroup drawing = new EffectGroup("drawing");
        drawing.add(ImageEffects.GRAYSCALE.createEffect(imageEffects));
        drawing.add(ImageEffects.EDGES.createEffect(imageEffects));
        drawing.add(ImageEffects.INVERT.createEffect(imageEffects));
        ImageEffects.registerGroup(drawing);
        imageEffectList.add(drawing);
        imageEffectList.add(ImageEffects.EMBOSS.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.CARTOON.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.NEON.createEffect(imageEffects));
        // Same pattern: grayscale plus thermal colors as one list entry.
        EffectGroup thermal = new EffectGroup("thermal");
        thermal.add(ImageEffects.GRAYSCALE.createEffect(imageEffects));
        thermal.add(ImageEffects.THERMAL_COLORS.createEffect(imageEffects));
        ImageEffects.registerGroup(thermal);
        imageEffectList.add(thermal);
        imageEffectList.add(ImageEffects.HALFTONE.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.SOLARIZE.createEffect(imageEffects));
        // Each warp effect takes a name and two float parameters; only these values differ between
        // bulge, pinch and whirl.
        imageEffectList.add(WarpEffects.create(imageEffects, "bulge", 0.0F, 0.5F));
        imageEffectList.add(WarpEffects.create(imageEffects, "pinch", 0.0F, -0.4F));
        imageEffectList.add(WarpEffects.create(imageEffects, "whirl", 40.0F, 0.1F));
        imageEffectList.add(ImageEffects.MIRROR.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.KALEIDOSCOPE.createEffect(imageEffects));
        break;
      case BORDERS:
        imageEffectList = new ArrayList<>();
        imageEffectList.add(ImageEffects.SIMPLE_BORDER.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.ROUNDED_BORDER.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.FILM_BORDER.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.PHOTO_BORDER.createEffect(imageEffects));
        imageEffectList.add(ImageEffects.VIGNETTE_BORDER.createEffect(imageEffects));
        break;
      default:
        // Any other type leaves the list null, so no pass-through entry is added and the adapter
        // receives a null effect list.
        imageEffectList = null;
        break;
    }

    // The first entry leaves the image unchanged.
    if (imageEffectList != null) {
      // The name follows the tab type; ItemSelectListener treats index 0 as clearing the slot, so
      // this entry's own effect is never stored in EffectState.
      EffectFactoryBase noEffectFactory =
          new BorderEffect(this, effectType == EffectType.BORDERS ? "no border" : "no effect");
      ImageEffects.registerFactory(noEffectFactory);
      // Inserting at index 0 shifts every other effect up by one, so list position 0 is the
      // pass-through entry.
      imageEffectList.add(0, noEffectFactory.createEffect(imageEffects));
    }

    // Thumbnails are reset and the grid is refreshed only when the list object differs from the
    // one the adapter already holds.
    if (listAdapter.effects != imageEffectList) {
      listAdapter.effects = imageEffectList;
      listAdapter.resetThumbnails();
      listAdapter.notifyDataSetChanged();
    }
  }

  @Override
  protected final void onBitmapChanged() {
    imageView.setImageBitmap(currentBitmap);
    try {
      Bitmap sourceBitmap = EffectState.getInstance().sourceBitmap;
      // Identity check: thumbnails are rebuilt only when EffectState holds a different Bitmap
      // object, not on every preview change such as picking an effect.
      if (listAdapter.sourceBitmap != sourceBitmap) {
        listAdapter.sourceBitmap = sourceBitmap;
        if (sourceBitmap == null) {
          listAdapter.thumbnailSource = null;
        } else {
          // Scale the source down to the size of a list item's thumbnail.
          ViewGroup.LayoutParams layoutParams = LayoutInflater.from(listAdapter.context)
              .inflate(listAdapter.itemLayout.layoutId, null)
              .findViewById(listAdapter.itemLayout.thumbnailId).getLayoutParams();
          // The width and height are read from the thumbnail view's layout params in a newly
          // inflated item layout, so they are the values that layout declares.
          listAdapter.thumbnailSource = listAdapter.thumbnailScaler.createThumbnail(
              sourceBitmap, layoutParams.width, layoutParams.height);
        }
        listAdapter.resetThumbnails();
        listAdapter.notifyDataSetChanged();
      }
    } catch (OutOfMemoryError e) {
      // An OutOfMemoryError while building the thumbnail is caught and reported with a short toast
      // instead of ending the app.
      Toast.makeText(getActivity(), CameraStrings.outOfMemory, Toast.LENGTH_SHORT).show();
    }
  }
}
