/*
 * Supplies the rows of the label list. Each LableBean.LableItems held in the adapter's array is
 * bound by a LableHolder created here, whatever the view type, so every row shares one layout.
 */
package com.solrevio.controller.search;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.solrevio.controller.bean.LableBean;

public class LableAdapter extends RecyclerArrayAdapter<LableBean.LableItems> {

    public LableAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        return new LableHolder(parent);
    }
}
