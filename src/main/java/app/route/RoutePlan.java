/*
 * Parcelable route record holding place strings, a RouteSection, and five lists of steps, alerts,
 * lanes, sections and notices. The no-argument constructor starts every list empty. The Parcel
 * constructor reads values back positionally in exactly the order writeToParcel writes them, so
 * adding, removing or moving a field means changing both methods together.
 */
package app.route;

import android.os.Parcel;
import android.os.Parcelable;

import geo.Lane;

import java.util.ArrayList;
import java.util.List;

import poi.Alert;
import poi.SubItem;

public final class RoutePlan implements Parcelable {
    public static final Parcelable.Creator<RoutePlan> CREATOR = new Parcelable.Creator<RoutePlan>() {

        @Override // android.os.Parcelable.Creator
        public RoutePlan createFromParcel(Parcel in) {
            return new RoutePlan(in);
        }

        @Override // android.os.Parcelable.Creator
        public RoutePlan[] newArray(int size) {
            return new RoutePlan[size];
        }
    };
    public String adcode;
    public String address;
    public List<Alert> alerts;
    public String alias;
    public String city;
    public String code;
    public String destination;
    public String district;
    public List<Lane> lanes;
    public RouteSection meta;
    public String name;
    public List<Notice> notices;
    public String origin;
    public String remark;
    public List<ParcelableEntry> sections;
    public List<RouteStep> steps;
    public String summary;
    public String tel;

    /**
     * Lists start empty so callers can add to them without null checks; the strings and meta stay
     * null.
     */
    public RoutePlan() {
        this.steps = new ArrayList();
        this.alerts = new ArrayList();
        this.lanes = new ArrayList();
        this.sections = new ArrayList();
        this.notices = new ArrayList();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads are positional, so a mismatch with writeToParcel's order shifts every later read and
     * yields wrong values or a failure.
     */
    public RoutePlan(Parcel in) {
        this.name = in.readString();
        this.alias = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.adcode = in.readString();
        this.tel = in.readString();
        // readValue pairs with writeValue, which stores a type tag, so a null meta reads back as
        // null.
        this.meta = (RouteSection) in.readValue(RouteSection.class.getClassLoader());
        // readArrayList rebuilds each element from the type tag writeList stored, resolving
        // classes through the given loader; a list written as null reads back as null.
        this.steps = in.readArrayList(SubItem.class.getClassLoader());
        this.alerts = in.readArrayList(Alert.class.getClassLoader());
        this.lanes = in.readArrayList(Lane.class.getClassLoader());
        this.origin = in.readString();
        this.destination = in.readString();
        this.sections = in.readArrayList(ParcelableEntry.class.getClassLoader());
        this.notices = in.readArrayList(Notice.class.getClassLoader());
        this.remark = in.readString();
        this.code = in.readString();
        this.summary = in.readString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.adcode);
        dest.writeString(this.tel);
        // Written with a type tag so the constructor's readValue can rebuild it, including null.
        dest.writeValue(this.meta);
        // writeList stores the size and then each element with its type; the five lists must stay
        // in this order relative to the strings.
        dest.writeList(this.steps);
        dest.writeList(this.alerts);
        dest.writeList(this.lanes);
        dest.writeString(this.origin);
        dest.writeString(this.destination);
        dest.writeList(this.sections);
        dest.writeList(this.notices);
        dest.writeString(this.remark);
        dest.writeString(this.code);
        dest.writeString(this.summary);
    }
}
