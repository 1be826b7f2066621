/*
 * Builds a menu for an admin that lists container locks, with one item per lock. open trims the
 * list to the configured maximum, sizes a grid of one to six rows and fills one display item per
 * lock. It then opens a menu whose display slot indices match the trimmed list's indices. Items in
 * the menu can't be moved. A left click on a display slot runs a teleport command as the clicking
 * player, and a right click runs the lock info command for that lock's position.
 */
package viper.chests.gui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

import viper.chests.config.ConfigManager;
import viper.chests.data.ContainerLock;

public class AdminListGui {
    /**
     * Shared formatter for the creation time shown in each item's lore.
     */
    private static final SimpleDateFormat DATE_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static void open(ServerPlayer player, List<ContainerLock> locks) {
        int maxEntries = ConfigManager.getConfig().listMaxEntries;
        // Only the first listMaxEntries locks are kept, and this trimmed list is the one the menu
        // resolves clicks against. A display slot index therefore maps to the same index in this
        // list.
        final List<ContainerLock> finalLocks = locks.stream().limit(maxEntries).toList();

        // Locks fill rows of nine, rounded up and clamped to 1..6. Zero locks gives 1 row, 10
        // locks gives ceil(1.11) = 2 rows (18 slots), and 60 locks gives 6 rows (54 slots).
        int rows = Math.min(6, Math.max(1, (int) Math.ceil(finalLocks.size() / 9.0)));
        int size = rows * 9;

        SimpleContainer inventory = new SimpleContainer(size);

        // Locks beyond the slot count are not drawn, and slots beyond the lock count stay empty.
        for (int i = 0; i < Math.min(finalLocks.size(), size); i++) {
            ContainerLock lock = finalLocks.get(i);
            ItemStack displayItem = createLockItem(lock);
            inventory.setItem(i, displayItem);
        }

        // Open the GUI as a menu provider
        player.openMenu(new SimpleMenuProvider(
                (syncId, inv, p) -> new AdminAbstractContainerMenu(syncId, inv, inventory, finalLocks, rows),
                Component.literal("§8Protected Containers")
        ));
    }

    /**
     * Picks an icon by lock type: a chest for PRIVATE, a barrel for PUBLIC, DEPOSIT and DISPLAY,
     * and an ender chest for any other type. It names the item after the type and coordinates,
     * using section-sign color codes.
     */
    private static ItemStack createLockItem(ContainerLock lock) {
        BlockPos pos = lock.getBlockPos();

        ItemStack stack;
        switch (lock.getType()) {
            case PRIVATE -> stack = new ItemStack(Items.CHEST);
            case PUBLIC, DEPOSIT, DISPLAY -> stack = new ItemStack(Items.BARREL);
            default -> stack = new ItemStack(Items.ENDER_CHEST);
        }

        stack.set(DataComponents.CUSTOM_NAME, Component.literal(
                "§6" + lock.getType().name() + " §7@ §f" + pos.getX() + " " + pos.getY() + " " + pos.getZ()));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.literal("§7Owner: §f" + lock.getOwnerName()));
        // getCreated is read as epoch milliseconds for the Date.
        lore.add(Component.literal("§7Created: §f" + DATE_FMT.format(new Date(lock.getCreated()))));

        // The allowed players and team lines are only added when non-empty; the owner, creation
        // and click-hint lines are always present.
        if (!lock.getAllowedPlayers().isEmpty()) {
            lore.add(Component.literal("§7Players: §f" + String.join("§7, §f", lock.getAllowedPlayers())));
        }
        if (!lock.getTeamName().isEmpty()) {
            lore.add(Component.literal("§7Team: §f" + lock.getTeamName()));
        }
        // The blank line separates the lock details from the click hints, which describe the
        // buttons handled in clicked.
        lore.add(Component.literal(""));
        lore.add(Component.literal("§7Left-click: §fTeleport"));
        lore.add(Component.literal("§7Right-click: §fInspect"));

        stack.set(DataComponents.LORE, new ItemLore(lore));

        return stack;
    }

    /**
     * Menu backed by the filled display container. It keeps the lock list so that a clicked slot
     * index can be resolved to its lock.
     */
    private static class AdminAbstractContainerMenu extends AbstractContainerMenu {
        private final List<ContainerLock> locks;

        protected AdminAbstractContainerMenu(int syncId, Inventory playerInventory, Container guiInventory, List<ContainerLock> locks, int rows) {
            // A rows value of 1..6 picks GENERIC_9x1..GENERIC_9x6; a value outside that range
            // would make List.get throw.
            super(List.of(MenuType.GENERIC_9x1, MenuType.GENERIC_9x2, MenuType.GENERIC_9x3,
                MenuType.GENERIC_9x4, MenuType.GENERIC_9x5, MenuType.GENERIC_9x6).get(rows - 1), syncId);
            this.locks = locks;

            guiInventory.startOpen(playerInventory.player);

            // Add display slots
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < 9; col++) {
                    // Display slots are added first, so their menu indices 0..rows*9-1 equal the
                    // container indices. Each slot is spaced 18 pixels apart.
                    addSlot(new Slot(guiInventory, col + row * 9, 8 + col * 18, 18 + row * 18));
                }
            }

            // Add player inventory slots (offset based on rows)
            int playerInvStart = Math.max(0, (rows - 4) * 18 + 19);
            // playerInvStart is (rows-4)*18+19, clamped at 0. For example, 6 rows gives 55, 4 rows
            // gives 19, 3 rows gives 1, and 1 or 2 rows give 0.
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 9; col++) {
                    // Player inventory indices 9..35 form the main grid; indices 0..8 are the
                    // hotbar, added below it.
                    addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, playerInvStart + row * 18));
                }
            }
            // Hotbar
            for (int col = 0; col < 9; col++) {
                // The hotbar sits 58 pixels below the top of the main grid.
                addSlot(new Slot(playerInventory, col, 8 + col * 18, playerInvStart + 58));
            }
        }

        @Override
        public ItemStack quickMoveStack(Player player, int slot) {
            // Shift-clicks move nothing.
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            // No distance or block check is made, so the menu stays open until the player closes
            // it.
            return true;
        }

        @Override
        public void clicked(int slotIndex, int button, ContainerInput actionType, Player player) {
            // Only indices within the lock list act. The override never calls super.clicked, so no
            // click moves the contents of any slot.
            if (slotIndex >= 0 && slotIndex < locks.size()) {
                if (player instanceof ServerPlayer serverPlayer) {
                    ContainerLock clicked = locks.get(slotIndex);
                    BlockPos pos = clicked.getBlockPos();

                    // Use MC commands dispatcher
                    CommandSourceStack source = serverPlayer.createCommandSourceStack();
                    MinecraftServer server = source.getServer();
                    if (server == null) return;

                    // Button 0 is a left click and button 1 a right click; any other button does
                    // nothing.
                    if (button == 0) {
                        // Left-click: teleport
                        String cmd = "tp " + pos.getX() + " " + pos.getY() + " " + pos.getZ();
                        server.getCommands().performPrefixedCommand(source, cmd);
                    } else if (button == 1) {
                        // Right-click: inspect
                        String cmd = "private_chests info " + pos.getX() + " " + pos.getY() + " " + pos.getZ();
                        server.getCommands().performPrefixedCommand(source, cmd);
                    }
                }
            }
        }
    }
}
