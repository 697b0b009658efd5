/*
 * Feeds a grid of images from a list of image items. setItems copies the given list into the
 * adapter and triggers a redraw. getView then inflates a cell, or reuses a recycled one, and hands
 * the item's path to ImageLoader to fill the cell's ImageView.
 */
package com.misarix.photo.gallery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import image.cache.loader.ImageLoader;

import com.misarix.app.kurti.design.free.R;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

	/**
	 * The adapter owns this list, and setItems refills it in place, so later changes to the
	 * caller's list are not seen here.
	 */
	ArrayList<ImageItem> items = new ArrayList<ImageItem>();
	LayoutInflater inflater;
	ImageLoader imageLoader;

	public ImageGridAdapter(Activity activity) {
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity);
	}

	public void setItems(ArrayList<ImageItem> list) {
		try {
			// clear runs before addAll, so a null list leaves the adapter empty; the exception is
			// printed and the redraw below still happens.
			items.clear();
			items.addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when setItems
		// reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means nothing to recycle: inflate the cell and keep its ImageView in
		// a ViewHolder tag, so reused cells skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_week, null);
			holder = new ViewHolder();
			holder.maskView = convertView.findViewById(R.id.image_mask);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			imageLoader.display(items.get(position).imagePath, holder.maskView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class ViewHolder {
		ImageView maskView;
	}
}
