package ch.e2e.builder.base.module;

/**
 * Stand-in for the host's module description, which the host hands to a module's constructor.
 */
public class ModuleInfo {
}
