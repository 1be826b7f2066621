/*
 * Tests how a locked container treats other players and the world. They cover opening by the
 * owner, named players and team members, and opening after the owner has been away. They also
 * cover redstone on refusal, breaking and sign removal, placing a chest beside another's lock,
 * explosions, hoppers, and deposit and display boxes clicked through the menu. Each test instance
 * joins alice and bob at level 0 and reads outcomes from InteractionResult, sent messages, level
 * events and the audit log.
 */
package viper.chests;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.InteractionResult.FAIL;
import static net.minecraft.world.InteractionResult.SUCCESS;
import static viper.chests.Host.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

import viper.chests.data.ContainerLock;
import viper.chests.data.StorageManager;

/** What a locked container lets others do. */
class ProtectionTest {
    private final ServerPlayer alice = join("alice", 0);
    private final ServerPlayer bob = join("bob", 0);

    @Test
    void lockedChestOpensForOwnerAndNamedPlayersOnly() {
        BlockPos chest = lockedChest(alice, "[private]", "carol");
        assertEquals(FAIL, use(bob, chest));
        String refusal = seen(bob);
        // A refusal must send both strings, the "Locked by" text and the block.chest.locked key.
        assertTrue(refusal.contains("text=§cLocked by alice") && refusal.contains("block.chest.locked"));
        assertNull(bob.containerMenu);
        // Index 0 of the audit log holds the newest entry, as the later "access" check after alice
        // and carol open it shows.
        assertEquals("denied", lockAt(chest).getAuditLog().get(0).action());

        ServerPlayer carol = join("carol", 0);
        assertEquals(SUCCESS, use(alice, chest));
        assertEquals(SUCCESS, use(carol, chest));
        assertNotNull(carol.containerMenu);
        assertEquals("access", lockAt(chest).getAuditLog().get(0).action());

        BlockPos left = place(Blocks.STONE);
        BlockPos right = left.relative(Direction.EAST);
        // The two chest halves are set directly as LEFT and RIGHT. Signing only the left half must
        // still refuse bob at the right one.
        level().setBlockAndUpdate(left, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
        level().setBlockAndUpdate(right, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT));
        sign(alice, left, true, "[private]");
        assertEquals(FAIL, use(bob, right));
    }

    @Test
    void claimOpensForAnyoneOnceItsOwnerIsAway() {
        BlockPos chest = lockedChest(alice, "[private]");
        // Rewriting the lock through NBT with creation time 0 and no audit entries leaves no
        // recent record of alice, which the test expects to let bob in. Alice's next use records
        // her, and bob is refused again.
        CompoundTag old = lockAt(chest).toNbt();
        old.putLong("created", 0L);
        old.put("audit", new ListTag());
        StorageManager.getInstance().getDatabase().put(chest, ContainerLock.fromNbt(old));
        assertEquals(SUCCESS, use(bob, chest));
        use(alice, chest);
        assertEquals(FAIL, use(bob, chest));
    }

    @Test
    void teamLockOpensForItsTeamOnly() {
        // Team membership is keyed by player name, so dan and eve are put on teams before they
        // join.
        server.getScoreboard().addPlayerTeam("red").getPlayers().add("dan");
        server.getScoreboard().addPlayerTeam("blue").getPlayers().add("eve");
        BlockPos chest = lockedChest(alice, "[private]", "team:red");
        assertEquals(SUCCESS, use(join("dan", 0), chest));
        assertEquals(FAIL, use(join("eve", 0), chest));
    }

    @Test
    void refusedStrangerPulsesTheWireOnlyBesideARedstoneLock() {
        BlockPos flagged = lockedChest(alice, "[private]", "[redstone]");
        BlockPos plain = lockedChest(alice, "[private]");
        place(flagged.relative(Direction.EAST), Blocks.REDSTONE_WIRE);
        place(plain.relative(Direction.EAST), Blocks.REDSTONE_WIRE);
        use(bob, flagged);
        use(bob, plain);
        // The event string is matched literally at the wire beside the flagged chest. For the
        // plain chest, no event may mention its wire's position at all.
        assertTrue(level().events.contains("level event 1503 at " + (flagged.getX() + 1) + " 64 0, data 15"));
        assertFalse(level().events.toString().contains(" at " + (plain.getX() + 1) + " "));
    }

    @Test
    void lockedChestCantBeBrokenAndOnlyItsOwnerRemovesTheSign() {
        BlockPos chest = lockedChest(alice, "[private]");
        BlockPos sign = chest.relative(Direction.SOUTH);
        // Even the owner cannot break a locked chest. Bob cannot break the sign, but alice can,
        // which removes the lock, after which bob breaks the chest.
        assertFalse(alice.destroyBlock(chest));
        assertFalse(bob.destroyBlock(sign));
        assertTrue(alice.destroyBlock(sign));
        assertNull(lockAt(chest));
        assertTrue(bob.destroyBlock(chest));
    }

