/*
 * Plays a video packaged in the app's raw resources full screen with standard playback controls.
 * Callers start it through play, which stores the resource id in the intent; onCreate reads that
 * id back and binds the views, and initView turns the id into a resource URI and starts playback
 * at once.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.macrochip.sj.gps.pro.R;

public class LearnFlyVideoPlayActivity extends BaseActivity {

    @BindView(R.id.vv)
    VideoView playVv;

    private int videoId;

    public static void play(Context context,int videoId){
        Intent intent = new Intent(context, LearnFlyVideoPlayActivity.class);
        intent.putExtra("RAW_RES_ID",videoId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_learn_fly_video_play);
        // Binding has to follow setContentView and come before initView, which uses playVv.
        ButterKnife.bind(this);
        videoId = getIntent().getIntExtra("RAW_RES_ID",0);
        initView();
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView(){
        MediaController mediaController = new MediaController(getContext());
        //控制器与VideoView绑定
        mediaController.setAnchorView(playVv);
        playVv.setMediaController(mediaController);

        String uri = "android.resource://"+getPackageName()+"/"+videoId;

        playVv.setVideoURI(Uri.parse(uri));
        //开始播放视频
        playVv.start();
    }
}
