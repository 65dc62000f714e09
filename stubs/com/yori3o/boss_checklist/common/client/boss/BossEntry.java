// Stand-in for the host mod's BossEntry (written from the callers): one boss of the checklist.
package com.yori3o.boss_checklist.common.client.boss;

import java.util.List;

public record BossEntry(String id, String name, List<String> drops, String description, int health, int armor) {
}
