/*
 * Parcelable route step with an id, tag, weight, color and anchor point. The creator rebuilds a
 * step through the Parcel constructor. That constructor reads id, tag, weight, color and anchor in
 * exactly the order writeToParcel writes them, so both must change together.
 */
package app.route;

import android.os.Parcel;
import android.os.Parcelable;

import geo.GeoPoint;

public final class RouteStep implements Parcelable {
    public static final Creator<RouteStep> CREATOR = new Creator<RouteStep>() {

        @Override // android.os.Parcelable.Creator
        public RouteStep createFromParcel(Parcel in) {
            return new RouteStep(in);
        }

        @Override // android.os.Parcelable.Creator
        public RouteStep[] newArray(int size) {
            return new RouteStep[size];
        }
    };
    public GeoPoint anchor;

    public String color;

    public String id;

    public String tag;
    public float weight;

    /**
     * Leaves the strings and anchor null and weight at 0.
     */
    public RouteStep() {
    }

    public RouteStep(Parcel in) {
        this.id = in.readString();
        this.tag = in.readString();
        this.weight = in.readFloat();
        this.color = in.readString();
        // readValue pairs with writeValue's type tag; an anchor written as null comes back null.
        this.anchor = (GeoPoint) in.readValue(GeoPoint.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.id);
        out.writeString(this.tag);
        out.writeFloat(this.weight);
        out.writeString(this.color);
        // Anchor is written last, so the constructor must read it after color.
        out.writeValue(this.anchor);
    }
}
