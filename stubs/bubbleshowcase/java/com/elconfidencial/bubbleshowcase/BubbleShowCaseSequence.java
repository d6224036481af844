// Stands in for BubbleShowCaseSequence of the BubbleShowCase library (com.elconfidencial.bubbleshowcase),
// which no registry serves: a small stand-in written from the app's calls.
package com.elconfidencial.bubbleshowcase;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its bubbles one after another: closing one shows the next.
 */
public class BubbleShowCaseSequence {
    private final List<BubbleShowCaseBuilder> showCases = new ArrayList<>();

    public BubbleShowCaseSequence addShowCase(BubbleShowCaseBuilder builder) {
        showCases.add(builder);
        return this;
    }

    public void show() {
        show(0);
    }

    private void show(final int index) {
        if (index >= showCases.size()) {
            return;
        }
        new BubbleShowCase(showCases.get(index)).show(new Runnable() {
            @Override
            public void run() {
                show(index + 1);
            }
        });
    }
}
