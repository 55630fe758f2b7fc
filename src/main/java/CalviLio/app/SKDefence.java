/*
 * Hosts the game. onCreate reads the line number and hands its bytes to TCppModule, stacks the GL
 * view and a hidden ad view in a FrameLayout, and asks the billing object whether in-app billing
 * is supported. The lifecycle methods forward pause, resume and destroy to TGame and TCppModule.
 * Three main-looper handlers let other threads show dialogs from resMsg and restitle, toggle the
 * ad view, or post work. Each purchase finds the slot that TCppModule marked for its SKU and
 * reports the answer back through TGame.NetSuc with that slot.
 */
package CalviLio.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import ads.AdViewStandIn;
import billing.BillingStandIn;

import engine.app.JellyKTShop;
import engine.app.TActivity;
import engine.app.TCppModule;
import engine.app.TDefine;

/**
 * The game's activity: shows the GL view with the ad view over it, runs the dialogs the game asks
 * for and hands purchases to the billing service.
 */
public class SKDefence extends TActivity
{
	/**
	 * The running instance, set in onCreate so static code can reach the activity.
	 */
	public static SKDefence me;
	public static boolean FirstMode = true;
	public static boolean OffMode = false;
	public static boolean IAPCheck = false;
	public static String m_strPhoneNumber;

	public int ScreenWidth;
	public int ScreenHeight;
	/**
	 * mHandler reads these when a dialog message arrives, so they must be set before the message
	 * is sent.
	 */
	public String resMsg;
	public String restitle;

	ClearGLSurfaceView mGLView;
	AdViewStandIn mAdView;
	BillingStandIn mBilling;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		me = this;

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		m_strPhoneNumber = tm.getLine1Number();
		// The bytes are kept in TCppModule as well as passed to the native call.
		TCppModule.m_byPhoneNumber = m_strPhoneNumber.getBytes();
		TCppModule.CppSetPhoneNumber(TCppModule.m_byPhoneNumber);

		FrameLayout layout = new FrameLayout(this);
		mGLView = new ClearGLSurfaceView(this);
		layout.addView(mGLView);
		mAdView = new AdViewStandIn(this);
		// Hidden until mAdView_Handler gets a message with what 1. The LayoutParams pin it to the
		// top centre over the GL view.
		mAdView.setVisibility(View.GONE);
		layout.addView(mAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);

		mBilling = new BillingStandIn();
		IAPCheck = mBilling.isSupported();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The game and the native module pause before the GL view does; onResume reverses the
		// order.
		TGame.OnPause();
		TCppModule.OnGamePause();
		mGLView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mGLView.onResume();
		TGame.OnResume();
		TCppModule.OnGameResume();
	}

	@Override
	protected void onDestroy()
	{
		TGame.Release();
		TCppModule.OnGameDestroy();
		super.onDestroy();
	}

	public void SetScreenSize()
	{
		// Takes the GL view's current size, which is zero before the view is laid out.
		ScreenWidth = mGLView.getWidth();
		ScreenHeight = mGLView.getHeight();
	}

	/** Lets the game loop run again after OnPause stopped it. */
	public void PlayGame()
	{
		TGame.bScreenOff = true;
	}

	void ShowDialog(String pTitle, String pMessage)
	{
		// Set before the dialog shows and cleared only by the dismiss listener, so the game stays
		// held however the dialog is closed.
		TGame.bPopupStop = true;
		new AlertDialog.Builder(this).setTitle(pTitle).setMessage(pMessage)
			.setPositiveButton(android.R.string.ok, null)
			.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) { TGame.bPopupStop = false; }
			}).show();
	}

	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg)
		{
			// A what of 1000 shows resMsg with no title, and 1001 shows it under restitle. Any
			// other code is ignored.
			if (msg.what == 1000) ShowDialog(null, resMsg);
			else if (msg.what == 1001) ShowDialog(restitle, resMsg);
		}
	};

	public Handler mAdView_Handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg)
		{
			// A what of 1 shows the ad view; any other value hides it.
			mAdView.setVisibility(msg.what == 1 ? View.VISIBLE : View.GONE);
		}
	};

	public Handler HandlerMessage = new Handler(Looper.getMainLooper());

	/** The purchase slot CppNetworkStart or CppNetworkPrevBuyItemStart marked for pSku. */
	static int NetIndex(String pSku)
	{
		// Returns the first slot whose m_NetOK flag is set and whose m_strNetID equals pSku, or -1
		// when no slot matches.
		for (int i = 0; i < TCppModule.m_NetOK.length; i++)
			if (TCppModule.m_NetOK[i] && pSku.equals(TCppModule.m_strNetID[i])) return i;
		return -1;
	}

	public void IAP_popPurchaseDlg(String pSku, String pServerID)
	{
		// Looked up before the request, so the later answer goes back to the same slot.
		final int idx = NetIndex(pSku);
		if (TDefine._SERVICE == TDefine._KTF)
		{
			// The carrier purchase goes through the game server; its result is picked up once done.
			final JellyKTShop shop = new JellyKTShop(m_strPhoneNumber, pServerID, pSku);
			shop.start();
			// Polls every 100 ms on the main looper until the shop thread sets m_bComplete, then
			// reports m_bSuccess for idx.
			mHandler.post(new Runnable() {
				public void run()
				{
					if (shop.m_bComplete) TGame.NetSuc(idx, shop.m_bSuccess);
					else mHandler.postDelayed(this, 100);
				}
			});
			// Skips the billing path.
			return;
		}
		mBilling.purchase(pSku, new BillingStandIn.Answer() {
			public void onAnswer(String sku, boolean paid) { TGame.NetSuc(idx, paid); }
		});
	}

	public void IAP_sendItemAuth(String pSku, final int pIdx)
	{
		mBilling.isOwned(pSku, new BillingStandIn.Answer() {
			public void onAnswer(String sku, boolean owned)
			{
				// pIdx comes from the caller, not from NetIndex. The flag is set after NetSuc, on
				// the main looper.
				TGame.NetSuc(pIdx, owned);
				TCppModule.bKTF_PrvItemGet = true;
			}
		});
	}
}
