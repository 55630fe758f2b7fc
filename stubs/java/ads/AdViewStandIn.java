/*
 * STAND-IN for the ad SDK's banner view, which cannot be had here: a plain view that shows it is
 * the ad slot.
 */
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdViewStandIn extends TextView
{
	public AdViewStandIn(Context pContext)
	{
		super(pContext);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
		setMinimumWidth(320);
		setMinimumHeight(50);
	}
}
