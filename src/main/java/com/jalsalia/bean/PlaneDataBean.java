/*
 * Holds one flight search result, a base flight record plus its cabin offers, and implements
 * Parcelable so it can travel through Android Parcels such as Intent extras. writeToParcel writes
 * Base, then CabList. The Parcel constructor, reached through CREATOR, reads them back in that
 * same order. The two must change together, or fields read back shifted or the read fails.
 */
package com.jalsalia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PlaneDataBean implements Parcelable {
    /**
     * Base : {"AirCorp":"东方航空","AirCorpLogo":"","AirPort":"上海浦东国际机场","EndAirPort":"上海虹桥机场","Kind":"波音737(320)","LastPort":"合肥新桥机场","Plane_Num":"MU5332","Plane_Sp":"2:10","Plane_Stop":false,"Start_Date":"2016-08-17","Start_Time":"11:00","StartAirPort":"合肥新桥机场","Type":"经济舱"}
     * CabList : [{"Cab_Gf":"0.97","Cab_Per":"0.06","Cab_Price":"650.00","Cab_Shuj":"6","Cab_Type":"1","Cab_Type_Name":"头等舱","Is_CTrip":0},{"Cab_Gf":"0.97","Cab_Per":"0.06","Cab_Price":"650.00","Cab_Shuj":"4","Cab_Type":"3","Cab_Type_Name":"商务舱","Is_CTrip":0},{"Cab_Gf":"1.00","Cab_Per":"0.20","Cab_Price":"800.00","Cab_Shuj":"30","Cab_Type":"6","Cab_Type_Name":"明捆便宜舱","Is_CTrip":0},{"Cab_Gf":"0.21","Cab_Per":"0.03","Cab_Price":"140.00","Cab_Shuj":"5","Cab_Type":"4","Cab_Type_Name":"团队舱","Is_CTrip":0},{"Cab_Gf":"0.33","Cab_Per":"0.20","Cab_Price":"270.00","Cab_Shuj":"15","Cab_Type":"8","Cab_Type_Name":"特惠舱","Is_CTrip":0},{"Cab_Gf":"0.26","Cab_Per":"0.30","Cab_Price":"210.00","Cab_Shuj":"30","Cab_Type":"9","Cab_Type_Name":"折扣舱","Is_CTrip":0},{"Cab_Gf":"0.36","Cab_Per":"0.30","Cab_Price":"290.00","Cab_Shuj":"2","Cab_Type":"B","Cab_Type_Name":"公务舱","Is_CTrip":0},{"Cab_Gf":"0.69","Cab_Per":"0.30","Cab_Price":"560.00","Cab_Shuj":"5","Cab_Type":"C","Cab_Type_Name":"(C)舱","Is_CTrip":0},{"Cab_Gf":"0.74","Cab_Per":"0.30","Cab_Price":"600.00","Cab_Shuj":"30","Cab_Type":"F","Cab_Type_Name":"头等舱","Is_CTrip":0},{"Cab_Gf":"0.36","Cab_Per":"0.30","Cab_Price":"290.00","Cab_Shuj":"9","Cab_Type":"J","Cab_Type_Name":"公务舱","Is_CTrip":0},{"Cab_Gf":"0.69","Cab_Per":"0.30","Cab_Price":"560.00","Cab_Shuj":"1","Cab_Type":"J","Cab_Type_Name":"(J)舱","Is_CTrip":0},{"Cab_Gf":"0.64","Cab_Per":"0.30","Cab_Price":"520.00","Cab_Shuj":"2","Cab_Type":"J","Cab_Type_Name":"(J)舱","Is_CTrip":0},{"Cab_Gf":"0.36","Cab_Per":"0.20","Cab_Price":"290.00","Cab_Shuj":"2","Cab_Type":"U","Cab_Type_Name":"公务舱","Is_CTrip":0},{"Cab_Gf":"0.69","Cab_Per":"0.30","Cab_Price":"560.00","Cab_Shuj":"15","Cab_Type":"U","Cab_Type_Name":"(U)舱","Is_CTrip":0},{"Cab_Gf":"0.33","Cab_Per":"0.20","Cab_Price":"270.00","Cab_Shuj":"15","Cab_Type":"V","Cab_Type_Name":"特惠舱","Is_CTrip":0},{"Cab_Gf":"0.33","Cab_Per":"0.20","Cab_Price":"270.00","Cab_Shuj":"15","Cab_Type":"W","Cab_Type_Name":"特惠舱","Is_CTrip":0},{"Cab_Gf":"0.28","Cab_Per":"0.30","Cab_Price":"230.00","Cab_Shuj":"4","Cab_Type":"Y","Cab_Type_Name":"折扣舱","Is_CTrip":0},{"Cab_Gf":"0.28","Cab_Per":"0.30","Cab_Price":"230.00","Cab_Shuj":"4","Cab_Type":"Y","Cab_Type_Name":"折扣舱","Is_CTrip":0},{"Cab_Gf":"0.36","Cab_Per":"0.30","Cab_Price":"290.00","Cab_Shuj":"4","Cab_Type":"Y","Cab_Type_Name":"折扣舱","Is_CTrip":0}]
     */
    private PlaneBaseBean Base;
    /**
     * Cabin type is not a unique key: in the sample "J" appears three times, with prices 290.00,
     * 560.00 and 520.00.
     */
    private List<CabListBean> CabList;

    public PlaneBaseBean getBase() {
        return Base;
    }

    public void setBase(PlaneBaseBean Base) {
        this.Base = Base;
    }

    public List<CabListBean> getCabList() {
        return CabList;
    }

    public void setCabList(List<CabListBean> CabList) {
        this.CabList = CabList;
    }

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the data, so a null Base is allowed and
        // reads back as null.
        dest.writeParcelable(this.Base, flags);
        // writeList writes each element through writeValue, so every CabListBean must be a type
        // Parcel can marshal, or this throws at run time. A null list is written as length -1 and
        // comes back as an empty list.
        dest.writeList(this.CabList);
    }

    /**
     * The no-argument constructor leaves both fields null until the setters run.
     */
    public PlaneDataBean() {
    }

    protected PlaneDataBean(Parcel in) {
        // The class loader of PlaneBaseBean lets the framework find that class while
        // unmarshalling.
        this.Base = in.readParcelable(PlaneBaseBean.class.getClassLoader());
        // readList appends into an existing list rather than creating one, so the list must exist
        // first.
        this.CabList = new ArrayList<>();
        in.readList(this.CabList, CabListBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances; it delegates
     * to the protected constructor.
     */
    public static final Parcelable.Creator<PlaneDataBean> CREATOR = new Parcelable.Creator<PlaneDataBean>() {
        @Override
        public PlaneDataBean createFromParcel(Parcel source) {
            return new PlaneDataBean(source);
        }

        @Override
        public PlaneDataBean[] newArray(int size) {
            // The returned array holds only nulls until the framework fills it.
            return new PlaneDataBean[size];
        }
    };
}
