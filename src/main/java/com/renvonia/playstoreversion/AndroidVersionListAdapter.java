/*
 * Fills each list row with an Android version name supplied by the caller and the release date
 * stored at the same index in this class's own array, so the two arrays must line up position by
 * position. getCount follows the names array, and getView inflates a new row on every call,
 * ignoring convertView, then fills its two text views.
 */
package com.renvonia.playstoreversion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class AndroidVersionListAdapter extends BaseAdapter {
    Context context;
    String [] androidVersionNames;
    /**
     * Indexed by list position in the same order as the caller's names array; getView reads it
     * with the same position, so it needs at least as many entries as that array.
     */
    String []  androidversiondetailArray ={"9 Feb, 2009","30 April, 2009","Sep 15, 2009","Oct 26, 2009","May 20, 2010","Dec 6,2010","Feb 22, 2011","Oct 19, 2011","June 27, 2012"," Sep 3, 2013"," Nov 12, 2014","May 28, 2015","September 2016","21 August 2017"};
    LayoutInflater layoutInflater;

    public AndroidVersionListAdapter(Context context, String[] androidVersionNames) {
        this.androidVersionNames = androidVersionNames;
        this.context = context;
    }

    @Override
    public int getCount() {
        return androidVersionNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        layoutInflater=(LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View view=layoutInflater.inflate(R.layout.activity_listview,null);
        TextView textView=view.findViewById(R.id.version_name);
        // For position 0 with the name "1.1", the row reads "Android 1.1".
        textView.setText("Android "+androidVersionNames[position]);
        TextView androidVersionDetailTV=view.findViewById(R.id.version_detail);
        androidVersionDetailTV.setText("Release date: "+ androidversiondetailArray[position]);
        return view;
    }
}
