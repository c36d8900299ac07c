/*
 * Binds three TaskBeans, parsed by Gson, into one TaskAdapter holder in turn and checks the row. A
 * bean with no enterpriseName hides the row at zero height. A "ywc" bean shows the row with the
 * video icon INVISIBLE, and a "yfp" bean shows it. With RECORD_AUDIO granted, the video icon opens
 * the chat URL for task 7, and the phone icon starts ACTION_DIAL with a tel: URI.
 */
package com.solrevio.controller.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.solrevio.AppTestBase;
import com.solrevio.controller.activity.WebViewoneActivity;
import com.solrevio.controller.bean.TaskBean;
import com.telreza.network.ApiConfig;
import com.telreza.solrevio.R;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskHolderTest extends AppTestBase {

    @Test
    public void rowHidesNamelessShowsVideoForYfpAndDialsOrOpensChat() {
        Activity a = Robolectric.setupActivity(Activity.class);
        TaskAdapter ad = new TaskAdapter(a);
        // Gson's fromJson accepts unquoted keys and single-quoted strings, which keeps the fixture
        // short.
        ad.addAll(Arrays.asList(new Gson().fromJson("[{id:3,status:'yfp'},{id:2,enterpriseName:'B',status:'ywc'},"
                + "{id:7,enterpriseName:'A',status:'yfp',telNo:'13812345601'}]", TaskBean[].class)));
        // One holder is reused for all three positions, so each bind must reset the visibility set
        // by the previous one.
        BaseViewHolder h = ad.onCreateViewHolder(new FrameLayout(a), 0);
        View row = h.itemView.findViewById(R.id.rl_item), video = row.findViewById(R.id.iv_video);
        ad.onBindViewHolder(h, 0);
        h.itemView.measure(0, 0);
        // A nameless row must be GONE and measure to zero height, giving "8 0".
        assertEquals(View.GONE + " 0", row.getVisibility() + " " + h.itemView.getMeasuredHeight());
        ad.onBindViewHolder(h, 1);
        assertEquals(View.VISIBLE + " " + View.INVISIBLE, row.getVisibility() + " " + video.getVisibility());
        ad.onBindViewHolder(h, 2);
        assertEquals(View.VISIBLE, video.getVisibility());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        video.performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewoneActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(ApiConfig.API_URL + "mobile/chat/7", i.getStringExtra("voideUrl"));
        row.findViewById(R.id.iv_phone).performClick();
        i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13812345601", i.getAction() + " " + i.getData());
    }
}
