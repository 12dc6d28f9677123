/*
 * Binds ListFragmentItems to list_fragment_item rows for a ListView, filling the title, date and
 * textshort views. When an item's isInternetPresent is set, the row's image view and the item's
 * image URL go to ScreenEvents.DownloadImageTask; otherwise the row shows the nointernet drawable.
 */
package kz.privadex.astanamap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each event row with its title, date text, short text and picture.
 */
public class ListFragmentAdapter extends ArrayAdapter<ListFragmentItems> {

    public ListFragmentAdapter(Context context, List<ListFragmentItems> items) {
        super(context, R.layout.list_fragment_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. Inflating with attachToRoot false leaves
        // adding the row to the ListView.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_fragment_item, parent, false);
        ListFragmentItems item = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.title);
        ((TextView) view.findViewById(R.id.date)).setText(item.date);
        ((TextView) view.findViewById(R.id.textshort)).setText(item.textshort);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        if (item.isInternetPresent) {
            // Clearing first keeps a recycled row from showing the previous item's picture while
            // the new one loads.
            image.setImageDrawable(null);
            new ScreenEvents.DownloadImageTask(image).execute(item.image);
        } else {
            image.setImageResource(R.drawable.nointernet);
        }
        return view;
    }
}
