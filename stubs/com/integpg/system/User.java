package com.integpg.system;

/**
 * Device stand-in for the runtime's user sessions: one user is logged in, whose id is the system
 * property device.uid (0 where unset).
 */
public class User {
   public static int getCurrentUID() {
      return Integer.getInteger("device.uid", 0);
   }
}
