/*
 * Fills a grid of stickers, each cell showing the sticker title and its thumbnail loaded from a
 * URL.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.util.AppUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.StickerModel;
import dalvinex.anonymous.chat.views.GridViewImageItem;

import java.util.List;

public class StickerAdapter extends ArrayAdapter<StickerModel> {

	public StickerAdapter(Context context, List<StickerModel> collectionItems) {
		super(context, R.layout.collection_item, collectionItems);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// Reuses the recycled cell when one is given, inflating the collection_item layout only
		// for new cells.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(
					R.layout.collection_item, parent, false);
		}

		StickerModel collectionItem = getItem(position);
		GridViewImageItem mImageIcon = row
				.findViewById(R.id.collection_item_image);
		TextView descView = row.findViewById(R.id.collection_item_title);

		descView.setText(collectionItem.getTitle());
		// The thumbnail is loaded through the request manager from AppUtils, and a reused cell
		// gets the new URL loaded into the same image view.
		AppUtils.getRequestManager(mImageIcon).load(collectionItem.getThumbnailUrl())
				.into(mImageIcon);
		return row;
	}
}
