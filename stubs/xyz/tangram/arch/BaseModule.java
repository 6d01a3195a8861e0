// Stand-in for xyz.tangram.arch (an unpublished module/view-model framework): written from the app's callers.
package xyz.tangram.arch;

/**
 * Super-interface of every module interface.
 */
public interface BaseModule {
    void cancelHttpRequest();
}
