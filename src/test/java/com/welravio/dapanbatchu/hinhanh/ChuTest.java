/*
 * Drives the Chu fragment inside a Robolectric MainActivity. Each test builds the activity, drains
 * the main looper and takes Chu from R.id.container. The search helper picks a radio button, types
 * the text, taps the search button and drains the looper again. The checks then read the list's
 * adapter, the search hint, started intents and the latest toast.
 */
package com.welravio.dapanbatchu.hinhanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChuTest {
	MainActivity activity;
	Chu chu;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs work posted during startup, such as the loaded callback from AdView.loadAd, before
		// any test reads the views.
		shadowOf(Looper.getMainLooper()).idle();
		chu = (Chu) activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private void search(View radio, String text) {
		// The radio is clicked before the text is set, so the search runs in that button's mode,
		// as the hint checks show.
		radio.performClick();
		chu.etSearch.setText(text);
		chu.btSearch.performClick();
		// Lets toasts and list updates posted by the search take effect before the checks run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The answer of a line: its text after the first dot, spaces dropped. */
	private static String answer(Object line) {
		// For "12. AB CD" this gives "12.ABCD", and the part after the first dot is "ABCD", of
		// length 4; with no dot, indexOf gives -1 and the whole string is kept.
		String s = line.toString().replace(" ", "");
		return s.substring(s.indexOf(".") + 1);
	}

	@Test
	public void startShowsAllAnswersAndSearchViews() {
		assertEquals(721, chu.lv.getAdapter().getCount());
		assertEquals(DapAn.dapan[0], chu.lv.getAdapter().getItem(0));
		assertTrue(chu.lv.getChildCount() > 0);
		assertTrue(chu.groupRadio.isShown() && chu.etSearch.isShown() && chu.btSearch.isShown());
	}

	@Test
	public void cauSoScrollsToTheQuestion() {
		search(chu.rbCauSo, "300");
		assertEquals("Câu số ...", chu.etSearch.getHint().toString());
		assertEquals(721, chu.lv.getAdapter().getCount());
		// The count stays 721, so this search moves the list to that row rather than filtering it.
		assertTrue(chu.lv.getAdapter().getItem(chu.lv.getFirstVisiblePosition()).toString().startsWith("CÂU 300. "));
	}

	@Test
	public void soChuKeepsAnswersOfThatLength() {
		search(chu.rbSoChu, "4");
		assertEquals("Số chữ...", chu.etSearch.getHint().toString());
		ListAdapter adapter = chu.lv.getAdapter();
		assertTrue(adapter.getCount() > 0);
		for (int i = 0; i < adapter.getCount(); i++) {
			assertEquals(4, answer(adapter.getItem(i)).length());
		}
	}

	@Test
	public void chuDauKeepsAnswersStartingWithTheLetter() {
		search(chu.rbChuDau, "x");
		assertEquals("Chữ cái đầu ...", chu.etSearch.getHint().toString());
		ListAdapter adapter = chu.lv.getAdapter();
		assertTrue(adapter.getCount() > 0);
		for (int i = 0; i < adapter.getCount(); i++) {
			assertTrue(answer(adapter.getItem(i)).startsWith("X"));
		}
	}

	@Test
	public void bannerLineOpensTheStorePage() {
		// Row 2 starts nothing, while row 0 opens a view intent for the store page.
		chu.lv.performItemClick(chu.lv.getChildAt(2), 2, 2);
		assertNull(shadowOf(activity).getNextStartedActivity());
		chu.lv.performItemClick(chu.lv.getChildAt(0), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.welravio.batchu2.cauhoimoi", intent.getDataString());

		// With no store app to open the page, the tap tells the user so.
		shadowOf(activity.getApplication()).checkActivities(true);
		// checkActivities(true) makes the start throw ActivityNotFoundException, since nothing
		// resolves the intent.
		chu.lv.performItemClick(chu.lv.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Không mở được trang ứng dụng.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adViewShowsOnceLoaded() {
		// Visible only because the idle in setUp ran the callback that AdView.loadAd posts.
		assertEquals(View.VISIBLE, chu.adView.getVisibility());
	}

	@Test
	public void searchesThatFindNothing() {
		ListAdapter full = chu.lv.getAdapter();
		search(chu.rbSoChu, "");
		search(chu.rbSoChu, "abc");
		// Empty and non-numeric text leave the very same adapter in place and show no toast.
		assertSame(full, chu.lv.getAdapter());
		assertNull(ShadowToast.getLatestToast());

		// Forty is a number, but no answer has that length, so the list empties and a toast says
		// so.
		search(chu.rbSoChu, "40");
		assertEquals("Không có kết quả nào.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, chu.lv.getAdapter().getCount());

		// Clears the earlier toast so the next check cannot pass on it.
		ShadowToast.reset();
		search(chu.rbChuDau, "w");
		assertEquals("Không có kết quả nào.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, chu.lv.getAdapter().getCount());
	}
}
