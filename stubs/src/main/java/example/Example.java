// The example on the stand-in server: alice locks a chest, bob tries to open and break it, alice opens it.
package example;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.FilteredText;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Example {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("viper-example"));
        ServerLevel level = server.overworld();
        Thread.sleep(500); // the world loads
        ServerPlayer alice = join(server, "alice");
        ServerPlayer bob = join(server, "bob");

        BlockPos chest = new BlockPos(0, 64, 0);
        BlockPos sign = chest.relative(Direction.SOUTH);
        level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
        level.setBlockAndUpdate(sign, Blocks.OAK_WALL_SIGN.defaultBlockState().setValue(WallSignBlock.FACING, Direction.SOUTH));

        System.out.println("\n== alice writes [private] on the sign on her chest");
        ((SignBlockEntity) level.getBlockEntity(sign)).updateSignText(alice, true, List.of(FilteredText.passThrough("[private]")));
        System.out.println("\n== bob tries to open the chest");
        use(bob, chest);
        System.out.println("\n== bob tries to break the chest, then the sign");
        System.out.println("chest broken: " + bob.destroyBlock(chest));
        System.out.println("sign broken: " + bob.destroyBlock(sign));
        System.out.println("\n== alice opens the chest");
        use(alice, chest);
    }

    private static ServerPlayer join(MinecraftServer server, String name) {
        ServerPlayer player = new ServerPlayer(server, name, 0);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    private static void use(ServerPlayer player, BlockPos pos) {
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }
}
