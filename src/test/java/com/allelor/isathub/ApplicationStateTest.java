package com.allelor.isathub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.utils.LPLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStateTest {

	@Test
	public void applicationComesFromTheManifestAndRunsOnCreate() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationState);
		assertNotNull(LPLog.mContext);
	}
}
