// Stand-in for xyz.tangram.arch (an unpublished module/view-model framework): written from the app's callers.
package xyz.tangram.arch;

/**
 * The value a module call produced; data is null when the call failed.
 */
public class ModuleResult<T> {
    public T data;

    public ModuleResult(T data) {
        this.data = data;
    }
}
