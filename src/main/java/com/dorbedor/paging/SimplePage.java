/*
 * Holds a fixed current page and total page count and derives the group numbers once, in the
 * constructor, from the design's group size. The group checks and the per-group page count that
 * PageDesigner reads are computed from these stored values.
 */
package com.dorbedor.paging;

/**
 * ### This class is used to extend ###
 *
 * Simple PageInfo Class
 */
public class SimplePage implements PageInfo {
	private PageDesign pageDesign;
	private int page = 0;
	private int totalPage = 0;
	private int firstGroup = 1;
	private int lastGroup = 0;
	private int currentGroup = 0;

	/**
	 * pageDesign - PageDesign implements class instance<br>
	 * page - target page (current page) number<br>
	 * totalPage - total page number
	 */
	public SimplePage(PageDesign pageDesign, int page, int totalPage) {
		this.pageDesign = pageDesign;
		this.page = page;
		this.totalPage = totalPage;
		this.firstGroup = 1;
		this.lastGroup = (int) Math.ceil(totalPage / (double) pageDesign.getPageNumPerGroup());
		this.currentGroup = (int) Math.ceil(page / (double) pageDesign.getPageNumPerGroup());
	}

	public int getPage() {
		return page;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public PageDesign getPageDesign() {
		return pageDesign;
	}

	/**
	 * Gives the pages in the current group: a full group unless it is the last one, whose count is
	 * the remainder. For example, 25 pages at 10 per group gives 5; a remainder of 0 means the
	 * last group is full.
	 */
	public int getPageNumPerGroup() {
		if (totalPage <= 0) return 0;
		if (isExistNextGroup()) return pageDesign.getPageNumPerGroup();
		int num = (totalPage % pageDesign.getPageNumPerGroup());
		if (num == 0) return pageDesign.getPageNumPerGroup();
		else return num;
	}

	public boolean isExistNextGroup() {
		if (currentGroup < lastGroup) return true;
		else return false;
	}

	public boolean isExistPrevGroup() {
		if (currentGroup > firstGroup) return true;
		else return false;
	}
}
