package testsupport;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/** Robolectric with the manifest's content providers created at process start, as Android does. */
public class ProviderTestRunner extends RobolectricTestRunner {
    public ProviderTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        Method install = environment.getClass().getMethod("setInstallContentProviders", boolean.class);
        install.invoke(environment, true);
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod);
        } finally {
            // the sandbox is shared: tests of other runners keep Robolectric's default
            install.invoke(environment, false);
        }
    }
}
