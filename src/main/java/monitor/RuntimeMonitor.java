package monitor;

import android.util.Log;

/**
 * Reports exceptions the app creates or catches to the log.
 */
public class RuntimeMonitor
{
	public static void onCreate(Throwable pCreated)
	{
		// A Throwable's stack is filled in when it is made, so this shows where it was created.
		Log.e("RuntimeMonitor", "created", pCreated);
	}

	public static void onException(Throwable pCaught)
	{
		Log.e("RuntimeMonitor", "caught", pCaught);
	}
}
