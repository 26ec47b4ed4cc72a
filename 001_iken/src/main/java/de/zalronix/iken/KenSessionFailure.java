package de.zalronix.iken;

/**
 * Indicates one of MANY conditions where the session tells that its state is somewhat false or inconsitent, or to
 * contradict the laws of society, the user has lied, he is not consistent with himself and his irrational as is.
 */
public class KenSessionFailure extends Exception {

    /**
     * Thrown by session calls: order set twice, a negative hint id, or feedback before any hint
     * was asked.
     */
    private static final long serialVersionUID = -2983671371750062876L;

    public KenSessionFailure() {
    }

    public KenSessionFailure(String message, Throwable cause) {
        super(message, cause);
    }

    public KenSessionFailure(String message) {
        super(message);
    }

    public KenSessionFailure(Throwable cause) {
        super(cause);
    }
}
