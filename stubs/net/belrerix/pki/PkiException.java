/* Stand-in for the USB key vendor's PKI library, which can't be had here: its error. */
package net.belrerix.pki;

public class PkiException extends Exception {
	public PkiException(String message, Throwable cause) {
		super(message, cause);
	}
}
