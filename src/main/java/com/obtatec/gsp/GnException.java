/*
 * A checked exception that carries only a message.
 */
package com.obtatec.gsp;

public class GnException extends Exception {
	public GnException(String message) {
		super(message);
	}
}
