/*
 * Represents one vehicle entry with plate, brand, document, icon references, a locally stored name
 * and a save flag, and passes between Android components as a Parcelable. writeToParcel and
 * CREATOR must keep the same field order, encoding each nullable Boolean as a presence int
 * followed by its value. loadLocalPrefs fills iconUriLocal and nameLocal from shared preferences,
 * and since both take part in equals and hashCode, loading changes how the object compares.
 */
package app.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;
import java.util.Objects;

public final class TransportUi implements Parcelable {

    public static final Creator<TransportUi> CREATOR = new Creator<TransportUi>() {
        @Override
        public TransportUi createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel writes, and Java evaluates constructor
            // arguments left to right, which keeps each read aligned. For a Boolean, a flag of 0
            // means null and skips the value read; otherwise the next int gives true when
            // non-zero. For example, the ints 1, 0 decode to Boolean.FALSE.
            return new TransportUi(in.readInt(), in.readInt() == 0 ? null : in.readInt() != 0,
                    in.readInt() == 0 ? null : in.readInt() != 0,
                    in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readInt() != 0);
        }

        @Override
        public TransportUi[] newArray(int size) {
            return new TransportUi[size];
        }
    };

    /**
     * id, iconUrl, iconUriLocal, nameLocal and save are mutable and all feed hashCode, so changing
     * them while the object sits in a hash-based collection loses it there.
     */
    public int id;
    public final Boolean isPersistent;
    public final Boolean isSuccess;
    public final String vehiclePlate;
    public final String brand;
    public final String document;
    public String iconUrl;
    public String iconUriLocal;
    public String nameLocal;
    public boolean save;

    public TransportUi(int id, Boolean isPersistent, Boolean isSuccess, String vehiclePlate, String brand, String document, String iconUrl, String iconUriLocal, String nameLocal, boolean save) {
        this.id = id;
        this.isPersistent = isPersistent;
        this.isSuccess = isSuccess;
        this.vehiclePlate = vehiclePlate;
        this.brand = brand;
        this.document = document;
        this.iconUrl = iconUrl;
        this.iconUriLocal = iconUriLocal;
        this.nameLocal = nameLocal;
        this.save = save;
    }

    // Set bits of i select default values for the matching arguments.
    public TransportUi(int id, Boolean isPersistent, Boolean isSuccess, String vehiclePlate, String brand, String document, String iconUrl, String iconUriLocal, String nameLocal, boolean save, int i) {
        // Argument n, counted from zero, is replaced when bit 2^n is set: 1 gives id -1, 2 and 4
        // give Boolean.FALSE, 16 blanks brand, 64 blanks iconUrl and 512 sets save true.
        // iconUriLocal and nameLocal are always passed as null here, whatever the caller gives.
        this((i & 1) != 0 ? -1 : id, (i & 2) != 0 ? Boolean.FALSE : isPersistent,
                (i & 4) != 0 ? Boolean.FALSE : isSuccess, vehiclePlate, (i & 16) != 0 ? "" : brand,
                document, (i & 64) != 0 ? "" : iconUrl, null, null,
                (i & 512) != 0 ? true : save);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public final void loadLocalPrefs(Context context) {
        // The lookup key is the plate followed by the document, and a null part is appended as the
        // text null. Lowercasing under Locale.ROOT keeps the key independent of the device
        // language; for example, AA1234BB and XY12 give aa1234bbxy12 and read photo_aa1234bbxy12.
        StringBuilder sb = new StringBuilder();
        sb.append(this.vehiclePlate);
        sb.append(this.document);

        String lowerCase = sb.toString();
        Locale locale = Locale.ROOT;

        String key = lowerCase.toLowerCase(locale);

        // Mode 0 is private to the app. A missing key sets the field to null, replacing any
        // earlier value.
        this.iconUriLocal = context.getApplicationContext().getSharedPreferences("VideoFixationPref", 0)
                .getString("photo_" + key, null);

        StringBuilder sb2 = new StringBuilder();
        sb2.append(this.vehiclePlate);
        sb2.append(this.document);
        String lowerCase2 = sb2.toString();

        Locale locale2 = Locale.ROOT;
        String key2 = lowerCase2.toLowerCase(locale2);

        // The same key is rebuilt with the prefix name_.
        this.nameLocal = context.getApplicationContext().getSharedPreferences("VideoFixationPref", 0)
                .getString("name_" + key2, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransportUi)) {
            return false;
        }
        TransportUi transport = (TransportUi) other;
        if (this.id != transport.id) {
            return false;
        }
        if (!Objects.equals(this.isPersistent, transport.isPersistent)) {
            return false;
        }
        if (!Objects.equals(this.isSuccess, transport.isSuccess)) {
            return false;
        }
        if (!Objects.equals(this.vehiclePlate, transport.vehiclePlate)) {
            return false;
        }
        if (!Objects.equals(this.brand, transport.brand)) {
            return false;
        }
        if (!Objects.equals(this.document, transport.document)) {
            return false;
        }
        if (!Objects.equals(this.iconUrl, transport.iconUrl)) {
            return false;
        }
        if (!Objects.equals(this.iconUriLocal, transport.iconUriLocal)) {
            return false;
        }
        if (!Objects.equals(this.nameLocal, transport.nameLocal)) {
            return false;
        }
        if (this.save != transport.save) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // isPersistent, isSuccess, iconUriLocal and nameLocal may be null and count as 0, while
        // the other four strings are dereferenced and must be non-null.
        int result = this.id * 31;
        result = (result + (this.isPersistent == null ? 0 : this.isPersistent.hashCode())) * 31;
        result = (result + (this.isSuccess == null ? 0 : this.isSuccess.hashCode())) * 31;
        result = (this.vehiclePlate.hashCode() + result) * 31;
        result = (this.brand.hashCode() + result) * 31;
        result = (this.document.hashCode() + result) * 31;
        result = (this.iconUrl.hashCode() + result) * 31;
        result = (result + (this.iconUriLocal == null ? 0 : this.iconUriLocal.hashCode())) * 31;
        result = (result + (this.nameLocal == null ? 0 : this.nameLocal.hashCode())) * 31;
        return result + (this.save ? 1 : 0);
    }

    @Override
    public String toString() {
        return "TransportUi(id=" + this.id + ", isPersistent=" + this.isPersistent + ", isSuccess=" + this.isSuccess + ", vehiclePlate=" + this.vehiclePlate + ", brand=" + this.brand + ", document=" + this.document + ", iconUrl=" + this.iconUrl + ", iconUriLocal=" + this.iconUriLocal + ", nameLocal=" + this.nameLocal + ", save=" + this.save + ')';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        // A null Boolean writes a single 0; a present one writes 1, then 1 or 0.
        if (this.isPersistent == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(this.isPersistent.booleanValue() ? 1 : 0);
        }
        if (this.isSuccess == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(this.isSuccess.booleanValue() ? 1 : 0);
        }
        parcel.writeString(this.vehiclePlate);
        parcel.writeString(this.brand);
        parcel.writeString(this.document);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.iconUriLocal);
        parcel.writeString(this.nameLocal);
        // save goes last as 1 or 0, and CREATOR reads any non-zero int as true.
        parcel.writeInt(this.save ? 1 : 0);
    }
}
