/*
 * Feeds a fixed list of fragments to a ViewPager and adds each one to the FragmentManager under a
 * tag built from the container id and the position. instantiateItem reattaches a fragment it finds
 * by that tag, or adds the listed one, and caps it at STARTED. setPrimaryItem lifts the shown page
 * to RESUMED and drops the previous page back. destroyItem only detaches, so the fragment stays
 * registered under its tag and is found again later. mCurrentPrimaryItem ties these three methods
 * together.
 */
package com.welletra.selfservice.module.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

import com.welletra.selfservice.common.utils.MyLog;

import java.util.List;

/**
 * FragmentPagerAdapter
 */
public class FoodFragmentPagerAdapter extends PagerAdapter {
    private static final String TAG = "FragmentPagerAdapter";
    /**
     * While true, every detach is logged at verbose level.
     */
    private static final boolean DEBUG = true;

    private final FragmentManager mFragmentManager;
    private Fragment mCurrentPrimaryItem = null;

    private List<Fragment> mFragments;
    public FoodFragmentPagerAdapter(FragmentManager fm,List<Fragment> mFragments) {
        mFragmentManager = fm;
        this.mFragments = mFragments;

    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment)object).getView() == view;
    }
    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * With container id 100 and position 2 this gives "android:switcher:100:2"; instantiateItem
     * both looks up and assigns this same tag.
     */
    private String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        Fragment fragment = (Fragment) object;
        FragmentTransaction mCurTransaction = mFragmentManager.beginTransaction();
        if (DEBUG) Log.v(TAG, "Detaching item #" + position + ": f=" + object
                + " v=" + fragment.getView());
        // Detaching rather than removing keeps the fragment and its tag in the manager, so its
        // view goes away but the instance stays.
        mCurTransaction.detach(fragment);
        mCurTransaction.commit();
        if (fragment.equals(mCurrentPrimaryItem)) {
            mCurrentPrimaryItem = null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MyLog.iModule("instantiateItem position->" + position);

        FragmentTransaction mCurTransaction = mFragmentManager.beginTransaction();

        // The position itself serves as the id, so a tag belongs to a slot, not to a fragment; a
        // fragment already added for a slot is reused for that slot even if mFragments changes.
        long itemId = position;
        String  name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);

        if (fragment != null) {
            MyLog.iModule("FragmentPagerAdapter,Attaching item #" + position + ": name=" + name);
            mCurTransaction.attach(fragment);
        } else {
            fragment = (Fragment) getItem(position);
            MyLog.iModule("FragmentPagerAdapter,Adding item #" + position + ": name=" + name);
            mCurTransaction.add(container.getId(), fragment,makeFragmentName(container.getId(),itemId));
        }

        if (fragment != mCurrentPrimaryItem) {
            // Pages that are not the current one are added with their menu hidden.
            fragment.setMenuVisibility(false);
        }

        mCurTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);

        mCurTransaction.commit();
        // Runs the commit at once instead of on a later loop, so the fragment is attached or added
        // before it is returned to the ViewPager.
        mFragmentManager.executePendingTransactions();
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            // The page made current is resumed, and the one before it goes back to STARTED.
            FragmentTransaction mCurTransaction = mFragmentManager.beginTransaction();
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurTransaction.setMaxLifecycle(mCurrentPrimaryItem, Lifecycle.State.STARTED);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                mCurTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            }
            // Unlike the commit in instantiateItem, this one is not executed at once.
            mCurTransaction.commit();
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so each notifyDataSetChanged makes the ViewPager destroy and
        // re-create all pages; re-creation then finds the detached fragments again by tag.
        return POSITION_NONE;
    }
}
