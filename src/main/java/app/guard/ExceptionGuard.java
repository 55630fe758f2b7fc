package app.guard;

import android.util.Log;

/**
 * Reports an exception that the engine caught to the log.
 */
public class ExceptionGuard
{
	public static void report(Throwable pCaught)
	{
		// Logs at error level with the stack trace; nothing is rethrown.
		Log.e("guard", "caught", pCaught);
	}
}
