package com.solrelia.smartmedic;

import com.solrelia.smartmedic.core.UpdateServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.nio.file.Files;

/**
 * One local update server for the whole test run (surefire starts this listener before any test): the engines read
 * their update addresses once, so every test class finds them pointing here, and nothing goes to the outside servers.
 */
public class LocalUpdates extends RunListener {
	@Override
	public void testRunStarted(Description description) throws Exception {
		serve();
	}

	/** the folder the server serves; started (and the address properties set) on the first call */
	public static synchronized File serve() throws Exception {
		if (System.getProperty("engines.test.served") == null) {
			File dir = Files.createTempDirectory("cdn").toFile();
			String url = UpdateServer.start(dir);
			System.setProperty("engines.test.served", dir.getAbsolutePath());
			System.setProperty("engines.test.base", url);
			System.setProperty("smartmedic.server", url);
			System.setProperty("mvaccine.server", url);
			System.setProperty("smartmedic.dual.server", url + "BD");
		}
		return new File(System.getProperty("engines.test.served"));
	}
}
