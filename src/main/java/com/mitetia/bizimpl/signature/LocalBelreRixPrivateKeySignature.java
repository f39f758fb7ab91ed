/*
 * Adapts a BelreRix key pair to iText's ExternalSignature, so iText can ask it for the algorithm
 * names to record and for the raw signature bytes over the data it passes to sign.
 */
package com.mitetia.bizimpl.signature;

import com.itextpdf.text.pdf.security.ExternalSignature;

import java.security.GeneralSecurityException;

import net.belrerix.pki.KeyPair;
import net.belrerix.pki.PkiException;
import net.belrerix.pki.Signature;

public class LocalBelreRixPrivateKeySignature implements ExternalSignature {
	/**
	 * The private key object.
	 */
	private KeyPair curPrivatekey;
	private String curProvider = "BelreRix";

	/**
	 * The encryption algorithm.
	 */
	protected static String ENCRYPTIONALRGORITH = "RSA";

	protected String curHASHALGORITHM = "SHA-1";
	protected String curSIGNATUREALRGORITHM = "SHA1withRSA";

	public LocalBelreRixPrivateKeySignature(KeyPair pk, String hashAlgorithm,
			String provider) {

		curPrivatekey = pk;
		curProvider = provider;
		curHASHALGORITHM = hashAlgorithm;
	}

	/**
	 * @see com.itextpdf.text.pdf.security.ExternalSignature#getEncryptionAlgorithm()
	 */
	public String getEncryptionAlgorithm() {
		return ENCRYPTIONALRGORITH;
	}

	/**
	 * @see com.itextpdf.text.pdf.security.ExternalSignature#getHashAlgorithm()
	 */
	public String getHashAlgorithm() {
		return curHASHALGORITHM;
	}

	/**
	 * @see com.itextpdf.text.pdf.security.ExternalSignature#sign(byte[])
	 */
	public byte[] sign(byte[] message) throws GeneralSecurityException {
		// With no key, sign returns null instead of throwing.
		if (curPrivatekey == null)
			return null;
		byte[] SignResult = null;
		Signature iSignatureObj;
		try {

			// The algorithm id is fixed to the SHA-1/RSA code whatever curHASHALGORITHM holds, and
			// the Signature object hashes the message itself, so callers pass "SHA-1" as the hash
			// name.
			final int SGD_SHA1_RSA = 2;
			iSignatureObj = new Signature(SGD_SHA1_RSA,  // 签名算法标识，这里设为SGD_SHA1_RSA
					curPrivatekey); // 私钥对象

			iSignatureObj.update(message); // 更新摘要值

			SignResult = iSignatureObj.sign(); // 签名

						
		} catch (PkiException e) {
		
			// PkiException is wrapped so it fits the interface's declared exception.
			throw new GeneralSecurityException(e);
		}
		// 获取签名值

		return SignResult;
	}

}
