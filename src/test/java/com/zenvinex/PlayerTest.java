/*
 * Drives the app through Robolectric as a player would: each test builds Menu with startMenu,
 * clicks its buttons and popups, and checks views, started intents and the shared MyApplication
 * state (gm, usett, score, ranks, adMan). A game is run by catching the intent Menu records,
 * building QuestionView from it, and answering with play, which looks up the right answer in the
 * shared GameManager. Background work is waited on by runFor, which sleeps and drains the main
 * looper. serveSite answers the app's HTTP requests from files under stubs/site, and stopSite
 * shuts that server after each test.
 */
package com.zenvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test for each thing the app does, run as a player runs it: from Menu and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * Set by startMenu; menuController drives the menu's lifecycle, and app is the Application
	 * that every activity of a test shares.
	 */
	ActivityController<Menu> menuController;
	Menu menu;
	MyApplication app;
	/**
	 * Set only by tests that call serveSite; it stays null otherwise, which stopSite checks.
	 */
	HttpServer site;

	void startMenu() {
		// Clears the static AdManagerComplex.settings before Menu is built, so a value left by an
		// earlier test in the same process is not picked up.
		AdManagerComplex.settings = null;
		// setup() runs create, start and resume and makes the menu visible, so it is in the state
		// a player first sees.
		menuController = Robolectric.buildActivity(Menu.class).setup();
		menu = menuController.get();
		app = (MyApplication) menu.getApplication();
	}

	@After
	public void stopSite() {
		// Stops with a zero-second delay so the port is free for the next test that binds it.
		if (site != null) site.stop(0);
	}

	/** Serves stubs/site on loopback at the port that strings.xml names. */
	void serveSite() throws Exception {
		// Takes only the port from the about URL, so requests the app builds from its own strings
		// reach this server, which listens on loopback.
		int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.url_about)).getPort();
		site = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		site.createContext("/", exchange -> {
			// The request path is appended to stubs/site, so a request for /about.txt is answered
			// from stubs/site/about.txt.
			byte[] body = Files.readAllBytes(new File("stubs/site" + exchange.getRequestURI().getPath()).toPath());
			// The body is fully read first, so its exact length is sent as a fixed content length.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		site.start();
	}

	static void idle() {
		// Runs the tasks already queued on the main looper; anything the app's own threads post
		// later needs another call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's own threads run and what they post be handled, for up to ms. */
	static void runFor(long ms, java.util.function.BooleanSupplier until) throws InterruptedException {
		// Wall-clock deadline; the do-while does at least one 50 ms sleep and drain even when
		// until is already true.
		long end = System.currentTimeMillis() + ms;
		// Stops when until holds or the deadline passes; reaching the deadline is not a failure,
		// so callers assert afterward.
		do {
			Thread.sleep(50);
			idle();
		} while (!until.getAsBoolean() && System.currentTimeMillis() < end);
	}

	View banner() throws InterruptedException {
		// Waits up to 10 s for the ad holder to get a child; if none arrives, getChildAt(0) gives
		// null, which callers assert on.
		runFor(10000, () -> app.adMan.adHolder.getChildCount() > 0);
		return app.adMan.adHolder.getChildAt(0);
	}

	void click(int id) {
		menu.findViewById(id).performClick();
	}

	PopupWindow latestPopup() {
		// Returns the last popup window Robolectric recorded for the application, so a popup the
		// menu creates on a click is found without a field.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Start, then a game length from the popup; returns the game screen the menu opened. */
	ActivityController<QuestionView> startGame(int buttonId) {
		// Start opens the length popup; the button id picks the length, as R.id.button10 gives a
		// ten-question game.
		click(R.id.startButton);
		menu.gameLenMenu.getContentView().findViewById(buttonId).performClick();
		// Robolectric does not launch activities; it records the intent, which is checked and then
		// used to build QuestionView.
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(QuestionView.class.getName(), started.getComponent().getClassName());
		// Pauses and stops the menu as the game covers it, so playGame can later restart it.
		menuController.pause().stop();
		return Robolectric.buildActivity(QuestionView.class, started).setup();
	}

	static String name(String option) {
		// An option holds a name, then a value after the -&- separator: "Virginia-&-1788" gives
		// "Virginia", and an option without the separator comes back whole.
		return option.split("-&-")[0];
	}

	/** Answers each question right where right[i], else wrong, and presses Next; returns the right ones. */
	static int play(QuestionView q, boolean... right) {
		int correct = 0;
		for (boolean r : right) {
			// Read every round because Next replaces gm.question with the next question.
			String answer = name(gm(q).question.correct);
			for (Button b : q.optButtons) {
				// When r is true this picks the button showing the right name; when false, the
				// first button showing any other name.
				if (b.getText().toString().equals(answer) == r) {
					b.performClick();
					break;
				}
			}
			// Counted from r alone, so the result is the number of true entries.
			if (r) correct++;
			q.buttonNext.performClick();
		}
		return correct;
	}

	static GameManager gm(QuestionView q) {
		return ((MyApplication) q.getApplication()).gm;
	}

	/** A whole game from Start, then back to the menu; returns its score. */
	double playGame(boolean... right) {
		// Always ten questions, so callers pass ten answers to reach the end.
		ActivityController<QuestionView> game = startGame(R.id.button10);
		play(game.get(), right);
		game.pause().stop().destroy();
		// Closes the finished game and brings the menu back through restart and resume; app.score
		// is read after that.
		menuController.restart().resume();
		return app.score;
	}

	@Test
	public void startShowsMenuWithButtonsEmptyScoresAndBanner() throws Exception {
		startMenu();
		String[] labels = new String[5];
		int[] ids = { R.id.startButton, R.id.showScoresButton, R.id.optionsButton, R.id.smallButton1, R.id.smallButton2 };
		for (int i = 0; i < ids.length; i++) labels[i] = ((Button) menu.findViewById(ids[i])).getText().toString();
		assertEquals(Arrays.asList("Start", "Scores", "Options", "About", "More apps"), Arrays.asList(labels));
		assertNotNull(menu.findViewById(R.id.menuparent).getBackground());
		View banner = banner();
		assertNotNull("a banner arrives", banner);
		// The holder the ad manager keeps is itself placed as the first child of the menu's
		// adHolder container.
		assertSame(app.adMan.adHolder, ((ViewGroup) menu.findViewById(R.id.adHolder)).getChildAt(0));
		// A fixed 400 ms wait with no early exit, so anything the menu's background thread would
		// put in the score lines has time to appear.
		runFor(400, () -> false);
		// No game has been played yet, so every score line must stay empty.
		for (TextView line : new TextView[] { menu.scoreView1, menu.scoreView2, menu.scoreView3, menu.scoreView4 }) {
			assertEquals("", line.getText().toString());
		}
	}

	@Test
	public void gameLengthPopupStartsGameOfThatLength() {
		startMenu();
		click(R.id.startButton);
		PopupWindow popup = menu.gameLenMenu;
		assertTrue(popup.isShowing());
		List<String> lengths = new ArrayList<String>();
		for (Button b : new Button[] { menu.b10, menu.b20, menu.b40, menu.b60, menu.b80, menu.b100 }) {
			lengths.add(b.getText().toString());
		}
		assertEquals(Arrays.asList("10", "20", "40", "60", "80", "100"), lengths);
		// Picking 20 must set the shared GameManager's length, start QuestionView and dismiss the
		// popup.
		menu.b20.performClick();
		assertEquals(20, app.gm.numQuestions);
		assertEquals(QuestionView.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertFalse(popup.isShowing());
	}

	@Test
	public void playingAGameMarksAnswersAndEndsAfterNAnswers() {
		startMenu();
		ActivityController<QuestionView> game = startGame(R.id.button10);
		QuestionView q = game.get();
		// The counter shows position over length, so the first of ten reads 1/10.
		assertEquals("1/10", q.textViewCounter.getText().toString());
		Question first = app.gm.question;
		// Next with no answer must leave the same Question object in place.
		q.buttonNext.performClick();
		assertSame("Next waits for an answer", first, app.gm.question);

		String shown = q.textViewQuestion.getText().toString();
		// The question is held in app.gm, not in the activity, so a re-created QuestionView must
		// draw the same text.
		game.recreate();
		q = game.get();
		assertEquals("a re-created game shows the same question", shown, q.textViewQuestion.getText().toString());

		// a wrong pick: it goes red, the right option green, and the hidden values show
		String answer = name(first.correct);
		Button wrong = null, right = null;
		for (Button b : q.optButtons) {
			if (b.getText().toString().equals(answer)) right = b;
			else wrong = b;
		}
		wrong.performClick();
		assertEquals(Color.RED, wrong.getCurrentTextColor());
		assertEquals(Color.rgb(24, 161, 64), right.getCurrentTextColor());
		// After an answer the right option shows its hidden value, with -&- turned into two
		// spaces: "Virginia-&-1788" reads "Virginia  1788".
		assertEquals(first.correct.replace("-&-", "  "), right.getText().toString());
		q.buttonNext.performClick();
		assertEquals("2/10", q.textViewCounter.getText().toString());

		// a wrong pick whose name holds the right one's goes red, and only the right one green
		app.gm.question = new Question("Which was the first to become a state ?", "Virginia-&-1788", new ArrayList<String>(
				Arrays.asList("West Virginia-&-1863", "Virginia-&-1788", "Ohio-&-1803", "Texas-&-1845")));
		// refresh redraws the buttons from the question just put into app.gm.
		q.refresh();
		for (Button b : q.optButtons) {
			if (b.getText().toString().equals("Virginia")) right = b;
			if (b.getText().toString().equals("West Virginia")) wrong = b;
		}
		wrong.performClick();
		assertEquals(Color.RED, wrong.getCurrentTextColor());
		assertEquals(Color.rgb(24, 161, 64), right.getCurrentTextColor());
		q.buttonNext.performClick();

		// Two questions are answered so far, both wrong; these seven bring the game to nine
		// answers, six of them right, so it must still be open.
		int correct = play(q, true, true, true, false, true, true, true);
		assertFalse(q.isFinishing());
		correct += play(q, true);
		// The tenth answer ends it; correct is 7, so percent is 70 and score is (100·70 +
		// 10·7)·√12 = 7070·√12 ≈ 24491.2.
		assertTrue("the game ends after 10 answers", q.isFinishing());
		assertEquals(10, app.gm.numQuestions);
		double percent = 100 * correct / 10d;
		assertEquals(percent, app.percentCorr, 1e-9);
		assertEquals((100 * percent + 10 * correct) * Math.sqrt(12), app.score, 1e-9);
		assertEquals(1, app.usett.gamesPlayed);
		assertTrue(app.rankGame > 0);
	}

	@Test
	public void menuShowsTheLastResult() throws Exception {
		startMenu();
		// Seven of ten right, so by the formula checked in the previous test the score is (7000 +
		// 70)·√12.
		playGame(true, true, true, true, true, true, true, false, false, false);
		runFor(1000, () -> menu.scoreView1.getText().length() > 0);
		// Default locale with at most one fraction digit, as the menu's text needs; in an English
		// locale 24491.2 shows as 24,491.2.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);
		assertEquals("Score : " + nf.format((7000 + 70) * Math.sqrt(12)), menu.scoreView1.getText().toString());
		assertEquals("Percentage Correct : 70", menu.scoreView2.getText().toString());
		assertEquals("Rank of this game : " + app.rankGame, menu.scoreView3.getText().toString());
		assertEquals("Rank of best game : " + app.rankAll, menu.scoreView4.getText().toString());
		assertTrue(app.rankGame > 0 && app.rankAll > 0);
		menuController.pause().stop().destroy();
		// Waits up to 2 s for the menu's timer thread to finish after destroy.
		menu.mThread.join(2000);
		assertFalse("the menu's timer ends with the menu", menu.mThread.isAlive());
	}

	List<CheckBox> openOptions() {
		click(R.id.optionsButton);
		LinearLayout list = menu.optionsMenu.getContentView().findViewById(R.id.linearLayoutOptions);
		List<CheckBox> boxes = new ArrayList<CheckBox>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only TableRow children hold a subject, with the checkbox as each row's first child;
			// other children of the list are skipped.
			if (list.getChildAt(i) instanceof TableRow) boxes.add((CheckBox) ((TableRow) list.getChildAt(i)).getChildAt(0));
		}
		return boxes;
	}

	@Test
	public void subjectsPopupKeepsOneAndGamesAskOnlyTicked() {
		startMenu();
		List<CheckBox> boxes = openOptions();
		// Twelve subjects, all ticked on first start, with postal code first.
		assertEquals(12, boxes.size());
		assertEquals("postal code", boxes.get(0).getText().toString());
		for (CheckBox cb : boxes) assertTrue(cb.isChecked());
		for (CheckBox cb : boxes) {
			// Unticks every box except capital, one click each.
			if (!cb.getText().toString().equals("capital")) cb.performClick();
		}
		assertEquals(Arrays.asList("capital"), app.usett.selectedAtts);
		CheckBox capital = boxes.get(1);
		// Capital (index 1) is now the only ticked box, so unticking it is refused with a toast
		// and the box is ticked again.
		capital.performClick();
		assertEquals("Error. You must select at least 1.", ShadowToast.getTextOfLatestToast());
		assertTrue(capital.isChecked());
		assertEquals(Arrays.asList("capital"), app.usett.selectedAtts);
		// Index 3 adds state_bird, and the second click removes it, so capital alone is left for
		// the game.
		boxes.get(3).performClick();
		assertEquals(Arrays.asList("capital", "state_bird"), app.usett.selectedAtts);
		boxes.get(3).performClick();
		menu.optionsMenu.dismiss();

		QuestionView q = startGame(R.id.button10).get();
		for (int i = 0; i < 10; i++) {
			assertTrue(q.textViewQuestion.getText().toString().startsWith("What is the capital of "));
			// One answer per round, right on even rounds and wrong on odd ones; both kinds must
			// lead to another capital question.
			play(q, i % 2 == 0);
		}
		assertTrue(q.isFinishing());
	}

	@Test
	public void settingsSurviveARestartAndFirstStartHasDefaults() {
		startMenu();
		// The whole settings text on a first start must equal the defaults, compared through
		// UserSettings.toString.
		assertEquals(Ut.makeDefaultSettings(), app.usett.toString());
		List<CheckBox> boxes = openOptions();
		boxes.get(6).performClick(); // GDP
		// Destroying the menu and building a new one stands for a restart; the Application object
		// stays the same, so the checks read app.usett after the new Menu is set up.
		menuController.pause().stop().destroy();
		Menu again = Robolectric.buildActivity(Menu.class).setup().get();
		assertNotSame(menu, again);
		assertFalse(app.usett.selectedAtts.contains("gdp"));
		// GDP stays unticked, and the other 11 of the 12 subjects remain.
		assertEquals(11, app.usett.selectedAtts.size());
	}

	@Test
	public void leaderboardListsSubmittedScoresBestFirst() {
		startMenu();
		// One right gives (1000 + 10)·√12 ≈ 3498.7 and nine right gives (9000 + 90)·√12 ≈ 31488.7,
		// so the high score must be listed first.
		double low = playGame(true, false, false, false, false, false, false, false, false, false);
		double high = playGame(true, true, true, true, true, true, true, true, true, false);

		click(R.id.showScoresButton);
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(LeaderboardsScreenActivity.class.getName(), started.getComponent().getClassName());
		LeaderboardsScreenActivity board = Robolectric.buildActivity(LeaderboardsScreenActivity.class, started).setup().get();
		// The board's content view holds a scroll container whose first child has one TextView per
		// row.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup list = (ViewGroup) scroll.getChildAt(0);
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);
		List<Double> listed = new ArrayList<Double>();
		int highAt = -1, lowAt = -1;
		for (int i = 0; i < list.getChildCount(); i++) {
			String line = ((TextView) list.getChildAt(i)).getText().toString();
			// Each row ends in its formatted score after the last space, as in "1.  Player
			// 31,488.7".
			String value = line.substring(line.lastIndexOf(' ') + 1);
			// Compared as formatted text, since rows show one fraction digit while the raw doubles
			// carry more.
			if (value.equals(nf.format(high))) highAt = i;
			if (value.equals(nf.format(low))) lowAt = i;
			assertTrue(line, line.startsWith((i + 1) + ".  Player  "));
			try {
				listed.add(nf.parse(value).doubleValue());
			} catch (java.text.ParseException e) {
				throw new AssertionError(line);
			}
		}
		// The better score must come earlier, and the listed values must never rise further down
		// the list.
		assertTrue(highAt >= 0 && lowAt > highAt);
		for (int i = 1; i < listed.size(); i++) assertTrue(listed.get(i - 1) >= listed.get(i));
	}

	@Test
	public void aboutShowsTheSiteTextOrSaysNoServer() throws Exception {
		startMenu();
		click(R.id.smallButton1);
		TextView text = latestPopup().getContentView().findViewById(R.id.popupTextView);
		// With nothing listening on the about URL's port, the popup must say the server is
		// missing.
		assertEquals("Server not found. Do you have internet access?", text.getText().toString());

		serveSite();
		click(R.id.smallButton1);
		text = latestPopup().getContentView().findViewById(R.id.popupTextView);
		// Once the site is served, the next About click shows about.txt decoded as UTF-8.
		assertEquals(new String(Files.readAllBytes(new File("stubs/site/about.txt").toPath()), "UTF-8"),
				text.getText().toString());
	}

	@Test
	public void moreAppsOpensTheStoreLink() {
		startMenu();
		click(R.id.smallButton2);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(menu.getString(R.string.url_more_apps), intent.getDataString());
	}

	void resumeMenu() {
		menuController.pause().resume();
		idle();
	}

	@Test
	public void ratePromptComesOnScheduleAndNeverStopsIt() {
		startMenu();
		// RulesTest lists 7 among the quiet game counts and 8 among those that prompt.
		app.usett.gamesPlayed = 7;
		resumeMenu();
		assertNull(menu.rateMenu);
		app.usett.gamesPlayed = 8;
		resumeMenu();
		assertTrue(menu.rateMenu.isShowing());
		menu.rateMenu.getContentView().findViewById(R.id.buttonRateNow).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(menu.getString(R.string.url_rate), intent.getDataString());
		// Rate now pushes lastTimeBugged 48 hours ahead; the lower bound leaves an hour of slack
		// for time spent since the click.
		long ahead = app.usett.lastTimeBugged - System.currentTimeMillis();
		assertTrue(ahead > 47L * 3600000 && ahead <= 48L * 3600000);
		assertFalse(menu.rateMenu.isShowing());

		// Zeroing lastTimeBugged puts the last prompt long in the past, so the next resume prompts
		// again.
		app.usett.lastTimeBugged = 0;
		resumeMenu();
		PopupWindow later = menu.rateMenu;
		later.getContentView().findViewById(R.id.buttonRateLater).performClick();
		assertTrue(System.currentTimeMillis() - app.usett.lastTimeBugged < 60000);
		resumeMenu();
		// Rate later stamps the current time, so a resume within the hour must not create a popup
		// and rateMenu stays the same object.
		assertSame("no prompt within the hour", later, menu.rateMenu);

		app.usett.lastTimeBugged = 0;
		resumeMenu();
		PopupWindow prompt = menu.rateMenu;
		assertTrue(prompt.isShowing());
		prompt.getContentView().findViewById(R.id.buttonRateNever).performClick();
		assertTrue(app.usett.leaveAlone);
		// 12 is a prompt count and the last prompt is zeroed, so leaveAlone is all that keeps the
		// popup away.
		app.usett.gamesPlayed = 12;
		app.usett.lastTimeBugged = 0;
		resumeMenu();
		assertSame("no prompt after Never", prompt, menu.rateMenu);
		assertFalse(prompt.isShowing());
	}

	static String networkOf(View banner) {
		// Every banner is a TextView showing its network's name, so its text tells which network
		// is drawn.
		return ((TextView) banner).getText().toString();
	}

	@Test
	public void adsFollowTheSiteConfigSkipAFailedNetworkAndHideOnTap() throws Exception {
		serveSite();
		startMenu();
		View banner = banner();
		// Splits the served config into lines and reads each value with Ut.getValue, the same
		// lookup the ad manager's values are compared against.
		ArrayList<String> config = new ArrayList<String>(Arrays.asList(
				new String(Files.readAllBytes(new File("stubs/site/config.txt").toPath())).split("\n")));
		assertEquals(Double.parseDouble(Ut.getValue("admob_perc", config)), app.adMan.admob_perc, 0);
		assertEquals(Double.parseDouble(Ut.getValue("mobclix_perc", config)), app.adMan.mobclix_perc, 0);
		assertEquals(Double.parseDouble(Ut.getValue("mopub_perc", config)), app.adMan.mopub_perc, 0);
		// The rollover time is configured in seconds and kept in milliseconds, so 120 becomes
		// 120000.
		assertEquals(Integer.parseInt(Ut.getValue("network_rolloverTime", config)) * 1000, app.adMan.network_rollOverTime);
		assertTrue(banner == app.adMan.admobAdView || banner == app.adMan.mobclixAdView || banner == app.adMan.mopubAdView);

		for (int i = 0; i < 6; i++) {
			// Six MoPub failures in a row, each reported through MoPub's own callback; after each
			// one the drawn banner must come from another network.
			app.adMan.OnAdFailed(app.adMan.mopubAdView);
			assertFalse("MoPub failed, so it is not drawn", networkOf(app.adMan.adHolder.getChildAt(0)).equals("MoPub"));
		}
		for (int i = 0; i < 6; i++) {
			// The same for Mobclix, reported through its failure callback with error code 0.
			app.adMan.onFailedLoad(app.adMan.mobclixAdView, 0);
			assertFalse("Mobclix failed, so it is not drawn", networkOf(app.adMan.adHolder.getChildAt(0)).equals("Mobclix"));
		}

		// the banner goes with the player into the game
		ActivityController<QuestionView> game = startGame(R.id.button10);
		banner = app.adMan.adHolder.getChildAt(0);
		ViewGroup gameHolder = game.get().findViewById(R.id.adHolder);
		// Starting the game moves the shared holder into the game screen's adHolder as its last
		// child.
		assertSame(app.adMan.adHolder, gameHolder.getChildAt(gameHolder.getChildCount() - 1));
		// A tap on the banner hides it and clears the manager's visible flag.
		banner.performClick();
		assertEquals(View.GONE, banner.getVisibility());
		assertFalse(app.adMan.visible);

		// AdMob failed last and its share covers every draw: the draw gives AdMob again
		app.adMan.admob_perc = 1;
		app.adMan.mobclix_perc = 0;
		app.adMan.mopub_perc = 0;
		app.adMan.onFailedToReceiveAd(null, null);
		app.adMan.refresh();
		assertEquals("AdMob", networkOf(app.adMan.adHolder.getChildAt(0)));
	}

	@Test
	public void menuOpensAndClosesAnAnalyticsSession() {
		startMenu();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FlurryAgent");
		// The newest entry under the analytics tag after setup must be the session start for the
		// app's flurry_id.
		assertTrue(logs.get(logs.size() - 1).msg.startsWith("session started for " + menu.getString(R.string.flurry_id)));
		// Stopping the menu must make the session end the newest entry.
		menuController.pause().stop();
		logs = ShadowLog.getLogsForTag("FlurryAgent");
		assertTrue(logs.get(logs.size() - 1).msg.startsWith("session ended"));
	}

	/** The kept scores, as the score service lists them. */
	static List<Score> keptScores() {
		// The observer ignores both callbacks; the scores are read with getScores right after
		// loadRangeForUser.
		ScoresController scores = new ScoresController(new RequestControllerObserver() {
			public void requestControllerDidReceiveResponse(RequestController c) {}
			public void requestControllerDidFail(RequestController c, Exception e) {}
		});
		scores.setSearchList(SearchList.getGlobalScoreSearchList());
		scores.loadRangeForUser(Session.getCurrentSession().getUser());
		return scores.getScores();
	}

	static int rankAmongKept(double score) {
		// Rank is 1 plus the number of kept scores strictly higher, so ties share a rank: with
		// kept 500, 300 and 300, a score of 300 ranks 2.
		int rank = 1;
		for (Score s : keptScores()) if (s.getResult() > score) rank++;
		return rank;
	}

	@Test
	public void ranksComeFromTheKeptScores() {
		startMenu();
		// Two right gives (2000 + 20)·√12 ≈ 6997.5 and six right gives (6000 + 60)·√12 ≈ 20992.5,
		// so the second game beats the first.
		double first = playGame(true, true, false, false, false, false, false, false, false, false);
		assertEquals(rankAmongKept(first), app.rankGame);
		double second = playGame(true, true, true, true, true, true, false, false, false, false);
		assertTrue(second > first);
		// Read best first, the kept list must hold the second score at its rank's place.
		assertEquals(second, keptScores().get(rankAmongKept(second) - 1).getResult(), 0);
		assertEquals(rankAmongKept(second), app.rankGame);
		Score best = null;
		// The first kept score whose user is the current user, compared by identity, is the
		// player's best, and it must be the second game's.
		for (Score s : keptScores()) if (best == null && s.getUser() == Session.getCurrentSession().getUser()) best = s;
		assertEquals(second, best.getResult(), 0);
		assertEquals(rankAmongKept(second), app.rankAll);
	}
}
