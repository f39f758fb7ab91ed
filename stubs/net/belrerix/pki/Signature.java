/* Stand-in for the USB key vendor's PKI library, which can't be had here: signing with a key's private key. */
package net.belrerix.pki;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;

public class Signature {
	private static final int SGD_SHA1_RSA = 2;

	private final KeyPair keyPair;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public Signature(int algorithm, KeyPair keyPair) throws PkiException {
		if (algorithm != SGD_SHA1_RSA)
			throw new PkiException("unsupported algorithm " + algorithm, null);
		this.keyPair = keyPair;
	}

	public void update(byte[] bytes) {
		data.write(bytes, 0, bytes.length);
	}

	public byte[] sign() throws PkiException {
		try {
			java.security.Signature signature = java.security.Signature.getInstance("SHA1withRSA");
			signature.initSign(keyPair.privateKey);
			signature.update(data.toByteArray());
			return signature.sign();
		} catch (GeneralSecurityException e) {
			throw new PkiException(e.getMessage(), e);
		}
	}
}
