// Stands in for Twitter Kit's TwitterException.
package r8;

public class t_2 extends RuntimeException {
    public t_2(String message) {
        super(message);
    }
}