    @Test
    void noChestIsPlacedBesideAnotherPlayersLockedChest() {
        // Stone under the spot west of alice's locked chest, so a chest placed on it would stand
        // beside hers.
        BlockPos ground = place(lockedChest(alice, "[private]").relative(Direction.WEST).below(), Blocks.STONE);
        bob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CHEST));
        // Bob's placement fails and leaves air, while alice, the owner, may place the same chest
        // there.
        assertEquals(FAIL, use(bob, ground));
        assertTrue(level().getBlockState(ground.above()).isAir());
        alice.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CHEST));
        assertEquals(SUCCESS, use(alice, ground));
        assertEquals(Blocks.CHEST, level().getBlockState(ground.above()).getBlock());
    }

    @Test
    void explosionSparesALockedChestAndItsSign() {
        BlockPos chest = lockedChest(alice, "[private]");
        BlockPos stone = place(chest.relative(Direction.WEST), Blocks.STONE);
        // A power-3 blast centred on the chest: the neighbouring stone vanishing proves it
        // reached, while the chest and its sign stay.
        new ServerExplosion(level(), Vec3.atCenterOf(chest), 3).explode();
        assertTrue(level().getBlockState(stone).isAir());
        assertEquals(Blocks.CHEST, level().getBlockState(chest).getBlock());
        assertEquals(Blocks.OAK_WALL_SIGN, level().getBlockState(chest.relative(Direction.SOUTH)).getBlock());
    }

    @Test
    void hoppersLeaveLockedChestsAloneUnlessTheyAllowHoppers() {
        BlockPos locked = lockedChest(alice, "[private]");
        BlockPos open = lockedChest(alice, "[private]", "[hopper]");
        // Each chest gets a feather in slot 0. A hopper placed below and ticked once pulls it only
        // from the [hopper] chest.
        items(locked).setItem(0, new ItemStack(Items.FEATHER));
        items(open).setItem(0, new ItemStack(Items.FEATHER));
        assertTrue(tick(place(locked.below(), Blocks.HOPPER)).getItem(0).isEmpty());
        assertFalse(tick(place(open.below(), Blocks.HOPPER)).getItem(0).isEmpty());

        // A hopper to the west facing east pushes into the locked chest. It keeps its feather, and
        // the chest still holds exactly one.
        BlockPos pusher = locked.relative(Direction.WEST);
        level().setBlockAndUpdate(pusher, Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.EAST));
        items(pusher).setItem(0, new ItemStack(Items.FEATHER));
        assertFalse(tick(pusher).getItem(0).isEmpty());
        assertEquals(1, items(locked).getItem(0).getCount());
    }

    @Test
    void depositBoxGivesOnlyToItsOwnerAndDisplayBoxToNobody() {
        BlockPos deposit = lockedChest(alice, "[public]", "[deposit]");
        use(bob, deposit);
        bob.containerMenu.setCarried(new ItemStack(Items.FEATHER));
        // Carrying a feather onto the empty slot 0 counts as a deposit, which the deposit box
        // allows bob.
        click(bob);
        assertEquals(Items.FEATHER, items(deposit).getItem(0).getItem());
        // An empty hand makes this a take, which is refused for bob, so he still carries nothing.
        click(bob);
        assertTrue(bob.containerMenu.getCarried().isEmpty());
        // A chest carried onto the feather is a different item, so the click is a take and is
        // refused, leaving the feather in place.
        bob.containerMenu.setCarried(new ItemStack(Items.CHEST));
        click(bob);
        assertEquals(Items.FEATHER, items(deposit).getItem(0).getItem());
        assertTrue(seen(bob).contains("Locked by alice"));
        use(alice, deposit);
        // The owner's empty-handed click takes the feather.
        click(alice);
        assertEquals(Items.FEATHER, alice.containerMenu.getCarried().getItem());

        BlockPos display = lockedChest(alice, "[public]", "[display]");
        items(display).setItem(0, new ItemStack(Items.FEATHER));
        use(bob, display);
        // In a [display] box bob's empty-handed take is refused, so he carries nothing.
        click(bob);
        assertTrue(bob.containerMenu.getCarried().isEmpty());
    }

    /**
     * Left click (button 0) with PICKUP on slot 0, which in a chest menu is the chest's first
     * slot.
     */
    private static void click(ServerPlayer player) {
        player.containerMenu.clicked(0, 0, ContainerInput.PICKUP, player);
    }

    private static Container items(BlockPos pos) {
        return (Container) level().getBlockEntity(pos);
    }

    private static Container tick(BlockPos hopper) {
        // Runs the hopper's transfer logic once directly instead of waiting for server ticks. It
        // then returns the hopper's own inventory so the test can see what moved.
        HopperBlockEntity.pushItemsTick(level(), hopper, level().getBlockState(hopper), (HopperBlockEntity) level().getBlockEntity(hopper));
        return items(hopper);
    }
}
