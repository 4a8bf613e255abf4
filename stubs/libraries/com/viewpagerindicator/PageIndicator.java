/*
 * Stand-in for com.viewpagerindicator.PageIndicator of ViewPagerIndicator, which is not served
 * here (apklib only). Only the members the app calls.
 */
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator {

    void setViewPager(ViewPager viewPager);

    /**
     * Call when the pager's adapter has changed its pages.
     */
    void notifyDataSetChanged();
}
