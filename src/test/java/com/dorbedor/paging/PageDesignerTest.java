/*
 * Compares the whole HTML paging bar that PageDesigner renders for a SimplePage with the sample
 * design. Pages come in groups of ten, and the current page is bold rather than a link.
 */
package com.dorbedor.paging;

import static org.junit.Assert.assertEquals;

import com.dorbedor.paging.sample.PageDesignSample;

import org.junit.Test;

public class PageDesignerTest {

	/**
	 * One expected link when path, query and click handler are all set; the page number also goes
	 * into a page attribute.
	 */
	private static String link(int page, String text) {
		return "<a href='/list?p=" + page + "&q=a' onClick='go(this)' page='" + page + "'>" + text + "</a>";
	}

	@Test
	public void pageInTheMiddleGroupHasEveryLink() {
		// Page 12 of 35 lies in group 11 to 20, so the previous link goes to 10, next to 21, and
		// the first and last links to 1 and 35.
		PageDesigner designer = new PageDesigner(new SimplePage(new PageDesignSample(), 12, 35));
		designer.setPath("/list");
		designer.setQuery("q=a");
		designer.setEventClick("go(this)");
		StringBuilder expected = new StringBuilder(link(1, "처음으로 ")).append(link(10, " \u2190 ")).append(" ");
		for (int page = 11; page <= 20; page++) {
			expected.append(" ").append(page == 12 ? "<b>12</b>" : link(page, String.valueOf(page)));
			expected.append(page < 20 ? " | " : "").append(" ");
		}
		expected.append(" ").append(link(21, " \u2192 ")).append(link(35, " 마지막으로 "));
		assertEquals(expected.toString(), designer.out());
	}

	@Test
	public void lastGroupHasNoNextLinks() {
		// Page 35 lies in the last group, 31 to 35, so there are no next or last links; with no
		// path, query or click set, each href is just ?p=N.
		String out = new PageDesigner(new SimplePage(new PageDesignSample(), 35, 35)).out();
		assertEquals("<a href='?p=1' page='1'>처음으로 </a><a href='?p=30' page='30'> \u2190 </a> "
				+ " <a href='?p=31' page='31'>31</a> |   <a href='?p=32' page='32'>32</a> |  "
				+ " <a href='?p=33' page='33'>33</a> |   <a href='?p=34' page='34'>34</a> |   <b>35</b>  ", out);
	}
}
