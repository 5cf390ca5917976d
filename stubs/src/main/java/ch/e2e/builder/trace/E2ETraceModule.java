package ch.e2e.builder.trace;

import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.base.module.ModuleInfo;
import ch.e2e.resource.Properties;

/**
 * Stand-in for the host's trace module base class; everything it offers comes from
 * {@link E2EBuilderModule}.
 */
public abstract class E2ETraceModule extends E2EBuilderModule {

	protected E2ETraceModule(ModuleInfo moduleInfo, Properties properties, String modulePackagePrefix) {
		super(moduleInfo, properties);
	}
}
