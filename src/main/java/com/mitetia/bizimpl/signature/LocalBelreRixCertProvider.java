/*
 * Loads one certificate and its key pair from a USB key through GdctUkey, and files the key pair
 * as either the signing key or the encryption key according to the certificate's key-usage bits.
 * It also decodes the seal image used for a visible signature. All loading happens in the
 * constructor, and the getters return what was loaded. Each failure is caught and printed, so the
 * matching field stays null instead of an exception being thrown.
 */
package com.mitetia.bizimpl.signature;

import com.gdct.etax.ukey.GdctUkey;
import com.itextpdf.text.Image;

import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;

import net.belrerix.pki.Certificate;
import net.belrerix.pki.KeyPair;
import net.belrerix.pki.PkiException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class LocalBelreRixCertProvider {


	private Image MYESEALIMG;
	private KeyPair PK4Encrypt;
	private X509Certificate[] CERTCHAIN4PK4Encrypt;
	private KeyPair PK4Siganture;
	private X509Certificate[] CERTCHAIN4PK4Signature;
	
	public KeyPair getPK4Encrypt() {
		return PK4Encrypt;
	}
	public X509Certificate[] getCERTCHAIN4PK4Encrypt() {
		return CERTCHAIN4PK4Encrypt;
	}
	public KeyPair getPK4Siganture() {
		return PK4Siganture;
	}
	public X509Certificate[] getCERTCHAIN4PK4Signature() {
		return CERTCHAIN4PK4Signature;
	}	
	
	public Image getMYESEALIMG() {
		return MYESEALIMG;
	}
	public LocalBelreRixCertProvider() 
	{
		try {

			Certificate cert = getCertificate();
			KeyPair keypair = getKeypair( cert);		
			
			// key usage bit 1: digital signature, bit 8: data encipherment
			if(( cert.getKeyUsage() & 1)!=0)
			{
				PK4Siganture=keypair;
			}
			else if((cert.getKeyUsage()&8)!=0)
			{
				PK4Encrypt = keypair;
			}
			
			
			
			// The chain is built from the same certificate whichever slot got the key pair; if
			// getCertificate returned null, the first cert call above throws and this chain stays
			// null.
			CERTCHAIN4PK4Signature = new X509Certificate[1];
		    CERTCHAIN4PK4Signature[0]=cert.toX509Certificate();

		} catch (Exception e) {

			e.printStackTrace();
		}
		
		try
		{
			byte [] temimg = getSignaturePic();			
			MYESEALIMG = temimg!=null?Image.getInstance(temimg):null;
		
		}
		catch(Exception e)
		{e.printStackTrace();}
		// Security.addProvider does nothing when the provider is already registered, so building
		// this class more than once does not stack providers.
		Security.addProvider(new BouncyCastleProvider());
	}

	//获取印章图片
	public static byte[] getSignaturePic(){
		Base64.Decoder decoder = Base64.getMimeDecoder();
		byte[] decoderBytes = null;
		try {
			// Quotes and braces are stripped, then the value of the second comma-separated pair is
			// taken, e.g. {"a":"x","b":"QUJD"} gives "QUJD"; a missing entry or bad Base64 lands
			// in the catch and yields null.
			String json = GdctUkey.getSeal().replaceAll("[\\{\\}\"]", "");
			String[] entries = json.split(",");
			String[] entry = entries[1].split(":"); 
			String picbyte = entry[1];
			decoderBytes = decoder.decode(picbyte);
		} catch (Exception e) {
			decoderBytes =null;
		}
		return decoderBytes;
	}
	
	public static KeyStore RootCACertsStoreInstance=null;
	public KeyStore RootCACertsStore(){
		return RootCACertsStoreInstance;
	}


	private Certificate getCertificate() throws PkiException  {
		List<Certificate> list;
		Certificate oCertSign = null;
		try {
			list = GdctUkey.getX509Certificate(true);
			oCertSign = list.get(0);
		} catch (Exception e) {
			oCertSign=null;
		}
		return oCertSign;
	}

	private  KeyPair getKeypair(Certificate cert) throws PkiException
	{
		// Usage code 2 goes with the signing bit and 1 with the encipherment bit; a certificate
		// with neither bit falls back to 2.
		int iKeyUsage=2;
		if((cert.getKeyUsage()&1)!=0)
		{
			iKeyUsage=2;
		}
		else if((cert.getKeyUsage()&8)!=0)
		{
			iKeyUsage=1;
		}
		String password = null;
		//暂时不交互输入密码，直接传null
		return cert.getKeyPair(1073741824, iKeyUsage, password);
	}

}
