/*
 * Shows a popup of text buttons laid out in wrapped rows inside a rounded bubble whose arrow
 * points at an anchor rectangle. The constructor copies the items and builds MenuView, which
 * computes every item's rectangle and the total size up front. show() then uses that measured size
 * to place the popup above the anchor, or below it or at mid-screen when there is no room, clamped
 * to the screen. It also passes the arrow's x position to MenuView. MenuView's touch handling
 * writes the outer selectedIndex and each item's selected flag. Lifting on the pressed item
 * dismisses the popup, so the dismiss listener can read the result through getSelectedIndex or
 * getSelectedItemId.
 */
package unnamed;

import com.cisco.salesenablement.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import unnamed.QuickMenu.QuickMenuItem;

class QuickMenuPopup extends PopupWindow {
    /**
     * Supplies the context and the window token for showAtLocation.
     */
    protected final View anchor;
    private ArrayList<QuickMenuItem> items;
    private MenuView menuView;
    protected final WindowManager windowManager;
    /**
     * Index of the item last pressed inside MenuView, written by its ACTION_DOWN handling; -1
     * until a press lands on an item.
     */
    private int selectedIndex = -1;
    /**
     * Screen coordinates of the anchor rectangle. The constructor takes them in the order top,
     * left, bottom, right.
     */
    protected int left;
    protected int top;
    protected int right;
    protected int bottom;

