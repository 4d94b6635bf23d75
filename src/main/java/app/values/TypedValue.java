package app.values;

import android.net.Uri;

public final class TypedValue {

    public final int type;
    public final Object value;
    public final String name;

    /**
     * The stored value is always a Boolean, whatever the type.
     */
    public TypedValue(int type, String name, Boolean value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    /**
     * Converts the given text according to the type: 0 yields a Boolean,
     * 1 keeps the text as is, any other type yields a Uri.
     */
    public final Object parse(String value) {
        switch (type) {
            case 0:
                // Any text other than "true" in any letter case, including null, gives false.
                return Boolean.parseBoolean(value);
            case 1:
                return value;
            default:
                return Uri.parse(value);
        }
    }
}
