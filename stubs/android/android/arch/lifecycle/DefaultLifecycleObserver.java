package android.arch.lifecycle;

import android.support.annotation.NonNull;

/**
 * Stand-in for lifecycle common-java8's DefaultLifecycleObserver, which no registry serves. It
 * extends the runtime's FullLifecycleObserver, so the served lifecycle runtime calls it.
 */
public interface DefaultLifecycleObserver extends FullLifecycleObserver {

    @Override
    default void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onStop(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(@NonNull LifecycleOwner owner) {
    }
}
