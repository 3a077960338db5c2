/*
 * Backs a list of effects: each row shows the effect's name and a thumbnail made by applying the
 * effect to thumbnailSource. A thumbnail is computed on first display and kept by position. After
 * effects or thumbnailSource change, resetThumbnails must be called, or rows keep showing stale
 * images.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.image.ImageUtils;
import com.appspot.swisscodemonkeys.image.effects.ImageEffect;
import com.appspot.swisscodemonkeys.libcamera.R;

import java.util.List;

/** Items: each effect applied to thumbnailSource (cached), and its name. */
public class EffectsListAdapter extends BaseAdapter {
    public static final class ItemLayout {
        public final int layoutId = R.layout.effect_item;
        public final int thumbnailId = R.id.effectThumbnail;
        final int labelId = R.id.effectLabel;
    }

    public final Context context;
    public List<ImageEffect> effects;
    public Bitmap sourceBitmap;
    public Bitmap thumbnailSource;
    public final ImageUtils thumbnailScaler = ImageUtils.getInstance();
    public final ItemLayout itemLayout = new ItemLayout();
    private final SparseArray<Bitmap> thumbnails = new SparseArray<>();

    public EffectsListAdapter(Context context) {
        this.context = context;
    }

    public ImageEffect getEffect(int position) {
        return effects.get(position);
    }

    public void resetThumbnails() {
        thumbnails.clear();
    }

    @Override
    public int getCount() {
        // A null effects list shows as empty.
        return effects == null ? 0 : effects.size();
    }

    @Override
    public Object getItem(int position) {
        return getEffect(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Recycled rows keep their views; both the image and the label are set below, so no
            // old content remains.
            view = LayoutInflater.from(context).inflate(itemLayout.layoutId, parent, false);
        }
        ImageEffect effect = getEffect(position);
        Bitmap thumbnail = thumbnails.get(position);
        // Without a source, the row shows no image and nothing is cached, so the thumbnail is
        // built once a source is set. Passing false keeps the source for the other rows.
        if (thumbnail == null && thumbnailSource != null) {
            thumbnail = effect.apply(thumbnailSource, false);
            thumbnails.put(position, thumbnail);
        }
        ((ImageView) view.findViewById(itemLayout.thumbnailId)).setImageBitmap(thumbnail);
        ((TextView) view.findViewById(itemLayout.labelId)).setText(effect.getName());
        return view;
    }
}
