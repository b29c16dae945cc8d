package cn.alvorix.serveartlets.gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A ParameterizedType built by hand (raw type, type arguments, owner), so Gson can be handed
 * e.g. ResultEntry<Foo> at run time.
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class raw;
    private final Type[] args;
    private final Type owner;

    public ParameterizedTypeImpl(Class raw, Type[] args, Type owner) {
        this.raw = raw;
        this.args = args;
        this.owner = owner;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return owner;
    }
}
