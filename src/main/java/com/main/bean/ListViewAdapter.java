/*
 * Thin SimpleAdapter subclass whose constructor accepts a raw List and casts it to the list of
 * maps SimpleAdapter needs.
 */
package com.main.bean;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 列表适配器：每行按from的键把值写入to对应的TextView
 */
public class ListViewAdapter extends SimpleAdapter {

    @SuppressWarnings("unchecked")
    public ListViewAdapter(Context context, List data, int resource, String[] from, int[] to) {
        super(context, (List<? extends Map<String, ?>>) data, resource, from, to);
    }
}
