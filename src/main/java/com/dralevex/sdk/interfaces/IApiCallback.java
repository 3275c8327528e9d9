/*
 * A success-only callback whose result arrives untyped, as an Object.
 */
package com.dralevex.sdk.interfaces;

public interface IApiCallback {
	void doSucess(Object object);
}
