/*
 * Rebuilds HomeDataBean.ChildBean objects from a Parcel through the bean's Parcel constructor, and
 * allocates typed arrays of the requested size for Android's unparceling.
 */
package app.net.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solravo.phonefilm_devia.net.HomeDataBean;

public final class ChildBeanCreator implements Parcelable.Creator<HomeDataBean.ChildBean> {
    @Override
    public HomeDataBean.ChildBean createFromParcel(Parcel in) {
        return new HomeDataBean.ChildBean(in);
    }

    @Override
    public HomeDataBean.ChildBean[] newArray(int size) {
        return new HomeDataBean.ChildBean[size];
    }
}
