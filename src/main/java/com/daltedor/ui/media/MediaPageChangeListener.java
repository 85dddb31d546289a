/*
 * Stores each newly selected pager position in MediaFileSaver.retryCount so MediaViewPagerFragment
 * can reopen that page.
 */
package com.daltedor.ui.media;

import androidx.viewpager.widget.ViewPager;

import app.parser.MediaFileSaver;

public final class MediaPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    @Override
    public void onPageSelected(int position) {
        MediaFileSaver.retryCount = position;
    }
}
