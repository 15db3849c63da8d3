/*
 * Static helpers shared by the app: dp and pixel conversion using the system display density,
 * minute and hour time strings, fitting a width and height inside the screen minus margins, window
 * flags, short toasts and one-shot sound playback. Public key strings sit alongside; the class
 * keeps no other state.
 */
package com.bridalor.naturephotoanimatedeffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Globals
{
	public static String inKey = "in";
	public static String randomKey = "random";
	public static String newAppLinkKey = "new_app_link_boo";
	public static String appStatusKey = "app_status_boo";
	public static String adNetworkKey = "ad_network_boo";
	public static String showKey = "show_boo";
	public static String durationKey = "duration_boo";

	/**
	 * Uses the system resources' density, not an activity's, so e.g. 16 dp at density 3.0 gives
	 * 48.0 pixels.
	 */
	public static double dpToPx(double dp)
	{
		double pixels = dp * Resources.getSystem().getDisplayMetrics().density;
		return pixels;
	}

	public static int pxToDp(int px)
	{
		// Integer px is divided by the float density and rounded; 100 px at density 2.75 is 36.36,
		// giving 36.
		int dp = Math.round(px / Resources.getSystem().getDisplayMetrics().density);
		return dp;
	}


	@SuppressLint("DefaultLocale")
	public static String formatTimeWithMillis(long millis)
	{
		// Each field subtracts the larger units already counted; 3723456 ms gives 01:02:03.456.
		return String.format("%02d:%02d:%02d.%03d",
				TimeUnit.MILLISECONDS.toHours(millis),
				TimeUnit.MILLISECONDS.toMinutes(millis) -
						TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
				TimeUnit.MILLISECONDS.toSeconds(millis) -
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)),
				millis - TimeUnit.MILLISECONDS.toSeconds(millis) * 1000
		);
	}


	/**
	 * Returns width then height in pixels, fitted to the screen minus the dp margins, with a
	 * further 16 dp margin in the ratio math.
	 */
	public static ArrayList<Double> calculateFittedSize(int _w, int _h, double horizontalMargin, double verticalMargin)
	{
		ArrayList<Double> resultSize = new ArrayList<>();
		double resultWidth;
		double resultHeight;
		int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
		resultWidth = screenWidth - dpToPx(horizontalMargin);
		resultHeight = screenHeight - dpToPx(verticalMargin);
		double margin = dpToPx(16);

		// calculate size
		if (_w < _h)
		{
			// The resultHeight terms cancel, leaving _w/_h; e.g. 1000 by 2000 gives 0.5, and with
			// resultHeight 1500 and margin 48, fittedWidth is 1452 * 0.5 + 48 = 774.
			double ratio = _w * resultHeight / _h / resultHeight;
			double fittedWidth = (resultHeight - margin) * ratio + margin;
			if (resultWidth < fittedWidth)
			{
				// When the fitted width overflows, width stays at its limit and height is derived
				// from it through the same ratio.
				resultHeight = (resultWidth - margin) / ratio + margin;
			} else
			{
				resultWidth = fittedWidth;
			}
		} else if (_w > _h)
		{
			// Simplifies to (resultWidth - margin) * _h / _w + margin at full width; e.g. 2000 by
			// 1000 with resultWidth 1000 and margin 48 gives 952 * 0.5 + 48 = 524.
			resultHeight = (resultWidth - margin) / (resultWidth / (_h * resultWidth / _w)) + margin;
		} else
		{
			// Square input uses the available width for both sides.
			resultHeight = resultWidth;
		}
		resultSize.add(resultWidth);
		resultSize.add(resultHeight);

		return resultSize;
	}

	public static void prepareActivity(Activity activity)
	{
		// Below API 19 the window is left unchanged.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			return;
		}
		// Lets the window extend outside the screen bounds, then keeps the screen on while the
		// window is visible.
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		Window w = activity.getWindow();
		w.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	@SuppressLint("WrongConstant")
	public static void showToast(Activity activity, String message)
	{
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}


	public static void playSound(Context context, int resourceId)
	{
		// The player releases itself when the sound ends, and create returns null for an
		// unplayable resource. In that case the null is caught below.
		MediaPlayer mp = MediaPlayer.create(context, resourceId);
		try {
			if (mp.isPlaying()) {
				mp.stop();
				mp.release();
				mp = MediaPlayer.create(context, resourceId);
			}
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@SuppressLint("DefaultLocale")
	public static String formatTime(long millis)    {
		// Minutes are not wrapped into hours and leftover milliseconds are dropped, so 3723456 ms
		// gives 62:03.
		return String.format("%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(millis) ,
				TimeUnit.MILLISECONDS.toSeconds(millis) -
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
		);
	}


}
