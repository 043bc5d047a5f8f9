/*
 * Calls the rule helpers directly, with no activity or file: UserSettings reads and writes through
 * MemoryIO, and the question checks recompute each right answer from the Ut.popStates table using
 * state, measure and subjectState.
 */
package com.zenvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The rules the screens rest on: rating schedule, config lookup, settings text, questions. */
public class RulesTest {

	/** Settings kept in memory instead of the app's file. */
	static class MemoryIO extends IOHandler {
		String text;

		MemoryIO(String text) {
			// The activity is never reached, because both methods that would use it are
			// overridden.
			super(null);
			this.text = text;
		}

		@Override
		public String readSettings() {
			return text;
		}

		@Override
		public void writeSettings(String settings) {
			text = settings;
		}
	}

	static UserSettings settings(int gamesPlayed, boolean leaveAlone, long lastTimeBugged) {
		// Settings text line by line: games played, the Never flag, the last prompt time, then one
		// subject per line; 8, false, 0 gives "8\nfalse\n0\ncapital\n".
		return new UserSettings(new MemoryIO(gamesPlayed + "\n" + leaveAlone + "\n" + lastTimeBugged + "\ncapital\n"));
	}

	@Test
	public void ratingScheduleAndOneHourGap() {
		int[] prompted = { 8, 12, 24, 25, 45, 56, 72, 77, 143, 162, 288, 308, 330 };
		int[] quiet = { 4, 6, 7, 9, 26, 49, 50, 74, 75, 149, 150, 290, 300 };
		// Each count is checked with leaveAlone false and the last prompt at 0, so the schedule
		// alone decides.
		for (int n : prompted) assertTrue("prompt at " + n, Ut.bugForRating(settings(n, false, 0)));
		for (int n : quiet) assertFalse("no prompt at " + n, Ut.bugForRating(settings(n, false, 0)));
		assertFalse("never after Never", Ut.bugForRating(settings(8, true, 0)));
		long now = System.currentTimeMillis();
		// Within an hour of the last prompt there is no prompt; 61 minutes after it, there is.
		assertFalse(Ut.bugForRating(settings(8, false, now - 59 * 60 * 1000)));
		assertTrue(Ut.bugForRating(settings(8, false, now - 61 * 60 * 1000)));
		// A last prompt time in the future also keeps the prompt away.
		assertFalse("Rate now puts it 48 h ahead", Ut.bugForRating(settings(8, false, now + 48L * 3600000)));
	}

	@Test
	public void getValueMatchesByPrefixAndGivesEmptyWithoutMatch() {
		ArrayList<String> config = new ArrayList<String>(Arrays.asList(Ut.defaultConfig().split("\n")));
		// The key only needs to be a prefix of the line's key, so admob_per finds admob_perc.
		assertEquals(".5", Ut.getValue("admob_per", config));
		assertEquals("120", Ut.getValue("network_roll", config));
		assertEquals("", Ut.getValue("missing", config));
		// A line with an empty value is passed over, and only the field after the first colon is
		// returned: .7 from admob_perc:.7:x.
		assertEquals(".7", Ut.getValue("admob", new ArrayList<String>(Arrays.asList("admob_perc:", "admob_perc:.7:x"))));
	}

	@Test
	public void userSettingsRoundTrip() {
		MemoryIO io = new MemoryIO(Ut.makeDefaultSettings());
		UserSettings written = new UserSettings(io);
		assertEquals(12, written.selectedAtts.size());
		written.gamesPlayed = 41;
		written.leaveAlone = true;
		written.lastTimeBugged = 1234567890123L;
		written.selectedAtts = new ArrayList<String>(Arrays.asList("area", "state_tree"));
		written.writeOut();
		UserSettings read = new UserSettings(io);
		assertEquals(41, read.gamesPlayed);
		assertTrue(read.leaveAlone);
		assertEquals(1234567890123L, read.lastTimeBugged);
		assertEquals(Arrays.asList("area", "state_tree"), read.selectedAtts);
		written.selectedAtts = new ArrayList<String>();
		written.writeOut();
		// Settings written with no subjects must still read back, at least as far as the games
		// count.
		assertEquals("settings with no subjects still load", 41, new UserSettings(io).gamesPlayed);
	}

