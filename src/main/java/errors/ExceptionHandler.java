package errors;

import android.util.Log;

/**
 * Reports an exception that the app caught to the log.
 */
public class ExceptionHandler
{
	public static void handle(Throwable pCaught)
	{
		// Logs at error level with the stack trace; nothing is rethrown.
		Log.e("ExceptionHandler", "caught", pCaught);
	}
}
