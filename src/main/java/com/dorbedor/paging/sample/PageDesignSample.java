package com.dorbedor.paging.sample;

import com.dorbedor.paging.PageDesign;

/**
 * HTML Type implementation Class of Paging View
 */
public class PageDesignSample implements PageDesign {

	// Current Page Design - Front
	public String getFrontCurrPage() {
		return "<b>";
	}

	// Current Page Design - Rear
	public String getRearCurrPage() {
		return "</b>";
	}

	// First Page Design
	public String getFirstPage() {
		return "처음으로 ";
	}

	// Prev Group Design
	public String getPrevGroup() {
		return " \u2190 ";
	}

	// Front Group Design
	public String getFrontGroup() {
		return " ";
	}

	// Paging Place - Front
	public String getFrontPage() {
		return " ";
	}

	// Paging Place - Rear
	public String getRearPage() {
		return " ";
	}

	// Page Design Between Paging Place
	public String getMiddlePage() {
		return " | ";
	}

	// Rear Group Design
	public String getRearGroup() {
		return " ";
	}

	// Next Group Design
	public String getNextGroup() {
		return " \u2192 ";
	}

	// Last Page Design
	public String getLastPage() {
		return " 마지막으로 ";
	}

	// Set Paging Number to be contained by the One Group
	public int getPageNumPerGroup() {
		return 10;
	}

	public String getQueryName() {
		return "p";
	}
}
