/* Stand-in for the USB key vendor's PKI library, which can't be had here: a key on the key. */
package net.belrerix.pki;

import java.security.PrivateKey;

public class KeyPair {
	final PrivateKey privateKey;

	KeyPair(PrivateKey privateKey) {
		this.privateKey = privateKey;
	}
}
