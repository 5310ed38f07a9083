/*
 * Plays one content item, passed in the intent as a serialized ContentSearchItem, in an ExoPlayer
 * view, with header controls to share, open, add to a sales kit and rate it. initializePlayer
 * builds the player and releasePlayer tears it down. On SDK levels above 23 these pair with
 * onStart/onStop, and at 23 or below with onResume/onPause. releasePlayer saves the window,
 * position and play-when-ready state, so the next player can seek back when the timeline was
 * static. The needsPrepare flag separates building the player from preparing it; a player error
 * sets it again so the next initializePlayer re-prepares. A local downloaded or cached copy is
 * played through a file URI when one exists.
 */
package com.cisco.salesenablement.exoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.events.ShareEvent;
import com.cisco.salesenablement.exoplayer.player.PlaybackControlView;
import com.cisco.salesenablement.exoplayer.player.SimpleExoPlayerView;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import unnamed.AdaptiveVideoTrackSelection;
import unnamed.AddToSalesKitDialog;
import unnamed.AnalyticsHelper;
import unnamed.AudioRendererEventListener;
import unnamed.BaseDialogFragment;
import unnamed.ConcatenatingMediaSource;
import unnamed.ConfirmDialogFragment;
import unnamed.ConfirmDialogListener;
import unnamed.ContentBundleCallback;
import unnamed.ContentBundleTask;
import unnamed.ContentClickHandler;
import unnamed.CustomProgressDialog;
import unnamed.DashMediaSource;
import unnamed.DataSource;
import unnamed.DefaultBandwidthMeter;
import unnamed.DefaultDashChunkSource;
import unnamed.DefaultDataSourceFactory;
import unnamed.DefaultExtractorsFactory;
import unnamed.DefaultLoadControl;
import unnamed.DefaultSsChunkSource;
import unnamed.DefaultTrackSelector;
import unnamed.DrmSessionManager;
import unnamed.EventBus;
import unnamed.EventLogger;
import unnamed.ExoPlaybackException;
import unnamed.ExoPlayer;
import unnamed.ExoPlayerFactory;
import unnamed.ExtractorMediaSource;
import unnamed.FontHolder;
import unnamed.FrameworkMediaDrm;
import unnamed.HlsMediaSource;
import unnamed.HttpDataSource;
import unnamed.HttpMediaDrmCallback;
import unnamed.KeyStoreSocketFactory;
import unnamed.MappingTrackSelector;
import unnamed.MediaCodecRenderer;
import unnamed.MediaCodecUtil;
import unnamed.MediaSource;
import unnamed.MetadataRenderer;
import unnamed.OpenWithDialog;
import unnamed.PutRatingDialog;
import unnamed.SalesUtils;
import unnamed.SecureHttpDataSourceFactory;
import unnamed.SimpleExoPlayer;
import unnamed.SsMediaSource;
import unnamed.StarRatingHelper;
import unnamed.StoragePaths;
import unnamed.StreamingDrmSessionManager;
import unnamed.Timeline;
import unnamed.TrackSelections;
import unnamed.TrackSelector;
import unnamed.UnsupportedDrmException;
import unnamed.Util;
import unnamed.VideoRendererEventListener;

/**
 * An activity that plays media using {@link SimpleExoPlayer}.
 */
