// Stands in for BubbleShowCaseBuilder of the BubbleShowCase library (com.elconfidencial.bubbleshowcase),
// which no registry serves: a small stand-in written from the app's calls.
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Collects what one bubble shows and where; BubbleShowCaseSequence shows it.
 */
public class BubbleShowCaseBuilder {
    final Activity activity;
    String title;
    String description;
    View targetView;
    BubbleShowCase.ArrowPosition arrowPosition;
    int backgroundColor;
    int textColor;
    int titleTextSize;
    int descriptionTextSize;
    Drawable closeActionImage;

    public BubbleShowCaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public BubbleShowCaseBuilder title(String title) {
        this.title = title;
        return this;
    }

    public BubbleShowCaseBuilder description(String description) {
        this.description = description;
        return this;
    }

    public BubbleShowCaseBuilder targetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** The stand-in draws no highlight. */
    public BubbleShowCaseBuilder highlightMode(BubbleShowCase.HighlightMode highlightMode) {
        return this;
    }

    public BubbleShowCaseBuilder arrowPosition(BubbleShowCase.ArrowPosition arrowPosition) {
        this.arrowPosition = arrowPosition;
        return this;
    }

    public BubbleShowCaseBuilder backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public BubbleShowCaseBuilder textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** Size in sp. */
    public BubbleShowCaseBuilder titleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    /** Size in sp. */
    public BubbleShowCaseBuilder descriptionTextSize(int descriptionTextSize) {
        this.descriptionTextSize = descriptionTextSize;
        return this;
    }

    public BubbleShowCaseBuilder closeActionImage(Drawable closeActionImage) {
        this.closeActionImage = closeActionImage;
        return this;
    }
}
