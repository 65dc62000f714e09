package com.selberio.bosschecklistadditions.client;

import com.yori3o.boss_checklist.common.client.gui.BossInfoScreen;

import java.lang.reflect.Field;

/**
 * Reflective access to the private {@code currentTab} field of the boss info
 * screen. The field and its {@code NONE} constant are looked up once and cached.
 */
public final class BossInfoAccess {

    private static Field tabField;
    private static Object noneConstant;

    private BossInfoAccess() {
    }

    /**
     * Idempotent and synchronized, so concurrent first calls look the field up only once. The
     * field is assigned last: if the NONE lookup throws, tabField stays null and the next call
     * retries.
     */
    private static synchronized void init() throws ReflectiveOperationException {
        if (tabField != null) return;
        Field field = BossInfoScreen.class.getDeclaredField("currentTab");
        field.setAccessible(true);
        @SuppressWarnings({"unchecked", "rawtypes"})
        Object none = Enum.valueOf((Class) field.getType(), "NONE");
        noneConstant = none;
        tabField = field;
    }

    public static boolean isTabNone(BossInfoScreen screen) throws ReflectiveOperationException {
        init();
        // An identity comparison is enough because enum constants are singletons.
        return tabField.get(screen) == noneConstant;
    }

    public static void resetTab(BossInfoScreen screen) throws ReflectiveOperationException {
        init();
        tabField.set(screen, noneConstant);
    }
}
