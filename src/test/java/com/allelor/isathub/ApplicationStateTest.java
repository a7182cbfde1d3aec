/*
 * Checks under Robolectric that the application object built from the manifest is an
 * ApplicationState and that its startup has already given LPLog a context. Host.reset runs after
 * each test.
 */
package com.allelor.isathub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.service.Host;
import com.allelor.isathub.utils.LPLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStateTest {

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	@Test
	public void applicationComesFromTheManifestAndRunsOnCreate() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationState);
		assertNotNull(LPLog.mContext);
	}
}
