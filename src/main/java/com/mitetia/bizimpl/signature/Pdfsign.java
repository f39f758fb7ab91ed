/*
 * Command-line entry that signs a fixed sample PDF into pdf/sign.pdf and prints the status code.
 */
package com.mitetia.bizimpl.signature;

public class Pdfsign {

	
	public static void main(String[] args) {
		String ret=Pdfsign.sign("pdf/TAX_WS_ZZSYBNSRZGRDSQ.pdf", "pdf/sign.pdf");
		System.out.println(ret);
		
	}
	
	
	/**
	 * Returns "0" on success, "-1" on failure, or an exception's message if one escapes.
	 */
	public static String sign(String modulepdf,String outfile){
		String ret = "-1";
		PdfXfaFormAccess p = new PdfXfaFormAccess(modulepdf, outfile);
		try {
			if (p.PdfXfaCreateSignatureUseBelreRixInClient("SignatureField1[0]", "sb")) {
				 ret = "0";
			} else {
				 ret = "-1";
			}
			
		} catch (Exception e) {
			return e.getMessage();
		}
		return ret;
	}

}
