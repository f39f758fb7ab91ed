/*
 * Tests the PDF signing path against a USB key read from a folder. PdfXfaFormAccess certifies the
 * tax form, LocalBelreRixCertProvider supplies the key's certificates, private keys and seal,
 * LocalBelreRixPrivateKeySignature signs raw bytes, and LocalBelreRixMessageDigestProvider hands
 * out digests. GdctUkey takes the key folder from the system property ukey.dir on each call and
 * falls back to stubs. Most outputs go to a JUnit temporary folder, but the test of main reads its
 * result from pdf/sign.pdf.
 */
package com.mitetia.bizimpl.signature;

import static org.junit.jupiter.api.Assertions.*;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.security.PdfPKCS7;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Security;
import java.security.Signature;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SignatureTest {
	static final String FORM = "pdf/TAX_WS_ZZSYBNSRZGRDSQ.pdf", FIELD = "SignatureField1[0]";

	@TempDir
	Path tmp;

	/**
	 * Tests that switch to the encryption-only key depend on this hook, so that later tests see
	 * the default key folder again.
	 */
	@AfterEach
	void realKey() {
		System.clearProperty("ukey.dir");
	}

	/** A USB key holding only an encryption certificate and no seal. */
	static void encryptionKey() {
		System.setProperty("ukey.dir", "src/test/resources/enc");
	}

	@Test
	void mainSignsTheTaxForm() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// main reports its result only by printing it, so the output is captured, and auto-flush
		// puts the text in the buffer before it is read.
		System.setOut(new PrintStream(printed, true));
		try {
			Pdfsign.main(new String[0]);
		} finally {
			// Restoring in finally keeps System.out redirected for no other test even if main
			// throws.
			System.setOut(out);
		}
		assertEquals("0", printed.toString().trim());
		assertTrue(new PdfReader("pdf/sign.pdf").getAcroFields().verifySignature(FIELD).verify());
	}

	@Test
	void signGivesMinusOneWithoutSigningKey() {
		encryptionKey();
		// An encryption-only key makes sign return the code "-1" rather than throw.
		assertEquals("-1", Pdfsign.sign(FORM, tmp.resolve("out.pdf").toString()));
	}

	@Test
	void certifiesTheFieldWithTheSeal() throws Exception {
		String dest = tmp.resolve("signed.pdf").toString();
		assertTrue(new PdfXfaFormAccess(FORM, dest).PdfXfaCreateSignatureUseBelreRixInClient(FIELD, "declared"));
		PdfReader reader = new PdfReader(dest);
		assertEquals(PdfSignatureAppearance.CERTIFIED_NO_CHANGES_ALLOWED, reader.getCertificationLevel());
		PdfPKCS7 pkcs7 = reader.getAcroFields().verifySignature(FIELD);
		assertTrue(pkcs7.verify());
		assertTrue(reader.getAcroFields().signatureCoversWholeDocument(FIELD));
		// SHA1 matches the only algorithm the vendor Signature accepts, SGD_SHA1_RSA.
		assertEquals("SHA1", pkcs7.getHashAlgorithm());
		assertEquals("declared", pkcs7.getReason());
		assertEquals(new LocalBelreRixCertProvider().getCERTCHAIN4PK4Signature()[0], pkcs7.getSigningCertificate());
		// ISO-8859-1 maps each byte to one char, so the binary PDF content can be searched as
		// text.
		assertTrue(new String(Files.readAllBytes(tmp.resolve("signed.pdf")), "ISO-8859-1").contains("/Subtype/Image"), "seal drawn");
	}

	@Test
	void certifyFailsWithoutSourceOrField() {
		String dest = tmp.resolve("signed.pdf").toString();
		assertFalse(new PdfXfaFormAccess("missing.pdf", dest).PdfXfaCreateSignatureUseBelreRixInClient(FIELD, "sb"));
		assertFalse(new PdfXfaFormAccess(FORM, dest).PdfXfaCreateSignatureUseBelreRixInClient("NoSuchField", "sb"));
	}

	@Test
	void readsSignerOrEncryptionKeyAndSeal() throws Exception {
		LocalBelreRixCertProvider provider = new LocalBelreRixCertProvider();
		assertNotNull(provider.getPK4Siganture());
		assertNull(provider.getPK4Encrypt());
		assertEquals("CN=Taxpayer Test,O=Test Taxpayer Co,C=CN", provider.getCERTCHAIN4PK4Signature()[0].getSubjectX500Principal().getName());
		assertNotNull(provider.getMYESEALIMG());
		assertNotNull(Security.getProvider("BC"));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/seal.png")), LocalBelreRixCertProvider.getSignaturePic());
		// A new provider is built after the switch, because the first provider's results came from
		// the default folder.
		encryptionKey();
		provider = new LocalBelreRixCertProvider();
		assertNull(provider.getPK4Siganture());
		assertNotNull(provider.getPK4Encrypt());
		assertNull(LocalBelreRixCertProvider.getSignaturePic());
	}

	@Test
	void signsBytesWithTheKey() throws Exception {
		LocalBelreRixCertProvider provider = new LocalBelreRixCertProvider();
		LocalBelreRixPrivateKeySignature es = new LocalBelreRixPrivateKeySignature(provider.getPK4Siganture(), "SHA-1", "BelreRix");
		byte[] message = "tax form".getBytes("UTF-8");
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(provider.getCERTCHAIN4PK4Signature()[0].getPublicKey());
		verifier.update(message);
		// The JDK must accept the signature under the certificate's public key, which shows that
		// sign produced standard SHA1withRSA output.
		assertTrue(verifier.verify(es.sign(message)));
		assertEquals("RSA", es.getEncryptionAlgorithm());
		assertEquals("SHA-1", es.getHashAlgorithm());
		// A null key gives a null signature, not an exception.
		assertNull(new LocalBelreRixPrivateKeySignature(null, "SHA-1", "BelreRix").sign(message));
	}

	@Test
	void digestsForItext() throws Exception {
		LocalBelreRixMessageDigestProvider digests = new LocalBelreRixMessageDigestProvider();
		for (String name : new String[] { "SHA-1", "SHA-256", "SHA-384", "SHA-512" })
			assertEquals("SUN", digests.getMessageDigest(name).getProvider().getName());
		// MD5 is not offered, so its lookup gives null.
		assertNull(digests.getMessageDigest("MD5"));
	}
}