	@Test
	public void remoteTextListFallsBackToDefaultConfig() {
		ArrayList<String> expected = new ArrayList<String>(Arrays.asList(Ut.defaultConfig().split("\n")));
		// Neither an unanswered loopback port nor an unparseable URL may throw; each must yield
		// the default config split into lines.
		assertEquals(expected, Ut.getRemoteTextList("http://127.0.0.1:1/config.txt"));
		assertEquals(expected, Ut.getRemoteTextList("not a url"));
	}

	static State state(String name) {
		// Linear search of the state table; an unknown name fails the test.
		for (State s : Ut.popStates()) if (s.name.equals(name)) return s;
		throw new AssertionError("no state " + name);
	}

	static double measure(String subject, State s) {
		if (subject.equals("gdp")) return s.GDP;
		if (subject.equals("per_capita_gdp")) return s.GDP / s.population;
		if (subject.equals("area")) return s.area;
		if (subject.equals("population")) return s.population;
		if (subject.equals("population_density")) return s.population / s.area;
		// Every other subject gets the year of statehood.
		return s.year_of_statehood;
	}

	static String subjectState(String text) {
		// Takes the text between the last " in " or " of " and the final two characters, so "What
		// is the capital of Texas ?" gives "Texas".
		return text.substring(text.lastIndexOf(text.contains(" in ") ? " in " : " of ") + 4, text.length() - 2);
	}

	@Test
	public void neighborListsNameStatesThatNameThemBack() {
		for (State s : Ut.popStates()) {
			// States with no neighbor list are skipped.
			if (s.neighbors == null) continue;
			for (String n : s.neighbors) assertTrue(s.name + " - " + n, state(n).neighbors.contains(s.name));
		}
	}

	@Test
	public void everySubjectGivesFourDistinctOptionsWithTheAnswer() {
		for (Attribute att : Ut.popAtts()) {
			String subject = att.machineName;
			for (int i = 0; i < 60; i++) {
				Question q = Ut.genQuestion(subject);
				String where = subject + ": " + q.questionText + " " + q.options;
				assertEquals(where, 4, q.options.size());
				Set<String> shown = new HashSet<String>();
				// Options are compared by shown name, trimmed and lower-cased, so two names that
				// differ only in case count once.
				for (String o : q.options) shown.add(o.split("-&-")[0].trim().toLowerCase());
				assertEquals(where, 4, shown.size());
				assertTrue(where, q.options.contains(q.correct));

				if (q.correct.contains("-&-")) {
					// The right answer must beat every other option by this ratio: for area with
					// largest asked and a right value of 100, an option of 83 passes (100/83 ≈
					// 1.205 > 1.2) and 84 does not.
					double ratio = subject.equals("per_capita_gdp") ? 1.1 : subject.equals("year_of_statehood") ? 1.008 : 1.2;
					// Largest and last ask for the highest measure, and any other wording asks for
					// the lowest, so the ratio is taken the other way.
					boolean largest = q.questionText.contains("largest") || q.questionText.contains("last");
					double right = measure(subject, state(q.correct.split("-&-")[0]));
					for (String o : q.options) {
						if (o.equals(q.correct)) continue;
						double other = measure(subject, state(o.split("-&-")[0]));
						assertTrue(where, (largest ? right / other : other / right) > ratio);
					}
				} else if (q.questionText.startsWith("Which state has the postal code ")) {
					// The two characters after the 32-character prefix are the postal code asked
					// for.
					assertEquals(where, q.questionText.substring(32, 34), state(q.correct).postal_code);
				} else {
					State asked = state(subjectState(q.questionText));
					// For text subjects, the right answer must equal the asked state's own field.
					String expected = subject.equals("postal_code") ? asked.postal_code : subject.equals("capital") ? asked.capital
							: subject.equals("largest_city") ? asked.largest_city : subject.equals("state_bird") ? asked.state_bird
							: subject.equals("state_flower") ? asked.state_flower : asked.state_tree;
					assertEquals(where, expected, q.correct);
				}
			}
		}
	}
}
