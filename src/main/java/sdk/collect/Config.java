/*
 * Final class that cannot be instantiated: its only constructor is private and it has no members.
 */
package sdk.collect;

public final class Config {
    private Config() {
    }
}
