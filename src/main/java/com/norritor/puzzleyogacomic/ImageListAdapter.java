/*
 * Fills the level list with one image per entry of G.img000. Levels up to the unlocked index
 * G.guan show their thumbnail, and later ones show the shared lock bitmap.
 */
package com.norritor.puzzleyogacomic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

public class ImageListAdapter extends ArrayAdapter<T> {

	public ImageListAdapter(Context context) {
		super(context, R.layout.flip_word_fragment);
	}


	@Override
	public int getCount() {
		return G.img000.length;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView v = new ImageView(G.activity);
		// position <= G.guan means the level is reached. For example, guan 2 shows thumbnails at
		// 0, 1 and 2, and the lock from 3 on.
		if (position <= G.guan) {
			v.setImageBitmap(T.getBitmap(G.activity, G.img000[position].thumbFile));
		} else {
			v.setImageBitmap(G.lock());
		}
		v.setPadding(5, 5, 5, 5);
		return v;
	}



}
