/*
 * Plays a remote demo video in a VideoView with standard media controls. The back image finishes
 * the screen. Playback errors are logged, the screen is reported to analytics in onStart, and the
 * chosen locale is reapplied after configuration changes.
 */
package com.cisco.salesenablement.ui;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;

import unnamed.AnalyticsHelper;
import unnamed.SalesUtils;

/**
 * Sales Enablement Video Management
 * 
 * 
 */
public class TourVideoDialog extends BaseActivity
{
	private VideoView videoView;
	private ImageView backButton = null;
	/**
	 * Streamed over the network, so playback needs connectivity.
	 */
	String videoUrl = "http://videos.example/web/fw/softwareportal/rb/demo.mp4";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tour_layout);

		videoView = (VideoView) findViewById(R.id.videoView1);
		videoView.requestFocus();
		backButton = (ImageView) findViewById(R.id.tour_back_but);
		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		mediaController.setAnchorView(videoView);
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{

				SalesUtils.logMessage("TOur Video", "Error::::" + what);
				// Returning false leaves VideoView's default error handling in place after
				// logging.
				return false;
			}
		});
		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// Set video link (mp4 format )
		Uri video = Uri.parse(videoUrl);
		videoView.setVideoURI(video);
		// Called right after setVideoURI; the VideoView begins playback once the stream is
		// prepared.
		videoView.start();

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AnalyticsHelper.trackScreen(this, getString(R.string.ga_sc_screen_watchDemo));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		new LocaleHelper().setSelectedLocale(this);
	}
}
