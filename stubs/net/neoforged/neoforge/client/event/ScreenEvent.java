// Stand-in for NeoForge's ScreenEvent (the mod loader cannot be had here).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ScreenEvent extends Event {
    /**
     * The loader's MouseScrolled also has a Post subtype and a horizontal scroll delta, both
     * absent here.
     */
    public abstract static class MouseScrolled extends ScreenEvent {
        public static class Pre extends MouseScrolled implements ICancellableEvent {
            private final Screen screen;
            private final double mouseX;
            private final double mouseY;
            private final double scrollDeltaY;

            public Pre(Screen screen, double mouseX, double mouseY, double scrollDeltaY) {
                this.screen = screen;
                this.mouseX = mouseX;
                this.mouseY = mouseY;
                this.scrollDeltaY = scrollDeltaY;
            }

            public Screen getScreen() {
                return screen;
            }

            public double getMouseX() {
                return mouseX;
            }

            public double getMouseY() {
                return mouseY;
            }

            public double getScrollDeltaY() {
                return scrollDeltaY;
            }
        }
    }
}
