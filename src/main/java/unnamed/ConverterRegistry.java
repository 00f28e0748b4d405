/*
 * Keeps registered converter entries and answers which target classes are reachable from a source
 * class. The lookup is synchronized on the registry instance.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConverterRegistry {
    public final ArrayList converters = new ArrayList<>();

    @NonNull
    public final synchronized ArrayList findConverters(@NonNull Class cls, @NonNull Class cls2) {
        ArrayList arrayList = new ArrayList<>();
        if (!cls2.isAssignableFrom(cls)) {
            Iterator it = this.converters.iterator();
            while (it.hasNext()) {
                ConverterEntry converterEntry = (ConverterEntry) it.next();
                if (converterEntry.sourceClass.isAssignableFrom(cls) && cls2.isAssignableFrom(converterEntry.resourceClass)) {
                    arrayList.add(cls2);
                }
            }
        } else {
            arrayList.add(cls2);
        }
        return arrayList;
    }

    /**
     * Pairs a source class and a resource class with the converter between them.
     */
    public static final class ConverterEntry<Z, R> {
        public final ResourceConverter<Z, R> decoder;
        public final Class<R> resourceClass;
        public final Class<Z> sourceClass;

        public ConverterEntry(@NonNull Class<Z> cls, @NonNull Class<R> cls2, @NonNull ResourceConverter<Z, R> converter) {
            this.sourceClass = cls;
            this.resourceClass = cls2;
            this.decoder = converter;
        }
    }
}
