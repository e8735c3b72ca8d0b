package transport;

/**
 * The destination of an event upload (a transport backend); BillingErrorHandler reschedules its next
 * upload attempt.
 */
public final class TransportContext {
}
