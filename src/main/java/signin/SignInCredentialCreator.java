/*
 * Rebuilds a SignInCredential from a safe-parcel encoded Parcel by reading fields until the end
 * offset given by the object header. Ids 1 to 7 map in order to the seven constructor arguments.
 * Id 5 is read as a Uri parcelable and the rest as strings.
 */
package signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInCredentialCreator implements Parcelable.Creator<SignInCredential> {
  @Override
  public final SignInCredential[] newArray(int i) {
    return new SignInCredential[i];
  }

  @Override
  public final SignInCredential createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String id = null;
    String displayName = null;
    String givenName = null;
    String familyName = null;
    Uri profilePictureUri = null;
    String password = null;
    String googleIdToken = null;
    // Fields may arrive in any order; a repeated id overwrites the earlier value, and any id that
    // is absent leaves its variable null.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          id = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          displayName = SafeParcelReader.createString(parcel, header);
          break;
        case 3:
          givenName = SafeParcelReader.createString(parcel, header);
          break;
        case 4:
          familyName = SafeParcelReader.createString(parcel, header);
          break;
        case 5:
          // Unlike the other fields, this one is read with Uri.CREATOR rather than as a string.
          profilePictureUri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
          break;
        case 6:
          password = SafeParcelReader.createString(parcel, header);
          break;
        case 7:
          googleIdToken = SafeParcelReader.createString(parcel, header);
          break;
        default:
          // Unknown ids are stepped over, so parcels carrying extra fields still decode.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new SignInCredential(id, displayName, givenName, familyName, profilePictureUri, password, googleIdToken);
  }
}
