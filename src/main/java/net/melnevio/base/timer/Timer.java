package net.melnevio.base.timer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Measures the wall-clock time since it was taken, for debug timing logs.
 */
public class Timer {

    private final long startNanos = System.nanoTime();

    private Timer() {
        super();
    }

    /**
     * Starts a timer. It is always started, so it can be read whatever the flag; the callers read it
     * only in debug mode.
     */
    @NotNull
    public static Timer takeTime(final boolean enabled) {
        return new Timer();
    }

    /**
     * Milliseconds elapsed since this timer was taken.
     */
    public long durationMillis() {
        return (System.nanoTime() - startNanos) / 1_000_000L;
    }

    /**
     * Milliseconds elapsed since the timer was taken, or 0 for a null timer.
     */
    public static long durationMillis(@Nullable final Timer timer) {
        return timer == null ? 0L : timer.durationMillis();
    }

}
