/*
 * Builds the whole task bar in code. A transparent, padded vertical layout centres a
 * RelativeLayout container holding a close icon at the top right and an arrow below it. Below the
 * arrow sits a rounded row with a coloured accent strip and a column of texts plus a Quit button.
 * Clicks on the icon and on Quit go to the TaskBarPresenter given to setListener. After every
 * changed layout, onLayout queues TaskBarPreDrawListener. That listener reads isLandscape(), swaps
 * in one of the two prepared sets of arrow and row params, and recomputes the container width.
 * Siblings refer to each other through the fixed ids 1001 to 1003.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Custom view that holds all the views of a TaskBar: the close icon, the arrow,
 * the row with the texts and the Quit button.
 * <p/>
 * Uses the {@link TaskBarModel} for setting up its views and forwards clicks to its
 * {@link TaskBarPresenter}. The arrow and the row are placed differently in landscape.
 */
public final class TaskBarView extends LinearLayout {

    /**
     * Created once and reused: onLayout registers this instance after each changed layout, and the
     * listener unregisters it after running.
     */
    ViewTreeObserver.OnPreDrawListener preDrawListener = new TaskBarPreDrawListener(this);
    RelativeLayout container;
    LinearLayout buttonRow;
    /**
     * Two prepared sets of params. Landscape puts the arrow left of the close icon and the row
     * left of the arrow. Portrait puts the arrow below the icon and the row below the arrow.
     */
    RelativeLayout.LayoutParams arrowLandscapeParams;
    RelativeLayout.LayoutParams rowLandscapeParams;
    RelativeLayout.LayoutParams arrowPortraitParams;
    RelativeLayout.LayoutParams rowPortraitParams;
    Button quitButton;
    /**
     * Package-private so the click listeners can read it. It stays null until setListener is
     * called, and they skip their calls while it is null.
     */
    TaskBarPresenter listener;
    ArrowView arrow;
    private SurveyResources theme;
    private DensityHelper dimens;
    private ScreenInfo screen;
    private TaskBarModel config;
    private View accentView;
    private LinearLayout contentColumn;
    private LinearLayout textColumn;
    private ImageView closeIcon;
    private Context context;

    /**
     * Create on the go and init with the data
     *
     * @param context     - Context to be used for getting resources
     * @param taskBarConfig - data model to be presented to the user
     * @param theme      - source of the close icon bitmaps
     */
    public TaskBarView(Context context, TaskBarModel taskBarConfig, SurveyResources theme, DensityHelper dimens, ScreenInfo screen) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.config = taskBarConfig;
        this.dimens = dimens;
        this.screen = screen;
        this.theme = theme;
        this.context = context;

        setBackgroundColor(Color.TRANSPARENT);

        setPadding(this.dimens.dpToPx(10), this.dimens.dpToPx(10), this.dimens.dpToPx(10), this.dimens.dpToPx(10));

        container = new RelativeLayout(this.context);
        // The width here depends on the screen and orientation at construction;
        // TaskBarPreDrawListener replaces these params after layout changes.
        LinearLayout.LayoutParams containerParams = createContainerParams();
        addView(container, containerParams);

        closeIcon = new ImageView(this.context);
        // Fixed ids let the RelativeLayout rules refer to siblings: 1001 is the close icon, 1002
        // the arrow and 1003 the accent view.
        closeIcon.setId(1001);

