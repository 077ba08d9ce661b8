/*
 * Feeds a ListView with saved accounts, one row per map, and each row shows that map's "userName"
 * value. The row layout and its text view are looked up by resource name at runtime. Inflated rows
 * are reused through a tagged holder, so the lookups run once per row view.
 */
package com.ixderia.sgsdkproject.sguser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class SGLoginInfoAdapter extends BaseAdapter {
    private List<Map<String, String>> mListAccount;
    private Context context;

    public SGLoginInfoAdapter(Context context, List<Map<String, String>> mListAccount) {
        this.mListAccount = mListAccount;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return mListAccount != null ? mListAccount.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {
        return mListAccount.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // getIdentifier turns names into ids at runtime and gives 0 for an unknown name, so
            // the layout and id names must exist in the host app's resources.
            convertView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("sg_login_info_save_list_item_layout", "layout", context.getPackageName()), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = convertView.findViewById(context.getResources().getIdentifier("sg_show_account_num", "id", context.getPackageName()));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the account name is shown; the password stored in the same map is never displayed.
        viewHolder.textView.setText(mListAccount.get(position).get("userName"));
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
