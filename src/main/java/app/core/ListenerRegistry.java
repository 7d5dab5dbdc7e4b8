/*
 * Shared registry of background-state listeners held through weak references, so registering does
 * not keep a listener alive. Cleared references are pruned on every register and notify, and
 * notifyListeners calls each live listener synchronously in registration order.
 */
package app.core;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {

    public final List<WeakReference<BackgroundListener>> list = new ArrayList<>();

    public ListenerRegistry() {

    }

    public static ListenerRegistry getInstance() {
        return ListenerRegistryHolder.getInstance();
    }

    public final void pruneDead() {
        List<WeakReference<BackgroundListener>> defList = new ArrayList<>();
        // The null seed makes removeAll also drop null entries.
        defList.add(null);
        for (int i = 0; i < list.size(); i++) {
            WeakReference<BackgroundListener> reference = list.get(i);
            if (reference != null) {
                BackgroundListener localListener = reference.get();
                if (localListener == null) {
                    defList.add(reference);
                }
            }
        }
        list.removeAll(defList);
    }

    public void register(BackgroundListener listener) {
        pruneDead();
        // Registering the same listener twice adds two entries, so it hears each change twice.
        list.add(new WeakReference<>(listener));
    }

    /**
     * ActivityTracker calls this with true when the app goes to background and false when it
     * returns.
     */
    public void notifyListeners(boolean inBackground) {
        pruneDead();
        for (int i = 0; i < list.size(); i++) {
            WeakReference<BackgroundListener> reference = list.get(i);
            if (reference != null) {
                BackgroundListener listener = reference.get();
                if (listener != null) {
                    listener.onBackgroundChanged(inBackground);
                }
            }
        }
    }

    public static class ListenerRegistryHolder {
        public static final ListenerRegistry INSTANCE = new ListenerRegistry();

        public static ListenerRegistry getInstance() {
            return INSTANCE;
        }
    }
}
