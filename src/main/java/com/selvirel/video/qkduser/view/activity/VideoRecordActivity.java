/*
 * Shows a plain list of video titles whose source is chosen by the "type" intent extra: the
 * offline repository's entities for "offline", the watch history otherwise. The titles are copied
 * into an ArrayAdapter in the order each repository returns them. The list's empty view takes over
 * when no title was found, and the back view only finishes the activity.
 */
package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.QkdDBApi;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.sdk.video.model.db.OfflineVideoEntity;
import com.selvirel.video.qkduser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's videos by the "type" extra: "history" lists the watch history, last watched
 * first; "offline" the downloaded videos.
 */
@Route("qkan://app/video_record")
public class VideoRecordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        // Any value other than "offline", including a missing extra, falls through to the watch
        // history.
        boolean offline = "offline".equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.video_record_title)).setText(offline ? "离线视频" : "观看历史");
        findViewById(R.id.video_record_back).setOnClickListener(v -> finish());
        List<String> titles = new ArrayList<>();
        if (offline) {
            for (OfflineVideoEntity entity : QkdDBApi.getOfflineVideoRepository().getAllOfflineVideos()) {
                titles.add(entity.getTitle());
            }
        } else {
            for (VideoItemModel item : QkdDBApi.getHistoryRepository().getHistoryList()) {
                titles.add(item.getTitle());
            }
        }
        ListView list = findViewById(R.id.video_record_list);
        // With zero titles ListView hides itself and shows this view instead, so an empty
        // repository needs no extra check.
        list.setEmptyView(findViewById(R.id.video_record_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }
}
