/*
 * Runnable that hands its stored string to ConfigSource.getInstance().process when run.
 */
package unnamed;

final class StringTask implements Runnable {
    private String message;
    StringTask(final String s) {
        message = s;
    }

    @Override public final void run() {
        ConfigSource.getInstance().process(message);
    }
}
