package com.zalrovo.wordlink;

import com.zalrovo.wordlink.host.Device;
import com.zalrovo.wordlink.host.Game;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app launched on the host's device, closed after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Device device;
	protected WordLink activity;

	@Before
	public void setUpDevice() throws Exception {
		// Game keeps its state in statics that outlive a test, so it is reset before each one.
		Game.received.clear();
		Game.canShowAdImmediately = true;
		device = new Device();
	}

	@After
	public void closeDevice() {
		device.close();
	}

	/** Launches the app and forgets what the game received while it started. */
	protected WordLink launch() {
		activity = device.launch();
		// Start-up callbacks are dropped so assertions see only what the test itself causes.
		Game.received.clear();
		return activity;
	}
}
