package signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SignInCredential;

public final class SignInCredentialCreator implements Parcelable.Creator<SignInCredential> {
  @Override
  public final SignInCredential[] newArray(int i) {
    return new SignInCredential[i];
  }

  @Override
  public final SignInCredential createFromParcel(Parcel parcel) {
    int object_header = x3.a_2.J(parcel);
    String str = null;
    String str2 = null;
    String str3 = null;
    String str4 = null;
    Uri uri = null;
    String str5 = null;
    String str6 = null;
    while (parcel.dataPosition() < object_header) {
      int field_header = x3.a_2.C(parcel);
      // Field ids 1 to 7 fill the constructor arguments in order, with 5 the Uri and the rest
      // strings; a field missing from the parcel stays null, and other ids go to the default
      // branch.
      switch (x3.a_2.v(field_header)) {
        case 1:
          str = x3.a_2.p(parcel, field_header);
          break;
        case 2:
          str2 = x3.a_2.p(parcel, field_header);
          break;
        case 3:
          str3 = x3.a_2.p(parcel, field_header);
          break;
        case 4:
          str4 = x3.a_2.p(parcel, field_header);
          break;
        case 5:
          uri = x3.a_2.o(parcel, field_header, Uri.CREATOR);
          break;
        case 6:
          str5 = x3.a_2.p(parcel, field_header);
          break;
        case 7:
          str6 = x3.a_2.p(parcel, field_header);
          break;
        default:
          x3.a_2.I(parcel, field_header);
          break;
      }
    }
    x3.a_2.u(parcel, object_header);
    // Argument order must match the field ids in the switch, 1 through 7.
    return new SignInCredential(str, str2, str3, str4, uri, str5, str6);
  }
}
