package com.talmetor.client.view.imgpager;

/**
 * Where a photo viewer was opened from.
 */
public enum FromEnum {
	FROM_WORKERDETAIL(0), FROM_WORKE_PJ(1), FROM_PJ_PHOTO(2);

	private final int type;

	FromEnum(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
