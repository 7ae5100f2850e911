/*
 * Holds one public static int counter shared across the whole process.
 */
package app.effects;

public abstract class SessionCounters {
   public static int sessionCount;
}
