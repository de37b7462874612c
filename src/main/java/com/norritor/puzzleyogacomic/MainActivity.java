/*
 * Hosts the level list and the play view. onCreate loads the saved level index into G before
 * inflating the layout, because the play view's constructor calls init, which reads
 * G.currentLevel() and G.playImgFile. A solved puzzle comes back through playdown, which unlocks
 * and saves the next level. The mode button toggles between sliding and swapping tiles.
 */
package com.norritor.puzzleyogacomic;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class MainActivity extends Activity implements PlayView.PlayListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLanguage();
		
		super.onCreate(savedInstanceState);
		G.activity = this;

		G.guan = T.getInt(this, "guan", 0);
		G.currentGuan = G.guan;
		G.currentPlayImage = G.img000[G.guan];
		G.playImgFile = G.currentPlayImage.imgFile;
		// Clearing the cache makes G.currentLevel() read the level of the restored image, not the
		// one cached from index 0 at class load.
		G.currentLevel = null;
		setContentView(R.layout.activity_main);

		list = G.imageListFragment();
		T.addFrag(this, R.id.list, list);

		play = findViewById(R.id.play);
		play.setPlayListener(this);
		G.play = play;

		mode = findViewById(R.id.mode);
		mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play.switchMode();
				// switchMode has already flipped the mode, so the icon follows the new mode.
				if (play.mode == PlayView.MODE_SWITCH) {
					mode.setImageBitmap(BitmapFactory.decodeResource(getResources(), 
							R.drawable.mode_1));
				} else {
					mode.setImageBitmap(BitmapFactory.decodeResource(getResources(), 
							R.drawable.mode_2));
				}
			}
		});
	}

	ImageListFragment list;
	ImagePlayView play;
	ImageView mode;
	
	
	@Override
	public void playdown(PlayView playView) {
		// Progress moves on only when the newest unlocked level is solved and it is not the last
		// one. Replaying an earlier level changes nothing.
		if (G.currentGuan == G.guan && G.guan < G.img000.length - 1) {
			G.guan ++;
			T.saveInt(this, "guan", G.guan);
			list.adapter.notifyDataSetChanged();
			// setSelection scrolls the list. For example, guan 5 selects position 3, so two
			// earlier entries stay above the new one.
			if (G.guan > 2) {
				list.setSelection(G.guan - 2);
			}
		}
	}


	@Override
	public void onMoved() {
	}


	void setLanguage() {
		String lan = T.getLocaleLanguage(this);
		String cou = T.getLocaleCountry(this);
		if (lan.equals("zh")) {
			if (cou.equals("TW") || cou.equals("HK")) {
				G.setZhtw();
			} else {
				G.setZhcn();
			}
		}
	}
}
