/*
 * One shared monitor object for synchronized blocks across classes.
 */
package unnamed;

public class LockHolder {
   public static final Object LOCK = new Object();
}
