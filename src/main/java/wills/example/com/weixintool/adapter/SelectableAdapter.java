/*
 * Backs a single-choice list of location rows. getView binds each row's tick icon to its item's
 * selected flag, and a tap calls toggleSelection, which clears the other items, flips the tapped
 * one and records it in selectedItem. When a partner package is not installed, the last row shows
 * a lock icon instead, and a tap opens a popup rather than selecting. The installed check runs
 * again on every bind, so the lock appears or disappears when the list is redrawn.
 */
package wills.example.com.weixintool.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.base.PackageUtils;
import wills.example.com.weixintool.model.LocationItem;
import wills.example.com.weixintool.module.WebViewActivity;
import wills.example.com.weixintool.popup.BannerPopup;

public class SelectableAdapter extends BaseAdapter {

    private Context context;
    private List<LocationItem> items;
    private LocationItem selectedItem;
    boolean partnerAppMissing;

    public SelectableAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Finds the tapped row by hashCode, flips it and clears every other item, so at most one row
     * stays selected. Tapping the selected row again turns it off and sets selectedItem to null.
     */
    private void toggleSelection(LocationItem item) {
        for (LocationItem e : items) {
            if (e.hashCode() == item.hashCode()) {
                item.selected = !item.selected;
                continue;
            }
            e.selected = false;
        }
        selectedItem = item.selected ? item : null;
        notifyDataSetChanged();
    }

    /**
     * Set when a selected row is bound or a row is tapped.
     */
    public LocationItem getSelectedItem() {
        return selectedItem;
    }

    public void addItems(List<LocationItem> _items) {
        // A null list is treated as empty, so the call still refreshes the lock state and redraws.
        if (null == _items) _items = new ArrayList<>();
        items.addAll(_items);
        refreshLockState();
    }

    public void refreshLockState() {
        // Stores whether the partner package is absent; getView recomputes the same value on each
        // bind.
        partnerAppMissing = !PackageUtils.isPackageInstalled(context, "com.norvilia.withme");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Reuses a recycled row when one is passed in; otherwise it inflates a new one without
        // attaching it to parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_view, parent, false);
        }

        TextView locationText = (TextView) view.findViewById(R.id.text);
        ImageView selected = (ImageView) view.findViewById(R.id.select);
        final LocationItem item = items.get(position);
        locationText.setText(item.location);

        partnerAppMissing = !PackageUtils.isPackageInstalled(context, "com.norvilia.withme");
        // Only the last position can be locked. For example, with 5 items, position 4 gets the
        // lock icon and the popup listener, while positions 0 to 3 stay selectable.
        if (partnerAppMissing && position == items.size() - 1) {
            selected.setImageResource(R.mipmap.lock);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the adapter to be built with an Activity context, not the
                    // application context.
                    final BannerPopup banner = new BannerPopup((Activity) context);
                    banner
                            .setCloseButton(R.mipmap.close, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    banner.dismiss();
                                }
                            })
                            .setImage(R.mipmap.dialog, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The image tap opens the web view with feedback enabled, then
                                    // closes the popup.
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("show_feedback", true);
                                    intent.putExtra("url", "http://www.app.example/");
                                    context.startActivity(intent);
                                    banner.dismiss();
                                }
                            })
                            .show();
                }
            });


        } else {
            selected.setImageResource(item.selected ? R.mipmap.select : R.mipmap.unselect);
            // Binding a row that is already selected also records it, so the getter reflects rows
            // that were selected before any tap.
            if (item.selected) selectedItem = item;


            // Each bind replaces the click listener, so a recycled view that last held the lock
            // listener is reset to selection.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(item);
                }
            });
        }
        return view;
    }
}
