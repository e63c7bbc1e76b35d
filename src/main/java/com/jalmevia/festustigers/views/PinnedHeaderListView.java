/*
 * Draws the rows as a ListView does, then draws the header for the first visible row's section
 * over them at the list's top edge. The adapter must implement PinnedSectionedAdapter; otherwise
 * drawing is left unchanged. The pinned header is never added as a child, only drawn, so it takes
 * no touch events and taps pass to the row beneath.
 */
package com.jalmevia.festustigers.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list made of sections, each a header row followed by its item rows. The header of the first
 * visible row's section stays drawn over the top of the list, and the next section's header pushes
 * it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Tells the list which rows are headers, the section of each row, and builds a section's header.
     */
    public interface PinnedSectionedAdapter extends ListAdapter {
        boolean isHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);
    }

    /**
     * Passed back as convertView on every draw, so the adapter rebinds one view instead of
     * building a new one per frame.
     */
    private View mPinnedHeader;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (!(getAdapter() instanceof PinnedSectionedAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionedAdapter adapter = (PinnedSectionedAdapter) getAdapter();
        int first = getFirstVisiblePosition();

        mPinnedHeader = adapter.getSectionHeaderView(adapter.getSectionForPosition(first), mPinnedHeader, this);
        // Exact list width and unspecified height, so the header takes its natural height.
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = mPinnedHeader.getMeasuredHeight();
        mPinnedHeader.layout(0, 0, getWidth(), height);

        // The next section's header pushes the pinned one up once it reaches it.
        int offset = 0;
        if (getChildCount() > 1 && adapter.isHeader(first + 1)) {
            // Child 1 is position first + 1. Example: a header height of 40 with the next header's
            // top at 25 gives an offset of -15, so the pinned header is drawn 15 pixels higher. A
            // top at 40 or more leaves the offset at 0.
            offset = Math.min(0, getChildAt(1).getTop() - height);
        }

        // save and restore keep the translation from affecting later drawing.
        canvas.save();
        canvas.translate(0, offset);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }
}
