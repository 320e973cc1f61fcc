/*
 * Builds the HTML paging bar for one page of results from a PageInfo and its PageDesign. The
 * setters store the link path, an extra query string and an onClick script, and each one is
 * entity-escaped. out() then reads the current page, the group size and the group flags from
 * PageInfo. It appends, in order, a first-page link, a previous-group link, the numbered pages of
 * the current group, a next-group link and a last-page link. Each link puts the page number under
 * the design's query name and repeats it in a page attribute. Design strings are inserted as
 * given, so they can carry markup such as <b>.
 */
package com.dorbedor.paging;

/**
 * HTML Generator Class of Paging View
 */
public class PageDesigner {

	private PageInfo pageInfo = null;
	private String path = "";
	private String query = null;
	private String eventClick = null;

	public PageDesigner(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setPath(String path) {
		this.path = escapeAttribute(path);
	}

	public void setQuery(String query) {
		this.query = escapeAttribute(query);
	}

	public void setEventClick(String eventClick) {
		this.eventClick = escapeAttribute(eventClick);
	}

	/**
	 * Turns & < > " and ' into HTML entities, so the stored values can sit inside the
	 * single-quoted href and onClick attributes that out() writes. Null stays null, and out() then
	 * leaves out the query or onClick part.
	 */
	private static String escapeAttribute(String value) {
		if (value == null) return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public String out() {
		PageDesign pageDesign = pageInfo.getPageDesign();
		int currentPage = pageInfo.getPage();
		int pageCountByGroup = pageInfo.getPageNumPerGroup();
		// Groups are numbered from 1 by ceiling division with the design's group size. For
		// example, page 13 at 10 per group gives group 2, and pCount then starts at (2-1)*10+1 =
		// 11.
		int currentGroup = (int) Math.ceil(currentPage / (double) pageDesign.getPageNumPerGroup());

		// page generation
		StringBuilder sb = new StringBuilder();

		// page counting by first page of each group
		int pCount = (currentGroup - 1) * pageDesign.getPageNumPerGroup() + 1;

		// go to first page
		if (currentPage > 1) {
			sb.append("<a href='").append(path).append("?").append(pageDesign.getQueryName()).append("=");
			sb.append(1);
			if (query != null) sb.append("&").append(query);
			sb.append("'");
			if (eventClick != null) sb.append(" onClick='").append(eventClick).append("'");
			sb.append(" page='1").append("'");
			sb.append(">");
			sb.append(pageDesign.getFirstPage());
			sb.append("</a>");
		}

		// existence of prev group
		if (pageInfo.isExistPrevGroup()) {
			// The page just before this group's first page, e.g. 10 when the group starts at 11,
			// is the last page of the previous group.
			int prevPage = pCount - 1;

			sb.append("<a href='").append(path).append("?").append(pageDesign.getQueryName()).append("=");
			sb.append(prevPage);
			if (query != null) sb.append("&").append(query);
			sb.append("'");
			if (eventClick != null) sb.append(" onClick='").append(eventClick).append("'");
			sb.append(" page='").append(prevPage).append("'");
			sb.append(">");
			sb.append(pageDesign.getPrevGroup());
			sb.append("</a>");
		}

		sb.append(pageDesign.getFrontGroup());

		// make page views by group
		for (int i = 0; i < pageCountByGroup; i++) {
			// The loop count comes from PageInfo rather than the design, so the last group can be
			// shorter: with 25 pages, page 23 shows only 21 to 25. The current page gets the
			// design's current-page wrappers instead of a link.
			sb.append(pageDesign.getFrontPage());
			if (pCount == currentPage) {
				// current page
				sb.append(pageDesign.getFrontCurrPage());
				sb.append(pCount);
				sb.append(pageDesign.getRearCurrPage());
			} else {
				int page = pCount;

				// not current page
				sb.append("<a href='").append(path).append("?").append(pageDesign.getQueryName()).append("=");
				sb.append(page);
				if (query != null) sb.append("&").append(query);
				sb.append("'");
				if (eventClick != null) sb.append(" onClick='").append(eventClick).append("'");
				sb.append(" page='").append(page).append("'");
				sb.append(">");
				sb.append(pCount);
				sb.append("</a>");
			}

			// mid separator at each page
			if (i != pageCountByGroup - 1) sb.append(pageDesign.getMiddlePage());

			sb.append(pageDesign.getRearPage());
			// After the loop, pCount is one past the last page shown in the group; the next-group
			// link and the last-page check both rely on this.
			pCount++;
		}

		sb.append(pageDesign.getRearGroup());

		// existence of next group
		if (pageInfo.isExistNextGroup()) {
			int nextPage = pCount;

			sb.append("<a href='").append(path).append("?").append(pageDesign.getQueryName()).append("=");
			sb.append(nextPage);
			if (query != null) sb.append("&").append(query);
			sb.append("'");
			if (eventClick != null) sb.append(" onClick='").append(eventClick).append("'");
			sb.append(" page='").append(nextPage).append("'");
			sb.append(">");
			sb.append(pageDesign.getNextGroup());
			sb.append("</a>");
		}

		// go to last page
		if (pageInfo.isExistNextGroup() || currentPage < pCount - 1) {
			// The last-page link appears when a later group exists or when the current page is not
			// the last one shown. On page 25 of 25, pCount-1 is 25, so the link is left out.
			int totalPage = pageInfo.getTotalPage();
			sb.append("<a href='").append(path).append("?").append(pageDesign.getQueryName()).append("=");
			sb.append(totalPage);
			if (query != null) sb.append("&").append(query);
			sb.append("'");
			if (eventClick != null) sb.append(" onClick='").append(eventClick).append("'");
			sb.append(" page='").append(totalPage).append("'");
			sb.append(">");
			sb.append(pageDesign.getLastPage());
			sb.append("</a>");
		}

		return sb.toString();
	}

}
