/*
 * Robolectric tests of the radar's pure rules: what each PokemonGeoPojo constructor produces for
 * title, snippet, icon and timeout, and RadarHelper's time texts, minute conversions, boss table,
 * letters, tiers, filter cache and refresh counter. TimeInterval overlap and validity and the
 * sample marker list are covered too. setUp captures now in seconds, and time-dependent checks use
 * regex windows or tolerances because the code under test reads the clock again.
 */
package com.pelrovel.app.ex.radar;

import android.content.Context;

import com.pelrovel.app.ex.helper.PokemonNameHelper;

import org.joda.time.LocalTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The radar's rules: PokemonGeoPojo's titles, snippets and timeout, RadarHelper's helpers and TimeInterval.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Current time in whole seconds, the unit every timestamp below uses.
     */
    private long now;

    @Before
    public void setUp() {
        PokemonNameHelper.changeLanguage(ctx, PokemonNameHelper.LANGUAGE_ENG);
        // A static flag that outlives a test, so each test sets it again.
        ConfigHelper.IS_USER_REPORT_RAID_ENABLE = true;
        now = System.currentTimeMillis() / 1000;
    }

    /**
     * Full-string regex match; the checked text is the failure message so a mismatch shows what
     * was produced.
     */
    private static void assertMatches(String regex, String text) {
        assertTrue(text, text.matches(regex));
    }

    @Test
    public void geoPojoTitlesSnippetsAndTimeoutPerConstructor() {
        // The five-argument form with a timestamp of 1000 seconds, long past, is timed out and has
        // an empty snippet.
        PokemonGeoPojo radar = new PokemonGeoPojo(ctx, 25, 1.5, 2.5, 1000L);
        assertEquals("Pikachu#25", radar.getTitle());
        assertEquals("", radar.getSnippet());
        assertTrue(radar.isTimeout());
        assertEquals("poke_icon_high_iv/o-larger-icons/25.png", radar.getImgLink());

        // It ends 126 s from now, so the text shows 2 min with 0 to 6 seconds left; IV is
        // (15+14+13)/45 = 42/45 = 93.3%, and 3 gives both letter C (index 1 is A) and the _3 image
        // suffix.
        PokemonGeoPojo wild = new PokemonGeoPojo(ctx, 201, 1.5, 2.5, 0, 0, now + 126, 2, 1, 3, 15, 14, 13, 900, 20.5);
        assertFalse(wild.isTimeout());
        assertMatches("Disappears in 2 min [0-6] sec \\(\\d\\d:\\d\\d gone\\)\nWeather boost: Yes\\(Rain\\)\nLetter: C"
                + "\n\nLevel: 20.5  CP:900\nIV:93.3%\\(Atk/Def/Sta 15/14/13\\)", wild.getSnippet());
        assertEquals("poke_icon_high_iv/s-larger-icons/201_3.png", wild.getImgLink());

        // It ends 3001 s from now, yet the hatch countdown reads about 5 minutes, so hatching is
        // counted 45 minutes before the end; team -1 shows as None.
        PokemonGeoPojo egg = new PokemonGeoPojo(ctx, 0, 1.5, 2.5, 0, 0, now + 50 * 60 + 1, 5, "Park gym", null, -1,
                -1, 0, 0, 0, "http://img/x.png", "r1", "e1", "p1", "u1", 1);
        assertEquals("Lv.5 egg", egg.getTitle());
        assertFalse(egg.isTimeout());
        assertMatches("Disappears in (5 min [01]|4 min 5\\d) sec （\\d\\d:\\d\\d hatch）\nLevel: 5\nPark gym\nTeam: None"
                + "\nScreenshot:\nhttp://img/x.png\nEX raid gym", egg.getSnippet());
        assertEquals("eggs/egg_5.png", egg.getImgLink());

        // Team 2 shows as Red and 3 open slots become "( -3)" in the title; the update time comes
        // from now.
        PokemonGeoPojo gym = new PokemonGeoPojo(ctx, -1, 1.5, 2.5, 0, now, 0, 0, "Fountain", null, 3,
                2, 0, 0, 0, "", "", "", "", "", 0);
        assertEquals("Red( -3)", gym.getTitle());
        assertMatches("Fountain\nTeam: Red\nOpen slots: 3 \\(may change\\)\nUpdated: \\d\\d:\\d\\d", gym.getSnippet());

        // It ended 5 s ago, so it is timed out; the gym name "null" is left out, leaving a leading
        // newline, and team 1 shows as Blue.
        PokemonGeoPojo boss = new PokemonGeoPojo(ctx, 3000, 1.5, 2.5, 0, 0, now - 5, 4, "null", null, -1,
                1, 0, 0, 1, "", "", "", "", "", 0);
        assertEquals("Lv.4 Raid boss", boss.getTitle());
        assertTrue(boss.isTimeout());
        assertEquals("\nLevel: 4\nTeam: Blue\nSponsored: Yes", boss.getSnippet());
    }

    @Test
    public void timeTextsAndRemainingMinutes() {
        // Times already past give empty texts rather than negative countdowns.
        assertEquals("", RadarHelper.getDisappearTimeStr(ctx, now - 1));
        assertEquals("", RadarHelper.getHatchTimeStr(ctx, now - 1));
        // The about-to-disappear threshold lies between 200 and 400 seconds ahead.
        assertTrue(RadarHelper.isAboutToDisappear(ctx, now + 200));
        assertFalse(RadarHelper.isAboutToDisappear(ctx, now + 400));
        // An update counts as recent somewhere between 300 and 700 seconds ago.
        assertTrue(RadarHelper.isRecentUpdate(now - 300));
        assertFalse(RadarHelper.isRecentUpdate(now - 700));
        // Level 5 ending 2000 s ahead passes; level 4, or an end 3600 s ahead, does not.
        assertTrue(RadarHelper.isVIPRaid(0, 5, now + 2000, now - 60));
        assertFalse(RadarHelper.isVIPRaid(0, 4, now + 2000, now - 60));
        assertFalse(RadarHelper.isVIPRaid(0, 5, now + 3600, now - 60));

        // 55 min 30 s ahead is 3330 s; minus the 45 egg minutes leaves 630 s, which becomes 10
        // whole minutes.
        assertEquals(10, RadarHelper.getRemainMinuteFromTimeSecondForEgg(now + 55 * 60 + 30));
        // 100 s ahead becomes 1 whole minute, the remainder dropped.
        assertEquals(1, RadarHelper.getRemainMinuteFromTimeSecondForBoss(now + 100));
        // The inverse adds the 45 egg minutes back: 10 minutes gives now + 55 min, within 1 s.
        assertEquals(now + 55 * 60, RadarHelper.getTimeSecondFromRemainMinuteForEgg(10), 1);
        assertEquals(now + 10 * 60, RadarHelper.getTimeSecondFromRemainMinuteForBoss(10), 1);
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(now * 1000)),
                RadarHelper.getUpdateTimeStr(now));
        // German formats decimals with a comma, yet the link must use dots; the finally block
        // restores the default so later tests are unaffected.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("http://maps.google.com/maps?q=loc:1.500000,2.250000", RadarHelper.getGoogleMapLink(1.5, 2.25));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void bossIdsLettersTiersFiltersAndRefreshCounts() {
        // Level and position index a boss table that also covers level 0; a position beyond it
        // gives UNKNOWN_BOSS_ID.
        assertEquals(144, RadarHelper.getBossIdByLevelAndPosition(5, 1));
        assertEquals(248, RadarHelper.getBossIdByLevelAndPosition(4, 5));
        assertEquals(159, RadarHelper.getBossIdByLevelAndPosition(0, 4));
        assertEquals(RadarHelper.UNKNOWN_BOSS_ID, RadarHelper.getBossIdByLevelAndPosition(3, 9));
        assertEquals("A", RadarHelper.getLetterFromIndex(1));
        // 28 maps to "?" and anything past it to an empty string.
        assertEquals("?", RadarHelper.getLetterFromIndex(28));
        assertEquals("", RadarHelper.getLetterFromIndex(29));
        assertTrue(RadarHelper.isTier1Pkm("149") && RadarHelper.isTier2Pkm("147"));
        assertFalse(RadarHelper.isTier1Pkm("16") || RadarHelper.isTier2Pkm("16"));

        // Preferences start empty in each Robolectric test, so no filter is defined yet.
        assertFalse(RadarHelper.isFilterPokemonDefined(ctx));
        RadarHelper.addToPkmFilterArrCache(ctx, "25");
        RadarHelper.addToPkmFilterArrCache(ctx, "25");
        // Two adds then one remove still leave 25 filtered, so duplicates are stored as separate
        // entries and each remove drops one.
        RadarHelper.removeFromPkmFilterArrCache(ctx, "25");
        assertTrue(RadarHelper.isFilteredPkm(ctx, "25") && RadarHelper.isFilterPokemonDefined(ctx));
        RadarHelper.removeFromPkmFilterArrCache(ctx, "25");
        assertFalse(RadarHelper.isFilteredPkm(ctx, "25"));

        assertEquals(0, RadarHelper.readCacheRefreshClickCount(ctx));
        // Two calls with 0 move the count from 0 to 2, so the second argument is not added to it.
        RadarHelper.addCacheRefreshClickCount(ctx, 0);
        RadarHelper.addCacheRefreshClickCount(ctx, 0);
        assertEquals(2, RadarHelper.readCacheRefreshClickCount(ctx));
        assertFalse(RadarHelper.isSupportArea(ctx));
        // After the call with 5 both the support-area and radar-enabled checks pass, where at a
        // count of 2 they did not.
        RadarHelper.addCacheRefreshClickCount(ctx, 5);
        assertTrue(RadarHelper.isSupportArea(ctx) && RadarHelper.isRadarEnable(ctx));
    }

    @Test
    public void timeIntervalsAndSampleGeoList() {
        TimeInterval morning = new TimeInterval(new LocalTime(9, 0), new LocalTime(11, 0));
        assertTrue(morning.overlapsWith(new TimeInterval(new LocalTime(10, 30), new LocalTime(12, 0))));
        // Intervals that only touch at 11:00 do not overlap.
        assertFalse(morning.overlapsWith(new TimeInterval(new LocalTime(11, 0), new LocalTime(12, 0))));
        assertTrue(morning.isValid());
        assertFalse(new TimeInterval(new LocalTime(11, 0), new LocalTime(9, 0)).isValid());

        ArrayList<PokemonGeoPojo> sample = RadarHelper.getPokeGeoArr(ctx);
        assertEquals(9, sample.size());
        assertEquals("Bulbasaur#1", sample.get(0).getTitle());
        // The ninth sample is offset by 0.27 in both latitude and longitude from the base point.
        assertEquals(37.5665 + 0.27, sample.get(8).getLat(), 1e-9);
        assertEquals(126.978 + 0.27, sample.get(8).getPosition().longitude, 1e-9);
    }
}
