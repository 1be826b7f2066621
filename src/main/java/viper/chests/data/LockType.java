/*
 * Lock modes that the access checks and protection queries branch on.
 */
package viper.chests.data;

public enum LockType {
    PRIVATE, PUBLIC, DEPOSIT, DISPLAY, UNLOCKED
}
