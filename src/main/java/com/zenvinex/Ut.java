/*
 * Static helpers for a multiple-choice quiz about the fifty US states: a default settings text,
 * fetching and parsing a key:value config over HTTP with a built-in fallback, a rule for when to
 * bug the user, and question generation. popStates builds the state table and popAtts the
 * attribute names. genQuestion uses the table for one attribute, shuffling a fresh copy on each
 * call to pick a subject state and its distractors. generate picks one attribute at random from
 * the caller's selection and passes it to genQuestion. The class holds no fields, so its methods
 * share no state and can be called in any order.
 */
package com.zenvinex;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Every member is static and there are no fields, so each call rebuilds whatever data it needs
 * from scratch.
 */
public class Ut {

	/**
	 * Returns four newline-terminated lines. The last line joins the twelve machine names from
	 * popAtts with hyphens, in the same order, so by default every attribute that genQuestion can
	 * ask about is selected.
	 */
	public static String makeDefaultSettings() {
		StringBuilder sb = new StringBuilder();
		sb.append("0\n");
		sb.append("false\n");
		sb.append("0\n");
		// The names here must match Attribute.machineName exactly, because genQuestion compares
		// type strings with equals or startsWith; a misspelled entry would make genQuestion return
		// null.
		sb.append("postal_code-capital-largest_city-state_bird-state_flower-state_tree-gdp-per_capita_gdp-area-population-population_density-year_of_statehood\n");
		return sb.toString();
	}
	
	/**
	 * Turns the remote config into a list of lines, with defaultConfig as the starting text. The
	 * default is kept only when getRemoteText throws. If it returns normally, even with an empty
	 * string, that result replaces the default.
	 */
	public static ArrayList<String> getRemoteTextList(String urlStr) {
		ArrayList<String> sal = new ArrayList<String>();
		// Preloaded so that s is never null when split runs, even if the fetch below throws.
		String s = defaultConfig(); 
		
		// Exceptions are swallowed here, so a failed fetch quietly falls back to the default text
		// instead of reaching the caller.
		try {
			s = getRemoteText(urlStr);
		}
		catch(Exception e) {}

		// An empty response splits into a single empty string, which the length check below drops,
		// so the result is then an empty list rather than the defaults.
		String[] sary = s.split("\n");
		for (int i = 0; i < sary.length; i++) {
			// Lines of zero or one character are discarded, which removes blank lines and the
			// empty piece after a trailing newline.
			if (sary[i].length() > 1) {
				sal.add(sary[i]);
			}
		}
		return sal;
	}
	
