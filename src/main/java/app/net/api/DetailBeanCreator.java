/*
 * Rebuilds nested HomeDataBean.ChildBean.DetailBean objects from a Parcel by handing it to that
 * bean's Parcel constructor, and allocates typed arrays of the requested size when unparceling.
 */
package app.net.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solravo.phonefilm_devia.net.HomeDataBean;

public final class DetailBeanCreator implements Parcelable.Creator<HomeDataBean.ChildBean.DetailBean> {
    @Override
    public HomeDataBean.ChildBean.DetailBean createFromParcel(Parcel in) {
        return new HomeDataBean.ChildBean.DetailBean(in);
    }

    @Override
    public HomeDataBean.ChildBean.DetailBean[] newArray(int size) {
        return new HomeDataBean.ChildBean.DetailBean[size];
    }
}
