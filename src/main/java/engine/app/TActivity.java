package engine.app;

import android.app.Activity;

/**
 * The engine's activity base; the game's activity extends it.
 */
public class TActivity extends Activity
{
}
