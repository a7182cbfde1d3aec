/*
 * Shows a list of strings as a dropdown in which the selected entry has a check icon. Clicking a
 * row makes its string the selection, passes the string, the position and the locale read when the
 * row was bound to the listener, and then redraws so the check moves. The first entry starts out
 * selected, so the constructor needs a non-empty list, and an empty one makes data.get(0) throw.
 */
package com.allelor.isathub.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allelor.isathub.R;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EssentialsSpinnerAdapter extends ArrayAdapter<String> {

    private EssentialsOnDropDownSelectedListener mListener;
    private Context mContext;
    private ArrayList<String> mData;
    /**
     * Compared ignoring case, so every entry that matches the selection in that way shows the
     * check.
     */
    private String mSelectedItem;

    public EssentialsSpinnerAdapter(Context ctx, ArrayList<String> data, EssentialsOnDropDownSelectedListener listener) {
        super(ctx, 0);
        mContext=ctx;
        mData= data;
        mListener=listener;
        mSelectedItem=data.get(0);


    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Reads mData directly; an index out of range throws from List.get.
     */
    public String getItem(int i){
        return mData.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;


        final String locale = StringUtilities.getCurrentLocale(mContext);
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dropdown_spinner_item_essentials, parent, false);
            holder = new ViewHolder();
            holder.mTv = ((TextView) convertView.findViewById(R.id.dropdown_item_essentials_name_tv));
            holder.mIv = ((ImageView) convertView.findViewById(R.id.dropdown_item_essentials_check_iv));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String model = mData.get(position);
        holder.mTv.setText(model);

        if(mSelectedItem.equalsIgnoreCase(model)){
            holder.mIv.setVisibility(View.VISIBLE);
        }else{
            holder.mIv.setVisibility(View.INVISIBLE);
        }

        // The whole row is clickable, and its listener is replaced on each bind so it captures
        // this position and string.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedItem=model;
                mListener.onItemSelected(mSelectedItem,position,locale);
                // Redrawing after the listener runs moves the check to the newly selected row.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Swaps the list without notifying or resetting the selection; the caller must call
     * notifyDataSetChanged for the change to show.
     */
    public EssentialsSpinnerAdapter setmData(ArrayList<String> mData){
        this.mData=mData;
        return this;
    }

    private void sort() {
        Collections.sort(mData, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return 0;
            }
        });
    }


    public interface EssentialsOnDropDownSelectedListener {
        void onItemSelected(String item, int position, String locale);
    }

    private class ViewHolder {
        public TextView mTv;
        public ImageView mIv;

    }


}
