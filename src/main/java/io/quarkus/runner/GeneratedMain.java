/*
 * Entry point that passes a new ApplicationImpl and the arguments to
 * ApplicationLifecycleManager.run.
 */
package io.quarkus.runner;

import io.quarkus.runtime.ApplicationLifecycleManager;

public class GeneratedMain {

    public static void main(String... args) {
        ApplicationLifecycleManager.run(new ApplicationImpl(), args);
    }
}
