package signin;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.BeginSignInResult;

public final class BeginSignInResultCreator implements Parcelable.Creator<BeginSignInResult> {
  @Override
  public final BeginSignInResult[] newArray(int i) {
    return new BeginSignInResult[i];
  }

  @Override
  public final BeginSignInResult createFromParcel(Parcel parcel) {
    int object_header = x3.a_2.J(parcel);
    PendingIntent pendingIntent = null;
    while (parcel.dataPosition() < object_header) {
      int field_header = x3.a_2.C(parcel);
      // Only field 1 fills the PendingIntent; every other field id takes the other branch, so the
      // result holds null when the parcel has no field 1.
      if (x3.a_2.v(field_header) != 1) {
        x3.a_2.I(parcel, field_header);
      } else {
        pendingIntent =
            x3.a_2.o(parcel, field_header, PendingIntent.CREATOR);
      }
    }
    x3.a_2.u(parcel, object_header);
    return new BeginSignInResult(pendingIntent);
  }
}
