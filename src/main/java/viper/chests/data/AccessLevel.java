/*
 * Names six levels of container access, from owner down to denied.
 */
package viper.chests.data;

public enum AccessLevel {
    OWNER,
    MEMBER,
    TRUSTED,
    TEAM,
    PUBLIC,
    DENIED
}
