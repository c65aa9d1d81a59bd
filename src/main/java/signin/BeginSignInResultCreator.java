/*
 * Rebuilds a BeginSignInResult from a safe-parcel encoded Parcel. The object header gives the end
 * offset, field 1 is read as a PendingIntent, every other field id is skipped, and ensureAtEnd is
 * checked against that offset.
 */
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
    int end = SafeParcelReader.validateObjectHeader(parcel);
    PendingIntent pendingIntent = null;
    // If field 1 never appears, the result is built with a null PendingIntent.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      if (SafeParcelReader.getFieldId(header) != 1) {
        SafeParcelReader.skipUnknownField(parcel, header);
      } else {
        pendingIntent =
            SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new BeginSignInResult(pendingIntent);
  }
}
