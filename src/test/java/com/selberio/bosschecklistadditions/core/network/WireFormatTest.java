/*
 * Checks the stream codecs of the stats and drops payloads. Full values go through encode and
 * decode, and hand-written byte prefixes with bad counts must make decode throw
 * IllegalArgumentException.
 */
package com.selberio.bosschecklistadditions.core.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.selberio.bosschecklistadditions.core.BaseSource;
import com.selberio.bosschecklistadditions.core.BossDrop;
import com.selberio.bosschecklistadditions.core.BossDrops;
import com.selberio.bosschecklistadditions.core.BossLocation;
import com.selberio.bosschecklistadditions.core.BossPackData;
import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.BossZone;

import io.netty.buffer.Unpooled;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class WireFormatTest {

    private static <T> T roundTrip(StreamCodec<FriendlyByteBuf, T> codec, T value) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, value);
        T read = codec.decode(buf);
        // No bytes may be left over, so decode has to read exactly what encode wrote.
        assertEquals(0, buf.readableBytes());
        return read;
    }

    /**
     * Only a prefix is written, so the test passes only if decode throws at the bad count, before
     * it reads past that prefix.
     */
    private static void rejects(StreamCodec<FriendlyByteBuf, ?> codec, Consumer<FriendlyByteBuf> bytes) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        bytes.accept(buf);
        assertThrows(IllegalArgumentException.class, () -> codec.decode(buf));
    }

    /** Jobs 6/7 wire format: stats and drops payloads decode to what was encoded; bogus counts are rejected. */
    @Test
    void payloadsRoundTripAndRejectBadCounts() {
        ResourceLocation fortress = ResourceLocation.fromNamespaceAndPath("examplemod", "ice_fortress");
        // The first stats entry fills every optional part, and the second leaves them empty, with
        // levels of -1 and a location whose parts are all empty, so both the present and the
        // absent forms go over the wire.
        BossStatsPayload stats = new BossStatsPayload(List.of(
                new BossStats("examplemod:frost_giant", 1, 5, 600, 760.5, 15, 19, 12.6, 15, 400, 10, 12, BaseSource.PACK, 5,
                        Optional.of(new BossLocation(Optional.of(ResourceLocation.withDefaultNamespace("overworld")),
                                Optional.of(BossPackData.LocationType.STRUCTURE), Optional.of(fortress))),
                        Optional.of(new BossZone("frozen", 2, 3, 4, true, false)), Optional.of(3)),
                new BossStats("a:b", -1, -1, 1, 1, 0, 0, 0, 0, 1, 0, 0, BaseSource.OBSERVED, 0,
                        Optional.of(new BossLocation(Optional.empty(), Optional.empty(), Optional.empty())),
                        Optional.empty(), Optional.empty())), 7);
        assertEquals(stats, roundTrip(BossStatsPayload.STREAM_CODEC, stats));
        BossDropsPayload drops = new BossDropsPayload(List.of(
                new BossDrops("a:b", List.of(new BossDrop("minecraft:bone", 0.75, 1, 3))),
                new BossDrops("c:d", Collections.nCopies(64, new BossDrop("x:y", 0.004, 4, 4))),
                new BossDrops("e:f", List.of())));
        assertEquals(drops, roundTrip(BossDropsPayload.STREAM_CODEC, drops));

        // A negative list count and a count of 4097 must both be refused.
        rejects(BossStatsPayload.STREAM_CODEC, buf -> buf.writeVarInt(-1));
        rejects(BossStatsPayload.STREAM_CODEC, buf -> buf.writeVarInt(4097));
        rejects(BossDropsPayload.STREAM_CODEC, buf -> buf.writeVarInt(-1));
        rejects(BossDropsPayload.STREAM_CODEC, buf -> buf.writeVarInt(4097));
        // A valid single entry id is followed by a bad drop count, so the limit on drops per boss
        // is checked separately from the limit on the list.
        rejects(BossDropsPayload.STREAM_CODEC, buf -> buf.writeVarInt(1).writeUtf("a:b", 256).writeVarInt(-1));
        rejects(BossDropsPayload.STREAM_CODEC, buf -> buf.writeVarInt(1).writeUtf("a:b", 256).writeVarInt(65));
    }
}
