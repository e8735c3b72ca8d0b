/*
 * Exception that carries an IabResult; every constructor chains into the one taking a result and a
 * cause.
 */
package com.pelvivio.aps.meetmobile.billing;

public class IabException extends Exception
{
    IabResult mResult;

    public IabException(int response, String message, Exception exception)
    {
        this(new IabResult(response, message), exception);
    }

    public IabException(int response, String message)
    {
        this(new IabResult(response, message));
    }

    public IabException(IabResult result)
    {
        this(result, null);
    }

    public IabException(IabResult result, Exception exception)
    {
        // The exception message is the result's message, so getMessage and getResult().message
        // agree.
        super(result.message, exception);
        this.mResult = result;
    }

    public IabResult getResult()
    {
        return this.mResult;
    }
}
