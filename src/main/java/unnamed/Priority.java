/*
 * Four priority levels, declared in order from LOW to IMMEDIATE, so their ordinals run from 0 to
 * 3.
 */
package unnamed;

public enum Priority
{
    LOW, NORMAL, HIGH, IMMEDIATE;
}
