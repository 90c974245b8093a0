// Stand-in server (the app's real server cannot be had): an error answer {code, msg} that an
// endpoint throws; the app reads any code but 0 as failure.
package standin.server;

public class Failure extends RuntimeException {
    /** a field is missing or wrong, an account is unknown, a password or code is wrong */
    public static final int BAD_REQUEST = 1;
    /** no session for the token sent */
    public static final int NOT_SIGNED_IN = 2;

    public final int code;

    public Failure(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
