/*
 * Runs a voice-search popup anchored under a view. It creates a speech client, speaks a prompt,
 * records and recognizes speech, and then lists the recognized phrases. A single shared instance
 * holds the popup's views, the speech client and the pending speak and listen requests. show
 * builds the popup and wires the mic button. A tap calls updateState(LISTEN), which speaks a
 * prompt whose audio callback starts recording. The recognition callback posts the phrases back
 * through the handler, and dismissing the popup calls release, which cancels pending requests.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;

import java.util.ArrayList;

public class SpeechSearchManager 
{
	/**
	 * Single shared instance; getInstance creates it once and refreshes its context, screen
	 * metrics and handler on every call.
	 */
	private static SpeechSearchManager instance;
	private static final String TAG = SpeechSearchManager.class.getSimpleName();

	private RelativeLayout.LayoutParams expandedParams;
	private RelativeLayout.LayoutParams collapsedParams;
	private PopupWindow popupWindow;
	private TextView helpText;
	private TextView currentActionText;
	private RelativeLayout micIndicatorLayout;
	private ImageView micButton;
	private ListView resultList;
	Animation bigAnimation;
	Animation smallAnimation;
	/**
	 * Placeholder sizes used until initScreenMetrics reads the real display metrics.
	 */
	private int screenWidth = 100;
	private int screenHeight = 100;
	boolean isTablet=false;
	/**
	 * When true, the popup shows the tap-to-start layout; showPrompt sets it false once results
	 * are shown, which switches to the results layout.
	 */
	private boolean isReadyToStart=true;
	/**
	 * True while the mic should show the red icon and pulse; updateMicIcon reads it.
	 */
	private boolean isActive=false;
	private Handler handler=null;
	private Context context;
	private String currentText="";
	private SpeechRecognizerFactory speechClient;
	private SpeechRequest listenRequest;
	private SpeechRequest speakRequest;
	private ResultAdapter resultAdapter;
	/**
	 * Set and cleared by the recording callbacks, so the mic click handler can ignore taps while
	 * audio is being captured.
	 */
	private boolean isListening;
	// sound prompts
	AudioPrompt beepPrompt;

	private static final int LISTEN = 1;
	/**
	 * Equals 2 (1 shifted left by one), which matches case 2 in updateState.
	 */
	private static final int DONE_LISTENING = LISTEN << 1;
	private static final int ASK_HELP = 3;
	private static final int Did_You_Mean = 4;
	private int state = -1;
	private PopoverListener listener;
	/**
	 * Shared callback for every listen request; it updates the recording flag, handles results and
	 * errors, and clears listenRequest once the request ends.
	 */
	private SpeechRequest.SpeechRequestListener requestCallback=new SpeechRequest.SpeechRequestListener(){
		@Override
		public void onStartedRecording(SpeechRequest paramRequest){
			super.onStartedRecording(paramRequest);
			SpeechSearchManager.this.isListening = true;}
		@Override
		public void onFinishedRecording(SpeechRequest paramRequest){
			super.onFinishedRecording(paramRequest);
			SpeechSearchManager.this.isListening = false;}
		@Override
		public void onRecognition(SpeechRequest paramRequest, RecognitionResult paramRecognitionResult){

			super.onRecognition(paramRequest, paramRecognitionResult);
			updateState(DONE_LISTENING);

			// Copies the text of each recognized phrase; with zero phrases nothing is posted, so
			// no results list or prompt appears.
			final ArrayList<String> localArrayList = new ArrayList<String>();
			int size = paramRecognitionResult.getPhrases().size();
			if (size > 0)
				for (int i = 0; i < size; i++)
				{
					localArrayList.add(paramRecognitionResult.getPhrases().get(i).getText());
				}
			if(localArrayList != null && localArrayList.size() > 0) {
				// Runs the results step on the handler's thread after a one-second delay.
				handler.postDelayed(new Runnable() {

					// Using handler with postDelayed called runnable run method

					public void run() {

						onRecognitionResults(localArrayList);

					}

				}, 1*1000);
			}

			listenRequest = null;
		}
		@Override
		public void onError(SpeechRequest paramRequest, String paramString, SpeechError paramSpeechError){
			super.onError(paramRequest, paramString, paramSpeechError);
			// A null or empty error message becomes an empty toast rather than a null one.
			String message = TextUtils.isEmpty(paramString) ? "" : paramString;
			SalesUtils.showToast(context, message);
			// After one second, the mic is re-enabled and a spoken retry prompt plays in
			// DONE_LISTENING mode, so listening is not restarted automatically.
			handler.postDelayed(new Runnable() {

				// Using handler with postDelayed called runnable run method

				public void run() {


						micButton.setClickable(true);
						isActive = false;
						updateMicIcon();
						currentActionText.setText(context.getString(R.string.SC_Speak_Didnt_Get_That));
						state=DONE_LISTENING;
						speak(context.getString(R.string.SC_Speak_Didnt_Get_That),DONE_LISTENING);

				}

			}, 1*1000);
			listenRequest = null;
		}
	};

	/**
	 * On tablets the height is a fixed 480dp. On phones it is the space below the anchor minus a
	 * 30dp margin: with a screen 1920px tall, an anchor at y=200 that is 100px high, and a 90px
	 * margin, the height is 1920-300-90=1530. If reading the location throws, 300px is kept.
	 */
	private int computePopupHeight(View parent)
	{
		int height=300;
		if(isTablet) {
			height=SalesUtils.dpToPx(context, 480);
		}else {
			try {

				int y[] = new int[2];
				parent.getLocationOnScreen(y);
				height=screenHeight-(y[1]+parent.getHeight())-SalesUtils.dpToPx(context, 30);

			} catch (Exception ex) {
				SalesUtils.logExceptionWithTag(TAG, ex);
			}
		}
		return height;
	}

	/**
	 * Tablets get a fixed 300dp width; phones get the screen width less 50dp, for example 1080px
	 * minus a 150px margin gives 930px.
	 */
	private int computePopupWidth()
	{
		int width=300;
		if(isTablet) {
			width=SalesUtils.dpToPx(context, 300);
		}else{
			width=screenWidth-SalesUtils.dpToPx(context, 50);
		}
		return width;
	}
	private void setContext(Context paramContext)
	{
		this.context = paramContext;
	}
	///Get the current Screen Metrics.
	private void initScreenMetrics()
	{
		DisplayMetrics localDisplayMetrics=this.context.getResources().getDisplayMetrics();
		this.screenWidth=localDisplayMetrics.widthPixels;
		this.screenHeight=localDisplayMetrics.heightPixels;
		this.isTablet=this.context.getResources().getBoolean(R.bool.isTablet);
	}

	private SpeechSearchManager(){
		super();
	}

	private SpeechSearchManager(Context paramContext){
		super();
		setContext(paramContext);
	}

	///This Call returns a SpeechSearch Instance.
	public static SpeechSearchManager getInstance(Context paramContext)
	{
		// The context passed to the first call is stored by the constructor, and the next line
		// stores it again on every call.
		if (instance == null)
			instance = new SpeechSearchManager(paramContext);
		instance.setContext(paramContext);
		instance.initScreenMetrics();
		// A new Handler binds to the calling thread's Looper, so delayed result and error work
		// runs on that thread.
		instance.handler=new Handler();
		return instance;
	}

	///Initialize the speech client
	private void initSpeechClient()
	{
		// Recreated on each show, because release drops the client when the popup is dismissed.
		speechClient	= 
				SpeechRecognizerFactory.Factory.create(
						context, 
						AppConstants.SPEECH_SERVER,
						"YOUR_APP_KEY");
	}	

	//shows this popup.
	public void show(View parent) 
	{
		Analytics2.trackEvent(context, context.getString(R.string.ga_search_speech));
		// Audio setup runs first so the speech client and beep prompt exist before the mic can be
		// tapped.
		initAudio();

		popupWindow = new PopupWindow(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(
				R.layout.lib_speechsearch_layout_new, null);

		popupWindow.setContentView(layout);
		popupWindow.setWidth(computePopupWidth());
		popupWindow.setHeight(computePopupHeight(parent));

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		expandedParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		micIndicatorLayout=(RelativeLayout) layout.findViewById(R.id.micIndicatorRL);
		// Keeps the layout's own params so updateViewState can restore the collapsed mic area
		// after results arrive.
		collapsedParams=(RelativeLayout.LayoutParams) micIndicatorLayout.getLayoutParams();
		currentActionText=(TextView) layout.findViewById(R.id.currentAction);
		helpText=(TextView) layout.findViewById(R.id.helpTextView);
		resultList=(ListView) layout.findViewById(R.id.speechResult);
		micButton=(ImageView) layout.findViewById(R.id.mic);
		bigAnimation=AnimationUtils.loadAnimation(context, R.anim.mic_scale_big);
		smallAnimation=AnimationUtils.loadAnimation(context, R.anim.mic_scale_small);
		// The views must be looked up before this call and before updateViewState, since both use
		// micButton and the text views.
		startIndicatorAnimation();
		//initialize 
		isReadyToStart=true;
		isActive=false;
		updateViewState();


		micButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps during recording are only logged; otherwise the layout resets to ready and
				// the listening prompt is spoken.
				if(!isListening) {
					try {
						isReadyToStart = true;
						isActive = true;
						updateViewState();
						updateState(LISTEN);

					} catch (Exception ex) {
						SalesUtils.logExceptionWithTag(TAG, ex);
					}
				}else{
					SalesUtils.logMessage("Mic", "Already Listening");
				}
			}
		});

		popupWindow.setOutsideTouchable(true);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Ties request cleanup to the popup's lifetime; a later show creates a new client.
				release();
			}
		});
		// Shift the popup left by half its width, less 20dp.
		int pos=(popupWindow.getWidth()/2)-SalesUtils.dpToPx(context, 20);
		// With a 930px popup and 20dp equal to 60px, pos is 405, so the popup sits 405px left of
		// the anchor's left edge.
		popupWindow.showAsDropDown(parent,-pos,0);
	}
	//Update Views.
	private void updateViewState(){
		// The ready state hides help and results and stretches the mic area to fill the popup. The
		// results state does the reverse and shows a static small icon.
		if(isReadyToStart){
			helpText.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			currentActionText.setText(context.getString(R.string.SM_Speak_Tap_To_Start));
			currentActionText.setVisibility(View.VISIBLE);
			// A failure to add the layout rule is only logged, so the view update still continues.
			try{
				expandedParams.addRule(RelativeLayout.END_OF);
			}
			catch(Exception ex)
			{
				SalesUtils.logException(ex);
			}
			micIndicatorLayout.setLayoutParams(expandedParams);
			updateMicIcon();
		}else{
			helpText.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.VISIBLE);
			currentActionText.setVisibility(View.GONE);
			micIndicatorLayout.setLayoutParams(collapsedParams);
			micButton.clearAnimation();
			micButton.setImageDrawable(context.getResources().getDrawable( R.drawable.green_siri_icon_small));
		}
	}
	//Update mic icon and indicator.
	private void updateMicIcon(){
		if(isActive){
			micButton.setImageDrawable(context.getResources().getDrawable( R.drawable.red_siri_icon));
			startMicAnimation();
		}else{
			stopMicAnimation();
			micButton.setImageDrawable(context.getResources().getDrawable(R.drawable.green_siri_icon));
		}
	}
	//Start the small animation of mic.
	private void startMicAnimation(){
		micButton.startAnimation(smallAnimation);
	}
	//Stop the mic animation.
	private void stopMicAnimation(){
		// Removes the pulse animation from the mic before the idle icon is set.
		micButton.setAnimation(null);
	}
	//Start the indicator animations.
	private void startIndicatorAnimation(){
		// Set the Animation Listener
		bigAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				micButton.startAnimation(smallAnimation);
			}
		});
		// Set the Animation Listener
		smallAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				micButton.startAnimation(bigAnimation);
			}
		});


		micButton.startAnimation(smallAnimation);

	}

	//is this popup showing?
	public boolean isShowing() 
	{
		return popupWindow!=null ?  popupWindow.isShowing() : false;
	}

	//return the popup
	public PopupWindow getPopup() 
	{
		return popupWindow;
	}

	//Shows the recognised phrases in the list view.
	private void showResults(ArrayList<String> paramArrayList){

		// Each result set gets a new adapter; the listener current at this moment is handed to it.
		resultAdapter = new ResultAdapter(context, R.layout.lib_speechsearch_list_item, 0, paramArrayList,listener);
		resultList.setAdapter(resultAdapter);
	}

	/**
	 * is called when there is valid input string.
	 * shows the results in a list view, then plays the Did you mean... prompt
	 * and the top search input string from the result list.
	 * */
	private void onRecognitionResults(ArrayList<String> paramArrayList){

		showResults(paramArrayList);
		// The first phrase is treated as the best match and is read aloud after the prompt.
		showPrompt(Did_You_Mean,paramArrayList.get(0));

	}

	//Updates the state.
	private void updateState(int paramInt){
		switch(paramInt){
		// Case 1 speaks the listening prompt in LISTEN mode, which triggers recording, and
		// disables the mic until recognition or an error. Case 2 re-enables the mic and returns it
		// to the idle icon.
		case 1: 
		{

			state = LISTEN;
			currentText = context.getString(R.string.SC_Speak_Listening);
			speak(currentText,LISTEN);
			currentText=currentText + "...";
			micButton.setClickable(false);
			break;
		}
		case 2: 
		{
			state = DONE_LISTENING;
			currentText= context.getString(R.string.SC_Speak_Done_Listening);
			speak(currentText,DONE_LISTENING);
			currentText=currentText+"...";
			micButton.setClickable(true);
			isActive=false;
			updateMicIcon();
			break;
		}
		}

		// Values other than 1 or 2 leave currentText unchanged and just show it again.
		currentActionText.setText(currentText);
	}
    ///Start listening from the microphone.
	private void startListening(){

		SpeechRequest.SpeechRequestOptions localSpeechRequestOptions = new SpeechRequest.SpeechRequestOptions();

		localSpeechRequestOptions.setRecognitionType(RecognitionType.WEBSEARCH);
		localSpeechRequestOptions.setEndpointerMode(EndpointerMode.Short);
		localSpeechRequestOptions.setLanguage(new TextValue("eng-USA"));

		// The beep is set as the first prompt; if initBeep failed it is null.
		localSpeechRequestOptions.setPrompts(this.beepPrompt, null, null, null);
		// Without a client no request is made and listenRequest keeps its old value.
		if (speechClient != null) {
			this.listenRequest=speechClient.createTransaction(localSpeechRequestOptions, this.requestCallback);
		}

	}
    
	//play the prompt resource.
	private void showPrompt(int prompt,String paramResultString){

		switch (prompt) {
		case ASK_HELP: 
		{   
			// Unlike the other prompts, this text is hard-coded, and the help view stays hidden.
			String txt="How May I Help You";
			speak(txt, ASK_HELP);
			txt=txt + "...?";
			helpText.setVisibility(View.GONE);
			helpText.setText(txt);
			break;
		}
		case Did_You_Mean: 
		{
			String txt = context.getString(R.string.SC_Speak_Did_You_Mean);
			// The prompt and the top phrase are spoken by two separate requests; speakRequest
			// keeps only the later one.
			speak(txt,Did_You_Mean);
			txt=txt + "...";
			helpText.setVisibility(View.VISIBLE);
			helpText.setText(txt);
			if(paramResultString!=null && paramResultString.length()>0){
				speak(paramResultString,Did_You_Mean);
			}
			// Leaving the ready state moves the popup to the results layout.
			isReadyToStart=false;
			isActive=false;
			updateViewState();
			break;
		}
		}
	}

	/**
	 * Speaks the text to the user. In LISTEN mode, listening starts once the
	 * spoken audio has been played or speaking failed.
	 * */
	private void speak(String paramString, final int mode){
		if (paramString == null)
			return;
		String str = paramString;
		// An empty string is replaced by a fallback sentence, so something is always spoken.
		if (str.length() == 0)
			str = "Something went wrong. Please search again.";
		SpeechRequest.SpeechRequestOptions localSpeechRequestOptions = new SpeechRequest.SpeechRequestOptions();
		localSpeechRequestOptions.setLanguage(new TextValue("eng-USA"));

		// With autoplay off, audio plays only through onAudio, which is also where listening is
		// chained in LISTEN mode.
		localSpeechRequestOptions.setAutoplay(false);
		// If the client is null, nothing is spoken, and in LISTEN mode recording never starts.
		if (speechClient != null) {
			this.speakRequest = speechClient.speakString(str, localSpeechRequestOptions, new SpeechRequest.SpeechRequestListener() {
				@Override
				public void onSuccess(SpeechRequest param3SpeechRequest, String param3String) {
					super.onSuccess(param3SpeechRequest, param3String);
					speakRequest = null;
				}

				@Override
				public void onAudio(SpeechRequest param3SpeechRequest, AudioPrompt param3AudioPrompt){
					if (speechClient != null)
					{
						speechClient.getPlayer().playNow(param3AudioPrompt);
						if (mode == LISTEN)
							startListening();
					}
				}

				@Override
				public void onError(SpeechRequest param3SpeechRequest, String param3String, SpeechError param3SpeechError)
				{

					super.onError(param3SpeechRequest, param3String, param3SpeechError);
					speakRequest = null;
					// A failed prompt still leads to recording, so a speech synthesis error does
					// not block a listen request.
					if (mode == LISTEN)
						startListening();
				}
			});
		}
	}

	/**
	 * Cancels pending requests and drops the speech client.
	 * */
	public void release() 
	{
		// Any exception during cancellation is logged, and the client reference is dropped only if
		// cancelling did not throw first.
		try
		{
			if (speakRequest != null)
			{
				speakRequest.cancel();
			}
			if (listenRequest != null)
			{
				listenRequest.cancel();
			}
			if(speechClient != null)
			{
				speechClient=null;
			}
		}
		catch(Exception ex)
		{
			SalesUtils.logExceptionWithTag(TAG, ex);
		}
	}
	
	//Initialize Audio and sound prompts. 
	private void initAudio()
	{
		initBeep();
	}

	//Creates the speech client and the beep prompt with its audio format.
	private void initBeep()
	{   
		try{
			initSpeechClient();
			// Describes the beep audio as 16-bit signed linear PCM at 16000 Hz in one channel.
			AudioFormat localAudioFormat = new AudioFormat(AudioFormat.Encoding.SignedLinear16, 16000, 1);
			this.beepPrompt = new AudioPrompt(this.context, R.raw.beep, localAudioFormat);
		}catch(Exception e){
			// A failure here leaves the client or beep prompt unset; later calls check only that
			// the client is not null.
			e.printStackTrace();
		}

	}

	/**
	 * Takes effect for result lists built after this call, because showResults passes it to each
	 * new adapter.
	 */
	public void setListener(PopoverListener paramPopoverListener){
		this.listener = paramPopoverListener;
	}

	
}
