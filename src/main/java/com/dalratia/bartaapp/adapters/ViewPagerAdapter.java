/*
 * Supplies tab titles to a FragmentPagerItemAdapter: the fragments come from the given
 * FragmentPagerItems, and each page's title comes from a separate string array matched by
 * position.
 */
package com.dalratia.bartaapp.adapters;

import android.support.v4.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class ViewPagerAdapter extends FragmentPagerItemAdapter {

    private String [] pageTitles;

    public ViewPagerAdapter(FragmentManager fm, FragmentPagerItems pages,String [] titles) {
        super(fm, pages);
        pageTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array is indexed directly, so it needs at least as many entries as there are pages,
        // or this throws ArrayIndexOutOfBoundsException.
        return pageTitles[position];
    }

    public void setPageTitles(String [] titles) {
        this.pageTitles = titles;
    }

}
