/*
 * Drives the app start in Robolectric. It launches whatever activity the package's launch intent
 * names, expected to be Splash_NewActivity, then the guide, whose last page leads through its go
 * button to HomeActivity. After three seconds of settling, it prints the visible texts and renders
 * the window decor into a bitmap.
 */
package com.talmetor.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talmetor.client.action.home.activity.HelpActivity;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.home.splash.Splash_NewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the backend stand-in on loopback, then the manifest's launcher as Android starts it, on to
 * HomeActivity (through the first-run guide). Prints the resumed activity and the texts on screen, and
 * saves target/start.png. Run with: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends JobTestBase {

	@Test
	public void start() throws Exception {
		// The package manager resolves the launch intent from the app's manifest, as the launcher
		// would.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.talmetor.client");
		Activity splash = launch(Splash_NewActivity.class, launcher);
		System.out.println("launched " + splash.getClass().getName());
		HelpActivity guide = follow(HelpActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_help);
		// Jumps to the last guide page; settle then lets the pager finish moving there.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		settle(500);
		// Checks every page the pager holds as a child and clicks each go button that is visible,
		// so the order of the children does not matter.
		for (int i = 0; i < pages.getChildCount(); i++) {
			View go = pages.getChildAt(i).findViewById(R.id.tv_guide_go);
			if (go.getVisibility() == View.VISIBLE) {
				go.performClick();
			}
		}
		HomeActivity home = follow(HomeActivity.class);
		settle(3000);
		System.out.println("resumed activity: " + home.getClass().getName());
		View decor = home.getWindow().getDecorView();
		System.out.println("texts on screen: " + texts(decor));
		// The bitmap takes the decor's laid-out size, so the activity must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to " + png.getAbsolutePath());
	}
}
