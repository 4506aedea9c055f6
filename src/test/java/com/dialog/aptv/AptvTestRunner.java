package com.dialog.aptv;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves org.apache.http to httpclient 4.5: android-all's partial old copy
 * would otherwise be loaded first inside the sandbox. The class entry makes the setting part of
 * the sandbox key.
 */
public class AptvTestRunner extends RobolectricTestRunner {

	public AptvTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The builder starts from Robolectric's default configuration, so only these two
		// exclusions are added to it.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.client.HttpClient")
				.build();
	}
}
