package com.selberio.bosschecklistadditions.neoforge;

import com.selberio.bosschecklistadditions.core.BossDrops;
import com.selberio.bosschecklistadditions.core.Constants;

import io.netty.buffer.Unpooled;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Drop simulations saved in the level's data storage, reusable while their fingerprint still matches.
 */
public final class DropsSavedData extends SavedData {
    private static final String ID = "boss_checklist_additions_drops";
    static final SavedData.Factory<DropsSavedData> FACTORY = new SavedData.Factory<>(
            DropsSavedData::new,
            DropsSavedData::load,
            DataFixTypes.SAVED_DATA_COMMAND_STORAGE
    );

    /**
     * Keyed by boss entity id, so each boss holds at most one entry and put replaces it.
     */
    private final Map<String, Entry> entries = new HashMap<>();

    private record Entry(String fingerprint, BossDrops drops) {
    }

    /**
     * @param server the server
     * @return the saved drops data
     */
    static DropsSavedData get(MinecraftServer server) {
        // Always stored in the overworld's data storage, so there is one set of entries per world,
        // whatever the dimension.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, ID);
    }

    /**
     * @param entityId    the boss entity id
     * @param fingerprint the expected fingerprint
     * @return the saved drops, or null when there are none or the fingerprint no longer matches
     */
    @Nullable
    BossDrops find(String entityId, String fingerprint) {
        final Entry entry = entries.get(entityId);
        // A stale fingerprint returns null but leaves the entry in place until put overwrites it
        // or retainOnly removes it.
        return entry != null && entry.fingerprint().equals(fingerprint) ? entry.drops() : null;
    }

    /**
     * @param entityId    the boss entity id
     * @param fingerprint the fingerprint the drops were computed with
     * @param drops       the simulation result
     */
    void put(String entityId, String fingerprint, BossDrops drops) {
        entries.put(entityId, new Entry(fingerprint, drops));
        setDirty();
    }

    /**
     * Drops the entries of entity ids that no longer exist.
     *
     * @param entityIds the ids that exist now
     */
    void retainOnly(Collection<String> entityIds) {
        // Copied into a HashSet for constant-time lookups; setDirty only runs when something was
        // actually removed.
        if (entries.keySet().retainAll(new HashSet<>(entityIds))) {
            setDirty();
        }
    }

    /**
     * Drops every saved simulation; used by {@code refresh}.
     */
    void clearAll() {
        // Skips setDirty when the map is already empty, so an empty store is not rewritten.
        if (!entries.isEmpty()) {
            entries.clear();
            setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Each entry becomes {id, fingerprint, drops} under "bosses", and load reads exactly these
        // keys.
        final ListTag list = new ListTag();
        for (Map.Entry<String, Entry> e : entries.entrySet()) {
            final CompoundTag entry = new CompoundTag();
            entry.putString("id", e.getKey());
            entry.putString("fingerprint", e.getValue().fingerprint());
            entry.putByteArray("drops", writeDrops(e.getValue().drops()));
            list.add(entry);
        }
        tag.put("bosses", list);
        return tag;
    }

    /**
     * @param tag     the saved data
     * @param lookup  unused
     * @return the loaded drops; unreadable entries are skipped
     */
    @SuppressWarnings("unused")
    private static DropsSavedData load(CompoundTag tag, HolderLookup.Provider lookup) {
        final DropsSavedData data = new DropsSavedData();
        // Requesting TAG_COMPOUND returns only compound elements, which makes the cast below hold.
        for (Tag t : tag.getList("bosses", Tag.TAG_COMPOUND)) {
            final CompoundTag entry = (CompoundTag) t;
            try {
                final String id = entry.getString("id");
                final String fingerprint = entry.getString("fingerprint");
                data.entries.put(id, new Entry(fingerprint, readDrops(id, entry.getByteArray("drops"))));
            } catch (Exception e) {
                /*
                 *  An entry that cannot be read is left out.
                 */
                Constants.LOGGER.warn("Skipping an unreadable saved boss drops entry", e);
            }
        }
        return data;
    }

    /**
     * @param drops the drops
     * @return the drops as raw bytes
     */
    private static byte[] writeDrops(BossDrops drops) {
        final FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        try {
            drops.write(buf);
            // The bytes are copied out before the finally block releases the buffer.
            final byte[] bytes = new byte[buf.readableBytes()];
            buf.readBytes(bytes);
            return bytes;
        } finally {
            buf.release();
        }
    }

    /**
     * @param entityId the boss entity id the saved entry belongs to
     * @param bytes    the drops as raw bytes
     * @return the drops
     */
    private static BossDrops readDrops(String entityId, byte[] bytes) {
        final FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        try {
            final BossDrops drops = BossDrops.read(buf);
            // Rejects bytes whose embedded id differs from the key they were stored under; the
            // exception makes load skip the entry.
            if (!drops.entityId().equals(entityId)) {
                throw new IllegalStateException("Entity id mismatch: " + entityId + " != " + drops.entityId());
            }
            return drops;
        } finally {
            buf.release();
        }
    }
}
