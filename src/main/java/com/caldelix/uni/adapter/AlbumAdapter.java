/*
 * Shows a grid of local photos held in albums, each cell showing the picture through PicLoader or,
 * while status is 3, a placeholder and a progress bar. Callers change the list through the add,
 * delete and status methods and then redraw it themselves, since none of them notify. Unless
 * setNotMine(true) is set, a long press reports the cell's position to the AlbumListener.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.PicLoader;
import com.caldelix.uni.client.store.db.model.LocalPhotoModel;
import com.caldelix.uni.holder.AlbumViewHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {
	private final String TAG = "AlbumAdapter";
	private Context mContext;
	private ArrayList<LocalPhotoModel> albums;
	private PicLoader imageLoader;
	private AlbumViewHolder holder;
	/**
	 * When true, cells get no long-click listener.
	 */
	private boolean isNotMine = false;
	private AlbumListener listener = null;

	public AlbumAdapter(Context ctx) {
		super();
		this.mContext = ctx;
		imageLoader = new PicLoader(ctx);
	}

	public void setNotMine(boolean bl){
		this.isNotMine = bl;
	}
	
	/**
	 * Stores the reference without redrawing.
	 */
	public void setAlbums(ArrayList<LocalPhotoModel> albums) {
		this.albums = albums;
	}
	
	public ArrayList<LocalPhotoModel> getAlbums(){
		return albums;
	}
	
	/**
	 * Creates the list on first use, so adding works before setAlbums; it does not redraw.
	 */
	public void addAlbum(LocalPhotoModel album) {
		if (albums != null) {
			albums.add(album);
		} else {
			albums = new ArrayList<LocalPhotoModel>();
			albums.add(album);
		}
	}
	
	public void setListener(AlbumListener listener) {
		this.listener = listener;
	}
	
	public AlbumListener getListener() {
		return listener;
	}
	
	/**
	 * Removes every case-insensitive match; i-- rechecks the index that the shift filled. For
	 * ["a.jpg","A.JPG","b.jpg"] and "a.jpg", index 0 is removed twice and "b.jpg" stays. A null
	 * list throws.
	 */
	public void deleteAlbum(String fileName) {
		for (int i = 0; i < albums.size(); i++) {
			LocalPhotoModel album = albums.get(i);
			if (album.photo.equalsIgnoreCase(fileName)) {
				albums.remove(i);
				i--;
			}
		}
	}

	/**
	 * Removes only the first photo with this exact creation time.
	 */
	public void deleteAlbum(long createTime) {
		for (int i = 0; i < albums.size(); i++) {
			LocalPhotoModel album = albums.get(i);
			if (album.createTime==createTime) {
				albums.remove(i);
				break;
			}
		}
	}

	/**
	 * Updates only the first case-insensitive match.
	 */
	public void changeAlbumStatus(String fileName, int status) {
		for (int i = 0; i < albums.size(); i++) {
			LocalPhotoModel album = albums.get(i);
			if (album.photo.equalsIgnoreCase(fileName)) {
				album.setStatus(status);
				break;
			}
		}
	}

	@Override
	public int getCount() {
		// The count is the list size in either mode, and zero when the list is null.
		int count = 0;
		if(isNotMine){
			count = albums == null ? 0 : albums.size();
		}else{
			count = albums == null ? 0 : albums.size() == 10 ? albums.size() : albums.size();
		}
		return count;
	}

	@Override
	public Object getItem(int location) {
		// getItem and getItemId both return the position itself.
		return location;
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(final int position, View v, ViewGroup vg) {
		if (v != null) {
			holder = (AlbumViewHolder) v.getTag();
		} else {
			v = LayoutInflater.from(mContext).inflate(R.layout.album_item, null);
			holder = new AlbumViewHolder();
			holder.setImageView((ImageView) v.findViewById(R.id.album_item_photo));
			holder.setProgressView((ProgressBar) v.findViewById(R.id.album_item_photo_progressbar));
			v.setTag(holder);
		}
		
		LogUtil.v(TAG, "position : " + position);

		LocalPhotoModel album = null;
		
			LogUtil.v(TAG, "position album content ");
			album = albums.get(position);
			if(!isNotMine){
				// The position is captured in the initializer. A null listener is skipped, and
				// returning true consumes the press so no ordinary click follows.
				holder.getImageView().setOnLongClickListener(new View.OnLongClickListener() {
					final int location;
					{
						this.location = position;
					}
					@Override
					public boolean onLongClick(View v) {
						if(listener!=null)listener.onLongClick(location);
						return true;
					}
				});
			}
			// status 3: photo is still being sent
			if (album.status == 3) {
				LogUtil.v(TAG, "position ALBUM_STATUS_SENDING ");
				holder.getProgressView().setVisibility(View.VISIBLE);
				holder.getImageView().setImageResource(R.drawable.image_download_default_icon);
			} else {
				LogUtil.v(TAG, "position not ALBUM_STATUS_SENDING ");
				imageLoader.displayImage(album.photo, holder.getImageView(), 4);
				holder.getProgressView().setVisibility(View.GONE);
			}
		

		return v;
	}
	
	public interface AlbumListener{
		void onLongClick(int location);
	}
}
