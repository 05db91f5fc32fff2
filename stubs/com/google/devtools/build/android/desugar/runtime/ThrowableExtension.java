// Stand-in for the desugar runtime's ThrowableExtension, which the Android build tools add to
// desugared apps and which no registry serves: it prints the stack trace the plain Java way.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
