// Stands in for BubbleShowCase of the BubbleShowCase library (com.elconfidencial.bubbleshowcase),
// which no registry serves: a small stand-in written from the app's calls.
package com.elconfidencial.bubbleshowcase;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One bubble: a card with title, description and close image laid over the activity's content,
 * below its target view, or above it when the arrow is at the bottom. The stand-in draws no
 * highlight.
 */
public class BubbleShowCase {
    public enum HighlightMode { VIEW_SURFACE }

    public enum ArrowPosition { BOTTOM }

    private final BubbleShowCaseBuilder builder;

    BubbleShowCase(BubbleShowCaseBuilder builder) {
        this.builder = builder;
    }

    /** Adds the card; tapping the close image removes it and runs onClose. */
    void show(final Runnable onClose) {
        final FrameLayout content = builder.activity.findViewById(android.R.id.content);
        final float dp = builder.activity.getResources().getDisplayMetrics().density;
        final int pad = (int) (16 * dp);

        final LinearLayout card = new LinearLayout(builder.activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(builder.backgroundColor);
        card.setPadding(pad, pad, pad, pad);
        card.setElevation(8 * dp);

        LinearLayout header = new LinearLayout(builder.activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(builder.activity);
        title.setText(builder.title);
        title.setTextColor(builder.textColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleTextSize);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView close = new ImageView(builder.activity);
        close.setImageDrawable(builder.closeActionImage);
        header.addView(close, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
        card.addView(header);

        TextView description = new TextView(builder.activity);
        description.setText(builder.description);
        description.setTextColor(builder.textColor);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.descriptionTextSize);
        card.addView(description);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(card);
                onClose.run();
            }
        });

        // Placed once the card and its target have been laid out.
        card.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                card.removeOnLayoutChangeListener(this);
                int[] target = new int[2];
                builder.targetView.getLocationInWindow(target);
                int[] area = new int[2];
                content.getLocationInWindow(area);
                int targetTop = target[1] - area[1];
                int y = builder.arrowPosition == ArrowPosition.BOTTOM
                        ? targetTop - card.getHeight()
                        : targetTop + builder.targetView.getHeight();
                card.setTranslationY(Math.max(0, Math.min(y, content.getHeight() - card.getHeight())));
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad, 0, pad, 0);
        content.addView(card, params);
    }
}
