/*
 * A process-wide singleton that packs a service name and a parameter string into a
 * SparseArray-backed value set and passes it to a static handler. The handler is set separately
 * from the instance, so reportParams does nothing until setHandler has run.
 */
package com.bytedance.sdk.gromore.bridge;

import android.util.SparseArray;

import java.util.function.Function;

import unnamed.ValueSetBuilder;

/**
 * 将参数转发给已注册的处理函数
 */
public class ParamsBridge implements Function {
    private static volatile ParamsBridge instance = null;
    private static Function<SparseArray<Object>, Object> handler;

    private ParamsBridge() {
    }

    public static void setHandler(Function<SparseArray<Object>, Object> handler) {
        ParamsBridge.handler = handler;
    }

    /**
     * Double-checked locking: instance is volatile, so other threads never see a partly built
     * object.
     */
    public static ParamsBridge getInstance() {
        if (instance == null) {
            synchronized (ParamsBridge.class) {
                if (instance == null) {
                    instance = new ParamsBridge();
                }
            }
        }
        return instance;
    }

    public void reportParams(String service, String params) {
        if (handler != null) {
            ValueSetBuilder builder = ValueSetBuilder.create();
            builder.putString(20000, service);
            builder.putString(20001, params);

            // These two entries are the same in every report; only the service and params values
            // change between calls.
            builder.putInt(-99999987, 10000);
            builder.putObject(-99999985, Void.class);

            handler.apply(builder.build().sparseArray());
        }
    }

    @Override
    public Object apply(Object o) {
        // The argument must be a SparseArray, or the cast throws ClassCastException.
        return convert((SparseArray<Object>) o);
    }

    public Object convert(SparseArray<Object> valueSet) {
        return null;
    }
}
