/*
 * Binds one label item to a row built from the item_searchtab layout. The name TextView is looked
 * up once when the row is created, and the item's name is written into it each time data is set.
 */
package com.solrevio.controller.search;

import android.view.ViewGroup;
import android.widget.TextView;

import com.telreza.solrevio.R;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.solrevio.controller.bean.LableBean;

public class LableHolder extends BaseViewHolder<LableBean.LableItems>{

    private TextView tv_name;

    public LableHolder(ViewGroup parent) {
        super(parent, R.layout.item_searchtab);
        tv_name=$(R.id.tv_name);
    }

    @Override
    public void setData(LableBean.LableItems data) {
        super.setData(data);
        tv_name.setText(data.getName());
    }
}
