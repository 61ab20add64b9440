/*
 * Abstract pager adapter that follows the support-library PagerAdapter contract. Each ViewGroup
 * overload casts the container to View and calls the View overload, so subclasses can override
 * either form. instantiateItem and destroyItem throw unless overridden, while the other hooks do
 * nothing or return defaults. Data-change notices go through a DataSetObservable to observers that
 * register from inside this package.
 */
package com.duapps.search.ui.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapterBase {
    private DataSetObservable observable = new DataSetObservable();

    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    /**
     * Default of 1.0 means each page fills the full width.
     */
    public float getPageWidth(int position) {
        return 1.0f;
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public void startUpdate(View container) {
    }

    public Object instantiateItem(View container, int position) {
        // Thrown when neither instantiateItem overload is overridden, since the ViewGroup form
        // only delegates here.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(View container, int position, Object object) {
    }

    public void finishUpdate(View view) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public int getItemPosition(Object object) {
        // -1 is the value the support library uses for POSITION_UNCHANGED, so by default pages
        // keep their place when the data changes.
        return -1;
    }

    public void notifyDataSetChanged() {
        // Calls onChanged on every registered observer.
        this.observable.notifyChanged();
    }

    void registerDataSetObserver(DataSetObserver observer) {
        this.observable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        this.observable.unregisterObserver(observer);
    }
}
