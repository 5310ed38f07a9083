package com.cisco.salesenablement.customui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The app's popover: a content view shown in a box next to the view that opened it, over a
 * container of the screen. A touch outside the box closes it. The delegate hears each step of
 * showing and closing.
 */
public class PopoverView extends FrameLayout implements View.OnTouchListener {

    /** Told when a popover shows and when it closes. */
    public interface PopoverListener {
        void onPopoverWillShow(PopoverView view);

        void onPopoverDidShow(PopoverView view);

        void onPopoverWillDismiss(PopoverView view);

        void onPopoverDidDismiss(PopoverView view);
    }

    private final FrameLayout box;
    private Point contentSize;
    private PopoverListener delegate;
    private boolean showing;

    public PopoverView(Context context, View contentView) {
        super(context);
        box = new FrameLayout(context);
        box.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnTouchListener(this);
    }

    /** The box's width and height in pixels; without it the content's own size is taken. */
    public void setContentSizeForViewInPopover(Point size) {
        contentSize = size;
    }

    public void setDelegate(PopoverListener delegate) {
        this.delegate = delegate;
    }

    /** The view's bounds in screen coordinates. */
    public static Rect getFrameForView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Shows the popover over the container, below the origin (a frame in screen coordinates) where
     * the box fits, else above it, kept inside the container. The arrow directions are not drawn.
     */
    public void showPopover(ViewGroup container, Rect origin, int arrowDirections, boolean animated) {
        if (showing) {
            return;
        }
        if (delegate != null) {
            delegate.onPopoverWillShow(this);
        }
        int[] at = new int[2];
        container.getLocationOnScreen(at);
        int width = contentSize != null ? contentSize.x : LayoutParams.WRAP_CONTENT;
        int height = contentSize != null ? contentSize.y : LayoutParams.WRAP_CONTENT;
        LayoutParams params = new LayoutParams(width, height);
        int boxWidth = Math.max(width, 0);
        int boxHeight = Math.max(height, 0);
        int left = origin.centerX() - at[0] - boxWidth / 2;
        int top = origin.bottom - at[1];
        if (container.getHeight() > 0 && top + boxHeight > container.getHeight()) {
            top = origin.top - at[1] - boxHeight;
        }
        if (container.getWidth() > 0) {
            left = Math.min(left, container.getWidth() - boxWidth);
        }
        params.leftMargin = Math.max(left, 0);
        params.topMargin = Math.max(top, 0);
        box.setLayoutParams(params);
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        if (delegate != null) {
            delegate.onPopoverDidShow(this);
        }
    }

    /** Takes the popover off its container. */
    public void dismissPopover(boolean animated) {
        if (!showing) {
            return;
        }
        if (delegate != null) {
            delegate.onPopoverWillDismiss(this);
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        showing = false;
        if (delegate != null) {
            delegate.onPopoverDidDismiss(this);
        }
    }

    @Override
    public boolean isShown() {
        return showing && super.isShown();
    }

    /** A touch outside the box closes the popover. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect frame = new Rect();
            box.getHitRect(frame);
            if (!frame.contains((int) event.getX(), (int) event.getY())) {
                dismissPopover(true);
                return true;
            }
        }
        return false;
    }
}
