package com.norrifen.diabetestest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.norrifen.diabetestest.activities.AccessActivity;
import com.norrifen.diabetestest.activities.MainActivity;
import com.norrifen.diabetestest.model.Global;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import surveyserver.SurveyServer;

/**
 * Starts the app as its launcher does, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensHome() throws Exception {
		SurveyServer server = new SurveyServer(0);
		System.setProperty("survey.server", "http://127.0.0.1:" + server.getPort());
		Global.lang = null;

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("en", Global.lang);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(null, shadowOf(main).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, main.isFinishing());

		AccessActivity home = Robolectric.buildActivity(AccessActivity.class, next).setup().get();
		Menu menu = new RoboMenu(home);
		home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		StringBuilder screen = new StringBuilder("Title: " + home.getTitle() + "\nButtons:");
		for (int id : new int[] { R.id.bAboutDiabetes, R.id.bStartSurvey }) {
			Button button = (Button) home.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			screen.append(" [" + button.getText() + "]");
		}
		screen.append("\nMenu:");
		for (int i = 0; i < menu.size(); i++)
			screen.append(" [" + menu.getItem(i).getTitle() + "]");
		System.out.println(screen);
		assertEquals("Diabetes Test", home.getTitle().toString());
		assertEquals(3, menu.size());
		server.stop();
	}
}
