package unnamed;

/**
 * Declares no members, so it carries no state of its own.
 */
public class RequestQueue {
}
