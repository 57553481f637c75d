/*
 * Supplies grid cells that each show one drawable from an array of resource ids passed in at
 * construction. There is one cell per array entry, and a cell's position indexes that array
 * directly.
 */
package com.lanvavex.instamag_photocollage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class CustomGrid extends BaseAdapter {
    private Context mContext;
    private final int[] Imageid ;

    public CustomGrid(Context c,int Imageid[] ) {
        mContext = c;
        this.Imageid = Imageid;
       
    }

    @Override
    public int getCount() {
        return Imageid.length ;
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
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;
 
        // A recycled cell is reused as is, so only its image is reset below; a fresh one is
        // inflated against parent without being attached to it.
        if (convertView == null) {

            gridView = inflater.inflate(R.layout.grid_single, parent, false);
        } else {
            gridView = convertView;
        }

      
        ImageView imageView = gridView.findViewById(R.id.grid_image);
        imageView.setImageResource(Imageid[position]);
        return gridView;
    }

}
