// Stand-in for Minecraft's ServerExplosion (not Mojang's code): removes the blocks in its radius.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class ServerExplosion {
    private final ServerLevel level;
    private final Vec3 center;
    private final float radius;

    public ServerExplosion(ServerLevel level, Vec3 center, float radius) {
        this.level = level;
        this.center = center;
        this.radius = radius;
    }

    public ServerLevel level() {
        return level;
    }

    public void explode() {
        List<BlockPos> blocks = new ArrayList<>();
        BlockPos middle = BlockPos.containing(center.x(), center.y(), center.z());
        int reach = (int) Math.ceil(radius);
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dy = -reach; dy <= reach; dy++) {
                for (int dz = -reach; dz <= reach; dz++) {
                    BlockPos pos = new BlockPos(middle.getX() + dx, middle.getY() + dy, middle.getZ() + dz);
                    // Resistance is ignored here, unlike Minecraft, whose rays weaken through
                    // sturdy blocks.
                    if (middle.distSqr(pos) <= radius * radius && !level.getBlockState(pos).isAir()) blocks.add(pos);
                }
            }
        }
        interactWithBlocks(blocks);
    }

    private void interactWithBlocks(List<BlockPos> blocks) {
        // No drops here, unlike Minecraft.
        for (BlockPos pos : blocks) level.removeBlock(pos, false);
    }
}
