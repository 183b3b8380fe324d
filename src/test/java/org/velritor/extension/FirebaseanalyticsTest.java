/*
 * Tests of the analytics extension. javaCreateBundle starts a bundle, the put calls fill it, and
 * javaLogEvent sends it under an event constant and spends it. Each sent event shows up as one log
 * under the tag "FA", and the tests read it back from there.
 */
package org.velritor.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.velritor.lime.HaxeObject;

@RunWith(RobolectricTestRunner.class)
public class FirebaseanalyticsTest {

	@Before
	public void setUp() {
		Robolectric.buildActivity(ExampleGame.Host.class).setup();
		// Each test initialises the extension anew on a freshly set-up Host.
		Firebaseanalytics.init(true, new HaxeObject(new ExampleGame.Game()));
	}

	private static List<String> sentEvents() {
		// One log entry is expected per sent event, so the size of this list counts the events.
		return ShadowLog.getLogsForTag("FA").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void eventReachesFirebaseUnderItsNamesAndSpendsItsBundle() {
		Firebaseanalytics.javaCreateBundle();
		Firebaseanalytics.javaPutLong(Firebaseanalytics.LEVEL_PARAM, 3);
		Firebaseanalytics.javaPutString(Firebaseanalytics.LEVEL_NAME_PARAM, "forest");
		// This key is not among the parameter constants, and the test expects it to be left out of
		// the sent event.
		Firebaseanalytics.javaPutString("WEATHER_PARAM", "rain");
		Firebaseanalytics.javaLogEvent(Firebaseanalytics.LEVEL_START_EVENT);
		assertEquals(1, sentEvents().size());
		String event = sentEvents().get(0);
		// The constants are expected to reach Firebase under lower-case names, for example
		// LEVEL_START_EVENT as level_start.
		assertTrue(event, event.contains("name=level_start,") && event.contains("level=3") && event.contains("level_name=forest"));
		assertTrue(event, !event.contains("rain"));

		Firebaseanalytics.javaPutLong(Firebaseanalytics.SCORE_PARAM, 5);
		// No new bundle was created after the first send. So the put and the log each produce the
		// same trace error, two in all, and nothing is sent.
		Firebaseanalytics.javaLogEvent(Firebaseanalytics.LEVEL_END_EVENT);
		assertEquals(1, sentEvents().size());
		assertEquals(2, ShadowLog.getLogsForTag("trace").stream().filter(log -> log.msg.equals("ERROR: no has creado el Bundle primero")).count());
	}

	@Test
	public void unknownEventIsDropped() {
		Firebaseanalytics.javaCreateBundle();
		// An event name outside the constants is expected to send nothing, even with a bundle
		// ready.
		Firebaseanalytics.javaLogEvent("BOSS_FIGHT_EVENT");
		assertEquals(0, sentEvents().size());
	}

	@Test
	public void defaultParametersRideOnEveryLaterEvent() {
		Firebaseanalytics.javaCreateBundle();
		Firebaseanalytics.javaPutString(Firebaseanalytics.SUCCESS_PARAM, "yes");
		// Defaults are taken from the current bundle. Each later event starts from a fresh, empty
		// bundle and still carries success=yes.
		Firebaseanalytics.javaSetDefaultEventParameters();
		for (String eventName : new String[] {Firebaseanalytics.LEVEL_START_EVENT, Firebaseanalytics.LEVEL_END_EVENT}) {
			Firebaseanalytics.javaCreateBundle();
			Firebaseanalytics.javaLogEvent(eventName);
		}
		assertEquals(2, sentEvents().size());
		for (String event : sentEvents()) {
			assertTrue(event, event.contains("success=yes"));
		}
	}
}
