package app.guard;

import android.util.Log;

/**
 * Reports an exception that the engine caught to the log.
 */
public class mQT4kjDNZuMINjJyMqOFi0YSbIaTTEAT5BMGfSdRv7S0O5FFOz4W58uU7K6g62EByX722knJ0QBjjoNEVlDBpLdUNlpBDcdc9QI5RvkaHrfxSRlwiz634TneE3R6sFkqCEpHwQzDTwyHQFkSuziGvDVp8cL5myaw9EhsjaoWnnAvhLNoy5VAviuI0U5BN8JPjE0obNFyK4KrspN9k75ZgHq1oBihYSelR2KXUINw9HY5p
{
	public static void SJODbzyyKDPrrH(Throwable pCaught)
	{
		Log.e("guard", "caught", pCaught);
	}
}
