/*
 * Signs the PDF at source into dest. It loads the USB-key certificate, signing key and seal image
 * through LocalBelreRixCertProvider, then has iText write a detached CMS certification signature
 * into a named signature field. The method returns true on success and false if any step threw.
 */
package com.mitetia.bizimpl.signature;

import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.ExternalDigest;
import com.itextpdf.text.pdf.security.ExternalSignature;
import com.itextpdf.text.pdf.security.MakeSignature;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.cert.X509Certificate;

import net.belrerix.pki.KeyPair;

public class PdfXfaFormAccess {
	protected String source;

	protected String dest;

	public PdfXfaFormAccess(String srcXfapathname, String destXfapathname) {
		source = srcXfapathname;
		dest = destXfapathname;
	}

	public boolean PdfXfaCreateSignatureUseBelreRixInClient(String SignatureName,
			String Reason) 
	{
		Image eseal = null;

		// Each call builds a new provider, so the key is read again; if no signing key was found,
		// pk is null and the signer returns null.
		LocalBelreRixCertProvider certProvider = new LocalBelreRixCertProvider();
		KeyPair pk = certProvider.getPK4Siganture();
		X509Certificate[] chain = certProvider
				.getCERTCHAIN4PK4Signature();
		eseal = certProvider.getMYESEALIMG();

	
		PdfReader reader = null;
		FileOutputStream os = null;
		try {
			reader = new PdfReader(source);

			
			os = new FileOutputStream(dest);
			// '\0' keeps the source PDF's version.
			PdfStamper stamper = PdfStamper.createSignature(reader, os, '\0');

			PdfSignatureAppearance appearance = stamper
					.getSignatureAppearance();
			appearance.setImage(eseal);
			appearance.setReason(Reason);
			// The name must match a field already in the PDF; this overload does not create one.
			appearance.setVisibleSignature(SignatureName);
			
			ExternalSignature es = new LocalBelreRixPrivateKeySignature(pk,
					"SHA-1", "BelreRix");
			ExternalDigest digest = new LocalBelreRixMessageDigestProvider();
			// Certifying with no changes allowed means any later edit, including another
			// signature, breaks this one.
			appearance.setCertificationLevel(PdfSignatureAppearance.CERTIFIED_NO_CHANGES_ALLOWED);
			// An estimated size of 0 lets iText choose the space reserved for the signature; no
			// CRL, OCSP or timestamp is embedded.
			MakeSignature.signDetached(appearance, digest, es, chain, null,
					null, null, 0, MakeSignature.CryptoStandard.CMS);
			os.close();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (reader != null)
				reader.close();
			try {
				if (os != null)
					os.close();
			} catch (IOException e) {
			}
		}
		return true;
	}
}