public class PlayerActivity extends FragmentActivity implements TrackSelector.EventListener<MappingTrackSelector.MappedTrackInfo>,
    View.OnClickListener, PlaybackControlView.VisibilityListener, ExoPlayer.EventListener {

  /**
   * One meter for all instances, shared by the adaptive track selection factory and by data
   * sources built with useBandwidthMeter true, so the bandwidth it measures on metered fetches
   * drives video quality choices.
   */
  private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
  private static final CookieManager DEFAULT_COOKIE_MANAGER;
  static {
    // Installed as the process-wide default cookie handler in onCreate; ACCEPT_ORIGINAL_SERVER
    // keeps only cookies set by the server that sent the response.
    DEFAULT_COOKIE_MANAGER = new CookieManager();
    DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  private SimpleExoPlayerView playerView;

  private String userAgent;

  private DataSource.Factory dataSourceFactory;
  private SimpleExoPlayer player;
  private MappingTrackSelector trackSelector;
  private EventLogger eventLogger;

  /**
   * Set true when a new player is built or after a playback error, and cleared once a media source
   * has been prepared.
   */
  private boolean needsPrepare;

  /**
   * Written by onTimelineChanged; when true, a rebuilt player seeks to the saved window and
   * position, and prepare keeps that position instead of resetting it.
   */
  private boolean isTimelineStatic;
  /**
   * This and the two fields below are captured by updateStartPosition on release and applied when
   * the next player is built.
   */
  private boolean startAutoPlay;
  private int startWindow;
  private long startPosition;
  private ImageView backButton;
  private RelativeLayout searchMenuLayout;
  private ImageView toggleSearchButton;

  private ProgressBar loadingProgressBar;

  private AccessHistoryHandler accessHistory;
  private ImageView shareButton;
  private Button closeButton;
  private ImageView downloadsButton;
  private ImageView salesKitButton;
  private LinearLayout rightMenuLayout;
  private LinearLayout docMenuLayout;
  private View toggleSettingButton;
  private ImageView settingCloseButton;
  private PutRatingDialog ratingDialog;
  private ImageView ratingStar1;
  private ImageView ratingStar2;
  private ImageView ratingStar3;
  private ImageView ratingStar4;
  private ImageView ratingStar5;
  /**
   * Holds the last AddToSalesKitDialog shown by showRatingDialog, so a new one can dismiss it
   * first.
   */
  private AddToSalesKitDialog ratingDialogFragment;
  private TextView ratingCountText;
  private LinearLayout ratingLayout = null;
  private ContentSearchItem contentSearchItem;
  private CustomProgressDialog progressDialog = null;
  /**
   * Only one ContentBundleTask runs at a time; runAsyncTask checks this field before starting
   * another.
   */
  private ContentBundleTask asyncTask;

  // Activity lifecycle

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The first player starts playing as soon as it is ready; later players take the value saved
    // on release.
    startAutoPlay = true;

    // Reused holder for window queries in updateStartPosition and onTimelineChanged, so no new
    // object is made per query.
    period = new Timeline.Window();
    userAgent = Util.getUserAgent(PlayerActivity.this, "ExoPlayerDemo");
    // Metered data source factory shared by the chunk, HLS and extractor media sources.
    dataSourceFactory = buildDataSourceFactory(true);
    handler = new Handler();
    // Replaces the JVM-wide default only if another handler is installed, so repeated onCreate
    // calls do not reset it.
    if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
      CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
    }

    setContentView(R.layout.player_activity);
    Intent intent = getIntent();
    if (intent != null) {
      // contentSearchItem stays null when the extra is missing; updateRating then returns early
      // and initializePlayer takes its null branch.
      contentSearchItem = (ContentSearchItem) intent.getSerializableExtra("contentSearchItem");
    }

	headerView = findViewById(R.id.header);
    loadingProgressBar = (ProgressBar) findViewById(R.id.video_loader);
    accessHistory = new AccessHistoryHandler(PlayerActivity.this);
	View rootView = findViewById(R.id.root);
    rootView.setOnClickListener(this);
	playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
    playerView.setControllerVisibilityListener(this);
    playerView.requestFocus();
    // initViews must run before updateRating, because updateRating writes into the star and count
    // views that initViews looks up.
    initViews();
    updateRating();
  }

  @Override
  public void onNewIntent(Intent intent) {
    // Releasing here makes the next initializePlayer build a fresh player for the new item;
    // clearing isTimelineStatic stops it from seeking to the old item's saved position.
    releasePlayer();
    isTimelineStatic = false;
    setIntent(intent);
    contentSearchItem = (ContentSearchItem) intent.getSerializableExtra("contentSearchItem");
  }

  @Override
  public void onStart() {
    super.onStart();
    // Above SDK 23 the player lives from onStart to onStop, so it survives while the activity is
    // visible but paused.
    if (Util.SDK_INT > 23) {
      initializePlayer();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // At 23 or below the player is built here; above 23 this still builds one when none exists,
    // such as after onNewIntent released it.
    if ((Util.SDK_INT <= 23 || player == null)) {
      initializePlayer();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (Util.SDK_INT <= 23) {
      releasePlayer();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (Util.SDK_INT > 23) {
      releasePlayer();
    }
  }

  // Activity input

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Handles the storage permission request made through
    // Util.maybeRequestReadExternalStoragePermission, checking only the first result; a grant
    // resumes player setup, and a denial reports the error and finishes.
    if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      initializePlayer();
    } else {
        showErrorResource(R.string.storage_permission_denied);
        finish();
    }
  }

  // OnClickListener methods

  @Override
  public void onClick(View view) {
    // Dispatches on the clicked view's id; the root view also routes here but matches no case, so
    // a tap on it does nothing.
    Integer id = view.getId();
    switch (id) {
      case R.id.backButton:
        finish();
        break;
        case R.id.slesKit: {
          showSalesKit(contentSearchItem, view);
          break;
        }
      case R.id.myDownloads: {
          new ContentClickHandler().openContent(contentSearchItem, PlayerActivity.this);
      }
          break;
          case R.id.openWith:
            // Open-with only shows a toast message here.
            SalesUtils.showToast(PlayerActivity.this, getString(R.string.SC_Error_Content_Open_In));
            break;
          case R.id.shareContent:
            if (null != contentSearchItem) {
              // The share is recorded in access history first; a ShareEvent is posted only if that
              // update does not return -1, and the item is opened for sharing either way.
              if (accessHistory.updateDBandContentOnClick(contentSearchItem, "share") != -1) {
                EventBus.getDefault().post(new ShareEvent(contentSearchItem,true));
              }
              SalesUtils.openItemWithType(PlayerActivity.this, view, contentSearchItem, false, "0");
            }
            break;
          case R.id.close:
            // Screens smaller than large hide the search menu, while large and xlarge screens
            // close the activity; for example, SCREENLAYOUT_SIZE_NORMAL (2) is below
            // SCREENLAYOUT_SIZE_LARGE (3), so it takes the hide branch.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
              if(searchMenuLayout!=null) {
                searchMenuLayout.setVisibility(View.GONE);
              }
            } else {
                finish();
            }
            break;
          // The settings toggle and the settings close button both flip between the same two
          // menus.
          case R.id.toggleSetting:
              toggleSettingsMenu();
            break;
          case R.id.settingClose:
              toggleSettingsMenu();
            break;
    }
  }

  // PlaybackControlView.VisibilityListener implementation
  @Override
  public void onVisibilityChange(int visibility) {
    // Keeps the header in step with the playback controls: it shows and hides with them.
    headerView.setVisibility(visibility);
  }

  // Internal methods

  private void initializePlayer() {
    // Works in two phases: build a player if none exists, then prepare a media source if
    // needsPrepare is set. An existing player goes straight to the second phase.
    Intent intent = getIntent();
    boolean needNewPlayer = player == null;
    if (needNewPlayer) {
      boolean preferExtensionDecoders = intent.getBooleanExtra("prefer_extension_decoders", false);
      UUID drmSchemeUuid = intent.hasExtra("drm_scheme_uuid")
          ? UUID.fromString(intent.getStringExtra("drm_scheme_uuid")) : null;
      DrmSessionManager drmSessionManager = null;
      if (drmSchemeUuid != null) {
        String drmLicenseUrl = intent.getStringExtra("drm_license_url");
        String[] keyRequestPropertiesArray = intent.getStringArrayExtra("drm_key_request_properties");
        Map<String, String> keyRequestProperties = null;
        // Reads the extras as alternating key and value pairs; a trailing unpaired element is
        // ignored, so ["a","1","b"] gives {a=1}.
        if (keyRequestPropertiesArray != null && keyRequestPropertiesArray.length >= 2) {
          keyRequestProperties = new HashMap<>();
          for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
            keyRequestProperties.put(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
          }
        }
        try {
          drmSessionManager = createDrmSessionManager(drmSchemeUuid, drmLicenseUrl, keyRequestProperties);
        } catch (UnsupportedDrmException e) {
          // reason 1: the DRM scheme is not supported
          int errorStringId = Util.SDK_INT < 18 ? R.string.error_drm_not_supported
              : (e.reason == 1 ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
            // On DRM failure no player is built and the method returns, leaving player null.
            showErrorResource(errorStringId);
          return;
        }
      }
      eventLogger = new EventLogger();
      AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory =
          new AdaptiveVideoTrackSelection.Factory(BANDWIDTH_METER);
      // Selection events are posted through the handler created in onCreate and go to both this
      // activity and the event logger.
      trackSelector = new DefaultTrackSelector(handler, videoTrackSelectionFactory);
      trackSelector.addListener(this);
      trackSelector.addListener(eventLogger);
      player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl(), drmSessionManager, preferExtensionDecoders);
      player.addListener(this);
      // The single event logger is cast to each listener interface, so it must implement all of
      // them.
      player.addListener((ExoPlayer.EventListener) eventLogger);
      player.setAudioDebugListener((AudioRendererEventListener) eventLogger);
      player.setVideoDebugListener((VideoRendererEventListener) eventLogger);
      player.setMetadataOutput((MetadataRenderer.Output) eventLogger);
      playerView.setPlayer(player);
      // A saved position is restored only when the previous timeline was static; otherwise the
      // player starts at its default position.
      if (isTimelineStatic) {
        // -9223372036854775807L marks an unset position
        if (startPosition == -9223372036854775807L) {
          player.seekToDefaultPosition(startWindow);
        } else {
          player.seekTo(startWindow, startPosition);
        }
      }
      player.setPlayWhenReady(startAutoPlay);
      // Forces the prepare phase below for every newly built player.
      needsPrepare = true;
    }
    if (needsPrepare) {
      Uri[] uris ;
      String[] extensions = null;
      if(contentSearchItem!=null) {
        String mUri = SalesUtils.resolveDocumentPath(PlayerActivity.this, contentSearchItem);
        if(hasDownloadedFile(contentSearchItem, PlayerActivity.this)) {
          mUri = "file://" + mUri;
        }
        SalesUtils.logMessage("", mUri);
        uris = new Uri[]{Uri.parse(mUri)};
        // The "extension" extra may be absent; createMediaSource then infers the type from the
        // URI's last path segment.
        extensions = new String[]{intent.getStringExtra("extension")};
      }else{
        uris =null;
      }
      // If a permission request is made, this returns with needsPrepare still true, and
      // onRequestPermissionsResult calls initializePlayer again to finish setup.
      if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
        // The player will be reinitialized if the permission is granted.
        return;
      }

      MediaSource[] mediaSources = new MediaSource[uris.length];
      for (int i = 0; i < uris.length; i++) {
        mediaSources[i] = createMediaSource(uris[i], extensions[i]);
      }
      // A single URI uses its source directly; several would be joined into one
      // ConcatenatingMediaSource playlist.
      MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
          : new ConcatenatingMediaSource(mediaSources);
      // Position and state are reset only when the timeline was not static, so a position restored
      // above survives the prepare.
      player.prepare(mediaSource, !isTimelineStatic, !isTimelineStatic);
      needsPrepare = false;
      updateTrackSelectionButtons();
    }
  }

  /**
   * Maps a URI to the media source for its inferred type. The type comes from the given extension,
   * prefixed with a dot (e.g. ".m3u8"), or from the URI's last path segment when the extension is
   * empty.
   */
  private MediaSource createMediaSource(Uri uri, String extension) {
    String lastPathSegment = !TextUtils.isEmpty(extension) ? "." + extension : uri.getLastPathSegment();
    int type;
    type = Util.inferContentType(lastPathSegment);
    MediaSource mediaSource;
    // 0: DASH, 1: SmoothStreaming, 2: HLS, 3: other
    switch (type) {
      case 0:
        // DASH and SmoothStreaming fetch their manifests through an unmetered factory, while their
        // chunks use the metered dataSourceFactory.
        mediaSource = new DashMediaSource(uri, buildDataSourceFactory(false),
            new DefaultDashChunkSource.Factory(dataSourceFactory), handler, eventLogger);
        break;
      case 1:
        mediaSource = new SsMediaSource(uri, buildDataSourceFactory(false),
            new DefaultSsChunkSource.Factory(dataSourceFactory), handler, eventLogger);
        break;
      case 2:
        mediaSource = new HlsMediaSource(uri, dataSourceFactory, handler, eventLogger);
        break;
      case 3:
        mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(), handler, eventLogger);
        break;
      default: {
        // Any type outside 0 to 3 stops setup with an IllegalStateException.
        throw new IllegalStateException("Unsupported type: " + type);
      }
    }
    return mediaSource;
  }

  /**
   * Builds a streaming DRM session manager that fetches licenses from licenseUrl over an unmetered
   * HTTP factory, adding keyRequestProperties to the requests. Below SDK 18 it returns null, so
   * the player is built without DRM.
   */
  private DrmSessionManager createDrmSessionManager(
      UUID uuid, String licenseUrl, Map<String, String> keyRequestProperties) throws UnsupportedDrmException {
    if (Util.SDK_INT < 18) {
      return null;
    }
    HttpMediaDrmCallback drmCallback =
         new HttpMediaDrmCallback(licenseUrl,
            buildHttpDataSourceFactory(false), keyRequestProperties);
    return new StreamingDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null,
        handler, eventLogger);
  }

  /**
   * The position is saved before release so it can still be read from the player. Nulling the
   * references lets the player == null check in initializePlayer build a new one.
   */
  private void releasePlayer() {
    if (player != null) {
      updateStartPosition();
      player.release();
      player = null;
      trackSelector = null;
      eventLogger = null;
    }
  }

  /**
   * The position is kept only if the current window is seekable; otherwise the unset marker stays,
   * and the next player seeks to that window's default position.
   */
  private void updateStartPosition() {
    if (player != null) {
      startAutoPlay = player.getPlayWhenReady();
      startWindow = player.getCurrentWindowIndex();
      startPosition = -9223372036854775807L;
      Timeline timeline = player.getCurrentTimeline();
      if (timeline != null && timeline.getWindow(startWindow, period).isSeekable) {
        startPosition = player.getCurrentPosition();
      }
    }
  }

  private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
    return new DefaultDataSourceFactory(this,
        useBandwidthMeter ? BANDWIDTH_METER : null,
        buildHttpDataSourceFactory(useBandwidthMeter));
  }

  /**
   * Each call makes a new KeyStoreSocketFactory and reads the current session cookies from
   * SalesUtils, so every factory uses the socket factory and cookies current at build time.
   */
  private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
    KeyStoreSocketFactory keyStoreSocketFactory = new KeyStoreSocketFactory(this);
    return new SecureHttpDataSourceFactory(userAgent,
        useBandwidthMeter ? BANDWIDTH_METER : null, 8000,
    8000, true, keyStoreSocketFactory.createSocketFactory(), SalesUtils.buildSessionCookies(this));
  }

  // ExoPlayer.EventListener implementation

  @Override
  public void onLoadingChanged(boolean b) {
    // Do nothing.
  }


  /**
   * Shows the loading spinner only while buffering and hides it in every other state; when
   * playback ends, the header is forced visible.
   */
  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // 4: playback ended
    if (playbackState == 4)
    {
      showHeader();
    }
    // 2: buffering
    boolean isVisible = playbackState == 2;
    loadingProgressBar.setVisibility(isVisible?View.VISIBLE:View.GONE);
    updateTrackSelectionButtons();
  }
  /**
   * This field, handler and period are assigned in onCreate before any player exists, so listener
   * callbacks can rely on them.
   */
  private View headerView;
  private Handler handler;
  private Timeline.Window period;

  @Override
  public void onPositionDiscontinuity() {
    // Do nothing.
  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest) {
    // A null or empty timeline counts as not static; otherwise only the last window's isDynamic
    // flag decides.
    isTimelineStatic = timeline != null
        && timeline.getWindowCount() > 0
        && !timeline.getWindow(timeline.getWindowCount() - 1, period).isDynamic;
  }

  /**
   * Only renderer errors caused by a decoder initialization failure produce a specific message,
   * and other errors show no dialog. Every error still sets needsPrepare, so the next
   * initializePlayer prepares again, and shows the header.
   */
  @Override
  public void onPlayerError(ExoPlaybackException e) {
    String errorString = null;
    // type 1: renderer error
    if (e.type == 1) {
      Exception cause = e.getRendererException();
      if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
        MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
            (MediaCodecRenderer.DecoderInitializationException) cause;
        // Without a decoder name, the message depends on the cause: a failed decoder query, a
        // missing secure decoder, or no decoder for the MIME type. With a name, it reports that
        // the named decoder failed to start.
        if (decoderInitializationException.decoderName == null) {
          if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
            errorString = getString(R.string.error_querying_decoders);
          } else if (decoderInitializationException.secureDecoderRequired) {
            errorString = getString(R.string.error_no_secure_decoder,
                decoderInitializationException.mimeType);
          } else {
            errorString = getString(R.string.error_no_decoder,
                decoderInitializationException.mimeType);
          }
        } else {
          errorString = getString(R.string.error_instantiating_decoder,
              decoderInitializationException.decoderName);
        }
      }
    }
    if (errorString != null) {
      // The detailed text goes only to the log; the dialog shows a fixed message.
      reportPlaybackError(errorString);
    }
    needsPrepare = true;
    updateTrackSelectionButtons();
    showHeader();
  }

  @SuppressWarnings("ResourceType")
  @Override
  public void onTrackSelectionsChanged(TrackSelections<? extends MappingTrackSelector.MappedTrackInfo> trackInfos) {
    updateTrackSelectionButtons();
    MappingTrackSelector.MappedTrackInfo trackInfo = trackInfos.info;
    // track type 2: video
    if (trackInfo.hasOnlyUnplayableTracks(2)) {
        // Each report opens an error dialog whose buttons finish the activity.
        showErrorResource(R.string.error_unsupported_video);
    }
    // track type 1: audio
    if (trackInfo.hasOnlyUnplayableTracks(1)) {
        showErrorResource(R.string.error_unsupported_audio);
    }
  }

  /**
   * For each renderer that has track groups and is an audio, video or text type, builds a Button
   * labelled with that type, tagged with the renderer index and wired to this listener. It stops
   * early if there is no player or no current selection.
   */
  private void updateTrackSelectionButtons() {
    if (player == null) {
      return;
    }
      TrackSelections trackInfos =
              trackSelector.getCurrentSelections();
      if (trackInfos == null) {
          return;
      }
      int rendererCount = trackInfos.length;
      int trackType;
      for (int i = 0; i < rendererCount; i++) {
          if (((MappingTrackSelector.MappedTrackInfo) trackInfos.info).getTrackGroups(i)
                  .length == 0) {
              continue;
          }
          Button button = new Button(this);
          // renderer type 1: audio, 2: video, 3: text
          switch (player.getRendererType(i)) {
              case 1:
                  trackType = R.string.audio;
                  break;
              case 3:
                  trackType = R.string.text;
                  break;
              case 2:
                  trackType = R.string.video;
                  break;
              default:
                  continue;
          }
          button.setText(trackType);
          button.setTag(i);
          button.setOnClickListener(this);
      }

  }

  /**
   * Forces the header visible even while the playback controls are hidden.
   */
  private void showHeader() {
    headerView.setVisibility(View.VISIBLE);
  }

  private void showErrorResource(int resourceError) {
    reportPlaybackError(getString(resourceError));
  }

  /**
   * Logs the detailed error, then shows the generic unknown-format dialog, which finishes the
   * activity when closed.
   */
  private void reportPlaybackError(String playbackError) {
    SalesUtils.logInfo("--------VIDEO PLAYBACK ERROR--------" + playbackError);
    showErrorDialog(getString(R.string.SC_Error_Unknown_Video_Format));
  }


