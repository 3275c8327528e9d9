/*
 * Passed to CustomActionBarView; SDKAccountChangeActivity finishes itself in it.
 */
package com.obtatec.account.sdk.core.inferface;

public interface BackOnClickListener {
	void onClick();
}
