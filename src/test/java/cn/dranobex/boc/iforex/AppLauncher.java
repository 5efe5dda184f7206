/*
 * Starts the stub server and one activity under Robolectric with native graphics, waits about four
 * seconds of sleeps and main-looper idles so background loads reach the screen, then prints every
 * visible text and saves the whole window as a PNG. The activity class comes from the boc.activity
 * property and falls back to the quote activity.
 */
package cn.dranobex.boc.iforex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * 启动应用（README）：替身服务器与启动活动（或 -Dboc.activity 所指的活动），打印屏幕上的文字并写出截图
 * target/screen.png。不是测试，只由 -Dtest=AppLauncher 运行。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		TestServer.restart();
		String name = System.getProperty("boc.activity", "cn.dranobex.boc.iforex.quote.QuoteActivity");
		// setup runs create, start and resume, and windowFocusChanged(true) then delivers focus;
		// the unchecked cast lets any class named in the property through.
		Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name)).setup().windowFocusChanged(true).get();
		// 等待后台加载的数据显示出来
		for (int i = 0; i < 40; i++) {
			// Each round sleeps so other threads can finish, then runs main-looper tasks that are
			// due so their results land in the views.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name);
		printTexts(root);
		// The window must already be laid out here, because createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen written to target/screen.png");
	}

	/**
	 * Walks the view tree depth first; a view that is not shown is skipped together with all its
	 * children, and a TextView with empty text prints nothing.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
