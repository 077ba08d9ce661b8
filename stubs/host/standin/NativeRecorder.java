/*
 * Stand-in for the game engine's side of the user SDK's JNI calls: stubs/native/game.c hands every
 * native call here, so a test reads what the game would have received, in order.
 */
package standin;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class NativeRecorder {
    private static final ConcurrentLinkedQueue<Object[]> CALLS = new ConcurrentLinkedQueue<>();

    /** Called from C: the native method's name and its arguments. */
    public static void record(String method, Object[] args) {
        Object[] call = new Object[args.length + 1];
        call[0] = method;
        System.arraycopy(args, 0, call, 1, args.length);
        CALLS.add(call);
    }

    /** The oldest call not yet taken: {method, arguments...}; null when there is none. */
    public static Object[] next() {
        return CALLS.poll();
    }

    public static void clear() {
        CALLS.clear();
    }
}
