package com.dalleria.mvaccine.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Random;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

@RunWith(RobolectricTestRunner.class)
// the engine needs no app class; BaseApplication is the foundation's
@Config(application = android.app.Application.class)
public class CryptoTest {

	// RFC 4269, appendix B: key, plaintext, ciphertext
	static final String[][] VECTORS = {
		{ "00000000000000000000000000000000", "000102030405060708090A0B0C0D0E0F", "5EBAC6E0054E166819AFF1CC6D346CDB" },
		{ "000102030405060708090A0B0C0D0E0F", "00000000000000000000000000000000", "C11F22F20140505084483597E4370F43" },
		{ "4706480851E61BE85D74BFB3FD956185", "83A2F8A288641FB9A4E9A5CC2F131C7D", "EE54D13EBCAE706D226BC3142CD40D4A" },
		{ "28DBC3BC49FFD87DCFA509B11D422BE7", "B41E6BE2EBA84A148E2EED84593C5EC7", "9B9B7BFCD1813CB95D0B3618F40F5122" },
	};

	@Test
	public void seed_matchesRfc4269Vectors() throws Exception {
		byte[] zeroIv = new byte[16];
		for (String[] v : VECTORS) {
			byte[] c = new KSSeed().CBCEncrypt(KSHex.decode(v[1]), zeroIv, KSHex.decode(v[0]));
			assertEquals(v[2], KSHex.encodeUpper(c));
			assertEquals(v[1], KSHex.encodeUpper(new KSSeed().CBCDecrypt(c, zeroIv, KSHex.decode(v[0]))));
		}
	}

	@Test
	public void seedCbc_chainsBlocksAndRejectsPartialBlock() throws Exception {
		byte[] key = KSHex.decode(VECTORS[2][0]), iv = KSHex.decode("00112233445566778899AABBCCDDEEFF");
		byte[] two = KSHex.decode(VECTORS[2][1] + VECTORS[2][1]);
		byte[] c = new KSSeed().CBCEncrypt(two, iv, key);
		// the second block is chained to the first, so equal blocks encrypt differently
		assertEquals(false, KSHex.encodeUpper(c).substring(0, 32).equals(KSHex.encodeUpper(c).substring(32)));
		assertArrayEquals(two, new KSSeed().CBCDecrypt(c, iv, key));
		try {
			new KSSeed().CBCEncrypt(new byte[15], iv, key);
			fail();
		} catch (KSException expected) {
		}
	}

	@Test
	public void pbkdf2_asPasswordVaultDerivesItsKey() throws Exception {
		byte[] password = "vault password".getBytes("UTF-8");
		byte[] salt = KSHex.decode("0102030405060708090A0B0C0D0E0F10");
		byte[] key = new KSPkcs5().PBKDF2(password, salt, 1024, 16);
		byte[] expected = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
				.generateSecret(new PBEKeySpec("vault password".toCharArray(), salt, 1024, 128)).getEncoded();
		assertArrayEquals(expected, key);
	}

	@Test
	public void sha1_matchesJce() throws Exception {
		byte[] data = "The quick brown fox jumps over the lazy dog".getBytes("UTF-8");
		assertArrayEquals(java.security.MessageDigest.getInstance("SHA-1").digest(data), new KSSha1().digest(data));
	}