	/**
	 * Performs an HTTP GET and returns the body as text, one "\n" after every line read. On a
	 * malformed URL or an I/O error it returns whatever was read before the failure, which may be
	 * an empty string. InputStreamReader is built without a charset, so bytes are decoded with the
	 * platform default encoding.
	 */
	public static String getRemoteText(String urlStr) {
		StringBuilder sb = new StringBuilder();
		BufferedReader in = null;

		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			// Disabling caches on the connection and sending both no-cache headers asks every
			// cache along the path for a fresh copy, so a changed remote config is seen on the
			// next call.
			urlConn.setDefaultUseCaches(false);
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod("GET");
			urlConn.setRequestProperty("Pragma", "no-cache");
			urlConn.setRequestProperty("Cache-Control", "no-cache");

			// BufferedReader.readLine below accepts \n, \r or \r\n as line ends, so a server
			// sending CRLF still yields lines ending in a single "\n".
			InputStream is = new BufferedInputStream(urlConn.getInputStream());
			in = new BufferedReader(new InputStreamReader(is));

			// Stops when readLine returns null at end of stream. Each line gets its "\n" back
			// because readLine strips the terminator.
			for (;;) {
				String line = in.readLine();
				if (line == null) {
					break;
				}

				sb.append(line + "\n");
			}
			in.close();

		} catch (MalformedURLException e) {
			// the reader is closed in finally
		} catch (IOException e) {
			// the reader is closed in finally
		} finally {
			try {
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// The text is built even on the error paths above, so callers can't tell a partial body
		// from a complete one.
		return sb.toString();
	}
	
	/**
	 * Fallback config in the "key:value" line format that getValue parses, for example
	 * getValue("admob_perc", lines) returns ".5".
	 */
	public static String defaultConfig() {
		StringBuilder sb = new StringBuilder();
		sb.append("admob_perc:.5\n");
		sb.append("mobclix_perc:.25\n");
		sb.append("mopub_perc:.25\n");
		sb.append("network_rolloverTime:120\n");
		return sb.toString();
	}
	
	/**
	 * Returns the text after the first ':' of the first line that starts with the given prefix. It
	 * is a prefix match, so "mopub" also finds "mopub_perc:.25". Lines without a ':' are skipped
	 * and the search goes on. Returns "" when nothing matches.
	 */
	public static String getValue(String starts, ArrayList<String> sal) {
		for (String s : sal) {
			if (s.startsWith(starts)) {
				// split(":") keeps only the segment at index 1, so "key:a:b" yields "a" and
				// anything after a second colon is dropped.
				if (s.split(":").length > 1) {
					return s.split(":")[1];
				}
			}
		}
		// An empty string rather than null means "not found", so callers must test for "" before
		// parsing a number.
		return "";
	}
	
	/**
	 * Reads leaveAlone, gamesPlayed and lastTimeBugged but never writes them. The caller has to
	 * record the new lastTimeBugged after a true result, or the one-hour gap can't hold.
	 */
	public static boolean bugForRating(UserSettings usett) {
		// won't be bugged if rated
		// won't be bugged if gamesplayed < 6. first impressions 
		// won't be bugged twice in one hour

		boolean bugged = false;
		// Nested checks mean a true result needs all three gates: not leaveAlone, at least 6
		// games, and at least 3600000 ms (one hour) since lastTimeBugged.
		if (!usett.leaveAlone) {
			if (usett.gamesPlayed >= 6) {
				if (System.currentTimeMillis() - usett.lastTimeBugged >= 3600000L) {
					// The modulus grows with the game count, so prompts thin out. 24 (under 25, 24
					// % 4 == 0) is true. 25 (under 50, 25 % 5 == 0) is true. 60 (under 75, 60 % 8
					// == 4) is false. From 300 on, only multiples of 22 are true.
					if (usett.gamesPlayed < 25) {
						if (usett.gamesPlayed % 4 == 0) {
							bugged = true;
						}
					} else if (usett.gamesPlayed < 50) {
						if (usett.gamesPlayed % 5 == 0) {
							bugged = true;
						}
					} else if (usett.gamesPlayed < 75) {
						if (usett.gamesPlayed % 8 == 0) {
							bugged = true;
						}
					} else if (usett.gamesPlayed < 150) {
						if (usett.gamesPlayed % 11 == 0) {
							bugged = true;
						}
					} else if (usett.gamesPlayed < 300) {
						if (usett.gamesPlayed % 18 == 0) {
							bugged = true;
						}
					} else {
						if (usett.gamesPlayed % 22 == 0) {
							bugged = true;
						}
					}
				}
			}
		}
		return bugged;
	}

	/**
	 * Builds a new list of fifty new State objects on every call. Shuffling the list, or a state's
	 * lists, inside genQuestion therefore never carries over to the next question.
	 */
	public static ArrayList<State> popStates() {
		ArrayList<State> states = new ArrayList<State>();
		
		// Names in the neighbor lists must match other states' name strings exactly, because
		// genQuestion uses contains to tell neighbors from non-neighbors.
		states.add(new State("Alabama", "AL", "Montgomery", "Birmingham", "Yellowhammer", "Camellia", "Southern Longleaf Pine", 
				Arrays.asList("Tennessee", "Georgia", "Florida", "Mississippi"), 
				Arrays.asList("Birmingham", "Montgomery", "Mobile", "Huntsville", "Tuscaloosa"), 174400000000d, 50744d, 4802740d, 1819));
		// Alaska and Hawaii pass null where the other states pass a neighbor list. genQuestion's
		// neighbor branch reshuffles until the subject state has a non-null neighbors value, so
		// these two are never asked about.
		states.add(new State("Alaska", "AK", "Juneau", "Anchorage", "Willow Ptarmigan", "Forget Me Not", "Sitka Spruce", 
				null, 
				Arrays.asList("Anchorage", "Fairbanks", "Juneau", "Sitka", "Ketchikan"), 45600000000d, 571951.26, 722718d, 1959));
		states.add(new State("Arizona", "AZ", "Phoenix", "Phoenix", "Cactus Wren", "Saguaro Cactus Blossom", "Palo Verde", 
				Arrays.asList("Utah", "Colorado", "New Mexico", "California", "Nevada"), 
				Arrays.asList("Phoenix", "Tucson", "Mesa", "Chandler", "Glendale"), 261300000000d, 113634.57, 6482505d, 1912));
		states.add(new State("Arkansas", "AR", "Little Rock", "Little Rock", "Mockingbird", "Apple Blossom", "Pine Tree", 
				Arrays.asList("Missouri", "Tennessee", "Mississippi", "Louisiana", "Texas", "Oklahoma"), 
				Arrays.asList("Little Rock", "Fort Smith", "Fayetteville", "Springdale", "Jonesboro"), 105800000000d, 52068.17, 2937979d, 1836));
		states.add(new State("California", "CA", "Sacramento", "Los Angeles", "California Valley Quail", "California Poppy", "California Redwood", 
				Arrays.asList("Oregon", "Nevada", "Arizona"), 
				Arrays.asList("Los Angeles", "San Diego", "San Jose", "San Francisco", "Fresno", "Sacramento"), 1936400000000d, 155959.34, 37691912d, 1850));
		states.add(new State("Colorado", "CO", "Denver", "Denver", "Lark Bunting", "Rocky Mountain Columbine", "Colorado Blue Spruce", 
				Arrays.asList("Wyoming", "Nebraska", "Kansas", "Oklahoma", "New Mexico", "Arizona", "Utah"), 
				Arrays.asList("Denver", "Colorado Springs", "Aurora", "Fort Collins", "Lakewood"), 259700000000d, 103717.53, 5116769d, 1876));
		states.add(new State("Connecticut", "CT", "Hartford", "Bridgeport", "Robin", "Mountain Laurel", "White Oak", 
				Arrays.asList("Massachusetts", "Rhode Island", "New York"), 
				Arrays.asList("Bridgeport", "New Haven", "Hartford", "Stamford", "Waterbury"), 233400000000d, 4844.8, 3580709d, 1788));
		states.add(new State("Delaware", "DE", "Dover", "Wilmington", "Blue Hen Chicken", "Peach Blossom", "American Holly", 
				Arrays.asList("Pennsylvania", "New Jersey", "Maryland"), 
				Arrays.asList("Wilmington", "Dover", "Newark", "Middletown", "Smyrna"), 62700000000d, 1953.56, 907135d, 1787));
		states.add(new State("Florida", "FL", "Tallahassee", "Jacksonville", "Mockingbird", "Orange Blossom", "Sabal Palm", 
				Arrays.asList("Georgia", "Alabama"), 
				Arrays.asList("Jacksonville", "Miami", "Tampa", "St. Petersburg", "Orlando", "Tallahassee"), 754000000000d, 53926.82, 19057542d, 1845));
		states.add(new State("Georgia", "GA", "Atlanta", "Atlanta", "Brown Thrasher", "Cherokee Rose", "Live Oak", 
				Arrays.asList("North Carolina", "South Carolina", "Florida", "Alabama", "Tennessee"), 
				Arrays.asList("Atlanta", "Augusta", "Columbus", "Savannah", "Athens"), 404600000000d, 57906.14, 9815210d, 1788));
		states.add(new State("Hawaii", "HI", "Honolulu", "Honolulu", "Nene", "Pua Aloalo", "Kukui or Candlenut", 
				null, 
				Arrays.asList("Honolulu", "Hilo", "Kailua", "Kapolei", "Kaneohe"), 68900000000d, 6422.62, 1374810d, 1959));
		states.add(new State("Idaho", "ID", "Boise", "Boise", "Mountain Bluebird", "Syringa - Mock Orange", "Western White Pine", 
				Arrays.asList("Montana", "Wyoming", "Utah", "Nevada", "Oregon", "Washington"), 
				Arrays.asList("Boise", "Nampa", "Meridian", "Idaho Falls", "Pocatello"), 54800000000d, 82747.21, 1584985d, 1890));
		states.add(new State("Illinois", "IL", "Springfield", "Chicago", "Cardinal", "Purple Violet", "White Oak", 
				Arrays.asList("Wisconsin", "Indiana", "Kentucky", "Missouri", "Iowa"), 
				Arrays.asList("Chicago", "Aurora", "Rockford", "Joliet", "Naperville", "Springfield"), 644200000000d, 55583.58, 12869257d, 1818));
		states.add(new State("Indiana", "IN", "Indianapolis", "Indianapolis", "Cardinal", "Peony", "The Tulip Tree", 
				Arrays.asList("Michigan", "Ohio", "Kentucky", "Illinois"), 
				Arrays.asList("Indianapolis", "Fort Wayne", "Evansville", "South Bend", "Hammond"), 267600000000d, 35866.9, 6516922d, 1816));
		states.add(new State("Iowa", "IA", "Des Moines", "Des Moines", "Eastern Goldfinch", "Wild Prairie Rose", "Oak", 
				Arrays.asList("Minnesota", "Wisconsin", "Illinois", "Missouri", "Nebraska", "South Dakota"), 
				Arrays.asList("Des Moines", "Cedar Rapids", "Davenport", "Sioux City", "Waterloo"), 147200000000d, 55869.36, 3062309d, 1846));
		states.add(new State("Kansas", "KS", "Topeka", "Wichita", "Western Meadowlark", "Sunflower", "Cottonwood", 
				Arrays.asList("Nebraska", "Missouri", "Oklahoma", "Colorado"), 
				Arrays.asList("Wichita", "Overland Park", "Kansas City", "Topeka", "Olathe"), 128500000000d, 81814.88, 2871238d, 1861));
		states.add(new State("Kentucky", "KY", "Frankfort", "Louisville", "Cardinal", "Goldenrod", "Tulip Poplar", 
				Arrays.asList("Ohio", "West Virginia", "Virginia", "Tennessee", "Missouri", "Illinois", "Indiana"), 
				Arrays.asList("Louisville", "Lexington", "Bowling Green", "Owensboro", "Covington", "Frankfort"), 161400000000d, 39728.18, 4369356d, 1792));
		states.add(new State("Louisiana", "LA", "Baton Rouge", "New Orleans", "Eastern Brown Pelican", "Magnolia", "Baldcypress", 
				Arrays.asList("Arkansas", "Mississippi", "Texas"), 
				Arrays.asList("New Orleans", "Baton Rouge", "Shreveport", "Lafayette", "Lake Charles"), 213600000000d, 43561.85, 4574836d, 1812));
		states.add(new State("Maine", "ME", "Augusta", "Portland", "Chickadee", "White pine cone and tassel", "White Pine", 
				Arrays.asList("New Hampshire"), 
				Arrays.asList("Portland", "Lewiston", "Bangor", "South Portland", "Auburn", "Augusta"), 53200000000d, 30861.55, 1328188d, 1820));
		states.add(new State("Maryland", "MD", "Annapolis", "Baltimore", "Baltimore Oriole", "Black-eyed susan", "White Oak", 
				Arrays.asList("Pennsylvania", "Delaware", "Virginia", "West Virginia"), 
				Arrays.asList("Baltimore", "Frederick", "Rockville", "Gaithersburg", "Bowie", "Annapolis"), 300000000000d, 9773.82, 5828289d, 1788));
		states.add(new State("Massachusetts", "MA", "Boston", "Boston", "Chickadee", "Trailing-Arbutus", "Elm", 
				Arrays.asList("New Hampshire", "Rhode Island", "Connecticut", "New York", "Vermont"), 
				Arrays.asList("Boston", "Worcester", "Springfield", "Lowell", "Cambridge"), 377700000000d, 7840.02, 6587536d, 1788));
		states.add(new State("Michigan", "MI", "Lansing", "Detroit", "Robin", "Apple Blossom", "White Pine", 
				Arrays.asList("Ohio", "Indiana", "Wisconsin"), 
				Arrays.asList("Detroit", "Grand Rapids", "Warren", "Sterling Heights", "Lansing"), 372400000000d, 56803.82, 9876187d, 1837));
		states.add(new State("Minnesota", "MN", "St. Paul", "Minneapolis", "Common Loon", "Pink and white lady's-slipper", "Red Pine", 
				Arrays.asList("Wisconsin", "Iowa", "South Dakota", "North Dakota"), 
				Arrays.asList("Minneapolis", "Saint Paul", "Rochester", "Duluth", "Bloomington"), 267100000000d, 79610.08, 5344861d, 1858));
		states.add(new State("Mississippi", "MS", "Jackson", "Jackson", "Mockingbird", "Magnolia", "Magnolia", 
				Arrays.asList("Tennessee", "Alabama", "Louisiana", "Arkansas"), 
				Arrays.asList("Jackson", "Gulfport", "Hattiesburg", "Southaven", "Biloxi"), 98900000000d, 46906.96, 2978512d, 1817));
		states.add(new State("Missouri", "MO", "Jefferson City", "Kansas City", "Bluebird", "Hawthorn", "Flowering Dogwood", 
				Arrays.asList("Iowa", "Illinois", "Kentucky", "Tennessee", "Arkansas", "Oklahoma", "Kansas", "Nebraska"), 
				Arrays.asList("Kansas City", "Saint Louis", "Springfield", "Independence", "Columbia", "Jefferson City"), 246700000000d, 68885.93, 6010688d, 1821));
		states.add(new State("Montana", "MT", "Helena", "Billings", "Western Meadowlark", "Bitterroot", "Ponderosa Pine", 
				Arrays.asList("North Dakota", "South Dakota", "Wyoming", "Idaho"), 
				Arrays.asList("Billings", "Missoula", "Great Falls", "Bozeman", "Butte", "Helena"), 37200000000d, 145552.43, 998199d, 1889));
		states.add(new State("Nebraska", "NE", "Lincoln", "Omaha", "Western Meadowlark", "Goldenrod", "Eastern Cottonwood", 
				Arrays.asList("South Dakota", "Iowa", "Missouri", "Kansas", "Colorado", "Wyoming"), 
				Arrays.asList("Omaha", "Lincoln", "Bellevue", "Grand Island", "Kearney"), 89600000000d, 76872.41, 1842641d, 1867));
		states.add(new State("Nevada", "NV", "Carson City", "Las Vegas", "Mountain Bluebird", "Sagebrush", "The Single-Leaf Pinon", 
				Arrays.asList("Idaho", "Utah", "Arizona", "California", "Oregon"), 
				Arrays.asList("Las Vegas", "Henderson", "North Las Vegas", "Reno", "Sparks", "Carson City"), 127500000000d, 109825.99, 2723322d, 1864));
		states.add(new State("New Hampshire", "NH", "Concord", "Manchester", "Purple Finch", "Purple lilac", "White Birch", 
				Arrays.asList("Maine", "Massachusetts", "Vermont"), 
				Arrays.asList("Manchester", "Nashua", "Concord", "Derry", "Rochester"), 61600000000d, 8968.1, 1318194d, 1788));
		states.add(new State("New Jersey", "NJ", "Trenton", "Newark", "Eastern Goldfinch", "Violet", "Red Oak", 
				Arrays.asList("New York", "Delaware", "Pennsylvania"), 
				Arrays.asList("Newark", "Jersey City", "Paterson", "Elizabeth", "Edison", "Trenton"), 497000000000d, 7417.34, 8821155d, 1787));
		states.add(new State("New Mexico", "NM", "Santa Fe", "Albuquerque", "Roadrunner", "Yucca flower", "Pinon Pine", 
				Arrays.asList("Colorado", "Oklahoma", "Texas", "Arizona", "Utah"), 
				Arrays.asList("Albuquerque", "Las Cruces", "Rio Rancho", "Santa Fe", "Roswell"), 75500000000d, 121355.53,2082224d, 1912));
		states.add(new State("New York", "NY", "Albany", "New York City", "Bluebird", "Rose", "Sugar Maple", 
				Arrays.asList("Vermont", "Massachusetts", "Connecticut", "New Jersey", "Pennsylvania"), 
				Arrays.asList("New York City", "Buffalo", "Rochester", "Yonkers", "Syracuse", "Albany"), 1156500000000d, 47213.79, 19465197d, 1788));
		states.add(new State("North Carolina", "NC", "Raleigh", "Charlotte", "Cardinal", "American Dogwood", "Pine", 
				Arrays.asList("Virginia", "South Carolina", "Georgia", "Tennessee"), 
				Arrays.asList("Charlotte", "Raleigh", "Greensboro", "Winston-Salem", "Durham"), 407400000000d, 48710.88, 9656401d, 1789));
		states.add(new State("North Dakota", "ND", "Bismarck", "Fargo", "Western Meadowlark", "Wild Prairie Rose", "American Elm", 
				Arrays.asList("Minnesota", "South Dakota", "Montana"), 
				Arrays.asList("Fargo", "Bismarck", "Grand Forks", "Minot", "West Fargo"), 33400000000d, 68975.93, 683932d, 1889));
		states.add(new State("Ohio", "OH", "Columbus", "Columbus", "Cardinal", "Scarlet Carnation", "The Buckeye", 
				Arrays.asList("Pennsylvania", "West Virginia", "Kentucky", "Indiana", "Michigan"), 
				Arrays.asList("Columbus", "Cleveland", "Cincinnati", "Toledo", "Akron"), 483400000000d, 40948.38, 11544951d, 1803));
		states.add(new State("Oklahoma", "OK", "Oklahoma City", "Oklahoma City", "Scissor-tailed Flycatcher", "Mistletoe", "Redbud", 
				Arrays.asList("Kansas", "Missouri", "Arkansas", "Texas", "New Mexico", "Colorado"), 
				Arrays.asList("Oklahoma City", "Tulsa", "Norman", "Broken Arrow", "Lawton"), 160500000000d, 68667.06, 3791508d, 1907));
		states.add(new State("Oregon", "OR", "Salem", "Portland", "Western Meadowlark", "Oregon Grape", "Douglas Fir", 
				Arrays.asList("Washington", "Idaho", "Nevada", "California"), 
				Arrays.asList("Portland", "Eugene", "Salem", "Gresham", "Hillsboro"), 168900000000d, 95996.79, 3871859d, 1859));
		states.add(new State("Pennsylvania", "PA", "Harrisburg", "Philadelphia", "Ruffed Grouse", "Mountain Laurel", "Hemlock", 
				Arrays.asList("New York", "New Jersey", "Delaware", "Maryland", "West Virginia", "Ohio"), 
				Arrays.asList("Philadelphia", "Pittsburgh", "Allentown", "Erie", "Reading", "Harrisburg"), 575600000000d, 44816.61, 12742886d, 1787));
		states.add(new State("Rhode Island", "RI", "Providence", "Providence", "Rhode Island Red", "Violet", "Red Maple", 
				Arrays.asList("Massachusetts", "Connecticut"), 
				Arrays.asList("Providence", "Warwick", "Cranston", "Pawtucket", "East Providence"), 49500000000d, 1044.93, 1051302d, 1790));
		states.add(new State("South Carolina", "SC", "Columbia", "Columbia", "Great Carolina Wren", "Yellow Jessamine", "Palmetto", 
				Arrays.asList("North Carolina", "Georgia"), 
				Arrays.asList("Columbia", "Charleston", "North Charleston", "Mount Pleasant", "Rock Hill"), 164300000000d, 30109.47, 4679230d, 1788));
		states.add(new State("South Dakota", "SD", "Pierre", "Sioux Falls", "Ring-necked Pheasant", "Pasque Flower", "Black Hills Spruce", 
				Arrays.asList("North Dakota", "Minnesota", "Iowa", "Nebraska", "Wyoming", "Montana"), 
				Arrays.asList("Sioux Falls", "Rapid City", "Aberdeen", "Brookings", "Watertown", "Pierre"), 39900000000d, 75884.64, 824082d, 1889));
		states.add(new State("Tennessee", "TN", "Nashville", "Memphis", "Mockingbird", "Iris", "Tulip Poplar", 
				Arrays.asList("Kentucky", "Virginia", "North Carolina", "Georgia", "Alabama", "Mississippi", "Arkansas", "Missouri"), 
				Arrays.asList("Memphis", "Nashville", "Knoxville", "Chattanooga", "Clarksville"), 250300000000d, 41217.12, 6403353d, 1796));
		states.add(new State("Texas", "TX", "Austin", "Houston", "Mockingbird", "Bluebonnet", "Pecan", 
				Arrays.asList("Oklahoma", "Arkansas", "Louisiana", "New Mexico"), 
				Arrays.asList("Houston", "San Antonio", "Dallas", "Austin", "Fort Worth"), 1207432000000d, 261797.12, 25674681d, 1845));
		states.add(new State("Utah", "UT", "Salt Lake City", "Salt Lake City", "Common American Gull", "Sego lily", "Blue Spruce", 
				Arrays.asList("Idaho", "Wyoming", "Colorado", "New Mexico", "Arizona", "Nevada"), 
				Arrays.asList("Salt Lake City", "West Valley City", "Provo", "West Jordan", "Orem"), 116900000000d, 82143.65, 2817222d, 1896));
		states.add(new State("Vermont", "VT", "Montpelier", "Burlington", "Hermit Thrush", "Red Clover", "Sugar Maple", 
				Arrays.asList("New Hampshire", "Massachusetts", "New York"), 
				Arrays.asList("Burlington", "Essex", "South Burlington", "Colchester", "Rutland", "Montpelier"), 26400000000d, 9249.56, 626431d, 1791));
		states.add(new State("Virginia", "VA", "Richmond", "Virginia Beach", "Cardinal", "American Dogwood", "American Dogwood", 
				Arrays.asList("Maryland", "North Carolina", "Tennessee", "Kentucky", "West Virginia"), 
				Arrays.asList("Virginia Beach", "Norfolk", "Chesapeake", "Richmond", "Newport News"), 427700000000d, 39594.07, 8096604d, 1788));
		states.add(new State("Washington", "WA", "Olympia", "Seattle", "Willow Goldfinch", "Coast Rhododendron", "Western Hemlock", 
				Arrays.asList("Idaho", "Oregon"), 
				Arrays.asList("Seattle", "Spokane", "Tacoma", "Vancouver", "Bellevue", "Olympia"), 351100000000d, 66544.06, 6830038d, 1889));
		states.add(new State("West Virginia", "WV", "Charleston", "Charleston", "Cardinal", "Rhododendron", "Sugar Maple", 
				Arrays.asList("Pennsylvania", "Maryland", "Virginia", "Kentucky", "Ohio"), 
				Arrays.asList("Charleston", "Huntington", "Parkersburg", "Morgantown", "Wheeling"), 66600000000d, 24077.73, 1855364d, 1863));
		states.add(new State("Wisconsin", "WI", "Madison", "Milwaukee", "Robin", "Wood Violet", "Sugar Maple", 
				Arrays.asList("Michigan", "Illinois", "Iowa", "Minnesota"), 
				Arrays.asList("Milwaukee", "Madison", "Green Bay", "Kenosha", "Racine"), 251400000000d, 54310.1, 5711767d, 1848));
		states.add(new State("Wyoming", "WY", "Cheyenne", "Cheyenne", "Western Meadowlark", "Indian Paintbrush", "Plains Cottonwood", 
				Arrays.asList("Montana", "South Dakota", "Nebraska", "Colorado", "Utah", "Idaho"), 
				Arrays.asList("Cheyenne", "Casper", "Laramie", "Gillette", "Rock Springs"), 38200000000d, 97100.4, 568158d, 1890));
		
		return states;
	}

	/**
	 * Pairs each machine name used in settings and genQuestion type strings with the label shown
	 * to the user, and builds a new list on every call.
	 */
	public static ArrayList<Attribute> popAtts() {
		ArrayList<Attribute> atts = new ArrayList<Attribute>();
		atts.add(new Attribute("postal_code", "postal code"));
		atts.add(new Attribute("capital", "capital"));
		atts.add(new Attribute("largest_city", "largest city"));
		atts.add(new Attribute("state_bird", "state bird"));
		atts.add(new Attribute("state_flower", "state flower"));
		atts.add(new Attribute("state_tree", "state tree"));

		atts.add(new Attribute("gdp", "GDP"));
		atts.add(new Attribute("per_capita_gdp", "per-capita GDP"));
		atts.add(new Attribute("area", "land area"));
		atts.add(new Attribute("population", "population"));
		atts.add(new Attribute("population_density", "population density"));
		atts.add(new Attribute("year_of_statehood", "year of statehood"));
		return atts;
	}

	/**
	 * Linear, case-sensitive scan over a freshly built attribute list. "area" gives "land area",
	 * and an unknown name gives the literal "not found", not null.
	 */
	public static String machineToHuman(String s) {
		for (Attribute att : popAtts()) {
			if (att.machineName.equals(s)) {
				return att.humanName;
			}
		}
		return "not found";
	}

	/**
	 * Inverse of machineToHuman, matching the label exactly. "GDP" gives "gdp", while "gdp" gives
	 * "not found".
	 */
	public static String humanToMachine(String s) {
		for (Attribute att : popAtts()) {
			if (att.humanName.equals(s)) {
				return att.machineName;
			}
		}
		return "not found";
	}
	
	/**
	 * Picks one selected attribute uniformly at random and builds a question for it.
	 */
	public static Question generate(ArrayList<String> selectedAtts) {
		// Math.random() is in [0, 1), so the index is in [0, size). With size 3 and a draw of 0.7,
		// (int)2.1 is 2. An empty list gives index 0, and get then throws
		// IndexOutOfBoundsException.
		int ran = (int)(Math.random() * selectedAtts.size());
		String att = selectedAtts.get(ran);
		return genQuestion(att);
	}
	
	/**
	 * Dispatches on the type string to one branch that fills qtext, correct and options, and wraps
	 * them in a Question. In every branch the correct answer is added to options first, except the
	 * "does not neighbor" case, where it is added last. A type that matches no branch returns
	 * null.
	 */
	public static Question genQuestion(String type) {
		ArrayList<State> states = popStates();
		Question question = null;
		
		String qtext;
		String correct;
		ArrayList<String> options = new ArrayList<String>();
		
		// Collected before any shuffle. Cities that exist in several states, such as Springfield
		// or Portland, appear more than once here; the contains checks below keep such repeats out
		// of the options.
		ArrayList<String> allCities = new ArrayList<String>();
		for (State state : states) {
			allCities.addAll(state.cities);
		}

		
		// Uses the default locale with grouping and no fraction digits. 1936.4 prints as "1,936"
		// in a US-style locale, and 571951.26 rounds to "571,951".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(0);
		
		// After this shuffle, states.get(0) is the random subject of the question and the states
		// that follow supply the distractors.
		Collections.shuffle(states);
		
		// Branch for "neighbors". This type string is not in popAtts or makeDefaultSettings, so it
		// is reached only if a caller passes it directly.
		if (type.equals("neighbors")) { // ************************************************************
			correct = "";
			options = new ArrayList<String>();

			// a neighbor of?
			// not a neighbor of?
			// first choose a state that has neighbors
			Collections.shuffle(states);
			// Keeps reshuffling until the first state has a non-null neighbors value, which skips
			// Alaska and Hawaii.
			while (states.get(0).neighbors == null) {
				Collections.shuffle(states);
			}
			
			// A state with fewer than three neighbors, such as Maine with one, can't supply the
			// three wrong options that the "does not neighbor" form needs, so it is always asked
			// the "is a neighbor" form.
			if (states.get(0).neighbors.size() < 3) {
				qtext = "What state is a neighbor of " + states.get(0).name + " ?";
				Collections.shuffle(states.get(0).neighbors);
				correct = states.get(0).neighbors.get(0);
				options.add(states.get(0).neighbors.get(0)); 
				for (int i = 1; i < states.size(); i++) {
					if (options.contains(states.get(i).name) == false
							&& states.get(0).neighbors.contains(states.get(i).name) == false) {
						options.add(states.get(i).name);
					}
				
					if (options.size() == 4) break;
				}
			}
			else if (!(Math.random() < .4)) { // 60% A neighbors but not B ?
				// Reached with probability 0.6, since !(random < .4) is true for draws in [0.4,
				// 1). Up to three shuffled neighbors become the wrong options, and the first
				// shuffled non-neighbor becomes the correct answer, placed last.
				qtext = "What state does not neighbor " + states.get(0).name + " ?";
				Collections.shuffle(states.get(0).neighbors);
				for (String ns : states.get(0).neighbors) {
					options.add(ns);
					if (options.size() == 3) break;
				}
				
				// Starting at i = 1 skips the subject state itself, and the neighbors check
				// ensures the chosen answer really does not border it.
				for (int i = 1; i < states.size(); i++) {
					if (options.contains(states.get(i).name) == false
							&& states.get(0).neighbors.contains(states.get(i).name) == false) {
						options.add(states.get(i).name);
						// correct was preset to "" so it is definitely assigned. Here it takes the
						// one non-neighbor, and the break keeps the options at four.
						correct = states.get(i).name;
						break;
					}
				}
			}
			else { // 40% A neighbors B ?
				// Remaining 40%: one randomly chosen neighbor is the answer, and three states that
				// are neither the subject nor its neighbors fill the other slots.
				qtext = "What state is a neighbor of " + states.get(0).name + " ?";
				Collections.shuffle(states.get(0).neighbors);
				correct = states.get(0).neighbors.get(0);
				options.add(states.get(0).neighbors.get(0)); 
				for (int i = 1; i < states.size(); i++) {
					if (options.contains(states.get(i).name) == false
							&& states.get(0).neighbors.contains(states.get(i).name) == false) {
						options.add(states.get(i).name);
					}
				
					if (options.size() == 4) break;
				}
			}
			
			// The distractors come from the shuffled states list, so a non-neighbor answer can lie
			// anywhere in the country.
			question = new Question(qtext, correct, options);
		} // /neighbors ******************************************************************************
		
		else if (type.equals("postal_code")) { // ************************************************************
			// A fair coin chooses the direction: state name to postal code, or postal code to
			// state name.
			if (Math.random() < .5) { 
				qtext = "What is the postal code of " + states.get(0).name + " ?";
				correct = states.get(0).postal_code;
				options.add(states.get(0).postal_code); 
				// No duplicate check is needed here, since all fifty postal codes, and all fifty
				// names, in popStates are distinct. The next three shuffled states fill the
				// options.
				for (int i = 1; i < states.size(); i++) {
					options.add(states.get(i).postal_code);
					if (options.size() == 4) break;
				}
				
			} else {
				qtext = "Which state has the postal code " + states.get(0).postal_code + " ?";
				correct = states.get(0).name;
				options.add(states.get(0).name); 
				for (int i = 1; i < states.size(); i++) {
					options.add(states.get(i).name);
					if (options.size() == 4) break;
				}
			}
			
			question = new Question(qtext, correct, options);
		}// /postal_code
		
		
		else if (type.equals("capital")) { //*********************************************************		
			// Options are the capital, one other city of the same state, then two cities from any
			// state, for four in all.
			qtext = "What is the capital of " + states.get(0).name + " ?";
			correct = states.get(0).capital;
			options.add(states.get(0).capital); 
			
			// The shuffle makes the same-state distractor random. The contains check skips the
			// capital if it appears in the state's own city list, and the loop stops once there
			// are two options.
			Collections.shuffle(states.get(0).cities);
			// get one more city from correct state, other than capital
			for (int i = 0; i < states.get(0).cities.size(); i++) {
				if (!options.contains(states.get(0).cities.get(i))) 
					options.add(states.get(0).cities.get(i));
				
				if (options.size() == 2) break;
			}

			// get two other cities from any state
			Collections.shuffle(allCities);
			// allCities is reshuffled on each question so the last two distractors change, and
			// contains prevents repeats, including a city that shares its name with one already
			// chosen.
			for (int i = 0; i < allCities.size(); i++) {
				if (!options.contains(allCities.get(i))) 
					options.add(allCities.get(i));
				
				if (options.size() == 4) break;
			}
			
			question = new Question(qtext, correct, options);
		}//capital ********************************************************************************************
		
		else if (type.equals("largest_city")) { // ***************************************************************	
			// Same layout as the capital branch: the correct largest city, one more city from that
			// state, then two cities from any state.
			qtext = "What is the largest city in " + states.get(0).name + " ?";
			correct = states.get(0).largest_city;
			options.add(states.get(0).largest_city); 
			
			// Without the same-state distractor, the answer would often be the only option
			// belonging to that state.
			Collections.shuffle(states.get(0).cities);
			// get one more city from correct state, other than largest
			for (int i = 0; i < states.get(0).cities.size(); i++) {
				if (!options.contains(states.get(0).cities.get(i))) 
					options.add(states.get(0).cities.get(i));
				
				if (options.size() == 2) break;
			}

			// get two other cities from any state
			Collections.shuffle(allCities);
			for (int i = 0; i < allCities.size(); i++) {
				if (!options.contains(allCities.get(i))) 
					options.add(allCities.get(i));
				
				if (options.size() == 4) break;
			}
			
			question = new Question(qtext, correct, options);
		}// largest_city ************************************************************************
		
		else if (type.equals("state_bird")) { //************************************************************************************
			// Birds repeat across states, for example Cardinal is listed for seven, so contains
			// skips repeats of values already picked, including the correct one, and the loop
			// reads further down the shuffled list until there are four distinct options.
			qtext = "What is the state bird of " + states.get(0).name + " ?";
			correct = states.get(0).state_bird;
			options.add(states.get(0).state_bird); 
			for (int i = 1; i < states.size(); i++) {
				if (!options.contains(states.get(i).state_bird)) 
					options.add(states.get(i).state_bird);
				
				if (options.size() == 4) break;
			}		
			question = new Question(qtext, correct, options);
		}//state_bird ** **********************************************************************************
				
		else if (type.equals("state_flower")) {//************************************************************************************
			// Same distinct-value rule as state_bird. Magnolia, for one, belongs to two states and
			// would otherwise give two identical choices.
			qtext = "What is the state flower of " + states.get(0).name + " ?";
			correct = states.get(0).state_flower;
			options.add(states.get(0).state_flower); 
			for (int i = 1; i < states.size(); i++) {
				if (!options.contains(states.get(i).state_flower)) 
					options.add(states.get(i).state_flower);
				
				if (options.size() == 4) break;
			}			
			question = new Question(qtext, correct, options);
		}//state_flower ************************************************************************
		
		else if (type.equals("state_tree")) {//************************************************************************************
			// Same distinct-value rule. White Oak and Sugar Maple each belong to several states.
			qtext = "What is the state tree of " + states.get(0).name + " ?";
			correct = states.get(0).state_tree;
			options.add(states.get(0).state_tree); 
			for (int i = 1; i < states.size(); i++) {
				if (!options.contains(states.get(i).state_tree)) 
					options.add(states.get(i).state_tree);

				if (options.size() == 4) break;
			}			
			question = new Question(qtext, correct, options);
		}//state_tree ************************************************************************
		
		else if (type.equals("gdp")) {//************************************************************************************	
			correct = "";
			// Each pass clears the options, reshuffles and flips a coin for the direction. If the
			// shuffled list ends before three alternatives pass the 1.2 ratio, the for loop ends
			// and the while tries a new arrangement. qtext is set before every break that leaves
			// this label, which is what lets the compiler accept its use after the loop.
			gdpLoop:
			while (true) { // reshuffle until four clearly distinct options are found
				options.clear();
				Collections.shuffle(states);
				if (Math.random() < .5) {
					qtext = "Which state has the largest GDP ?";
										
					// Option text is the name, "-&-", then GDP in billions rounded to a whole
					// number with a "b" suffix. correct is built the same way, so it equals this
					// option string exactly.
					options.add(states.get(0).name + "-&-" + nf.format(states.get(0).GDP / 1000000000) + "b");
					correct = states.get(0).name + "-&-" + nf.format(states.get(0).GDP / 1000000000) + "b";
					// For "largest", a state is a distractor only if the subject's GDP is more
					// than 1.2 times its GDP. With Georgia at 404.6b, Alabama (174.4b, ratio 2.32)
					// qualifies and Michigan (372.4b, ratio 1.09) is skipped. The subject is
					// therefore largest among the four options shown, not nationwide.
					for (int i = 1; i < states.size(); i++) {
						// if A/B *ratio* > 1.2, add alternative
						if ((states.get(0).GDP / states.get(i).GDP) > 1.2) {
							options.add(states.get(i).name + "-&-" + nf.format(states.get(i).GDP / 1000000000) + "b");
						}
						
						// The labeled break leaves the outer while at once when four options are
						// ready. Otherwise the pass ends with the list exhausted, and the while
						// tries again.
						if (options.size() == 4) break gdpLoop;
						if (i == states.size() - 1) break;
					}
				} else {
					qtext = "Which state has the smallest GDP ?";
					options.add(states.get(0).name + "-&-" + nf.format(states.get(0).GDP / 1000000000) + "b");
					correct = states.get(0).name + "-&-" + nf.format(states.get(0).GDP / 1000000000) + "b";
					for (int i = 1; i < states.size(); i++) {
						// Mirror test for "smallest": every distractor's GDP must exceed the
						// subject's by more than 20%.
						if ((states.get(i).GDP / states.get(0).GDP) > 1.2){
							options.add(states.get(i).name + "-&-" + nf.format(states.get(i).GDP / 1000000000) + "b");
						}
						
						if (options.size() == 4) break gdpLoop;
						if (i == states.size() - 1) break;
					}
				}
			}	
		
			question = new Question(qtext, correct, options);
		}// /gdp **********************************************************************************************************
		
		else if (type.startsWith("per_capita_gdp")) {//************************************************************************************	
			// startsWith, unlike the equals used for "gdp", accepts any type string that begins
			// with "per_capita_gdp". Otherwise the loop works like the GDP one.
			correct = "";
			perCapitaGdpLoop:
			while (true) { // reshuffle until four clearly distinct options are found
				options.clear();
				Collections.shuffle(states);
				if (Math.random() < .5) {
					qtext = "Which state has the largest per-capita GDP ?";
					// Per-capita value is GDP divided by population with no rounding beyond nf, so
					// 1936.4e9 / 37691912 formats as "51,374".
					options.add(states.get(0).name + "-&-" + nf.format(states.get(0).GDP / states.get(0).population));
					correct = states.get(0).name + "-&-" + nf.format(states.get(0).GDP / states.get(0).population);
					// The margin here is 10%. With California (about 51,374) as the subject, Texas
					// (about 47,028, ratio 1.09) is not added as a distractor.
					for (int i = 1; i < states.size(); i++) {
						// if A/B *ratio* > 1.1, add alternative
						if (((states.get(0).GDP / states.get(0).population) / (states.get(i).GDP / states.get(i).population)) > 1.1) {
							options.add(states.get(i).name + "-&-" + nf.format(states.get(i).GDP / states.get(i).population));
						}
						
						if (options.size() == 4) break perCapitaGdpLoop;
						if (i == states.size() - 1) break;
					}
				} else {
					qtext = "Which state has the smallest per-capita GDP ?";
					options.add(states.get(0).name + "-&-" + nf.format(states.get(0).GDP / states.get(0).population));
					correct = states.get(0).name + "-&-" + nf.format(states.get(0).GDP / states.get(0).population);
					// Mirror test for "smallest": each distractor's per-capita GDP must be more
					// than 1.1 times the subject's.
					for (int i = 1; i < states.size(); i++) {
						if (((states.get(i).GDP / states.get(i).population) / (states.get(0).GDP / states.get(0).population)) > 1.1) {
							options.add(states.get(i).name + "-&-" + nf.format(states.get(i).GDP / states.get(i).population));
						}
						
						if (options.size() == 4) break perCapitaGdpLoop;
						if (i == states.size() - 1) break;
					}
				}
			}	
		
			question = new Question(qtext, correct, options);
		}// /per_capita_gdp  **********************************************************************************************************
		
		else if (type.startsWith("area")) {//************************************************************************************	
			// Matched by prefix, like per_capita_gdp. Raw area values are compared with the same
			// 1.2 ratio and shown rounded, so Connecticut's 4844.8 prints as "4,845".
			correct = "";
			areaLoop:
			while (true) { // reshuffle until four clearly distinct options are found
				options.clear();
				Collections.shuffle(states);
				if (Math.random() < .5) {
					qtext = "Which state has the largest land area ?";
					// The rounded area in the text is for display only; the ratio tests use the
					// unrounded values.
					options.add(states.get(0).name + "-&-" + nf.format(states.get(0).area));
					correct = states.get(0).name + "-&-" + nf.format(states.get(0).area);
					for (int i = 1; i < states.size(); i++) {
						// if A/B *ratio* > 1.2, add alternative
						if ((states.get(0).area / states.get(i).area) > 1.2) {
							options.add(states.get(i).name + "-&-" + nf.format(states.get(i).area));
						}
						
						if (options.size() == 4) break areaLoop;
						if (i == states.size() - 1) break;
					}
				} else {
					qtext = "Which state has the smallest land area ?";
					options.add(states.get(0).name + "-&-" + nf.format(states.get(0).area));
					correct = states.get(0).name + "-&-" + nf.format(states.get(0).area);
					for (int i = 1; i < states.size(); i++) {
						if ((states.get(i).area / states.get(0).area) > 1.2) {
							options.add(states.get(i).name + "-&-" + nf.format(states.get(i).area));
						}
						
						if (options.size() == 4) break areaLoop;
						if (i == states.size() - 1) break;
					}
				}
			}	
		
			question = new Question(qtext, correct, options);
		}// /area  **********************************************************************************************************

		else if (type.startsWith("population_density")) {//************************************************************************************	
			// Density is population divided by area. New Jersey's 8821155 / 7417.34 is about
			// 1189.26 and prints as "1,189".
			correct = "";
			densityLoop:
			while (true) { // reshuffle until four clearly distinct options are found
				options.clear();
				Collections.shuffle(states);
				if (Math.random() < .5) {
					qtext = "Which state has the largest population density ?";
					// The comparison divides one density by another, so each state's density is
					// recomputed inside the loop rather than stored.
					options.add(states.get(0).name + "-&-" + nf.format(states.get(0).population / states.get(0).area));
					correct = states.get(0).name + "-&-" + nf.format(states.get(0).population / states.get(0).area);
					for (int i = 1; i < states.size(); i++) {
						// if A/B *ratio* > 1.2, add alternative
						if (((states.get(0).population / states.get(0).area) / (states.get(i).population /states.get(i).area)) > 1.2) {
							options.add(states.get(i).name + "-&-" + nf.format(states.get(i).population / states.get(i).area));
						}
						
						if (options.size() == 4) break densityLoop;
						if (i == states.size() - 1) break;
					}
				} else {
					qtext = "Which state has the smallest population density ?";
					options.add(states.get(0).name + "-&-" + nf.format(states.get(0).population / states.get(0).area));
					correct = states.get(0).name + "-&-" + nf.format(states.get(0).population / states.get(0).area);
					for (int i = 1; i < states.size(); i++) {
						if (((states.get(i).population / states.get(i).area) / (states.get(0).population / states.get(0).area)) > 1.2) {
							options.add(states.get(i).name + "-&-" + nf.format(states.get(i).population / states.get(i).area));
						}
						
						if (options.size() == 4) break densityLoop;
						if (i == states.size() - 1) break;
					}
				}
			}	
		
			question = new Question(qtext, correct, options);
		}// /population_density  **********************************************************************************************************

			
		else if (type.equals("population")) {//************************************************************************************	
			// Matched with equals, after the population_density branch, so "population_density" is
			// already handled by the time this branch is reached.
			correct = "";
			populationLoop:
			while (true) { // reshuffle until four clearly distinct options are found
				options.clear();
				Collections.shuffle(states);
				if (Math.random() < .5) {
					qtext = "Which state has the largest population ?";
					options.add(states.get(0).name + "-&-" + nf.format(states.get(0).population));
					correct = states.get(0).name + "-&-" + nf.format(states.get(0).population);
					for (int i = 1; i < states.size(); i++) {
						// if A/B *ratio* > 1.2, add alternative
						if ((states.get(0).population / states.get(i).population) > 1.2) {
							options.add(states.get(i).name + "-&-" + nf.format(states.get(i).population));
						}
						
						if (options.size() == 4) break populationLoop;
						if (i == states.size() - 1) break;
					}
				} else {
					qtext = "Which state has the smallest population ?";
					options.add(states.get(0).name + "-&-" + nf.format(states.get(0).population));
					correct = states.get(0).name + "-&-" + nf.format(states.get(0).population);
					for (int i = 1; i < states.size(); i++) {
						if ((states.get(i).population / states.get(0).population) > 1.2) {
							options.add(states.get(i).name + "-&-" + nf.format(states.get(i).population));
						}
						
						if (options.size() == 4) break populationLoop;
						if (i == states.size() - 1) break;
					}
				}
			}	
		
			question = new Question(qtext, correct, options);
		}// /population  **********************************************************************************************************
	
				
		else if (type.equals("year_of_statehood")) {//************************************************************************************	
			// Years of statehood lie close together, so a much smaller margin than 1.2 is used,
			// and the year is appended raw without nf.
			correct = "";
			statehoodLoop:
			while (true) { // reshuffle until four clearly distinct options are found
				options.clear();
				Collections.shuffle(states);
				if (Math.random() < .5) {
					// "Last to become a state" means the subject's year must be the largest among
					// the four options.
					qtext = "Which was the last to become a state ?";
					options.add(states.get(0).name + "-&-" + states.get(0).year_of_statehood);
					correct = states.get(0).name + "-&-" + states.get(0).year_of_statehood;
					// Adding 0d forces floating-point division. With two integer years, 1959 /
					// 1788 would truncate to 1 and never exceed 1.008. The margin is about 14
					// years near 1788, since 1788 × 1.008 = 1802.3.
					for (int i = 1; i < states.size(); i++) {
						// if A/B *ratio* > 1.008, add alternative
						if (((states.get(0).year_of_statehood) / (states.get(i).year_of_statehood + 0d)) > 1.008) {
							options.add(states.get(i).name + "-&-" + states.get(i).year_of_statehood);
						}
						
						if (options.size() == 4) break statehoodLoop;
						if (i == states.size() - 1) break;
					}
				} else {
					qtext = "Which was the first to become a state ?";
					options.add(states.get(0).name + "-&-" + states.get(0).year_of_statehood);
					correct = states.get(0).name + "-&-" + states.get(0).year_of_statehood;
					for (int i = 1; i < states.size(); i++) {
						// For "first to become a state", against a subject from 1788 a distractor
						// needs 1803 or later: 1803 / 1788 is about 1.0084 and passes, while 1802
						// / 1788 is about 1.0078 and fails.
						if ((states.get(i).year_of_statehood / (states.get(0).year_of_statehood + 0d)) > 1.008) {
							options.add(states.get(i).name + "-&-" + states.get(i).year_of_statehood);
						}
						
						if (options.size() == 4) break statehoodLoop;
						if (i == states.size() - 1) break;
					}
				}
			}	
		
			question = new Question(qtext, correct, options);
		}// /year_of_statehood  **********************************************************************************************************
			
		// Still null here if the type matched no branch, so callers must handle a null Question.
		return question;
	}
}
