// Stands in for Play services' SafeParcelReader: reads the fields of a safe-parcelled object.
package com.google.android.gms.common.internal.safeparcel;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An object is a header int (0x4F45 in the low 16 bits) and its length, then its fields; each
 * field is a header int (id in the low 16 bits) and its length, then its value. A length of
 * 0xFFFF in the header means the real length follows as an int.
 */
public class SafeParcelReader {
    private static final int OBJECT_HEADER = 0x4F45;

    // Checks the object header; returns the position where the object ends
    public static int validateObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if (getFieldId(header) != OBJECT_HEADER) {
            throw new BadParcelableException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.dataPosition() + size(parcel, header));
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static String createString(Parcel parcel, int header) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }

    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : parcel.readInt();
    }
}
