// Stands in for Twitter Kit's models.User (c: profile image URL).
package v8;

public class v_2 {
    public final String c;

    public v_2(String profileImageUrl) {
        this.c = profileImageUrl;
    }
}
