/*
 * An ArrayAdapter of strings for a pinned-section list, where each row is a plain one-line text
 * item. Row views are recycled, with a ViewHolder kept in each view's tag. An item's view type
 * comes from the parity of its length, and type 0 rows are pinned as section headers.
 */
package jp.co.bravino.sample.view.view_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.co.bravino.eslib.views.PinnedSectionListView;

public class SampleListViewAdapter extends ArrayAdapter<String> implements PinnedSectionListView.PinnedSectionListAdapter {

    public SampleListViewAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        SampleListViewAdapter.ViewHolder holder = (SampleListViewAdapter.ViewHolder) convertView.getTag();

        String item = getItem(position);
        holder.textView.setText(item);
        return convertView;
    }

    static class ViewHolder {
        public TextView textView;

        ViewHolder(View convertView) {
            // The root of simple_list_item_1 is itself a TextView, so the root view is cast
            // directly.
            this.textView = (TextView) convertView.getRootView();
        }
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two values, 0 and 1, that getItemViewType can return.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        String item = getItem(position);
         // For example, "Kiwi" (length 4) gives type 0 and is pinned, while "Apple" (length 5)
         // gives type 1. A null item gives type 0.
         return item == null ? 0 : item.length() % 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return 0 == viewType;
    }
}
