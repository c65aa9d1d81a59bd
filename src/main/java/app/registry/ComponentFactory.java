package app.registry;

import android.content.Context;

import m5.c_2;
import m5.e_2;
import m5.r_2;

public class ComponentFactory {

    public static c_2<?> ofIdentity(String id, String version) {
        // Registers a fixed id and version, known up front.
        return c_2.l(AppIdentity.create(id, version), AppIdentity.class);
    }

    public static c_2<?> createContextComponent(String id, ValueExtractor<Context> vext) {
        return c_2.m(AppIdentity.class)
                .b(r_2.j(Context.class))
                .f(c -> resolveIdentity(id, vext, c))
                .d();
    }

    private static AppIdentity resolveIdentity(String id, ValueExtractor vext, e_2 c) {
        Context ctx = c.a(Context.class);
        // Whatever string the extractor returns becomes the identity's version.
        String value = vext.extract(ctx);
        return AppIdentity.create(id, value);
    }

    public interface ValueExtractor<T> {

        String extract(T t);
    }
}
