/*
 * STAND-IN for the store's in-app billing service, which cannot be had here.
 * It answers every purchase unpaid and every item not owned. Only a test's own call to
 * approveForTest(sku) makes the next purchase of that item paid, and the item owned after it for
 * as long as this service object (one per game start) lives.
 */
package billing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingStandIn
{
	public interface Answer
	{
		void onAnswer(String pSku, boolean pYes);
	}

	static final Set<String> Approved = new HashSet<String>();
	final Set<String> Owned = new HashSet<String>();

	final Handler mHandler = new Handler(Looper.getMainLooper());

	/** For tests only: the next purchase of pSku is answered paid. */
	public static void approveForTest(String pSku)
	{
		Approved.add(pSku);
	}

	/** The service answers that in-app billing is supported. */
	public boolean isSupported()
	{
		return true;
	}

	/** Answers later on the main looper, as the service would: paid only when a test approved it. */
	public void purchase(final String pSku, final Answer pAnswer)
	{
		mHandler.post(new Runnable() {
			public void run() {
				boolean paid = Approved.remove(pSku);
				if (paid) Owned.add(pSku);
				pAnswer.onAnswer(pSku, paid);
			}
		});
	}

	/** Answers later on the main looper whether pSku was bought before. */
	public void isOwned(final String pSku, final Answer pAnswer)
	{
		mHandler.post(new Runnable() {
			public void run() {
				pAnswer.onAnswer(pSku, Owned.contains(pSku));
			}
		});
	}
}
