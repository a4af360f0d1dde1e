/*
 * Contract for looking up int results by int key, some of them also taking a double.
 */
package app.media.loader;

public interface ParamAccessor {
    int getDoubleFlag(int i, double d);

    int getDoubleParam(int i, double d);

    int getIntFlag(int i);

    int getIntParam(int i);

    int getStatus(int i);
}
