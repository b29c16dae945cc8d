/*
 * Builds reflective Type objects for Gson. of(raw) starts a builder, addClassParam and
 * addTypeParam append type arguments in order, and build returns the raw class when none were
 * added or a parameterised type otherwise; of(ResultEntry.class).addClassParam(Foo.class).build()
 * gives ResultEntry<Foo>.
 */
package cn.alvorix.serveartlets.utils;

import cn.alvorix.serveartlets.gson.ParameterizedTypeImpl;
import cn.alvorix.serveartlets.gson.TypeException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据定义拼出type
 */
public class TypeBuilder {
    private final TypeBuilder parent;
    private final Class rawType;
    private final List<Type> typeParams = new ArrayList<>();

    private TypeBuilder(Class rawType, TypeBuilder parent) {
        assert rawType != null;
        this.rawType = rawType;
        this.parent = parent;
    }

    public static TypeBuilder of(Class rawType) {
        return new TypeBuilder(rawType, null);
    }

    public TypeBuilder addClassParam(Class clazz) {
        return addTypeParam(clazz);
    }

    public TypeBuilder addTypeParam(Type type) {
        if (type == null)
            throw new NullPointerException("addTypeParam expect not null Type");
        typeParams.add(type);
        return this;
    }

    public Type build() {
        if (parent != null) {
            throw new TypeException("expect endSubType() before build()");
        }
        return buildType();
    }

    private Type buildType() {
        return typeParams.isEmpty() ?
                rawType
                : new ParameterizedTypeImpl(rawType, typeParams.toArray(new Type[typeParams.size()]), null);
    }
}
