/* Stand-in for the USB key vendor's PKI library, which can't be had here: a certificate on the key. */
package net.belrerix.pki;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class Certificate {
	private final X509Certificate cert;
	private final PrivateKey key;

	public Certificate(X509Certificate cert, PrivateKey key) {
		this.cert = cert;
		this.key = key;
	}

	/** The X.509 key usage bits, bit i for usage i: 1 digital signature, 8 data encipherment. */
	public int getKeyUsage() {
		boolean[] usage = cert.getKeyUsage();
		int bits = 0;
		for (int i = 0; usage != null && i < usage.length; i++)
			if (usage[i])
				bits |= 1 << i;
		return bits;
	}

	public X509Certificate toX509Certificate() {
		return cert;
	}

	public KeyPair getKeyPair(int container, int keyUsage, String password) throws PkiException {
		return new KeyPair(key);
	}
}
