package com.dorbedor.paging;

/**
 * Paging View Design Interface
 */
public interface PageDesign {

	/**
	 * Current Page Design - Front
	 * @return
	 */
	public String getFrontCurrPage();

	/**
	 * Current Page Design - Rear
	 * @return
	 */
	public String getRearCurrPage();

	/**
	 * First Page Design
	 * @return
	 */
	public String getFirstPage();

	/**
	 * Prev Group Design
	 * @return
	 */
	public String getPrevGroup();

	/**
	 * Front Group Design
	 * @return
	 */
	public String getFrontGroup();

	/**
	 * Paging Place - Front
	 * @return
	 */
	public String getFrontPage();

	/**
	 * Paging Place - Rear
	 * @return
	 */
	public String getRearPage();

	/**
	 * Page Design Between Paging Place
	 * @return
	 */
	public String getMiddlePage();

	/**
	 * Rear Group Design
	 * @return
	 */
	public String getRearGroup();

	/**
	 * Next Group Design
	 * @return
	 */
	public String getNextGroup();

	/**
	 * Last Page Design
	 * @return
	 */
	public String getLastPage();

	/**
	 * Set Paging Number to be contained by the One Group
	 * @return
	 */
	public int getPageNumPerGroup();

	/**
	 * Set Query Name used to maintain condition of query and other information
	 * @return
	 */
	public String getQueryName();
}