    public QuickMenuPopup(View anchor, int top, int left, int bottom, int right, List<QuickMenuItem> items,
                          PopupWindow.OnDismissListener dismissListener, boolean rtl) {
        super(anchor.getContext());
        this.anchor = anchor;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // Copies the list, so later changes to the caller's list cannot shift the indexes that
        // getSelectedItemId resolves.
        this.items = new ArrayList(items);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setOnDismissListener(dismissListener);
        windowManager = (WindowManager)anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        menuView = new MenuView(anchor.getContext(), this.items);
        setContentView(menuView);
        menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // MenuView.onMeasure ignores these specs and reports its precomputed content size, so
        // show() can read the measured width and height before the popup is shown.
        menuView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        int[] pos = new int[] {left, top};
        Rect anchorRect = new Rect(pos[0], pos[1], pos[0] + (right - left), pos[1] + (bottom - top));
        int screenWidth =  this.windowManager.getDefaultDisplay().getWidth();
        int screenHeight =  this.windowManager.getDefaultDisplay().getHeight();
        int contentWidth = menuView.getMeasuredWidth();
        int contentHeight = menuView.getMeasuredHeight();

        // Clips the anchor rectangle to the screen so the centering and arrow math only uses the
        // visible part.
        int rectLeft = (anchorRect.left < 0) ? 0 : anchorRect.left;
        int rectRight = (anchorRect.right > screenWidth) ? screenWidth : anchorRect.right;
        int rectTop = (anchorRect.top < 0) ? 0 : anchorRect.top;
        int rectBottom = (anchorRect.bottom > screenHeight) ? screenHeight : anchorRect.bottom;

        int rectWidth = rectRight - rectLeft;

        boolean arrowBelow = true;
        int x = 0;
        int y = 0;

        // calculate position x
        if (screenWidth > contentWidth) {
            // center the menu horizontally over the anchor
            x = rectLeft + (rectWidth / 2) - (contentWidth / 2);
            int right = x + contentWidth;
            if (x < 0 || right > screenWidth) {
                // keep the menu inside the screen:
                if (x < 0) {
                    // clamp to the left edge:
                    x = 0;
                }
                else if (right > screenWidth) {
                    // clamp to the right edge:
                    x = screenWidth - contentWidth;
                }
            }
        }

        // calculate position y
        if (screenHeight > contentHeight) {
            // First tries to place the menu fully above the anchor. Example: rectTop 50 with
            // contentHeight 120 gives y = -70, so the menu moves below the anchor at rectBottom
            // and the arrow flips to the top edge.
            y = rectTop - contentHeight;
            int bottom = y + contentHeight;
            if (y >= 0) {
                arrowBelow = true;
            }
            else {
                arrowBelow = false;
                y = rectBottom;
                bottom = y + contentHeight;
            }
            // If the menu overflows the bottom either way, it starts at mid-screen with the arrow
            // on the bottom edge. This can still overflow when the content is taller than half the
            // screen.
            if (bottom > screenHeight) {
                // align with middle of screen:
                y = (screenHeight / 2);
                bottom = y + contentHeight;
                arrowBelow = true;
            }
        }

        // The arrow is aimed at the clipped anchor's center, expressed relative to the popup's
        // left edge. Example: centerX 200 and x 50 give arrowX 150, which MenuView then clamps.
        final int centerX = (rectLeft + rectRight) / 2;
        float arrowX = centerX - x;

        menuView.setArrowPosition(arrowX, arrowBelow);
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Get selected item
     * @return Return index of selected item, -1 otherwise.
     */
    public int getSelectedIndex() {
        return menuView.getSelectedIndex();
    }

    /**
     * Returns null when no item is selected, since getSelectedIndex then returns -1.
     */
    public String getSelectedItemId() {
        // Resolves the selected index against the copied item list, so the id matches the item the
        // user lifted on.
        String id = null;
        if (items != null) {
            int idx = menuView.getSelectedIndex();
            if (idx >= 0) {
                id = items.get(idx).getId();
            }
        }
        return id;
    }

    class MenuView extends View {
        /**
         * One laid-out button: its label, its rectangle in MenuView coordinates, the measured text
         * width used for centering, its row, and which rounded menu corners it touches.
         */
        private class MenuItem2 {
            private String label;
            private RectF bounds;
            private boolean selected = false;
            private float textWidth;
            private int row;

            /**
             * Tell onDraw which corners of the pressed highlight must be rounded so it matches the
             * bubble outline.
             */
            private boolean cornerTopLeft;
            private boolean cornerTopRight;
            private boolean cornerBottomRight;
            private boolean cornerBottomLeft;

            public MenuItem2() {
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setBounds(RectF bounds) {
                this.bounds = bounds;
            }

            public void setRow(int row) {
                this.row = row;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isSelected() {
                return selected;
            }

            public String getLabel() {
                return label;
            }

            public RectF getBounds() {
                return bounds;
            }

            public boolean contains(float x, float y) {
                return bounds.contains(x, y);
            }

            public void setTextWidth(float textWidth) {
                this.textWidth = textWidth;
            }

            public float getTextWidth() {
                return textWidth;
            }

            public int getRow() {
                return row;
            }

            public boolean hasCornerTopLeft() {
                return cornerTopLeft;
            }

            public boolean hasCornerTopRight() {
                return cornerTopRight;
            }

            public boolean hasCornerBottomRight() {
                return cornerBottomRight;
            }

            public boolean hasCornerBottomLeft() {
                return cornerBottomLeft;
            }

            public void setCorners(boolean topLeft, boolean topRight,
                                   boolean bottomRight, boolean bottomLeft) {
                this.cornerTopLeft = topLeft;
                this.cornerTopRight = topRight;
                this.cornerBottomRight = bottomRight;
                this.cornerBottomLeft = bottomLeft;
            }
        }

        /**
         * Stays null when the item list is empty, because the layout block only runs for a
         * non-empty list. bounds stays null as well.
         */
        private MenuItem2[] items;
        private RectF bounds;

        /**
         * All sizes are pixels, converted from dp by toDp in the constructor.
         */
        private float textSize;
        private float padding;
        private float marginX, marginY;
        private float arrowX;
        private float arrowSize;
        private boolean arrowBelow;

        private float itemPadding;
        private float separatorWidth;
        private float strokeWidth;

        /**
         * The view's full size: the menu bounds plus a margin on every side, which leaves room for
         * the arrow.
         */
        private int contentWidth, contentHeight;
        private int rowCount;

        private Context context;
        private Paint paint;

        private RectF pressedRect;

        public MenuView(Context context, ArrayList<QuickMenuItem> items) {
            super(context);
            this.context = context;
            contentWidth = 0;
            contentHeight = 0;
            rowCount = 0;

            pressedRect = new RectF();

            // scale elements down on small screens
            float scale = 1;
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            int minRes = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            if (minRes <= 500) {
                scale = 0.75f;
            }
            // Example: density 2 and scale 1 give textSize 30 px and padding 20 px.
            textSize = toDp(this.context, 15 * scale);
            padding = toDp(this.context, 10 * scale);
            marginX = toDp(this.context, 16 * scale);
            marginY = toDp(this.context, 22 * scale);
            arrowSize = toDp(this.context, 12 * scale);
            itemPadding = toDp(this.context, 12 * scale);
            separatorWidth = toDp(this.context, 1);
            strokeWidth =  toDp(this.context, 1);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            int count = items.size();
            if (count > 0) {
                float maxRowWidth = 0;
                int row = 0;
                float w = 0;
                this.items = new MenuItem2[count];
                float left = marginX;
                float top = marginY;
                // Each row is three text sizes tall. bounds starts with zero width at marginX and
                // is widened to the widest row after the loop.
                float bottom = top + 3 * textSize;
                bounds = new RectF(left, top, left, bottom);

                float textWidth;
                for (int i = 0; i < count; i++) {
                    MenuItem2 item = new MenuItem2();
                    item.setLabel(items.get(i).getText());
                    textWidth = paint.measureText(items.get(i).getText());
                    item.setTextWidth(textWidth);
                    textWidth += itemPadding * 2;
                    // Item width is the text width plus itemPadding on both sides, never less than
                    // 6 × padding. Example at density 2: text 40 px plus 48 px of padding is 88
                    // px, which is raised to 120 px.
                    textWidth = textWidth < 6 * padding ? 6 * padding : textWidth;
                    w += textWidth;
                    // Wraps once the running row width exceeds nine tenths of the display width.
                    // Example: on a 1080-pixel display, 1080 - 108 = 972. The wrapping item starts
                    // the new row at marginX with w reset to its own width.
                    if (w > (windowManager.getDefaultDisplay().getWidth() - (windowManager.getDefaultDisplay().getWidth() / 10))) {
                        row += 1;
                        left = marginX;
                        top = bottom;
                        bottom += 3 * textSize;
                        w = textWidth;
                    }
                    if (w > maxRowWidth) {
                        maxRowWidth = w;
                    }
                    float right = left + textWidth;
                    RectF bounds = new RectF(left, top, right, bottom);
                    left = right;
                    item.setBounds(bounds);
                    item.setRow(row);
                    this.items[i] = item;
                }

                bounds.right = maxRowWidth + marginX;
                bounds.bottom = bottom;
                // Adds marginX on both sides and rounds to the nearest pixel. The height does the
                // same with marginY.
                contentWidth = (int)(2 * marginX + bounds.width() + 0.5f);
                contentHeight = (int)(2 * marginY + bounds.height() + 0.5f);
                rowCount = row + 1;

                // stretch the items of each row to fill the full menu width
                for (row = 0; row < rowCount; row++) {
                    ArrayList<Integer> idx = new ArrayList<>();
                    float totalWidth = 0;
                    for (int i = 0; i < count; i++) {
                        if (this.items[i].getRow() == row) {
                            idx.add(i);
                            totalWidth += this.items[i].getBounds().width();
                        }
                    }
                    if (idx.size() == 1) {
                        this.items[idx.get(0)].getBounds().right = bounds.right;
                    }
                    else {
                        float extraWidth = bounds.width() - totalWidth;
                        float rowWidth = 0;
                        int i;
                        for (i = 0; i < idx.size(); i++) {
                            rowWidth += this.items[idx.get(i)].getBounds().width() * extraWidth / totalWidth;
                            // Every row restarts at marginX, which equals bounds.left, so this
                            // branch catches the first item of each row.
                            if (this.items[idx.get(i)].getBounds().left == bounds.left) {
                                this.items[idx.get(i)].getBounds().right += rowWidth;
                            }
                            else if (i == idx.size() - 1) {
                                this.items[idx.get(i)].getBounds().left = this.items[idx.get(i-1)].getBounds().right;
                                this.items[idx.get(i)].getBounds().right += rowWidth;
                                // The last item is clamped so floating-point sums cannot push it
                                // past the menu edge.
                                if (this.items[idx.get(i)].getBounds().right > bounds.right) {
                                    this.items[idx.get(i)].getBounds().right = bounds.right;
                                }
                            }
                            else {
                                this.items[idx.get(i)].getBounds().left = this.items[idx.get(i-1)].getBounds().right;
                                this.items[idx.get(i)].getBounds().right += rowWidth;
                            }
                        }
                    }
                }

                // mark which items sit at a rounded corner of the menu
                for (int i = 0; i < count; i++) {
                    // Item 0 gets the top-left corner. The first-row item ending at the right edge
                    // gets top-right. Last-row items touching the left or right edge get the
                    // bottom corners. A single-item menu gets all four.
                    this.items[i].setCorners(isFirstItem(i), isFirstRowRight(i), isLastRowRight(i), isLastRowLeft(i));
                }

            }
        }

        private boolean isFirstItem(int i) {
            if (i == 0) return true;
            return false;
        }

        private boolean isFirstRowRight(int i) {
            if (items[i].getRow() == 0 && items[i].getBounds().right == bounds.right) {
                return true;
            }
            return false;
        }

        private boolean isLastRowRight(int i) {
            if (items[i].getRow() == rowCount - 1 && items[i].getBounds().right == bounds.right) {
                return true;
            }
            return false;
        }

        private boolean isLastRowLeft(int i) {
            if (items[i].getRow() == rowCount - 1 && items[i].getBounds().left == bounds.left) {
                return true;
            }
            return false;
        }

        public void setArrowPosition(float arrowX, boolean below) {
            // Keeps the arrow at least 4 × padding from each side so it never lands on a rounded
            // corner. Example: padding 20 and contentWidth 400 limit arrowX to 80–320.
            arrowX = arrowX < 4 * padding ? 4 * padding : arrowX;
            this.arrowX = arrowX > contentWidth - (4 * padding) ? contentWidth - (4 * padding) : arrowX;
            arrowBelow = below;
        }

        private float toDp(Context context, float dp) {
            // Converts using this view's display density.
            final float scale = this.context.getResources().getDisplayMetrics().density;
            return dp * scale;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(contentWidth, contentHeight);
        }

        /**
         * Get selected item
         * @return Return index of selected item, -1 otherwise.
         */
        public int getSelectedIndex() {
            int index = -1;
            for (int i = 0, n = items.length; i < n; i++) {
                if (items[i].isSelected()) {
                    index = i;
                    break;
                }
            }
            return index;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            boolean isInside = false;
            int idx = -1;
            for (int i = 0, n = items.length; i < n; i++) {
                if (items[i].contains(x, y)) {
                    idx = i;
                    isInside = true;
                    break;
                }
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isInside) {
                        selectedIndex = idx;
                        items[selectedIndex].setSelected(true);
                    }
                    this.invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                // MOVE and any action not listed highlight the pressed item only while the finger
                // is over it. CANCEL and UP still reach their own labels, because a switch matches
                // case labels regardless of where default sits.
                default:
                    if (selectedIndex >= 0 && idx == selectedIndex) {
                        items[idx].setSelected(true);
                    }
                    else if (selectedIndex >= 0) {
                        items[selectedIndex].setSelected(false);
                    }
                    this.invalidate();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    break;

                case MotionEvent.ACTION_UP:
                    // Lifting on the pressed item dismisses the popup and leaves that item
                    // selected for the dismiss listener. Lifting elsewhere just redraws. Every
                    // event is consumed.
                    if (selectedIndex >= 0 && idx == selectedIndex) {
                        QuickMenuPopup.this.dismiss();
                    }
                    else {
                        this.invalidate();
                    }
                    break;
            }
            return true;
        }

        private Path buildBubblePath(RectF bounds, float radius,
                                     boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft,
                                     boolean hasArrow, boolean arrowBelow, float arrowX, float arrowSize) {
            // Traces the outline clockwise with relative moves from the end of the top-left
            // corner. Each corner is either a quadratic curve of the given radius or a square
            // corner. An arrow, when requested, is a triangle of height arrowSize pushed out of
            // the top or bottom edge with its tip at arrowX. Example: left 32, radius 20, arrowX
            // 150, arrowSize 24 give a first top run of 74, ending at x = 126. The triangle's tip
            // is at 150 and its base ends at 174.
            float top = bounds.top;
            float left = bounds.left;
            float width = bounds.width();
            float height = bounds.height();

            Path path = new Path();
            path.moveTo(left + radius, top);

            // top edge
            if (hasArrow && !arrowBelow) {
                path.rLineTo(arrowX - left - radius - arrowSize, 0);
                path.rLineTo(arrowSize, -arrowSize);
                path.rLineTo(arrowSize, arrowSize);
                path.rLineTo(left + width - radius - arrowX - arrowSize, 0);
            }
            else {
                path.rLineTo(width - radius * 2, 0);
            }

            // top-right
            if (topRight) {
                path.rQuadTo(radius, 0, radius, radius);
            }
            else {
                path.rLineTo(radius, 0);
                path.rLineTo(0, radius);
            }
            path.rLineTo(0, height - radius * 2);

            // bottom-right
            if (bottomRight) {
                path.rQuadTo(0, radius, -radius, radius);
            }
            else {
                path.rLineTo(0, radius);
                path.rLineTo(-radius, 0);
            }

            // bottom edge
            if (hasArrow && arrowBelow) {
                path.rLineTo(arrowX - left - width + radius + arrowSize, 0);
                path.rLineTo(-arrowSize, arrowSize);
                path.rLineTo(-arrowSize, -arrowSize);
                path.rLineTo(left + radius - arrowX + arrowSize, 0);
            }
            else {
                path.rLineTo(-(width - radius * 2), 0);
            }

            // bottom-left
            if (bottomLeft) {
                path.rQuadTo(-radius, 0, -radius, -radius);
            }
            else {
                path.rLineTo(-radius, 0);
                path.rLineTo(0, -radius);
            }
            path.rLineTo(0, -(height - radius * 2));

            // top-left
            if (topLeft) {
                path.rQuadTo(0, -radius, radius, -radius);
            }
            else {
                path.rLineTo(0, -radius);
                path.rLineTo(radius, 0);
            }
            path.close();

            return path;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The background uses padding as the corner radius, and the arrow sticks out into the
            // margin. marginY is larger than arrowSize at the same scale, so the arrow stays
            // inside the view.
            Path path = buildBubblePath(bounds, padding, true, true, true, true, true, arrowBelow, arrowX, arrowSize);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(context.getResources().getColor(R.color.tools_quickmenu_background));
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(strokeWidth);

            for (int i = 0, n = items.length; i < n; i++) {
                MenuItem2 item = items[i];
                RectF rect = item.getBounds();
                paint.setStyle(Paint.Style.FILL);
                // The baseline comes from the row index: row × row height + half a row + marginY +
                // descent. Since rows are 3 × textSize tall and start at marginY, this lands near
                // the row's vertical middle. Example: textSize 30 on row 1 gives 90 + 45 + marginY
                // + descent.
                float y = item.getRow() * rect.height() + (rect.height() / 2) + marginY + paint.descent();
                if (item.isSelected()) {
                    pressedRect.set(rect.left, rect.top, rect.right, rect.bottom);
                    paint.setColor(context.getResources().getColor(R.color.tools_quickmenu_button_pressed));
                    // An item on a menu corner gets a highlight shaped like the bubble there, with
                    // no arrow; other items get a plain rectangle.
                    boolean corners = (!item.hasCornerTopLeft() && !item.hasCornerTopRight() && !item.hasCornerBottomRight() && !item.hasCornerBottomLeft()) ? false : true;
                    if (corners) {
                        path = buildBubblePath(pressedRect, padding,
                                item.hasCornerTopLeft(), item.hasCornerTopRight(),
                                item.hasCornerBottomRight(), item.hasCornerBottomLeft(),
                                false, false, 0, 0);
                        canvas.drawPath(path, paint);
                    }
                    else {
                        canvas.drawRect(pressedRect, paint);
                    }
                }
                paint.setColor(context.getResources().getColor(R.color.tools_quickmenu_text));
                // Centers the label horizontally using the width measured during layout.
                float x = (rect.left) + ((rect.width() - item.getTextWidth()) / 2);
                canvas.drawText(item.getLabel(), x, y, paint);

                boolean lastItemOnRow = false;
                // Separators only go between neighbours on the same row, so none is drawn after
                // the last item of a row or of the menu. Each is drawn half its width inside the
                // item's right edge.
                if (i < n-1 && item.getRow() != items[i + 1].getRow()) {
                    lastItemOnRow = true;
                }

                if (i != n-1 && (!lastItemOnRow)) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(context.getResources().getColor(R.color.tools_quickmenu_separator));
                    canvas.drawLine(rect.right - separatorWidth / 2, rect.top,
                                    rect.right - separatorWidth / 2, rect.bottom, paint);
                }
            }
        }
    }
}
