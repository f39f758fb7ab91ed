/* Stand-in for the USB key vendor's PKI library, which can't be had here: signing with a key's private key. */
package net.belrerix.pki;

import java.security.GeneralSecurityException;

public class Signature {
	private static final int SGD_SHA1_RSA = 2;

	private final java.security.Signature signature;

	public Signature(int algorithm, KeyPair keyPair) throws PkiException {
		if (algorithm != SGD_SHA1_RSA)
			throw new PkiException("unsupported algorithm " + algorithm, null);
		try {
			signature = java.security.Signature.getInstance("SHA1withRSA");
			signature.initSign(keyPair.privateKey);
		} catch (GeneralSecurityException e) {
			throw new PkiException(e.getMessage(), e);
		}
	}

	public void update(byte[] data) throws PkiException {
		try {
			signature.update(data);
		} catch (GeneralSecurityException e) {
			throw new PkiException(e.getMessage(), e);
		}
	}

	public byte[] sign() throws PkiException {
		try {
			return signature.sign();
		} catch (GeneralSecurityException e) {
			throw new PkiException(e.getMessage(), e);
		}
	}
}
