/*
 * Carries a name and a GeoPoint across a Parcel. The creator rebuilds an entry through the Parcel
 * constructor, which must read point first and then name, the same order writeToParcel writes
 * them.
 */
package app.route;

import android.os.Parcel;
import android.os.Parcelable;

import geo.GeoPoint;

public final class ParcelableEntry implements Parcelable {
    public static final Parcelable.Creator<ParcelableEntry> CREATOR = new Parcelable.Creator<ParcelableEntry>() {

        @Override // android.os.Parcelable.Creator
        public ParcelableEntry createFromParcel(Parcel in) {
            return new ParcelableEntry(in);
        }

        @Override // android.os.Parcelable.Creator
        public ParcelableEntry[] newArray(int size) {
            return new ParcelableEntry[size];
        }
    };
    public String name;

    public GeoPoint point;

    /**
     * Leaves name and point null, for callers that fill the fields directly.
     */
    public ParcelableEntry() {
    }

    public int describeContents() {
        return 0;
    }

    public ParcelableEntry(Parcel in) {
        // The GeoPoint class loader lets the parcel resolve the stored Parcelable type; a point
        // written as null reads back as null.
        this.point = (GeoPoint) in.readParcelable(GeoPoint.class.getClassLoader());
        this.name = in.readString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.point, flags);
        dest.writeString(this.name);
    }
}
