package com.allelor.isathub;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allelor.isathub.service.Host;
import com.allelor.isathub.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import stubs.essentials.EssentialsStub;
import stubs.terminal.TerminalStub;

/**
 * The program's start (not a test; the README runs it by name): the stand-ins, then the
 * launcher under Robolectric with the Host, then the screen's visible text and target/screen.png.
 * -Dfamily=ADDVALUE|HNS|THRANE|OTHER, -Dpassword=P (typed into the login dialog, default admin)
 * and -Dseconds=N choose the terminal, the login and the phone's time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		EssentialsStub essentials = Host.essentials();
		TerminalStub terminal = Host.terminal(TerminalStub.Family.valueOf(System.getProperty("family", "ADDVALUE")));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.run(3000);
		if (Host.login(System.getProperty("password", "admin")))
			System.out.println("=== Logged in through the login dialog");
		Host.run(Long.parseLong(System.getProperty("seconds", "10")) * 1000);
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		visibleText(root, text);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			visibleText(dialog.getWindow().getDecorView(), text.append("\n=== Dialog ==="));
		System.out.println("=== Screen ===" + text);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		terminal.stop();
		essentials.stop();
	}

	private static void visibleText(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			text.append("\n").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				visibleText(((ViewGroup) view).getChildAt(i), text);
	}
}
