/*
 * Immutable pair of a response code and a message. Negative codes come from the helper itself,
 * positive ones from Play's answer.
 */
package billing;

/** The outcome of a billing operation: a response code, 0 for success, and a message. */
public class BillingResult {

    public final int response;
    public final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }
}
