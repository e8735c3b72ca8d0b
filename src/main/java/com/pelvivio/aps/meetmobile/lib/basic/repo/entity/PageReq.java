/*
 * Tracks paging for a list request, starting at page 1 with 50 items per page; nextPage and
 * previousPage move the page by one with no bounds check.
 */
package com.pelvivio.aps.meetmobile.lib.basic.repo.entity;

public class PageReq {
	public static final int START_PAGE = 1;
	public static final int DEFAULT_PAGE_SIZE = 50;
	private int pageSize = DEFAULT_PAGE_SIZE;
	private int currentPage = START_PAGE;

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void nextPage() {
		currentPage++;
	}

	public void previousPage() {
		currentPage--;
	}

	/**
	 * Resets only currentPage to START_PAGE; pageSize keeps its value.
	 */
	public void resetPageSize() {
		currentPage = START_PAGE;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
