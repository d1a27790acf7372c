/*
 * Robolectric tests of the invite and share menu items and the chooser dialog they open, whose
 * rows are Facebook, Twitter and then the app registered here. Before each test that app is
 * registered for ACTION_SEND of text/plain, the network permissions are granted, and a
 * SurveyServer is started because the low-risk result screen posts its survey on opening. Provider
 * rows are checked through the edit dialog they open and the INFO log lines written after posting.
 */
package com.norrifen.diabetestest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrifen.diabetestest.activities.AboutDiabetesActivity;
import com.norrifen.diabetestest.activities.AccessActivity;
import com.norrifen.diabetestest.activities.QuestionsActivity;
import com.norrifen.diabetestest.activities.ResultActivity;
import com.norrifen.diabetestest.model.Global;
import com.selroza.social.SocialTestActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import surveyserver.SurveyServer;

/**
 * Invite and share, through the menus, the chooser and its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * An app component that accepts plain-text shares; installASharingApp teaches the package
	 * manager shadow about it so it appears as the chooser's third row.
	 */
	static final ComponentName NOTES = new ComponentName("org.example.notes", "org.example.notes.ShareActivity");

	private SurveyServer server;
	private Context app = RuntimeEnvironment.getApplication();

	@Before
	public void installASharingApp() throws Exception {
		Global.lang = "en";
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
				android.Manifest.permission.ACCESS_NETWORK_STATE);
		server = new SurveyServer(0);
		System.setProperty("survey.server", "http://127.0.0.1:" + server.getPort());
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(NOTES);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		// The filter needs CATEGORY_DEFAULT as well as the action and type, since implicit intents
		// passed to startActivity carry that category and only match filters that declare it.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(NOTES, filter);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Reads each row's text by asking the chooser's adapter for its views, which works before the
	 * dialog's list has laid them out.
	 */
	static List<String> rows(AlertDialog chooser) {
		ListView list = chooser.getListView();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		return rows;
	}

	/** Taps the sharing app's row of the chooser shown last, and returns what it started. */
	static Intent shareWithTheApp(Activity activity) {
		// The chooser must be the latest dialog; rows 0 and 1 are the two providers and row 2 the
		// registered app, whose tap starts the send intent.
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.share_with), shadowOf(chooser).getTitle().toString());
		List<String> rows = rows(chooser);
		assertEquals(3, rows.size());
		assertEquals("Facebook", rows.get(0));
		assertEquals("Twitter", rows.get(1));
		shadowOf(chooser.getListView()).performItemClick(2);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(NOTES, started.getComponent());
		assertEquals(Intent.ACTION_SEND, started.getAction());
		return started;
	}

	static ResultActivity lowResult() {
		// Score 0 without diabetes gives the low-risk screen, which offers the share item and the
		// low share message.
		ResultTest.answers(0, false, 170, 60);
		return ResultTest.result(false);
	}

	@Test
	public void inviteOnEveryScreenSharesTheInviteMessage() {
		// Four screens, the low result among them, must all offer invite with the same message.
		Activity[] screens = { Robolectric.setupActivity(AccessActivity.class),
				Robolectric.setupActivity(QuestionsActivity.class),
				Robolectric.setupActivity(AboutDiabetesActivity.class), lowResult() };
		for (Activity screen : screens) {
			assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_invite));
			Intent started = shareWithTheApp(screen);
			assertEquals(screen.getString(R.string.invite_msg), started.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void shareResultSharesTheRiskMessageOnlyWithAConnection() {
		ResultActivity result = lowResult();
		assertTrue(shadowOf(result).clickMenuItem(R.id.menu_share));
		Intent started = shareWithTheApp(result);
		assertEquals(result.getString(R.string.share_msg_low), started.getStringExtra(Intent.EXTRA_TEXT));

		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the active network makes the next share attempt end in the connection toast;
		// the latest dialog staying the same shows no new chooser opened.
		shadowOf(manager).setActiveNetworkInfo(null);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(result).clickMenuItem(R.id.menu_share); // the same screen, now offline
		assertEquals(result.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
		assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void shareResultIsHiddenWithDiabetes() {
		assertTrue(shareItem(lowResult()).isVisible());
		ResultTest.answers(0, true, 170, 60);
		assertFalse(shareItem(ResultTest.result(true)).isVisible());
	}

	/**
	 * Builds the options menu through the panel callbacks, so the visibility the screen sets while
	 * preparing the menu can be read.
	 */
	private android.view.MenuItem shareItem(ResultActivity result) {
		Menu menu = new RoboMenu(result);
		result.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		result.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu.findItem(R.id.menu_share);
	}

	@Test
	public void aProviderRowSignsInThenPostsTheEditedText() {
		AccessActivity home = Robolectric.setupActivity(AccessActivity.class);
		// Each provider row opens a second dialog holding an edit box filled with the invite
		// message, and confirming it posts the edited text, which the log records.
		for (String provider : new String[] { "Facebook", "Twitter" }) {
			shadowOf(home).clickMenuItem(R.id.menu_invite);
			AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(chooser.getListView()).performItemClick(rows(chooser).indexOf(provider));
			AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
			assertNotSame(chooser, edit);
			EditText text = (EditText) shadowOf(edit).getView();
			assertEquals(home.getString(R.string.invite_msg), text.getText().toString());
			text.setText("Edited for " + provider);
			edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling lets the post finish and show its toast before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(home.getString(R.string.posted_successfully), ShadowToast.getTextOfLatestToast());
			assertTrue(posted("Edited for " + provider));
		}

		// An emptied text is confirmed next; the toast count staying put shows nothing was posted
		// and no message was shown.
		shadowOf(home).clickMenuItem(R.id.menu_invite);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(0);
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(edit).getView()).setText("");
		int toasts = ShadowToast.shownToastCount();
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	private static boolean posted(String text) {
		// A post counts as made when an INFO log line ends with ": " followed by the text.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.type == Log.INFO && item.msg.endsWith(": " + text))
				return true;
		return false;
	}

	@Test
	public void socialTestButtonSharesHelloText() {
		// This screen's first button opens the same chooser with a fixed subject and text.
		SocialTestActivity test = Robolectric.setupActivity(SocialTestActivity.class);
		test.findViewById(com.selroza.social.R.id.button1).performClick();
		Intent started = shareWithTheApp(test);
		assertEquals("hello", started.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("am sharing this", started.getStringExtra(Intent.EXTRA_TEXT));
	}
}
