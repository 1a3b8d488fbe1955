/*
 * Creates the instance on the first getInstance call. The second null check, made under the class
 * lock, keeps two racing first callers from each creating one.
 */
package app.util;

public final class SingletonHolder {

    public static SingletonHolder getInstance() {
        if (instance == null) {
            synchronized (SingletonHolder.class) {
                if (instance == null) {
                    instance = new SingletonHolder();
                }
            }
        }
        return instance;
    }

    public static SingletonHolder instance;
}
