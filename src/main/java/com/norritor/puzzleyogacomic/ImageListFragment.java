/*
 * Shows the level list and turns a tap on an unlocked entry into a new game: the shared G fields
 * are pointed at that entry's image, then G.play restarts the board from them.
 */
package com.norritor.puzzleyogacomic;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * The level list: thumbnails of the unlocked levels, the lock image after them. A tap on an
 * unlocked entry plays that level.
 */
public class ImageListFragment extends ListFragment {

	ImageListAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ImageListAdapter(getActivity());
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Entries past G.guan show the lock, so a tap on them changes nothing; with G.guan 1,
		// positions 0 and 1 play and 2 is ignored.
		if (position > G.guan) return;
		G.currentGuan = position;
		G.currentPlayImage = G.img000[position];
		G.playImgFile = G.currentPlayImage.imgFile;
		G.currentLevel = null;
		G.play.play();
	}
}
