/*
 * Parcelable route section with an id, summary, level, anchor point and a distance in km. The
 * creator rebuilds it through the Parcel constructor. That constructor must read id, summary,
 * anchor, level and km in the same order writeToParcel writes them, or every later value is
 * misread.
 */
package app.route;

import android.os.Parcel;
import android.os.Parcelable;

import geo.GeoPoint;

public final class RouteSection implements Parcelable {
    public static final Creator<RouteSection> CREATOR = new Creator<RouteSection>() {

        @Override // android.os.Parcelable.Creator
        public RouteSection createFromParcel(Parcel in) {
            return new RouteSection(in);
        }

        @Override // android.os.Parcelable.Creator
        public RouteSection[] newArray(int size) {
            return new RouteSection[size];
        }
    };
    public GeoPoint anchor;

    public String id;
    public float km;
    public String level;
    public String summary;

    /**
     * Leaves the strings and anchor null and km at 0.
     */
    public RouteSection() {
    }

    public int describeContents() {
        return 0;
    }

    public RouteSection(Parcel in) {
        this.id = in.readString();
        this.summary = in.readString();
        // Matches writeValue's tagged form, so an anchor written as null reads back as null.
        this.anchor = (GeoPoint) in.readValue(GeoPoint.class.getClassLoader());
        this.level = in.readString();
        this.km = in.readFloat();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.id);
        out.writeString(this.summary);
        out.writeValue(this.anchor);
        out.writeString(this.level);
        // km goes last, so it must stay the final read in the constructor.
        out.writeFloat(this.km);
    }
}
