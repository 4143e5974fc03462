package com.solrelia.smartmedic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.WellaVik.mVaccine.update.MvePatternUpdater;
import com.dalleria.mvaccine.crypto.KSHex;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;
import com.solrelia.smartmedic.core.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
// the engine needs no app class; BaseApplication is the foundation's
@Config(application = android.app.Application.class)
public class EngineTest {
	Context context;
	File files;
	/** the folder the local update server serves (one server for the whole run) */
	static File served;
	static String base;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		files = context.getFilesDir();
		files.mkdirs();
		served = LocalUpdates.serve();
		base = System.getProperty("engines.test.base");
	}

	static void write(File f, byte[] data) throws IOException {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
	}

	static void write(File f, String text) throws IOException {
		write(f, text.getBytes(StandardCharsets.UTF_8));
	}

	static byte[] zip(String name, String content) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(bytes);
		z.putNextEntry(new ZipEntry(name));
		z.write(content.getBytes(StandardCharsets.UTF_8));
		z.closeEntry();
		z.close();
		return bytes.toByteArray();
	}

	static String sha256(File f) throws Exception {
		InputStream in = new java.io.FileInputStream(f);
		byte[] b = new byte[(int) f.length()];
		in.read(b);
		in.close();
		return KSHex.encodeLower(MessageDigest.getInstance("SHA-256").digest(b));
	}

	static byte[] resource(String name) throws IOException {
		InputStream in = EngineTest.class.getResourceAsStream(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	/** the engine files SmartMedic.init installs, with the given pattern file */
	void installEngine(String patterns) throws Exception {
		write(new File(files, "License_Local.ini"), "ENGINE_VERSION=1.0.0\nPATTERN_VERSION=1.0.0\n");
		write(new File(files, "libsmartmedic-jni-1.0.0.so"), "engine");
		write(new File(files, "smartmedic.db.pz"), patterns);
		for (String f : new String[] { "smartmedic1.db", "smartmedic2.db", "smartmedic.db.pz.pmac", "libsmartmedic-jni.so.pmac", "mvaccine_cert" }) {
			write(new File(files, f), "");
		}
		SmartMedic.vSo = false; // the integrity check is pinned to the vendor's certificate
		SmartMedic.init(context);
	}

	@Test
	public void packageScan_reportsListedApkInfectedAndOtherClean() throws Exception {
		File bad = new File(files, "bad.apk"), good = new File(files, "good.apk");
		write(bad, "malicious payload");
		write(good, "harmless app");
		installEngine("# test patterns\n" + sha256(bad) + " Android.Trojan.Test\n");

		// as PackageScanThread scans a package
		SmartMedicScannerImpl scanner = new SmartMedicScannerImpl(context);
		scanner.setUseDualEngine(false);
		assertEquals("Android.Trojan.Test", scanner.scanPackageByPath("com.bad", bad.getAbsolutePath()));
		assertEquals("", scanner.scanPackageByPath("com.good", good.getAbsolutePath()));
	}

	@Test
	public void packageScan_secondEngineDetectsWhatTheFirstPasses() throws Exception {
		File apk = new File(files, "other.apk");
		write(apk, "only the second engine knows this one");
		installEngine("");
		write(new File(files, "avdb/main.sig"), sha256(apk) + " Gen:Variant.Test\n");

		SmartMedicScannerImpl scanner = new SmartMedicScannerImpl(context);
		scanner.setUseDualEngine(true);
		assertEquals("Gen:Variant.Test", scanner.scanPackageByPath("com.other", apk.getAbsolutePath()));
		assertTrue(scanner.destoryDualEngine());
		// a later scan by the same scanner starts the second engine again
		assertEquals("Gen:Variant.Test", scanner.scanPackageByPath("com.other", apk.getAbsolutePath()));
	}

	@Test
	public void whiteListedPackage_isClean() throws Exception {
		File apk = new File(files, "white.apk");
		write(apk, "listed but white");
		installEngine(sha256(apk) + " Android.Trojan.Test\nwhite com.white\n");
		SmartMedicScannerImpl scanner = new SmartMedicScannerImpl(context);
		scanner.setUseDualEngine(false);
		assertEquals("", scanner.scanPackageByPath("com.white", apk.getAbsolutePath()));
	}

	@Test
	public void rootingScan_findsSuFileOfPatterns() throws Exception {
		File su = new File(files, "xbin/su");
		write(su, "su");
		installEngine("su " + su.getAbsolutePath() + "\nsu /nonexistent/su\n");
		String[] results = new String[2];
		assertEquals("1", new SmartMedicScannerImpl(context).scanRooting(true, results));
		assertEquals(su.getAbsolutePath(), results[0]);
		su.delete();
		assertEquals("0", new SmartMedicScannerImpl(context).scanRooting(true, results));
	}

	@Test
	public void remoteControlCheck_namesTheListedInstalledPackage() throws Exception {
		PackageInfo remote = new PackageInfo();
		remote.packageName = "com.remote.viewer";
		remote.applicationInfo = new ApplicationInfo();
		remote.applicationInfo.packageName = remote.packageName;
		shadowOf(context.getPackageManager()).installPackage(remote);
		installEngine("rm com.remote.viewer\nrm com.not.installed\n");

		assertEquals("com.remote.viewer", new ManagerController(context).checkRmAllPkg(context));
		assertArrayEquals(new String[] { "com.remote.viewer" }, ManagerController.getDetectedPkgInfo(context));
	}

	@Test
	public void patternUpdate_reachesLicenceResult() throws Exception {
		Constants.site_id = "SITE1";
		Constants.license_key = "";
		// the server's key is not the app's: the update stops at the licence check
		write(new File(served, "COM/SITE1.dat"), zip("SITE1.ini", "ENGINE_VERSION=1.0.0\nPATTERN_VERSION=2.0.0\n"
				+ "LICENSE_KEY=SERVERKEY\nLICENSE_START_DATE=20000101\nLICENSE_END_DATE=20991231\n"));
		write(new File(served, "PAT/2.0.0.EP2.zip"), zip("smartmedic.db.pz", "new patterns"));
		write(new File(files, "License_Local.ini"), "ENGINE_VERSION=1.0.0\nPATTERN_VERSION=1.0.0\n");

		// as SmartMedicUpdateThread runs it
		SmartMedicUpdaterImpl updater = new SmartMedicUpdaterImpl(context);
		updater.setUrl(base);
		assertFalse(updater.isMatchPatterVersion());
		assertEquals("2.0.0", updater.getServerPatternVersion());
		assertTrue(updater.updatePattern());
		ShadowLooper.idleMainLooper();
		assertEquals("license key is invalid", ShadowToast.getTextOfLatestToast());
		assertEquals("1.0.0", updater.getLocalPatternVersion());
		assertFalse(new File(files, "smartmedic.db.pz").exists());
	}

	@Test
	public void dualEngineUpdate_installsNewerSignatureFileFromTheServer() throws Exception {
		write(new File(files, "avdb/main.sig"), "old signatures\n");
		String arch = android.os.Build.CPU_ABI.contains("x86") ? "x86-apk" : "av32bit-arm";
		write(new File(served, "BD/" + arch + "/engine.ini"), "version=7.1\nfiles=main.sig\n");
		write(new File(served, "BD/" + arch + "/main.sig"), "new signatures\n");

		// as SmartMedicUpdateThread2 runs it
		SmartMedicUpdaterImpl updater = new SmartMedicUpdaterImpl(context);
		updater.setUseDualEngine(true);
		assertTrue(updater.updateDualEngine());
		assertEquals("new signatures\n", Util.convertStreamToString(new File(files, "avdb/main.sig")));
	}

	@Test
	public void mvePatternUpdate_downloadsAndUnpacksNewerPattern() throws Exception {
		write(new File(served, "COM/mve.dat"), "PATTERN_VERSION=2.1.0\n");
		write(new File(served, "PAT/MVE_2.1.0.EP.zip"), zip("mve_pattern.db", "mve patterns 2.1.0"));
		write(new File(files, "mve_local_info.ini"), "PATTERN_VERSION=2.0.0\n");

		MvePatternUpdater updater = new MvePatternUpdater(context);
		updater.loadLocalVersionInfo();
		assertFalse(updater.isMatchMvePatterVersion());
		assertFalse(updater.mveUpdatePattern());
		assertEquals("mve patterns 2.1.0", Util.convertStreamToString(new File(files, "mve_pattern.db")));
		assertEquals("2.1.0", Util.parsingINI(context, "mve_local_info").get("PATTERN_VERSION"));

		// a download cut short is reported and its version is not recorded
		write(new File(served, "COM/mve.dat"), "PATTERN_VERSION=2.2.0\n");
		write(new File(served, "PAT/MVE_2.2.0.EP.zip"), Arrays.copyOf(zip("mve_pattern.db", "mve patterns 2.2.0"), 50));
		updater = new MvePatternUpdater(context);
		updater.loadLocalVersionInfo();
		assertFalse(updater.isMatchMvePatterVersion());
		assertTrue(updater.mveUpdatePattern());
		assertEquals("2.1.0", Util.parsingINI(context, "mve_local_info").get("PATTERN_VERSION"));
	}

	@Test
	public void patternVersions_areComparedPartByPart() throws Exception {
		Constants.site_id = "SITE1";
		write(new File(served, "COM/SITE1.dat"), zip("SITE1.ini", "ENGINE_VERSION=1.0.0\nPATTERN_VERSION=2.1.0\n"));
		write(new File(files, "License_Local.ini"), "ENGINE_VERSION=1.0.0\nPATTERN_VERSION=2.0.10\n");
		SmartMedicUpdaterImpl updater = new SmartMedicUpdaterImpl(context);
		updater.setUrl(base);
		assertFalse(updater.isMatchPatterVersion());

		write(new File(served, "COM/mve.dat"), "PATTERN_VERSION=2.1.0\n");
		write(new File(files, "mve_local_info.ini"), "PATTERN_VERSION=2.0.10\n");
		MvePatternUpdater mve = new MvePatternUpdater(context);
		mve.loadLocalVersionInfo();
		assertFalse(mve.isMatchMvePatterVersion());
	}

	@Test
	public void integrityCheck_verifiesSignatureAndRejectsTampered() throws Exception {
		write(new File(files, "mvaccine_cert"), resource("test_cert.der"));
		String hash = "9F7D53F12F72EF00EFFCCF3FA74738EE3FCD91AD";
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(resource("test_key.pk8"))));
		s.update(hash.getBytes());
		byte[] sig = s.sign();

		CheckIntegrity ck = new CheckIntegrity(new String[0]);
		assertEquals(0, ck.verifySignature(hash, sig, context));
		sig[100] ^= 1;
		assertNotEquals(0, ck.verifySignature(hash, sig, context));
		assertNotEquals(0, ck.verifySignature(hash, Arrays.copyOf(sig, 100), context)); // truncated
		// the engine's own check stays pinned to the vendor certificate
		assertFalse(CheckIntegrity.checkVerifyEngine(context, new File(files, "mvaccine_cert").getAbsolutePath(), "none"));
	}
}
