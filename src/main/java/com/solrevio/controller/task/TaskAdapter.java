/*
 * List adapter for task rows: the RecyclerArrayAdapter base holds the TaskBean items, and every
 * row is created as a TaskHolder, whatever the view type.
 */
package com.solrevio.controller.task;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.solrevio.controller.bean.TaskBean;

public class TaskAdapter  extends RecyclerArrayAdapter<TaskBean> {
    public TaskAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        return new TaskHolder(parent);
    }
}
