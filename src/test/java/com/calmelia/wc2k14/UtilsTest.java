/*
 * Checks the Utils helpers: kick-off parsing, display formatting, and the lookups from team and
 * stadium names to flags, colours and pictures, including what each returns for names it does not
 * know.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import com.calmelia.wc2k14.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void kickOffsAreUtcAndBadDatesFallBackToTheEpoch() {
		// 1402603200000 ms is 12 June 2014 20:00 UTC, so the input is read month first, as UTC.
		assertEquals(1402603200000L, Utils.getDatafromstring("06/12/2014 20:00").getTime());
		assertEquals(0L, Utils.getDatafromstring("12 June").getTime());
	}

	@Test
	public void displayFormatsPadAndNameTheDayAndKeepWhatTheyCannotRead() {
		// The display helpers read the date day first: 12/6/2014 is 12 June, a Thursday.
		assertEquals("Thursday, 12 June 2014", Utils.getdisplayDate("12/6/2014"));
		assertEquals("09:05", Utils.Getdisplaytime("9:5"));
		assertEquals("Thu, 12 Jun 2014 17:00", Utils.getdisplayDateWithtime("12/6/2014 17:0"));
		// Text a formatter cannot parse comes back unchanged, empty text included.
		assertEquals("soon", Utils.getdisplayDate("soon"));
		assertEquals("", Utils.Getdisplaytime(""));
	}

	@Test
	public void teamNamesAndFeedSpellingsResolveToTheirFlagAndColour() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals(R.drawable.cost, Utils.GetFlagID(c, "Costa Rica"));
		assertEquals(R.drawable.cote, Utils.GetFlagID(c, "C\u00f4te d'Ivoire"));
		assertEquals(R.drawable.cote, Utils.GetFlagID(c, "Cote d'Ivoire"));
		assertEquals(R.drawable.unit, Utils.GetFlagID(c, "United States"));
		assertEquals(R.drawable.brazil, Utils.GetFlagID(c, " Brazil "));
		assertEquals(R.drawable.flag_default_icon, Utils.GetFlagID(c, "Winner Group A"));
		assertEquals(R.drawable.flag_default_icon, Utils.GetFlagID(c, null));
		assertEquals(R.color.bosn, Utils.GetFlagcolorID(c, "Bosnia-Herzegovina"));
		assertEquals(android.R.color.darker_gray, Utils.GetFlagcolorID(c, "Q1"));
		// GetFlagcolorID gives a resource id and getTeamColor the resolved colour value, which is
		// grey for unknown names.
		assertEquals(c.getResources().getColor(R.color.kore), Utils.getTeamColor(c, "Korea Republic"));
		assertEquals(Color.GRAY, Utils.getTeamColor(c, "Finalist-1"));
	}

	@Test
	public void stadiumNamesResolveWithoutAccentsOrSpaces() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals(R.drawable.estadiodomaracana, Utils.GetStadiumID(c, "Est\u00e1dio do Maracan\u00e3"));
		assertEquals(R.drawable.estadiobeirario, Utils.GetStadiumID(c, "Estadio Beira-Rio"));
		// An unknown stadium gives 0, not a default picture as the flag lookup does.
		assertEquals(0, Utils.GetStadiumID(c, "Wembley"));
	}
}
