/*
 * JUnit tests that drive the /private_chests commands through Host's server. trust add/list/remove
 * changes who may open a [trusted] chest. list opens a nine-slot menu for an admin, gives nothing
 * to a level-0 player and prints one console line. info reports the owner and audit history. Each
 * test instance joins alice at permission level 0 and admin at level 3.
 */
package viper.chests;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.InteractionResult.FAIL;
import static net.minecraft.world.InteractionResult.SUCCESS;
import static viper.chests.Host.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import viper.chests.data.StorageManager;

/** The /private_chests commands and the admin's inspection. */
class CommandTest {
    private final ServerPlayer alice = join("alice", 0);
    private final ServerPlayer admin = join("admin", 3);

    @Test
    void trustedFriendOpensATrustedChestUntilRemoved() {
        ServerPlayer carol = join("carol", 0);
        run(alice, "private_chests trust add carol");
        run(alice, "private_chests trust list");
        assertTrue(seen(alice).contains("You trust: §fcarol"));
        Path trustFile = FabricLoader.getInstance().getConfigDir().resolve("private-chests-trust.json");
        // Polls the trust file for up to five seconds rather than reading it once, since it may
        // not be written yet when the command returns.
        await(() -> read(trustFile).contains("carol"));

        BlockPos chest = lockedChest(alice, "[private]", "[trusted]");
        assertEquals(SUCCESS, use(carol, chest));
        run(alice, "private_chests trust remove carol");
        assertEquals(FAIL, use(carol, chest));
    }

    @Test
    void listOpensTheGuiForAdminsAndPrintsAPreviewOnTheConsole() {
        // Clearing the shared lock database first leaves only this test's chest, so the menu has
        // exactly one filled slot.
        StorageManager.getInstance().getDatabase().clear();
        BlockPos chest = lockedChest(alice, "[private]");
        run(admin, "private_chests list");
        AbstractContainerMenu gui = admin.containerMenu;
        assertSame(MenuType.GENERIC_9x1, gui.getType());
        assertTrue(!gui.slots.get(0).getItem().isEmpty() && gui.slots.get(1).getItem().isEmpty());
        // Button 1 on the chest's icon prints its details. Button 0 below teleports the admin to
        // it, which the matching X coordinate confirms.
        gui.clicked(0, 1, ContainerInput.PICKUP, admin);
        assertTrue(seen(admin).contains("Owner: §falice"));
        gui.clicked(0, 0, ContainerInput.PICKUP, admin);
        assertEquals(chest.getX(), admin.getX());

        run(alice, "private_chests list");
        // A player at permission level 0 gets no menu from list.
        assertNull(alice.containerMenu);
        server.consoleMessages.clear();
        // Run from the server's own command source, list yields exactly one console message
        // instead of a menu.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "private_chests list");
        assertEquals(1, server.consoleMessages.size());
    }

    @Test
    void infoShowsTheLockAndItsHistoryToAnAdminOrOneHoldingTheInspectionItem() {
        BlockPos chest = lockedChest(alice, "[private]");
        // Bob's refused attempt leaves the "denied" audit entry that info is expected to show.
        use(join("bob", 0), chest);
        run(admin, "private_chests info " + chest.getX() + " 64 0");
        String info = seen(admin);
        assertTrue(info.contains("Owner: §falice") && info.contains("denied §7bob"));
        run(admin, "private_chests info " + place(Blocks.STONE).getX() + " 64 0");
        assertTrue(seen(admin).contains("No locked container"));

        // With a feather in hand, using the locked chest reports the lock and opens no menu, as
        // the next three assertions check.
        admin.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FEATHER));
        assertEquals(SUCCESS, use(admin, chest));
        assertTrue(seen(admin).contains("Owner: §falice"));
        assertNull(admin.containerMenu);
    }
}
