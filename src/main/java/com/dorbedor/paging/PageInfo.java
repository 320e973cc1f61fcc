package com.dorbedor.paging;

/**
 * Paging Information Interface
 */
public interface PageInfo {

	/**
	 * Get Current Page Number
	 * @return
	 */
	public int getPage();

	/**
	 * Get Total Paging Number
	 * @return
	 */
	public int getTotalPage();

	/**
	 * Gets true if previous group is exist
	 * @return
	 */
	public boolean isExistPrevGroup();

	/**
	 * Gets true if next group is exist
	 * @return
	 */
	public boolean isExistNextGroup();

	/**
	 * Gets Paging Number in One Group
	 * @return
	 */
	public int getPageNumPerGroup();

	/**
	 * Get Paging View Design
	 * @return
	 */
	public PageDesign getPageDesign();
}
