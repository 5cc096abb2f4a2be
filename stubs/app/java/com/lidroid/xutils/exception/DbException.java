// Stand-in for xUtils' DbException (xUtils is not served): the failure DbUtils reports.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	/**
	 * Only the cause constructor exists here; xUtils' DbException also offers no-argument,
	 * message, and message-plus-cause constructors.
	 */
	public DbException(Throwable cause) {
		super(cause);
	}
}
