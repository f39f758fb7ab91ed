/*
 * Stand-in for the taxpayer's tax USB key, a device that can't be had here.
 * The key's content is a folder, stubs/ unless the system property ukey.dir names another:
 * ukey.p12 holds the certificates and private keys (PKCS#12, PIN 123456),
 * seal.png the seal picture, which the key hands out inside its seal JSON.
 */
package com.gdct.etax.ukey;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import net.belrerix.pki.Certificate;

public class GdctUkey {
	private static final char[] PIN = "123456".toCharArray();

	private static Path folder() {
		return Paths.get(System.getProperty("ukey.dir", "stubs"));
	}

	public static List<Certificate> getX509Certificate(boolean flag) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(folder().resolve("ukey.p12"))) {
			store.load(in, PIN);
		}
		List<Certificate> list = new ArrayList<Certificate>();
		for (String alias : Collections.list(store.aliases()))
			list.add(new Certificate((X509Certificate) store.getCertificate(alias),
					(PrivateKey) store.getKey(alias, PIN)));
		return list;
	}

	public static String getSeal() throws Exception {
		Path png = folder().resolve("seal.png");
		String pic = Base64.getEncoder().encodeToString(Files.readAllBytes(png));
		return "{\"name\":\"" + png.getFileName() + "\",\"pic\":\"" + pic + "\"}";
	}
}
