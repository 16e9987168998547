/*
 * Shows a list of media files, where each row gives the file's name, time text and recording date
 * from MediaFileInfo getters. Rows are reused through a Holder stored in the row view's tag. The
 * list passed to the constructor is held by reference, not copied.
 */
package cn.dalbenor.attendance.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalbenor.attendance.R;
import cn.dalbenor.attendance.data.MediaFileInfo;

import java.util.ArrayList;
import java.util.List;

public class Adapter_videoList extends BaseAdapter {

    LayoutInflater inflater;

    List<MediaFileInfo> mListMediaFile = new ArrayList<MediaFileInfo>();
    Context mContext;

    public Adapter_videoList(List<MediaFileInfo> listMediaFile, Context context) {
        mListMediaFile = listMediaFile;
        this.mContext=context;

    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not reached for it.
        return mListMediaFile == null ? 0 : mListMediaFile.size();
    }

    @Override
    public Object getItem(int position) {
        return mListMediaFile.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // Only a fresh row is inflated and searched for its child views. A reused row gets its
        // Holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_record_list_item, null);
            holder = new Holder();

            holder.relativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.relativeLayout);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.tv_long_time = (TextView) convertView
                    .findViewById(R.id.tv_long_time);
            holder.tv_record_date = (TextView) convertView
                    .findViewById(R.id.tv_record_date);



            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Each bind overwrites all three texts, so a reused row shows no values from its previous
        // item.
        holder.tv_name.setText(mListMediaFile.get(position).getName());
        holder.tv_long_time.setText(mListMediaFile.get(position).getTime());
        holder.tv_record_date.setText(mListMediaFile.get(position).getDates());


        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views between binds.
     */
    class Holder {
        RelativeLayout relativeLayout;
        TextView tv_name;
        TextView tv_long_time;
        TextView tv_record_date;
    }

}
