/*
 * Holds the mod's tunable settings with their defaults; ContainerLock reads maxHistoryLogEntries
 * through ConfigManager to cap each lock's audit log, which defaults to 25 entries.
 */
package viper.chests.config;

public class ModConfig {
    public String floodgatePrefix = ".";
    public int adminPermissionLevel = 3;
    public int maxLocksPerPlayer = 0;
    public int listMaxEntries = 50;
    public int listPreviewEntries = 20;
    public boolean disableProtectionIfOwnerBanned = true;
    public boolean enableClaimDecay = true;
    public int daysBeforeClaimDecay = 30;
    public String inspectionItem = "minecraft:feather";
    public boolean enableSoundFeedback = true;
    public boolean enableActionBarAlerts = true;
    public int maxHistoryLogEntries = 25;
    public boolean allowIntruderRedstonePulse = true;
}
