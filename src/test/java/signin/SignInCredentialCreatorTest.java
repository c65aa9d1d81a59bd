/*
 * Tests the sign-in creators on hand-built parcels, where an outer object with id 0x4F45 wraps
 * numbered fields, each written with its byte length. A credential must come out of fields 1, 5
 * and 7 with field 9 skipped, and a begin-sign-in result out of field 1. A bare field, or an
 * object whose declared length is shorter than its fields, must throw BadParcelableException.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Parcel;

import com.google.android.gms.auth.api.identity.SignInCredential;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInCredentialCreatorTest {
    // A field: header (id, length 0xFFFF so the length follows), length, value
    static void field(Parcel p, int id, Runnable write) {
        p.writeInt(0xFFFF0000 | id);
        int lengthAt = p.dataPosition();
        // Placeholder length, patched once the value is written, so nested fields can be built in
        // one pass; for writeInt(42) it becomes 4.
        p.writeInt(0);
        int start = p.dataPosition();
        write.run();
        int end = p.dataPosition();
        p.setDataPosition(lengthAt);
        p.writeInt(end - start);
        // Back to the end, so the next field follows this one instead of overwriting the value.
        p.setDataPosition(end);
    }

    @Test
    public void readsTheFieldsItKnowsAndSkipsOthers() {
        Parcel p = Parcel.obtain();
        field(p, 0x4F45, () -> {
            field(p, 1, () -> p.writeString("user-1"));
            field(p, 9, () -> p.writeInt(42));
            field(p, 5, () -> Uri.writeToParcel(p, Uri.parse("https://example.invalid/me.png")));
            field(p, 7, () -> p.writeString("token"));
        });
        // Rewind: writing left the position at the end, where the creator would find nothing.
        p.setDataPosition(0);
        SignInCredential credential = new SignInCredentialCreator().createFromParcel(p);
        assertEquals("user-1", credential.getId());
        assertEquals("https://example.invalid/me.png", credential.getProfilePictureUri().toString());
        assertEquals("token", credential.getGoogleIdToken());

        PendingIntent intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("sign.in"), PendingIntent.FLAG_IMMUTABLE);
        Parcel result = Parcel.obtain();
        field(result, 0x4F45, () -> field(result, 1, () -> intent.writeToParcel(result, 0)));
        result.setDataPosition(0);
        assertEquals(intent, new BeginSignInResultCreator().createFromParcel(result).getPendingIntent());
    }

    @Test
    public void parcelWithoutTheObjectHeaderIsRefused() {
        Parcel p = Parcel.obtain();
        field(p, 1, () -> p.writeString("user-1"));
        p.setDataPosition(0);
        assertThrows(BadParcelableException.class, () -> new SignInCredentialCreator().createFromParcel(p));
        // An object shorter than its fields
        Parcel overread = Parcel.obtain();
        // Inline header with length 4 in the high half, not 0xFFFF, yet field 1 after it takes far
        // more than 4 bytes.
        overread.writeInt(4 << 16 | 0x4F45);
        field(overread, 1, () -> overread.writeString("user-1"));
        overread.setDataPosition(0);
        assertThrows(BadParcelableException.class, () -> new SignInCredentialCreator().createFromParcel(overread));
    }
}
