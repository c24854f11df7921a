/*
 * Plays one video inside a pager page and loops it. The constructor stores the page flag and the
 * URL in the arguments Bundle. onCreateView reads them back, inflates the layout and calls
 * initView, which sets the source and the looping listener. initView starts playback only when the
 * flag is 0. The hosting activity then drives playVideo and pauseVideo as pages change.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.talmetor.client.R;
import com.talmetor.client.util.StringUtil;

public class WorkerVideoItemFragement extends Fragment {

	private Context mContext;
	private VideoView videoView;
	private ImageView iv_back;
	private int flag;
	private ImageView iv_yuyue;
	private String videoURL;
	public WorkerVideoItemFragement(){
	}
	/**
	 * The values go into the arguments Bundle rather than fields, so onCreateView reads them back
	 * from there; flag carries the page position.
	 */
	public WorkerVideoItemFragement(int flag,String videoURL){
		Bundle args=new Bundle();
		args.putInt("flag",flag);
		args.putString("videoURL",videoURL);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		flag=getArguments().getInt("flag");
		videoURL=getArguments().getString("videoURL");
		View view = inflater.inflate(R.layout.worker_video_item_fragment, null);
		mContext=getActivity();
		initView(view,inflater);
		return view;
	}
	
	private void initView(View view, LayoutInflater inflater) {
		videoView=(VideoView) view.findViewById(R.id.videoView);
		// An empty or null URL leaves the VideoView with no source and no looping listener.
		if(!StringUtil.isEmpty(videoURL)){
			Uri uri=Uri.parse(videoURL);
			videoView.setVideoURI(uri);
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Looping is switched on once the player is prepared, so the clip restarts by
					// itself until it is paused.
					mp.setLooping(true);
				}
			});
		}
		// Only the page built with flag 0 starts playing on creation; the other pages wait for
		// playVideo from the activity.
		if(flag==0){
			playVideo();
		}
	}

	public void playVideo(){
		// Rewinding first means every return to this page starts the clip from the beginning
		// rather than where it stopped.
		videoView.seekTo(0);
		videoView.start();
	}
	
	public void pauseVideo(){
		videoView.pause();
	}
	@Override
	public void onPause() {
		super.onPause();
		videoView.pause();
	}

}