// ******************** Show Error Dialog ********************

  public void showErrorDialog(String msg) {
    // Both button handlers dismiss the dialog and finish the activity, so any answer leaves the
    // player.
    final ConfirmDialogFragment dialog =
        ConfirmDialogFragment.newInstance(null,
            msg, "OK", "");
    dialog.setActionListener(new ConfirmDialogListener() {

      @Override
      public void onPositiveClick() {
        dialog.dismiss();
        finish();
      }

      @Override
      public void onNegativeClick() {
        dialog.dismiss();
        finish();
      }
    });
    dialog.show(getSupportFragmentManager(), "showDialog");
  }

  /**
   * Reads the first entry of the average-rating and rating-count lists as Double; if either read
   * fails, the values not yet read stay 0. The count drops its fraction, so 12.0 shows as "(12)".
   */
  private void updateRating() {
    try {
      if(null==contentSearchItem){
        return;
      }
      double rating = 0;
      double number_of_ratings = 0;
      try {
        rating = (Double)contentSearchItem.getAvgrating().get(0);
        number_of_ratings = (Double)contentSearchItem.getNumberofratings().get(0);
      } catch(Exception e) {
        SalesUtils.logException(e);
      }
      updateRatingStars(rating);

      if(number_of_ratings == 0) {
        ratingCountText.setText("(0)");
      } else {
        ratingCountText.setText("("+(int)number_of_ratings+")");
      }
    } catch (Exception e) {
      SalesUtils.logException(e);
    }
  }

  /**
   * Resets all five stars to off before StarRatingHelper fills them from the average, which is
   * passed as text, e.g. 3.5 becomes "3.5".
   */
  private void updateRatingStars(double avg_rating) {
    try {
      ratingStar1.setImageResource(R.drawable.star_off_temp);
      ratingStar2.setImageResource(R.drawable.star_off_temp);
      ratingStar3.setImageResource(R.drawable.star_off_temp);
      ratingStar4.setImageResource(R.drawable.star_off_temp);
      ratingStar5.setImageResource(R.drawable.star_off_temp);

      // populate rating stars based on average rating
      ImageView ratingStars[] = {ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5};
      StarRatingHelper starRatingHelper = new StarRatingHelper();
      starRatingHelper.setRating(PlayerActivity.this, String.valueOf(avg_rating), ratingStars);

    } catch (Exception e) {
      SalesUtils.logException(e);
    }

  }

  /**
   * Looks up header and rating views and wires their clicks to this activity. Search, page and fit
   * controls and the document menu are hidden. An exception in the try block is logged and leaves
   * its later views unset.
   */
  private void initViews() {
    closeButton = (Button)findViewById(R.id.close);
    closeButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
    shareButton = (ImageView)findViewById(R.id.shareContent);
    downloadsButton = (ImageView)findViewById(R.id.myDownloads);
    salesKitButton = (ImageView)findViewById(R.id.slesKit);
    View openWithButton = findViewById(R.id.openWith);
    openWithButton.setVisibility(View.VISIBLE);
    docMenuLayout = (LinearLayout)findViewById(R.id.docMenuLayout);
    rightMenuLayout = (LinearLayout)findViewById(R.id.rightMenuLayout);
    toggleSettingButton = findViewById(R.id.toggleSetting);
    if(toggleSettingButton!=null) {
      toggleSettingButton.setVisibility(View.VISIBLE);
      toggleSettingButton.setOnClickListener(this);
    }
    settingCloseButton = (ImageView)findViewById(R.id.settingClose);
    if(settingCloseButton!=null) {
      settingCloseButton.setOnClickListener(this);
    }
    closeButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    downloadsButton.setOnClickListener(this);
    salesKitButton.setOnClickListener(this);

    openWithButton.setOnClickListener(this);
    ratingStar1 = (ImageView)findViewById(R.id.rating1);
    ratingStar2 = (ImageView)findViewById(R.id.rating2);
    ratingStar3 = (ImageView)findViewById(R.id.rating3);
    ratingStar4 = (ImageView)findViewById(R.id.rating4);
    ratingStar5 = (ImageView)findViewById(R.id.rating5);
    ratingCountText = (TextView)findViewById(R.id.ratingCount);
      try {
        findViewById(R.id.searchBox).setVisibility(View.GONE);
        findViewById(R.id.goToPage).setVisibility(View.GONE);
        findViewById(R.id.fitWidth).setVisibility(View.GONE);
        findViewById(R.id.fitHeight).setVisibility(View.GONE);
        findViewById(R.id.docSearchLayout).setVisibility(View.GONE);
        findViewById(R.id.docMenuLayout).setVisibility(View.GONE);
        findViewById(R.id.divider3).setVisibility(View.INVISIBLE);
        backButton = (ImageView) findViewById(R.id.backButton);
        if(backButton!=null) {
          backButton.setOnClickListener(this);
        }
        searchMenuLayout = (RelativeLayout) findViewById(R.id.searchMenuLayout);
        searchMenuLayout.setVisibility(View.GONE);
        toggleSearchButton = (ImageView) findViewById(R.id.toggleSearch);
        toggleSearchButton.setVisibility(View.INVISIBLE);
        ratingLayout = (LinearLayout) findViewById(R.id.content_desc_rating_LL);
        // Tapping the rating area opens a PutRatingDialog for the current item.
        ratingLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ratingDialog = new PutRatingDialog(contentSearchItem, 0, PlayerActivity.this);
            ratingDialog.createDialog(contentSearchItem, 0).show();
          }
        });
      }catch(Exception e){
        SalesUtils.logException(e);
      }

  }

  /**
   * Swaps visibility between the document menu and the right menu, so after each call exactly one
   * of them is visible.
   */
  private void toggleSettingsMenu() {
    if(rightMenuLayout.getVisibility()==View.VISIBLE)
    {
      docMenuLayout.setVisibility(View.VISIBLE);
      rightMenuLayout.setVisibility(View.GONE);
    }
    else
    {
      docMenuLayout.setVisibility(View.GONE);
      rightMenuLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Uses the item's file name, or one derived from its first URI when the name is empty, and
   * checks the device and external download and cache paths. Returns true if any of the four files
   * exists, and false if any step throws.
   */
  private boolean hasDownloadedFile(ContentSearchItem tcsItem, Context context) {
    String fileName;
    String deviceDownloadPath;
    String deviceCachePath;
    String sdCachePath;
    String sdDownloadPath;
    try {
      String uri = (String) tcsItem.getUri().get(0);
      if (uri == null) {
        uri = "";
      }
      fileName = tcsItem.getFileName();
      if (fileName == null || fileName.length() == 0) {
        fileName = SalesUtils.getFileNameFromUrl(uri);
      }
      SalesUtils.logMessage("File Name", fileName == null ? "Null":fileName);
      StoragePaths storagePaths = StoragePaths.getInstance(context);
      deviceDownloadPath = storagePaths.getDownloadPath(fileName);
      sdDownloadPath = storagePaths.getExternalDownloadPath(fileName);
      deviceCachePath = storagePaths.getCachePath(fileName);
      sdCachePath = storagePaths.getExternalCachePath(fileName);

      File cacheFile = new File(deviceCachePath);
      File downloadFile = new File(deviceDownloadPath);
      File sdCacheFile = new File(sdCachePath);
      File sdDownloadFile = new File(sdDownloadPath);

      return cacheFile.exists() ||downloadFile.exists()|| sdCacheFile.exists()||sdDownloadFile.exists();
    } catch (Exception e) {
      SalesUtils.logException(e);
    }
    return false;
  }


  /**
   * Stores the anchor view on the item, reads the dual-pane flag from the application's sync
   * setting, and opens the dialog through showRatingDialog.
   */
  private void showSalesKit(ContentSearchItem contentSearchItem, View anchorView) {
    contentSearchItem.setSalesKitAnchorView(anchorView);

      SalesEnablementApplication app = (SalesEnablementApplication)getApplicationContext();
      boolean isDualPane = app.isSyncEnabled();
    showRatingDialog(contentSearchItem, isDualPane);
  }

  /**
   * Dismisses only a fragment whose dialog exists and is showing; null fragments and hidden
   * dialogs are left alone.
   */
  private void dismissDialog(BaseDialogFragment dialogFragment) {
    if(dialogFragment!=null&&dialogFragment.getDialog()!=null&&dialogFragment.getDialog().isShowing())
    {
      dialogFragment.dismiss();
    }

  }

  /**
   * Opens an OpenWithDialog for the item at anchorView, placed by the ANCHOR_VIEW position.
   */
  public void showShareMenu(ContentSearchItem contentSearchItem, View anchorView,  int ANCHOR_VIEW) {
    OpenWithDialog openWithDialog = new OpenWithDialog(PlayerActivity.this);
    openWithDialog.setItem(contentSearchItem);
    openWithDialog.setPosition(ANCHOR_VIEW);
    openWithDialog.show(anchorView);
  }

  /**
   * Dismisses any earlier dialog, then logs an analytics event whose label joins the title and
   * trace id with ":::" (e.g. "Deck:::abc"). It opens a new AddToSalesKitDialog carrying the
   * dual-pane flag and the item. If the item has no title, no event is logged; any exception is
   * logged and no dialog is shown.
   */
  public void showRatingDialog(ContentSearchItem contentSearchItem,boolean isDualPane) {


    try {
      dismissDialog(ratingDialogFragment);
      if (!TextUtils.isEmpty((String) contentSearchItem.getTitle().get(0))) {
        String content_trace_id = "";
        if (contentSearchItem.getContenttraceid() != null && contentSearchItem.getContenttraceid().size() > 0) {
          content_trace_id = SalesUtils.nullToEmpty((String) contentSearchItem.getContenttraceid().get(0));
        }
        AnalyticsHelper.trackEvent(PlayerActivity.this, R.string.ga_cat_content, R.string.ga_action_provide_ratings, (String) contentSearchItem.getTitle().get(0)+":::"+content_trace_id, null);
      }
      Bundle bundle = new Bundle();
      bundle.putBoolean("IS_Dual_Pan", isDualPane);
      bundle.putSerializable("KEY_CONTENT_SEARCH_ITEM", contentSearchItem);
      ratingDialogFragment = new AddToSalesKitDialog();
      ratingDialogFragment.setArguments(bundle);
      ratingDialogFragment.show(getSupportFragmentManager(), "FRAG_TAG_PUT_RATING_DIALOG");
    } catch (Exception e) {
      SalesUtils.logException(e);
    }
  }


  /**
   * Starts a new ContentBundleTask only if none exists or the last one has finished; a request
   * made while a task is running is dropped.
   */
  public void runAsyncTask(int taskId, ContentBundleCallback callback,  Object request) {

    try {
      if (asyncTask == null || !asyncTask.isInProgress()) {
        asyncTask = new ContentBundleTask(this, taskId, callback);
        asyncTask.setRequest(request);
        asyncTask.execute();
      }
    } catch (Exception e) {
		
    }
  }


  /**
   * Replaces any existing progress dialog, dismissing it if it is showing, so at most one is held
   * at a time.
   */
  public void showProgressDialog(String message) {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      progressDialog = null;
    }
    progressDialog = CustomProgressDialog.show(this, message, false);
  }

  /**
   * Clears the reference after dismissing, so a later showProgressDialog starts fresh.
   */
  public void dismissProgressDialog() {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      progressDialog = null;
    }
  }

}
