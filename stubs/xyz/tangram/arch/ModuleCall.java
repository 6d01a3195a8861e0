// Stand-in for xyz.tangram.arch (an unpublished module/view-model framework): written from the app's callers.
package xyz.tangram.arch;

/**
 * An asynchronous module call: enqueue runs the module method on a background thread and hands
 * its result to the callback on the main thread.
 */
public interface ModuleCall<T> {
    void enqueue(ModuleCallback<T> callback);
}
