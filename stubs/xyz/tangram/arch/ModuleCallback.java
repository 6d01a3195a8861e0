// Stand-in for xyz.tangram.arch (an unpublished module/view-model framework): written from the app's callers.
package xyz.tangram.arch;

/**
 * Receives the outcome of a {@link ModuleCall}, always on the main thread.
 */
public interface ModuleCallback<T> {
    void onModuleCallback(ModuleResult<T> result);
}
