/*
 * Builds a Firebase ComponentRuntime from a Context, a fixed identity, an identity computed from
 * the context and the component from VersionInfoProvider, then reads the InfoProvider it yields.
 * getInfo joins name/version pairs with spaces. The first check compares them as a set, so their
 * order does not matter. Identities added to the IdentityRegistry singleton afterwards must appear
 * after the earlier pairs.
 */
package app.registry;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;

import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoProviderTest {
    @Test
    public void infoListsTheRegisteredIdentities() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentRuntime container = new ComponentRuntime(Arrays.asList(
                Component.builder(Context.class).factory(c -> context).build(),
                ComponentFactory.ofIdentity("sdk", "1.0"),
                ComponentFactory.createContextComponent("app", Context::getPackageName),
                VersionInfoProvider.createComponent()));
        InfoProvider info = container.get(InfoProvider.class);
        String core = info.getInfo();
        assertEquals(new HashSet<>(Arrays.asList("app/" + context.getPackageName(), "sdk/1.0")), new HashSet<>(Arrays.asList(core.split(" "))));

        IdentityRegistry.getInstance().getIdentities().add(AppIdentity.create("kotlin", VersionLookup.readVersion()));
        assertEquals(core + " kotlin/" + kotlin.KotlinVersion.CURRENT, info.getInfo());
        // The registry is a process-wide singleton, so the identity added here is cleared to keep
        // it out of later tests.
        IdentityRegistry.getInstance().getIdentities().clear();
    }
}
