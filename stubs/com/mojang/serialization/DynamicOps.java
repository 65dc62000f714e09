// Stand-in for DataFixerUpper's DynamicOps: converts a format's values to and from plain Java values
// (String, Number, Boolean, List, Map<String, Object>), which the codecs read and write.
package com.mojang.serialization;

public interface DynamicOps<T> {
    Object toPlain(T input);

    T fromPlain(Object plain);
}
