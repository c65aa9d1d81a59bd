package signin;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BeginSignInResultCreator implements Parcelable.Creator<BeginSignInResult> {
  @Override
  public final BeginSignInResult[] newArray(int i) {
    return new BeginSignInResult[i];
  }

  @Override
  public final BeginSignInResult createFromParcel(Parcel parcel) {
    int object_header = SafeParcelReader.validateObjectHeader(parcel);
    PendingIntent pendingIntent = null;
    while (parcel.dataPosition() < object_header) {
      int field_header = SafeParcelReader.readHeader(parcel);
      // Only field 1 fills the PendingIntent; every other field id takes the other branch, so the
      // result holds null when the parcel has no field 1.
      if (SafeParcelReader.getFieldId(field_header) != 1) {
        SafeParcelReader.skipUnknownField(parcel, field_header);
      } else {
        pendingIntent =
            SafeParcelReader.createParcelable(parcel, field_header, PendingIntent.CREATOR);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, object_header);
    return new BeginSignInResult(pendingIntent);
  }
}
