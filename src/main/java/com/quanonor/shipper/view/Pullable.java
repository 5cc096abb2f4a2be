package com.quanonor.shipper.view;

/**
 * The content view of a PullToRefreshLayout says when it may be pulled.
 */
public interface Pullable {
	/**
	 * True when the content shows its top, so pulling down starts a refresh.
	 */
	boolean canPullDown();

	/**
	 * True when the content shows its bottom, so pulling up starts loading more.
	 */
	boolean canPullUp();
}
