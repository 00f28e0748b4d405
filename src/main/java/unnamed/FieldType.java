/*
 * Lists field kinds, each carrying the default value for a field of that kind. ENUM and MESSAGE
 * have no default and hold null.
 */
package unnamed;

import java.io.Serializable;

public enum FieldType {

    /**
     * 定义数据类型枚举
     */
    INT(0), LONG(0L), FLOAT(0F), DOUBLE(0D), BOOLEAN(Boolean.FALSE), STRING(""), BYTE_STRING(ByteString.EMPTY), ENUM(null), MESSAGE(null),;

    public final Object defaultValue;

    FieldType(Serializable i) {
        this.defaultValue = i;
    }

}
