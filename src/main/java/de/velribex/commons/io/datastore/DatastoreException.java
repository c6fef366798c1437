package de.velribex.commons.io.datastore;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Keeps its own rootCause field. The printStackTrace overloads print the cause's trace in place of
 * this exception's.
 */
public class DatastoreException extends Exception
{
    /**
     * Null when built from a message only.
     */
    Exception rootCause = null;

    private DatastoreException() { }

    public DatastoreException( final String message )
    {
        super( message );
    }

    public DatastoreException( final String message, final Exception rootCause )
    {
        super( message );
        this.rootCause = rootCause;
    }

    /**
     * A null rootCause throws NullPointerException here, because the message is taken from it.
     */
    public DatastoreException( final Exception rootCause )
    {
        super( rootCause.getMessage () );
        this.rootCause = rootCause;
    }

    /**
     *  Returns the exception that caused this datastore exception
     *
     *  @return the exception that caused this datastore exception
     */
    public Exception getRootCause()
    {
        return this.rootCause;
    }

    /**
     *  Prints a stack trace of the root cause, if present, or this exception
     *  otherwise
     */
    public void printStackTrace()
    {
        if ( rootCause != null )
        {
            rootCause.printStackTrace ();
        }
        else
        {
            super.printStackTrace ();
        }
    }

    /**
     *  Prints a stack trace of the root cause, if present, or this exception
     *  otherwise
     */
    public void printStackTrace( final PrintStream s )
    {
        final Throwable  throwable = this.getRootCause();

        if ( throwable != null )
        {
            throwable.printStackTrace( s );
        }
        else
        {
            super.printStackTrace( s );
        }
    }

    /**
     *  Prints a stack trace of the root cause, if present, or this exception
     *  otherwise
     */
    public void printStackTrace( final PrintWriter s)
    {
        final Throwable  throwable = this.getRootCause();

        if ( throwable != null )
        {
            throwable.printStackTrace( s );
        }
        else
        {
            super.printStackTrace( s );
        }
    }

    /**
     *  Returns the root cause of this exception, or {@code null} if there is
     *  none or the root cause is this exception itself
     */
    public Throwable getCause()
    {
        // Exposing rootCause through getCause lets standard Throwable chaining and loggers see the
        // wrapped exception.
        return (rootCause == this ? null : rootCause);
    }
}
