/*
 * Binds carousel items to rows showing a title, a description and a thumbnail that ImageLoader
 * fetches asynchronously and that is then rescaled to the screen. getView reads the item from the
 * list field by position and fills the text views. It then starts an image load whose callbacks
 * write into the holder's thumbnail only while that holder still carries the token of this bind.
 * The context field must be an Activity, because getView takes its layout inflater from it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;

import java.util.HashMap;
import java.util.List;

public class CarousalAdapter extends ArrayAdapter<CarousalItem> implements ContentListener {

	protected static final String TAG = CarousalAdapter.class.getSimpleName();
	/**
	 * getView indexes this list by position, but the row count comes from the list passed to the
	 * superclass constructor, so setContentBundleList does not change how many rows appear.
	 */
	List<CarousalItem> contentBundles;
	boolean singleColumn;
	private Context context;
	private HashMap<Integer, Integer> tileMap;
	ItemRemovedListener salesKitAdapter;
	private boolean previousSingleColumn = false;
	SalesEnablementApplication app;

	public CarousalAdapter(Context context, int res,
			List<CarousalItem> contentBundles, boolean singleColumn,
			ItemRemovedListener salesKitAdapter,
			HashMap<Integer, Integer> tileMap) {
		super(context, res, contentBundles);
		SalesUtils.logMessage(
				"--------In Class ProgramGridViewAdapter--------",
				"of contructor of ProgramGridViewAdapter");
		this.context = context;
		this.contentBundles = contentBundles;
		this.singleColumn = singleColumn;
		this.salesKitAdapter = salesKitAdapter;
		this.app = (SalesEnablementApplication) context
				.getApplicationContext();
		this.tileMap = tileMap;
	}

	public List<CarousalItem> getContentBundleList() {
		return contentBundles;
	}

	public void setContentBundleList(List<CarousalItem> contentBundles) {
		this.contentBundles = contentBundles;
	}

	/**
	 * @return the context
	 */
	@Override
	public Context getContext() {
		// Overridden so that getView and the image loader use this settable field rather than the
		// context given to the superclass.
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public ItemRemovedListener getSalesKitAdapterInterface() {
		return salesKitAdapter;
	}

	public void setSalesKitAdapterInterface(
			ItemRemovedListener salesKitAdapter) {
		this.salesKitAdapter = salesKitAdapter;
	}

	public HashMap<Integer, Integer> getTileMap() {
		return tileMap;
	}

	public void setTileMap(HashMap<Integer, Integer> tileMap2) {
		this.tileMap = tileMap2;
	}

	public boolean isSingleColumn() {
		return singleColumn;
	}

	public void setSingleColumn(boolean singleColumn) {
		this.previousSingleColumn = this.singleColumn;
		this.singleColumn = singleColumn;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final CarousalItem item = contentBundles.get(position);

		if (this.previousSingleColumn != this.singleColumn) {
		}
		final ProgramViewHolder holder;
		// The row is inflated against the parent but not attached to it; the holder caches the
		// three views in the tag for reuse.
		if (v == null) {
			v = ((Activity) getContext()).getLayoutInflater().inflate(
					R.layout.program_list_item, parent, false);
			holder = new ProgramViewHolder();
			holder.title = (TextViewRobo) v.findViewById(R.id.text1);
			holder.description = (TextViewRobo) v.findViewById(R.id.description);
			holder.thumbnail = (ImageView) v.findViewById(R.id.thumb);
			v.setTag(holder);
		} else {
			holder = (ProgramViewHolder) v.getTag();
		}
		// Empty or null text clears the view explicitly; otherwise a recycled row would keep the
		// previous item's title or description.
		if (!TextUtils.isEmpty(item.getTitle())) {
			if (holder.title != null) {
				holder.title.setText(item.getTitle());
			}
		} else {
			if (holder.title != null) {
				holder.title.setText("");
			}
		}
		if (!TextUtils
				.isEmpty(item.getDescription())) {
			if (holder.description != null) {
				holder.description
						.setText(item
								.getDescription());
			}
		} else {
			if (holder.description != null) {
				holder.description
						.setText("");
			}
		}
		final ImageView thumbnail = holder.thumbnail;
		// Each bind gets a fresh token. If the row is rebound before this load finishes, the
		// holder carries a newer token and every callback below returns without touching the
		// thumbnail.
		final Object loadToken = new Object();
		holder.loadToken = loadToken;
		String imageUrl = item.getImage_url();
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader
					.with(context)
					.load(imageUrl)
					.placeholder(SalesUtils.getTrendingImageResIdForCarousal(item.getDummyGraphicTag(), context, item))

					.into(new ImageTarget() {

						@Override
						public void onPrepareLoad(Drawable defaultDrawable) {
							if (holder.loadToken != loadToken) {
								return;
							}
							thumbnail.setImageDrawable(defaultDrawable);
						}

						@Override
						public void onBitmapLoaded(Bitmap bitmap,
								ImageLoader.ImageLoadSource loadSource) {
							if (holder.loadToken != loadToken) {
								return;
							}
							DisplayMetrics displayMetrics = context
									.getResources().getDisplayMetrics();
							float density = displayMetrics.density;
							// Available width in dp, less a 20 dp margin; for example 1600 px at
							// density 2 gives 800 - 20 = 780 dp.
							float dpWidth = displayMetrics.widthPixels
									/ density - 20.0F;

							int carousalThumbnailWidth = 220;
									
							// The cast applies to dpWidth before the integer division, so 780 dp
							// gives 780 / 220 = 3 thumbnails.
							int targetImageViewNumber = (int) dpWidth
									/ carousalThumbnailWidth;
							// Width left after those thumbnails and 10 dp, shared among them: 780
							// - (660 + 10) = 110, so imageWidth is about 36.7 dp.
							float remainingSpace = dpWidth
									- (carousalThumbnailWidth * targetImageViewNumber + 10);
							float imageWidth = remainingSpace
									/ targetImageViewNumber;

							Bitmap resizedBitmap = null;
							// Normal-size screens get one image spanning the width minus 20 dp,
							// with a height of 60 percent of that width; other sizes use the
							// per-thumbnail math above.
							if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
								int finalBitmapWidth = displayMetrics.widthPixels
										- SalesUtils
												.dpToPxRounded(context, 20);
								int finalBitmapHeight = finalBitmapWidth * 60
										/ 100;
								resizedBitmap = Bitmap.createScaledBitmap(
										bitmap, finalBitmapWidth,
										finalBitmapHeight, false);
							} else {

								// Height is 80 percent of the widened width (220 + 36 = 256 dp in
								// the example). The width is then reset to 220 dp, so the bitmap
								// is taller relative to its width than 80 percent.
								int finalBitmapWidth = SalesUtils.dpToPxRounded(
										context, carousalThumbnailWidth
												+ (int) imageWidth);

								int finalBitmapHeight = finalBitmapWidth * 80
										/ 100;
								finalBitmapWidth = SalesUtils.dpToPxRounded(
										context, carousalThumbnailWidth);
								resizedBitmap = Bitmap.createScaledBitmap(
										bitmap, finalBitmapWidth,
										finalBitmapHeight, false);

							}
							thumbnail.setImageBitmap(resizedBitmap);
						}

						@Override
						public void onBitmapFailed(Drawable errorDrawable) {
							if (holder.loadToken != loadToken) {
								return;
							}
							thumbnail.setImageDrawable(errorDrawable);
						}

					});
		} else {
			// With no image URL, the placeholder for the item's graphic tag is shown directly.
			// Because the token was already replaced above, a load still pending from an earlier
			// bind of this row cannot overwrite it.
			holder.thumbnail
					.setImageResource(SalesUtils.getTrendingImageResIdForCarousal(item
							.getDummyGraphicTag(), context

					, item));
		}
		return v;
	}

	/**
	 * Caches a row's views, plus the token of the image load that currently owns the thumbnail.
	 */
	public static class ProgramViewHolder {
		ImageView thumbnail;
		TextViewRobo title;
		TextViewRobo description;
		Object loadToken;
	}
}