        Resources res = this.context.getResources();
        // Pressed and focused show the flipped bitmap. The empty state set matches any state, and
        // a StateListDrawable uses the first match, so that entry must stay last or it would hide
        // the others.
        StateListDrawable iconStates = new StateListDrawable();
        iconStates.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(res, this.theme.getFlippedBgMinus()));
        iconStates.addState(new int[]{android.R.attr.state_focused}, new BitmapDrawable(res, this.theme.getFlippedBgMinus()));
        iconStates.addState(new int[0], new BitmapDrawable(res, this.theme.getBgMinus()));

        closeIcon.setImageDrawable(iconStates);
        closeIcon.setOnClickListener(new ActionClickListener(this));

        RelativeLayout.LayoutParams closeIconParams =
                new RelativeLayout.LayoutParams(this.dimens.dpToPx(38), this.dimens.dpToPx(38));
        closeIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(closeIcon, closeIconParams);


        // The arrow and the row background both use the description background color, so they
        // paint in one color.
        arrow = new ArrowView(this.context, this.dimens, this.config.theme.getBgDescColor());
        arrow.setId(1002);
        RelativeLayout.LayoutParams arrowParams =
                new RelativeLayout.LayoutParams(this.dimens.dpToPx(20), this.dimens.dpToPx(11));
        // The right margin centres the 20 dp arrow under the 38 dp icon, using integer halves of
        // pixel values. For example, at density 1.5: 57/2 − 30/2 = 28 − 15 = 13 px.
        arrowParams.setMargins(0, this.dimens.dpToPx(10), this.dimens.dpToPx(38) / 2 - this.dimens.dpToPx(20) / 2, 0);
        arrowParams.addRule(RelativeLayout.BELOW, 1001);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(arrow, arrowParams);

        buttonRow = new LinearLayout(this.context);
        int rowRadius = dimens.dpToPx(6);
        // Eight radii form x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners; all are 6 dp, so every corner of the row is rounded.
        ShapeDrawable rowBackground = new ShapeDrawable(new RoundRectShape(new float[]{rowRadius, rowRadius,
                rowRadius, rowRadius, rowRadius, rowRadius, rowRadius, rowRadius}, null, null));
        rowBackground.getPaint().setColor(config.theme.getBgDescColor());
        rowBackground.getPaint().setStyle(Paint.Style.FILL);
        BackgroundCompat.setBackground(buttonRow, rowBackground);
        buttonRow.setOrientation(HORIZONTAL);
        RelativeLayout.LayoutParams buttonParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.BELOW, 1002);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(buttonRow, buttonParams);

        accentView = new View(this.context);
        int accentRadius = dimens.dpToPx(5);
        // rounded on the top-left and bottom-left corners only
        ShapeDrawable accentBackground = new ShapeDrawable(new RoundRectShape(new float[]{accentRadius, accentRadius,
                0, 0, 0, 0, accentRadius, accentRadius}, null, null));
        accentBackground.getPaint().setColor(config.theme.getSkinColor());
        accentBackground.getPaint().setStyle(Paint.Style.FILL);
        BackgroundCompat.setBackground(accentView, accentBackground);
        accentView.setId(1003);

        // 20 dp wide and as tall as the row; weight 0 leaves all the remaining width to the
        // content column.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimens.dpToPx(20), LayoutParams.MATCH_PARENT);
        params.weight = 0;
        buttonRow.addView(accentView, params);

        // Setting even a null click listener makes the row clickable, so the row takes taps on it
        // instead of passing them to views behind.
        buttonRow.setOnClickListener(null);

        contentColumn = new LinearLayout(this.context);
        contentColumn.setOrientation(VERTICAL);
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(this.dimens.dpToPx(10), this.dimens.dpToPx(10), this.dimens.dpToPx(10), this.dimens.dpToPx(10));
        // Weight 1 lets the content column take whatever width the accent strip leaves in the row.
        params.weight = 1;

        textColumn = new LinearLayout(this.context);
        textColumn.setOrientation(VERTICAL);
        // Added empty; getTextColumn() exposes it so content can be added later.
        contentColumn.addView(textColumn);

        buttonRow.addView(contentColumn, params);

        quitButton = new Button(this.context);
        // A null background removes the default button frame, so only the grey "Quit" text shows.
        BackgroundCompat.setBackground(quitButton, (Drawable) null);
        quitButton.setText("Quit");
        quitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        quitButton.setTextColor(Color.parseColor("#8c8c8c"));
        quitButton.setOnClickListener(new QuitClickListener(this));

        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        quitButton.setPadding(0, this.dimens.dpToPx(8), this.dimens.dpToPx(25), this.dimens.dpToPx(2));
        contentColumn.addView(quitButton, params);


        arrowLandscapeParams =
                new RelativeLayout.LayoutParams(this.dimens.dpToPx(11), this.dimens.dpToPx(20));
        // In landscape the arrow is 11×20 dp and sits left of the icon. Its top margin centres it
        // against the 38 dp icon with the same 38/2 − 20/2 arithmetic.
        arrowLandscapeParams.setMargins(0, this.dimens.dpToPx(38) / 2 - this.dimens.dpToPx(20) / 2, this.dimens.dpToPx(10), 0);
        arrowLandscapeParams.addRule(RelativeLayout.LEFT_OF, 1001);



        rowLandscapeParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The row sits left of the arrow, which in turn sits left of the icon, so in landscape the
        // bubble lies to the left of both.
        rowLandscapeParams.addRule(RelativeLayout.LEFT_OF, 1002);
        rowLandscapeParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        arrowPortraitParams =
                new RelativeLayout.LayoutParams(this.dimens.dpToPx(20), this.dimens.dpToPx(11));
        arrowPortraitParams.setMargins(0, this.dimens.dpToPx(10), this.dimens.dpToPx(38) / 2 - this.dimens.dpToPx(20) / 2, 0);
        arrowPortraitParams.addRule(RelativeLayout.BELOW, 1001);
        arrowPortraitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        rowPortraitParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rowPortraitParams.addRule(RelativeLayout.BELOW, 1002);
        rowPortraitParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    }

    /**
     * Width is the smaller of two values: the display width minus 20 dp (this view's 10 dp padding
     * on each side), and a cap of 400 dp, or 459 dp in landscape. For example, a 360 dp-wide
     * portrait screen gives min(340, 400) = 340 dp.
     */
    LinearLayout.LayoutParams createContainerParams() {
        final int portraitWidth = dimens.dpToPx(400);

        final int screenWidth = Math.min(screen.getFullDisplayRect().width() - dimens.dpToPx(20), isLandscape() ? (portraitWidth + dimens.dpToPx(59)) : portraitWidth);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);

        containerParams.gravity = Gravity.CENTER;
        return containerParams;
    }

    /**
     * Tablets never count as landscape, so they keep the portrait arrangement in both
     * orientations.
     */
    boolean isLandscape() {
        Configuration configuration = this.context.getResources().getConfiguration();

        return !screen.isTablet() && (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }


    public LinearLayout getTextColumn() {
        return textColumn;
    }

    public void setListener(TaskBarPresenter listener) {
        this.listener = listener;
    }

    /**
     * Method to find the location, size of the TaskBar view
     *
     * @return array[ x position, y position, width, height ]
     */
    public int[] getContainerBounds() {
        // getLocationOnScreen fills x then y. Width and height read 0 until the container has been
        // laid out.
        int[] location = new int[2];
        container.getLocationOnScreen(location);

        return new int[]{location[0], location[1], container.getWidth(), container.getHeight()};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only a changed layout re-registers the listener, so a size or orientation change
        // triggers one rearrangement, and unchanged passes add nothing.
        if (changed) {
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

}
