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
    int object_header = SafeParcelReader.validateObjectHeader(parcel);
    String str = null;
    String str2 = null;
    String str3 = null;
    String str4 = null;
    Uri uri = null;
    String str5 = null;
    String str6 = null;
    while (parcel.dataPosition() < object_header) {
      int field_header = SafeParcelReader.readHeader(parcel);
      // Field ids 1 to 7 fill the constructor arguments in order, with 5 the Uri and the rest
      // strings; a field missing from the parcel stays null, and other ids go to the default
      // branch.
      switch (SafeParcelReader.getFieldId(field_header)) {
        case 1:
          str = SafeParcelReader.createString(parcel, field_header);
          break;
        case 2:
          str2 = SafeParcelReader.createString(parcel, field_header);
          break;
        case 3:
          str3 = SafeParcelReader.createString(parcel, field_header);
          break;
        case 4:
          str4 = SafeParcelReader.createString(parcel, field_header);
          break;
        case 5:
          uri = SafeParcelReader.createParcelable(parcel, field_header, Uri.CREATOR);
          break;
        case 6:
          str5 = SafeParcelReader.createString(parcel, field_header);
          break;
        case 7:
          str6 = SafeParcelReader.createString(parcel, field_header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, field_header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, object_header);
    // Argument order must match the field ids in the switch, 1 through 7.
    return new SignInCredential(str, str2, str3, str4, uri, str5, str6);
  }
}