	@Test
	public void rsaSign_matchesJceWhenTheSecondPrimeIsTheLarger() throws Exception {
		KeyFactory rsa = KeyFactory.getInstance("RSA");
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) rsa.generatePrivate(
				new PKCS8EncodedKeySpec(KSUtil.readFile(resource("ks_server_key.pk8"))));
		// the test key with its primes swapped, so q > p
		PrivateKey swapped = rsa.generatePrivate(new RSAPrivateCrtKeySpec(key.getModulus(), key.getPublicExponent(),
				key.getPrivateExponent(), key.getPrimeQ(), key.getPrimeP(), key.getPrimeExponentQ(),
				key.getPrimeExponentP(), key.getPrimeP().modInverse(key.getPrimeQ())));
		byte[] message = "message 119".getBytes("UTF-8");
		Signature jce = Signature.getInstance("SHA1withRSA");
		jce.initSign(key);
		jce.update(message);
		KSPkcs1PrivateKey ksKey = new KSPkcs1PrivateKey(new KSPrivateKeyInfo(swapped.getEncoded()).getDerPrivateKey());
		assertArrayEquals(jce.sign(), new KSPkcs1().RsassaPkcs1V15Sign(ksKey, message));
	}

	@Test
	public void rsaSign_matchesJceForAKeyWhosePrimesDoNotFillTheirTopWord() throws Exception {
		// a 1000-bit key: its 500-bit primes leave the top bits of their highest word clear
		BigInteger p = BigInteger.probablePrime(500, new Random(1)), q = BigInteger.probablePrime(500, new Random(2));
		BigInteger e = BigInteger.valueOf(65537), n = p.multiply(q);
		BigInteger d = e.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateCrtKeySpec(n, e, d, p, q,
				d.mod(p.subtract(BigInteger.ONE)), d.mod(q.subtract(BigInteger.ONE)), q.modInverse(p)));
		byte[] message = "message".getBytes("UTF-8");
		Signature jce = Signature.getInstance("SHA1withRSA");
		jce.initSign(key);
		jce.update(message);
		KSPkcs1PrivateKey ksKey = new KSPkcs1PrivateKey(new KSPrivateKeyInfo(key.getEncoded()).getDerPrivateKey());
		assertArrayEquals(jce.sign(), new KSPkcs1().RsassaPkcs1V15Sign(ksKey, message));
	}

	static String resource(String name) {
		return CryptoTest.class.getResource(name).getPath();
	}

	@Test
	public void x509Extension_readsAnAltNameMarkedCritical() throws Exception {
		// Extensions { Extension { subjectAltName, critical TRUE, OCTET STRING { GeneralNames { dNSName example.com } } } }
		byte[] names = KSHex.decode("300D820B6578616D706C652E636F6D");
		KSX509Extension ext = new KSX509Extension(KSHex.decode("301B30190603551D110101FF040F" + KSHex.encodeUpper(names)), 0);
		assertArrayEquals(names, ext.subjectAltName);
	}

	@Test
	public void idvMessage_holdsAnIdentityWhoseBytesOutnumberItsChars() throws Exception {
		byte[] idn = "홍길동".getBytes();
		byte[] msg = new KSIdv().getIdvMsg(new byte[] {1, 2, 3}, new byte[] {4, 5}, "홍길동");
		assertEquals(1 + 3 + 1 + 2 + 1 + idn.length, msg.length);
		assertEquals(idn.length, msg[7]);
	}

	@Test
	public void session_serverAndClientReadEachOthersMessagesAndRefuseAChangedByte() throws Exception {
		// the server's key file as it keeps it: the RSA key, password-encrypted (one-byte key lengths: 1024 bits)
		String keyFile = Files.createTempFile("signPri", ".key").toString();
		byte[] rsaKey = new KSPrivateKeyInfo(KSUtil.readFile(resource("ks_server_key.pk8"))).getDerPrivateKey();
		KSUtil.saveFileAppend(keyFile, new KSPkcs8().EncryptedPrivateKeyInfo(rsaKey, "pw".getBytes(), new byte[20]), false);
		KSServer server = new KSServer(resource("ks_server_cert.der"), keyFile, "pw");
		KSClient client = new KSClient(KSUtil.readFile(resource("ks_server_cert.der")));
		client.keyFinal(server.keyFinal(client.keyInit()));

		assertEquals("to the client", new String(client.decrypt(server.encrypt("to the client".getBytes())), "UTF-8"));
		assertEquals("to the server", new String(server.decrypt(client.encrypt("to the server".getBytes())), "UTF-8"));
		byte[] changed = server.encrypt("again".getBytes());
		changed[changed.length - 30] ^= 1;
		try {
			client.decrypt(changed);
			fail();
		} catch (KSException expected) {
		}
	}
}
