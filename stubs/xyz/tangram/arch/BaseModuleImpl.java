// Stand-in for xyz.tangram.arch (an unpublished module/view-model framework): written from the app's callers.
package xyz.tangram.arch;

/**
 * Base class of the module implementations. The framework calls enableHttpRequest before each
 * module call; subclasses override both methods.
 */
public class BaseModuleImpl {

    public void enableHttpRequest() {
    }

    public void cancelHttpRequest() {
    }
}
