/*
 * Maps iText's hash names to SUN-provider MessageDigest instances for the PDF signing digest.
 */
package com.mitetia.bizimpl.signature;

import com.itextpdf.text.pdf.security.ExternalDigest;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public class LocalBelreRixMessageDigestProvider implements ExternalDigest {
	public MessageDigest getMessageDigest(String hashAlgorithm)
			throws GeneralSecurityException {
		// Matching is exact and case-sensitive: "SHA" is SUN's name for SHA-1, any other name
		// returns null, and a null name throws.
		if (hashAlgorithm.equals("SHA-1"))
			return MessageDigest.getInstance("SHA", "SUN");
		else if (hashAlgorithm.equals("SHA-256"))
			return MessageDigest.getInstance("SHA-256", "SUN");
		else if (hashAlgorithm.equals("SHA-384"))
			return MessageDigest.getInstance("SHA-384", "SUN");
		else if (hashAlgorithm.equals("SHA-512"))
			return MessageDigest.getInstance("SHA-512", "SUN");
		else
			return null;
	}
}
