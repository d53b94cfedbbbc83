/*
 * Stateless singleton source for the fragment show stream. Each subscription delegates to
 * WebLauncher, which emits the single value 1 that triggers the consumer.
 */
package com.ad1717.sdk;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class FragmentShowEmitter implements ObservableOnSubscribe {
    private static final FragmentShowEmitter instance = new FragmentShowEmitter();

    private FragmentShowEmitter() {
    }

    public static ObservableOnSubscribe getInstance() {
        return instance;
    }

    public void subscribe(ObservableEmitter observableEmitter) {
        try {
            WebLauncher.emitForFragment(observableEmitter);
        } catch (Throwable throwable) {
            // subscribe declares no checked exceptions, so the emit helper's exceptions escape
            // unchanged via the generic rethrow.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
