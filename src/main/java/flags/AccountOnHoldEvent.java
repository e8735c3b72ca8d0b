package flags;

/**
 * Posted on the app's bus when the server reports the subscription on hold (a failed renewal
 * payment); MainActivity then offers to fix the payment.
 */
public class AccountOnHoldEvent {
    public String subscriptionId;
}
