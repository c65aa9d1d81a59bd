package app.registry;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;

import m5.ComponentRuntime;
import m5.c_2;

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
                c_2.c(Context.class).f(c -> context).d(),
                ComponentFactory.ofIdentity("sdk", "1.0"),
                ComponentFactory.createContextComponent("app", Context::getPackageName),
                VersionInfoProvider.createComponent()));
        InfoProvider info = container.a(InfoProvider.class);
        String core = info.getInfo();
        assertEquals(new HashSet<>(Arrays.asList("app/" + context.getPackageName(), "sdk/1.0")), new HashSet<>(Arrays.asList(core.split(" "))));

        Settings2.getInstance().getIdentities().add(AppIdentity.create("kotlin", VersionLookup.readVersion()));
        assertEquals(core + " kotlin/" + kotlin.KotlinVersion.CURRENT, info.getInfo());
        Settings2.getInstance().getIdentities().clear();
    }
}
